/*
 * Shows a share dialog that lists a WeChat entry and a Moments entry in a grid; tapping one passes
 * its type to mOnDismissListener.onConfirmClick and closes the dialog. The item to share does not
 * travel in the arguments. newInstance posts it as a sticky ShareInfoEvent, eventInfo stores it,
 * and onStart then clears every sticky event. The arguments carry the grid's span count, a title,
 * an entry type and the cancel flag. onStart also measures the root layout and sizes the dialog to
 * that height.
 */
package pririzo.hzy.app.common

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class AppShareDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(entryType: Int = 0, info: DataInfoBean? = null, title: String = "", spanCount: Int = 4, isCancel: Boolean = true): AppShareDialogFragment {
            // The bean is posted as a sticky event rather than put in the Bundle, so a subscriber
            // that registers later still receives it through eventInfo.
            if (info != null) {
                val shareInfoEvent = ShareInfoEvent()
                shareInfoEvent.info = info
                EventBusUtil.postSticky(shareInfoEvent)
            }
            val fragment = AppShareDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("entryType", entryType)
            args.putString("title", title)
            args.putInt("spanCount", spanCount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    private var info: DataInfoBean? = null

    /**
     * Carries the item to share; it only reaches this fragment while it is sticky, which lasts
     * until onStart removes all sticky events.
     */
    class ShareInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Number of grid columns; with the default 4 and only two entries, both entries sit in the
     * first row.
     */
    private var spanCount: Int = 4//一行item
    private var title: String = ""//标题
    private var entryType: Int = 0//进入方式
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private val mList = ArrayList<ShareBean>()
    /**
     * 是否可以取消
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
            // getString can return null, so a missing title falls back to an empty string.
            title = it.getString("title") ?: ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_share_app
    }

    /**
     * Because it is sticky, this handler receives the last ShareInfoEvent posted before
     * registration, and it runs on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShareInfoEvent) {
        this.info = event.info
    }

    /**
     * Builds the root only once the view exists, the fragment is visible and the root is not yet
     * initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        // With isCancel false, outside taps are ignored and the key listener consumes back; with
        // true, back dismisses normally.
        dialog?.setCanceledOnTouchOutside(isCancel)
        //监听返回键
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // Clearing before addAll keeps a repeated initView from listing each entry twice.
        mList.clear()
        mList.addAll(getShareData())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }


    private fun getShareData(): ArrayList<ShareBean> {
        val list = ArrayList<ShareBean>()
        //微信
        var bean = ShareBean()
        // type is the value clickItem forwards to the listener; WeChat uses 3 here and Moments
        // uses 2.
        bean.type = 3
        bean.imgResource = R.drawable.fenxiang_weixin
        bean.text = "微信"
        list.add(bean)
        //朋友圈
        bean = ShareBean()
        bean.type = 2
        bean.imgResource = R.drawable.fenxiang_pyq
        bean.text = "朋友圈"
        list.add(bean)
        return list
    }

    override fun onStart() {
        // Removes every sticky event on the bus, not only ShareInfoEvent, so info must already
        // have been delivered by this point.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // content height, and that height is what the dialog gets.
        getMView().findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(getMView().findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) return
    }

    override fun retry() {
        super.retry()
    }

    /**
     * item点击事件
     */
    internal fun clickItem(type: Int) {
        // The listener gets the tapped entry's type, for example 3 for WeChat, and the dialog then
        // closes; with no listener set, it only closes.
        mOnDismissListener?.onConfirmClick(type)
        dismiss()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        recyclerView.clipToPadding = false
        val myAdapter: BaseRecyclerAdapter<ShareBean> = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val mainHolder: MainViewHolder
                if (holder is MainViewHolder) {
                    mainHolder = holder
                } else return
                val bean = list[position]
                mainHolder.itemView.findViewById<ImageView>(R.id.image_share).setImageResource(bean.imgResource)
                mainHolder.itemView.findViewById<TextViewApp>(R.id.text_share).text = bean.text
            }

        }
        myAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A tap that isFastClick reports as too quick is dropped, so one share is not
                // fired twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // list is mList, so position indexes entries in the order getShareData built them.
                val bean = list[position]
                clickItem(bean.type)
            }
        })

        //创建网格LayoutManager
        val linearLayoutManager = GridLayoutManager(mContext, spanCount)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        //解决刷新闪烁
        val itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // A zero change duration stops the item cross-fade that causes flicker on refresh.
        if (itemAnimator != null) itemAnimator.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = myAdapter
        return myAdapter
    }

    private fun initData() {

    }

}
