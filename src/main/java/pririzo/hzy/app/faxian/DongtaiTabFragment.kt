/*
 * Builds a tabbed feed screen of DongtaiListFragment pages, arranged according to an entry type
 * passed in arguments. newInstance packs the arguments and onCreate reads them back. The root
 * layout is then built once, from onCreateView or from a later visibility callback; isInitRoot
 * guards against building it twice. initView sets which header views show for the entry type, and
 * initData fills the pager. From a user profile there is one page and no tabs; otherwise there are
 * three titled pages with custom tab views. Two tip dialogs can also be chained: confirming the
 * first opens the second with the same points value.
 */
package pririzo.hzy.app.faxian

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId

import kotlinx.android.synthetic.main.faxian_fragment_dongtai_tab.view.*
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * PAGE 发现动态 tab
 */
class DongtaiTabFragment : BaseFragment() {

    /**
     * Holds one of the ENTRY_TYPE constants. It stays ENTRY_TYPE_NORMAL when the fragment has no
     * arguments.
     */
    private var entryType: Int = ENTRY_TYPE_NORMAL
    private var isSearch: Boolean = false
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Used only in user-info mode, where it is both compared for the title and passed to the
     * single list page.
     */
    private var userId: Int = 0
    private var nickName: String = ""

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_dongtai_tab
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    private fun isFromUserInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_USER_INFO
    }

    private fun isFromMainInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_MAIN
    }

    /**
     * Reads the keys written by newInstance, so the key strings must match there. Missing keys
     * read as 0 or false, which makes entryType fall back to ENTRY_TYPE_NORMAL (value 0).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
            userId = args.getInt("userId")
            nickName = args.getString("nickName") ?: ""
            isSearch = args.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * This callback can run before the view exists. The isInitView check keeps mView from being
     * touched too early, and isInitRoot stops a second build.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Applies the same guard as setUserVisibleHint when the fragment is shown or hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The tip text is hidden by default. Only main-page entry shows it, and there a tap that
        // passes the fast-click check opens the publish screen.
        mView.fadongtai_tip_text.visibility = View.GONE
        if (isFromMainInfo()) {
            mView.fadongtai_tip_text.visibility = View.VISIBLE
            mView.fadongtai_tip_text.setOnClickListener {
                if (!AppUtil.isFastClick()) {
                    FabuPhotoVodActivity.newInstance(mContext)
                }
            }
            mView.root_layout_parent.setBackgroundColor(Color.TRANSPARENT)
        }

        // Only normal entry gives the spacer view a top margin equal to the status bar height, so
        // content sits below the status bar.
        if (entryType == ENTRY_TYPE_NORMAL) {
            viewSetLayoutParamsMarginLinear(mView.view_temp_dongtai_tab, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        }
        mView.dongtai_unread_tip_text.visibility = View.INVISIBLE

        if (isFromUserInfo()) {
            mView.back_tip_img.visibility = View.VISIBLE
            mView.tab_layout_parent.visibility = View.GONE
            mView.dongtai_title_text.visibility = View.VISIBLE
            // The title compares the logged-in id with userId. For example, with both equal to 5
            // the first text is shown; otherwise nickName plus the suffix is shown.
            mView.dongtai_title_text.text = if (getUserId(mContext) == userId) "我的动态" else nickName + "的动态"
            mView.unrenad_tip_layout.visibility = View.INVISIBLE
        } else {
            mView.unrenad_tip_layout.setOnClickListener {
                if (!AppUtil.isFastClick()) {

                }
            }
            mView.unrenad_tip_layout.visibility = View.INVISIBLE

            mView.tab_layout_parent.visibility = View.VISIBLE
            mView.dongtai_title_text.visibility = View.GONE
            // GONE removes the back views from layout in main mode. Elsewhere back_tip_img2 is
            // INVISIBLE, so it still takes up space.
            mView.back_tip_img.visibility = if (isFromMainInfo()) View.GONE else View.VISIBLE
            mView.back_tip_img2.visibility = if (isFromMainInfo()) View.GONE else View.INVISIBLE
        }


    }


    override fun initData() {
        requestData()
        initViewpager()
    }


    /**
     * 获取数据
     */
    private fun requestData() {
        mView.dongtai_unread_tip_text.visibility = View.INVISIBLE
        mView.dongtai_unread_tip_text.text = "3"
    }


    /**
     * Holds the pager pages in tab order. initViewpager clears it first so that a repeated call
     * does not add pages twice.
     */
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private var isFirstResume: Boolean = true
    private lateinit var mFragment: DongtaiListFragment
    private lateinit var mFragmentGuanzhu: DongtaiListFragment
    /**
     * Each dialog field keeps a reference to its open dialog so that duplicates can be refused.
     * The field is reset to null in that dialog's onDestroy.
     */
    private var mFragmentJifenTip: DongtaiJifenTipDialogFragment? = null
    private var mFragmentJifenTip2: DongtaiJifenTipDialogFragment2? = null

    /**
     * Returns early until the root is built, so isFirstResume stays true until a resume that
     * happens after initialisation.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

        isFirstResume = false
    }


    private fun initViewpager() {
        mList.clear()

        // User-info mode shows a single type-2 page for userId, with no titles. The tab layout was
        // already set GONE in initView.
        if (isFromUserInfo()) {
            mFragment = DongtaiListFragment.newInstance(2, userId, false)
            mList.add(mFragment)

            // Setting the limit to the page count keeps every page alive: 1 here, 3 in tab mode.
            mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
            mAdapter =
                FragmentAdapter(childFragmentManager, mList)
            mView.viewpager_dongtai_tab.adapter = mAdapter
            return
        }

        val mTitles = ArrayList<String>()
        mTitles.add("推荐")
        mTitles.add("关注")
        mTitles.add("最新")

        // The third argument is true unless the fragment was entered from the main page.
        mFragment = DongtaiListFragment.newInstance(0, 0, !isFromMainInfo())
        mList.add(mFragment)

        mFragmentGuanzhu = DongtaiListFragment.newInstance(1, 0, !isFromMainInfo())
        mList.add(mFragmentGuanzhu)

        // The third page is built with the same parameters as the first but is not kept in a
        // field.
        mList.add(DongtaiListFragment.newInstance(0, 0, !isFromMainInfo()))

        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        mAdapter =
            FragmentAdapter(childFragmentManager, mList, mTitles)
        mView.viewpager_dongtai_tab.adapter = mAdapter
        // setupWithViewPager creates one tab per adapter page, using the titles. The loop below
        // then replaces each tab's view with a custom one.
        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
        for (i in 0 until mList.size) {
            val tab = mView.tab_layout_dongtai.getTabAt(i)
            // If a tab is missing, the method returns instead of skipping it, so later tabs keep
            // their default view.
            if (tab == null) {
                return
            }
            val item = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = item
            item.tab_img.visibility = View.INVISIBLE
            item.tab_img2.setVisibilityBySelected(true)
            // Only the first tab starts with img2 and text2 visible and is marked selected. The
            // other tabs show tab_text instead.
            item.tab_img2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            item.tab_text.setVisibilityBySelected(true)
            item.tab_text.visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
            item.tab_text.setBoldBySelected(true)
            item.tab_text.text = mTitles[i]
            // The minimum width is 18dp per character plus 6dp. For example, a two-character title
            // gets 42dp, converted to pixels.
            item.tab_text.minWidth = AppUtil.dp2px(18f) * mTitles[i].length + AppUtil.dp2px(6f)
            item.tab_text2.setVisibilityBySelected2(true)
            item.tab_text2.visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
            item.tab_text2.setBoldBySelected(true)
            item.tab_text2.text = mTitles[i]
            item.tab_text2.minWidth = AppUtil.dp2px(18f) * mTitles[i].length + AppUtil.dp2px(6f)
            item.isSelected = (i == 0)
        }
    }

    /**
     * 发布动态成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // Events that arrive before the root layout is built are ignored.
        if (!isInitRoot) {
            return
        }

        event.points
    }

    /**
     * Does nothing while either tip dialog is showing. Confirming the first dialog sets its
     * clearAlpha to false and opens the second dialog with the same points value.
     */
    private fun openDongtaijifenDialog(points: Double) {
        if (mFragmentJifenTip != null && mFragmentJifenTip!!.dialog != null && mFragmentJifenTip!!.dialog!!.isShowing) {
            return
        }
        if (mFragmentJifenTip2 != null && mFragmentJifenTip2!!.dialog != null && mFragmentJifenTip2!!.dialog!!.isShowing) {
            return
        }
        mFragmentJifenTip = DongtaiJifenTipDialogFragment.newInstance()
        mFragmentJifenTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentJifenTip = null
            }

            override fun onConfirmClick() {
                mFragmentJifenTip?.clearAlpha = false
                openDongtaijifenDialog2(points)
            }
        }
        mFragmentJifenTip?.show(mContext.supportFragmentManager, DongtaiJifenTipDialogFragment::class.java.name)
    }


    /**
     * This check covers only the second dialog, because it is opened from the first dialog's
     * confirm callback.
     */
    private fun openDongtaijifenDialog2(points: Double) {
        if (mFragmentJifenTip2 != null && mFragmentJifenTip2!!.dialog != null && mFragmentJifenTip2!!.dialog!!.isShowing) {
            return
        }
        mFragmentJifenTip2 = DongtaiJifenTipDialogFragment2.newInstance(points)
        mFragmentJifenTip2?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDestroy() {
                mFragmentJifenTip2 = null
            }

            override fun onConfirmClick() {

            }
        }
        mFragmentJifenTip2?.show(mContext.supportFragmentManager, DongtaiJifenTipDialogFragment2::class.java.name)
    }

    companion object {
        /**
         * A null nickName is stored as an empty string, so onCreate never reads null for that key.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL, nickName: String? = "", userId: Int = 0, isSearch: Boolean = false): DongtaiTabFragment {
            val fragment = DongtaiTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putString("nickName", nickName ?: "")
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }

        /** 普通进入 */
        const val ENTRY_TYPE_NORMAL: Int = 0
        /** 从个人页面进入 */
        const val ENTRY_TYPE_FROM_USER_INFO: Int = 1
        /** 从首页进入 */
        const val ENTRY_TYPE_FROM_MAIN: Int = 2

    }


}
