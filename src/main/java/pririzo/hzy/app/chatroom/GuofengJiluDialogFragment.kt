/*
 * Shows a paged list of reward records inside a dialog: items from zhanguanJiluList, ten per page,
 * each with the time, gift name, image and count. newInstance stores entryType and isCancel in the
 * arguments and onCreate reads them back. onCreateView, a visibility change or retry starts a
 * first-page request, and each response goes through initViewData. That method updates mList,
 * which the adapter shares, and the shared pageNum and isLastPage fields. entryType picks each
 * row's text color and label, isCancel decides whether outside taps and the back key may close the
 * dialog, and onStart sizes the window.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

/**
guofeng record list dialog
 */

class GuofengJiluDialogFragment :  BaseDialogFragment() {
    /*
             * bundle
             */
    companion object {
        /**
         * build bundle
         */
        fun newInstance(entryType:Int, isCancel: Boolean = true): GuofengJiluDialogFragment {
            // Arguments go in a Bundle rather than the constructor, so onCreate can read them back
            // into the fields.
            val fragment = GuofengJiluDialogFragment()
            //arguments
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments in onCreate; the default 0 matches no case in the row binder and
     * falls to its else branch.
     */
    var entryType:Int = 0//1 xuyuanchi 2 mohe 3 jijia 4 kapai
    /**
     * data
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * flag
     *  false :can't be canceled
     */
    private var isCancel = true

    /**
     * The same instance is passed to the adapter, so initViewData mutates it in place and then
     * only notifies the adapter.
     */
    private val mList = ArrayList<KindInfoBean>()
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zg_guofeng_jilu
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    /**
     * obtain the arguments passed in when bundling
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, isCancel stays true and entryType stays 0.
        var arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            entryType = arguments.getInt("entryType")
        }
    }

    /**
     * lazy init when becoming visible
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until the base class reports the view is initialised; after that the
        // root layout and first request run only if visible and not yet set up.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()//init RootLayout
            initData()
        }
    }

    /**
     * Builds the root layout and starts the first-page request before handing back mView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()//init RootLayout
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // 检查dialog是否为空,确保正确引用dialog实例
        dialog?.let {
            // 设置点击对话框外部区域是否会取消对话框，isCancel为true表示可以通过点击外部取消对话框
            it.setCanceledOnTouchOutside(isCancel)
        }

        // 同样检查dialog是否为空，设置返回键是否生效，根据isCancel决定是否拦截返回键事件
        dialog?.let {
            // Returning true consumes the back key so the dialog stays open while isCancel is
            // false; any other key, or back with isCancel true, returns false and gets the default
            // handling.
            it.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }

        mView.findViewById<LinearLayout>(R.id.content_bg_tip_layout).setBackgroundResource(R.drawable.default_placeholder)

        // Pull-to-refresh asks for page 1 again and replaces the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        // Load-more continues from the current pageNum and appends.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        /**
         * 初始化recycler
         */
        val recycler = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is kept so initViewData can send it insert and change notifications.
        mAdapter = initMainRecyclerAdapter(recycler, mList)

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Repeated fast taps are ignored, so dismiss is not called twice in a burst.
            if(AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * start param
     */
    override fun onStart() {
        super.onStart()

        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the root layout reports the height its
        // content wants with no limit.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        //dialogWidth = screenWidth
        // dialogHeight: measured height, at most 4/5 of the screen
        setDialogHeight(min(AppUtil.displayH*4/5,measuredHeight), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    /**
     * load first page
     */
    private fun initData() {
        // Shows the loading state in the empty layout, then requests page 1.
        showEmptyLoading()//空布局加载中标志
        requestData()
    }

    /**
     * 重试时被调用
     */
    override fun retry() {
        showEmptyLoading()//空布局加载中标志
        requestData()
    }

    /**
     * requset data
     */
    private fun requestData(isFirst: Boolean = true) {
        // A refresh resets pageNum to 1, while load-more sends the pageNum left by the last
        // success. Each call asks for ten records.
        if (isFirst) {
            pageNum = 1
        }
        /**
         * 请求数据
         */
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.zhanguanJiluList(pageNum,10), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // Once the fragment has left its activity the response is dropped, so mView and
                // the list are not touched.
                if (activity == null || isAdded.not()) return
                BaseRequestUtil.nextInfoCommon(mContext, this@GuofengJiluDialogFragment, mView. findViewById<SmartRefreshLayout>(R.id.srl))
                // A null data field leaves the list, pageNum and the load-more state as they were.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String) {
                if (activity == null || isAdded.not()) return
                BaseRequestUtil.errorInfoCommon(mContext, this@GuofengJiluDialogFragment, errorInfo, mView. findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * init viewData(if need initialize)
     */
    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // Advances only after a successful page, so a failed load-more asks for the same page
        // again.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so the insert notification starts at the first new row; on a first
        // page it is 0.
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            // A first page replaced the whole list, so the entire data set is redrawn.
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }
        // An empty first page, or an empty list after a refresh, switches to the no-data view.
        if (mList.isEmpty()) {
            //显示空布局
            showEmptyNoDataView()
        }
        // Example with total 25: pages of 10, 10 and 5 give sizes 10, 20 and 25, so only the third
        // page sets isLastPage. A short or empty page, or a total the list has reached, also stops
        // load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        //判断是否需要开启加载更多功能
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }


    /**
     * init列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        val stadiumSeatAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_dadishu_jilu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {// 复写getViewHolder
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if(holder is MainViewHolder){
                    val itemView = holder.itemView
                    val bean = list[position]
                    // entryType is read on each bind, so every row takes the same color and label;
                    // cases 1 and else set identical values.
                    when(entryType){
                        1->{
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.num_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在许愿池中获得"
                        }
                        2->{
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).setTextColor(itemView.resources.getColor(R.color.color_ea294b_zhiai))
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).setTextColor(itemView.resources.getColor(R.color.color_ea294b_zhiai))
                            itemView.findViewById<TextViewApp>(R.id.num_tip_text).setTextColor(itemView.resources.getColor(R.color.color_ea294b_zhiai))
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在魔盒中获得"
                        }
                        3->{
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).setTextColor(itemView.resources.getColor(R.color.color_1a2e47_jijia))
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).setTextColor(itemView.resources.getColor(R.color.color_1a2e47_jijia))
                            itemView.findViewById<TextViewApp>(R.id.num_tip_text).setTextColor(itemView.resources.getColor(R.color.color_1a2e47_jijia))
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在机甲中获得"
                        }
                        4->{
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).setTextColor(itemView.resources.getColor(R.color.color_0817c8_kapai))
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).setTextColor(itemView.resources.getColor(R.color.color_0817c8_kapai))
                            itemView.findViewById<TextViewApp>(R.id.num_tip_text).setTextColor(itemView.resources.getColor(R.color.color_0817c8_kapai))
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在卡牌中获得"
                        }
                        else->{
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.time_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.num_tip_text).setTextColor(itemView.resources.getColor(R.color.color_9e4a01_plp))
                            itemView.findViewById<TextViewApp>(R.id.youxi_tip_text).text = "我在许愿池中获得"
                        }
                    }

                    // createTime is turned into a number by timToLong and then into display text
                    // by toSumTime.
                    itemView.findViewById<TextViewApp>(R.id.time_tip_text).text = bean.createTime.timToLong().toSumTime()


                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.giftName

                    var imgView = itemView.findViewById<ImageView>(R.id.liwu_tip_img)//礼物
                    // The image is loaded from bean.url into the gift icon.
                    setImageURL(imgView,bean.url,0)
                    // The count is shown with an "x" prefix, for example "x3".
                    itemView.findViewById<TextViewApp>(R.id.num_tip_text).text = "x"+bean.sumCount


                }
            }
        }

        stadiumSeatAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        // The list scrolls vertically as a single column.
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // 取消itemView改变的动画效果
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        // The adapter is attached to the RecyclerView here, before any data arrives.
        recyclerView.adapter = stadiumSeatAdapter
        return stadiumSeatAdapter
    }

}
