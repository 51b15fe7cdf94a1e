/*
 * Shows a full-screen dialog with two tabs, each a ZikaListFragment built with index 0 or 1, paged
 * through a ViewPager linked to an XTabLayout. newInstance stores the starting tab and the cancel
 * flag as arguments, and onCreate reads them back into fields before any view exists. onCreateView
 * shapes the dialog window, lets the base class create the view, and then builds the pager.
 * initView wires the back key, the outside touch, the blank area and the close image to the cancel
 * flag. Each tab gets an inflated custom view whose paired text and image layers start out shown
 * or hidden to match the starting tab.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import androidx.viewpager.widget.ViewPager

import pririzo.hzy.app.R

class ZiKaTabListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * position is the zero-based tab to open on; isCancel decides whether the back key, an
         * outside touch and the blank area close the dialog.
         */
        fun newInstance(position: Int = 0, isCancel: Boolean = true): ZiKaTabListDialogFragment {
            val fragment = ZiKaTabListDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.content_info_layout)
    }

    private var position = 0//第几个

    private lateinit var mAdapter: FragmentAdapter
    /**
     * Holds the two page fragments; initViewpager clears it first, so a second build does not add
     * duplicate pages.
     */
    private val mList: MutableList<BaseFragment> = ArrayList()

    /**
     * 是否可以取消
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            position = it.getInt("position")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zika_tab_list
    }

    /**
     * Builds the layout and the pager only when the view exists, the fragment is visible and the
     * root is not yet initialised, so later visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n", "UseRequireInsteadOfGet")
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // requestWindowFeature must run before the dialog's content is set, so the window is
        // shaped before super.onCreateView creates the view.
        dialog?.let {
            //无标题
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val mWindow = it.window
            if (mWindow != null) {
                //没有padding
                mWindow.decorView.setPadding(0, 0, 0, 0)
                //布局穿透状态栏和底部navigation栏
                val lp = mWindow.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                mWindow.attributes = lp
                // FLAG_LAYOUT_NO_LIMITS lets the MATCH_PARENT window extend under the status and
                // navigation bars.
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // With isCancel false, outside taps are ignored and the key listener returns true for
        // back, which consumes it and keeps the dialog open; with true it returns false and back
        // dismisses as usual.
        dialog?.setCanceledOnTouchOutside(isCancel)
        //监听返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        //点击空白取消
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) dismiss()
            // Returning false leaves the touch unconsumed, so a cancellable tap both dismisses and
            // still passes on.
            false
        }
        //关闭
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
    }


    private fun initData() {
        initViewpager()
    }

    /**
     * 设置tablayout
     */
    private fun initViewpager() {
        mList.clear()
        val mTabTxt: ArrayList<String> = arrayListOf()
        mTabTxt.add("座驾集卡")
        mTabTxt.add("靓号集卡")
        mList.add(ZikaListFragment.newInstance(0))
        mList.add(ZikaListFragment.newInstance(1))
        // A limit equal to the page count keeps both pages alive, so switching tabs does not
        // recreate them.
        getMView().findViewById<ViewPager>(R.id.viewpager_pk_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTabTxt)
        getMView().findViewById<ViewPager>(R.id.viewpager_pk_tab).adapter = mAdapter
        getMView().findViewById<XTabLayout>(R.id.tab_layout_pk).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager_pk_tab))
        // Page 0 is already the pager's default, so only other positions need setCurrentItem;
        // false skips the scroll animation.
        if (position != 0) {
            getMView().findViewById<ViewPager>(R.id.viewpager_pk_tab).setCurrentItem(position, false)
        }
        for (index in mList.indices) {
            val tab = getMView().findViewById<XTabLayout>(R.id.tab_layout_pk).getTabAt(index)
                ?: return
            val customView =
                LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = customView
            // The initial visibilities assume the tab at position is selected: there tab_img2 and
            // tab_text2 show and tab_text hides, and other tabs get the reverse; tab_img is hidden
            // on every tab.
            customView.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
            customView.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            customView.findViewById<ImageViewApp>(R.id.tab_img2).visibility =
                if (index == position) View.VISIBLE else View.INVISIBLE

            customView.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility =
                if (index == position) View.INVISIBLE else View.VISIBLE
            customView.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text).text = mTabTxt[index]
            // The width grows with the label length: a four-character label gets dp2px(18) * 4 +
            // dp2px(6), which is 54 * 4 + 18 = 234 px if dp2px maps 18dp to 54px.
            customView.findViewById<TextViewApp>(R.id.tab_text).minWidth =
                AppUtil.dp2px(18f) * mTabTxt[index].length + AppUtil.dp2px(6f)

            customView.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            customView.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                if (index == position) View.VISIBLE else View.INVISIBLE
            customView.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            customView.findViewById<TextViewApp>(R.id.tab_text2).text = mTabTxt[index]
            customView.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                AppUtil.dp2px(18f) * mTabTxt[index].length + AppUtil.dp2px(6f)
            // Marks the starting tab's view as selected, so it agrees with the pager's current
            // item.
            customView.isSelected = index == position
        }

    }
}
