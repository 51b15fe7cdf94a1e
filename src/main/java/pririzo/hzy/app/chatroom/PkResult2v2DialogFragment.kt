/*
 * Shows the result of a 2v2 PK in a dialog: the room name, the personal and team PK values and a
 * horizontal row of the top three contributors. Room data travels through EventBus rather than the
 * arguments Bundle. newInstance posts a sticky ChatRoomInfoEvent, eventInfo copies it into
 * chatRoomInfo, and initView reads that field when the views are built, so the event must be
 * delivered before initView runs. onStart sizes the window to the measured root layout, and
 * onDestroy drops the sticky event unless the activity is only being recreated.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

//2v2 PK结果弹窗
class PkResult2v2DialogFragment : BaseDialogFragment() {

    //数据信息
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * When false, outside taps and the back key no longer close the dialog; only the close icon or
     * a tap on a contributor does.
     */
    private var isCancel = true
    private var isSuccess = 0
    private var objectId = 0
    /**
     * Rebuilt each time initView finds PK info; it is bound to mListPersonGx itself, so that list
     * is what the row displays.
     */
    private var mAdapterPesonGx: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListPersonGx = ArrayList<PersonInfoBean>()

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<LinearLayout>(R.id.root_layout)//成功加载的跟布局
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults stay, but keys missing from a non-null Bundle read
        // as false or 0, so isCancel then becomes false.
        arguments?.let { bundle ->
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            isSuccess = bundle.getInt("isSuccess")
        }
    }

    //聊天室信息通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        // Runs on the main thread; because the event is sticky, the copy posted by newInstance is
        // still delivered when subscription happens after the post.
        chatRoomInfo = event.chatRoomInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //防止没有初始化控件时，加载了数据
        if (!isInitView) return
        //用户可见并且没有初始化跟布局时
        if (isUserVisible() && !isInitRoot) {
            // Lazy path: the base-class flags must show the views exist, the fragment is visible
            // and isInitRoot is still false before setup runs here.
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Mirrors isCancel for outside touches; the key listener below covers the back key.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so with isCancel false a back press is swallowed and
        // the dialog stays; other keys, or any key when isCancel is true, return false and get
        // default handling.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel })
        //**关闭**
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Taps that AppUtil.isFastClick() flags are ignored, so a rapid double tap does not
            // dismiss twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // Falls back to an empty title when chatRoomInfo has not arrived or has no room details.
        mView.findViewById<TextViewApp>(R.id.title_text).text = chatRoomInfo?.chatRoomDetails?.name ?: ""
        mView.findViewById<TextViewApp>(R.id.gongxian_3_tip_text).text = "我方贡献前3"
        mView.findViewById<ImageView>(R.id.result_tip_img).setImageResource(R.drawable.default_placeholder)
        mView.findViewById<LinearLayout>(R.id.pk_jieguo_tip_layout).setBackgroundResource(R.drawable.default_placeholder)
        // If no room data or PK info was delivered, the PK texts keep their layout values and no
        // adapter is attached to the list.
        chatRoomInfo?.let { info ->
            //PK内容个人值和组队值
            info.pkInfo?.let { pkInfo->
                mView.findViewById<TextViewApp>(R.id.content_text_geren).text = "个人PK值:" + AppUtil.formatPrice(pkInfo.grVal)
                mView.findViewById<TextViewApp>(R.id.content_text_zudui).text = "组队PK值:" + AppUtil.formatPrice(pkInfo.valDq)
                //我方贡献前3
                mListPersonGx.clear()
                // Cleared first so a repeated initView replaces rather than appends the
                // contributors.
                mListPersonGx.addAll(pkInfo.pkGxList)
                mAdapterPesonGx = initMainPersonGxRecyclerAdapter(
                    mView.findViewById<RecyclerView>(R.id.recycler_view),
                    mListPersonGx
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // height, not limited by the window.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Sizes the dialog from that height, centered, with the platform dialog animation.
        setDialogHeight(measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only this dialog's ChatRoomInfoEvent is cleared, and it is kept across configuration
        // changes so a recreated dialog still receives chatRoomInfo.
        if (activity?.isChangingConfigurations != true) {
            EventBus.getDefault().removeStickyEvent(ChatRoomInfoEvent::class.java)//这里清除了sticky
        }
    }

    //贡献前3列表
    private fun initMainPersonGxRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Lets items draw into the RecyclerView's padding instead of being clipped at its inner
        // edge.
        recyclerView.setClipToPadding(false)
        val personListAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.chatroom_item_gongxian_tip_person_list_2v2,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val item = list[position]
                // A userId of 0 marks an empty slot: it gets the shafa_30 drawable instead of a
                // head icon, and its rank text is set INVISIBLE, which keeps its space so the row
                // does not shift.
                if (item.userInfo.userId == 0) {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(
                        R.drawable.shafa_30, R.drawable.shafa_30
                    )
                } else {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_room_gx).setCircleImageUrl(
                        item.userInfo.headIcon,
                        R.drawable.shafa_30
                    )
                }
                //**Pos**
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).setVisibility(
                    if (item.userInfo.userId == 0) View.INVISIBLE else View.VISIBLE
                )
                // The rank is written back into the item on every bind, so pos follows the current
                // position: position 0 gives pos 1 and gongxian_1_color, position 1 gives
                // gongxian_2_color, and position 2 or later gives gongxian_3_color.
                item.pos = position + 1
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).text = "" + item.pos
                itemView.findViewById<TextViewApp>(R.id.position_text_gx).setTextColor(
                    itemView.resources.getColor(
                        if (item.pos == 1) R.color.gongxian_1_color else if (item.pos == 2) R.color.gongxian_2_color else R.color.gongxian_3_color
                    )
                )
            }
        }
        personListAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            // Tapping any contributor acts as a confirm: the listener's onConfirmClick runs, when
            // a listener is set, before the dialog closes.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })
        val manager = LinearLayoutManager(mContext)
        // Horizontal, so the contributors sit in a single row.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recyclerView.getItemAnimator()
        // A zero change duration makes a rebound item swap its content at once instead of
        // cross-fading.
        if (animator != null) animator.changeDuration = 0
        //设置布局管理器
        recyclerView.layoutManager = manager
        //设置适配器
        recyclerView.adapter = personListAdapter
        return personListAdapter
    }

    private fun initData() {}

    companion object {
        /**
         * 用于Fragment的实例化
         */
        fun newInstance(
            objectId: Int,
            isSuccess: Int,
            chatRoomInfo: DataInfoBean?,
            isCancel: Boolean = true
        ): PkResult2v2DialogFragment {
            // Posted only when non-null; with null, any ChatRoomInfoEvent still held as sticky
            // from earlier is what eventInfo receives.
            if (chatRoomInfo != null) {
                val event = ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                EventBusUtil.postSticky(event)
            }
            // Only the primitive flags go into arguments, so they survive recreation; chatRoomInfo
            // relies on the sticky event, which onDestroy keeps during configuration changes.
            val fragment = PkResult2v2DialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("isSuccess", isSuccess)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_result_2v2
    }

    /**
     * Carrier for the sticky post; EventBus keeps one sticky instance per event class, so each
     * post replaces the previous room data.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }
}
