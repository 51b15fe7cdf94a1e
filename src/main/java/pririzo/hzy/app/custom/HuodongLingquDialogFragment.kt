/*
 * Shows an activity-reward dialog listing gifts from a GiftListInfoBean.GiftListBean in a grid.
 * The bean does not travel in the arguments. Instead newInstance posts it as a sticky
 * JueweiInfoEvent, and eventInfo stores it in info. initView turns info's openGiftList into
 * DataInfoBean rows for the adapter built by initMainRecyclerAdapter. onStart calls
 * EventBusUtil.removeAllSticky() before super.onStart(). isCancel decides whether touches on the
 * root, outside touches and the back key close the dialog.
 */
package pririzo.hzy.app.custom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.max

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * 活动领取对话框
 */
class HuodongLingquDialogFragment : BaseDialogFragment() {
    private var isCancel = true

    /**
     * Set only by eventInfo; stays null when newInstance got null or the sticky event was not
     * delivered before initView.
     */
    private var info: GiftListInfoBean.GiftListBean? = null

    private var entryType = 0

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Backing list handed to the adapter; initView clears and refills this same instance.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType", 0)
        }
    }

    /**
     * Sticky delivery means an event posted in newInstance before this fragment subscribes still
     * reaches it once it registers; it is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Builds the root only when visible and isInitRoot() reports it unbuilt, so becoming
        // visible again does not rebuild it.
        if (isVisibleToUser) {
            //页面显示时，未初始化则初始化
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        // Caps the name at the display width minus twice dp2px(16f); if dp2px(16f) is 48 on a
        // 1080-pixel display, maxWidth is 984.
        mView.findViewById<TextViewApp>(R.id.name_text).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2

        // Any ACTION_DOWN reaching the root dismisses when isCancel is true; returning false
        // leaves the event unconsumed for the views below.
        mView.findViewById<FrameLayout>(R.id.root_layout).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // With no info, e.g. when the dialog is recreated after the sticky event was removed, the
        // list and adapter stay unset; the confirm button still closes the dialog.
        if (info != null) {
            mList.clear()
            // Each gift maps to one row: url to photo, name to title, num to giftNum; a null
            // openGiftList leaves the list empty.
            info!!.openGiftList?.apply {
                this.forEach {
                    val dataInfoBean = DataInfoBean()
                    dataInfoBean.photo = it.url
                    dataInfoBean.title = it.name
                    dataInfoBean.giftNum = it.num
                    mList.add(dataInfoBean)
                }
            }
            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id
                .recycler_view), mList)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("我知道了")
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }


    override fun onStart() {
        // Clears every sticky event, including the JueweiInfoEvent posted by newInstance, so info
        // must have been captured before this point.
        EventBusUtil.removeAllSticky()
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, 17, -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>):
            BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets grid items draw into the RecyclerView's padding.
        recyclerView.setClipToPadding(false)

        AppUtil.dp2px(6f)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>
            (R.layout.mine_item_huodong_lingqu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    // An empty or null photo falls back to imgResources.
                    if (data.photo.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(data.imgResources)
                    } else {
                        itemView.findViewById<ImageView>(R.id.liwu_image_chongzhi).setImageURL(data.photo)
                    }
                    // The max with 1 shows x1 for a count of 0 or below; for example giftNum 0
                    // gives x1 and 4 gives x4.
                    itemView.findViewById<TextViewApp>(R.id.liwu_num_text).text = "x" + max(data.giftNum, 1)
                    itemView.findViewById<TextViewApp>(R.id.gift_name_text).text = data.title
                }
            }
        }
        // Column count follows the item count up to three: 1 item gives 1 column, 2 give 2, and 0
        // or 3 or more give 3. For example, 5 gifts fill a 3-column row and a 2-item row.
        var line = 3
        if (list.size == 1) line = 1
        else if (list.size == 2) line = 2
        val layoutManager = GridLayoutManager(mContext, line)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Zero change duration removes the cross-fade when an item is changed.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {

    }

    /**
     * 重新加载数据
     */
    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_huodong_lingqu
    }

    /**
     * Carries the bean from newInstance to eventInfo through the sticky event.
     */
    class JueweiInfoEvent {
        var info: GiftListInfoBean.GiftListBean? = null
    }

    companion object {

        fun newInstance(info: GiftListInfoBean.GiftListBean?, entryType: Int = 0, isCancel: Boolean = true):
                HuodongLingquDialogFragment {
            // Posts nothing for null info, leaving any earlier sticky JueweiInfoEvent in place for
            // this fragment.
            if (info != null) {
                val event = JueweiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = HuodongLingquDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
