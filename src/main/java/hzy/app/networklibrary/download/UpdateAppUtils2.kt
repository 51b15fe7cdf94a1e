/*
 * Builds an update prompt with chained setters, each storing one option and returning the same
 * instance through apply; update() then runs the check. It compares the server version with the
 * installed package and shows a TipDialogFragment with the version name and notes. On confirm it
 * either hands the URL to the browser path or starts DownloadAppUtils2.download, falling back to
 * the browser path on error.
 */
package hzy.app.networklibrary.download

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment

/**
 * 应用更新：提示新版本与更新说明，确认后由 DownloadAppUtils2 下载安装包（或打开浏览器下载）
 */
class UpdateAppUtils2 private constructor(private val activity: BaseActivity) {

    /**
     * Any checkBy other than CHECK_BY_VERSION_NAME compares version codes, and any downloadBy
     * other than DOWNLOAD_BY_BROWSER downloads inside the app.
     */
    companion object {
        /** 按版本号比较 */
        const val CHECK_BY_VERSION_CODE = 1001
        /** 按版本名比较 */
        const val CHECK_BY_VERSION_NAME = 1002
        /** 应用内下载 */
        const val DOWNLOAD_BY_APP = 1003
        /** 浏览器下载 */
        const val DOWNLOAD_BY_BROWSER = 1004

        @JvmStatic
        fun from(activity: BaseActivity): UpdateAppUtils2 = UpdateAppUtils2(activity)
    }

    private var checkBy = CHECK_BY_VERSION_CODE
    private var downloadBy = DOWNLOAD_BY_APP
    /**
     * Left at 0, a version-code check finds no newer version for any positive installed code.
     */
    private var serverVersionCode = 0
    private var serverVersionName: String? = ""
    private var apkPath: String? = ""
    private var showNotification = true
    private var updateInfo: String? = ""
    private var isForce = false

    fun checkBy(checkBy: Int) = apply { this.checkBy = checkBy }
    fun downloadBy(downloadBy: Int) = apply { this.downloadBy = downloadBy }
    fun serverVersionCode(code: Int) = apply { serverVersionCode = code }
    fun serverVersionName(name: String?) = apply { serverVersionName = name }
    fun apkPath(path: String?) = apply { apkPath = path }
    fun showNotification(show: Boolean) = apply { showNotification = show }
    fun updateInfo(info: String?) = apply { updateInfo = info }
    fun isForce(force: Boolean) = apply { isForce = force }

    /**
     * 服务端版本较新时弹出更新提示
     */
    fun update() {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        @Suppress("DEPRECATION")
        val isNewer = if (checkBy == CHECK_BY_VERSION_NAME) {
            // Names are checked for equality only: any non-empty server name that differs from the
            // installed versionName counts as newer.
            !serverVersionName.isNullOrEmpty() && serverVersionName != info.versionName
        } else {
            serverVersionCode > info.versionCode
        }
        // apkPath is used as the download URL; null or empty also stops here.
        if (!isNewer || apkPath.isNullOrEmpty()) return
        val content = "发现新版本:${serverVersionName ?: ""}\n${updateInfo ?: ""}"
        val dialog = TipDialogFragment.newInstance(content, true, !isForce, "立即更新", "暂不更新", isHideCancel = isForce)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Copied to a local because a var property cannot be smart-cast; null ends the
                // click.
                val url = apkPath ?: return
                if (downloadBy == DOWNLOAD_BY_BROWSER) {
                    DownloadAppUtils2.downloadForWebView(activity, url)
                } else {
                    DownloadAppUtils2.download(activity, url, serverVersionName ?: "",
                        object : DownloadAppUtils2.DownloadApkListener {
                            override fun downloadError() {
                                DownloadAppUtils2.downloadForWebView(activity, url)
                            }
                        })
                }
            }
        }
        dialog.show(activity.supportFragmentManager, TipDialogFragment::class.java.name)
    }
}
