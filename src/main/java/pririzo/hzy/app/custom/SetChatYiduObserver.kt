/*
 * Observes a request whose body is a String and ignores the outcome, because both callbacks are
 * empty.
 */
package pririzo.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

class SetChatYiduObserver(activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
    }

    override fun error(errorInfo: String) {
    }

}
