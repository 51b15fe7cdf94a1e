/*
 * Shows a dialog with a three-column grid of KindInfoBean items, one selected at a time, and on
 * confirm passes the selected bean to mOnDismissListener.onConfirmClick and dismisses. newInstance
 * posts the items as a sticky JueweiInfoEvent, eventInfo stores them in list, and initView copies
 * them into mList and builds the adapter; onStart then clears sticky events. isCancel from the
 * arguments governs cancelling by outside touch and by the back key.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class XingdongJieyuanDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * A null list posts no event, so list stays null and initView builds no grid; the
         * arguments carry only entryType and isCancel.
         */
        fun newInstance(
            list: ArrayList<KindInfoBean>?,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): XingdongJieyuanDialogFragment {
            if (list != null) {
                val event = JueweiInfoEvent()
                event.list = list
                EventBusUtil.postSticky(event)
            }
            val fragment = XingdongJieyuanDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0

    private lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
    private var isCancel = true

    class JueweiInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    /**
     * Backing list of the adapter; addAll copies references, so the isSelectBase flags set here
     * change the caller's beans too.
     */
    private val mList = arrayListOf<KindInfoBean>()
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            entryType = arguments!!.getInt("entryType")
        }
    }

    private var list: ArrayList<KindInfoBean>? = null

    /**
     * Sticky delivery lets the event posted in newInstance reach this fragment even though it was
     * posted before the fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: JueweiInfoEvent) {
        list = event.list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key when isCancel is false; every other key, and the
        // back key when cancelable, returns false for default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Clears every flag and preselects the first item, so a non-empty list starts with exactly
        // one selection; an empty list has none, and confirm then shows a toast.
        if (list != null) {
            for (data in list!!) {
                data.isSelectBase = false
            }
            if (list!!.isNotEmpty()) {
                list!![0].isSelectBase = true
            }
            mList.clear()
            mList.addAll(list!!)
            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "确认"
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            var bean: KindInfoBean? = null
            // Keeps the last flagged bean; with the single-selection rule kept by initView and the
            // item click handler there is at most one.
            for (data in mList) {
                if (data.isSelectBase) {
                    bean = data
                }
            }
            if (bean != null) {
                // With no listener set the safe call does nothing and the dialog still closes.
                mOnDismissListener?.onConfirmClick(bean)
                dismiss()
            } else {
                (mContext as Activity).showToast("请选择关系")
            }
        }
    }

    override fun onStart() {
        // Removing sticky events before super.onStart keeps the same list from being delivered to
        // a later dialog; onCreateView has already run by this point.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its full content height,
        // which setDialogHeight receives with centred gravity and MATCH_PARENT.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    //初始化列表
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding,0,padding,0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_xingdong_jieyuan_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).isSelected =
                        bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text =
                        bean.name
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(currPosition: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[currPosition]
                // Tapping the selected item is ignored, so the selection can never be cleared;
                // e.g. with A selected, tapping C clears A and B, sets C and redraws all rows.
                if (bean.isSelectBase) return
                for (data in list) {
                    data.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
            }
        })
        // Three columns, filled row by row: seven items give three rows, the last holding one
        // item.
        val linearManager = GridLayoutManager(mContext, 3)
        linearManager.orientation = RecyclerView.VERTICAL
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = linearManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_xingdong_jieyuan
    }
}
