/*
 * Shows a bottom dialog with two tabbed pages over a ViewPager, a cross-room PK page and an
 * in-room PK page. newInstance stores objectId, pkId, pkType and isCancel in the arguments, and
 * onCreate reads them back before onCreateView builds the layout and the pages. initView applies
 * isCancel to outside taps, the back key and a touch area, and opens PkSettingDialogFragment from
 * pk_shezhi_img. onStart sizes the dialog twice: first to the full content height, then to
 * root_layout's height once layout has run.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class PkSelectDialogFragment:BaseDialogFragment() {
    private var isCancel = true//点击边缘是否取消
    /**
     * These ids default to 0; only the cross-room page receives pkId and pkType.
     */
    private var objectId =0
    private var pkId =0
    private var pkType =0


    /**
     * Cleared and refilled in initViewpager, so building the pages again does not duplicate them.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /**
         * Only objectId is required; pkId and pkType default to 0 and isCancel to true.
         */
        fun newInstance(
            objectId:Int,
            pkId:Int = 0,
            pkType:Int = 0,
            isCancel: Boolean = true):PkSelectDialogFragment{
            val fragment = PkSelectDialogFragment()

            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("objectId",objectId)
            bundle.putInt("pkId",pkId)
            bundle.putInt("pkType",pkType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_select
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are null, the fields keep their defaults: cancelable, with all ids 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            pkId = it.getInt("pkId")
            pkType = it.getInt("pkType")
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until isInitView is set; after that, the root and pages are built only
        // if the dialog is visible and the root is not yet initialized.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike the guarded path in setUserVisibleHint, this runs on every view creation.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so when isCancel is false the back key cannot close the
        // dialog.
        dialog?.setOnKeyListener { dialog, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Width -1 is MATCH_PARENT, and height is capped at 600dp or the content height, whichever
        // is smaller; at density 2 with 1800px content, that gives min(1200, 1800) = 1200px.
        viewSetLayoutParamsWh(
            mView.findViewById<LinearLayout>(R.id.content_tip_layout_height)
            ,-1,Math.min(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight))
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN && isCancel){
                dismiss()
            }
            false
        }
        mView.findViewById<ImageView>(R.id.pk_shezhi_img).setOnClickListener {
            // Rapid repeat taps are ignored, so a second settings dialog does not stack on top.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            val  pkSettingDialogFragment= PkSettingDialogFragment.newInstance(objectId)
            pkSettingDialogFragment.show(mContext.supportFragmentManager,PkSettingDialogFragment::class.java.name)
        }
    }


    private fun initData(){
        initViewpager()
    }



    override fun onStart() {
        super.onStart()
        // Sets a provisional full-height size, because root_layout has not been measured yet.
        setDialogHeight(AppUtil.realFullScreenContentHeight,80,-1,
            R.style.AnimToUp,0,0,true)
        //按root_layout布局后的实际高度更新dialog的高度
        val layoutparams = mView.findViewById<LinearLayout>(R.id.root_layout)
        // post runs after the layout pass, so the height read here is the real laid-out height,
        // not 0.
        layoutparams.post {
            setDialogHeight(layoutparams.height,80,-1,
                R.style.AnimToUp,0,0,true)
        }

    }


    private fun initViewpager() {
        mList.clear()

        val mTitleList: ArrayList<String> = ArrayList()
        mTitleList.add("跨房PK")
        mTitleList.add("房内PK")

        mList.add(PkKuafangFragment.newInstance(objectId = objectId,pkId = pkId,pkType = pkType))
        mList.add(PkFangneiFragment.newInstance(objectId = objectId))


        // The limit equals the page count (2), so neither page is destroyed when switching tabs.
        mView.findViewById<ViewPager>(R.id.viewpager_pk_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView.findViewById<ViewPager>(R.id.viewpager_pk_tab).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_pk).setupWithViewPager(mView.findViewById(R.id.viewpager_pk_tab))


        for (i in 0 until  mList.size) {
            // A missing tab ends the loop early and leaves the remaining tabs unstyled.
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_pk).getTabAt(i) ?: return
            tab.customView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView!!.findViewById<ImageViewApp>(R.id.tab_img).visibility= View.INVISIBLE
            tab.customView!!.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // Tab 0 starts selected, showing tab_img2 and tab_text2 and hiding tab_text; the other
            // tabs start the opposite way.
            tab.customView!!.findViewById<ImageViewApp>(R.id.tab_img2).visibility= if(i == 0) View.VISIBLE else View.INVISIBLE
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).visibility= if(i == 0) View.INVISIBLE else View.VISIBLE
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).text = mTitleList[i]
            // 6dp plus 18dp per character; for the 4-character first title that gives 6 + 72 =
            // 78dp.
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(6f)+mTitleList[i].length* AppUtil.dp2px(18f)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text2).visibility= if(i == 0) View.VISIBLE else View.INVISIBLE
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text2).text = mTitleList[i]
            tab.customView!!.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(6f)+mTitleList[i].length*AppUtil.dp2px(18f)
            // Marks only the first tab's view as selected, matching the initial ViewPager page 0.
            tab.customView!!.isSelected = i == 0
        }
    }








}
