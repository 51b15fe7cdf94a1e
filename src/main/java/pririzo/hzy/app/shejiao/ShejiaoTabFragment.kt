/*
 * Hosts a ViewPager of list fragments and builds its root layout lazily, only once the fragment is
 * visible to the user. That check runs at view creation, when the visibility hint changes and when
 * the fragment is un-hidden. initData fills the pager with a single ShejiaoListFragment of type 0.
 * A publish button opens FabuPhotoVodActivity. The button is shown or hidden by the current
 * dongtai permission value, which is checked again when the fragment becomes visible or on each
 * resume after the first.
 */
package pririzo.hzy.app.shejiao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getDongtaiPermission

import pririzo.hzy.app.R
import pririzo.hzy.app.faxian.FabuPhotoVodActivity

/**
 * 社交
 */
class ShejiaoTabFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout_tab_shejiao)
    }

    override fun getLayoutId(): Int = R.layout.shejiao_fragment_main_tab

    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were supplied.
     */
    private var entryType = 0

    private var mAdapter: FragmentAdapter? = null

    /**
     * Lets onResume skip the permission check on the first resume, because initView has just set
     * the button's visibility. It is cleared on every resume, including resumes that happen before
     * the root is built.
     */
    private var isFirstResume = true

    private val mList = ArrayList<ShejiaoListFragment>()

    companion object{

        // Stores entryType in the arguments Bundle so that it survives re-creation of the
        // fragment, and onCreate reads it back.
        fun newInstance(entryType : Int = 0): ShejiaoTabFragment {
            val fragment = ShejiaoTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing is built or updated until
        // then.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            } else {
                // A permission value of 0 hides the button with INVISIBLE, which keeps its layout
                // space; any other value shows it.
                mView.findViewById<ImageView>(R.id.fabu_shejiao_img).visibility = if(getDongtaiPermission(mContext) == 0){ View.INVISIBLE }else View.VISIBLE
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }

    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_main_tab_shejiao),0, AppUtil.getStatusHeight(mContext),0,0)
        mView.findViewById<ImageView>(R.id.fabu_shejiao_img).setOnClickListener {
            if(AppUtil.isFastClick()) return@setOnClickListener
            FabuPhotoVodActivity.newInstance(mContext)
        }
        mView.findViewById<ImageView>(R.id.fabu_shejiao_img).visibility = if(getDongtaiPermission(mContext) == 0){ View.INVISIBLE }else View.VISIBLE
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Before the root is built the views are not there, so this resume only clears the
        // first-resume flag.
        if(!isInitRoot){
            isFirstResume = false
            return
        }
        if(!isFirstResume){
            mView.findViewById<ImageView>(R.id.fabu_shejiao_img).visibility = if(getDongtaiPermission(mContext) == 0){ View.INVISIBLE }else View.VISIBLE
        }
        isFirstResume = false
    }
    override fun onPause() {
        super.onPause()
        if(!isInitRoot){ return }

    }

    private fun initViewpager() {
        mList.clear()
        var temp = ShejiaoListFragment.newInstance(0)
        mList.add(temp)
        // Setting the limit to the page count, 1 here, keeps every page alive.
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_shejiao).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_main_tab_shejiao).adapter = mAdapter
    }
}
