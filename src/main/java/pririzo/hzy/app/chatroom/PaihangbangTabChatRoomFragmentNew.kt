/*
 * Shows the room leaderboard as a tabbed pager of three child pages: two list pages for charm and
 * contribution, and one weekly star page. newInstance packs the room and role values into the
 * arguments, and onCreate copies them into fields. Building the layout waits until the fragment is
 * visible, which can happen in onCreateView, setUserVisibleHint or onHiddenChanged. After that,
 * initView sets up the header and close button, and initData fills the pager and passes the room
 * and role values down to each child.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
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
class PaihangbangTabChatRoomFragmentNew : BaseFragment() {

    companion object{
        /*
        * objectId  房间ID
        * position 定位
        * total 总人数
        * entryType 进场类型
        * ownerId  主持人id
        * isOwner  是否为主持人
        * isAdmin  是否为管理员
        * isEmcee  是否在平台麦上
        * */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0
                            , ownerId:Int = 0,
                        total: Int = 0,position:Int=0):PaihangbangTabChatRoomFragmentNew{
            val fragment = PaihangbangTabChatRoomFragmentNew()
            val bundle = Bundle()
            // Each key must match a getInt call in onCreate; a key that is missing reads back as
            // 0, the same value as the defaults here.
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("total", total)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View = getMView().findViewById(R.id.root_layout)

    private var objectId = 0
    private var entryType = 0
    private var total = 0
    private var ownerId = 0
    private var isOwner = 0
    private var isAdmin = 0
    private var isEmcee = 0
    private var position = 0

    private var isFirstResume = true

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, as when the fragment is created without newInstance, every field
        // keeps its initial value of 0.
        if (arguments != null) {
            objectId = requireArguments().getInt("objectId")
            ownerId = requireArguments().getInt("ownerId")
            isOwner = requireArguments().getInt("isOwner")
            total = requireArguments().getInt("total")
            isAdmin = requireArguments().getInt("isAdmin")
            isEmcee = requireArguments().getInt("isEmcee")
            entryType = requireArguments().getInt("entryType")
            position = requireArguments().getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is built here only if the fragment is already visible; a page that is
        // off-screen waits for setUserVisibleHint or onHiddenChanged to build it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build into, so an early visibility change is
        // dropped and onCreateView handles that case; the isInitRoot check keeps the layout from
        // being built twice.
        if (!isInitView()) return
        //初始化关联布局
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This is the same guard as in setUserVisibleHint, applied when the fragment is shown or
        // hidden instead of paged.
        if (!isInitView()) return
        //初始化关联布局
        if (isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun getLayoutId(): Int = R.layout.chat_room_fragment_paihangbang_tab_new

    override fun initView(mView: View) {
        // Moves the header below the status bar by giving the spacer a top margin equal to the
        // status bar height.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_paihangbang), 0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        setTitleTipText(total)

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Rapid repeat taps are ignored, and closing only acts when the parent is a
            // BangdanListDialogFragment, which is then dismissed along with this page.
            if (AppUtil.isFastClick()) return@setOnClickListener
            parentFragment?.let {
                if (it is BangdanListDialogFragment) it.dismiss()
            }
        }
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
        // The method is public so the header count can be refreshed after creation; for example, a
        // total of 12 shows as (12).
        getMView().findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).text = "(${total})"
    }

    private fun initViewpager() {
        mList.clear()

        // Titles are matched to pages by index, so this order must stay in step with the order of
        // the mList.add calls below.
        val list: ArrayList<String> = ArrayList()
        list.add("魅力榜")
        list.add("贡献榜")
        list.add("周星榜")

        //魅力榜列表
        val mFragmentXianhua = PaihangbangListChatRoomFragmentNew.newInstance(objectId, 0,isOwner,isAdmin,isEmcee,ownerId)
        // The second newInstance argument picks the kind of list: 0 for this charm list and 1 for
        // the contribution list below.
        mList.add(mFragmentXianhua)

        //贡献榜列表
        val mFragmentTicket = PaihangbangListChatRoomFragmentNew.newInstance(objectId, 1,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragmentTicket)

        //周星榜列表
        val mFragmentTimeDefault = PaihangbangTabZhouxingFragmentNew.newInstance(objectId)
        // Only objectId is passed, so the weekly star page gets 0 for total, ownerId and every
        // role flag.
        mList.add(mFragmentTimeDefault)


        // Setting the limit to the page count (3) keeps every child page alive while swiping, so
        // no page is rebuilt when it comes back into view.
        getMView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        //创建适配器
        mAdapter = FragmentAdapter(childFragmentManager, mList, list)

        getMView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        getMView().findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager))
        // A position of 0 leaves the first page showing; 1 or 2 opens that page without a scroll
        // animation, and 3 or more is past the last index, so it is ignored.
        if (position != 0){
            if (position <= mList.size - 1){
                getMView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position,false)
            }
        }
    }
}
