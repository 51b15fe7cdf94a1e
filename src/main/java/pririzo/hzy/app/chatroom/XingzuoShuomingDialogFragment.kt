/*
 * A full-screen dialog shows a four-column grid of gift items with owned counts, a summary of
 * merges, and an optional reward frame preview. requestData fetches getXingzuoConfigInfo and
 * refills mList in place, and the adapter renders from that same list. Tapping the merge button
 * calls hechengXingzuo; on success it may show XingzuoHechengTipDialogFragment and then always
 * reloads through requestData. The arguments are read in onCreate before onCreateView, and
 * onCreateView configures the window before the base class builds mView, which every later view
 * lookup depends on.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.mine.XingzuoHechengTipDialogFragment

class XingzuoShuomingDialogFragment : BaseDialogFragment() {


    private var objectId = 0
    private var entryType = 0
    /**
     * The adapter keeps this exact list reference, so requestData must mutate it with clear and
     * addAll rather than assign a new list.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * When true, the dialog can be closed by tapping outside or tapping the backdrop view; when
     * false, the back key is also consumed.
     */
    private var isCancel = true;
    /**
     * initData skips its request only when this is true, and nothing in this class sets it to
     * true.
     */
    private var isSearch = false
    private var isFirstResume = true

    /**
     * 为这个界面关联没数据时使用的mEmptyLayout，处理加载时的各种效果
     *
     * @return 要关联的View
     */
    override fun getEmptyLayout(): View? {
        // The view with id content_info_layout must exist in the layout from getLayoutId, since it
        // is the area that showEmptyLoading and the error handling work against.
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // getBoolean returns false for a missing key, so a bundle without isCancel makes the
            // dialog non-cancelable, while a null bundle keeps the default true.
            isCancel = arguments.getBoolean("isCancel") //是否可以点击背景隐藏
            objectId = arguments.getInt("objectId")
            entryType = arguments.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until the base class reports isInitView; the root layout and data are
        // built here only if isInitRoot is still false.
        if (!isInitView) return
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            // Android requires a window feature to be requested before the dialog content is set,
            // so this runs before super.onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                // Clearing the decor padding and using MATCH_PARENT for both sizes lets the dialog
                // cover the screen, and FLAG_LAYOUT_NO_LIMITS lets it extend beyond the screen
                // decorations.
                window.decorView.setPadding(0, 0, 0, 0)
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = lp
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
        // The return value is ignored; the method returns mView instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // The host activity's window is changed here too, and this class does not restore its
        // previous mode.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Each time the view is created, the root layout is set up and a fresh load begins.
        initRootLayout()
        initData()
        return mView
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false;
    }

    /**
     * 此处实现创建view
     *
     * @param view 该Fragment的根View
     */
    override fun initView(view: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        view.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) dismiss()
            }
            // Returning false leaves the touch unconsumed, so it continues to the views behind it.
            false
        }
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        view.findViewById<LinearLayout>(R.id.kaishi_hecheng_layout).setOnClickListener {
            // A tap is ignored when AppUtil.isFastClick reports true, which keeps rapid taps from
            // sending duplicate merge requests.
            if (!AppUtil.isFastClick()) {
                requestHecheng()
            }
        }
        view.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                dismiss()
            }
        }

    }

    /**
     * 合成操作
     *
     */
    private fun requestHecheng() {
        // The loading dialog is hidden again in both next and error, unless the fragment has
        // already detached.
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().hechengXingzuo(), mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(response: BaseResponse<KindInfoBean>) {
                        if (activity == null || !isAdded) return
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null, 1)

                        val bean = response.data
                        // The tip dialog appears only when the response carries txkInfo, but the
                        // list is reloaded either way.
                        if (bean != null && bean.txkInfo != null) {
                            val url = bean.txkInfo.url
                            val name = bean.txkInfo.name
                            val fragment = XingzuoHechengTipDialogFragment.newInstance(url, name)
                            fragment.show(mContext.supportFragmentManager, XingzuoHechengTipDialogFragment::class.java.name)
                        }
                        // This uses the default isFirst = true, so counts and totals are refreshed
                        // after every successful merge.
                        requestData()
                    }

                    override fun error(errorInfo: String) {
                        if (activity == null || !isAdded) return
                        showDialogLoading(false)
                        BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null, 1)
                        mContext.showToastCenterText(errorInfo)
                    }
                })
    }

    private fun insertHistory(keyword: String) {
        keyWord = keyword
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * 首次进入时进行网络请求，或加载数据
     */
    private fun initData() {
        // The empty-state loading is shown before the first request, and its result is resolved
        // through nextInfoCommon or errorInfoCommon.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 重试的方法
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 根据条件请求数据，判断此次请求为刷新数据还是上拉加载更多
     *
     * @param isFirst true为第一页或刷新当前页请求
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // The request sends no page parameter, so every response replaces the whole list
            // instead of appending to it.
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().getXingzuoConfigInfo(), mContext,
                this,
                object : HttpObserver<KindInfoBean>(mContext) {
                    override fun next(response: BaseResponse<KindInfoBean>) {
                        if (activity == null || !isAdded) return
                        BaseRequestUtil.nextInfoCommon(mContext, this@XingzuoShuomingDialogFragment, null)

                        val bean = response.data
                        if (bean != null) {

                            // If the previous load had 12 items and this one returns 10, the grid
                            // shows exactly those 10.
                            mList.clear()
                            mList.addAll(bean.giftList)
                            mAdapter?.notifyDataSetChanged()

                            // The summed value is the total number of owned items across all
                            // gifts; for example, counts of 2, 0 and 3 produce "已收集5个星座礼物".
                            var num = 0
                            for (bean in mList) {
                                num += bean.haveXzNum
                            }
                            mView.findViewById<TextViewApp>(R.id.shouji_liwu_num_text).text = "已收集${num}个星座礼物"
                            mView.findViewById<TextViewApp>(R.id.yihecheng_cishu_text).text = "您已合成的次数：${bean.hcSumNum}"
                            // A null content or zysx is shown as empty text instead of the string
                            // "null".
                            mView.findViewById<TextViewApp>(R.id.hecheng_cishu_tip_text).text = bean.content ?: ""
                            mView.findViewById<TextViewApp>(R.id.kehecheng_cishu_text).text = "可合成次数：${bean.canHcSumNum}"
                            mView.findViewById<TextViewApp>(R.id.content_tip_text).text = bean.zysx ?: ""

                            // The reward frame block is shown only when txkInfo is present and is
                            // hidden otherwise, so a stale preview from an earlier load does not
                            // remain.
                            if (bean.txkInfo != null) {
                                mView.findViewById<LinearLayout>(R.id.touxiangkuang_tip_info_layout).visibility = View.VISIBLE
                                var imgTouxiangkuang = mView.findViewById<ImageView>(R.id.touxiangkuang_img)
                                imgTouxiangkuang.setImageURL(bean.txkInfo.url, 0)
                                mView.findViewById<TextViewApp>(R.id.touxiangkuang_name).text = bean.txkInfo.name
                                // A positive validDays shows as a number of days, so 30 becomes
                                // "30天"; 0 or a negative value shows "永久".
                                mView.findViewById<TextViewApp>(R.id.touxiangkuang_tianshu).text = "使用权限：${if (bean.txkInfo.validDays > 0) "${bean.txkInfo.validDays}天" else "永久"}"
                            } else {
                                mView.findViewById<LinearLayout>(R.id.touxiangkuang_tip_info_layout).visibility = View.GONE
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        if (activity == null || !isAdded) return
                        BaseRequestUtil.errorInfoCommon(mContext, this@XingzuoShuomingDialogFragment, errorInfo, null)
                    }
                }
        )
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Nested scrolling is disabled so the grid scrolls together with its parent layout.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_xingzuoshuoming_jiangchi_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.apply {
                    val item = list[position]
                    // Items with a count of 0 are drawn at 0.4 alpha with the lock icon visible,
                    // and owned items are fully opaque with the lock hidden. INVISIBLE keeps the
                    // lock's space in the layout, so the item does not shift.
                    findViewById<ImageView>(R.id.liwu_tip_img_small).alpha = if (item.haveXzNum > 0) 1.0f else 0.4f
                    findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURLRound(item.url, 0)
                    findViewById<TextViewApp>(R.id.huode_tip_text_small).text = "已获得:${item.haveXzNum}"
                    findViewById<TextViewApp>(R.id.gift_name_text_small).text = item.name
                    findViewById<TextViewApp>(R.id.gift_name_text_small).alpha = if (item.haveXzNum > 0) 1.0f else 0.4f
                    findViewById<ImageView>(R.id.weihuode_suo_tip_img).visibility = if (item.haveXzNum > 0) View.INVISIBLE else View.VISIBLE
                }
            }
        }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(postion: Int, holder: RecyclerView.ViewHolder) {

            }
        }
        // Four columns are used, so 10 items fill 3 rows, with the last row holding 2.
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.run {
            // A change duration of 0 turns off the cross-fade on item changes, so a refresh does
            // not make the grid flicker.
            changeDuration = 0
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_xingzuoshuoming_list
    }

    companion object {

        /**
         * 创建该Fragment，并传入参数
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isCancel: Boolean = true): XingzuoShuomingDialogFragment {
            // All three keys are always written, so onCreate reads the caller's values; when none
            // are given, the defaults are 0, 0 and true.
            val fragment = XingzuoShuomingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
