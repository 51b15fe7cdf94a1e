/*
 * Shows a small dialog anchored at the bottom left that lists the people in the room's current
 * maiwei list, leaving out the current user and entries whose user id is 0. Tapping the "all" row
 * reports code 1 through mOnDismissListener, and tapping a person reports code 2 with that
 * PersonInfoBean; either tap then dismisses. newInstance posts the room info as a sticky EventBus
 * event, and the sticky subscriber stores it in chatRoomInfo. initView copies the seat list into
 * mList only if chatRoomInfo is already set by then. Later RefreshMaiweiListEvent updates replace
 * the stored seat list but do not rebuild mList.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_send_gift_person_list.view.*
import kotlinx.android.synthetic.main.custom_chat_item_send_gift_person_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class SendGiftPersonListDialogFragment : BaseDialogFragment() {

    /**
     * Set only by the sticky ChatRoomInfoEvent. It stays null when newInstance got no room info,
     * and the list is then left empty.
     */
    private var chatRoomInfo: DataInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    //展示类型
    private var showType = 0
    /**
     * Offsets in pixels from the bottom-left anchor, passed to setDialogHeight in onStart.
     */
    private var x = 0
    private var y = 0
    /**
     * When false the dialog is modal: touches outside it do nothing and the back key is consumed.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            showType = arguments!!.getInt("showType")
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }
    }

    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * Sticky, so the event still arrives even though newInstance posts it before this fragment
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftDialogFragment.RefreshMaiweiListEvent) {
        // Updates that arrive before the root layout is initialised are dropped.
        if (!isInitRoot) {
            return
        }
        if (chatRoomInfo != null) {
            chatRoomInfo!!.currentMaiweiPersonList = event.currentMaiweiPersonList
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        //阻止重新加载
        if (isVisibleToUser && !isInitRoot) {
            //如果视图没有加载
            // 如果已经在视图中
            initRootLayout()//重新刷新
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()//重新刷新
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_send_gift_person_list
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. The back key is swallowed only when isCancel is false,
        // and every other key passes through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view_gift_person, mList)
        if (chatRoomInfo != null) {
            // Cleared first so the list shows only the current seat list and never duplicates
            // earlier entries.
            mList.clear()
//                日志输出
            LogUtil.show("currentMaiweiPersonList:" + chatRoomInfo!!.currentMaiweiPersonList.size
                    , "currentMaiweiPersonList")
            chatRoomInfo!!.currentMaiweiPersonList.forEach {
                // Example: seats holding user ids 0, 5 and 7, with the current user being 7, add
                // only user 5.
                if (it.userInfo.userId != 0 && it.userInfo.userId != getUserId(mContext)) {
                    mList.add(it.userInfo)
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
        mView.layout_suoyouren.setOnClickListener {
            // Debounces repeated taps so the callback and dismiss run once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Code 1 equals TYPE_LAYOUT_SUOYOUREN.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, so the room info posted by newInstance is not delivered again
        // to later subscribers.
        EventBusUtil.removeAllSticky()
        // The two sizes are given in dp and converted to px. Gravity bottom|left makes x and y
        // offsets from that corner.
        setDialogHeight(AppUtil.dp2px(280F), Gravity.BOTTOM or Gravity.LEFT, AppUtil.dp2px(200F), android.R.style.Animation_Dialog, x, y)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.custom_chat_item_send_gift_person_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        name_text_send_gift.text = bean.nickname
                        setCircleImageUrl(header_icon_img_send_gift, bean.headIcon)
                        // The tip image is always hidden in this list.
                        juewei_tip_img.visibility = View.GONE
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Code 2 equals TYPE_LAYOUT_PERSON and is sent together with the tapped person.
                mOnDismissListener?.onConfirmClick(2, bean)
                dismiss()
            }

        })
        val manager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // A zero change duration makes rows refresh without the cross-fade animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {
    }

    /**
     * Declared after use, but property initialisers run at construction, so mList exists before
     * any lifecycle method reads it.
     */
    private val mList = ArrayList<PersonInfoBean>()

    companion object {
        const val TYPE_LAYOUT_SUOYOUREN = 1
        const val TYPE_LAYOUT_PERSON = 2

        // The sticky post must happen here, before the fragment is created, because initView reads
        // chatRoomInfo. All other options travel in the arguments Bundle read by onCreate.
        fun newInstance(
            x: Int = 0,
            y: Int = 0,
            chatRoomInfo: DataInfoBean? = null,
            showType: Int = 0,
            isCancel: Boolean = true
        ): SendGiftPersonListDialogFragment {
            // the room info reaches the new fragment as a sticky event
            if (chatRoomInfo != null) {
                val event = ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            val older = SendGiftPersonListDialogFragment()
            val b = Bundle()
            b.putInt("showType", showType)
            b.putInt("x", x)
            b.putInt("y", y)
            b.putBoolean("isCancel", isCancel)
            older.arguments = b
            return older
        }
    }
}
