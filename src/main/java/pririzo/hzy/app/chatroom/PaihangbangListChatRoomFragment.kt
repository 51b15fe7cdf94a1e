/*
 * Shows a ranking list inside a chat room for one target id, split into a three-slot podium for
 * the first three entries and a scrolling list for the rest. newInstance packs the arguments that
 * onCreate reads back, and the root layout is built only once the fragment is visible. initView
 * wires three period tabs (day, week, month) whose selected state is what getDateRequestType
 * reads, and every tab switch, retry tap or initial load calls requestData. requestData fetches
 * the list for objectId, period and entryType, moves the first three entries of a first page into
 * the podium views, and passes the rest to initViewData. initViewData fills mList, the same list
 * object the adapter from initMainRecyclerAdapter renders, and updates pageNum and lastPage, while
 * setAppbarHeight sizes the toolbar placeholder when there are few or no rows.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

//聊天室内的榜单列表
class PaihangbangListChatRoomFragment: BaseFragment() {

    /**
     * The entry type values are sent unchanged as the third argument of the ranking request, and
     * isFromTuhao compares against them.
     */
    companion object {
        const val ENTRY_TYPE_MEILI = 0 //魅力(默认为魅力)
        const val ENTRY_TYPE_GONGXIAN = 1 //贡献

        //entryType入口类型，0=魅力，1=土豪，
        //objectId目标用户id
        //marginTop为列表顶部的高度
        fun newInstance(objectId: Int, entryType: Int = ENTRY_TYPE_MEILI, isOwner: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0, ownerId: Int = 0): PaihangbangListChatRoomFragment {
            // Every argument is stored under a string key that onCreate reads back by the same
            // name, so a renamed key here must be renamed there too.
            val fragment = PaihangbangListChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            // marginTop is always 160dp converted to pixels and does not depend on any parameter;
            // initView uses the same 160dp for the loading view margin.
            bundle.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts true and is set false in onResume, but only after the root layout has been
     * initialized.
     */
    private var isFirstResume = true
    private var objectId = 0 //目标用户id，用于请求接口
    private var isOwner = 0 //当前用户是否是聊天室拥有者：0不是、1是
    private var ownerId = 0 //聊天室的拥有者id
    private var isAdmin = 0  //当前用户是否是管理员：0不是、1是
    private var isEmcee = 0 //当前用户是否是主播：0不是、1是
    private var entryType = 0 //入口类型，0=魅力，1=土豪

    /**
     * Filled only by the sticky event handler eventInfo, so it stays null until a
     * ChatRoomInfoEvent has been posted.
     */
    private var chatRoomInfo: DataInfoBean? = null //聊天室信息

    override fun getLayoutId(): Int { return R.layout.chat_room_fragment_paihangbang_list }  //布局文件id

    /**
     * The empty and loading states are hosted in root_layout; initView pushes the loading content
     * 160dp down inside it.
     */
    override fun getEmptyLayout(): View? { return mView.findViewById<LinearLayout>(R.id.root_layout) }//空布局所在的根布局

    /**
     * If arguments are null, every field keeps 0, which means charm entry type and no owner, admin
     * or emcee role.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")
        }
    }

    //是否是从土豪进入
    private fun isFromTuhao(): Boolean {
        // True only for entryType 1; any other value, including an unknown one, counts as charm.
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    //变为可见且根布局未初始化时初始化根布局
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) initRootLayout()
        }
    }

    /**
     * The base class creates mView; if the fragment is already visible at creation the root is
     * built now, otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //判断可见性
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * sticky = true means a ChatRoomInfoEvent posted before this fragment registered is still
     * delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onPause() {
        super.onPause()
        // Sticky events are removed only when the host activity is finishing, so the kept
        // ChatRoomInfoEvent is not delivered to subscribers after this screen closes.
        if (activity?.isFinishing == true) {
            EventBusUtil.removeAllSticky()
        }
    }

    /**
     * The recycler is bound to mList first, then the day tab is made the default selection and the
     * podium is hidden until a first page arrives.
     */
    override fun initView(mView: View) {
        //设置loadingView的上边距
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(160f))

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<LinearLayout>(R.id.bangdan_tip_layout).viewSetLayoutParamsMarginFrame(0, AppUtil.dp2px(16f), 0, 0)

        // Tab selection state is the request parameter read by getDateRequestType. The selected
        // tab gets the white semi-transparent background and the others get none; text stays white
        // in every state.
        mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
        mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener {
            // Tapping the tab that is already selected returns early, so no duplicate request is
            // sent.
            if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            // The selection is changed before requestData because getDateRequestType reads it
            // while building the request; the list then restarts from page one.
            showDialogLoading(true)
            requestData(true)
        }
        mView.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            showDialogLoading(true)
            requestData(true)
        }
        mView.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
            mView.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(mView.resources.getColor(R.color.white))
            mView.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(mView.resources.getColor(R.color.white))
            showDialogLoading(true)
            requestData(true)
        }
        // All three podium slots start hidden; requestData shows only the slots that have an
        // entry.
        mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = View.GONE
        mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = View.GONE
        // The no-data text also acts as a retry button, and isFastClick drops rapid repeated taps.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showDialogLoading(true)
            requestData(true)
        }
    }

    /**
     * Day is checked first, then week; if neither tab is selected the result is 3. For example,
     * with only the month tab selected, both checks fail and 3 is returned.
     */
    private fun getDateRequestType(): Int { //1=日榜，2=周榜，3=月榜
        return if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            1
        } else {
            if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                2
            } else {
                3
            }
        }
    }

    /**
     * The first load uses the empty-layout loading view rather than the dialog, then requests page
     * one through the default isFirst = true.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Before the root is initialized, a resume leaves isFirstResume unchanged.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // The reload runs only when mContext.isNoLoginToLogin() returns true; otherwise retry does
        // nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    //设置toolbar占位的高度
    fun setAppbarHeight(isSetToolBarHeight: Boolean) {
        // Does nothing until the root is initialized, because the views it sizes are not set up
        // before then.
        if (!isInitRoot()) return
        if (isSetToolBarHeight) {
            //设置为bg_tip_layout的高度
            var imgHeight = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).height
            if (imgHeight <= 0) {
                mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measure(0,0)
                imgHeight = mView.findViewById<FrameLayout>(R.id.bg_tip_layout).measuredHeight
            }
            mView.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
        } else {
            //设置为0
            mView.findViewById<MyToolbar>(R.id.toolbar).viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }
    }

    //isFirst，是否是第一页
    fun requestData(isFirst: Boolean = true) {
        // pageNum goes back to 1 only for a first-page load; initViewData increments it after each
        // successful response.
        if (isFirst) {
            //第一页重置当前请求页页码为1
            pageNum = 1
        }
        // Hidden before every request; next or error shows it again when the result is empty or
        // failed.
        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().bangdanList(objectId, getDateRequestType(), entryType),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        // Returns when the fragment is detached, because the views and mContext
                        // can no longer be used.
                        if (activity == null || !isAdded) return

                        BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListChatRoomFragment, null)
                        val data = t.data
                        // Null and empty data take the same path. The no-data text and full
                        // placeholder appear only for a first page or when no rows are shown yet,
                        // so an empty later page leaves the current rows in place.
                        if (data.isNullOrEmpty()) {
                            if (isFirst || mList.isEmpty()) {
                                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).text = "暂无榜单"
                                mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE
                                setAppbarHeight(true)
                            }
                        } else {
                            mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.GONE
                            //数据不超过6个时设置toolbar占位高度
                            setAppbarHeight(data.size <= 6)
                        }
                        // Null data skips both the podium update and initViewData, so pageNum,
                        // lastPage and the podium keep their previous values.
                        if (data != null) {
                            //金银铜
                            if (isFirst) {
                                var jinpaiBean: PersonInfoBean? = null
                                var yinpaiBean: PersonInfoBean? = null
                                var tongpaiBean: PersonInfoBean? = null
                                //逆序遍历，取出前三名
                                for (i in data.size - 1 downTo 0) {
                                    val personInfoBean = data[i]
                                    if (i == 0) {
                                        jinpaiBean = personInfoBean
                                        data.removeAt(i)
                                    } else if (i == 1) {
                                        yinpaiBean = personInfoBean
                                        data.removeAt(i)
                                    } else if (i == 2) {
                                        tongpaiBean = personInfoBean
                                        data.removeAt(i)
                                    }
                                }

                                // A slot is shown only when its entry exists; with 2 entries, the
                                // gold and silver slots appear and the bronze slot is hidden.
                                mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = if (jinpaiBean != null) View.VISIBLE else View.GONE
                                jinpaiBean?.let { jinpai ->
                                    mView.findViewById<FrameLayout>(R.id.jinpai_tip_layout).setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener

                                        // Opens the profile of this entry's userId; the captured
                                        // bean is replaced on the next first-page load because the
                                        // listener is set again.
                                        UserInfoActivity.newInstance(mContext, jinpai.userId)
                                    }
                                    // The avatar has 8dp rounded corners and falls back to the
                                    // default avatar drawable.
                                    mView.findViewById<CircleImageView>(R.id.jinpai_tip_img).setImageURLRound(jinpai.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                                    mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).text = jinpai.nickname
                                    // The colored-nickname value is applied when present;
                                    // otherwise the color is set back to white so a previous
                                    // entry's color does not stay on the reused view.
                                    if (jinpai.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(mContext, jinpai.useInColorNickName!!.colorValue, mView.findViewById(R.id.jinpai_tip_text), R.color.white)
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.jinpai_tip_text).setTextColor(resources.getColor(R.color.white))
                                    }
                                    // The noble icon is hidden when currentIcoUrl is null or
                                    // empty; the URL is still passed to the image loader either
                                    // way.
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).visibility = if (jinpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_jinpai).setImageURL(jinpai.currentIcoUrl)
                                    // charmValue is shown for both entry types, formatted with
                                    // formatPrice.
                                    mView.findViewById<TextViewApp>(R.id.jinpai_meili_tip_text).text = AppUtil.formatPrice(jinpai.charmValue)
                                }

                                // Same handling as gold for second place: visibility, profile
                                // click, avatar, nickname color, noble icon and formatted charm
                                // value.
                                mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = if (yinpaiBean != null) View.VISIBLE else View.GONE
                                yinpaiBean?.let { yinpai ->
                                    mView.findViewById<FrameLayout>(R.id.yinpai_tip_layout).setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener

                                        UserInfoActivity.newInstance(mContext, yinpai.userId)
                                    }
                                    mView.findViewById<CircleImageView>(R.id.yinpai_tip_img).setImageURLRound(yinpai.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                                    mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).text = yinpai.nickname
                                    if (yinpai.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(mContext, yinpai.useInColorNickName!!.colorValue, mView.findViewById(R.id.yinpai_tip_text), R.color.white)
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.yinpai_tip_text).setTextColor(resources.getColor(R.color.white))
                                    }
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).visibility = if (yinpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_yinpai).setImageURL(yinpai.currentIcoUrl)
                                    mView.findViewById<TextViewApp>(R.id.yinpai_meili_tip_text).text = AppUtil.formatPrice(yinpai.charmValue)
                                }

                                // Same handling as gold for third place; with fewer than 3 entries
                                // this slot stays hidden.
                                mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = if (tongpaiBean != null) View.VISIBLE else View.GONE
                                tongpaiBean?.let { tongpai ->
                                    mView.findViewById<FrameLayout>(R.id.tongpai_tip_layout).setOnClickListener {
                                        if (AppUtil.isFastClick()) return@setOnClickListener

                                        UserInfoActivity.newInstance(mContext, tongpai.userId)
                                    }
                                    mView.findViewById<CircleImageView>(R.id.tongpai_tip_img).setImageURLRound(tongpai.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
                                    mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).text = tongpai.nickname
                                    if (tongpai.useInColorNickName != null) {
                                        AppUtil.setNichengYanse(mContext, tongpai.useInColorNickName!!.colorValue, mView.findViewById(R.id.tongpai_tip_text), R.color.white)
                                    } else {
                                        mView.findViewById<TextViewApp>(R.id.tongpai_tip_text).setTextColor(resources.getColor(R.color.white))
                                    }
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).visibility = if (tongpai.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                                    mView.findViewById<ImageView>(R.id.juewei_tip_img_tongpai).setImageURL(tongpai.currentIcoUrl)
                                    mView.findViewById<TextViewApp>(R.id.tongpai_meili_tip_text).text = AppUtil.formatPrice(tongpai.charmValue)
                                }
                            }
                            // On a first page, data no longer contains the podium entries; later
                            // pages are appended whole.
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // On failure the placeholder takes the full background height and the
                        // error text is shown, or the default "暂无榜单" text when errorInfo is null.
                        // The list rows already shown are not cleared.
                        setAppbarHeight(true)
                        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).text = errorInfo ?: "暂无榜单"
                        mView.findViewById<TextViewApp>(R.id.no_data_text_bangdan).visibility = View.VISIBLE

                        BaseRequestUtil.errorInfoCommon(mContext,this@PaihangbangListChatRoomFragment, errorInfo, null)
                    }
                }
        )
    }

    /**
     * Assigned in initView; the nullable type lets the notify calls in initViewData be skipped if
     * it was never set.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * This same instance is passed to the adapter, so changing it and then calling a notify method
     * is what updates the screen. It never holds the three podium entries.
     */
    private val mList = ArrayList<PersonInfoBean>()

    //请求成功后刷新页面
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        //表示当前请求页数加1,下次请求会使用最新请求页数
        pageNum++
        //第一页先清空当前数据集
        if (isFirst) {
            // Clearing happens only for a first page, so a tab switch replaces old rows and later
            // pages add to them.
            mList.clear()
        }
        //记录添加之前的位置
        val positionStart = mList.size
        //设置新的数据集
        mList.addAll(data)
        // The first page replaces the whole set. Later pages announce only the rows added from
        // positionStart, which was read before addAll. lastPage is set below and allows more
        // loading only while the list is non-empty, the list plus the three podium entries is
        // shorter than total, and this page brought items.
        if (isFirst) {
            // Worked lastPage example: with total 20 and 10 rows after this page, 10 + 3 = 13 is
            // below 20, so loading more stays allowed. At 17 rows, 17 + 3 = 20 is not below 20, so
            // lastPage becomes true.
            mAdapter?.notifyDataSetChanged()
        } else {
            //不是第一页
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }
        //设置是否能加载更多
        lastPage = !(mList.isNotEmpty() && mList.size + 3 < total && data.isNotEmpty())
    }


    //初始化列表
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        // With clipToPadding off, the 8dp top and bottom padding scrolls with the content instead
        // of clipping rows at the edges.
        recyclerView.clipToPadding = false
        //上下padding
        val padding = AppUtil.dp2px(8f)
        //设置是否允许item内部滚动
        recyclerView.isNestedScrollingEnabled = true //false, 就是不准子View滚动
        //设置padding
        recyclerView.setPadding(0, padding, 0, padding)

        val topPading = AppUtil.dp2px(8f)
        // The adapter reads rows straight from the list passed in, which is mList, so positions
        // here are mList indices.
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list, list) {

            // Each row is wrapped in MainViewHolder, and initView only fills holders of that type.
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {

                return MainViewHolder(view)
            }

            //item附加到窗口时调用
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                // adapterPosition can be -1 when a row is not bound to a current position, so the
                // bounds check guards the list access.
                if (holder is MainViewHolder) {
                    val layoutPosition = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + layoutPosition, "onViewAttachedToWindow")
                    if (layoutPosition >= 0 && layoutPosition < list.size) {
                        val itemBean = list[layoutPosition]
                    }
                }
            }

            //数据初始化，前三名不在列表中，序号从4开始
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val bean = list[position]

                    // Ranks 1 to 3 are on the podium, so list position 0 is shown as 4, position 1
                    // as 5, and so on.
                    val index = position + 4

                    itemView.findViewById<TextViewApp>(R.id.position_text).text = "$index"
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
                    // The noble icon is hidden when currentIcoUrl is null or empty, the same rule
                    // the podium uses.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (bean.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The online indicator is always hidden in this list, even though its text is
                    // set.
                    itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.nickname
                    // As on the podium, the color is reset to white when there is no colored
                    // nickname, so a recycled row does not keep a previous row's color.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(this@PaihangbangListChatRoomFragment.mContext, bean.useInColorNickName!!.colorValue, itemView.findViewById(R.id.title_text), R.color.white)
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.title_text).setTextColor(itemView.resources.getColor(R.color.white))
                    }

                    // The right-hand value is charmValue formatted with formatPrice, for both
                    // entry types.
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = AppUtil.formatPrice(bean.charmValue)
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // isFastClick drops rapid repeated taps so only one profile screen opens.
                if (AppUtil.isFastClick()) return

                // position indexes mList directly, so a tap on the row labeled 4 opens the user at
                // mList[0].
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        //值为0水平方向，1表示垂直方向
        layoutManager.orientation = RecyclerView.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        //设置布局管理器
        recyclerView.layoutManager = layoutManager
        //设置适配器
        recyclerView.adapter = mAdapter

        // The caller stores this return value in the mAdapter field, which initViewData notifies.
        return mAdapter
    }
}
