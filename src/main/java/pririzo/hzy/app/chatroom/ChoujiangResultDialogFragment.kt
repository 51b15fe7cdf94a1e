/*
 * Shows a dialog listing the gifts won in a draw, with their combined value and a button that
 * closes it. The gift data does not travel in the arguments: newInstance posts it as a sticky
 * JueweiInfoEvent, eventInfo copies it into info, and initView turns each prize into a
 * DataInfoBean row of a grid. Only the entry type and the cancel flag go through the Bundle.
 * onStart then clears all sticky events and sizes the dialog to the measured height of its root
 * layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class ChoujiangResultDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(info:GiftListInfoBean?, entryType: Int = 0, isCancel: Boolean = true)
                : ChoujiangResultDialogFragment {
            // When info is null nothing is posted, so the dialog gets whatever sticky event of
            // this class is still pending; EventBus keeps one sticky event per class, so a newer
            // post replaces an older one.
            info?.let {
                val giftList = JueweiInfoEvent()
                giftList.info = info
                EventBusUtil.postSticky(giftList)
            }
            val fragment = ChoujiangResultDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Defaults to true; read from the arguments in onCreate and used in initView for outside
     * touches and the back key.
     */
    private var isCancel = true
    private var entryType = 0
    /**
     * Set only by eventInfo; if it stays null, initView builds no list, no tip text and no confirm
     * listener.
     */
    private var info: GiftListInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    class JueweiInfoEvent {
        var info:GiftListInfoBean?=null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null only when the fragment is built without newInstance, in which case
        // the field defaults remain.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Delivered on the main thread while the fragment is registered with EventBus; because it is
     * sticky, it still receives the event posted in newInstance before the fragment existed.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun eventInfo(event:JueweiInfoEvent){
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang_result
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when the dialog is not
        // cancelable; all other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode === KeyEvent.KEYCODE_BACK && !isCancel }
        //内容宽度最大为屏幕宽
        mView.findViewById<TextViewApp>(R.id.name_text).maxWidth = AppUtil.displayW -
                AppUtil.dp2px(8f) * 2

        info?.let {
            mList.clear()
            var totalPrice = 0.0
            it.prizeDrawGiftList?.forEach { liwu ->
                val gift = DataInfoBean()
                gift.photo = liwu.url
                gift.title = liwu.name
                gift.price = liwu.price
                // The raw count is stored here; the row shows it as at least 1, for example x1
                // when num is 0.
                gift.giftNum = liwu.num
                // The total uses the count shown in the row, at least 1. For example, price 10 x 3
                // plus price 5 x 1 gives 35.
                totalPrice += liwu.price * Math.max(liwu.num, 1)
                mList.add(gift)
            }
            mView.findViewById<MarqueeText>(R.id.zhongjiang_tip_text)
                    .setText("所有礼物总价值${AppUtil.formatPrice(totalPrice)}金币")
            val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
            mAdapter = initMainRecyclerAdapter(recyclerView, mList)
            mView.findViewById<TextViewApp>(R.id.confirm_text)
                    .text = "我知道了"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        dismiss()
                    }
        }

    }

    override fun onStart() {
        // Clearing here drops every sticky event, not only JueweiInfoEvent, so a later dialog does
        // not pick up these gifts unless newInstance posts new info.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural content height,
        // which becomes the dialog height at full width and centered.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout)
                .measuredHeight,
                Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()

    }

    //初始化中奖礼物列表
    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // Padding with clipToPadding off keeps a 6dp inset around the grid while items can still
        // scroll into the padded area.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, padding, padding, padding)
        val adapter: BaseRecyclerAdapter<DataInfoBean> =
                object : BaseRecyclerAdapter<DataInfoBean>(
                        R.layout.chatroom_item_choujiang_result_list, list) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                        if (holder is MainViewHolder) {
                            val view = holder.itemView
                            val bean = list[position]
                            view.findViewById<ImageView>(R.id.liwu_image_chongzhi)
                                    .setImageURL(bean.photo)
                            view.findViewById<TextViewApp>(R.id.liwu_num_text)
                                    .text = "x" + Math.max(bean.giftNum, 1)
                            view.findViewById<TextViewApp>(R.id.gift_price)
                                    .text = AppUtil.formatPrice(bean.price)
                            view.findViewById<TextViewApp>(R.id.gift_name)
                                    .text = bean.title
                        }
                    }
                }
        // Columns follow the gift count: one gift gets one column, two get two, and an empty list
        // or three or more get three; five gifts thus fill two rows of three.
        val column = when {
            list.size == 1 -> {
                1
            }
            list.size == 2 -> {
                2
            }
            else -> {
                3
            }
        }

        val manager = GridLayoutManager(mContext, column)
        manager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration makes item updates redraw at once instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

}
