/*
 * Loads the list of categories from the server and turns each one into a page of a ViewPager, with
 * a matching tab in an XTabLayout. entryType picks the page type: the backpack list or the shop
 * list. The work is lazy: onCreateView and setUserVisibleHint start initRootLayout only once the
 * fragment is visible. initData and retry both show a loading state and call requestKindList. A
 * successful reply fills mListKind, then initViewpager rebuilds the page list and the adapter and
 * gives each tab a custom view.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

/**
 *背包主
 */
class BeibaoTabFragment : BaseFragment() {

    /**
     * The two entry type constants are the values callers pass to newInstance as entryType.
     */
    companion object {
        /**
         * 背包界面
         */
        const val ENTRY_TYPE_BEIBAO_LIST = 0

        /**
         * 商场界面
         */
        const val ENTRY_TYPE_SHANGCHENG_LIST = 1

        /**
         * 创建实例
         */
        fun newInstance(entryType: Int, objectId: Int = 0): BeibaoTabFragment {
            val fragment = BeibaoTabFragment()//创建
            //设置参数
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    //进入类型
    private var entryType = 0

    //对象ID
    private var objectId = 0

    /**
     * Without arguments, entryType stays 0 (backpack) and objectId stays 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun initView(mView: View) {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored.
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser) {
            // This is the path that loads the fragment when it becomes visible after its view was
            // created.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is not yet visible skips loading here and waits for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    private var isFirstResume = true

    /**
     * A retry repeats the first load: loading state first, then the category request.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    private val mListKind = ArrayList<KindInfoBean>()
    private fun requestKindList() {
        // Errors and successes go first through the shared BaseRequestUtil handlers, which receive
        // this fragment.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getGexinghuaListKind(),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoTabFragment, errorInfo, null)
                }

                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoTabFragment, null)
                    // With null data, mListKind and the existing pages stay as they were;
                    // otherwise the list is replaced in full, not appended, and the pager is
                    // rebuilt.
                    t.data?.let {
                        mListKind.clear()
                        mListKind.addAll(it)
                        initViewpager()
                    }
                }
            })
    }

    /**
     * Assigned only in initViewpager, so it is uninitialized until the first successful category
     * request.
     */
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    /**
     * mList and mListTitle are built in step, one entry per category, so page i and title i always
     * match.
     */
    private fun initViewpager() {
        mList.clear()
        val mListTitle = ArrayList<String>()
        //内容
        for (kindInfoBean in mListKind) {
            mListTitle.add(kindInfoBean.categoryName)
            // ENTRY_TYPE_BEIBAO_LIST gives backpack list pages; any other entryType value gives
            // shop list pages. Both receive 0 and the category id.
            if (entryType == ENTRY_TYPE_BEIBAO_LIST) {
                val guanzhuListFragment = BeibaoTabListFragment.newInstance(
                    0,
                    kindInfoBean.categoryId
                )
                mList.add(guanzhuListFragment)
            } else {
                val guanzhuListFragment = ShangchengTabListFragment.newInstance(
                    0,
                    kindInfoBean.categoryId
                )
                mList.add(guanzhuListFragment)
            }
        }

        //tab
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size

        //创建适配器
        mAdapter = FragmentAdapter(childFragmentManager, mList, mListTitle)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // After the adapter is set, setupWithViewPager builds one tab per page, titled from
        // mListTitle.
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(
            mView.findViewById(
                R.id.viewpager_dongtai_tab
            )
        )
        //tab设置
        val sizeList = mList.size
        for (i in 0 until sizeList) {
            (mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: return).run {
                // The first tab starts selected: tab_img2 and tab_text2 are visible and tab_text
                // is hidden. The other tabs show the reverse, and the *BySelected calls let the
                // views switch when the selection changes.
                val vIew = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
                customView = vIew

                vIew.findViewById<ImageViewApp>(R.id.tab_img).visibility = View.INVISIBLE
                vIew.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
                vIew.findViewById<ImageViewApp>(R.id.tab_img2).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE
                vIew.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
                vIew.findViewById<TextViewApp>(R.id.tab_text).visibility = if (i == 0) View.INVISIBLE else View.VISIBLE
                vIew.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                vIew.findViewById<TextViewApp>(R.id.tab_text).text = mListTitle[i]
                // The minimum width grows with the title length; a 4-character title gets
                // dp2px(18)×4 + dp2px(6), about 78 dp in pixels.
                vIew.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * mListTitle[i].length + AppUtil.dp2px(6f)
                vIew.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white))
                vIew.findViewById<TextViewApp>(R.id.tab_text2).setTextColor(resources.getColor(R.color.white))
                vIew.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
                vIew.findViewById<TextViewApp>(R.id.tab_text2).visibility =
                    if (i == 0) View.VISIBLE else View.INVISIBLE
                vIew.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
                vIew.findViewById<TextViewApp>(R.id.tab_text2).text = mListTitle[i]
                vIew.findViewById<TextViewApp>(R.id.tab_text2).minWidth = AppUtil.dp2px(18f) * mListTitle[i].length + AppUtil.dp2px(6f)
                // Marking the first view as selected matches the pager, which opens on page 0.
                vIew.isSelected = i == 0
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_beibao_tab
    }
}
