/*
 * Handles the outcome of a phone-call permission request: a grant opens the dialer prefilled with
 * phoneNum, and both kinds of denial show the same PermissionUtil settings dialog.
 */
package hzy.app.networklibrary.util

import android.content.Intent
import android.net.Uri

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

/**
 * 申请打电话权限的回调
 */
class CallPhonePermission(private val phoneNum: String,private val mContext: BaseActivity) : BasePermission {
    override fun grantPermission(name: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL) //仅跳转到拨号界面
            // The tel: URI carries phoneNum unchanged, and ACTION_DIAL places no call by itself;
            // if starting the activity throws, the catch shows a toast instead of crashing.
            intent.data = Uri.parse("tel:$phoneNum")
            mContext.startActivity(intent)
        } catch (e: Exception) {
            mContext.showToast("手机号错误")
            e.printStackTrace()
        }
    }

    override fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(mContext, "需要访问 \"打电话权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }
}
