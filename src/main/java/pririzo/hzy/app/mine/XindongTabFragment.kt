/*
 * Shows a three-tab pager titled 道具, 元宝 and 金币, each tab backed by its own XindongDaojuFragment,
 * with a close icon that dismisses the parent XindongTabDialogFragment. newInstance stores four
 * arguments that onCreate reads back into fields. onCreateView, setUserVisibleHint and
 * onHiddenChanged call initRootLayout only while the fragment is visible and isInitRoot is false,
 * which defers set-up until the page is shown. initData builds the pager from scratch on each
 * call.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import pririzo.hzy.app.R

/**
 * 道具/元宝/金币 Tab 页
 */
class XindongTabFragment : BaseFragment() {

    companion object {
        /**
         * The bundle keys must match the ones read in onCreate, because a mismatched key is read
         * back as 0 or false with no error.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): XindongTabFragment {
            val fragment = XindongTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * It is cleared in onResume only after the root is initialized, so any resume before that
     * leaves it true.
     */
    private var isFirstResume = true //这个变量是区分懒加载和viewpager下的onResume()

    private var entryType : Int = 0 //其他页面传参过来的参数, 用来判断具体跳转过来的页面
    private var categoryId : Int=  0
    private var objectId : Int = 0
    private var isSearch : Boolean = false
    /**
     * The adapter and the three page fragments are assigned only in initViewpager, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter : FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment : XindongDaojuFragment
    private lateinit var mFragment2 : XindongDaojuFragment
    private lateinit var mFragment3 : XindongDaojuFragment

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) //替换成公共的layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_xindong_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment is created without newInstance, arguments is null and every field keeps
        // its default of 0 or false.
        arguments?.apply {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){ //最开始会预加载第二页, 所以判断是否可见来防止加载两次
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so this returns before touching
        // mView; onCreateView then covers the initial load itself.
        if(!isInitView()){
            return
        }
        if(isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isInitView()){
            return
        }
        // This is the same lazy check as in setUserVisibleHint, for fragments shown or hidden by a
        // transaction rather than by paging.
        if(isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) { //避免重复点击
                return@setOnClickListener
            }
            // When hosted by any other parent, the click does nothing.
            if(parentFragment is XindongTabDialogFragment){
                (parentFragment as XindongTabDialogFragment).dismiss()
            }
        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    private fun initViewpager() {
        // The list is cleared so that a second call replaces the three pages instead of appending
        // three more.
        mList.clear()

        val mTitleList = ArrayList<String>()
        mTitleList.add("道具")
        mTitleList.add("元宝")
        mTitleList.add("金币")

        mFragment = XindongDaojuFragment.newInstance()
        mList.add(mFragment)
        mFragment2 = XindongDaojuFragment.newInstance()
        mList.add(mFragment2)
        mFragment3 = XindongDaojuFragment.newInstance()
        mList.add(mFragment3)

        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size //设置为全部页面，就不用重复加载了
        // The titles and fragments are matched by index, so tab 0 (道具) shows mFragment, tab 1
        // mFragment2 and tab 2 mFragment3.
        mAdapter = FragmentAdapter(childFragmentManager, mList ,mTitleList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // This runs after the adapter is set, so the tab layout takes its tab titles from the
        // adapter's page titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }


}
