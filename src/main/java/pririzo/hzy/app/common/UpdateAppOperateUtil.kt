/*
 * Compares the upgrade record's buildVersion with the installed app's versionCode and, when the
 * record is newer, shows an update prompt dialog kept in one object-level field. On the plain
 * confirm, Android O and later without install permission get a prompt leading to the
 * unknown-sources settings screen. Otherwise the download service is started if needed and the APK
 * download begins. If the download fails, the URL is opened with ACTION_VIEW instead. The typed
 * confirm opens the URL directly, and onDestroy clears the field so a later call can build a new
 * prompt.
 */
package pririzo.hzy.app.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.download.DownloadAppUtils2
import hzy.app.networklibrary.download.MyService
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import pririzo.hzy.app.R

object UpdateAppOperateUtil {
    /**
     * Shared by all calls and set to null only in the listener's onDestroy; while its dialog is
     * showing, new calls return early.
     */
    private var updateAppTipDialogFragment: UpdateAppTipDialogFragment? = null

    /**
     * Sent with the unknown-sources settings intent, so an activity can match it in
     * onActivityResult when the user comes back.
     */
    const val REQUEST_INSTALL_CODE = 10012
    /**
     * For example, buildVersion 12 against versionCode 11 shows the prompt; 11 against 11 shows
     * only the up-to-date toast, and only when isShowToast is true.
     */
    fun checkAndroidO(mContext: BaseActivity, info: UpgradeInfoBean, isShowToast: Boolean = false) {
        val softType = info.buildVersion
        val versionCode = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode
        Log.e("version", "softType----" + softType + "\n" + "versionCode----" + versionCode)
        if(info.buildVersion > mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode){
            // Avoids stacking a second prompt over one already on screen.
            if(updateAppTipDialogFragment?.dialog != null && updateAppTipDialogFragment?.dialog!!.isShowing) return
            val info1 = info.content
            // Null or empty content falls back to a default message.
            val aa = if(info1.isNullOrEmpty()) "优化体验" else info1
            // The third argument is true exactly when isMandatory equals 0.
            updateAppTipDialogFragment = UpdateAppTipDialogFragment.newInstance(aa,"新版本V${info.version}邀您体验",info.isMandatory == 0)
            updateAppTipDialogFragment?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    val downUrl = info.url
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.packageManager.canRequestPackageInstalls()){//未授权
                        updateAppTipDialogFragment?.clearAlpha = false
                        // Gets the same isMandatory == 0 flag as the update prompt.
                        val mUpdateAppApkInstallPermissionTipDialogFragment = AppTipDialogFragment.newInstance("升级新版本安装应用需要打开未知来源权限，请去设置中开启权限","升级提示",R.color.gray_3,true,info.isMandatory == 0)
                        mUpdateAppApkInstallPermissionTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                            override fun onConfirmClick() {
                                val packageURI = Uri.parse("package:${mContext.packageName}")
                                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                                // This path never downloads. The download starts only on a later
                                // confirm, once canRequestPackageInstalls returns true.
                                mContext.startActivityForResult(intent, REQUEST_INSTALL_CODE)
                            }
                        }
                        mUpdateAppApkInstallPermissionTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }else{
                        if(downUrl.isNullOrEmpty()){
                            mContext.showToast("下载地址为空")
                            return
                        }
                        // Checked by class name so a running download service is not started
                        // twice.
                        val isStartDownService = AppUtil.isServiceRunning(mContext,MyService::class.java.name)
                        if(!isStartDownService){//没有启动才需要启动
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // From Android O on, a service started this way must call
                                // startForeground soon after starting, or the system stops it.
                                mContext.startForegroundService(Intent(mContext, MyService::class.java))
                            } else {
                                mContext.startService(Intent(mContext, MyService::class.java))
                            }
                        }
                        // A null version is passed as an empty string.
                        DownloadAppUtils2.download(mContext, downUrl, info.version ?: "", object : DownloadAppUtils2.DownloadApkListener {
                            override fun downloadError() {
                                try {
                                    // Any exception in this fallback, such as no activity able to
                                    // handle the URI, shows an error toast.
                                    AppUtil.copy(mContext, info.url, "")
                                    val uri = Uri.parse(info.url)
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    mContext.startActivity(intent)
                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                } catch (e: Exception) {
                                    mContext.showToast("下载地址错误")
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                }

                // Unlike the no-argument confirm, this skips the permission check and the download
                // and simply opens the URL. The type argument is ignored.
                override fun onConfirmClick(type: Int) {
                    val downUrl = info.url
                    if(downUrl.isNullOrEmpty()){
                        mContext.showToast("下载地址为空")
                    }else{
                        try {
                            AppUtil.copy(mContext, info.url, "")
                            val uri = Uri.parse(info.url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            mContext.startActivity(intent)
                            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                        } catch (e: Exception) {
                            mContext.showToast("下载地址错误")
                            e.printStackTrace()
                        }
                    }
                }

                override fun onDismissClick() {

                }

                // Clearing the field here lets the next call create a fresh prompt.
                override fun onDestroy() {
                    updateAppTipDialogFragment = null
                }
            }
            updateAppTipDialogFragment?.show(mContext.supportFragmentManager,UpdateAppTipDialogFragment::class.java.name)
        }else if (isShowToast){
            mContext.showToast("当前已是最新版本")
        }
    }
}
