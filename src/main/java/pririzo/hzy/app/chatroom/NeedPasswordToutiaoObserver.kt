/*
 * Checks whether entering a room needs a password. A null or empty string from the server opens
 * the room directly. Any other string shows a password dialog whose dismiss listener receives that
 * string, this observer and the room info.
 */
package pririzo.hzy.app.chatroom

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import pririzo.hzy.app.mine.InputPasswordDialogFragment

class NeedPasswordToutiaoObserver(private val chatRoomFragment: ChatRoomFragment, private val info: DataInfoBean, context: BaseActivity) : HttpObserver<String>(context) {
    override fun next(t: BaseResponse<String>) {
        //取消显示 loading
        BaseRequestUtil.nextInfoCommon(mContext, chatRoomFragment, null, 1)
        // Both null and "" take the no-password branch, because isNullOrEmpty covers both.
        val s = t.data
        if (s.isNullOrEmpty()){
            //不用输入密码
            ChatRoomActivity.newInstance(mContext, info.chatRoomId,2, info.chatRoomType) //切到子房间
        }else{
            //需要输入密码
            val dialogFragment = InputPasswordDialogFragment.newInstance(info)
            // The listener is attached before show, so it is in place by the time the dialog can
            // be dismissed.
            dialogFragment.setMOnDismissListener(PasswordToutiaoDismissListener(s, this, info))
            dialogFragment.show(mContext.supportFragmentManager, InputPasswordDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String?) {
        //取消显示 loading
        BaseRequestUtil.errorInfoCommon(mContext, chatRoomFragment, errorInfo, null, 1)
    }

}
