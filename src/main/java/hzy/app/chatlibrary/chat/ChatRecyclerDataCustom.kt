/*
 * Sets up the chat screen's message list and a horizontal photo strip. initData builds an
 * anonymous ChatDataAdapter subclass from measured widths, paddings and a fixed sequence of layout
 * ids, then attaches it to a bottom-stacked vertical RecyclerView. The adapter is stored in
 * mAdapter, and dealMessageStatus uses that field to refresh a row when a send-status icon is
 * tapped. Row actions reach the caller through ChatDataListener.clickItem as a BaseParams carrying
 * a numeric code and the message bean. Up to three views with animated backgrounds are tracked so
 * stopPlay can freeze them and resetAnimView can forget them.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.chatlibrary.view.ChatImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter.ViewHolderComm
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.GlideUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import java.io.File

/**
 * 聊天页面针对RecyclerView的操作
 */
class ChatRecyclerDataCustom(){

    /**
     * Assigned by initData and null until then. dealMessageStatus reaches it through a safe call,
     * so a resend tap made before initData changes the status but refreshes no row.
     */
    var mAdapter: ChatRecyclerAdapterCustom?=null
    /**
     * The TYPE_ values are compared against ChatInfoBean.msgType. The FROM_ values are id strings;
     * FROM_KEFU_ID is a var that can be reassigned at runtime, while the other two are
     * compile-time constants.
     */
    companion object{
        const val TYPE_USER = 1
        const val TYPE_ADDRESS = 2
        const val TYPE_VOD = 3
        const val TYPE_CHAT_FAIL = 4
        const val TYPE_YINSHIPIN_TONGHUA = 5//音视频通话
        const val TYPE_HONGBAO_LEFT = 6
        const val TYPE_HONGBAO_RIGHT = 7
        const val TYPE_ZHUANZHUANG_LEFT = 8
        const val TYPE_ZHUANZHUANG_RIGHT = 9
        const val TYPE_USER_WANSHAN = 10
        /**
         * dealItem checks this type and forces the left text view on and the right one off,
         * whichever side the message is on.
         */
        const val TYPE_CHAT_ROOM_ENTER=11//某人进入直播间
        const val TYPE_DONGTAI_ENTER=12
        var FROM_KEFU_ID="0"
        const val FROM_TIP_ID="-999"
        const val FROM_TIP_ID_USER_INFO="-888"
    }

    /**
     * Views whose background may be an AnimationDrawable. stopPlay stops each one and gives it a
     * static drawable; resetAnimView clears each tag and drops the reference.
     */
    var mLastAnimViewLeft: View? = null
    var mLastAnimViewRight: View? = null

    var mLastAnimViewUser: View? = null

    /**
     * Single callback for row actions. The BaseParams code tells them apart: this class sends 9
     * when the right content of a wanshan row is tapped and 4 for a resend, each with the
     * ChatInfoBean as the first value.
     */
    interface ChatDataListener {

        fun clickItem(baseParams: BaseParams)

    }

