/*
 * Takes the ChatInfoBean response of a request and does nothing with it, so both results and
 * failures are dropped.
 */
package pririzo.hzy.app.custom

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class UpdateChatContentObserver(activity: BaseActivity) :
    HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {

    }

    override fun error(errorInfo: String) {


    }

}
