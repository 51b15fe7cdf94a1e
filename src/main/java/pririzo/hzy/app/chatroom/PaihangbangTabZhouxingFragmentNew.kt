/*
 * Shows the weekly star leaderboard as a pager with two list pages, charm and contribution, and
 * gives each tab a custom view. It uses the same deferred pattern as the room leaderboard page:
 * onCreate copies the arguments into fields, and the layout is built only once the fragment is
 * visible. After that, initView sets up the header and initData fills the pager and styles the
 * tabs. The room leaderboard embeds it as its third page and passes only the room id.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

/*
* 排行榜页
* */
class PaihangbangTabZhouxingFragmentNew : BaseFragment() {

    companion object{
        /*
        * objectId  房间ID
        * total 总人数
        * entryType 进场类型
        * ownerId  主持人id
        * isOwner  是否为主持人
        * isAdmin  是否为管理员
        * isEmcee  是否在平台麦上
        * */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0
                            , ownerId:Int = 0,
                        total: Int = 0):PaihangbangTabZhouxingFragmentNew{
            val fragment = PaihangbangTabZhouxingFragmentNew()
            val bundle = Bundle()
            // Keys must match onCreate; when only objectId is supplied, as the room leaderboard
            // does, every other field reads back as 0.
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("total", total)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View = getMView().findViewById(R.id.root_layout_zhouxing)

    private var objectId = 0
    private var entryType = 0
    private var total = 0
    private var ownerId = 0
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0

    private var isFirstResume = true

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            objectId = requireArguments().getInt("objectId")
            ownerId = requireArguments().getInt("ownerId")
            isOwner = requireArguments().getInt("isOwner")
            total = requireArguments().getInt("total")
            isAdmin = requireArguments().getInt("isAdmin")
            isEmcee = requireArguments().getInt("isEmcee")
            entryType = requireArguments().getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A page that is off-screen waits for setUserVisibleHint or onHiddenChanged to build it,
        // and the isInitRoot check in those handlers stops a second build.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visibility change that arrives before the view exists is dropped, because onCreateView
        // covers that case.
        if (!isInitView()) return
        //初始化关联布局
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        //初始化关联布局
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun getLayoutId(): Int = R.layout.chat_room_fragment_paihangbang_zhouxing_new

    override fun initView(mView: View) {
        // The status bar margin applies only when objectId is 0 or less; with a positive room id,
        // as the room leaderboard passes, the spacer keeps the margin from its layout.
        if (objectId <= 0) {
            viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_paihangbang_zhouxing), 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        }
        // total is 0 unless the caller passes it, so when embedded in the room leaderboard the
        // header reads (0).
        setTitleTipText(total)

    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    fun setTitleTipText(total:Int){
        // Writes the count in brackets; for example, 25 becomes (25).
        getMView().findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text_zhouxing).text = "(${total})"
    }

    /**
     * Both fields are assigned only in initViewpager: mFragment2 holds the charm list (type 0) and
     * mFragment holds the contribution list (type 1). Reading either one before initData runs
     * throws, because they are lateinit.
     */
    private lateinit var mFragment : PaihangbangListZhouxingNew
    private lateinit var mFragment2 : PaihangbangListZhouxingNew

    private fun initViewpager() {
        mList.clear()

        // Titles pair with pages by index, and they also supply the text of each custom tab in the
        // loop below.
        val list: ArrayList<String> = ArrayList()
        list.add("魅力榜")
        list.add("贡献榜")

        //魅力榜列表
        mFragment2 = PaihangbangListZhouxingNew.newInstance(objectId, 0,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment2)

        //贡献榜列表
        mFragment = PaihangbangListZhouxingNew.newInstance(objectId, 1,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment)

        // Setting the limit to the page count (2) keeps both lists alive while switching tabs.
        getMView().findViewById<ViewPager>(R.id.viewpager_zhouxing).offscreenPageLimit = mList.size

        //创建适配器
        mAdapter = FragmentAdapter(childFragmentManager, mList, list)

        getMView().findViewById<ViewPager>(R.id.viewpager_zhouxing).adapter = mAdapter
        getMView().findViewById<XTabLayout>(R.id.tab_layout_duobao_zhouxing).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager_zhouxing))
        // setupWithViewPager has just created one tab per adapter page, and this loop gives each
        // of those tabs a custom view.
        for (i in mList.indices) {
            // If a tab is missing, the return ends the whole loop, so that tab and every later tab
            // keep their default views.
            getMView().findViewById<XTabLayout>(R.id.tab_layout_duobao_zhouxing).getTabAt(i)?: return
            // The view is inflated without a parent; the next line attaches it to the tab as its
            // custom view.
            val view = LayoutInflater.from(getMContext()).inflate(R.layout.main_item_tab_zhouxing_text, null)
            getMView().findViewById<XTabLayout>(R.id.tab_layout_duobao_zhouxing).getTabAt(i)?.customView = view
            // Styles the tab text by selection: the background and bold weight follow the selected
            // state, with corner_big_white_alpha50 as the selected image and 0 as the normal
            // image.
            view.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_white_alpha50)
            view.findViewById<TextViewApp>(R.id.tab_text).setImgResourceNormal(0)
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = list[i]
            // Only the first tab starts out selected, which matches the pager's initial page 0.
            view.isSelected = i == 0
        }
    }
}
