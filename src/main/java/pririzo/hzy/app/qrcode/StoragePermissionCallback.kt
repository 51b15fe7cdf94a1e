/*
 * Handles the storage permission result for QRCodeActivity. A grant saves the QR card through
 * saveQrPhoto, and either kind of denial shows the same dialog pointing to the app permission
 * settings.
 */
package pririzo.hzy.app.qrcode

import android.app.Activity

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

class StoragePermissionCallback(private val activity: QRCodeActivity) : BasePermission {
    override
    fun grantPermission(name: String) {
        activity.saveQrPhoto()
    }

    override
    fun deniedAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

    override
    fun deniedNoAskPermission(name: String) {
        PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
    }

}
