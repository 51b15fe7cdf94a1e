/*
 * Shows a bottom dialog in one of two modes chosen by the entryType argument: composing a new item
 * with a participation condition, or viewing an existing one with a countdown and a button to meet
 * its condition. newInstance hands the item over as a sticky EventBus event, which eventInfo
 * stores in info, while the mode and cancel flag travel in the fragment arguments read in
 * onCreate. initView builds the chosen mode from those values, onStart clears sticky events and
 * sizes the dialog, and choices leave through mOnDismissListener.onConfirmClick. A one-second
 * TimerUtil drives the countdown until onDestroyAct cancels it, and ShowDialogTipEvent posts can
 * close the dialog or toggle its loading state.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.custom.SendGiftDialogFragment

class FudaiInputDialogFragment: BaseDialogFragment() {
    /**
     * Defaults to the compose mode; onCreate overwrites it from the bundle, where a missing key
     * reads as 0, which is the same mode.
     */
    private var entryType = ENTRY_TYPE_FABU_FUDAI
    private var info: DataInfoBean? = null
    /**
     * Seconds left in the view-mode countdown, kept at zero or above both when loaded and on each
     * tick.
     */
    private var timeFudai = 0
    private var timerUtilTimeFudai: TimerUtil? = null
    /**
     * When false, outside touches and the back key no longer close the dialog.
     */
    private var isCancel = true
    /**
     * Carrier for the item handed over by newInstance; it is posted sticky so a subscriber
     * registered afterwards still receives it.
     */
    class FudaiInfoEvent{
        var info: DataInfoBean? = null
    }
    /**
     * Stores the item for initView; if no event was posted, info stays null and view mode shows
     * only its static parts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FudaiInfoEvent) {
        info = event.info
    }

    private fun isFromChakanFudai():Boolean {
        return entryType == ENTRY_TYPE_CHAKANFUDAI
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel");
            entryType = bundle.getInt("entryType")
        }
    }
    /**
     * Builds the root layout lazily the first time the fragment becomes visible, but only after
     * its view exists and only once, guarded by isInitRoot.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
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

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_fudai_input
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * The first tick comes one second after start and the rest every second, so a countdown of 3
     * reads 3, 2, 1, 0 over three seconds and then stays at 0.
     */
    private val requestTimeDelayDurationFudai: Long = 1000
    private val requestTimePeriodDurationFudai: Long = 1000
    private fun initTimeUtilFudai(){
        timerUtilTimeFudai = TimerUtil(object :TimerUtil.TimerListener{
            override fun periodTime() {
                // Ticks that arrive before the root layout exists are ignored and do not use up
                // countdown seconds.
                if(!isInitRoot()){
                    return
                }

                // The timer keeps running past zero; the clamp below only holds the display at 0
                // seconds.
                timeFudai --
                if(timeFudai <= 0){
                    timeFudai = 0
                }
                mView.findViewById<TextViewApp>(R.id.daojishi_tip_text_fudai).text = "${timeFudai}秒"
            }

        })
    }

    private fun startTimeUtilFudai(){
        // Cancels any running timer first so a repeated start does not leave two timers
        // decrementing the same counter.
        cancelTimeUtilFudai()
        timerUtilTimeFudai?.startTimer(mContext,requestTimeDelayDurationFudai,requestTimePeriodDurationFudai)
    }

    private fun cancelTimeUtilFudai(){
        timerUtilTimeFudai?.cancelTime()
    }

    override fun onDestroyAct() {
        cancelTimeUtilFudai()
    }

    override fun initView(mView: View) {
        // With isCancel false, the key listener returns true for the back key, consuming it so
        // back does not dismiss the dialog; other keys pass through.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel}
        // In view mode the timer is created even when info is null, but it is only started inside
        // the info block below.
        if(isFromChakanFudai()){
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text="抢福袋"
            initTimeUtilFudai()
            mView.findViewById<LinearLayout>(R.id.daojishi_tip_layout_fudai).visibility = View.VISIBLE
            info?.let {
                // A type of 0 picks the first wording and any other value the second, for both the
                // title and the hint.
                mView.findViewById<TextViewApp>(R.id.title_tip_text).text=if(it.type==0) "抢福袋" else "抢红包"
                mView.findViewById<TextViewApp>(R.id.kaiqiang_tip_text).text=if(it.type==0) "倒计时结束后，开始抢福袋" else "倒计时结束后，开始抢红包"
                if(it.type==0){
                    mView.findViewById<ImageView>(R.id.fudai_tip_img_tip).setImageResource(R.drawable.default_placeholder)
                }else{
                    mView.findViewById<ImageView>(R.id.fudai_tip_img_tip).setImageResource(R.drawable.default_placeholder)
                }

                mView.findViewById<LinearLayout>(R.id.canyutiaojian_input_layout).visibility = View.GONE
                // The condition row shows for any cytjType of 0 or more; a negative value hides
                // it.
                mView.findViewById<LinearLayout>(R.id.canyutiaojian_tip_layout).visibility = if(it.cytjType>=0) View.VISIBLE else View.GONE

                // A zero or negative djs is clamped to 0, so the countdown shows 0 and the ticks
                // leave it there.
                timeFudai = it.djs
                if(timeFudai<=0){
                    timeFudai = 0
                }
                mView.findViewById<TextViewApp>(R.id.daojishi_tip_text_fudai).text= "${timeFudai}秒"
                startTimeUtilFudai()

                // Caps the text width at the screen width minus 16dp on each side and a further
                // 68dp; for example, on a 1080px screen at 3x density, 1080 - 96 - 204 = 780px.
                mView.findViewById<TextViewApp>(R.id.canyutiaojian_tip_text).maxWidth = AppUtil.displayW- AppUtil.dp2px(16f)*2- AppUtil.dp2px(68f)
                mView.findViewById<TextViewApp>(R.id.canyutiaojian_tip_text).text= if(it.cytjType==0)"加入粉丝团" else "发送评论:${it.content}"

                // A nonzero isWcTj means the condition is already met, so the button only waits
                // and pressing it sends no callback.
                if(it.isWcTj!=0){
                    mView.findViewById<TextViewApp>(R.id.wancheng_tip_text).text= "已完成"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text= "等待抽奖"
                }else{
                    mView.findViewById<TextViewApp>(R.id.wancheng_tip_text).text= "未完成"
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text= if(it.cytjType==0)"加入粉丝团 参与抽奖" else "发送评论 参与抽奖"
                }

                // After a non-repeated click the dialog is always dismissed; the listener is
                // called only while the condition is unmet: cytjType 0 sends 0, and any other type
                // sends the item's content, or an empty string if it is null.
                mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { _ ->
                    if(AppUtil.isFastClick()){
                        return@setOnClickListener
                    }
                    if(it.cytjType==0){
                        if(it.isWcTj==0){
                            this.mOnDismissListener?.onConfirmClick(0)
                        }
                    }else{
                        if(it.isWcTj==0){
                            this.mOnDismissListener?.onConfirmClick(it.content?:"")
                        }
                    }
                    dismiss()
                }
            }
        }else{
            // Compose mode hides the countdown and condition display and shows the input for a new
            // condition.
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text="发福袋"
            mView.findViewById<LinearLayout>(R.id.daojishi_tip_layout_fudai).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.canyutiaojian_tip_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text).text="发福袋"
            mView.findViewById<LinearLayout>(R.id.canyutiaojian_input_layout).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text= "0/200"
            // Limits input to 200 characters, matching the counter's denominator.
            AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit),200)
            mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = AppUtil.displayW- AppUtil.dp2px(16f)*2
            mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Rewrites the counter from the field's current length; for example, 12 typed
                // characters show 12/200.
                override fun afterTextChanged(s: Editable?) {
                    if(mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()){
                        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text="0/200"
                    }else{
                        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text=
                            (mView.findViewById<EditTextApp>(R.id.content_edit).text.length.toString()+"/200")
                    }
                }
            })
            // The two options act as a pair of radio buttons through isSelected: the first is
            // chosen by default, and each click selects one and clears the other.
            mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected=true
            mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text).isSelected=false
            mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).setOnClickListener {
                mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected=true
                mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text).isSelected=false
            }
            mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text).setOnClickListener {
                mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected=false
                mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text).isSelected=true
            }
            mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if(AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                // Text is checked only for the comment option; the sensitive-word check runs
                // before the empty check, and either failure shows a toast and keeps the dialog
                // open.
                if(mView.findViewById<TextViewApp>(R.id.fasong_pinglun_select_text).isSelected){
                    val content = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    if(MinganciUtil.isContainMinganci(mContext,content)){
                        mContext.showToast("含违禁内容请重新输入")
                        return@setOnClickListener
                    }
                    if(TextUtils.isEmpty(content)){
                        mContext.showToast("请输入口令内容")
                        return@setOnClickListener
                    }
                }
                // The join option sends 0 and the comment option sends 1 with the text; unlike
                // view mode, this branch does not dismiss, so closing is left to the listener or a
                // ShowDialogTipEvent.
                if(mView.findViewById<TextViewApp>(R.id.jiaru_fensituan_select_text).isSelected){
                    this.mOnDismissListener?.onConfirmClick(0)
                }else{
                    this.mOnDismissListener?.onConfirmClick(1,mView.findViewById<EditTextApp>(R.id.content_edit).text.toString())
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared here so a later dialog built without an item does not pick up
        // this one's FudaiInfoEvent; the item must already have reached eventInfo by this point.
        EventBusUtil.removeAllSticky()
        // Measuring with 0 for both specs means UNSPECIFIED, so measuredHeight is the content's
        // natural height, which then sizes the dialog.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,80f.toInt(), -1, R.style.AnimToUp, 0, 0, false)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }

    }

    /**
     * A dismiss request closes this dialog; otherwise the flag shows or hides its loading
     * indicator. Events that arrive before the root layout exists are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendGiftDialogFragment.ShowDialogTipEvent) {
        if(!isInitRoot()){
            return
        }
        if(event.isDismiss){
            this.dismiss()
        }else{
            showDialogLoading(event.isShowDialogLoading)
        }
    }

    companion object{
        const val ENTRY_TYPE_FABU_FUDAI = 0
        const val ENTRY_TYPE_CHAKANFUDAI = 1
        /**
         * The item is posted before the fragment exists so the sticky event is waiting when its
         * subscriber registers; the mode and cancel flag go into the arguments that onCreate
         * reads.
         */
        fun newInstance(entryType: Int, fudaiInfo: DataInfoBean? = null, isCancel:Boolean=true): FudaiInputDialogFragment {
            if(fudaiInfo!=null){
                val event = FudaiInfoEvent()
                event.info = fudaiInfo
                EventBusUtil.postSticky(event)
            }
            val fragment = FudaiInputDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
