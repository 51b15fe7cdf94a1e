/*
 * Dialog that lets the user choose a count to put into the planet named by shiyongType in room
 * chatRoomId. On creation it loads chuiziNum from getXingjiChuanyueChuiziConfig; the count field
 * drives the tip label through a TextWatcher. Confirm checks the count against chuiziNum, posts
 * xingjiChuanyueTouru, then broadcasts PaySuccessEvent and dismisses. The flags
 * isRequestChuiziConfig and isTouru stop overlapping requests of each kind.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment

//星际穿越 投入锤子到星球
class ChuanyueTouruDialogFragment : BaseDialogFragment() {
    private var chatRoomId = 0
    private var shiyongType = 0         // 星球类型 1-5
    private var isTouru = false         // 是否正在投入
    private var isRequestChuiziConfig = false
    /**
     * Stays 0 until the config response arrives, so until then every confirm is refused as
     * insufficient.
     */
    private var chuiziNum = 0           // 已有锤子数
    /**
     * When false, neither an outside touch nor the back key closes the dialog.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatRoomId = it.getInt("chatRoomId")
            shiyongType = it.getInt("shiyongType")
            isCancel = it.getBoolean("isCancel", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_chuanyue_touru

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, but only when cancelling is disabled.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<TextViewApp>(R.id.title_text).text = "投入${getPlanetName(shiyongType)}"
        // The watcher is added before the text is set to "1", so the tip is drawn at once, showing
        // 0 owned until the config loads.
        mView.findViewById<TextViewApp>(R.id.num_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                initPriceTip()
            }
        })
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 8, true, false, false, true, 1.0)
            fragment.isClearAlpha = false
            fragment.mOnDismissListener = object : OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty confirmation resets the count to 1 instead of leaving the field
                    // blank.
                    mView.findViewById<TextViewApp>(R.id.num_text).text = if (content.isEmpty()) "1" else content
                }
            }
            fragment.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            val num = getNum()
            // The minus button never takes the count below 1.
            if (num > 1) {
                mView.findViewById<TextViewApp>(R.id.num_text).text = (num - 1).toString()
            }
        }
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            // Unparsable text counts as 0 here, so plus turns it into 1.
            mView.findViewById<TextViewApp>(R.id.num_text).text = (getNum() + 1).toString()
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val num = getNum()
            // getNum returns 0 for non-numeric text, so this also catches garbage input.
            if (num <= 0) {
                (mContext as Activity).showToastCenterText("请输入投入数量")
                return@setOnClickListener
            }
            // Example: asking for 3 with chuiziNum 2 shows a toast, and no request is sent.
            if (num > chuiziNum) {
                (mContext as Activity).showToastCenterText("锤子数量不足，请先购买锤子")
                return@setOnClickListener
            }
            requestTouru(num)
        }
    }

    private fun getNum(): Int {
        // Non-numeric text or a value beyond Int range gives 0.
        return mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toIntOrNull() ?: 0
    }

    private fun initPriceTip() {
        mView.findViewById<TextViewApp>(R.id.price_tip_text).text = "投入锤子数：${getNum()}（已有${chuiziNum}个）"
    }

    private fun getPlanetName(type: Int): String {
        return when (type) {
            1 -> "金星"
            2 -> "木星"
            3 -> "水星"
            4 -> "火星"
            // Any type outside 1–5 gets a generic label.
            5 -> "土星"
            else -> "星球"
        }
    }

    /**
     * 已有锤子数
     */
    private fun requestChuiziPeizhi() {
        // The flag is reset only while the fragment is still attached, so a late response after
        // detach leaves it set.
        if (isRequestChuiziConfig) {
            return
        }
        isRequestChuiziConfig = true
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXingjiChuanyueChuiziConfig(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChuanyueTouruDialogFragment, null)
                    // A null body or null field is treated as owning none.
                    chuiziNum = t.data?.buyHammerNum ?: 0
                    initPriceTip()
                    isRequestChuiziConfig = false
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChuanyueTouruDialogFragment, errorInfo, null)
                    isRequestChuiziConfig = false
                }
            }
        })
    }

    /**
     * 投入
     */
    private fun requestTouru(num: Int) {
        // Blocks repeat confirms while a request is in flight; both callbacks clear the flag.
        if (isTouru) {
            return
        }
        isTouru = true
        showDialogLoading(true)
        val body = BaseRequestBody.ChoujiangInfo().apply {
            this.num = num.toString()
            this.chatRoomId = this@ChuanyueTouruDialogFragment.chatRoomId.toString()
            this.planetType = shiyongType.toString()
        }
        // The host context is cast to BaseView and used as the request's view, rather than this
        // dialog.
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.xingjiChuanyueTouru(body), mContext, mContext as BaseView, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(t.msg)
                    isTouru = false
                    // 穿越弹框收到后刷新锤子数和星球投入
                    EventBusUtil.post(PaySuccessEvent())
                    // The dialog closes only on success, so after an error it stays open for
                    // another try.
                    dismiss()
                }
            }

            override fun error(errorInfo: String) {
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    (mContext as Activity).showToast(errorInfo)
                    isTouru = false
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height, which is then capped;
        // e.g. a 2000px display and 1800px content gives 1600.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val rootH = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(minOf(AppUtil.getDisplayH() * 4 / 5, rootH), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    /**
     * Called straight from onCreateView, so the count request starts as soon as the view is built.
     */
    private fun initData() {
        showEmptyLoading()
        requestChuiziPeizhi()
    }

    override fun retry() {
        showEmptyLoading()
        requestChuiziPeizhi()
    }

    companion object {
        fun newInstance(chatRoomId: Int, shiyongType: Int, isCancel: Boolean = true): ChuanyueTouruDialogFragment {
            val fragment = ChuanyueTouruDialogFragment()
            val bundle = Bundle()
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("shiyongType", shiyongType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
