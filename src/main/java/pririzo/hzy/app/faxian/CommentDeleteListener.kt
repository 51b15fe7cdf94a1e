/*
 * Bridges a confirmed dialog to the comment fragment, asking it to delete this comment's id with
 * the given reply flag.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean

class CommentDeleteListener(private val fragment: TuodanCommentListFragment, private val data : DataInfoBean, private val isReply : Boolean) : BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        fragment.requestDeleteData(data.commentId,isReply)
    }
}
