/*
 * Shows a dialog with a horizontal list of first-recharge reward tiers and a button that opens a
 * recharge page. The reward bean travels through a sticky event bus post. newInstance posts a
 * JueweiInfoEvent, the sticky subscriber copies its bean into info, and onStart removes sticky
 * events, so the bean must arrive before then. Cancel behaviour and entry type travel in fragment
 * arguments and are read in onCreate. initView builds the list only when info is already set, and
 * onStart measures the content to size the dialog.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.R

/**
 * Each row comes from an entry of info.items and supplies an amount, a reward name and its days,
 * an icon and a bonus ratio.
 */
class ShouchongYouliDialogFragment : BaseDialogFragment() {


    companion object {
        /**
         * 信息通过粘性事件传递，其余参数放入 arguments
         */
        fun newInstance(
            info: KindInfoBean? = null,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): ShouchongYouliDialogFragment {
            // With a null info nothing is posted, so an earlier sticky JueweiInfoEvent that was
            // not yet removed could still be delivered.
            if (info != null) {
                val dgInfoEvent = JueweiInfoEvent()
                dgInfoEvent.info = info
                EventBusUtil.postSticky(dgInfoEvent)
            }
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            val fragment = ShouchongYouliDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Carrier type for the sticky post; EventBus keeps one sticky event per class, so a newer post
     * replaces an older one.
     */
    class JueweiInfoEvent {
        var info: KindInfoBean? = null
    }

    private var entryType = 0
    private var info: KindInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val mList = ArrayList<KindInfoBean>()
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_shouchong_youli
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.content_info_layout)
    }

    /**
     * Without arguments the field defaults stay, which means cancellable and entryType 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            isCancel = arguments.getBoolean("isCancel")
            entryType = arguments.getInt("entryType")
        }
    }

    @org.greenrobot.eventbus.Subscribe(
        threadMode = org.greenrobot.eventbus.ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Being sticky, a bean posted before registration is still delivered; it has to land before
     * initView reads info, or the list and button stay unbound.
     */
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing happens until the views are marked created; after that the root is built only
        // once, on first becoming visible, guarded by isInitRoot.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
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

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a non-cancellable dialog ignores it; returning
        // false leaves the default handling, which dismisses the dialog.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (!isCancel) {
                        return@OnKeyListener true
                    }
                    false
                }
                else -> false
            }
        })
        // Caps the text at the screen width minus 48dp on each side; for example, 1080px wide at
        // density 3 gives 1080 - 144 * 2 = 792px.
        mView.findViewById<TextViewApp>(R.id.name_text).maxWidth =
            AppUtil.getDisplayW() - (AppUtil.dp2px(48f)) * 2
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored, so rapid repeats do not call
            // dismiss again.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // The list, texts and confirm listener are all set up only when a bean was received.
        info?.let {
            mList.clear()
            mList.addAll(it.items)
            mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view),
                mList)
            mView.findViewById<TextViewApp>(R.id.name_text).text = "限时7天，剩余5天2时11分"
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "去充值"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerListActivity.newInstance(mContext, 17, "余额")
                dismiss()
            }
        }
    }


    override fun onStart() {
        // Sticky events are removed before the dialog shows, so a later instance created without a
        // bean does not pick up this one.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED with size 0, so the root reports its natural content
        // height, which then becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight

        setDialogHeight(
            height,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog,
            0,
            0,
            false
        )
    }

    /**
     * 初始化 列表内容
     */
    private fun initMainRecyclerAdapter(
        mMainRecyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Lets items scroll into the padding area instead of being clipped at the edge.
        mMainRecyclerView.setClipToPadding(false)
        val itemPadding = AppUtil.dp2px(6f)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.mine_item_shouchong_youli_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(mHolder: RecyclerView.ViewHolder, position: Int) {
                if (mHolder is MainViewHolder) {
                    val itemView = mHolder.itemView
                    // Reads from the list passed in, which is mList, so position indexes the
                    // refilled data.
                    val bean = list[position]
                    // Visibility is set on every bind, so a recycled view never keeps another
                    // item's state.
                    itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi)
                        .visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text)
                        .visibility = View.GONE
                    setImageURL(
                        itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi),
                        bean.noblemanIco,
                        0
                    )
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).visibility = View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text =
                        "${bean.noblemanDays}天"
                    // The ratio is scaled by 100 for the percent line, so giveZsBl 0.5 is
                    // formatted from 50; a ratio of zero or below drops that line and leaves a
                    // trailing newline.
                    if (bean.giveZsBl > 0) {
                        itemView.findViewById<TextViewApp>(R.id.gift_name).text =
                            "首充${AppUtil.formatPrice(bean.amount)}元\n送${bean.noblemanName}(${bean.noblemanDays}天)\n+送${AppUtil.formatPrice(bean.giveZsBl * 100)}%金币"
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.gift_name).text =
                            "首充${AppUtil.formatPrice(bean.amount)}元\n送${bean.noblemanName}(${bean.noblemanDays}天)\n"
                    }


                }
            }
        }
        var  layoutManager = LinearLayoutManager(mContext)
            ?.apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        // A zero change duration keeps items from fading when they are rebound.
        mMainRecyclerView.itemAnimator?.apply {
            changeDuration = 0
        }
        mMainRecyclerView.layoutManager = layoutManager
        mMainRecyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {

    }

}
