/*
 * Shows a dialog that lists the gifts won, with their combined coin value and the remaining hammer
 * count fetched from the server. newInstance passes the gift list as a sticky event and the cancel
 * flag as a fragment argument. eventInfo stores the gift list, and initView turns it into the grid
 * rows and the total. onCreateView or setUserVisibleHint starts the config request, and onStart
 * clears sticky events and sizes the dialog. The close image dismisses the dialog; the other
 * button reports a confirm click to mOnDismissListener before dismissing.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_dadishu_result.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

import kotlin.math.max
import kotlin.math.min

class DadishuResultDialogFragment : BaseDialogFragment() {

    /**
     * Governs both outside-touch and back-key dismissal. It defaults to true and is replaced in
     * onCreate by the argument that newInstance writes.
     */
    private var isCancel = true
    /**
     * Set only by eventInfo. If newInstance got null, it stays null, and initView then leaves the
     * list empty and the total text unset.
     */
    private var info: GiftListInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * The adapter is given this same list instance, so any later change to it needs a matching
     * notify call on mAdapter.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    companion object {
        /**
         * 创建一个fragment实例
         */
        fun newInstance(
            info: GiftListInfoBean?,
            isCancel: Boolean = true
        ): DadishuResultDialogFragment {
            // A sticky post stays stored after it is sent, so the new fragment can receive it when
            // it subscribes later. With null info nothing is posted, and no stored event replaces
            // the gift list.
            info?.let {
                val event = JueweiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = DadishuResultDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The root layout is built and data loaded here only once the view exists, the fragment is
        // visible and the root has not yet been set up. onCreateView runs the same two steps
        // directly.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_dadishu_result
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event. When isCancel is false the back key is swallowed and
        // the dialog stays open; every other key, and the cancelable case, falls through to
        // default handling.
        dialog?.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        info?.let {
            mList.clear()
            var d = 0.0
            if (it.prizeDrawGiftList != null) {
                for (bean in it.prizeDrawGiftList) {
                    // The total adds price × num per gift, e.g. 10 × 3 + 5 × 2 = 40. Like the rows,
                    // it counts a num of 0 as 1.
                    d += bean.price * max(1, bean.num)
                    mList.add(bean)
                }
            }
            mView.zhongjiang_tip_text.text = "所有礼物总价值" + AppUtil.formatPrice(d) + "金币"
        }
        // mList is already filled at this point, so the adapter starts with all rows and needs no
        // notify call.
        mAdapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.zailaiyici_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is notified before dismiss, while the fragment is still showing.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }

    /**
     * Runs on the main thread. Being sticky, it also receives an event posted before this object
     * subscribed; it only stores the info, which initView reads later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // The gift list has already been taken from the sticky event. Clearing sticky events here
        // stops a later dialog from receiving the same gift list again.
        EventBusUtil.removeAllSticky()
        // Measuring with zero specs, which are UNSPECIFIED, gives the content's natural height.
        // The dialog is then capped at four fifths of the screen: with displayH 2000, content of
        // 1800 gives 1600, while content of 900 stays 900.
        mView.root_layout.measure(0, 0)
        val measuredHeight = mView.root_layout.measuredHeight
        setDialogHeight(
            min(AppUtil.displayH * 4 / 5, measuredHeight),
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    private fun initData() {
        requestData()
    }

    /**
     * Only loads the config that supplies the remaining hammer count; isFirst does nothing beyond
     * resetting pageNum to 1.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDadishuConfigInfo(), mContext, this, object :
            HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The response can arrive after the dialog has closed. The activity and isAdded
                // check keeps the callback from touching views or the context of a detached
                // fragment.
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DadishuResultDialogFragment, null, 1)
                    t.data?.let {
                        mView.shengyu_laowang_text.text = "剩余${it.userCzNum}个锤子"
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DadishuResultDialogFragment, errorInfo, null, 1)
                    mContext.showToast(errorInfo)
                }
            }

        })
    }

    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val p0 = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(p0, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        lastPage = !(mList.isNotEmpty() && mList.size < total && data.isNotEmpty())
    }

    /**
     * Sets the receiver up as a vertical grid of 4 columns backed by list. Each row reads
     * list[position], so the list and the adapter's data must stay the same object.
     */
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items draw into the padding area while scrolling instead of being clipped at it.
        clipToPadding = false
        val adapter =
            object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_piaoliuping_result_list, list) {

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = list[position]
                        var view = itemView.findViewById<ImageView>(R.id.liwu_tip_img)
                        view.setImageURL(bean.url, 0)
                        itemView.findViewById<TextViewApp>(R.id.liwu_name_num_text).text =
                            bean.name + "x" + max(1, bean.num)
                        itemView.findViewById<TextViewApp>(R.id.liwu_price_text).text =
                            "价值:" + AppUtil.formatPrice(bean.price)
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        //设置 RecyclerView，使用 GridLayoutManager
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        //禁用item变化动画
        itemAnimator?.changeDuration = 0
        layoutManager = manager
        this.adapter = adapter
        return adapter
    }

    override fun retry() {

    }
}
