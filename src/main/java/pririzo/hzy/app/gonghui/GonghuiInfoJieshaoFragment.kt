/*
 * Shows one guild's profile page: header, name, number, member count, creation time, leader and
 * intro, plus a horizontal strip of members. Loading starts in initData or retry, which calls
 * requestData; only a successful info response goes on to requestPersonList, so the two requests
 * always run in sequence and never in parallel. The info response also stores gonghuiUserId and
 * isAdmin, which the "all members" click passes on. Member pages build up in mListPerson, and the
 * adapter created in initView reads that same list, so the list must only change through the list
 * initViewData overload.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * 工会主界面  简介
 */
class GonghuiInfoJieshaoFragment : BaseFragment(){
    private var objectId: Int = 0
    private var entryType: Int = 0
    /**
     * Stays 0 until the first info response arrives, so a click on the members layout before then
     * passes 0.
     */
    private var gonghuiUserId: Int = 0     //会长id
    private var isAdmin: Int = 0                //是否是管理员
    //--------附属--------
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    override fun getEmptyLayout(): View?{
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance
            // gets objectId 0.
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until the view is created, because initRootLayout needs it.
        if (!isInitView()) return
        //用户可见
        if (isUserVisible() &&
            //根布局没有初始化
            !isInitRoot()
        ) initRootLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Same lazy-init check as setUserVisibleHint, for fragments shown and hidden by a
        // transaction rather than by a pager, so the root is built once, when it first becomes
        // visible.
        if (isUserVisible() &&
            !isInitRoot()
        ) {
            initRootLayout()
        }
    }
    override fun initView(mView: View)  {
        // Adds the status bar height as a top margin so the header sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("公会信息")

        //列表
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false, false)
        val recyclerViewBaoxiang =  mView.findViewById<RecyclerView>(R.id.recycler_view_chengyuan)
        mAdapterPerson = initMainPersonRecyclerAdapter(recyclerViewBaoxiang, mListPerson)
        //下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        // Both listeners end in requestData; its isFirst argument is not read there, so load-more
        // also reloads the info and then page 1 of the members.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        //展开查看全部成员
        mView.findViewById<LinearLayout>(R.id.jiazu_chengyuan_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Passes objectId together with gonghuiUserId and isAdmin as they stand after the
            // latest info response.
            ViewPagerActivity.newInstance(
                mContext,
                42,
                objectId,
                gonghuiUserId,
                "",
                0,
                isAdmin
            )
        }
    }

    /**
     * Both entry points call requestData with its default isFirst of true.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    /**
     * 公会主页信息  （成员列表与工会信息请求一起）
     * @param  isFirst  true刷新  false加载更多
     */
    private fun requestData(   isFirst : Boolean=true  )
    {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().gonghuiInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext){
                override fun next(t: BaseResponse<DataInfoBean>)
                {
                    //请求成功通用处理
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoJieshaoFragment, mView.findViewById(R.id.srl))
                    //初始化数据
                    val data = t.data
                    // The member list is requested even when data is null, but only after a
                    // successful info response; if the info call fails, the members are not
                    // loaded.
                    if (data != null) initViewData(data)
                    //请求成员列表
                    requestPersonList(true)
                }
                override fun error(errorInfo: String) {
                    //请求失败通用处理
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoJieshaoFragment,errorInfo,mView.findViewById(R.id.srl))
                }
            }

        )
    }
    private fun  initViewData( info : DataInfoBean  )
    {
        // Also used by the members click in initView, so it is refreshed on every successful
        // reload.
        gonghuiUserId=info.userId//会长id
        isAdmin=info.isAdmin//是否是管理员
        mView.findViewById<TextViewApp>(R.id.name_text_gonghui).setText( info.guildName )
        // Tapping this label copies the bare guildNumber, without the label prefix, to the
        // clipboard.
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setText( "公会ID："+info.guildNumber )
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext,info.guildNumber,"已复制")
        }
        // The member count appears in two labels, one in each of two formats.
        mView.findViewById<TextViewApp>(R.id.jiazuchengyuan_text).setText("公会成员("+info.memberNumber+")")
        mView.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).setText("成员："+info.memberNumber+"人")
        mView. findViewById<TextViewApp>(R.id.time_tip_text_gonghui).setText( "创建时间："+info.createTime )
        mView. findViewById<TextViewApp>(R.id.name_text_huizhang).setText( info.guildLeaderUserInfo.nickname    )
        //用户头像
        val headerIconImg = mView.findViewById<CircleImageView>(R.id.header_icon_img_huizhang)
        // If the leader's headIcon cannot be shown, morentouxiang is the fallback drawable.
        setCircleImageUrl(headerIconImg, info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)

        val headerIconImgG = mView.findViewById<CircleImageView>(R.id.header_icon_img_gonghui)
        headerIconImgG.setImageURLRound(info.headIcon,  AppUtil.dp2px(10f))

        // A null or empty intro shows a fixed placeholder text instead of a blank field.
        mView. findViewById<TextViewApp>(R.id.content_text).setText( info.intro.isNullOrEmpty().let { if (it) "未填写" else info.intro    } )
        mView.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, info.guildLeaderUserInfo.userId)
        }
    }
    /**
     * 公会人员列表数据
     * @param  isFirst  true刷新  false加载更多
     */
    private fun requestPersonList(   isFirst : Boolean=true  )
    {
        // Page numbering starts at 1; pageNum only advances in the list overload of initViewData,
        // after a page succeeds.
        if (isFirst) pageNum=1
        // An empty keyWord is sent as null rather than an empty string; each page asks for 10
        // members.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().gonghuiPersonList(objectId, keyWord.isEmpty().let { if (it) null else keyWord },pageNum, 10),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    //请求成功通用处理
                    BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoJieshaoFragment, null, 1)
                    //初始化数据
                    val data = t.data
                    // A missing total is turned into 0; a null data list leaves both pageNum and
                    // the list unchanged.
                    if (data != null) initViewData(isFirst , t.total ?: 0  ,data)
                }
                override fun error(errorInfo: String) {
                    //请求失败通用处理
                    BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoJieshaoFragment,errorInfo, null, 1)
                }
            }

        )
    }
    /**
     * This overload is for member pages and sits beside the info overload of the same name.
     */
    private fun  initViewData(  isFirst : Boolean , totlaSize :Int , list : ArrayList<PersonInfoBean> )
    {
        // pageNum is incremented before the list is merged; for example, page 1 loads and pageNum
        // becomes 2 for the next request.
        pageNum++
        //刷新，清除集合数据
        if (isFirst) mListPerson.clear()
        val oldSize = mListPerson.size
        mListPerson.addAll(list)
        // A refresh redraws the whole list. An appended page reports only the new range: with 10
        // old items and 10 new ones, positions 10 to 19 are inserted.
        if (isFirst) mAdapterPerson?.notifyDataSetChanged()
        else mAdapterPerson?.notifyItemRangeInserted(oldSize, list.size)
    }

    /**
     * This is the same list instance the adapter holds, so clear and addAll here change what the
     * adapter shows.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * 初始化公会成员列表
     */
    private fun  initMainPersonRecyclerAdapter(recyclerView : RecyclerView, list : ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // The strip lives inside a NestedScrollView, so its own nested scrolling is turned off.
        // With clipToPadding false, items can scroll into the 10dp side padding instead of being
        // cut off at it.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(AppUtil.dp2px(10f), 0, AppUtil.dp2px(10f), 0)
        val verticalSpace = AppUtil.dp2px(8f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_gonghui_chengyuan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    val headerIconImg = itemView. findViewById<CircleImageView>(R.id.header_icon_img_fensi)
                    headerIconImg.setImageURLRound(bean.headIcon)
                    itemView. findViewById<TextViewApp>(R.id.name_text_fensi).setText( bean.nickname     )
                    // The leader badge shows for any non-zero isGuildLeader. The admin badge shows
                    // only for admins who are not the leader, so at most one badge is visible per
                    // member.
                    itemView. findViewById<ImageView>(R.id.huizhang_tip_img_chengyuan).visibility=if (bean.isGuildLeader!=0)View.VISIBLE else View.GONE
                    itemView. findViewById<ImageView>(R.id.fuhuizhang_tip_img_chengyuan).visibility=if (bean.isAdmin!=0&&bean.isGuildLeader==0)View.VISIBLE else View.GONE
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // The bean is looked up by position in the shared list and opens that member's
                // user page.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        //默认是LinearLayoutManager.VERTICAL  垂直布局，horizontal 水平
        linearLayoutManager.orientation =LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager

        val animator = recyclerView.itemAnimator
        if (animator != null) {
            //修复闪烁问题
            animator.changeDuration = 0
        }
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_jieshao
    }

    companion object {
        /**
         * Writes the same two keys that onCreate reads; entryType defaults to 0.
         */
        fun newInstance(objectId: Int,entryType: Int = 0): GonghuiInfoJieshaoFragment {

            val fragment = GonghuiInfoJieshaoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }


}
