/*
 * Shows a bottom dialog where the user picks a lianmai type (0 or 1), sees its per-minute price
 * and free minutes, and sends one of three requests chosen by the entry type: a normal apply, an
 * add-time request, or a booking with a date and a start–end time. newInstance packs the
 * arguments, onCreate reads them back into fields, and onCreateView builds the views and starts
 * requestLianmaiConfig. The config responses fill the price labels and the confirm button text,
 * and requestJisuanLianmaijiage refreshes that text for a typed minute count. The confirm click
 * checks agreement consent and picker input, then routes to requestShenqingShangmai,
 * requestAddTime or requestYuyueLianmai. The apply and booking requests open a recharge tip dialog
 * when the server reports a low balance. lianmaiType, residueFreeMinute, everyMinutePrice,
 * selectDate and isSelectEnd are shared between the click handlers, the pickers and the network
 * callbacks.
 */
package pririzo.hzy.app.zhibo

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.displayW
import hzy.app.networklibrary.util.AppUtil.dp2px
import hzy.app.networklibrary.util.AppUtil.getContentIsNumber
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.setFloatPriceEdit
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.listener.OnDismissListener
import hzy.app.pickerview.wheelview.TimePickerView

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChongzhiTipLianmaiDialogFragment
import pririzo.hzy.app.common.XieyiActivity
import pririzo.hzy.app.mine.ChongzhiInfoDialogFragment

/**
 * Bottom-sheet dialog fragment; the base class gets its layout from getLayoutId and calls initView
 * with the inflated view.
 */
class LianmaiSetDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Entry types. Any value other than ADD_TIME or YUYUE takes the normal path in every
         * branch, because isFromAddTime and isFromYuyue both test for an exact match.
         */
        const val ENTRY_TYPE_NORMAL = 0
        /**
         * ADD_TIME locks the type buttons and submits through requestAddTime, which sends no type.
         */
        const val ENTRY_TYPE_ADD_TIME = 1
        /**
         * YUYUE shows the date and time pickers and submits through requestYuyueLianmai.
         */
        const val ENTRY_TYPE_YUYUE = 2
        /**
         * Every value goes into the argument Bundle, so it is restored when the system recreates
         * the fragment. objectId is sent as chatRoomId in each submit request and is passed to
         * getLianmaiPriceConfig.
         */
        fun newInstance(
            objectId: Int,
            lianmaiType: Int = 0,
            entryType: Int = ENTRY_TYPE_NORMAL,
            isCancel: Boolean = true,
            lianmaiContent: String = ""
        ): LianmaiSetDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("lianmaiType", lianmaiType)
            args.putString("lianmaiContent", lianmaiContent)
            return LianmaiSetDialogFragment().apply { arguments = args }
        }

    }

    /**
     * root_layout is also the view that onStart measures to size the dialog.
     */
    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.zhibo_fragment_dialog_lianmai_setting

    /**
     * When false, touches outside the dialog, the back key and the touch strip in initView cannot
     * close it.
     */
    private var isCancel = true
    private var objectId = 0
    /**
     * 0 selects the first type's styling and any other value the second; the two type buttons only
     * ever write 0 or 1.
     */
    private var lianmaiType = 0
    private var entryType = ENTRY_TYPE_NORMAL
    /**
     * Shown as-is in lianmai_xuzhi_text; an empty string leaves that text empty.
     */
    private var lianmaiContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults. A missing lianmaiContent string
        // becomes "" so it is never null.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            objectId = arguments!!.getInt("objectId")
            entryType = arguments!!.getInt("entryType")
            lianmaiType = arguments!!.getInt("lianmaiType")
            lianmaiContent = arguments!!.getString("lianmaiContent") ?: ""
        }
    }

    private fun isFromAddTime(): Boolean = entryType == ENTRY_TYPE_ADD_TIME

    private fun isFromYuyue(): Boolean = entryType == ENTRY_TYPE_YUYUE

    /**
     * Builds the view here only if the view is initialised, the fragment is visible to the user
     * and isInitRoot() reports false. Each build also starts requestLianmaiConfig through
     * initData.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    /**
     * Builds the root and starts the config requests before returning mView, so the network
     * callbacks can land at any point after this returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Consent is only needed when both the agreement block and the agree toggle are visible;
     * otherwise this returns true. Example: with both visible and agree_img never tapped, it
     * returns false, because initView resets the selection to false.
     */
    private fun isAgreeXieyi(): Boolean {
        if (!isInitRoot()) {
            return true
        }
        if (mView.findViewById<LinearLayout>(R.id.xieyi_content_layout).visibility != View.VISIBLE)
            return true
        if (mView.findViewById<FrameLayout>(R.id.agree_layout).visibility != View.VISIBLE) {
            return true
        }
        return mView.findViewById<ImageView>(R.id.agree_img).isSelected
    }

    /**
     * For each index i, every literal occurrence of keywords[i] in strtext gets a click span that
     * opens XieyiActivity with ids[i] and titles[i], plus a colour span. The three arrays are read
     * by the same index, so titles and ids need at least as many entries as keywords.
     */
    private fun putStrMultiClick(
        textView: TextView,
        context: BaseActivity,
        keywords: Array<String>,
        titles: Array<String>,
        ids: Array<Int>,
        strtext: CharSequence
    ): SpannableString {
        var topic = WeakReference<Activity>(context).get()
        var spStr = SpannableString(strtext)

        // If the activity reference is null, the text comes back with no spans and the TextView
        // keeps its movement method.
        if (topic != null) {
            // Click spans only receive taps when the TextView uses a link movement method; the
            // transparent highlight hides the press colour.
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            textView.highlightColor = resources.getColor(R.color.transparent)
            for (i in keywords.indices) {
                var keyword = keywords[i]
                var title = titles[i]
                // Pattern.quote makes the keyword match literally, so the bracket characters are
                // not treated as regex syntax.
                var pattern: Pattern = Pattern.compile(Pattern.quote(keyword))
                var matcher: Matcher = pattern.matcher(spStr)
                // Every occurrence is styled, so a keyword that appears twice gives two links to
                // the same page.
                while (matcher.find()) {
                    var start: Int = matcher.start()
                    var end: Int = matcher.end()
                    spStr.setSpan(
                        object : MyClickableSpan() {
                            override fun onClick(widget: View) {
                                // i is captured for each loop iteration, so each span opens its
                                // own id and title.
                                var id = ids[i]
                                XieyiActivity.newInstance(context, id, title)
                            }
                        },
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spStr.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.main_color_a7e)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }


        return spStr
    }

    /**
     * Wires every control once per inflated view: dismissal rules, the consent toggle, the
     * agreement links, layouts that depend on the entry type, the duration watcher, the type
     * buttons, the balance link and the confirm button.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key. Example: with isCancel false, back returns true
        // and the dialog stays open; with isCancel true, back returns false and the default close
        // runs.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else {
                false
            }
        }
        // A touch-down on this area closes the dialog when it is cancelable. Returning false lets
        // the touch still reach the view.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    dismiss()
                }
            }
            false
        }
        // Consent starts unchecked each time the view is built, and each tap on agree_layout flips
        // it.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img).isSelected =
                !mView.findViewById<ImageView>(R.id.agree_img).isSelected
        }
        mView.findViewById<TextViewApp>(R.id.lianmai_xuzhi_text).maxWidth = (displayW)
        mView.findViewById<TextViewApp>(R.id.lianmai_xuzhi_text).text = lianmaiContent
        // Leaves 40dp of the screen width for the margins around the agreement text.
        mView.findViewById<TextViewApp>(R.id.yinsi_text).maxWidth = (displayW - dp2px(16f) - dp2px(
            8f
        ) - dp2px(16f))
        // Each keyword is paired with the title and id at the same index in the next two arrays.
        val keywords11 = arrayOf("《约大师充值协议》", "《约大师在线服务协议》")
        val titles1 = arrayOf("充值协议", "在线服务协议")
        val ids1 = arrayOf(3, 9)
        mView.findViewById<TextViewApp>(R.id.yinsi_text).text =
            putStrMultiClick(
                mView.findViewById<TextViewApp>(R.id.yinsi_text),
                mContext,
                keywords11,
                titles1,
                ids1,
                "同意《约大师充值协议》；且同意《约大师在线服务协议》，承诺理性对待服务内容"
            )
        // In both branches the duration input and the time tip layout are hidden. The booking
        // branch shows the booking tip layout, wires the date and time pickers and renames the
        // confirm button; the other branch hides the booking tip layout.
        if (isFromYuyue()) {
            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text = "预约连麦"
            mView.findViewById<LinearLayout>(R.id.lianmai_time_tip_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.yuyue_tip_layout).visibility = View.VISIBLE

            mView.findViewById<TextViewApp>(R.id.yuyue_riqi_text).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                changeDate(mView.findViewById<TextViewApp>(R.id.yuyue_riqi_text))
            }
            mView.findViewById<TextViewApp>(R.id.yuyue_shijian_text).setOnClickListener {
                if (isFastClick()) {
                    return@setOnClickListener
                }
                changeDateStart(mView.findViewById<TextViewApp>(R.id.yuyue_shijian_text), true)
            }
        } else {
            mView.findViewById<LinearLayout>(R.id.lianmai_time_tip_layout).visibility =
                View.GONE
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.yuyue_tip_layout).visibility = View.GONE
        }

        setFloatPriceEdit(mContext, mView.findViewById<EditTextApp>(R.id.content_edit), 1.0, -1.0, 3, 8, true)
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth = displayW - dp2px(16f) * 2
        // On every edit: empty text reloads the config, which resets the button label; numeric
        // text asks the server for the price of that many minutes; any other text sends nothing.
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(mView.findViewById<EditTextApp>(R.id.content_edit), true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                var content = mView.findViewById<EditTextApp>(R.id.content_edit).text
                if (content.isNullOrEmpty()) {
                    requestLianmaiConfig()
                } else {
                    if (getContentIsNumber(mContext, mView.findViewById(R.id.content_edit), "", false)) {

                        val minutes = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                        // The parsed value is only logged. The request sends the raw text.
                        var lianmaiDuration = minutes.toInt()
                        LogUtil.show("lianmaiDuration：$lianmaiDuration", "连麦")
                        requestJisuanLianmaijiage(minutes)
                    }
                }
            }
        })

        // The unselected type gets a 12dp top offset and half alpha, while the selected one sits
        // flush at full alpha.
        var dpTone = dp2px(12f)
        // Sets the initial selection from lianmaiType. The same styling is repeated in the two
        // click handlers below, so a change here must be copied there.
        if (lianmaiType == 0) {
            mView.findViewById<LinearLayout>(R.id.lianmai_bg_layout)
                .setBackgroundResource(R.drawable.lianmaixuanze_bg_1)
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).isSelected =
                true
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).isSelected =
                false
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).alpha = 1f
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).alpha = 0.5f
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout)
                .setPadding(0, 0, 0, 0)
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout)
                .setPadding(0, dpTone, 0, 0)
            mView.findViewById<TextViewApp>(R.id.lianmai_leixing_tip_text).text =
                "普通连麦每分钟自动扣除"
        } else {
            mView.findViewById<LinearLayout>(R.id.lianmai_bg_layout)
                .setBackgroundResource(R.drawable.lianmaixuanze_bg_2)
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).isSelected =
                false
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).isSelected =
                true
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).alpha = 0.5f
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).alpha = 1f
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout)
                .setPadding(0, dpTone, 0, 0)
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout)
                .setPadding(0, 0, 0, 0)
            mView.findViewById<TextViewApp>(R.id.lianmai_leixing_tip_text).text =
                "私密连麦每分钟自动扣除"
        }

        // The balance label and its tap target. A tap opens the recharge dialog on the activity's
        // fragment manager and closes this one.
        mView.findViewById<TextViewApp>(R.id.yue_text).text =
            "(余额" + AppUtil.formatPrice(getBanlance(mContext)) + ")"
        mView.findViewById<LinearLayout>(R.id.yue_text_layout).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            val fragmentChongzhiCoinDetail =
                ChongzhiInfoDialogFragment.newInstance()
            val fmForum = mContext.supportFragmentManager
            fragmentChongzhiCoinDetail.show(
                fmForum,
                ChongzhiInfoDialogFragment::class.java.name
            )
            dismiss()
        }
        // Switches to type 0. This is refused in add-time mode and does nothing if type 0 is
        // already selected; otherwise it restyles the buttons and reloads the config so the prices
        // and button text match the new type.
        mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).setOnClickListener {
            if (isFromAddTime()) {
                (mContext as Activity).showToast("连麦续时不可改变连麦类型")
                return@setOnClickListener
            }
            if (mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.lianmai_bg_layout)
                .setBackgroundResource(R.drawable.lianmaixuanze_bg_1)
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).isSelected =
                true
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).isSelected =
                false
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).alpha = 1f
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).alpha = 0.5f
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout)
                .setPadding(0, 0, 0, 0)
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout)
                .setPadding(0, dpTone, 0, 0)
            mView.findViewById<TextViewApp>(R.id.lianmai_leixing_tip_text).text =
                "普通连麦每分钟自动扣除"
            // lianmaiType must be set before requestLianmaiConfig, which reads it for the request
            // and the body.
            lianmaiType = 0
            requestLianmaiConfig()
        }
        // Mirror of the type-0 handler, for type 1.
        mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).setOnClickListener {
            if (isFromAddTime()) {
                (mContext as Activity).showToast("连麦续时不可改变连麦类型")
                return@setOnClickListener
            }
            if (mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<LinearLayout>(R.id.lianmai_bg_layout)
                .setBackgroundResource(R.drawable.lianmaixuanze_bg_2)
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).isSelected =
                false
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).isSelected =
                true
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout).alpha = 0.5f
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout).alpha = 1f
            mView.findViewById<LinearLayout>(R.id.putong_lianmai_layout)
                .setPadding(0, dpTone, 0, 0)
            mView.findViewById<LinearLayout>(R.id.simi_lianmai_layout)
                .setPadding(0, 0, 0, 0)
            mView.findViewById<TextViewApp>(R.id.lianmai_leixing_tip_text).text =
                "私密连麦每分钟自动扣除"
            lianmaiType = 1
            requestLianmaiConfig()
        }
        // Validates the input, then routes by entry type. Each route checks consent before sending
        // its request.
        mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }

            // minutes is read only while content_edit_layout is visible. initView sets it to GONE
            // in both branches, so here it stays "" and the submit requests leave out minute.
            val minutes = if (mView.findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
                mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
            } else {
                ""
            }
            // Shows the invalid-duration toast and stops if the visible field is not a number.
            if (mView.findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
                if (!getContentIsNumber(
                        mContext,
                        mView.findViewById<EditTextApp>(R.id.content_edit),
                        "请输入正确的连麦时长",
                        false
                    )
                ) {
                    return@setOnClickListener
                }
            }

            // Add-time needs only consent; booking also needs both pickers filled; every other
            // entry type goes to the apply request.
            if (isFromAddTime()) {
                if (!isAgreeXieyi()) {
                    (mContext as Activity).showToast("请阅读并同意约大师充值协议和在线服务协议")
                    return@setOnClickListener
                }
                requestAddTime(minutes)
            } else if (isFromYuyue()) {
                // These checks run only while yuyue_tip_layout is visible, and the booking branch
                // of initView makes it visible.
                if (mView.findViewById<LinearLayout>(R.id.yuyue_tip_layout).visibility == View.VISIBLE) {
                    if ((mView.findViewById<TextViewApp>(R.id.yuyue_riqi_text).text).isNullOrEmpty()) {
                        (mContext as Activity).showToast("请选择预约日期")
                        return@setOnClickListener
                    }
                }
                if (mView.findViewById<LinearLayout>(R.id.yuyue_tip_layout).visibility == View.VISIBLE) {
                    if ((mView.findViewById<TextViewApp>(R.id.yuyue_shijian_text).text).isNullOrEmpty()) {
                        (mContext as Activity).showToast("请选择预约时间")
                        return@setOnClickListener
                    }
                }

                if (!isAgreeXieyi()) {
                    (mContext as Activity).showToast("请阅读并同意约大师充值协议和在线服务协议")
                    return@setOnClickListener
                }
                // Sends the date and time range as one string, "yyyy-MM-dd" then a space then
                // "HH:mm-HH:mm", built from the two picker labels.
                requestYuyueLianmai(mView.findViewById<TextViewApp>(R.id.yuyue_riqi_text).text.toString() + " " + mView.findViewById<TextViewApp>(R.id.yuyue_shijian_text).text.toString())
            } else
            {
                if (!isAgreeXieyi()) {
                    (mContext as Activity).showToast("请阅读并同意约大师充值协议和在线服务协议")
                    return@setOnClickListener
                }
                requestShenqingShangmai(minutes)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Opens the dialog at the bottom at full content height with the slide-up animation; the
        // posted call below replaces that height.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        // Shrink the dialog to its content once the layout has been measured
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                Gravity.BOTTOM,
                -1,
                R.style.AnimToUp,
                0,
                0,
                true
            )
        }
    }


    /**
     * The last picked booking date. The next date picker opens on it; while it is null, the picker
     * opens on the current day.
     */
    private var selectDate: Date? = null

    /**
     * Every data load is the config load; the type buttons and the empty-input watcher call
     * requestLianmaiConfig directly as well.
     */
    private fun initData() {
        requestData()
    }

    private fun requestData() {
        requestLianmaiConfig()
    }


    /**
     * Hides the keyboard and opens a date picker that runs from now to one year ahead. A pick is
     * stored in selectDate and shown as "yyyy-MM-dd"; a null date changes nothing.
     */
    private fun changeDate(
        textView: TextView
    ) {
        AppUtil.hideInput(mContext as Activity)
        var selectedDate = Calendar.getInstance()
        if (selectDate != null)
            selectedDate.setTime(selectDate!!)
        var startDate = Calendar.getInstance()
        var endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, +1)
        var pvTime = PickerDialogUtil.initTimePickView(
            mContext,
            object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date == null) {
                        return
                    }
                    selectDate = date
                    var time = toYearMonthDayVip(date!!.time, "yyyy-MM-dd")
                    LogUtil.show("time：" + time, "picker")
                    textView.text = time

                }

                // Gives the picker the same "yyyy-MM-dd" string for the current date, or "" for
                // null.
                override fun onCurrentTimeSelect(date: Date?): String {
                    if (date == null) {
                        return ""
                    }
                    var time = toYearMonthDayVip(date!!.time, "yyyy-MM-dd")
                    LogUtil.show("time：" + time, "picker")

                    return time
                }

            },
            selectedDate,
            startDate,
            endDate,
            "选择预约日期",
            true
        )
        pvTime.show()
    }

    // Set once an end time has been picked; an unfinished range is cleared on dismiss
    private var isSelectEnd = false
    /**
     * Picks a time range in two steps on the same TextView. The start call writes "HH:mm" and then
     * calls itself with isStart false; the end call appends "-HH:mm". Example: picking 09:30 and
     * then 10:00 gives "09:30-10:00".
     */
    private fun changeDateStart(
        textView: TextView,
        isStart: Boolean
    ) {
        // Only the start step clears the flag, so an end pick from an earlier round cannot keep a
        // new, unfinished range.
        if (isStart){
            isSelectEnd = false
        }
        AppUtil.hideInput(mContext as Activity)
        var selectedDate = Calendar.getInstance()
        var startDate = Calendar.getInstance()
        var endDate = Calendar.getInstance()
        var pvTime = PickerDialogUtil.initTimePickViewShowHourMinuteOnly(
            mContext,
            object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date == null) {
                        return
                    }
                    var time = toYearMonthDayVip(date!!.time, "HH:mm")
                    LogUtil.show("time：" + time, "picker")
                    // The start pick replaces any earlier range text before the end picker opens.
                    if (isStart){
                        textView.text = time
                        changeDateStart(
                            textView,
                            false
                        )
                    }else{
                        // The end time is appended to whatever text the start step left.
                        isSelectEnd = true
                        textView.text = textView.text.toString()+"-" + time
                    }

                }

                override fun onCurrentTimeSelect(date: Date?): String {
                    if (date == null) {
                        return ""
                    }
                    var time = toYearMonthDayVip(date!!.time, "HH:mm")
                    LogUtil.show("time：" + time, "picker")

                    return time
                }

            },
            selectedDate,
            startDate,
            endDate,
            if (isStart) {"选择预约开始时间"}else {"选择预约结束时间"},
            true
        )
        // An end picker closed while isSelectEnd is false clears the label, so a lone start time
        // is never submitted. A start picker closed without a pick leaves the label as it was.
        pvTime.setOnDismissListener(object : hzy.app.pickerview.listener.OnDismissListener{
            override fun onDismiss(p0: Any?) {
                if (!isStart && !isSelectEnd){
                    textView.text = ""
                }
            }

        })
        pvTime.show()
    }

    /**
     * Sends the booking with the room, the type and the time string, under a loading dialog. Each
     * callback returns early once the fragment is detached, so late responses do not touch views.
     */
    private fun requestYuyueLianmai(time: String) {
        showDialogLoading(true)
        var body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.type = lianmaiType.toString()
        body.time=(time)
        var request = BaseRequestUtil.httpApi.yuyuelianmai(
            body
        )
        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                // On success the shared handler runs, the server message is shown and the dialog
                // closes.
                BaseRequestUtil.nextInfoCommon(mContext, this@LianmaiSetDialogFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                dismiss()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@LianmaiSetDialogFragment, errorInfo, null, 1)
            }

            override fun errorData(
                t: BaseResponse<JPushBean>,
                errorInfo: String?
            ) {
                if (activity == null || !isAdded) {
                    return
                }
                // The recharge prompt opens only when the error text contains "余额不足" and the
                // response carries data. Its balance is passed on and this dialog closes. Other
                // business errors get no handling here.
                if (!errorInfo.isNullOrEmpty()) {
                    if (errorInfo.contains("余额不足")) {


                        t.data?.run {

                            openChongzhiJinbiLianmaiDialog(balance)
                            dismiss()
                        }

                    }
                }
            }

        })
    }

    /**
     * Keeps one recharge tip dialog at a time. It is cleared from the tip dialog's onDestroy
     * callback.
     */
    private var mFragmentChongzhiTipLianmai: ChongzhiTipLianmaiDialogFragment? = null
    /**
     * Returns early while a tip dialog is showing, so two quick low-balance errors open only one.
     * The tip is shown on the activity's fragment manager, so it stays after this dialog is
     * dismissed.
     */
    private fun openChongzhiJinbiLianmaiDialog(balance: Double) {
        mFragmentChongzhiTipLianmai?.run {
            if (this.dialog?.isShowing == true) {
                return
            }
        }
        LogUtil.show("openChongzhiJinbiLianmaiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTipLianmai = ChongzhiTipLianmaiDialogFragment.newInstance(balance)
        mFragmentChongzhiTipLianmai?.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            // Confirming the tip opens the recharge dialog on the activity's fragment manager.
            override fun onConfirmClick() {
                //打开充值界面
                val fragmentChongzhiCoinDetail = ChongzhiInfoDialogFragment.newInstance()
                val fmForum = mContext.supportFragmentManager
                fragmentChongzhiCoinDetail.show(
                    fmForum, ChongzhiInfoDialogFragment::class.java.name
                )
            }

            // Clearing the reference lets the next low-balance error create a new tip dialog.
            override fun onDestroy() {
                mFragmentChongzhiTipLianmai = null

            }

        })

        val fm = mContext.supportFragmentManager
        mFragmentChongzhiTipLianmai?.show(fm, ChongzhiTipLianmaiDialogFragment::class.java.name)
    }

    /**
     * Extends the current session. It sends no type, and sends minute only when it is non-empty.
     * Nothing on this path opens the recharge tip dialog.
     */
    private fun requestAddTime(minute: String) {
        showDialogLoading(true)
        var body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        if (minute.isNotEmpty()) {
            body.minute=(minute)
        }
        var request = BaseRequestUtil.httpApi.addLianmaiShijian(
            body
        )
        BaseRequestUtil.requestApiAny(request, mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@LianmaiSetDialogFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                dismiss()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@LianmaiSetDialogFragment, errorInfo, null, 1)
            }

        })
    }

    /**
     * Applies with the room and the type, plus minute when it is non-empty. Success and
     * low-balance handling match requestYuyueLianmai.
     */
    private fun requestShenqingShangmai(minute: String) {
        showDialogLoading(true)
        var body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.type = lianmaiType.toString()
        if (minute.isNotEmpty()) {
            body.minute=(minute)
        }
        var request = BaseRequestUtil.httpApi.shenqingShangmai(
            body
        )
        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.nextInfoCommon(mContext, this@LianmaiSetDialogFragment, null, 1)

                (mContext as Activity).showToastCenterText(t.msg)
                dismiss()
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }
                BaseRequestUtil.errorInfoCommon(mContext, this@LianmaiSetDialogFragment, errorInfo, null, 1)
            }

            override fun errorData(
                t: BaseResponse<JPushBean>,
                errorInfo: String?
            ) {
                if (activity == null || !isAdded) {
                    return
                }
                if (!errorInfo.isNullOrEmpty()) {
                    // Same low-balance rule as the booking request: the text must contain "余额不足"
                    // and data must be non-null.
                    if (errorInfo.contains("余额不足")) {


                        t.data?.run {

                            openChongzhiJinbiLianmaiDialog(balance)
                            dismiss()
                        }

                    }
                }
            }
        })
    }

    /**
     * Asks the server for the price of a given minute count and sets the confirm label. No loading
     * dialog is shown because this runs on every edit. If requests overlap, the last response to
     * arrive sets the label.
     */
    private fun requestJisuanLianmaijiage(minute: String) {
        var body = BaseRequestBody.ChatRoomInfo()
        body.chatRoomId = objectId.toString()
        body.type = lianmaiType.toString()
        if (minute.isNotEmpty()) {
            body.minute=(minute)
        }
        var request = BaseRequestUtil.httpApi.jisuanLianmaiPrice(
            body
        )

        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                // A booking always shows the plain booking label here, whatever price comes back.
                if (isFromYuyue()) {
                    mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text = "预约连麦"
                } else {
                    val data = t.data
                    // A positive payPrice shows the add-time or apply label with the formatted
                    // price. Otherwise the label uses residueFreeMinute from the last config
                    // response. Example: payPrice 0 and residueFreeMinute 15 outside add-time
                    // gives the free label with 15.
                    if (data != null && data.payPrice > 0) {
                        if (isFromAddTime()) {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                                "续时(" + AppUtil.formatPrice(data.payPrice) + "金币)"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                                "申请连麦(" + AppUtil.formatPrice(data.payPrice) + "金币)"
                        }
                    } else {
                        if (isFromAddTime()) {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                                "续时"
                        } else if (residueFreeMinute > 0) {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                                "免费连麦(" + residueFreeMinute + "分钟)"
                        } else {
                            mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                                "申请连麦"
                        }
                    }
                }
            }

            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }

                (mContext as Activity).showToast(errorInfo)
            }
        })
    }

    /**
     * Placeholders until the first config response overwrites them. residueFreeMinute also drives
     * the free label in requestJisuanLianmaijiage.
     */
    private var residueFreeMinute = 15
    private var everyMinutePrice = 15.0
    /**
     * Sends three independent requests: the config for the current type, which updates fields,
     * labels and the button, and then the configs for types 0 and 1, which fill the two side price
     * labels. Responses may arrive in any order because each one writes different views.
     */
    private fun requestLianmaiConfig() {

        var request = BaseRequestUtil.httpApi.getLianmaiPriceConfig(
            objectId, lianmaiType
        )

        BaseRequestUtil.requestApiEntity(request, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                if (activity == null || !isAdded) {
                    return
                }
                t.data?.run {
                    // Inside run, bare names resolve to the response bean. The labelled this
                    // copies the bean's values into the fragment's fields.
                    this@LianmaiSetDialogFragment.residueFreeMinute = this.residueFreeMinute
                    this@LianmaiSetDialogFragment.everyMinutePrice = this.everyMinutePrice

                    mView.findViewById<TextViewApp>(R.id.lianmai_price_text).text =
                        AppUtil.formatPrice(everyMinutePrice) + "金币"
                    mView.findViewById<TextViewApp>(R.id.mianfei_shijian_text).text =
                        "免费" + residueFreeMinute + "分钟连麦"
                    if (isFromYuyue()) {
                        // Booking price is everyMinutePrice times minMinutes minus
                        // everyMinutePrice times the free minutes, floored at zero. Example: price
                        // 2, minMinutes 30 and free 15 give 60 − 30 = 30; free 40 gives 60 − 80 =
                        // −20, shown as 0.
                        var payPrice =
                            Math.max(
                                0.0,
                                this.everyMinutePrice * this.minMinutes - this.everyMinutePrice * this.residueFreeMinute
                            )
                        mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                            "预约连麦(" + AppUtil.formatPrice(payPrice) + "金币)"
                    } else if (isFromAddTime()) {
                        mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                            "续时"
                    } else if (residueFreeMinute > 0) {
                        mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                            "免费连麦(" + residueFreeMinute + "分钟)"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.confirm_text_lianmai).text =
                            "申请连麦"
                    }


                    // Text already in the duration field is re-priced for the new type; an empty
                    // field keeps the label set above.
                    if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                        return@run
                    }
                    if (getContentIsNumber(
                            mContext,
                            mView.findViewById(R.id.content_edit),
                            "",
                            false
                        )
                    ) {
                        var content =
                            mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                        var lianmaiDuration = content.toInt()
                        LogUtil.show("lianmaiDuration：$lianmaiDuration", "连麦")
                        requestJisuanLianmaijiage(content)
                    }
                }

            }

            // Only the current-type request shows its error; the two side requests ignore theirs.
            override fun error(errorInfo: String) {
                if (activity == null || !isAdded) {
                    return
                }

                (mContext as Activity).showToast(errorInfo)
            }
        })
        // Always type 0, whatever is selected, so the first side label shows that type's price.
        var requestP = BaseRequestUtil.httpApi.getLianmaiPriceConfig(
            objectId, 0
        )

        BaseRequestUtil.requestApiEntity(
            requestP,
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    t.data?.run {
                        // everyMinutePrice here is the bean's value, not the fragment field.
                        mView.findViewById<TextViewApp>(R.id.lianmai_price_text_putong).text =
                            "(" + AppUtil.formatPrice(everyMinutePrice) + "金币)"
                    }

                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                }
            })
        // Always type 1, for the second side label.
        var requestS = BaseRequestUtil.httpApi.getLianmaiPriceConfig(
            objectId, 1
        )

        BaseRequestUtil.requestApiEntity(
            requestS,
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    t.data?.run {
                        mView.findViewById<TextViewApp>(R.id.lianmai_price_text_simi).text =
                            "(" + AppUtil.formatPrice(everyMinutePrice) + "金币)"
                    }

                }

                // Failures leave the side label unchanged and show nothing.
                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) {
                        return
                    }
                }
            })
    }

}
