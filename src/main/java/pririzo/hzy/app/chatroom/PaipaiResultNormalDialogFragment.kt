/*
 * Shows the normal auction result dialog, built the same way as the success and failure variant
 * but on its own layout. newInstance posts the ChatInfoBean as a sticky ChatInfoBeanEvent and
 * stores objectId, isSuccess and isCancel as arguments. eventInfo keeps the detail, and initView
 * copies it into the views, so delivery has to happen before the view is initialised. onStart then
 * clears sticky events and fits the dialog height to the measured root layout.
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
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

/**
 * description: 竞拍结果界面
 */
class PaipaiResultNormalDialogFragment : BaseDialogFragment() {
    /**
     * Without arguments it keeps true. If arguments exist but lack the key, getBoolean yields
     * false and the dialog becomes non-cancellable.
     */
    private var isCancel: Boolean = true
    private var objectId: Int = 0
    private var isSuccess: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as LinearLayout
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            objectId = arguments!!.getInt("objectId")
            isSuccess = arguments!!.getInt("isSuccess")
        }
    }
    /**
     * Because the subscription is sticky, the event posted by newInstance before subscription
     * still reaches this method on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatInfoBeanEvent){
        this.detail = event.detail
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Initialises the root only if the base class reports the view ready, the fragment visible
        // and the root not yet built, so repeated hints do nothing.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    //初始化控件
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Back is consumed by returning true only when isCancel is false; when cancellable, false
        // lets the default dismissal run.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // AppUtil.isFastClick filters rapid repeat taps so dismiss runs once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }



        //设置界面数据等
        if (detail != null) {
            // Nothing below runs when no detail arrived. gifUrlOne is used unless it is null or
            // empty, in which case ppkImgUrl is shown instead.
            mView.findViewById<ImageView>(R.id.pk_jieguo_tip_img).setImageURLGif(if (detail!!.gifUrlOne.isNullOrEmpty()) detail!!.ppkImgUrl else detail!!.gifUrlOne)

            // The left avatar shows userinfo1 and the right avatar shows userinfo2.
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(detail!!.userinfo1.headIcon)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(detail!!.userinfo2.headIcon)
            //竞拍结果显示（无副标题）
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai).visibility = View.GONE
            // Both congratulation lines are hidden but still receive text naming userinfo2.
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai).text = "恭喜${detail!!.userinfo2.nickname}竞拍成功"
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai_bot).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai_bot).text = "恭喜${detail!!.userinfo2.nickname}竞拍成功"

            // A null contentInfo leaves the item name text null.
            mView.findViewById<TextViewApp>(R.id.wupin_tip_text).text = detail!!.contentInfo?.name
            mView.findViewById<TextViewApp>(R.id.shijian_tip_text).text = "期限:${detail!!.ppkDays}天"
            // Only a positive ppkDays shows the term, for example 3 gives 期限:3天, while 0 hides it.
            mView.findViewById<TextViewApp>(R.id.shijian_tip_text).visibility =
                if (detail!!.ppkDays <= 0) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.price_tip_text).text = "竞拍价值:${AppUtil.formatPrice(detail!!.ppAmount)}"
            mView.findViewById<TextViewApp>(R.id.time_tip_text).text = "成交时间:${detail!!.time}"
        }
    }


    override fun onStart() {
        super.onStart()
        // Removing sticky events here stops a later subscriber from picking up this detail, which
        // is why delivery must already be complete.
        EventBusUtil.removeAllSticky()

        // Measuring with 0, 0 means UNSPECIFIED in both directions, so the dialog height is the
        // content's natural height, centred with the standard dialog animation.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        var height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(height, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }


    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_paipai_result_normal
    }

    class ChatInfoBeanEvent{
        var detail: ChatInfoBean? = null
    }

    private var detail : ChatInfoBean? = null

    companion object {
        /**
         * The detail travels through EventBus rather than the Bundle. A null detail posts no
         * event, and the dialog then shows only the close button behaviour.
         */
        fun newInstance(objectId: Int, isSuccess: Int, detail : ChatInfoBean?, isCancel: Boolean = true): PaipaiResultNormalDialogFragment {
            detail?.let {
                val event = ChatInfoBeanEvent()
                event.detail = detail
                EventBusUtil.postSticky(event)
            }
            val f = PaipaiResultNormalDialogFragment()
            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("isSuccess", isSuccess)
            args.putBoolean("isCancel", isCancel)
            f.arguments = args
            return f
        }
    }


}
