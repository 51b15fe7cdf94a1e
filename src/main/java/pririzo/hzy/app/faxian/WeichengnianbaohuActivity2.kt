/*
 * Fetches one string from the server, treats it as an image URL and shows the image rounded, then
 * lets the user save that image to the gallery. initView calls initData, which shows the loading
 * state and calls requestData, and retry repeats that pair. On success, the response data goes to
 * initViewData, which binds the image and the save button's click handler. On error, only the
 * shared cleanup call runs, so the button gets no handler. Saving checks the storage-write
 * permission first and asks for it through ModuleUtil when it is missing.
 */
package pririzo.hzy.app.faxian

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.faxian_activity_about_weichengnian_baohu2.*
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil

class WeichengnianbaohuActivity2: AppBaseActivity() {
    companion object {
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, WeichengnianbaohuActivity2::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout() = root_layout


    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_about_weichengnian_baohu2
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("未成年人保护")
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    fun savePhoto(url:String){
        ImageDownloadUtil.saveImageToGallery(mContext,url)
    }

    private fun initData(){
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    private fun requestData() {
        // Argument 12 picks what getXieyi returns, and its data string is used as an image URL.
        val call = BaseRequestUtil.getHttpApi().getXieyi(12)
        BaseRequestUtil.requestApiString(call, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // The error path makes this same call, so the loading state is handled the same
                // way whichever outcome arrives.
                BaseRequestUtil.nextInfoCommon(mContext, this@WeichengnianbaohuActivity2, null)
                // When data is null the image stays empty and the save button gets no listener.
                t.data?.let {
                    initViewData(it)
                }
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext, this@WeichengnianbaohuActivity2, null)
            }
        })
    }

    private fun initViewData(info:String) {
        wx_tip_img.setImageURLRound(info, 0, true)
        // Each successful request calls setOnClickListener again, which replaces the previous
        // listener, so the button always saves the latest URL.
        baocun_xiangce_text.setOnClickListener {
            // Fast repeated taps are dropped so the same image is not downloaded twice.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                savePhoto(info)
            }else{
                ModuleUtil.requestPermissions(mContext, object :BasePermission{
                    override fun grantPermission(name: String) {
                        savePhoto(info)
                    }

                    // Both denial paths show the same settings dialog. Only a grant leads to
                    // savePhoto.
                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                },"保存图片，需要访问 \"手机存储权限\"",Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
}
