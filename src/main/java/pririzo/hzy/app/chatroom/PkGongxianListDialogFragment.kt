/*
 * Shows a paged, searchable list of users ranked by their contribution to a PK, inside a dialog.
 * newInstance packs the arguments and onCreate reads them back. Both onCreateView and
 * setUserVisibleHint build the layout and call initData, which loads the first page. Refresh,
 * load-more, the search controls and clearing the search text all lead to requestData, which picks
 * one of three endpoints from isInner and is2v2. initViewData then merges each page into mList,
 * advances pageNum and turns load-more on or off. mList is shared with the adapter built in
 * initMainRecyclerAdapter, and tapping a row opens that user's profile.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_pk_gongxian_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_gongxian_person_all_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.ModuleUtil

/**
 *【PK贡献榜列表弹窗】
 */
class PkGongxianListDialogFragment : BaseDialogFragment() {

    /**
     * objectId is sent only to the two outer endpoints, while pkId is sent to all three.
     */
    private var objectId = 0
    private var pkId = 0
    private var hostUserId=0

    /**
     * When false, touches outside the dialog, the back key and taps on the blank area above the
     * list all leave the dialog open.
     */
    private var isCancel: Boolean = true
    /**
     * isInner is checked first, so is2v2 only matters when isInner is false.
     */
    private var isInner: Boolean = true
    private var is2v2 :Boolean=false

    private var isFirstResume: Boolean = true
    /**
     * While this is true, initData skips its first request; requestSearchData sets it back to
     * false before loading.
     */
    private var isSearch: Boolean = false

