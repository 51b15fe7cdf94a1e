/*
 * Shows a bottom-aligned dialog where the user picks a gift category, a gift and a quantity, and
 * then sends it: to one chat partner, to the chat room's owner or a preselected person, or to
 * several chosen seat holders in a chat room, with one request per recipient. Data flows from
 * requestKindList through MyHttpObserverGiftKind into requestData, which fills mList and chooses
 * the initial selection. The confirm button calls requestSendGift, and its MyHttpObserverSendGift
 * either finishes or calls requestSendGift again for the next recipient index. Selection lives on
 * the beans themselves as isSelectBase flags in mListKind, mList and mListPerson, and the category
 * predicates read the kind selection through getSelectKind. Chat-room context reaches the instance
 * through a sticky ChatRoomInfoEvent posted by newInstance, and loading and dismiss state is
 * rebroadcast as ShowDialogTipEvent.
 */
package pririzo.hzy.app.custom

import kotlin.jvm.internal.Ref
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.AiyiShuomingDialogFragment
import pririzo.hzy.app.chatroom.FudaiInputDialogFragment
import pririzo.hzy.app.chatroom.GuofengHechengDialogFragment
import pririzo.hzy.app.chatroom.TianxingShuomingDialogFragment
import pririzo.hzy.app.chatroom.XingzuoShuomingDialogFragment
import pririzo.hzy.app.chatroom.ZiKaTabListDialogFragment
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.mine.BangdingGuanxiDialogFragment
import pririzo.hzy.app.mine.ChongzhiInfoDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.websocket.WebSocketAllEvent

class SendGiftDialogFragment : BaseDialogFragment() {
    private var totalHeight: Int = 0
    var isFromXingiu: Boolean = false
    private var mAdapterNum: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Read from the "isCancel" argument. When false, outside touches do not cancel, the back key
     * is consumed, and a touch on view_temp_gift_dialog does not dismiss.
     */
    private var isCancel: Boolean = true
    /**
     * Set in initView only for chat-room entry, and true only when the room's chatRoomType equals
     * 8.
     */
    var isPaipaiType: Boolean = false
    /**
     * Loaded from getBanlance in initView and again on each RefreshUserInfoEvent, and shown
     * formatted in yue_tip_text.
     */
    private var balance: Double = 0.0
    /**
     * Only ENTRY_TYPE_FROM_CHAT_ROOM routes requestSendGift into the chat-room branches. Any other
     * value takes the private-chat branch, which sends to chatOwnerId.
     */
    private var entryType = ENTRY_TYPE_FROM_CHAT //入口类型  0：聊天界面进入   1：聊天室进入  Int默认值为0
    /**
     * Sent as the body's chatRoomId in chat-room sends. requestKindList passes it to the gift-list
     * call only when it is above 0, and passes null otherwise.
     */
    private var chatRoomId: Int = 0
    /**
     * Recipient id in the private-chat branch, and the fallback toUserId in the chat-room branch
     * when no usable selected person exists.
     */
    private var chatOwnerId: Int = 0
    /**
     * Arrives through the sticky ChatRoomInfoEvent. While it is null, the chat-room
     * multi-recipient branch cannot run, and a send without a valid preselected person ends with
     * the "请选择送礼嘉宾" toast.
     */
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * Preselected recipient from the sticky event. initView resets it to null when its userId is 0
     * or the current user, so later checks need only test for null.
     */
    private var selectPersonInfo: PersonInfoBean? = null
    var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    var mAdapterKindItem: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Guards against overlapping sends. Each early return in requestSendGift resets it, and both
     * callbacks of MyHttpObserverSendGift clear it before chaining the next recipient, which is
     * what lets the chained call get past the guard.
     */
    private var isRequesting: Boolean = false
    /**
     * Lets onResume skip the first resume, because the initial load already fetches the star and
     * sky gift counts through requestKindList.
     */
    private var isFirstResume: Boolean = true
    private var isMustSelect: Boolean = false
    /**
     * Gift grid data shown by mAdapter. Code that looks for the chosen gift scans the whole list
     * and keeps the last element with isSelectBase set.
     */
    val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Category tabs. getSelectKind picks the flagged entry, and its categoryId decides every
     * category-specific behaviour in this dialog.
     */
    private val mListKind = ArrayList<GiftListInfoBean>()
    val mListKindItem = ArrayList<KindInfoBean>()
    /**
     * Five preset quantity chips, rebuilt in initView from the paired number and caption arrays.
     */
    private val mListNum = ArrayList<KindInfoBean>()
    private val mListKaibaoxiang = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Seat holders offered as recipients in a chat room, excluding entries whose userId is 0 and
     * the current user. Their isSelectBase flags feed getSelectPersonList and the multi-send
     * branch.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()

    /**
     * Posted with a fresh seat list. The subscriber keeps each seat's previous selection by
     * matching wheatBit.
     */
    class RefreshMaiweiListEvent {
        var currentMaiweiPersonList: ArrayList<PersonInfoBean>? = null
    }

