/*
 * Bridges a dialog's confirm callbacks back to ChatRoomFragment, either calling
 * requestJiaruFensituan or opening the comment dialog tied to the bound DataInfoBean's id.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import pririzo.hzy.app.R

class FudaiDismissListener(private val fragment: ChatRoomFragment,private val info:DataInfoBean):
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(type: Int)
    {
        fragment.requestJiaruFensituan()
    }
    override fun onConfirmClick(content:String){//发布评论 content 评论内容
        fragment.pinglunContent=content
        // The hint text and isBase both follow isShowComment: when it is false, the fixed hint
        // string is shown and isBase is true.
        var tip=if(fragment.isShowComment()) fragment.getString(R.string.canyu_pinglun_str) else "请文明发言，以免禁言～"
        val isBase=!fragment.isShowComment()
        fragment.initPinglunDialog(0, tip, null,isBase,false,info.id.toInt())
    }
}