    /**
     * The adapter holds this same list object, so every change to it must be followed by a notify
     * call, as initViewData does.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        /**
         *【Fragment对外接口，方便赋值】
         */
        fun newInstance(
                objectId: Int,
                pkId: Int,
                isInner:Boolean,
                hostUserId:Int,
                isCancel: Boolean = true,
                is2v2:Boolean=false
        ): PkGongxianListDialogFragment {
            // The values travel in the arguments Bundle so they can be restored if the fragment is
            // recreated; onCreate reads them back under the same keys.
            val fragment = PkGongxianListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkId", pkId)
            bundle.putInt("hostUserId", hostUserId)
            bundle.putBoolean("isInner", isInner)
            bundle.putBoolean("is2v2", is2v2)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.content_info_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_gongxian_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If there are no arguments, every field keeps its initial value: ids 0, isCancel true,
        // isInner true, is2v2 false.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isInner = it.getBoolean("isInner")
            is2v2 = it.getBoolean("is2v2")
            objectId = it.getInt("objectId")
            pkId = it.getInt("pkId")
            hostUserId = it.getInt("hostUserId")

        }

    }

    /**
     * Does nothing until the view exists; after that it builds the layout and loads data only
     * while the root has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // 首次可见时再初始化布局和数据
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Uses ADJUST_NOTHING on both the host window and the dialog window, so opening the
        // keyboard for search_edit neither resizes nor pans the list.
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

    override fun initView(rootView: View) {


        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key only when isCancel is false; every other key returns false and is
        // handled normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })

        //设置高度
        viewSetLayoutParamsWh(rootView.content_tip_layout_height, -1,
                Math.min(AppUtil.dp2px(600F), AppUtil.getRealFullScreenContentHeight()))


        //下拉刷新
        rootView.srl.setOnRefreshListener {
            requestData()
        }
        //上拉加载
        rootView.srl.setOnLoadmoreListener {
            requestData(false)
        }


        // A touch-down on this area closes the dialog when isCancel is true; returning false
        // leaves the event unconsumed.
        rootView.view_temp_comment_list.setOnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }



        var recyclerView = rootView.findViewById(R.id.recycler_view) as RecyclerView

        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        rootView.cancel_img.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            dismiss()
        }

        // Blocks emoji input and limits the keyword to 50 characters.
        rootView.search_edit.filters = arrayOf<InputFilter>(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))

        //键盘搜索
        rootView.search_imgbtn.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, rootView.search_edit)

            insertHistory(rootView.search_edit.text.toString())

        }

        rootView.search_text.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            EditTextUtil.hideSoft(mContext, rootView.search_edit)

            insertHistory(rootView.search_edit.text.toString())

        }

        rootView.search_edit.setOnTouchListener { v, event ->
            setRect(mContext, rootView.search_edit, event)
            // Returns false so the normal touch handling of the text field still runs after
            // setRect.
            false
        }
        rootView.search_edit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setDrawable(mContext, mContext, rootView.search_edit, R.drawable.input_delete)


                // Clearing the field searches with an empty keyword, which requestData sends as
                // null, so the unfiltered list reloads.
                if (s == null || s.isEmpty()) {
                    insertHistory("")
                }
            }
        })

        rootView.search_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                AppUtil.hideInput(mContext)
                EditTextUtil.hideSoft(mContext, rootView.search_edit)

                insertHistory(rootView.search_edit.text.toString())
            }
            // Returns false even for the search action, so the editor's default action handling
            // still runs.
            false
        }

    }


    private fun insertHistory(keyword: String) {
        // Stores the keyword and reloads from page 1; nothing is kept as history in this method.
        keyWord = keyword
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
        // First sizes the dialog to the full content height. The posted call runs after layout and
        // resizes it again to the measured height of root_layout.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)
        mView.root_layout.post {
            setDialogHeight(mView.root_layout.height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }


    /**
     * 初始化请求
     */
    private fun initData() {

        // Shows the empty-state loading view before the first request so the content area is not
        // blank.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        // Shows the loading state again and reloads page 1 with the current keyword.
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {

        isSearch = false

        // Before the root layout exists, this returns without making a request.
        if (!isInitRoot()) {
            return
        }

        // With no rows, the empty-state loader is shown; with rows, a dialog loader is shown only
        // if the dialog is visible.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            showDialogLoading(true)
        }
        requestData(isFirst)

    }


    private fun requestData(isFirst: Boolean = true) {
        // A first request resets the page, and initViewData replaces the list instead of appending
        // to it.
        if (isFirst) {
            //刷新 重置页数
            pageNum = 1

        }

        // The endpoint is chosen by isInner, then is2v2, then the outer list. An empty keyWord is
        // sent as null, and every page asks for 10 rows.
        BaseRequestUtil.requestApiList(
                if (isInner) BaseRequestUtil.getHttpApi().pkGongxianListInner(pkId, keyWord.ifEmpty { null }, pageNum, 10)
                else if(is2v2)
                //2v2列表
                    BaseRequestUtil.getHttpApi().pkGongxianListOuter2v2(objectId,pkId, keyWord.ifEmpty { null }, pageNum, 10)
                else BaseRequestUtil.getHttpApi().pkGongxianListOuter(objectId,pkId, keyWord.ifEmpty { null }, pageNum, 10), mContext, this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        // Results that arrive after the fragment has left its activity are
                        // dropped, because mView and mContext are no longer usable. If the
                        // response has null data, the list is left unchanged.
                        if (activity != null && isAdded) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@PkGongxianListDialogFragment, mView.srl)
                            if (t.data != null) {
                                initViewData(isFirst, t.total, t.data ?: ArrayList<PersonInfoBean>())
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        if (activity != null && isAdded) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@PkGongxianListDialogFragment, errorInfo, mView.srl)
                        }
                    }

                })

    }

    /**
     *初始化主页数据
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<PersonInfoBean>) {

        // pageNum moves forward before the merge, so the next load-more asks for the following
        // page. oldCount is read before any clear and marks where appended rows start: with 10
        // rows and 10 new ones, rows 10 to 19 are inserted.
        pageNum += 1
        var oldCount = mList.size

        if (isFirst) {
            mList.clear()
        }
        mList.addAll(data)


        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(oldCount, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }


        // For example, with total 23 and pages of 10, 10 and 3 rows, the size reaches 23 and
        // load-more is turned off; an empty page also ends paging.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()

        //是否能上拉加载
        mView.srl.setEnableLoadmore(!isLastPage)
    }




    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        // Rows are bound from the same list passed in, which is mList, so row positions match
        // indexes in that list.
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_gongxian_person_all_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val bean = list[position]

                    //前三显示奖牌
                    item.position_tip_text.text = (position + 1).toString()
                    // Positions 0, 1 and 2 show medal images. From position 3 on, the image is
                    // hidden and the rank number shows instead, so position 3 shows "4"; the else
                    // branch image is never visible there.
                    item.position_tip_img.setImageResource(when (position) {
                        0 -> R.drawable.paiming_1
                        1 -> R.drawable.paiming_2
                        else -> R.drawable.paiming_3
                    })

                    item.position_tip_text.visibility = if (position > 2) View.VISIBLE else View.INVISIBLE
                    item.position_tip_img.visibility = if (position > 2) View.INVISIBLE else View.VISIBLE

                    // 用户的头像
                    item.head_img_tuijian.setCircleImageUrl(bean.userInfo.headIcon)

                    //昵称
                    item.name_text_tuijian.text = bean.userInfo.nickname

                    // The name view is marked selected whenever sex is not 0.
                    item.name_text_tuijian.isSelected = bean.userInfo.sex != 0

                    // The rank icon is visible only when currentIcoUrl is non-null and non-empty,
                    // although setImageURL is called either way.
                    item.juewei_tip_img.visibility = if (bean.userInfo.currentIcoUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    item.juewei_tip_img.setImageURL(bean.userInfo.currentIcoUrl, 0)
                    item.gongxian_tip_text_list.visibility = View.VISIBLE
                    item.gongxian_tip_text_list.text = AppUtil.formatPrice(bean.`val`)

                    //粉丝团等级
                    val quanInfo = bean.userInfo.vermicelliLightBoardInfo
                    // The fan badge is shown only when the info exists and isUse is not 0;
                    // otherwise it is set to GONE so a recycled row does not keep the badge from a
                    // previous user.
                    if (quanInfo != null && quanInfo.isUse != 0) {
                        item.fensituan_tip_text_layout.visibility = View.VISIBLE
                        val bgRes = ModuleUtil.getGradeBgRes(quanInfo.lightBoardGrade)
                        item.fensituan_tip_text_layout.setBackgroundResource(bgRes)
                        item.dengji_tip_text_fst.text = quanInfo.lightBoardGrade.toString()
                        item.name_tip_text_fst.text = quanInfo.lightBoardName
                    } else {
                        item.fensituan_tip_text_layout.visibility = View.GONE
                    }
                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                if (AppUtil.isFastClick()) {
                    return
                }

                // Reads the row from the shared list by its clicked position and opens that user's
                // profile; rapid repeated taps are ignored.
                val bean = list[position]

                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        var llm = LinearLayoutManager(mContext)
        llm.orientation = (LinearLayoutManager.VERTICAL)
        // Adds a dp_05 divider with dp_12 insets on both sides and no line after the last row.
        recyclerView.addItemDecoration(

                LinearItemDecoration.Builder(mContext)
                        .setSpan(R.dimen.dp_05)
                        .setLeftPadding(R.dimen.dp_12)
                        .setRightPadding(R.dimen.dp_12)
                        .setShowLastLine(false)
                        .setColorResource(R.color.gray_e1)
                        .build()
        )

        // 设置默认动画时长为0
        val itemAnimator = recyclerView.getItemAnimator()
        // A change duration of 0 makes notified changes show at once, without the default change
        // animation.
        itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter
        return adapter

    }


    //列表设置主持人的点击事件弹窗
    private fun deleteTipDialog(info: PersonInfoBean, position: Int) {
        //确认是否设置主持人
        val tipDialogFragment =
                AppTipDialogFragment.newInstance("确定设为主持人吗?")
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        tipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //设置主持人请求
    private fun requestDeleteData(info: PersonInfoBean, position: Int) {

    }

    override fun onDestroyAct() {


    }

}
