/*
 * Opens the `Meiyan` settings screen, which shows a camera preview. `newInstance` requests only
 * `CAMERA` through `ModuleUtil` and starts the activity once it is granted. Either kind of denial
 * shows the same settings dialog instead. `initView` initialises the TRTC cloud in its `true` mode
 * and applies full-screen immersion with a margin on the `view_temp_meiyan` placeholder. It then
 * sets the header title and hosts a single `ChatCallMeiyanFragment` in a `NoSlideViewPager`.
 */
package pririzo.hzy.app.chatcall

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil

class ChatCallMeiyanActivity : AppBaseActivity() {
    override fun finish() {
        super.finish()

    }

    companion object {
        /**
         *
         * @param mContext BaseActivity
         */
        fun newInstance(mContext: BaseActivity) {
            // The activity is started only from `grantPermission`. When the camera is refused, no
            // screen opens and only the dialog appears.
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    mContext.startActivity(Intent(mContext, ChatCallMeiyanActivity::class.java))
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要允许请求\"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要允许请求\"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "美颜设置，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)

        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: ChatCallMeiyanFragment
    private val mList = ArrayList<BaseFragment>()
    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initView() {
        // This passes the same `true` value that `ChatCallInfoActivity` passes for entry types 2
        // and 3.
        ChatCallInstance.initTRTCCloud(true)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<View>(R.id.view_temp_meiyan), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("美颜设置")
        initData()
        initViewpager()
    }

    /**
     * As in `ChatCallInfoActivity`, the list is cleared and then holds one page. The offscreen
     * limit therefore equals 1, and `mFragment` points at that page.
     */
    private fun initViewpager() {
        mList.clear()
        mList.add(ChatCallMeiyanFragment.newInstance().apply {
            mFragment = this
        })
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_activity_chatcall_meiyan
    }
}
