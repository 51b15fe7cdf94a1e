/*
 * Lets the user review and change runtime permissions and a notification preference, and loads
 * shared account info through BaseRequestUtil. Each of the five permission rows follows one
 * pattern. If the row is selected, a tap opens the system app-details screen. If not, the tap asks
 * for the permission through ModuleUtil. The gexinghuatuisong row instead flips a stored flag.
 * onResume re-derives every row's selected state from the real grants and the stored flag, so the
 * UI always reflects changes made in system settings. The first resume skips a network refresh
 * because initData already issued one.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getGexinghuaTuisongNofity
import hzy.app.networklibrary.util.setGexinghuaTuisongNofity

import kotlinx.android.synthetic.main.mine_activity_setting_yinsi.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

class YinsiSettingActivity: AppBaseActivity() {

    /**
     * The view returned here is the one AppBaseActivity uses as this screen's empty-layout
     * container; showEmptyLoading in initData and retry is a base-class call.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Sets up the immersive header and wires all row listeners before initData starts the first
     * load.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header,true,true)
        layout_header.setTitle("隐私设置")

        // Selected means the permission is currently granted. The app then sends the user to its
        // system settings page, where the grant can be changed, instead of asking again.
        xiangji_quanxian.setOnClickListener{
            if(xiangji_quanxian.isSelected){
                val intent = Intent( )
                // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
                // The "package:<name>" data opens this app's own entry. NEW_TASK lets the launch
                // work from any Context. NO_HISTORY drops the settings screen once the user leaves
                // it, so backing out returns here and triggers onResume, which re-reads the
                // grants.
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory( "android.intent.category.DEFAULT" )
                intent.data = Uri.parse( "package:" + mContext.getPackageName() )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
                intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS )
                mContext.startActivity( intent )
            }else{
                // Only a grant changes the row here. Both denial callbacks show the same guidance
                // dialog and leave the row unselected, and the next onResume corrects the row
                // either way.
                ModuleUtil.requestPermissions(mContext, object:BasePermission{
                    override fun grantPermission(name: String) {
                        xiangji_quanxian.isSelected=true
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                },"拍摄图片和视频，需要访问 \"摄像头权限\"",Manifest.permission.CAMERA)
            }
        }

        // Same pattern as the xiangji_quanxian row, but for READ_EXTERNAL_STORAGE.
        xiangce_quanxian.setOnClickListener{
            if(xiangce_quanxian.isSelected){
                val intent = Intent( )
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory( "android.intent.category.DEFAULT" )
                intent.data = Uri.parse( "package:" + mContext.getPackageName() )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
                intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS )
                mContext.startActivity( intent )
            }else{
                ModuleUtil.requestPermissions(mContext, object:BasePermission{
                    override fun grantPermission(name: String) {
                        xiangce_quanxian.isSelected=true
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                },"选择图片保存图片等，需要访问 \"手机存储权限\"",Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        // Same pattern for RECORD_AUDIO.
        maikefeng_quanxian.setOnClickListener{
            if(maikefeng_quanxian.isSelected){
                val intent = Intent( )
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory( "android.intent.category.DEFAULT" )
                intent.data = Uri.parse( "package:" + mContext.getPackageName() )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
                intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS )
                mContext.startActivity( intent )
            }else{
                ModuleUtil.requestPermissions(mContext, object:BasePermission{
                    override fun grantPermission(name: String) {
                        maikefeng_quanxian.isSelected=true
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"麦克风权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"麦克风权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                },"发送语音，添加语音签名等，需要访问 \"麦克风权限\"",Manifest.permission.RECORD_AUDIO)
            }
        }

        // Requests both location permissions together. grantPermission is called with one
        // permission name, yet the row is marked selected on that call. initViewSelect, however,
        // needs COARSE and FINE both granted. So if only coarse is granted, the row shows selected
        // now but unselected after the next resume.
        weizhi_xinxi.setOnClickListener{
            if(weizhi_xinxi.isSelected){
                val intent = Intent( )
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory( "android.intent.category.DEFAULT" )
                intent.data = Uri.parse( "package:" + mContext.getPackageName() )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
                intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS )
                mContext.startActivity( intent )
            }else{
                ModuleUtil.requestPermissions(mContext, object:BasePermission{
                    override fun grantPermission(name: String) {
                        weizhi_xinxi.isSelected=true
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                },"查找附近的人，需要访问 \"位置权限\"", Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }


        // Same pattern for READ_PHONE_STATE.
        shebei_biaoshifu.setOnClickListener{
            if(shebei_biaoshifu.isSelected){
                val intent = Intent( )
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory( "android.intent.category.DEFAULT" )
                intent.data = Uri.parse( "package:" + mContext.getPackageName() )
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY )
                intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS )
                mContext.startActivity( intent )
            }else{
                ModuleUtil.requestPermissions(mContext, object:BasePermission{
                    override fun grantPermission(name: String) {
                        shebei_biaoshifu.isSelected=true
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                },"记录登录设备信息，需要访问 \"设备信息权限\"", Manifest.permission.READ_PHONE_STATE)
            }
        }

        // Not a runtime permission. The tap toggles the view and writes the new value through
        // setGexinghuaTuisongNofity, and initViewSelect reads it back with
        // getGexinghuaTuisongNofity on every resume.
        gexinghuatuisong.setOnClickListener {
            gexinghuatuisong.isSelected=!gexinghuatuisong.isSelected
            setGexinghuaTuisongNofity(mContext,gexinghuatuisong.isSelected)
        }

        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_setting_yinsi
    }


    /**
     * The single place that syncs every row with reality. It queries
     * ActivityCompat.checkSelfPermission for each permission, so it overrides any optimistic
     * isSelected=true set in a grant callback.
     */
    private fun initViewSelect(){
        xiangji_quanxian.isSelected=(ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED)
        xiangce_quanxian.isSelected=(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)
        maikefeng_quanxian.isSelected=(ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED)
        weizhi_xinxi.isSelected=(ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED)
        shebei_biaoshifu.isSelected=(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED)
        gexinghuatuisong.isSelected= getGexinghuaTuisongNofity(mContext)
    }

    /**
     * Trace: the screen opens, and initData requests once; the first resume skips requestData and
     * clears the flag. The user returns from the settings page, and the second resume requests
     * again. Rows are refreshed on every resume, including the first.
     */
    override fun onResume() {
        super.onResume()
        initViewSelect()
        if(!isFirstResume){
            requestData()
        }
        isFirstResume=false
    }


    /**
     * True until the end of the first onResume; it guards against a duplicate request right after
     * initData.
     */
    private var isFirstResume=true

    /**
     * Shows the loading state before the first request so the screen isn't blank while it runs.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats initData's steps when the base class asks for a reload after a failed load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Delegates to BaseRequestUtil.nextInfoCommon with this activity and a null third argument. No
     * result is handled in this class.
     */
    private fun requestData(){
        BaseRequestUtil.nextInfoCommon(mContext,this,null)
    }

    private fun initViewData(info: PersonInfoBean){

    }

    companion object{
        /**
         * Opens the screen only when isNoLoginToLogin returns true for mContext; otherwise nothing
         * is started from here.
         */
        fun newInstance(mContext: Context){
            if(isNoLoginToLogin(mContext)){
                mContext.startActivity(Intent(mContext,YinsiSettingActivity::class.java))
            }
        }
    }
}
