/*
 * Turns a list of ChatInfoBean rows into RecyclerView items by mapping each view-type code to a
 * layout resource passed to the constructor. The base class supplies the type for a position.
 * onCreateViewHolder inflates the matching layout and hands it to the subclass's getViewHolder,
 * and onBindViewHolder attaches click handling before calling the subclass's initView with the
 * list index. When the base adapter adds a header, getRealPosition shifts positions down by one,
 * so listeners and initView get indices into list. One OnItemClickListener, set at any time,
 * receives clicks and, when isLongClick is on, long clicks.
 */
package hzy.app.chatlibrary.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.view.ChatImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter.ViewHolderComm
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * Takes 27 layout ids, one per ITEM_TYPE_ code from 1 to 27, plus the message list itself. The
 * list reference is kept as given, so beans the owner adds or removes change what this adapter
 * shows once it is notified.
 */
abstract class ChatRecyclerAdapterCustom(private val layoutResourceTip: Int,
                                         private val layoutResourceTipUserInfo: Int, private val layoutResourceLeftText: Int,
                                         private val layoutResourceRightText: Int, private val layoutResourceLeftPhoto: Int,
                                         private val layoutResourceRightPhoto: Int, private val layoutResourceLeftVoice: Int,
                                         private val layoutResourceRightVoice: Int, private val layoutResourceLeftVod: Int,
                                         private val layoutResourceRightVod: Int, private val layoutResourceLeftLocation: Int,
                                         private val layoutResourceRightLocation: Int, private val layoutResourceLeftMingpian: Int,
                                         private val layoutResourceRightMingpian: Int, private val layoutResourceLeftZixun: Int,
                                         private val layoutResourceRightZixun: Int, private val layoutResourceLeftGift: Int,
                                         private val layoutResourceRightGift: Int, private val layoutResourceLeftGiftBaoxiang: Int,
                                         private val layoutResourceRightGiftBaoxiang: Int, private val layoutResourceLeftHongbao: Int,
                                         private val layoutResourceRightHongbao: Int, private val layoutResourceLeftZhuanzhang: Int,
                                         private val layoutResourceRightZhuanzhang: Int,
                                         private val layoutResourceHongbaoLingquTip: Int,
                                         private val layoutResourceLeftYaoqingRoom: Int,
                                         private val layoutResourceRightYaoqingRoom: Int,
                                         val list: MutableList<ChatInfoBean>) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    // Stays null until setOnItemClickListener is called. Handlers read it when the event happens,
    // so rows bound before it was set still report clicks.
    private var mListener: OnItemClickListener? = null

    // Turns the holder's adapter position into an index into list, removing the header row when
    // isAddHeader is set. With a header, adapterPosition 5 gives 4; without one it stays 5.
    // getAdapterPosition returns NO_POSITION (-1) for a holder not yet laid out, so callers can
    // then get -1 or -2.
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        return if (isAddHeader) {
            holder.adapterPosition - 1

        } else {
            holder.adapterPosition
        }
    }

    // Delegates to the base class. Each code it returns should be one of the ITEM_TYPE_ constants
    // below, because onCreateViewHolder treats any other value as right-aligned text.
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    // Wraps an inflated row view but is not told the view type, so a subclass that must tell rows
    // apart has to do it at bind time, for example through holder.itemViewType.
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder

    // Called at the end of every bind with the header-adjusted index, so the subclass fills the
    // row from list[position]. It runs after the click listeners are set and may replace them.
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    // Each branch inflates with attachToRoot false, so the parent's layout params apply but
    // RecyclerView attaches the view itself. A type code with no branch, such as 0 or 28, falls
    // back to layoutResourceRightText.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return getViewHolder(when (viewType) {
            ITEM_TYPE_TIP -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceTip, parent, false)
            }
            ITEM_TYPE_TIP_USER_INFO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceTipUserInfo, parent, false)
            }
            ITEM_TYPE_LEFT_TEXT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftText, parent, false)
            }
            ITEM_TYPE_RIGHT_TEXT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightText, parent, false)
            }
            ITEM_TYPE_LEFT_PHOTO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftPhoto, parent, false)
            }
            ITEM_TYPE_RIGHT_PHOTO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightPhoto, parent, false)
            }
            ITEM_TYPE_LEFT_VOICE -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftVoice, parent, false)
            }
            ITEM_TYPE_RIGHT_VOICE -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightVoice, parent, false)
            }
            ITEM_TYPE_LEFT_VOD -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftVod, parent, false)
            }
            ITEM_TYPE_RIGHT_VOD -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightVod, parent, false)

            }
            ITEM_TYPE_LEFT_LOCATION -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftLocation, parent, false)
            }
            ITEM_TYPE_RIGHT_LOCATION -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightLocation, parent, false)
            }
            ITEM_TYPE_LEFT_MINGPIAN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftMingpian, parent, false)
            }
            ITEM_TYPE_RIGHT_MINGPIAN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightMingpian, parent, false)
            }
            ITEM_TYPE_LEFT_ZIXUN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftZixun, parent, false)
            }
            ITEM_TYPE_RIGHT_ZIXUN -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightZixun, parent, false)
            }

            ITEM_TYPE_LEFT_GIFT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftGift, parent, false)
            }
            ITEM_TYPE_RIGHT_GIFT -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightGift, parent, false)
            }

            ITEM_TYPE_LEFT_GIFT_BAOXIANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftGiftBaoxiang, parent, false)
            }
            ITEM_TYPE_RIGHT_GIFT_BAOXIANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightGiftBaoxiang, parent, false)
            }

            //红包
            ITEM_TYPE_LEFT_HONGBAO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftHongbao, parent, false)
            }
            ITEM_TYPE_RIGHT_HONGBAO -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightHongbao, parent, false)
            }
            ITEM_TYPE_HONGBAO_LINGQU_TIP -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceHongbaoLingquTip, parent, false)
            }
            ITEM_TYPE_LEFT_ZHUANZHANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftZhuanzhang, parent, false)
            }
            ITEM_TYPE_RIGHT_ZHUANZHANG -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightZhuanzhang, parent, false)
            }
            ITEM_TYPE_LEFT_YAOQING_ROOM -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceLeftYaoqingRoom, parent, false)
            }
            ITEM_TYPE_RIGHT_YAOQING_ROOM -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightYaoqingRoom, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(layoutResourceRightText, parent, false)
            }

        })
    }

    // This is read only while binding. Rows bound while it is false have their long-click listener
    // cleared.
    var isLongClick = false
        // For a property named isLongClick, Kotlin would name the JVM setter setLongClick;
        // @JvmName makes Java callers use setIsLongClick instead. Changing the flag does not
        // rebind rows already on screen.
        @JvmName("setIsLongClick") set

    var keyWord: String = ""//关键字

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is worked out when the click happens instead of being captured from the
        // bind argument. It therefore stays correct after rows above are inserted or removed
        // without a rebind.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                if (mListener != null) {
                    mListener!!.onItemClickListener(getRealPosition(holder), holder)
                }
            }
        }
        // Holders are reused, so the else branch has to clear a listener left from an earlier
        // bind. Otherwise a recycled row would keep answering long presses after isLongClick was
        // turned off.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    if (mListener != null) {
                        mListener!!.onItemLongClickListener(getRealPosition(holder), holder)
                    }
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for the same touch.
                true
            }


        } else {
            holder.itemView.setOnLongClickListener(null)
        }
        // Uses getRealPosition(holder) instead of the position argument, so initView gets the
        // index into list with any header removed.
        initView(holder, getRealPosition(holder))


    }

    // The row count is list.size at the moment RecyclerView asks, so an empty list shows no
    // message rows.
    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * 点击回调
     */
    interface OnItemClickListener {
        /**
         * position is the header-adjusted index into list, and holder is the holder of the row
         * that was clicked.
         */
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        /**
         * Has an empty default body, so an implementer only needs to override it when long clicks
         * are turned on through isLongClick.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }


    /**
     * 设置点击监听
     *
     * @param listener 监听
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one for every row,
        // including rows already bound.
        mListener = listener
    }


    // Per-message hooks a subclass may override; ChatDataAdapter binds its rows itself and does
    // not call them.
    open fun dealItem(viewHodler: ViewHolderComm, tv_left_content: TextView, tv_right_content: TextView, isLeft: Boolean, chatInfoBean: ChatInfoBean?, position: Int) {}
    open fun dealPhoto(viewHodler: ViewHolderComm, iv_left: ChatImageView, iv_right: ChatImageView, isLeft: Boolean, chatInfoBean: ChatInfoBean, position: Int) {}
    open fun dealItemUserInfo(viewHodler: ViewHolderComm, chatInfoBean: ChatInfoBean?, position: Int) {}
    open fun dealWanshanItem(viewHodler: ViewHolderComm, chatInfoBean: ChatInfoBean?, position: Int) {}
    open fun dealZhanghuItem(mContext: BaseActivity, viewHodler: ViewHolderComm, tv_left_content: TextView, tv_right_content: TextView, isLeft: Boolean, chatInfoBean: ChatInfoBean, position: Int) {}
    open fun dealYinshipinTonghua(mContext: BaseActivity, isLeft: Boolean, receiverHeadPortrait2: String, chatInfoBean: ChatInfoBean, chatPhotoLeft: ChatImageView, viewHodler: ViewHolderComm, position: Int) {}
    open fun dealGift(mContext: BaseActivity, isLeft: Boolean, chatInfoBean: ChatInfoBean, viewHodler: ViewHolderComm, position: Int, listener: ChatRecyclerDataCustom.ChatDataListener) {}
    open fun dealAddress(mContext: BaseActivity, isLeft: Boolean, chatInfoBean: ChatInfoBean, viewHodler: ViewHolderComm, position: Int) {}
    open fun dealVod(mContext: BaseActivity, isLeft: Boolean, chatInfoBean: ChatInfoBean, position: Int, viewHodler: ViewHolderComm) {}
    open fun dealPhotoVideo(mContext: BaseActivity, isLeft: Boolean, viewHodler: ViewHolderComm, chatInfoBean: ChatInfoBean, position: Int) {}
    open fun dealDefault(mContext: BaseActivity, chatInfoBean: ChatInfoBean, viewHodler: ViewHolderComm, position: Int) {}
    // Unlike the other hooks, this one returns a view, which is null unless a subclass overrides
    // it, so a caller must cope with getting no view.
    open fun dealAudioVoice(mContext: BaseActivity, isLeft: Boolean, chatInfoBean: ChatInfoBean): View? = null
    open fun dealHongbao(holder: ViewHolderComm, tv_left_content: TextView, tv_right_content: TextView, isLeft: Boolean, chatInfoBean: ChatInfoBean) {}
    open fun dealUser(viewHodler: ViewHolderComm, tv_left_content: TextView?, tv_right_content: TextView?, chatInfoBean: ChatInfoBean, isLeft: Boolean, position: Int) {}

    companion object {

        /**
         * Codes 1 to 27 are all distinct, and each has exactly one branch in onCreateViewHolder
         * and one constructor layout. A new row kind needs a new code, a layout parameter and a
         * branch, or it is drawn with the right-text layout.
         */
        const val ITEM_TYPE_TIP = 1
        const val ITEM_TYPE_LEFT_TEXT = 2
        const val ITEM_TYPE_RIGHT_TEXT = 3
        const val ITEM_TYPE_LEFT_PHOTO = 4
        const val ITEM_TYPE_RIGHT_PHOTO = 5
        const val ITEM_TYPE_LEFT_VOICE = 6
        const val ITEM_TYPE_RIGHT_VOICE = 7
        const val ITEM_TYPE_LEFT_VOD = 8
        const val ITEM_TYPE_RIGHT_VOD = 9
        const val ITEM_TYPE_LEFT_LOCATION = 10
        const val ITEM_TYPE_RIGHT_LOCATION = 11
        const val ITEM_TYPE_LEFT_MINGPIAN = 12
        const val ITEM_TYPE_RIGHT_MINGPIAN = 13
        const val ITEM_TYPE_LEFT_ZIXUN = 14
        const val ITEM_TYPE_RIGHT_ZIXUN = 15
        const val ITEM_TYPE_LEFT_GIFT = 16
        const val ITEM_TYPE_RIGHT_GIFT = 17
        const val ITEM_TYPE_LEFT_GIFT_BAOXIANG = 18
        const val ITEM_TYPE_RIGHT_GIFT_BAOXIANG = 19
        const val ITEM_TYPE_TIP_USER_INFO = 20
        const val ITEM_TYPE_LEFT_HONGBAO = 21
        const val ITEM_TYPE_RIGHT_HONGBAO = 22
        const val ITEM_TYPE_HONGBAO_LINGQU_TIP = 23

        const val ITEM_TYPE_LEFT_ZHUANZHANG = 24
        const val ITEM_TYPE_RIGHT_ZHUANZHANG = 25
        const val ITEM_TYPE_LEFT_YAOQING_ROOM = 26
        const val ITEM_TYPE_RIGHT_YAOQING_ROOM = 27


    }
}
