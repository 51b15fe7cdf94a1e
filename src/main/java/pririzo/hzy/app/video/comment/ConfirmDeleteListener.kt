/*
 * Dialog dismiss listener whose confirm action asks the fragment to delete this comment id,
 * passing isReply through.
 */
package pririzo.hzy.app.video.comment

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class ConfirmDeleteListener(private val fragment: CommentListFragment, private val data: DataInfoBean, private val isReply: Boolean) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() = fragment.requestDeleteData(data.commentId, isReply)
}
