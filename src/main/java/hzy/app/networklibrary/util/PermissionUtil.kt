/*
 * Shows one non-cancelable dialog saying a permission is missing, offering to open this app's
 * system settings page or to decline. The dialog lives in a single object-wide field. Any dialog
 * still showing is dismissed before a new one is built, and both buttons clear the field after
 * closing it. dismiss() clears the field only when the dialog is showing. requestPermissions
 * requests nothing itself: it calls the callback's initAlivcVod hook, empty by default, and then
 * permissionResult, in that order.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import hzy.app.networklibrary.R

object PermissionUtil {

    private var openAppDetDialog: AlertDialog? = null


    fun showPermissionDialog(activity: Activity?, str: String) {
        activity ?: return
        val result: String

        if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.dismiss()
            openAppDetDialog = null
        }
        val builder = AlertDialog.Builder(activity)

        result = str

        // The message is the app name followed directly by str with no separator, so str must
        // carry its own leading space or punctuation.
        builder.setMessage(activity.getString(R.string.app_name) + result)

        builder.setPositiveButton(activity.getString(R.string.dialog_qushezhi)) { dialog, which ->
            val intent = Intent()
            // 根据包名打开对应的设置界面
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            val uri = Uri.parse("package:" + activity.packageName)
            intent.data = uri

            // NEW_TASK starts settings in its own task. NO_HISTORY and EXCLUDE_FROM_RECENTS keep
            // that settings screen off the back stack and out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            activity.startActivity(intent)
            // Dismisses and clears the field, so the dialog and its activity are not held.
            if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
            }
            openAppDetDialog = null

        }

        builder.setCancelable(false)

        builder.setNegativeButton(activity.getString(R.string.dialog_zanbushezhi)) { dialog, which ->
            if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
                openAppDetDialog!!.dismiss()
            }
            openAppDetDialog = null
        }

        openAppDetDialog = builder.create()

        if (!openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.show()
        }
    }


    fun dismiss() {
        if (openAppDetDialog != null && openAppDetDialog!!.isShowing) {
            openAppDetDialog!!.dismiss()
            openAppDetDialog = null
        }
    }


    fun requestPermissions(activity: Activity, permissionResult: IPermissionResult) {
        permissionResult.initAlivcVod(activity)
        permissionResult.permissionResult()
    }

    interface IPermissionResult {

        fun initAlivcVod(activity: Activity) {
        }

        fun permissionResult()

    }
}