    /**
     * Posted sticky by newInstance, so the dialog receives the chat-room context and the
     * preselected person when it registers, even though the event was posted before the instance
     * existed.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }

    /**
     * Observer for one send or open request. It carries the whole recipient list and the index
     * just sent, so its callbacks can call requestSendGift for index pos + 1 with the same gift,
     * quantity and lucky-bag parameters. The two category flags are the values captured when the
     * request was made, not when it completes.
     */
    private class MyHttpObserverSendGift constructor(
        val userId: String?,
        val giftInfoOut: GiftListInfoBean.GiftListBean?,
        val giftId: Int,
        val num: Int,
        val listUserId: ArrayList<String>?,
        val pos: Int,
        val isBeibaoSelect: Boolean,
        val isBaoxiangSelect: Boolean,
        mContext: BaseActivity, mFragment: SendGiftDialogFragment,
        val listUserIdBaoxiang: ArrayList<String>? = null,
        val posBaoxiang: Int = 0,
        val fudaiContent: String? = null,
        val fudaiFensituan: String? = null,
    ) : HttpObserver<JPushBean>(mContext) {
        /**
         * The activity and fragment are held weakly, so a pending request does not keep a closed
         * dialog alive. Both callbacks return early once the fragment is collected, and do nothing
         * more if the activity is gone.
         */
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment>
                = WeakReference(mFragment)

        /**
         * Always clears isRequesting and hides both loading indicators first. Then it checks the
         * error text for several server messages, and these checks are independent, so more than
         * one can fire for the same error.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get() ?: return
            if (mActivity != null) {
                mFragment.isRequesting = false
                mActivity.showToast(errorInfo, true)
                mActivity.showDialogLoading(false)
                mFragment.showDialogLoading(false)
                // An error text containing "礼物已下线" closes the dialog.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("礼物已下线")) {
                    mFragment.dismiss()
                }
                // An error containing "不足" outside the category tested by isBeibaoSelect notifies
                // the listener through its no-argument onConfirmClick and then closes the dialog.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足") && !mFragment.isBeibaoSelect()) {
                    mFragment.mOnDismissListener?.onConfirmClick()
                    mFragment.dismiss()
                }
                // An error containing "不足" stops the chain. Any other error still advances: with
                // three recipients and a failure at pos 0, index 1 is requested next.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                    //不足时不继续赠送下一位
                } else if (!listUserId.isNullOrEmpty()) {
                    val posTemp = pos + 1
                    // When pos + 1 equals the list size the chain simply ends. The loading
                    // indicators were already hidden above.
                    if (posTemp >= 0 && posTemp <= listUserId.size - 1) {
                        mFragment.requestSendGift(giftInfoOut, giftId, num, listUserId, posTemp,
                            fudaiContent, fudaiFensituan)
                    }
                }
                // For the relationship-binding message, BangdingGuanxiDialogFragment opens for the
                // recipient's numeric id, and this dialog closes. A non-numeric userId makes toInt
                // throw, which the catch absorbs, so neither dialog action happens.
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("您与对方还没绑定关系")) {
                    try {
                        if (!userId.isNullOrEmpty() && userId != "0") {
                            val dialog = BangdingGuanxiDialogFragment.newInstance(
                                userId.toInt(), 0)
                            val fm = mActivity.supportFragmentManager
                            dialog.show(fm, BangdingGuanxiDialogFragment::class.java.name)
                            mFragment.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * On success it updates the sent gift bean and notifies the listener, posts
         * PaySuccessEvent, and then either chains to the next recipient or resets the quantity to
         * 1 and finishes. In the chat room the listener fires once per successful recipient, not
         * once per chain.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get() ?: return

            if (mActivity != null) {
                val totalSize = AppUtilJava.getTotalMemory()
                val freeSize = AppUtilJava.getFreeMemory()
                // When AppUtilJava reports a total above 200 and free memory below 50, the
                // fragment's subscription container is cleared before the result is processed.
                if (totalSize > 200 && freeSize < 50) {
                    mFragment.subscription.clear()
                }

                mFragment.isRequesting = false
                // Uses the gift passed in, and otherwise the last flagged gift in mList. Nothing
                // is reported to the listener when both are missing.
                if (!mFragment.mList.isNullOrEmpty()) {
                    var giftInfoNew = giftInfoOut
                    if (giftInfoNew == null) {
                        for (data in mFragment.mList) {
                            if (data.isSelectBase) {
                                giftInfoNew = data
                            }
                        }
                    }
                    if (giftInfoNew != null) {
                        // With several recipients the bean's userId becomes 0, otherwise the
                        // parsed single recipient. For example, ["12","34"] gives 0, userId "12"
                        // gives 12, and "0" or null gives 0.
                        if (!listUserId.isNullOrEmpty() && listUserId.size > 1) {
                            giftInfoNew.userId = 0
                        } else {
                            if (!userId.isNullOrEmpty() && userId != "0") {
                                giftInfoNew.userId = userId.toInt()
                            } else {
                                giftInfoNew.userId = 0
                            }
                        }
                        // categoryId comes from the kind selected now, or 0 when none is flagged.
                        giftInfoNew.categoryId = mFragment.getSelectKind()?.categoryId ?: 0
                        // Copies the opened-gift result from the response onto the bean, so the
                        // listener receives what the server returned along with the gift.
                        t.data?.let {
                            giftInfoNew.openGift = it.openGift
                            giftInfoNew.openGiftList = it.openGiftList
                            giftInfoNew.giftList = it.giftList
                        }
                        // Opening a Baoxiang reloads the gift list and reports with type 1. It
                        // skips the local stock update that follows.
                        if (isBaoxiangSelect) {
                            if (isBaoxiangSelect) {
                                mFragment.requestKindList(true)
                            }
                            mFragment.mOnDismissListener?.onConfirmClick(1, giftInfoNew)
                        } else {
                            // The flag captured at request time decides the reload, while the
                            // local stock update below checks the category selected now, so the
                            // two can differ if the tab changed mid-request.
                            if (isBeibaoSelect) {
                                mFragment.requestKindList(true)
                            }
                            if (mFragment.isBeibaoSelect()) {
                                // Local stock update. With sumCount 3 and num 2, 1 remains and
                                // only the grid is redrawn. With sumCount 2 and num 2, it reaches
                                // 0, so all exhausted items are dropped, every selection is
                                // cleared, and the first remaining item becomes selected.
                                giftInfoNew.sumCount = giftInfoNew.sumCount - giftInfoNew.num
                                if (giftInfoNew.sumCount <= 0) {
                                    // Iterates backwards so that removeAt does not shift indices
                                    // that are still to be visited.
                                    for (i in mFragment.mList.size - 1 downTo 0) {
                                        val data = mFragment.mList[i]
                                        data.isSelectBase = false
                                        if (data.sumCount <= 0) {
                                            mFragment.mList.removeAt(i)
                                        }
                                    }
                                    if (!mFragment.mList.isNullOrEmpty()) {
                                        mFragment.mList[0].isSelectBase = true
                                        mFragment.calcPrice(mFragment.getNumText())
                                    }
                                    mFragment.mAdapter?.notifyDataSetChanged()
                                    // The scroll is posted so it runs after the grid has laid out
                                    // the changed data.
                                    mFragment.mView
                                        .findViewById<RecyclerView>(R.id.recycler_view_gift)
                                        .post {
                                            mFragment.mView
                                                .findViewById<RecyclerView>(R.id.recycler_view_gift)
                                                .scrollToPosition(0)
                                        }
                                    // An empty list shows no_liwu_tip_text and hides the action
                                    // bar with INVISIBLE, which keeps its space so the layout
                                    // height does not jump.
                                    if (mFragment.mList.isNullOrEmpty()) {
                                        mFragment.mView
                                            .findViewById<TextViewApp>(R.id.no_liwu_tip_text)
                                            .visibility = View.VISIBLE
                                        mFragment.mView
                                            .findViewById<LinearLayout>(R.id.action_bot_layout)
                                            .visibility = View.INVISIBLE
                                    } else {
                                        mFragment.mView
                                            .findViewById<TextViewApp>(R.id.no_liwu_tip_text)
                                            .visibility = View.GONE
                                        mFragment.mView
                                            .findViewById<LinearLayout>(R.id.action_bot_layout)
                                            .visibility = View.VISIBLE
                                    }
                                } else {
                                    mFragment.mAdapter?.notifyDataSetChanged()
                                }
                            }
                            mFragment.mOnDismissListener?.onConfirmClick(giftInfoNew)
                        }
                    }
                }
                EventBusUtil.post(PaySuccessEvent())
                // A null or empty list means a single-recipient send, which finishes straight
                // away. Only chat-room entries close the dialog after a send.
                if (listUserId.isNullOrEmpty()) {
                    mActivity.showDialogLoading(false)
                    mFragment.showDialogLoading(false)
                    // Resets the quantity to 1 and parses it back from the view before passing it
                    // to calcPrice, so the displayed text and the price input always match.
                    mFragment.mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    val numText = Integer.parseInt(mFragment.mView
                        .findViewById<TextViewApp>(R.id.num_text).text.toString())
                    mFragment.calcPrice(numText)
                    if (mFragment.isFromChatRoom()) {
                        mFragment.dismiss()
                    }
                } else {
                    // The chain continues while pos + 1 is inside the list. For example, with
                    // ["5","8","9"] a success at pos 2 finishes instead.
                    val posTemp = pos + 1
                    if (posTemp >= 0 && posTemp <= listUserId.size - 1) {
                        mFragment.requestSendGift(giftInfoOut, giftId, num, listUserId, posTemp,
                            fudaiContent, fudaiFensituan)
                    } else {
                        mActivity.showDialogLoading(false)
                        mFragment.showDialogLoading(false)
                        mFragment.mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                        val numText = Integer.parseInt(mFragment.mView
                            .findViewById<TextViewApp>(R.id.num_text).text.toString())
                        mFragment.calcPrice(numText)
                        if (mFragment.isFromChatRoom()) {
                            mFragment.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Observer for the gift-list request. isRefreshBeibao or isRefreshBeibaoDataList asks
     * requestData to reselect the previously chosen gift in the Beibao category.
     */
    private class MyHttpObserverGiftKind constructor(val isRefreshBeibao: Boolean,
        mContext: BaseActivity, mFragment: SendGiftDialogFragment,
        val isRefreshBeibaoDataList: Boolean = false,
    ) : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity>
        val weakReferenceFragment: WeakReference<SendGiftDialogFragment>

        init {
            this.weakReferenceActivity = WeakReference(mContext)
            this.weakReferenceFragment = WeakReference(mFragment)
        }

        /**
         * A failed load shows the error and closes the dialog, since there is nothing to choose
         * from.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get() ?: return
            if (mActivity != null) {
                mActivity.showToast(errorInfo, true)
                mFragment.dismiss()
            }
        }

        /**
         * A null or empty list shows "暂无礼物数据" and closes the dialog. Otherwise it sets up the
         * category-specific layout before the data arrives.
         */
        override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get() ?: return
            if (mActivity != null) {
                if (t.data.isNullOrEmpty()) {
                    mActivity.showToastCenterText("暂无礼物数据", true)
                    mFragment.dismiss()
                } else {
                    mFragment.showSelectLayout()
                    // getBeibaoSelectGiftId is evaluated before requestData replaces mList, which
                    // is the only reason the old selection can still be found. Reordering these
                    // calls would lose it.
                    mFragment.requestData(t.data!!,
                        if (isRefreshBeibao || isRefreshBeibaoDataList) mFragment.getBeibaoSelectGiftId() else 0)
                }
            }
        }
    }

    /**
     * Returns 1 until the root layout exists. num_text is expected to hold digits only, because
     * Integer.parseInt throws NumberFormatException for anything else, such as an empty string.
     */
    fun getNumText(): Int {
        if (!isInitRoot()) {
            return 1
        }
        var numText = 1
        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
        if (mView.findViewById<TextViewApp>(R.id.num_text).visibility == View.VISIBLE) {
            numText = Integer.parseInt(mView.findViewById<TextViewApp>(R.id.num_text)
                .text.toString())
        }
        return numText
    }

    private fun getSelectGiftIsBaoxiang(): Boolean {
        if (!isInitRoot()) {
            return false
        }

        return false
    }

    /**
     * Returns the flagged gift when the category tested by isGuizuSelect is selected and that gift
     * has a non-zero isLock, and null otherwise. showGuizuTip and the confirm click use a non-null
     * result to turn sending into the unlock action.
     */
    private fun getSelectGiftIsGuizuTip(): GiftListInfoBean.GiftListBean? {
        if (!isInitRoot()) {
            return null
        }

        //判断有无购买该radiobutton的贵族
        if (isGuizuSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null && giftListBean.isLock != 0) {
                return giftListBean
            }
        }
        return null
    }

    /**
     * Id of the flagged gift while the Beibao category is selected, or 0. requestData treats 0 as
     * having no gift to reselect.
     */
    private fun getBeibaoSelectGiftId(): Int {
        if (!isInitRoot()) {
            return 0
        }

        if (isBeibaoSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null) {
                return giftListBean.giftId
            }
        }
        return 0
    }

    /**
     * Same locked-gift lookup as getSelectGiftIsGuizuTip, scoped to the category tested by
     * isAiyiSelect.
     */
    private fun getSelectGiftIsAiyiTip(): GiftListInfoBean.GiftListBean? {
        if (!isInitRoot()) {
            return null
        }

        //判断是否爱意礼物，且未购买
        if (isAiyiSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null && giftListBean.isLock != 0) {
                return giftListBean
            }
        }
        return null
    }

    /**
     * Same locked-gift lookup, scoped to the category tested by isXingzuoSelect.
     */
    private fun getSelectGiftIsXingzuoTip(): GiftListInfoBean.GiftListBean? {
        if (!isInitRoot()) {
            return null
        }

        //判断是否星座礼物，且未拥有
        if (isXingzuoSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null && giftListBean.isLock != 0) {
                return giftListBean
            }
        }
        return null
    }

    /**
     * Same locked-gift lookup, scoped to the category tested by isTianxingSelect.
     */
    private fun getSelectGiftIsTianxingTip(): GiftListInfoBean.GiftListBean? {
        if (!isInitRoot()) {
            return null
        }

        //判断是否天星礼物，且未拥有
        if (isTianxingSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null && giftListBean.isLock != 0) {
                return giftListBean
            }
        }
        return null
    }

    /**
     * Same locked-gift lookup, scoped to the category tested by isZikaSelect.
     */
    private fun getSelectGiftIsZikaTip(): GiftListInfoBean.GiftListBean? {
        if (!isInitRoot()) {
            return null
        }

        //判断是否ZiKa礼物，且未拥有
        if (isZikaSelect()) {
            var giftListBean: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftListBean = data
                }
            }
            if (giftListBean != null && giftListBean.isLock != 0) {
                return giftListBean
            }
        }
        return null
    }

    /**
     * Syncs the hint views with the current category and gift. A locked gift in the category
     * tested by isGuizuSelect takes priority: it sets the confirm label to "开通贵族可解锁" and leaves
     * the other category tips untouched. The confirm click compares against that exact text, so
     * the label doubles as state.
     */
    fun showGuizuTip() {
        if (isGuanxiWithConfig()) {
            mView.findViewById<LinearLayout>(R.id.kind_item_guanxi_layout).visibility = View.VISIBLE
        } else {
            mView.findViewById<LinearLayout>(R.id.kind_item_guanxi_layout).visibility = View.GONE
        }
        if (isBeibaoSelect()) {
            mView.findViewById<TextViewApp>(R.id.beibao_price_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.hecheng_tip_text).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.beibao_price_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.hecheng_tip_text).visibility = View.GONE
        }
        // The lookup returns null before the root layout exists, but the view lookups above would
        // already have needed mView, so callers only use this after initialisation.
        val giftListBean = getSelectGiftIsGuizuTip()
        if (giftListBean != null) {
            mView.findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).text =
                    giftListBean.noblemanName + "的专属礼物，成为" + giftListBean.noblemanName + "可解锁"
            mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                    "开通贵族可解锁"
        } else {
            mView.findViewById<TextViewApp>(R.id.guizu_zhuanshu_tip_text).visibility =
                    View.INVISIBLE
            if (isAiyiSelect()) {
                mView.findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).visibility = View.VISIBLE
            } else {
                mView.findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).visibility = View.GONE
            }
            if (isXingzuoSelect()) {
                mView.findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).visibility = View.VISIBLE
            } else {
                mView.findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).visibility = View.GONE
            }
            if (isTianxingSelect()) {
                mView.findViewById<LinearLayout>(R.id.tianxing_liwu_tip_layout).visibility = View.VISIBLE
            } else {
                mView.findViewById<LinearLayout>(R.id.tianxing_liwu_tip_layout).visibility = View.GONE
            }
            if (isZikaSelect()) {
                mView.findViewById<LinearLayout>(R.id.zika_liwu_tip_layout).visibility = View.VISIBLE
            } else {
                mView.findViewById<LinearLayout>(R.id.zika_liwu_tip_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Two passes over the new seat list. The first copies isSelectBase from the old mListPerson
     * onto seats with the same wheatBit. The second replaces mListPerson with the new objects. For
     * example, if seats 1 and 2 were listed and 2 was selected, a refresh that still contains seat
     * 2 keeps it selected, and newly seated people start unselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshMaiweiListEvent) {
        if (!isInitRoot()) {
            return
        }
        // Without a room context there is no seat list to merge into, so the event is ignored.
        if (chatRoomInfo == null) {
            return
        }

        chatRoomInfo?.currentMaiweiPersonList = event.currentMaiweiPersonList
        chatRoomInfo?.let {
            for (data in it.currentMaiweiPersonList) {
                if (data.userInfo.userId != 0
                    && data.userInfo.userId != getUserId(mContext)) {
                    for (selectData in mListPerson) {
                        if (data.wheatBit == selectData.wheatBit) {
                            data.isSelectBase = selectData.isSelectBase
                        }
                    }
                }
            }
        }
        mListPerson.clear()
        chatRoomInfo?.let {
            for (data in it.currentMaiweiPersonList) {
                if (data.userInfo.userId != 0
                    && data.userInfo.userId != getUserId(mContext)) {
                    mListPerson.add(data)
                }
            }
        }
        mAdapterPerson?.notifyDataSetChanged()
        // The label reads "全选" when at least one seat is unselected or there are no seats, and
        // "取消" when every seat is selected. The select-all click reads this label to decide which
        // way to toggle.
        var countNoSelect = 0
        for (data in mListPerson) {
            if (!data.isSelectBase) {
                ++countNoSelect
            }
        }
        if (countNoSelect > 0 || mListPerson.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
        } else {
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
        }
        if (getSelectPersonList().isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                    "赠送"
        } else {
            mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                    "赠送"
        }
        showGuizuTip()
    }

    /**
     * Balance changes elsewhere are pushed here, so the label stays current while the dialog is
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }

        balance = mContext.getBanlance()
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)
    }

    /**
     * Sets the quantity, recipient row and confirm label for the chosen category. It must run
     * before showGuizuTip, which it calls last, because that method may overwrite the confirm
     * label with the unlock text.
     */
    fun showSelectLayout() {
        if (!isInitRoot()) {
            return
        }

        // The Baoxiang category switches the confirm label to "开宝箱" and shows an intro image that
        // opens XieyiActivity with type 11.
        if (isBaoxiangSelect()) {
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开宝箱"
            mView.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                XieyiActivity.newInstance(mContext, 11, "宝箱介绍")
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
            if (isFromChatRoom() && chatRoomInfo != null
                && (selectPersonInfo == null || selectPersonInfo?.userId == 0
                        || selectPersonInfo?.userId == getUserId(mContext))
            ) {
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
                if (!getSelectPersonList().isEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
                } else {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
                }
            } else {
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                    "赠送"
            }
            // Leaving the Baoxiang category hides the intro image again, because this method also
            // runs on later category changes.
            mView.findViewById<ImageView>(R.id.baoxiang_jieshao_tip_text).visibility = View.GONE
        }
        showGuizuTip()
    }

    /**
     * Only stores the values, so it needs no initialised view. initView reads them to decide
     * whether the seat picker or a fixed recipient is used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        this.chatRoomInfo = event.chatRoomInfo
        this.selectPersonInfo = event.selectPersonInfo
    }

    //刷新背包列表
    class RefreshBeibaoListEvent {

    }

    /**
     * Reloads with both refresh flags set, so the currently chosen Beibao gift is reselected if it
     * is still in stock.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshBeibaoListEvent) {
        if (!isInitRoot()) {
            return
        }
        requestKindList(true, true)
    }

    /**
     * Shows the empty-layout loading state until MyHttpObserverGiftKind delivers data or closes
     * the dialog.
     */
    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Retry path of the empty layout. It repeats the same load as initData.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Shows hecheng_tip_layout only when zgStatus is 1. Both callbacks do nothing once the
     * fragment is detached, so a late response cannot touch a dead view.
     */
    private fun requestAppConfig() {
        val observable = BaseRequestUtil.getHttpApi().getAppConfig()
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
            }

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                t.data?.let {
                    //是否展示合成功能，1展示，其他不展示
                    mView.findViewById<FrameLayout>(R.id.hecheng_tip_layout).visibility =
                        if (it.zgStatus == 1) View.VISIBLE else View.GONE
                }
            }

        })
    }

    /**
     * Server push messages refresh the counts: 303 refreshes the star gifts, 308 the sky gifts,
     * and 11 both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketAllEvent) {
        if (!isInitRoot()) {
            return
        }

        val webSocketBean = AppUtil.getWebSocketBean(event.message)
        val data = webSocketBean?.data
        if (data != null) {
            when (data.pushType) {
                303//星座礼物更新
                -> requestXingzuoliwuConfig()
                308//天星礼物更新
                -> requestTianxingliwuConfig()
                11
                -> {
                    requestXingzuoliwuConfig()
                    requestTianxingliwuConfig()
                }
            }
        }
    }

    /**
     * Reloads the owned-gift counts when returning from another screen, for example after one of
     * the explanation dialogs or activities has closed.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        if (!isFirstResume) {
            requestXingzuoliwuConfig()
            requestTianxingliwuConfig()
        }

        isFirstResume = false
    }

    /**
     * Sizes the dialog twice: first to the full content height so the content can lay out, then,
     * once root_layout has been measured, to that view's actual height. Both calls anchor it to
     * the bottom with the slide-up animation.
     */
    override fun onStart() {
        super.onStart()
        // Removes sticky events, so a ChatRoomInfoEvent from an earlier newInstance does not reach
        // a later dialog opened without context.
        EventBusUtil.removeAllSticky()
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, false)
        mView.findViewById<FrameLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).height, Gravity.BOTTOM, -1,
                R.style.AnimToUp, 0, 0, false)
        }
    }

    /**
     * Also refreshes the app config, so every count refresh re-checks the hecheng toggle. The
     * count is the sum of haveXzNum over the returned gifts, for example 2 + 0 + 3 = 5, and 0 when
     * there is no data.
     */
    private fun requestXingzuoliwuConfig() {
        requestAppConfig()
        val observable = BaseRequestUtil.getHttpApi().getXingzuoConfigInfo()
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
            }

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                var countXingzuoGift = 0
                t.data?.let {
                    for (data in it.giftList) {
                        countXingzuoGift += data.haveXzNum
                    }
                }
                mView.findViewById<TextViewApp>(R.id.xingzuoliwu_tip_text)
                    .text = "已获得：" + countXingzuoGift + "个星座礼物"
            }

        })
    }

    /**
     * Sums haveXzNum for the sky-gift config the same way and writes it into
     * tianxingliwu_tip_text.
     */
    private fun requestTianxingliwuConfig() {
        val observable = BaseRequestUtil.getHttpApi().getTianxingConfigInfo()
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                if (activity == null || !isAdded) {
                    return
                }
            }

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                var countTianxingGift = 0
                t.data?.let {
                    for (data in it.giftList) {
                        countTianxingGift += data.haveXzNum
                    }
                }
                mView.findViewById<TextViewApp>(R.id.tianxingliwu_tip_text)
                    .text = "已获得：" + countTianxingGift + "个天星礼物"
            }

        })
    }

    /**
     * Builds a five-column vertical grid. Item width is (display width − 2 × padding) / 5: on a
     * 1080 px screen with 12 dp = 36 px, that is (1080 − 72) / 5 = 201 px. Item height is fixed at
     * 40 dp.
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val padding = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        val spanCount = 5
        recyclerView.setPadding(padding, 0, padding, padding)
        val itemW: Int = (AppUtil.getDisplayW() - padding * 2) / spanCount
        val itemH = AppUtil.dp2px(40f)
        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            GiftRecyclerAdapter(list, this, itemH, spanCount, itemW)
        // The click listener receives the adapter through a Ref.ObjectRef holder, so it can
        // refresh the same adapter it is attached to.
        mAdapter.onItemClickListener = GiftItemClickListener(list, this, Ref.ObjectRef<BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>>().apply { element = mAdapter })
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes selection updates redraw immediately instead of
        // cross-fading.
        itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Returns the last flagged kind, or null when none is flagged. Every category predicate below
     * then returns false.
     */
    private fun getSelectKind(): GiftListInfoBean? {
        var selectKindSelect: GiftListInfoBean? = null
        for (kindInfo in mListKind) {
            if (kindInfo.isSelectBase) {
                selectKindSelect = kindInfo
            }
        }
        return selectKindSelect
    }

    /**
     * Each predicate compares the selected kind's categoryId with one fixed server id and returns
     * false when no kind is selected. At most one of them can be true at a time, since they
     * compare the same value against different constants.
     */
    private fun isLiwuSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 20
    }

    fun isBaoxiangSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == -12
    }

    fun isBeibaoSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 17
    }

    private fun isGuizuSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 23
    }

    private fun isFensituanSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 21
    }

    /**
     * Also requires a non-empty gxConfigList, which decides whether kind_item_guanxi_layout is
     * shown.
     */
    fun isGuanxiWithConfig(): Boolean {
        val selectKind: GiftListInfoBean? = getSelectKind()
        return (selectKind != null && selectKind.categoryId == 22
                && selectKind.gxConfigList != null && !selectKind.gxConfigList.isEmpty())
    }

    private fun isAiyiSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 24
    }

    private fun isXingzuoSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 26
    }

    private fun isTianxingSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 30
    }

    private fun isZikaSelect(): Boolean {
        val selectKind = getSelectKind()
        return selectKind != null && selectKind.categoryId == 28
    }

    /**
     * Horizontal category tab strip. Its click listener gets the adapter holder and this fragment
     * so it can change the selection and reload the dependent views.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean>): BaseRecyclerAdapter<GiftListInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean> = KindRecyclerAdapter(list)
        mAdapter.onItemClickListener = MainKindItemClickListener(list, Ref.ObjectRef<BaseRecyclerAdapter<GiftListInfoBean>>().apply { element = mAdapter }, this)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Horizontal sub-category strip over mListKindItem, wired the same way as the tab strip.
     */
    private fun initMainKindItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> = KindItemAdapter(list)
        mAdapter.onItemClickListener = KindItemClickListener(list, Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>>().apply { element = mAdapter }, this)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Horizontal preset-quantity strip. Its listener gets the list and the fragment, but not an
     * adapter holder.
     */
    private fun initMainNumRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.setPadding(AppUtil.dp2px(8f), 0, AppUtil.dp2px(8f), 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> = MainNumRecyclerAdapter(list)
        mAdapter.onItemClickListener = MainNumItemClickListener(list, this)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Returns a new list on each call, so callers can iterate it while selections change.
     */
    fun getSelectPersonList(): ArrayList<PersonInfoBean> {
        val list = ArrayList<PersonInfoBean>()
        for (data in mListPerson) {
            if (data.isSelectBase) {
                list.add(data)
            }
        }
        return list
    }

    /**
     * Horizontal seat-holder picker. The adapter also receives the fragment, so rows can read
     * dialog state.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<PersonInfoBean> = MainPersonRecyclerAdapter(list, this)
        mAdapter.onItemClickListener = MainPersonItemClickListener(list, Ref.ObjectRef<BaseRecyclerAdapter<PersonInfoBean>>().apply { element = mAdapter }, this)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout_content)

    override fun getLayoutId(): Int = R.layout.custom_fragment_dialog_send_gift

    /**
     * Missing keys fall back to false or 0, but newInstance writes every key, so those defaults
     * only apply when the fragment is created some other way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            isFromXingiu = bundle.getBoolean("isFromXingiu")
            entryType = bundle.getInt("entryType")
            chatRoomId = bundle.getInt("chatRoomId")
            chatOwnerId = bundle.getInt("chatOwnerId")
            selectCategoryId = bundle.getInt("selectCategoryId")
        }
    }

    private fun isFromChatRoom(): Boolean {
        return entryType == ENTRY_TYPE_FROM_CHAT_ROOM
    }

    /**
     * Lazy path: when the fragment becomes visible and its views exist but the root has not been
     * initialised, it runs the same setup as onCreateView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            //初始化
            initRootLayout()
            initData()
        }
    }

    /**
     * Initialises the root layout and starts the first load straight away, so the dialog opens
     * showing the empty-layout loading state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }

    fun calcPrice(num: Int) {}

    /**
     * Wires the five lists, fills the quantity presets, sizes the grid, and binds the click
     * handlers. It then chooses between the seat picker and a fixed recipient, based on entryType,
     * chatRoomInfo and selectPersonInfo as they are at this moment.
     */
    override fun initView(mView: View) {
        val recyclerViewGift: RecyclerView = mView.findViewById(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(recyclerViewGift, mList)

        val recyclerViewKind: RecyclerView = mView.findViewById(R.id.recycler_view_kind)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerViewKind, mListKind)
        val recyclerViewKindItem: RecyclerView = mView.findViewById(R.id.recycler_view_kind_item)
        mAdapterKindItem = initMainKindItemRecyclerAdapter(recyclerViewKindItem, mListKindItem)
        val recyclerViewNum: RecyclerView = mView.findViewById(R.id.recycler_view_num)
        mAdapterNum = initMainNumRecyclerAdapter(recyclerViewNum, mListNum)
        val recyclerViewPerson: RecyclerView = mView.findViewById(R.id.recycler_view_person)
        mAdapterPerson = initMainPersonRecyclerAdapter(recyclerViewPerson, mListPerson)

        // The number and caption arrays are indexed together for i from 0 to 4, so both must keep
        // five entries.
        mListNum.clear()
        val numArray = arrayOf(10, 66, 188, 520, 1314)
        val contentArray = arrayOf("十全十美", "6的飞起", "要抱抱", "为爱应援", "一生一世")
        for (i in 0 until 5) {
            val data = KindInfoBean()
            data.giveNum = numArray[i]
            data.title = "送" + data.giveNum + "个"
            data.content = contentArray[i]

            mListNum.add(data)
        }
        mAdapterNum?.notifyDataSetChanged()

        // A template gift item is inflated and measured with unspecified size (0, 0) to learn its
        // natural height. The grid and the empty tip are then fixed to two rows plus 12 dp top and
        // bottom, for example 2 × 100 + 2 × 36 = 272 px.
        val kongItem = LayoutInflater.from(mContext)
            .inflate(R.layout.duobao_item_gift_shangjia_list, null)
        kongItem.measure(0, 0)

        viewSetLayoutParamsWh(mView.findViewById(R.id.recycler_view_gift),
            ViewGroup.LayoutParams.MATCH_PARENT, kongItem.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)
        viewSetLayoutParamsWh(mView.findViewById(R.id.no_liwu_tip_text),
            ViewGroup.LayoutParams.MATCH_PARENT, kongItem.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)

        //弹出爱意礼物说明
        mView.findViewById<TextViewApp>(R.id.aiyiliwu_shuoming_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AiyiShuomingDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, AiyiShuomingDialogFragment::class.java.name)
        }

        //弹出国风合成说明
        mView.findViewById<TextViewApp>(R.id.hecheng_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            GuofengHechengDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, GuofengHechengDialogFragment::class.java.name)
        }

        //弹出星座说明
        mView.findViewById<LinearLayout>(R.id.xingzuo_liwu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XingzuoShuomingDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, XingzuoShuomingDialogFragment::class.java.name)
        }

        //弹出天星说明
        mView.findViewById<LinearLayout>(R.id.tianxing_liwu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            TianxingShuomingDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, TianxingShuomingDialogFragment::class.java.name)
        }

        //zika说明
        mView.findViewById<TextViewApp>(R.id.shuoming_text_zika).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ZiKaTabListDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, ZiKaTabListDialogFragment::class.java.name)
        }
        //zika说明
        mView.findViewById<TextViewApp>(R.id.shuoming_text_zika_lianghao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ZiKaTabListDialogFragment.newInstance(1)
                .show(mContext.supportFragmentManager, ZiKaTabListDialogFragment::class.java.name)
        }

        //点击外部是否可取消
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. Only the back key is consumed, and only when the dialog
        // is not cancelable.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //监听返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // A tap on the transparent area above the content closes the dialog when it is cancelable.
        // Returning false lets the touch continue to other handlers.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        balance = mContext.getBanlance()
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)

        // The same event is posted after every successful send, and here when the dialog opens.
        EventBusUtil.post(PaySuccessEvent())

        //充值
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChongzhiInfoDialogFragment.newInstance()
                .show(mContext.supportFragmentManager, ChongzhiInfoDialogFragment::class.java.name)
            dismiss()
        }

        // The content stays hidden until requestData makes it visible. The empty click listener
        // consumes taps on the content so they do not fall through.
        mView.findViewById<LinearLayout>(R.id.content_root_layout).visibility =
                View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.content_root_layout)
            .setOnClickListener { }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        // A valid preselected person is anyone with a non-zero userId who is not the current user.
        // That person's name fills select_name_text and their avatar is loaded.
        if (selectPersonInfo != null
            && selectPersonInfo?.userId != 0
            && selectPersonInfo?.userId != getUserId(mContext)) {
            mView.findViewById<TextViewApp>(R.id.select_name_text).text =
                selectPersonInfo?.nickname
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility =
                View.GONE
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift)
                .setCircleImageUrl(selectPersonInfo!!.headIcon)
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        } else {
            // Any other preselection is dropped, so requestSendGift and showSelectLayout later
            // treat it as no recipient chosen.
            selectPersonInfo = null
            mView.findViewById<TextViewApp>(R.id.select_name_text).text =
                "请选择送礼嘉宾"
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility =
                View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }

        if (isFromChatRoom()) {
            chatRoomInfo?.let {
                isPaipaiType = it.chatRoomDetails.chatRoomType == 8 //排排坐类型
            }
        }

        // In a chat room without a valid preselection, recipients come from the seat list. Every
        // seat starts unselected, and seats with userId 0 or the current user are skipped.
        if (isFromChatRoom() && chatRoomInfo != null
            && (selectPersonInfo == null || selectPersonInfo?.userId == 0
                    || selectPersonInfo?.userId == getUserId(mContext))
        ) {
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility =
                View.GONE
            mListPerson.clear()
            //设置数据
            if (chatRoomInfo != null) {
                for (data in chatRoomInfo!!.currentMaiweiPersonList) {
                    data.isSelectBase = false
                    if (data.userInfo.userId != 0
                        && data.userInfo.userId != getUserId(mContext)) {
                        mListPerson.add(data)
                    }
                }
            }
            mAdapterPerson?.notifyDataSetChanged()
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
            // Toggles every seat according to the current label, so the label and the flags must
            // stay in sync. The seat refresh event and this handler both maintain it.
            mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // With no seated users there is nothing to select, so a toast is shown instead.
                if (mListPerson.isEmpty()) {
                    mContext.showToast("还没人上麦呢")
                    return@setOnClickListener
                }

                if (mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text
                    .toString() == "全选"
                ) {
                    for (kindInfo in mListPerson) {
                        kindInfo.isSelectBase = true
                    }
                    mAdapterPerson?.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text =
                        "取消"
                } else {
                    for (kindInfo in mListPerson) {
                        kindInfo.isSelectBase = false
                    }
                    mAdapterPerson?.notifyDataSetChanged()
                    mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text =
                        "全选"
                }
                if (getSelectPersonList().isEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                        "赠送"
                } else {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                        "赠送"
                }
                showGuizuTip()
            }
        } else {
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility =
                View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
        // For most categories, the quantity comes from InputContentDialogFragment, shown on the
        // child fragment manager and seeded with the current number. The Baoxiang category instead
        // shows SendGiftNumDialogFragment at a fixed offset and marks num_text as selected while
        // it is open.
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (!isBaoxiangSelect()) {
                val dialogFragment = InputContentDialogFragment.newInstance("", "自定义数量",
                    mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 4, true, false, false, true, 1.0)
                dialogFragment.clearAlpha = false
                val onDismissListener = GiftNumInputListener(mView, this)
                dialogFragment.mOnDismissListener = onDismissListener

                val fm = childFragmentManager
                dialogFragment.show(fm, InputContentDialogFragment::class.java.name)
            } else {
                mView.findViewById<TextViewApp>(R.id.num_text).isSelected = true
                val dialogFragment = SendGiftNumDialogFragment.newInstance(
                    AppUtil.dp2px(20f), AppUtil.dp2px(70f))
                val onDismissListener = NumSelectListener(mView, this, dialogFragment)
                dialogFragment.mOnDismissListener = onDismissListener
                dialogFragment.show(mContext.supportFragmentManager, SendGiftNumDialogFragment::class.java.name)
            }
        }

        // If the label is the unlock text, it opens ViewPagerActivity for the locked gift's
        // noblemanType and closes the dialog. Otherwise it sends the last flagged gift with the
        // current quantity, writing that quantity onto the bean so the success handler can
        // subtract it.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val confirm = mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString()
            if (confirm == "开通贵族可解锁") {
                //开通贵族可解锁
                getSelectGiftIsGuizuTip()?.let {
                    ViewPagerActivity.newInstance(mContext, 45, 0, 0, "", 0, 0, it.noblemanType)

                }
                dismiss()
                return@setOnClickListener
            }
            var giftInfo: GiftListInfoBean.GiftListBean? = null
            for (data in mList) {
                if (data.isSelectBase) {
                    giftInfo = data
                }
            }
            if (giftInfo != null) {
                val num = getNumText()
                giftInfo.num = num
                val giftIdTemp = giftInfo.giftId
                requestSendGift(giftInfo, giftIdTemp, num)
            } else {
                if (isBaoxiangSelect()) {
                    mContext.showToast("请选择宝箱", true)
                } else {
                    mContext.showToast("请选择礼物", true)
                }
            }
        }
    }

    private var selectCategoryId: Int = 0
    /**
     * Also refreshes both owned-gift counts, so they stay consistent with the reloaded list. The
     * room id goes to the server only when it is positive.
     */
    private fun requestKindList(isRefreshBeibao: Boolean = false,//刷新背包传递参数为true
        isRefreshBeibaoDataList: Boolean = false
    ) {
        requestTianxingliwuConfig()
        requestXingzuoliwuConfig()
        val observable = BaseRequestUtil.getHttpApi().getGiftListAndKindListMessage(
            if (chatRoomId > 0) chatRoomId else null)
        BaseRequestUtil.requestApiList(observable, mContext, this,
            MyHttpObserverGiftKind(isRefreshBeibao, mContext, this, isRefreshBeibaoDataList))
    }

    /**
     * Broadcasts the dismissal after the dialog is closed, so subscribers can react to it.
     */
    override fun dismiss() {
        super.dismiss()
        val event = ShowDialogTipEvent()
        event.isDismiss = true
        EventBusUtil.post(event)
    }

    /**
     * Mirrors each loading-state change to subscribers through ShowDialogTipEvent after the base
     * class has updated its own indicator.
     */
    override fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean,
        isShowProgress: Boolean, progress: Int, tipText: String
    ) {
        super.showDialogLoading(isShowDialogLoading, isOutsideTouchable, isShowProgress, progress, tipText)

        val event = ShowDialogTipEvent()
        event.isShowDialogLoading = isShowDialogLoading
        EventBusUtil.post(event)
    }

    class ShowDialogTipEvent {
        var isShowDialogLoading: Boolean = false
        var isDismiss: Boolean = false
    }

    /**
     * Returns true when it opened FudaiInputDialogFragment instead of sending. That happens for a
     * gift with non-zero isFd when neither content nor fensituan has been supplied. The dialog's
     * callbacks call requestSendGift again with the same recipient list and index plus the entered
     * values, so on that second pass this check lets the send through.
     */
    private fun requestSendFudai(
        giftInfoOut: GiftListInfoBean.GiftListBean?, giftId: Int, num: Int,
        listUserId: ArrayList<String>? = null, pos: Int = 0, fudaiContent: String? = null,
        fudaiFensituan: String? = null
    ): Boolean {
        if (giftInfoOut != null && giftInfoOut.isFd != 0) {
            //请选择粉丝团/发布内容
            if (fudaiContent.isNullOrEmpty() && fudaiFensituan.isNullOrEmpty()) {
                // The recipient row is hidden with INVISIBLE while the input dialog is open.
                // onDestroy sets it back to GONE only in the chat-room seat-picker case.
                if (mView.findViewById<LinearLayout>(R.id.select_name_text_layout)
                        .visibility == View.VISIBLE
                ) {
                    mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility =
                        View.INVISIBLE
                }
                val dialog = FudaiInputDialogFragment.newInstance(0)
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Without content, only the chosen type is passed, as the fensituan string,
                    // and content stays null.
                    override fun onConfirmClick(type: Int) {
                        this@SendGiftDialogFragment.requestSendGift(giftInfoOut, giftId, num,
                            listUserId, pos, null, type.toString())
                    }

                    override fun onConfirmClick(type: Int, content: String) {
                        this@SendGiftDialogFragment.requestSendGift(giftInfoOut, giftId, num,
                            listUserId, pos, content, type.toString())
                    }

                    override fun onDestroy() {
                        if (isFromChatRoom() && chatRoomInfo != null) {
                            if (selectPersonInfo == null
                                || selectPersonInfo?.userId == 0
                                || selectPersonInfo?.userId == getUserId(mContext)) {
                                mView.findViewById<LinearLayout>(R.id.select_name_text_layout)
                                    .visibility = View.GONE
                            }
                        }
                    }
                }
                dialog.show(mContext.supportFragmentManager, FudaiInputDialogFragment::class.java.name)
                return true
            }
        }
        return false
    }

    /**
     * Sends one gift request and picks the API from the entry type and category: opening a
     * Baoxiang, sending from the Beibao stock, sending a chat-room gift, or sending a private
     * message gift. A positive listUserId with pos means the call is a continuation of a
     * multi-recipient chain started by an earlier call.
     */
    internal fun requestSendGift(
        giftInfoOut: GiftListInfoBean.GiftListBean?, giftId: Int, num: Int,
        listUserId: ArrayList<String>? = null, pos: Int = 0, fudaiContent: String? = null,
        fudaiFensituan: String? = null
    ) {
        if (isRequesting) {
            return
        }
        // Without a login the dialog closes. isNoLoginToLogin presumably starts the login flow,
        // going by its name.
        if (!isNoLoginToLogin(mContext)) {
            isRequesting = false
            dismiss()
            return
        }
        // Loading is shown only by the call that starts a chain, when the list is still null.
        // Chained calls reuse the indicator already on screen, and the success handler hides it at
        // the end.
        if (listUserId.isNullOrEmpty()) {
            showDialogLoading(true)
            setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        }
        isRequesting = true
        if (isFromChatRoom()) {
            // Both flags are captured now and handed to the observer, so the response is handled
            // according to the category selected when the request was sent.
            val isSelectBaoxiang = isBaoxiangSelect()
            val isSelectBeibao = isBeibaoSelect()

            // Opening a Baoxiang ignores recipients and reports userId "0" with no list, so no
            // chaining follows.
            if (isSelectBaoxiang) {
                //开宝箱
                val giftDoor = BaseRequestBody.ChatRoomInfo()
                giftDoor.chatRoomId = chatRoomId.toString()
                giftDoor.giftId = giftId.toString()
                giftDoor.num = num.toString()

                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().kaiBaoxiangNum(giftDoor), mContext, this,
                    MyHttpObserverSendGift("0", giftInfoOut, giftId, num, null, 0,
                        isSelectBeibao, isSelectBaoxiang, mContext, this, null, 0,
                        fudaiContent, fudaiFensituan))
            } else if (selectPersonInfo != null
                && selectPersonInfo?.userId != 0
                && selectPersonInfo?.userId != getUserId(mContext)) {
                val giftDoor = BaseRequestBody.ChatRoomInfo()
                giftDoor.chatRoomId = chatRoomId.toString()
                if (chatRoomInfo != null) {
                    giftDoor.toUserId = if (selectPersonInfo != null
                        && selectPersonInfo?.userId != 0
                    ) selectPersonInfo?.userId.toString() else chatOwnerId.toString()
                } else {
                    giftDoor.toUserId = chatOwnerId.toString()
                }
                giftDoor.giftId = giftId.toString()
                giftDoor.num = num.toString()
                //发布内容/粉丝团排序
                giftDoor.cytjType = fudaiFensituan
                giftDoor.ptContent = fudaiContent
                if (isMustSelect && (giftDoor.toUserId == "0" || giftDoor.toUserId == null)) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    mContext.showToast("请选择送礼嘉宾", true)
                    return
                }
                // Checked after the body is built, but before anything is sent. isRequesting is
                // cleared so the lucky-bag dialog's callback can call requestSendGift again.
                if (requestSendFudai(giftInfoOut, giftId, num, listUserId, pos, fudaiContent,
                        fudaiFensituan)
                ) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    return
                }

                BaseRequestUtil.requestApiEntity(
                    if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(giftDoor)
                    else BaseRequestUtil.getHttpApi().sendGiftChatRoom(
                        giftDoor), mContext, this,
                    MyHttpObserverSendGift(giftDoor.toUserId, giftInfoOut, giftId, num, listUserId,
                        pos, isSelectBeibao, isSelectBaoxiang, mContext, this, null, 0,
                        fudaiContent, fudaiFensituan))
            } else if (chatRoomInfo != null) {
                val listUserIdTemp: ArrayList<String> = ArrayList()
                var userId = "0"
                //根据listUserId，pos赠送多人礼物
                if (!listUserId.isNullOrEmpty()) {
                    if (pos >= 0 && pos <= listUserId.size - 1) {
                        userId = listUserId[pos]
                    }
                } else {
                    for (data in mListPerson) {
                        if (data.isSelectBase
                            && data.userInfo.userId != 0
                            && data.userInfo.userId != getUserId(mContext)) {
                            listUserIdTemp.add(data.userInfo.userId.toString())
                        }
                    }
                    if (isMustSelect && listUserIdTemp.isEmpty()) {
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        mContext.showToast("请选择送礼嘉宾", true)
                        return
                    }
                    // With no seat selected, toUserId stays "0" and the observer receives an empty
                    // list, so the send is treated as a single request.
                    if (!listUserIdTemp.isEmpty()) {
                        userId = listUserIdTemp[0]
                    }
                }
                val giftDoor = BaseRequestBody.ChatRoomInfo()
                giftDoor.chatRoomId = chatRoomId.toString()
                giftDoor.toUserId = userId
                giftDoor.giftId = giftId.toString()
                giftDoor.num = num.toString()
                //发布内容/粉丝团排序
                giftDoor.cytjType = fudaiFensituan
                giftDoor.ptContent = fudaiContent
                if (isMustSelect && (giftDoor.toUserId == "0" || giftDoor.toUserId == null)) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    mContext.showToast("请选择送礼嘉宾", true)
                    return
                }
                if (requestSendFudai(giftInfoOut, giftId, num, listUserId, pos, fudaiContent,
                        fudaiFensituan)
                ) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    return
                }
                BaseRequestUtil.requestApiEntity(
                    if (isBeibaoSelect()) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(giftDoor)
                    else BaseRequestUtil.getHttpApi().sendGiftChatRoom(
                        giftDoor), mContext, this,
                    MyHttpObserverSendGift(giftDoor.toUserId, giftInfoOut, giftId, num,
                        if (listUserId.isNullOrEmpty()) listUserIdTemp else listUserId,
                        if (listUserId.isNullOrEmpty()) 0 else pos, isSelectBeibao,
                        isSelectBaoxiang, mContext, this, null, 0, fudaiContent, fudaiFensituan))
            } else {
                isRequesting = false
                mContext.showDialogLoading(false)
                showDialogLoading(false)
                mContext.showToast("请选择送礼嘉宾", true)
                return
            }
        } else {
            // Private-chat path. Baoxiang opening sends no room id, and other gifts go to
            // chatOwnerId through either the Beibao send or the message send.
            val isSelectBaoxiang = isBaoxiangSelect()
            val isSelectBeibao = isBeibaoSelect()

            if (isSelectBaoxiang) {//开宝箱
                val giftDoor = BaseRequestBody.ChatRoomInfo()
                giftDoor.giftId = giftId.toString()
                giftDoor.num = num.toString()

                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().kaiBaoxiangNum(giftDoor), mContext, this,
                    MyHttpObserverSendGift("0", giftInfoOut, giftId, num, null, 0,
                        isSelectBeibao, isSelectBaoxiang, mContext, this, null, 0,
                        fudaiContent, fudaiFensituan))
            } else {
                val giftDoor = BaseRequestBody.ChatRoomInfo()
                giftDoor.toUserId = chatOwnerId.toString()
                giftDoor.giftId = giftId.toString()
                giftDoor.num = num.toString()
                giftDoor.cytjType = fudaiFensituan
                giftDoor.ptContent = fudaiContent
                if (isMustSelect && (giftDoor.toUserId == "0" || giftDoor.toUserId == null)) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    mContext.showToast("请选择送礼嘉宾", true)
                    return
                }

                if (requestSendFudai(giftInfoOut, giftId, num, listUserId, pos, fudaiContent,
                        fudaiFensituan)
                ) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    return
                }
                BaseRequestUtil.requestApiEntity(if (isBeibaoSelect()
                ) BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(giftDoor) else BaseRequestUtil.getHttpApi().sendGiftMessage(
                    giftDoor), mContext, this,
                    MyHttpObserverSendGift(giftDoor.toUserId, giftInfoOut, giftId, num, listUserId, pos,
                        isSelectBeibao, isSelectBaoxiang, mContext, this, null, 0, fudaiContent,
                        fudaiFensituan))
            }
        }
    }

    /**
     * Replaces mList with the server list and chooses the selection. In the Beibao category it
     * drops items with sumCount at or below 0 and reselects selectId if it is still stocked,
     * otherwise it selects the first item. In other categories the first item is selected. It then
     * updates the tips and the grid, and reveals the content.
     */
    internal fun requestData(giftList: ArrayList<GiftListInfoBean.GiftListBean>, selectId: Int = 0) {
        mList.clear()
        mList.addAll(giftList)
        var setSelect = false
        if (isBeibaoSelect()) {
            //刷新背包成功后，默认选中第一个  记录全局id，重新选中
            for (i in mList.size - 1 downTo 0) {
                val data = mList[i]
                if (selectId != 0 && data.giftId == selectId && data.sumCount > 0) {
                    data.isSelectBase = true
                    setSelect = true
                } else {
                    data.isSelectBase = false
                }
                if (data.sumCount <= 0) {
                    mList.removeAt(i)
                }
            }

            val selectKind = getSelectKind()
            if (selectKind != null) {
                // The total shown comes from the selected kind's bbSumAmount, not from summing the
                // remaining items.
                mView.findViewById<TextViewApp>(R.id.beibao_price_tip_text).text =
                        "背包总价值：" + AppUtil.formatPrice(selectKind.bbSumAmount)
            }
            if (setSelect && selectId != 0) {
                calcPrice(getNumText())
            } else if (!mList.isNullOrEmpty()) {
                mList[0].isSelectBase = true
                calcPrice(getNumText())
            }
        } else {
            for (data in mList) {
                data.isSelectBase = false
            }
            if (!mList.isNullOrEmpty()) {
                mList[0].isSelectBase = true
                calcPrice(getNumText())
            }
        }

        showGuizuTip()

        mAdapter?.notifyDataSetChanged()
        // Scrolls back to the top after layout, so a reload never leaves the grid scrolled past
        // the new first item.
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift).post {
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
        }
        mView.findViewById<LinearLayout>(R.id.content_root_layout).visibility =
                View.VISIBLE

        BaseRequestUtil.nextInfoCommon(mContext, this, null)

        // An empty result keeps the dialog open with the no-gift tip, and hides the action bar
        // with INVISIBLE.
        if (mList.isNullOrEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility =
                View.INVISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.action_bot_layout).visibility =
                View.VISIBLE
        }
    }

    companion object {
        const val ENTRY_TYPE_FROM_CHAT = 0 // 聊天界面入口
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1 // 聊天室面入口

        /**
         * Room context and the preselected person travel by sticky event because they are objects,
         * and they are posted only when at least one is non-null. The scalar options go into the
         * arguments bundle, which onCreate reads back.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_FROM_CHAT, chatRoomId: Int = 0, chatOwnerId: Int = 0, chatRoomInfo: DataInfoBean? = null, selectPersonInfo: PersonInfoBean? = null, isFromXingiu: Boolean = false, isCancel: Boolean = true, selectCategoryId: Int = 0) : SendGiftDialogFragment {
            if (chatRoomInfo != null || selectPersonInfo != null) {
                val event = ChatRoomInfoEvent()
                event.chatRoomInfo = chatRoomInfo
                event.selectPersonInfo = selectPersonInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = SendGiftDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("selectCategoryId", selectCategoryId)
            bundle.putInt("chatOwnerId", chatOwnerId)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isFromXingiu", isFromXingiu)
            fragment.arguments = bundle
            return fragment
        }
    }
}
