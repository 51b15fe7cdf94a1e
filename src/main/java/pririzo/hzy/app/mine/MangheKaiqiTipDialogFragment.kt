/*
 * Shows a dialog describing one KindInfoBean item. newInstance writes the simple options into the
 * arguments Bundle, and onCreate reads them back. When an item is given, newInstance posts it as a
 * sticky event, and eventInfo copies it into info. initView shows one of two groups of tip views,
 * chosen by the item's categoryId. onStart sizes the dialog to the measured height of its root
 * layout. onDestroy withdraws the sticky event unless the activity is only being recreated.
 */
package pririzo.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class MangheKaiqiTipDialogFragment : BaseDialogFragment() {

    /**
     * Set only by eventInfo; while it is null, initView leaves the item views as the layout
     * defines them.
     */
    private var info: KindInfoBean? = null
    /**
     * Kept so onDestroy removes exactly the event object this dialog received, not just any event
     * of this type.
     */
    private var stickyInfoEvent: MangheInfoEvent? = null

    private var contentTextSize: Float = 14F //内容字体大小

    // 内容
    private var content: CharSequence = ""
    private var confirmStr: String = ""//确认按钮title
    private var cancelString: String = ""    //取消按钮title
    private var title: String = ""//标题
    private var isHideCancel: Boolean = false
    private var url: String = ""
    private var isCancel: Boolean = true      //是否可以取消
    private var days: Int = 0      //天数
    private var gravity: Int = 0
    private var isShiwu = 0//是否是实物

    override fun getEmptyLayout(): View { return getMView().findViewById(R.id.root_layout) }


    /**
     * Missing arguments keep the field initializers. newInstance always writes every key, so
     * values such as contentTextSize never fall back to the Bundle default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            confirmStr = args.getString("confirmStr") ?: ""
            title = args.getString("title") ?: ""
            url = args.getString("url") ?: ""
            cancelString = args.getString("cancelString") ?: ""
            gravity = args.getInt("gravity")
            days = args.getInt("days")
            isShiwu = args.getInt("isShiwu")
            content = args.getCharSequence("content") ?: ""
            isCancel = args.getBoolean("isCancel")
            isHideCancel = args.getBoolean("isHideCancel")
            setClearAlpha(args.getBoolean("isShowAlpha"))
            contentTextSize = args.getFloat("contentTextSize")

        }
    }

    /**
     * Wraps the bean so it can travel as a sticky EventBus event. EventBus keeps one sticky event
     * per class, so each new post replaces the previous one.
     */
    class MangheInfoEvent {
        var info: KindInfoBean? = null
    }

    companion object {
        /**
         * The sticky post happens here, before the fragment is shown. With a null info nothing is
         * posted, and the dialog depends on whatever sticky event of this type is still held.
         */
        fun newInstance(
            info: KindInfoBean?,
            url: String="",
            content: CharSequence = "",
            days: Int = 0,
            isShiwu: Int = 0,
            title: String = "提示",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,//是否可以取消
            confirmStr: String = "我知道了",//确认按钮
            cancelString: String = "取消",    //取消按钮
            isHideCancel: Boolean = false, //是否隐藏取消按钮
            gravity: Int = 16,
            contentTextSize: Float = 14F
        ): MangheKaiqiTipDialogFragment {
            if (info != null) {
                val mangheInfoEvent = MangheInfoEvent()
                mangheInfoEvent.info = info
                EventBusUtil.postSticky(mangheInfoEvent)
            }
            val fragment = MangheKaiqiTipDialogFragment()
            val args = Bundle()
            args.putCharSequence("content", content)
            args.putString("url", url)
            args.putString("confirmStr", confirmStr)
            args.putString("title", title)
            args.putString("cancelString", cancelString)
            args.putFloat("contentTextSize", contentTextSize)
            args.putInt("gravity", gravity)
            args.putInt("days", days)
            args.putInt("isShiwu", isShiwu)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sticky delivery hands over the last posted event on the main thread. Both the bean and its
     * wrapper are stored, the wrapper for later removal.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(mangheInfoEvent: MangheInfoEvent) {
        info = mangheInfoEvent.info
        stickyInfoEvent = mangheInfoEvent
    }

    /**
     * Nothing runs until the view has been initialized. After that, the root and data are built
     * only when the fragment is visible and the root is not built yet, so repeated hints do not
     * rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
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
        return getMView()
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // With isCancel false, touches outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when isCancel is false. Every other key, and
        // back on a cancelable dialog, returns false, so it is handled normally.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        info?.let {
            mView.findViewById<ImageView>(R.id.gift_url_img).setImageURL(it.url, 0)
            mView.findViewById<TextViewApp>(R.id.gift_name_text).setText(it.name?:"")
            // A categoryId of 6 shows shiwu_jieshao_tip_text and shiwu_tip_text and hides the time
            // and xuni tips. Any other value shows the time and xuni tips and hides the shiwu
            // views.
            if (it.categoryId == 6){   // 实物
                // Captured so the click handler opens the address screen with this bean's orderId.
                val bean = it
                mView.findViewById<TextViewApp>(R.id.time_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.xuni_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.shiwu_jieshao_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.shiwu_jieshao_tip_text).setText(it.msg)
                mView.findViewById<TextViewApp>(R.id.shiwu_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.shiwu_tip_text).setOnClickListener {
                     if (AppUtil.isFastClick()) return@setOnClickListener
                    // The address screen is started before dismiss, so it opens while this
                    // dialog's context is still attached.
                    AddressUpdateActivity.newInstance(getMContext(), bean.orderId)
                    dismiss()
                }
            }else{
                mView.findViewById<TextViewApp>(R.id.time_tip_text).visibility = View.VISIBLE
                // For example, validDays 30 gives "30" followed by the suffix, while 0 or a
                // negative value shows the other fixed text.
                mView.findViewById<TextViewApp>(R.id.time_tip_text).setText(if (it.validDays >0) it.validDays.toString()+"天使用时间" else "永久使用时间")
                mView.findViewById<TextViewApp>(R.id.xuni_tip_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.xuni_tip_text).setText(it.msg)
                mView.findViewById<TextViewApp>(R.id.shiwu_jieshao_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.shiwu_tip_text).visibility = View.GONE
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // A measure spec of 0 means UNSPECIFIED with size 0, so the measured height is the
        // layout's own content height with no parent limit.
        getMView().findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = getMView().findViewById<LinearLayout>(R.id.root_layout).getMeasuredHeight()
        setDialogHeight(
            height,
            17,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onDestroy() {
        // Clears this dialog's own sticky event once it is finished, so a later instance of this
        // dialog does not receive this one's info; a recreated dialog still receives it.
        if (activity?.isChangingConfigurations != true) {
            stickyInfoEvent?.let { EventBus.getDefault().removeStickyEvent(it) }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_manghe_tip_tianxing

}