    /**
     * Builds the adapter, stores it in mAdapter, configures the RecyclerView and returns the same
     * adapter. isGroup defaults to false and is passed straight to the adapter.
     */
    fun initData(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<ChatInfoBean>,
        conversationId: String,
        listener: ChatDataListener,
        mediaManager: MediaManager?,
        isGroup: Boolean = false
    ): ChatRecyclerAdapterCustom? {
        // The activity's hashCode as a string is handed to the adapter as a per-activity-instance
        // identifier.
        val mActivityHashId = mContext.hashCode().toString()
        // Example: if displayW is 1080 and dp2px(120f) returns 360, then width is 360, maxWidth is
        // 720 and maxContentWidth is 504 (70 percent of 720, truncated).
        val width = StringUtil.dp2px(120f)
        val maxWidth = AppUtil.displayW - StringUtil.dp2px(120f)
        val maxContentWidth = (maxWidth * 0.7f).toInt()

        val chatItemPadding = StringUtil.dp2px(6f)//聊天item的padding
        StringUtil.dp2px(8f)
        val inPadding = StringUtil.dp2px(8f)//聊天item的padding
        val userAvatarSize=AppUtil.dp2px(64f)
        // The constructor arguments are positional, so the order of the layout ids decides which
        // layout each base-adapter slot inflates. Swapping two of them swaps the layouts of those
        // message kinds.
        mAdapter =
            object :
                ChatDataAdapter(list, mContext, isGroup, this@ChatRecyclerDataCustom, listener, mActivityHashId, conversationId,
                    userAvatarSize,inPadding,maxWidth, maxContentWidth, chatItemPadding, mediaManager,
                    width,
                    R.layout.chat_item_chat_tip_final,
                    R.layout.chat_item_userinfo_tip_top,
                    R.layout.chat_item_chat_text_left_final,
                    R.layout.chat_item_chat_text_right_final,
                    R.layout.chat_item_chat_photo_left_final,
                    R.layout.chat_item_chat_photo_right_final,
                    R.layout.chat_item_chat_voice_left_final,
                    R.layout.chat_item_chat_voice_right_final,
                    R.layout.chat_item_chat_vod_left_final,
                    R.layout.chat_item_chat_vod_right_final,
                    R.layout.chat_item_chat_location_left_final,
                    R.layout.chat_item_chat_location_right_final,
                    R.layout.chat_item_chat_text_mingpian_left_final,
                    R.layout.chat_item_chat_text_mingpian_right_final,
                    R.layout.chat_item_chat_text_zixun_left_final,
                    R.layout.chat_item_chat_text_zixun_right_final,
                    R.layout.chat_item_chat_gift_left_final,
                    R.layout.chat_item_chat_gift_right_final,
                    R.layout.chat_item_chat_gift_left_baoxiang_final,
                    R.layout.chat_item_chat_gift_right_baoxiang_final,
                    R.layout.chat_item_chat_text_hongbao_left_final,
                    R.layout.chat_item_chat_text_hongbao_right_final,
                    R.layout.chat_item_chat_text_zhuanzhang_left_final,
                    R.layout.chat_item_chat_text_zhuanzhang_right_final,
                    R.layout.chat_item_chat_hongbao_tip_final,
                    R.layout.chat_item_chat_text_yaoqing_room_left_final,
                    R.layout.chat_item_chat_text_yaoqing_room_right_final) {

                        // Throws a NullPointerException on a null bean because of the !! operator.
                        // Every other message type passes through without changes here.
                        override fun dealItem(
                            viewHodler: ViewHolderComm,
                            tv_left_content: TextView,
                            tv_right_content: TextView,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean?,
                            position: Int
                        ) {
                            if (chatInfoBean!!.msgType == TYPE_CHAT_ROOM_ENTER) {
                                tv_left_content?.visibility = View.VISIBLE
                                tv_right_content?.visibility = View.GONE

                            }
                        }

                        // Picks the first available image source and returns once it is applied.
                        // The order is the live drawable of another ImageView, then a drawable
                        // resource id, then a placeholder when msgId is empty, then a local file
                        // path, then the content URL, and finally the placeholder. isLeft decides
                        // whether iv_left or iv_right receives it.
                        override fun dealPhoto(
                            viewHodler: ViewHolderComm,
                            iv_left: ChatImageView,
                            iv_right: ChatImageView,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean,
                            position: Int
                        ) {
                            // Returns even when that ImageView's drawable is null, so none of the
                            // later sources is tried.
                            if (chatInfoBean.localImageView != null) {
                                val drawable = chatInfoBean.localImageView!!.drawable
                                if (drawable != null) {
                                    if (isLeft) {
                                        iv_left.setImageDrawable(drawable)
                                    } else {
                                        iv_right.setImageDrawable(drawable)
                                    }
                                }

                                return
                            }
                            // Zero means no resource id is set.
                            if (chatInfoBean.localImgRes != 0) {
                                if (isLeft) {
                                    iv_left.setImageResource(chatInfoBean.localImgRes)
                                } else {
                                    iv_right.setImageResource(chatInfoBean.localImgRes)
                                }
                                return
                            }


                            //加载图片
                            val msgId = chatInfoBean.msgId
                            // An empty msgId means the placeholder is shown before any file or URL
                            // is considered.
                            if (msgId.isEmpty()) {
                                //设置默认图
                                if (isLeft) {
                                    iv_left.setImageResource(R.drawable.icon_user_head_portrait_default2)

                                } else {
                                    iv_right.setImageResource(R.drawable.icon_user_head_portrait_default2)
                                }


                                return
                            }
                            val content = chatInfoBean.content
                            // A local file path takes precedence over content. content is treated
                            // as an image URL only when localImg is empty, and an empty content
                            // falls back to the placeholder.
                            if (TextUtils.isEmpty(chatInfoBean.localImg)) {
                                if (TextUtils.isEmpty(content)) {
                                    if (isLeft) {
                                        iv_left.setImageResource(R.drawable.icon_user_head_portrait_default2)
                                    } else {
                                        iv_right.setImageResource(R.drawable.icon_user_head_portrait_default2)
                                    }

                                } else {
                                    if (isLeft) {
                                        // Glide loads at a 186 by 239 dp target size, with the
                                        // default portrait drawable as its placeholder.
                                        GlideUtil.displayImage(
                                            mContext, content, iv_left,
                                            R.drawable.icon_user_head_portrait_default2,
                                            targetW = AppUtil.dp2px(186f), targetH = AppUtil.dp2px(239f)
                                        )
                                    } else {
                                        GlideUtil.displayImage(
                                            mContext, content, iv_right,
                                            R.drawable.icon_user_head_portrait_default2,
                                            targetW = AppUtil.dp2px(186f), targetH = AppUtil.dp2px(239f)
                                        )
                                    }




                                }
                            } else {
                                val uri = Uri.fromFile(File(chatInfoBean.localImg))
                                if (isLeft) {
                                    GlideUtil.displayImage(
                                        mContext, uri, iv_left,
                                        R.drawable.icon_user_head_portrait_default2,
                                        targetW = AppUtil.dp2px(186f), targetH = AppUtil.dp2px(239f)
                                    )
                                } else {
                                    GlideUtil.displayImage(
                                        mContext, uri, iv_right,
                                        R.drawable.icon_user_head_portrait_default2,
                                        targetW = AppUtil.dp2px(186f), targetH = AppUtil.dp2px(239f)
                                    )
                                }
                            }

                        }

                        // Writes the bean's content into the row's tv_content. A null bean throws
                        // because of the !! operator.
                        override fun dealItemUserInfo(
                            viewHodler: ViewHolderComm,
                            chatInfoBean: ChatInfoBean?,
                            position: Int
                        ) {
                            var tv_content:TextView=viewHodler.getView(R.id.tv_content)

                            //设置TextView
                            tv_content.text=chatInfoBean!!.content
                        }

                        // Only wires the click; the listener is set on every bind, so the latest
                        // bean is the one sent.
                        override fun dealWanshanItem(
                            viewHodler: ViewHolderComm,
                            chatInfoBean: ChatInfoBean?,
                            position: Int
                        ) {
                            viewHodler.getView<TextView>(R.id.tv_chat_right_content)
                                    .setOnClickListener {
                                        val params = BaseParams(9)
                                        // A null bean makes the "as Any" cast throw when the view
                                        // is tapped, not when the row is bound.
                                        params.valueDataList.add(chatInfoBean as Any)
                                        listener.clickItem(params)
                                    }
                        }

                        // This override and the ones below it, down to dealUser, do nothing for
                        // their message kinds in this subclass.
                        override fun dealZhanghuItem(
                            mContext: BaseActivity,
                            viewHodler: ViewHolderComm,
                            tv_left_content: TextView,
                            tv_right_content: TextView,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean,
                            position: Int
                        ) {
                        }

                        override fun dealYinshipinTonghua(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            receiverHeadPortrait2: String,
                            chatInfoBean: ChatInfoBean,
                            chatPhotoLeft: ChatImageView,
                            viewHodler: ViewHolderComm,
                            position: Int
                        ) {
                        }

                        override fun dealGift(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean,
                            viewHodler: ViewHolderComm,
                            position: Int,
                            listener: ChatDataListener
                        ) {
                        }

                        override fun dealAddress(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean,
                            viewHodler: ViewHolderComm,
                            position: Int
                        ) {
                        }

                        override fun dealVod(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean,
                            position: Int,
                            viewHodler: ViewHolderComm
                        ) {
                        }

                        override fun dealPhotoVideo(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            viewHodler: ViewHolderComm,
                            chatInfoBean: ChatInfoBean,
                            position: Int
                        ) {
                        }

                        override fun dealDefault(
                            mContext: BaseActivity,
                            chatInfoBean: ChatInfoBean,
                            viewHodler: ViewHolderComm,
                            position: Int
                        ) {
                        }

                        // Returns null, so no view is handed back to the base adapter for audio
                        // messages.
                        override fun dealAudioVoice(
                            mContext: BaseActivity,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean
                        ): View? {
                            return  null
                        }

                        override fun dealHongbao(
                            holder: ViewHolderComm,
                            tv_left_content: TextView,
                            tv_right_content: TextView,
                            isLeft: Boolean,
                            chatInfoBean: ChatInfoBean
                        ) {
                        }

                        override fun dealUser(
                            viewHodler: ViewHolderComm,
                            tv_left_content: TextView?,
                            tv_right_content: TextView?,
                            chatInfoBean: ChatInfoBean,
                            isLeft: Boolean,
                            position: Int
                        ) {
                        }


                    }

        // When the RecyclerView's bottom edge moves up, it waits 200 ms so the new layout settles
        // and then jumps to the last item. The item count is read again inside the delayed block.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom && mAdapter != null && mAdapter!!.itemCount > 0) {
                recyclerView.postDelayed({ recyclerView.scrollToPosition(mAdapter!!.itemCount - 1) }, 200)
            }
        }

        val linearLayoutManager = LinearLayoutManager(mContext)
        // stackFromEnd makes a short conversation sit at the bottom, next to the input area,
        // instead of at the top.
        linearLayoutManager.stackFromEnd = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        // A zero change duration makes notifyItemChanged, as used by dealMessageStatus, redraw a
        // row without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 显示消息发送状态图标，点击后重新发送
     */
    fun dealMessageStatus(
        mContext: BaseActivity,
        view: ImageView?,
        info: ChatInfoBean,
        position: Int,
        listener: ChatDataListener
    ) {
        // Status 1 shows the icon unselected with its animation stopped, status 2 shows it
        // selected with its animation running, and any other value hides it. Every branch takes
        // its image from info.imgResources.
        LogUtil.show(
            "==dealMessageStatus====info.messageStatus:${info.messageStatus}===position:${position}===view:${view}=",
            "status"
        )

        if (view != null) {
            // A running animation is stopped before the resource is replaced.
            if (info.messageStatus == 1) {
                val drawable = view.drawable
                if (drawable is AnimationDrawable) {
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
                view.setImageResource(info.imgResources)
                view.visibility = View.VISIBLE
                view.isSelected = false
            } else if (info.messageStatus == 2) {

                // isSelected marks the status-2 state; the click handler below reads it to ignore
                // taps.
                view.setImageResource(info.imgResources)
                view.isSelected = true
                view.visibility = View.VISIBLE

                //开启动画
                val drawable = view.drawable
                // The animation is started after setImageResource so that it runs on the newly set
                // drawable.
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            } else {
                // The old animation is stopped before the icon is hidden.
                val drawable = view.drawable
                if (drawable is AnimationDrawable) {
                    if (drawable.isRunning) {
                        drawable.stop()
                    }
                }
                view.setImageResource(info.imgResources)
                view.visibility = View.GONE
                view.isSelected = false
            }

            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Taps are ignored while the icon is selected, which happens only in status 2,
                    // so one message cannot be resent twice from that state.
                    if (view.isSelected) {

                        return
                    }
                    // Switches to status 2 first and refreshes the row, so the rebind shows the
                    // selected, animated icon. Then code 4 is sent to the listener.
                    info.messageStatus = 2
                    mAdapter?.notifyItemChanged(position)

                    val params = BaseParams(4)
                    params.valueDataList.add(info as Any)
                    listener.clickItem(params)

                }
            })
        }
    }

    /**
     * 处理文本长按的监听事件
     */
    fun dealLongClickListener(
        mContext: BaseActivity,
        conversationId: String,
        view: View?,
        info: ChatInfoBean,
        list: ArrayList<ChatInfoBean>,
        holder: RecyclerView.ViewHolder,
        isLeft: Boolean
    ) {
        // A null view means there is nothing to attach, so the method returns.
        if (view == null){
            return
        }
        var isOnLong = true
        var content = info.content
        if (content.isNullOrEmpty()) {
            isOnLong = false
        } else {
            if (info.msgType == 1) {
                //文字
            } else if (info.msgType == 2) {
                //图片需要提供点击查看了解保存到手机等操作
                isOnLong = content.startsWith("http", true)
            } else if (info.msgType == 3) {
                //网页链接
                info.chatInfoExtBean = AppUtil.getChatExtBean(info.content)
                // When parsing yields null, the raw content is wrapped in a new ChatInfoExtBean.
                // The bean is stored on info, so later reads of chatInfoExtBean are non-null.
                if (info.chatInfoExtBean == null) {
                    info.chatInfoExtBean = ChatInfoExtBean()
                    info.chatInfoExtBean.content = (info.content)
                }
                content = info.chatInfoExtBean.content
                isOnLong = !(content.isNullOrEmpty() || !content.startsWith("http", true))
            } else {
                isOnLong = false
            }
        }

        // The listener and the long-clickable flag are cleared explicitly, because a recycled row
        // view can still carry a listener from an earlier bind.
        if (!isOnLong) {
            view.setOnLongClickListener(null)
            view.isLongClickable = false
            return
        }

        // width is the horizontal room reserved for the popup when it opens to the left of a
        // right-side bubble.
        val width = StringUtil.dp2px(100f)
        val margin = StringUtil.dp2px(8f)

        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                //获取控件在屏幕中的坐标值
                val location = IntArray(2)
                // Screen coordinates are needed because the dialog is positioned in absolute
                // terms.
                view.getLocationOnScreen(location)

                // For a left bubble the popup x is the view's right edge plus margin; otherwise it
                // is the left edge minus margin and width. With location (600, 900), margin 24 and
                // width 300, a right bubble gives x = 276. y is the view's top minus the status
                // bar height.
                val dialog = MessageMoreDialogFragmentCustom.newInstance(
                    if (isLeft) location[0] + view.width + margin else location[0] - margin - width,
                    location[1] - AppUtil.getStatusBarReal(
                        mContext
                    ), info
                )
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        // Type 1 copies info.content, with null copied as an empty string. Type 4
                        // asks for storage permission and hands the save to
                        // DealLongClickPermission. Any other type does nothing.
                        if (type == 1) {
                            //点击复制
                            val contentP = info.content ?: ""
                            AppUtil.copy(mContext, contentP, mContext.getString(R.string.yifuzhi_tip))
                        } else if (type == 4) {
                            StringUtil.requestPermissionsWithDialog(
                                mContext,
                                DealLongClickPermission(info, mContext),
                                "保存图片或视频，需要访问 \"手机存储权限\"",
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        }
                    }
                }
                // The class name is used as the fragment tag.
                dialog.show(mContext.supportFragmentManager, MessageMoreDialogFragmentCustom::class.java.name)
                // Returning true consumes the long press, so no click is delivered after it.
                return true
            }
        })


    }


    /**
     * Clears the tags and references without stopping anything. Call stopPlay first if the
     * animations must end, because afterwards it can no longer reach these views.
     */
    fun resetAnimView() {
        mLastAnimViewUser?.setTag(null)
        mLastAnimViewUser=null

        mLastAnimViewLeft?.setTag(null)
        mLastAnimViewLeft = null

        mLastAnimViewRight?.setTag(null)
        mLastAnimViewRight = null

    }

    /**
     * Each tracked view that is non-null has its running background animation stopped and is given
     * a fixed drawable: v_anim3_left for left, v_anim3 for right and yuyin_anim_4 for the user
     * view. The references are kept, so resetAnimView is still needed to drop them.
     */
    fun stopPlay() {

        if (mLastAnimViewLeft != null) {
            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                val anim = mLastAnimViewLeft?.background as AnimationDrawable
                if (anim.isRunning) {
                    anim.stop()
                }
            }
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }


        if (mLastAnimViewRight != null) {
            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                val anim = mLastAnimViewRight?.background as AnimationDrawable
                if (anim.isRunning) {
                    anim.stop()
                }
            }
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }


        if (mLastAnimViewUser != null) {
            if (mLastAnimViewUser!!.background is AnimationDrawable) {
                val anim = mLastAnimViewUser?.background as AnimationDrawable
                if (anim.isRunning) {
                    anim.stop()
                }
            }

            mLastAnimViewUser?.setBackgroundResource(R.drawable.yuyin_anim_4)
        }

    }

    /**
     * 用户资料，照片的adapter
     *
     */
    private class InitMainPhotoAdapter(
        mData: MutableList<String>,
        val margin:Int,
        val marginLeft:Int,
        var maxSize: Int,
        var space: Int,
        val mContext: BaseActivity,
        layoutId: Int
    ) : BaseRecyclerAdapter<String>(mData, layoutId) {

        //实际上限为5个
        init {
            // Whatever value is passed is replaced by 5, so maxSize - 1 = 4 is the only position
            // that shows the add layout.
            maxSize = 5
        }

        /**
         * Makes the mLayoutAll layout params a square of marginLeft pixels and assigns that same
         * params object to ivPic. The play overlay is shown when the path ends with ".mp4"; the
         * check is case-sensitive, so ".MP4" does not match. A null item throws because of the !!
         * operator.
         */
        override fun convert(viewHodler: ViewHolderComm, t: String?, position: Int) {

            val ivPic = viewHodler.getView<ImageView>(R.id.ivPic)
            val mLayoutParams = viewHodler.getView<View>(R.id.mLayoutAll)!!.layoutParams
            mLayoutParams.width = marginLeft
            mLayoutParams.height = marginLeft
            ivPic.layoutParams = mLayoutParams

            if (t!!.endsWith(".mp4")) {
                //表示是视频
                viewHodler.getView<View>(R.id.ivPlay).visibility = View.VISIBLE
            } else {
                viewHodler.getView<View>(R.id.ivPlay).visibility = View.GONE
            }
            // With six paths, only the fifth item (position 4) shows the add layout; items before
            // and after it hide it. Every item loads its image the same way.
            if (position == maxSize-1) {
                //正好5张图片，还需要显示加号吧
                viewHodler.getView<View>(R.id.mLayoutAdd).visibility = View.VISIBLE
                GlideUtil.displayImage(mContext, t, ivPic)
            }else{
                viewHodler.getView<View>(R.id.mLayoutAdd).setVisibility(View.GONE)
                GlideUtil.displayImage(mContext, t, ivPic)
            }
        }


    }

    /**
     * Both callbacks do nothing. The long click returns false, so it is not consumed.
     */
    private class InitMainPhotoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {
        /**
         * 点击事件触发的方法
         */
        @Throws(Exception::class)
        override fun onItemClick(parent: ViewGroup, view: View?, position: Int) {
        }

        /**
         * 长按事件
         */
        @Throws(Exception::class)
        override fun onItemLongClick(parent: ViewGroup, view: View, position: Int): Boolean {
            return false
        }
    }

    /**
     * Builds a horizontal, non-nested-scrolling strip and returns its adapter. Arguments are
     * matched by position: the constructor receives marginLeft as margin, itemSpaceLeft as
     * marginLeft (the 38 dp cell size used by convert), margin as maxSize (then replaced by 5) and
     * maxWidth as space.
     */
    fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<String>
    ): BaseRecyclerAdapter<String> {
        //        设置不允许滑动
        recyclerView.isNestedScrollingEnabled = false
        // With clipToPadding off, items still draw inside the 12 dp right padding while scrolling,
        // and the padding only adds end space after the last item.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, AppUtil.dp2px(12f), 0)

        var margin= AppUtil.dp2px(6f)
        var marginLeft=AppUtil.dp2px(38f)
        var itemSpaceLeft=AppUtil.dp2px(38f)
        var maxWidth=StringUtil.dp2px(6f)
        val mAdapter: InitMainPhotoAdapter =
            InitMainPhotoAdapter(list, marginLeft, itemSpaceLeft, margin, maxWidth, mContext, R.layout.chat_item_user_photo_list)
        // Registers the do-nothing listener, so taps on photos start no action.
        mAdapter.setOnItemClickListener(InitMainPhotoItemClickListener())

        val linearLayoutManager = LinearLayoutManager(mContext)
        //        设置方向
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
//        刷新删除的item
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter


        return mAdapter
    }
}
