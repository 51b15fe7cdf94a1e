/*
 * Shows this week's star gift and its reward avatar frame in a centered dialog. Text options
 * travel in the arguments Bundle, but the KindInfoBean is handed over as a sticky
 * ZhouxingInfoEvent. newInstance posts it, eventInfo stores it on the main thread, initView fills
 * the gift and reward views from it, and onStart removes all sticky events. When info is still
 * null at initView, the gift and reward views keep their layout defaults. Confirm notifies
 * mOnDismissListener and then dismisses, while the cancel image only dismisses.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class JiangliZhouxingDialogFragment : BaseDialogFragment() {
    private var isHideCancel = false
    private var content: CharSequence = ""
    private var title = ""
    private var confirmStr = ""
    private var cancelString = ""
    private var gravity = 0
    /**
     * Controls both outside-touch cancel and back-key handling, and stays true if no arguments
     * were supplied.
     */
    private var isCancel = true
    private var contentTextSize = 14f
    /**
     * Delivered through the sticky [ZhouxingInfoEvent] posted by newInstance
     */
    private var info: KindInfoBean? = null
    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // Missing string keys fall back to an empty string rather than null.
            confirmStr = bundle.getString("confirmStr") ?: ""
            title = bundle.getString("title") ?: ""
            cancelString = bundle.getString("cancelString") ?: ""
            gravity = bundle.getInt("gravity")
            content = bundle.getCharSequence("content") ?: ""
            isCancel = bundle.getBoolean("isCancel")
            isHideCancel = bundle.getBoolean("isHideCancel")
            setClearAlpha(bundle.getBoolean("isShowAlpha"))
            contentTextSize = bundle.getFloat("contentTextSize")
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment existed is still
     * delivered once the fragment is registered with the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhouxingInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Checks isUserVisible() rather than the isVisibleToUser argument, and does nothing until
        // isInitView is set.
        if (isUserVisible() && !isInitRoot) {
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

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // An empty title falls back to the same default text that newInstance uses.
        mView.findViewById<TextViewApp>(R.id.title_text).text =
            if (title.isEmpty()) "本周周星礼物和奖励" else title
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE

        if (content.length <= 10) {
            contentTextSize = 14f
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeated taps so onConfirmClick is not fired twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        // Closing through the cancel image dismisses without calling onConfirmClick.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // The whole block is skipped when info has not arrived, and giftInfo and txkInfo are each
        // optional on their own.
        info?.run {

            // An isZx value of 0 hides the star badge with INVISIBLE, which keeps its layout
            // space, and any other value shows it.
            giftInfo?.run {

                setImageURL(
                    mView.findViewById<ImageView>(R.id.liwu_tip_img_zhouxing),
                    this.url,
                    0
                )

                //是否是周星礼物
                mView.findViewById<ImageView>(R.id.zhouxing_liwu_tip_img).visibility =
                    if (this.isZx == 0) View.INVISIBLE else View.VISIBLE

                mView.findViewById<TextViewApp>(R.id.name_text_zhouxing)
                    .setText(this.name ?: "")
                // The price goes through AppUtil.formatPrice and is suffixed with 金币.
                mView.findViewById<TextViewApp>(R.id.price_text_zhouxing)
                    .setText(AppUtil.formatPrice(this.price) + "金币")
            }

            txkInfo?.run {
                setImageURL(
                    mView.findViewById<ImageView>(R.id.touxiang_tip_img_jiangli),
                    this.url,
                    0
                )

                mView.findViewById<TextViewApp>(R.id.name_text_jiangli)
                    .setText(this.name ?: "")

                // Example: validDays 7 shows 7天使用时间, while 0 or any negative value shows 永久使用时间.
                mView.findViewById<TextViewApp>(R.id.shiyong_shijian_text_jiangli)
                    .setText(if (this.validDays > 0) this.validDays.toString() + "天使用时间" else "永久使用时间")

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on the bus, not only ZhouxingInfoEvent, so the info posted by
        // newInstance cannot reach a later dialog.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural content height,
        // which becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(
            height,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )

    }

    override fun onResume() {
        super.onResume()
        isInitRoot

    }

    /**
     * Carries the bean through the bus, and subscribers are matched to it by this class.
     */
    class ZhouxingInfoEvent() {
        var info: KindInfoBean? = null
    }

    companion object {
        /**
         * 创建一个实例
         * @param info KindInfoBean?
         * @param content CharSequence
         * @param title String
         * @param isShowAlpha Boolean
         * @param isCancel Boolean
         * @param confirmStr String
         * @param cancelString String
         * @param isHideCancel Boolean
         * @param gravity Int
         * @param contentTextSize Float
         * @return JiangliZhouxingDialogFragment
         */
        fun newInstance(
            info: KindInfoBean?,
            content: CharSequence = "",
            title: String = "本周周星礼物和奖励",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            isHideCancel: Boolean = false,
            gravity: Int = Gravity.CENTER_VERTICAL,
            contentTextSize: Float = 14f
        ): JiangliZhouxingDialogFragment {
            // The event is posted before the fragment is built, and it waits on the bus as a
            // sticky event until the fragment subscribes. A null info posts nothing.
            info?.run {
                val event = ZhouxingInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }

            // These keys must match the reads in onCreate.
            val fragment = JiangliZhouxingDialogFragment()
            val args = Bundle()
            args.putCharSequence("content", content)
            args.putString("confirmStr", confirmStr)
            args.putString("title", title)
            args.putString("cancelString", cancelString)
            args.putFloat("contentTextSize", contentTextSize)
            args.putInt("gravity", gravity)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_jiangli_tip_zhouxing
    }

    private fun initData() {

    }

    override fun retry() {
        super.retry()
    }

}
