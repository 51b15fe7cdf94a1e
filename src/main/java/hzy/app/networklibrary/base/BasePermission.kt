/*
 * Callback interface for permission results, with default handlers that do nothing. Unless
 * grantPermission is overridden, a grant forwards to superPermission.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.bean.Permission
import hzy.app.networklibrary.listener.DataCallBack

/**
 * 权限申请结果回调
 */
interface BasePermission {

    /**
     * 已授权；默认转到 superPermission
     */
    fun grantPermission(name: String) {
        superPermission()
    }

    /**
     * 拒绝（还可再次询问）
     */
    fun deniedAskPermission(name: String) {}

    /**
     * 拒绝且不再询问
     */
    fun deniedNoAskPermission(name: String) {}

    /**
     * 授权后的处理
     */
    fun superPermission() {}

    /**
     * invoke lets Kotlin callers write BasePermission(callBack) as if calling a constructor.
     */
    companion object {
        /**
         * 授权时把结果交给 callBack
         */
        operator fun invoke(callBack: DataCallBack<Permission>): BasePermission {
            // The returned object overrides only grantPermission. A grant therefore reports
            // Permission(name, true) and no longer reaches superPermission, while denials do
            // nothing and never call back.
            return object : BasePermission {
                override fun grantPermission(name: String) {
                    callBack.onData(Permission(name, true))
                }
            }
        }
    }
}
