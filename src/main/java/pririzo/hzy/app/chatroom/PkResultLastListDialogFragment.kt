/*
 * Shows a bottom-anchored dialog with the result of a PK between two users and a paged, searchable
 * contribution ranking below it. newInstance packs objectId, pkId and isCancel into arguments,
 * onCreate reads them back, and onCreateView sets up the root layout and starts the first load
 * through initData. requestData(true) resets paging and fires two requests: the PK summary goes to
 * initViewDataInfo and the first ranking page goes to initViewData. Pull-to-refresh, load-more and
 * every search action all come back to requestData, and mList is the single backing list shared
 * with the RecyclerView adapter.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil

@SuppressLint("ValidFragment")
class PkResultLastListDialogFragment constructor() : BaseDialogFragment() {

    companion object {
        /**
         * Factory for the dialog; isCancel decides whether outside taps, the back key and the top
         * touch area can close it.
         */
        fun newInstance(objectId: Int, pkId: Int, isCancel: Boolean = true): PkResultLastListDialogFragment {
            val fragment = PkResultLastListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkId", pkId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Only ever assigned false here; while false, initData is allowed to start a load.
     */
    private var isSearch: Boolean = false//是否是搜索
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var objectId: Int = 0
    private var pkId: Int = 0
    private var isCancel: Boolean = true//是否可取消
    private var isFirstResume = true

    /**
     * Supplies content_info_layout to the base class as the container for empty and loading
     * states.
     */
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by an
     * adapter notify call.
     */
    private val mList = ArrayList<PersonInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets all three keys, so these reads get real values rather than
        // Bundle defaults.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
            pkId = getInt("pkId")
        }
    }

    /**
     * Builds the layout and loads data lazily, the first time the fragment becomes visible. It
     * only does this once the views exist and the root is not already initialised, so a repeated
     * visibility change never reloads.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView().not()) return
        if (isUserVisible().not() || isInitRoot()) return
        initRootLayout()
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // ADJUST_NOTHING on both the host window and the dialog window keeps the keyboard from
        // resizing or panning either one while the search box has focus.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initRootLayout()
        initData()

        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        // When isCancel is false, taps outside the dialog do nothing and the back key is swallowed
        // below.
        this@PkResultLastListDialogFragment.dialog?.setCanceledOnTouchOutside(isCancel)
        this@PkResultLastListDialogFragment.dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && isCancel.not()) {
                // Returning true consumes the back press, so a dialog that cannot be cancelled
                // stays open.
                true
            } else {
                false
            }
        }

        // Caps the list area at 600dp or the usable screen height, whichever is smaller; for
        // example, 600dp is 1800px at density 3, so on a 1500px screen the height is 1500.
        viewSetLayoutParamsWh(mView.findViewById<FrameLayout>(R.id.content_tip_layout_height),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(AppUtil.dp2px(600f), AppUtil.getRealFullScreenContentHeight()))

        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl),
                mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false)

        // A refresh reloads page 1 and the PK summary; load-more fetches only the next list page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        // Touching this area dismisses the dialog on ACTION_DOWN when it is cancellable. Returning
        // false leaves the event unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel)
                    dismiss()
            }
            false
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)

        //取消
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Blocks emoji and limits the search keyword to 50 characters.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))
        //搜索
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        //搜索
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(mContext, mView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        }
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Refreshes the delete icon on every edit. Once the text is cleared, the
                // unfiltered list reloads without waiting for a search action.
                setDrawable(mContext, mContext, mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, mView.findViewById<EditTextApp>(R.id.search_edit))
                insertHistory(mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
            false
        }
    }

    /**
     * Stores the keyword that requestData sends and restarts paging from page 1.
     */
    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    /**
     * 设置dialog高度，底部弹出
     */
    override fun onStart() {
        super.onStart()
        // Sets the window height twice. The first call uses the full content height, because the
        // root has not been measured yet. The posted call runs after layout and shrinks the dialog
        // to the root layout's measured height; without post, height would still read 0.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)

        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
        }
    }

    /**
     * Shows the empty-state loader and loads page 1 with both requests.
     */
    private fun initData() {
        if (isSearch.not()) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Ignored until the root layout exists. With no rows yet the empty-state loader is shown;
     * otherwise a dialog loader appears over the current list, and only when the fragment is
     * visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (isInitRoot().not()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible())
                showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * isFirst resets pageNum to 1 and also refreshes the PK summary. Load-more passes false and
     * reuses the pageNum that initViewData already advanced.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
            val observable1 = BaseRequestUtil.getHttpApi().getPKResultOuter(pkId)
            BaseRequestUtil.requestApiEntity(observable1, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Each callback checks that the fragment is still attached before touching
                    // mView, because a response can arrive after dismissal.
                    if (activity == null || isAdded.not()) return//解决：java.lang.IllegalStateException: Fragment not attached to an activity.
                    // Shared success handling that ends the refresh and load states on the
                    // SmartRefreshLayout.
                    BaseRequestUtil.nextInfoCommon(mContext, this@PkResultLastListDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    t.data?.apply {
                        initViewDataInfo(this)
                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || isAdded.not()) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@PkResultLastListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                }
            })
        }
        // Page size is 10. An empty keyword is sent as null, so a cleared search requests the
        // whole list.
        val observable = BaseRequestUtil.getHttpApi().pkGongxianListOuter(objectId, pkId, keyWord.ifEmpty { null }, pageNum, 10)
        BaseRequestUtil.requestApiList(observable, mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                if (activity == null || isAdded.not()) return//解决：java.lang.IllegalStateException: Fragment not attached to an activity.
                BaseRequestUtil.nextInfoCommon(mContext, this@PkResultLastListDialogFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.apply {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || isAdded.not()) return
                BaseRequestUtil.errorInfoCommon(mContext, this@PkResultLastListDialogFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * The left side belongs to userInfoOne only when that user is the signed-in user; otherwise
     * userInfoTwo goes on the left. The title names whoever is on the left.
     */
    private fun initViewDataInfo(info: DataInfoBean) {
        val isOne = info.userInfoOne.userId == getUserId(mContext)
        if (isOne) {
            //贡献榜
            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = info.userInfoOne.nickname + "的PK贡献榜"
            //左
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(info.userInfoOne.headIcon)
            // The streak labels stay hidden on both sides; the fixed streak text set below is
            // never shown.
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_left).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.name_text_left).text = info.userInfoOne.nickname
            //右
            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(info.userInfoTwo.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).text = "连胜:8场"
            mView.findViewById<TextViewApp>(R.id.name_text_right).text = info.userInfoTwo.nickname
        } else {
            //贡献榜
            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = info.userInfoTwo.nickname + "的PK贡献榜"
            //左
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(info.userInfoTwo.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_left).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.name_text_left).text = info.userInfoTwo.nickname
            //右
            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(info.userInfoOne.headIcon)
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).visibility = View.INVISIBLE
            mView.findViewById<TextViewApp>(R.id.liansheng_tip_text_right).text = "连胜:8场"
            mView.findViewById<TextViewApp>(R.id.name_text_right).text = info.userInfoOne.nickname
        }
        // The scores are swapped along with the sides, so userOneVal always means the left-hand
        // score from here on.
        val userOneVal = if (isOne) info.userOneVal else info.userTwoVal
        val userTwoVal = if (isOne) info.userTwoVal else info.userOneVal
        // A tie counts as a left-side win, because the comparison is >=.
        if (userOneVal >= userTwoVal) {
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_left).setBackgroundResource(R.drawable.circle_pk_success_tip_bg)
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_right).setBackgroundResource(R.drawable.circle_pk_shibai_tip_bg)
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_left).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_right).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_right).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_right).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_right).visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_left).setBackgroundResource(R.drawable.circle_pk_shibai_tip_bg)
            mView.findViewById<View>(R.id.zhibo_tip_circle_view_right).setBackgroundResource(R.drawable.circle_pk_success_tip_bg)
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_left).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_left).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_left).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.chenggong_tip_img_right).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.shibai_tip_img_right).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.chenggong_tip_text_right).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.shibai_tip_text_right).visibility = View.GONE
        }
        // Both scores are shown through formatPrice.
        mView.findViewById<TextViewApp>(R.id.pk_jindu_text_left).text = AppUtil.formatPrice(userOneVal)
        mView.findViewById<TextViewApp>(R.id.pk_jindu_text_right).text = AppUtil.formatPrice(userTwoVal)
        var layoutParams = mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            // Each bar's weight is its score, with a floor of 2 so a zero score still shows a
            // sliver. For example, scores 0 and 10 give weights 2 and 10, and the left bar fills
            // 2/12 of the width.
            layoutParams.weight = Math.max(2.0, userOneVal).toFloat()
        }
        // Setting layoutParams again is needed for the changed weight to trigger a relayout.
        mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_left).layoutParams = layoutParams

        layoutParams = mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.weight = Math.max(2.0, userTwoVal).toFloat()
        }
        mView.findViewById<FrameLayout>(R.id.pk_jindu_layout_right).layoutParams = layoutParams
    }

    /**
     * pageNum advances on every successful page, so the next load-more asks for the following
     * page.
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst) mList.clear()//下拉刷新
        val nowSize = mList.size
        mList.addAll(data)
        // Appended pages get a range insert at the old size; for example, 10 existing rows plus 10
        // new rows notify positions 10 to 19.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(nowSize, data.size)

        // The no-contribution hint depends on the whole list, not the last page.
        if (mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_gongxian_tip_text).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_gongxian_tip_text).visibility = View.GONE
        }
        // Paging ends when the list is empty, the total is reached, or a page comes back empty.
        // With total 25 and 10 per page, the third page brings the size to 25 and disables
        // load-more.
        setLastPage(mList.isEmpty() || mList.size >= total || data.isEmpty())
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(isLastPage().not())
    }

    /**
     * 初始化主列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turns off nested scrolling so the list scrolls as part of the enclosing
        // NestedScrollView.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // Binds rows from the list passed in, which is the same instance as mList.
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_person_all_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val beanInfo = list[position]
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).text = (position + 1).toString()
                    // Positions 0, 1 and 2 show the medal images paiming_1 to paiming_3. Later
                    // positions hide the image and show the number text instead, for example "4"
                    // at position 3.
                    itemView.findViewById<ImageView>(R.id.position_tip_img).setImageResource(if (position == 0) R.drawable.paiming_1 else if (position == 1) R.drawable.paiming_2 else R.drawable.paiming_3)
                    itemView.findViewById<TextViewApp>(R.id.position_tip_text).visibility = if (position > 2) View.VISIBLE else View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.position_tip_img).visibility = if (position > 2) View.INVISIBLE else View.VISIBLE
                    //头像
                    itemView.findViewById<CircleImageView>(R.id.head_img_tuijian).setCircleImageUrl(beanInfo.userInfo.headIcon)
                    //名字
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).text = beanInfo.userInfo.nickname
                    // Selected state follows sex != 0, so the name's state-based styling switches
                    // by this value.
                    itemView.findViewById<TextViewApp>(R.id.name_text_tuijian).isSelected = beanInfo.userInfo.sex != 0
                    //爵位是否设置
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (beanInfo.userInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE//设置爵位
                    // The title icon is hidden when its URL is null or empty, but setImageURL is
                    // still called either way.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(beanInfo.userInfo.currentIcoUrl, 0)//设置爵位

                    // val is converted to Double for formatPrice.
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text_list).text = AppUtil.formatPrice(beanInfo.`val`.toDouble())
                    //粉丝团
                    val vermicelliLightBoardInfo = beanInfo.userInfo.vermicelliLightBoardInfo
                    // The fan badge appears only when the info exists and isUse is non-zero; in
                    // any other case it is hidden, so a recycled row never keeps an old badge.
                    if (vermicelliLightBoardInfo != null && vermicelliLightBoardInfo.isUse != 0) {
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(ModuleUtil.getGradeBgRes(vermicelliLightBoardInfo.lightBoardGrade))
                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = vermicelliLightBoardInfo.lightBoardGrade.toString()
                        itemView.findViewById<TextViewApp>(R.id.name_tip_text_fst).text = vermicelliLightBoardInfo.lightBoardName
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                    }

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clicks are debounced; an accepted click opens the tapped user's profile.
                if (AppUtil.isFastClick()) return
                val beanInfo = list[position]
                //用户信息
                UserInfoActivity.newInstance(mContext, beanInfo.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Draws a gray divider between rows, inset on both sides, with no line after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1).build())
        // A zero change duration stops rows from cross-fading when they are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    //删除
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        // Shows a confirm dialog, and requestDeleteData runs only if the user confirms.
        val dialogFragment =  AppTipDialogFragment.newInstance("确定设为主持人吗?")
        dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        })
        dialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
    }

    /**
     * The layout inflated by the base class, which provides every view ID used above.
     */
    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_pk_result_last_list

    override fun onDestroyAct() {
    }
}
