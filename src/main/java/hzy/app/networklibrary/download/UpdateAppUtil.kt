/*
 * Compares the server's build number with the installed app's versionCode and, when the server is
 * newer, makes sure MyService is running and then passes the upgrade details to UpdateAppUtils2.
 * On Android O and above it first checks whether this app may install packages. If it may not, it
 * shows a tip dialog instead, and that dialog's confirm button opens the unknown-sources settings
 * screen with REQUEST_INSTALL_CODE. When the installed version is already current, a toast appears
 * only if isShowToast is true.
 */
package hzy.app.networklibrary.download

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

/**
 * 版本更新检测工具类
 */
object UpdateAppUtil {

    //跳转应用授权请求码
    const val REQUEST_INSTALL_CODE = 10012


    /**
     *  检测版本更新
     */
    fun checkAndroidO(
        mContext: BaseActivity,
        info: UpgradeInfoBean,
        isShowToast: Boolean = false
    ) {
        // Logs the server build number and the installed versionCode under the tag "version"; the
        // package info is read again at the comparison below.
        Log.e(
            "version",
            "softType----" + info.buildVersion + "\nversionCode----" + mContext.packageManager.getPackageInfo(
                mContext.packageName,
                0
            ).versionCode
        )

        // The comparison is strictly greater, so equal numbers count as current: server 12 against
        // installed 12 reaches the toast branch, while 13 against 12 starts the update.
        if (info.buildVersion > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode) {
            // Only API 26 and above have the per-app install permission that
            // canRequestPackageInstalls checks; older devices skip straight to the update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //开启APP安装权限
                if (mContext.packageManager.canRequestPackageInstalls()) {
                    // The service is started only when AppUtil reports it is not already running,
                    // so repeated checks do not start it twice.
                    if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // From API 26 a service started from the app must go through
                            // startForegroundService.
                            mContext.startForegroundService(
                                Intent(
                                    mContext,
                                    MyService::class.java
                                )
                            )
                        } else {
                            mContext.startService(
                                Intent(
                                    mContext,
                                    MyService::class.java
                                )
                            )
                        }
                    }
                    // Passes the server's version code, version name, APK url and description to
                    // the builder; isForce is true only when isMandatory equals 1, and update() is
                    // called after every setting has been applied.
                    UpdateAppUtils2
                        .from(mContext)
                        .checkBy(1002)
                        .serverVersionCode(info.buildVersion)
                        .serverVersionName(info.version)
                        .apkPath(info.url)
                        .showNotification(true)
                        .updateInfo(info.content)
                        .downloadBy(1003)
                        .isForce(info.isMandatory == 1)
                        .update()
                } else {
                    // The third argument is true only when isMandatory is 0, so it is the inverse
                    // of the isForce value used in the update chain.
                    val tipDialog = TipDialogFragment.newInstance(
                        "升级新版本安装应用需要打开未知来源权限，请去设置中开启权限",
                        true, info.isMandatory == 0
                    )
                    tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {

                            // The "package:" URI points the settings screen at this app's own
                            // unknown-sources entry.
                            val packageUri = Uri.parse("package:" + mContext.packageName)
                            val intent =
                                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                            // The result comes back to the activity's onActivityResult with
                            // REQUEST_INSTALL_CODE; nothing in this method runs the version check
                            // again after the screen returns.
                            mContext.startActivityForResult(
                                intent,
                                REQUEST_INSTALL_CODE
                            )
                        }

                    }
                    mContext.supportFragmentManager.let {
                        tipDialog.show(
                            it,
                            TipDialogFragment::class.java.name
                        )
                    }
                }
            } else {
                // This is the path below API 26, which needs no install permission and goes
                // straight to the service start and the same update chain.
                if (!AppUtil.isServiceRunning(mContext, MyService::class.java.name)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mContext.startForegroundService(
                            Intent(
                                mContext,
                                MyService::class.java
                            )
                        )
                    } else {
                        mContext.startService(
                            Intent(
                                mContext,
                                MyService::class.java
                            )
                        )
                    }
                }
                UpdateAppUtils2
                    .from(mContext)
                    .checkBy(1002)
                    .serverVersionCode(info.buildVersion)
                    .serverVersionName(info.version)
                    .apkPath(info.url)
                    .showNotification(true)
                    .updateInfo(info.content)
                    .downloadBy(1003)
                    .isForce(info.isMandatory == 1)
                    .update()
            }
        } else {
            // A manual check sets isShowToast so that the user still gets feedback when no update
            // exists.
            if (isShowToast) {
                mContext.showToast("当前已是最新版本")
            }
        }
    }
}
