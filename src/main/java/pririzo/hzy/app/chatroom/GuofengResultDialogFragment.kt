/*
 * Shows the prizes from a draw in a dialog: a four-column grid of gift cells, their total value in
 * gold coins, and the user's remaining gold balance, which is fetched from the server. newInstance
 * posts the gift info as a sticky EventBus event and puts the entry type and the cancel and
 * balance flags into the arguments. eventInfo stores the gift info in info, and initView then
 * copies it into mList, which the grid adapter reads directly. onStart clears sticky events and
 * sizes the dialog to its content. entryType picks one text color set, and both the header and
 * every cell use it.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.max

import pririzo.hzy.app.R

class GuofengResultDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The gift info goes out as a sticky event, not in the Bundle, so a subscriber that
         * registers after this call still receives the last posted JueweiInfoEvent. When info is
         * null, nothing is posted, and an earlier sticky event still pending could be delivered
         * instead.
         */
        fun newInstance(entryType: Int, info: GiftListInfoBean?, isShowyue: Boolean = true, isCancel: Boolean = true): GuofengResultDialogFragment {
            info?.let {
                val bean = JueweiInfoEvent()
                bean.info = it//传递礼物信息
                EventBusUtil.postSticky(bean)
            }
            val fragment: GuofengResultDialogFragment = GuofengResultDialogFragment()
            val bundle: Bundle = Bundle()
            bundle.putInt("entryType", entryType)//入口类型，决定文字配色
            bundle.putBoolean("isCancel", isCancel)//是否可以取消
            bundle.putBoolean("isShowyue", isShowyue)//是否显示余额
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Set only by eventInfo. If it is still null when initView runs, the grid stays empty and the
     * header text is left as the layout defines it.
     */
    private var info: GiftListInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var isCancel: Boolean = true//是否可以取消
    private var isShowyue: Boolean = true//是否显示余额
    var entryType: Int = 0//入口类型，决定文字配色
    /**
     * The adapter is built over this same list object, so clearing or adding here and then calling
     * notify changes what the grid shows.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * The !! throws NullPointerException if this is called before the view has been inflated into
     * mView.
     */
    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_zg_guofeng_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every key is written by newInstance. If there are no arguments, the field defaults stay
        // in place: cancelable, balance shown, entryType 0.
        val bundle = getArguments()
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            isShowyue = bundle.getBoolean("isShowyue")
            entryType = bundle.getInt("entryType")
        }
    }

    //ViewPage 使用viewpage中的切换方法
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive before the views exist are ignored. Later, the first visible
        // hint builds the root layout and starts the request only while isInitRoot is still false.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //第一次进入需要初始化布局
            initRootLayout()
            initData()//数据请求
        }
    }

    //非ViewPage 二次走 onCreateView方法 ， onDestroyView 回收 以上是viewpage 不走
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every view creation, so the balance request is sent again each time the view is
        // rebuilt.
        initRootLayout()
        initData()//数据请求
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event. The back key therefore closes the dialog only when
        // isCancel is true, and every other key passes through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            //监听系统返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Values 1 to 4 each pick their own color for the three header texts. Any other value,
        // including the default 0, uses the same color as 1. The cell colors in
        // initMainRecyclerAdapter follow the same mapping.
        when (entryType) {
            1-> {
                mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.beibao_tip_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
            }
            2-> {
                mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setTextColor(mView.resources.getColor(R.color.color_ea294b_zhiai))
                mView.findViewById<TextViewApp>(R.id.beibao_tip_text).setTextColor(mView.resources.getColor(R.color.color_ea294b_zhiai))
                mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setTextColor(mView.resources.getColor(R.color.color_ea294b_zhiai))
            }
            3-> {
                mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setTextColor(mView.resources.getColor(R.color.color_1a2e47_jijia))
                mView.findViewById<TextViewApp>(R.id.beibao_tip_text).setTextColor(mView.resources.getColor(R.color.color_1a2e47_jijia))
                mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setTextColor(mView.resources.getColor(R.color.color_1a2e47_jijia))
            }
            4-> {
                mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setTextColor(mView.resources.getColor(R.color.color_0817c8_kapai))
                mView.findViewById<TextViewApp>(R.id.beibao_tip_text).setTextColor(mView.resources.getColor(R.color.color_0817c8_kapai))
                mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setTextColor(mView.resources.getColor(R.color.color_0817c8_kapai))
            }
            else->{
                mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.beibao_tip_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
                mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).setTextColor(mView.resources.getColor(R.color.color_7e4f0c_dhlw))
            }
        }

        mView.findViewById<LinearLayout>(R.id.content_bg_tip_layout).setBackgroundResource(R.drawable.default_placeholder)
        // INVISIBLE, not GONE, keeps the balance line's space, so the layout height stays the same
        // whether or not it is shown.
        mView.findViewById<TextViewApp>(R.id.shengyu_laowang_text).visibility=if(isShowyue) View.VISIBLE else View.INVISIBLE
        info?.let {
            // Clearing first stops the gifts from being added twice if initView runs again for a
            // rebuilt view.
            mList.clear()
            var totalValue=0.0
            it.getPrizeDrawGiftList()?.let {
                it.forEach {
                    // Each gift adds price * num. For example, price 10 x num 3 plus price 5 x
                    // num 1 gives 35. A gift with num 0 counts as 1, as its cell shows x1.
                    totalValue=totalValue+it.getPrice()*max(1, it.getNum())
                    mList.add(it)
                }
            }
            mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text).setText("所有礼物总价值"+AppUtil.formatPrice(totalValue)+"金币")
        }

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // mList is already filled at this point, so the adapter's first layout shows every gift
        // without a separate notify.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // A second tap that comes right after the first is dropped, so dismiss is not called
            // twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zailaiyici_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is told before the dialog closes, so a caller can start the next draw
            // while this dialog is being dismissed.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

    }

    //订阅数据粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(bean: JueweiInfoEvent) {
        info = bean.info
    }


    class JueweiInfoEvent() {
        var info: GiftListInfoBean? = null
    }

    override fun onStart() {
        super.onStart()
        //onStart方法执行在onCreateView之后即获取的rootView不为空
        //在父类中增加的setDialogHeight方法，可以调用该方法设置dialog的高度为自适应
        EventBusUtil.removeAllSticky()
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so measuredHeight is the
        // content's natural height.
        getMView().findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val h = getMView().findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The height is capped at four fifths of the display. For example, on a 2000 px display,
        // content that measures 1800 px gets 1600, and content of 900 px keeps 900.
        setDialogHeight(
            Math.min(AppUtil.getDisplayH() * 4 / 5, h),
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun retry() {

    }

    //初始化数据
    private fun initData() {
        //获取网络数据
        requestData()
    }


    //获取网络数据
    private fun requestData(isFirst: Boolean = true) {
        // pageNum is reset to 1 only for a first load. The request sent here takes no page
        // argument.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.getZhanguanConfigInfo(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(bean: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the dialog has been removed. Returning early
                    // stops the callback from touching views that no longer belong to an attached
                    // fragment.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuofengResultDialogFragment, null, 1)
                    bean.data?.let {
                        // Only the balance text is updated from the response. A null data field
                        // leaves the previous text in place.
                        getMView().findViewById<TextViewApp>(R.id.shengyu_laowang_text).setText("剩余"+AppUtil.formatPrice(it.getUserGoldBalance())+"个金币")
                    }
                }

                // Errors go through the same shared handler as successful responses, and the error
                // text is also shown as a toast.
                override fun error(error: String?) {
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuofengResultDialogFragment, error, null, 1)
                    mContext.showToast(error)
                }
            }
        )
    }

    //获取网络数据之后刷新界面
    private fun initViewData(isFirst: Boolean, totalCount: Int, list: ArrayList<GiftListInfoBean.GiftListBean>) {
        // pageNum is advanced on every delivery, whether it is a first page or a later one.
        pageNum += 1
        if (isFirst) {//刷新，第一页将集合先置成空
            mList.clear()
        }
        // The size is taken before appending, so the insert notice starts at the first new row.
        // For example, with 8 rows and 4 new ones, rows 8 to 11 are reported.
        val TotalSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(TotalSize, list.size)
        }
        if (mList.isEmpty()) showEmptyNoDataView()
        //数据重新装配后在判断是否是最后一页
        isLastPage = mList.isEmpty() || mList.size >= totalCount || list.isEmpty()
    }


    //初始化主表
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>):
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // 布局设置
        recyclerView.setClipToPadding(false)
        //设置适配器
        val baseAdapter =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_piaoliuping_result_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(viewHolder: RecyclerView.ViewHolder, position: Int) {
                    if (viewHolder is MainViewHolder) {
                        val view = viewHolder.itemView
                        // Reads the list passed in, which is mList, so the cell always matches the
                        // adapter's current row.
                        val data = list[position]
                        when (entryType) {
                            1-> {
                                view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setTextColor(view.resources.getColor(R.color.color_7e4f0c_dhlw))
                                view.findViewById<TextViewApp>(R.id.liwu_price_text).setTextColor(view.resources.getColor(R.color.color_7e4f0c_dhlw))
                            }
                            2-> {
                                view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setTextColor(view.resources.getColor(R.color.color_ea294b_zhiai))
                                view.findViewById<TextViewApp>(R.id.liwu_price_text).setTextColor(view.resources.getColor(R.color.color_ea294b_zhiai))
                            }
                            3-> {
                                view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setTextColor(view.resources.getColor(R.color.color_1a2e47_jijia))
                                view.findViewById<TextViewApp>(R.id.liwu_price_text).setTextColor(view.resources.getColor(R.color.color_1a2e47_jijia))
                            }
                            4-> {
                                view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setTextColor(view.resources.getColor(R.color.color_0817c8_kapai))
                                view.findViewById<TextViewApp>(R.id.liwu_price_text).setTextColor(view.resources.getColor(R.color.color_0817c8_kapai))
                            }
                            else->{
                                view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setTextColor(view.resources.getColor(R.color.color_7e4f0c_dhlw))
                                view.findViewById<TextViewApp>(R.id.liwu_price_text).setTextColor(view.resources.getColor(R.color.color_7e4f0c_dhlw))
                            }
                        }
                        setImageURL(view.findViewById<ImageView>(R.id.liwu_tip_img), data.getUrl(),0)//礼物
                        // A count of 0 or less is shown as x1, the same floor initView uses when
                        // it sums the total value.
                        val liwuNum = max(1, data.getNum())
                        view.findViewById<TextViewApp>(R.id.liwu_name_num_text).setText(data.getName()+"x"+liwuNum)
                        view.findViewById<TextViewApp>(R.id.liwu_price_text).setText("价值:"+AppUtil.formatPrice(data.getPrice()))
                        // Each tag text selects its own badge image. The else branch has to hide
                        // the badge again, because a recycled cell may still show a badge from its
                        // earlier row.
                        if (data.getTagText()=="限定"){
                            view.findViewById<ImageView>(R.id.xianding_tip_img).visibility=View.VISIBLE
                            view.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.xianding_28)
                        }else if (data.getTagText()=="传说"){
                            view.findViewById<ImageView>(R.id.xianding_tip_img).visibility=View.VISIBLE
                            view.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.chuanshuo_28)
                        }else  if (data.getTagText()=="典藏"){
                            view.findViewById<ImageView>(R.id.xianding_tip_img).visibility=View.VISIBLE
                            view.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.diancang_28)
                        }else {
                            view.findViewById<ImageView>(R.id.xianding_tip_img).visibility=View.INVISIBLE
                        }
                    }
                }
            }
        // The listener is empty, so tapping a cell does nothing.
        baseAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        //设置布局管理器
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of 0 removes the crossfade on changed rows, so a notifyDataSetChanged
        // does not make the cells flicker.
        recyclerView.itemAnimator?.changeDuration = 0//去除刷新闪烁
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = baseAdapter
        return baseAdapter
    }


}
