/*
 * Shows an auction result dialog for one ChatInfoBean. newInstance posts the detail as a sticky
 * ChatInfoBeanEvent and packs objectId, isSuccess and isCancel into the arguments. onCreate reads
 * those arguments back, eventInfo stores the detail, and initView fills the avatars, animation,
 * item, term, price and time from it. The detail must arrive before initView runs. onStart then
 * clears sticky events and sizes the dialog to the root layout's natural height.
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
 * description: 竞拍结果成功失败界面
 */
class PaipaiResultDialogFragment : BaseDialogFragment() {

    /**
     * Controls both outside-touch cancelling and whether back is swallowed. It stays true when
     * there are no arguments, but becomes false if the arguments lack the key, since getBoolean
     * then returns false.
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
     * Sticky main-thread subscriber: an event posted before this fragment subscribes is still
     * delivered, which is how newInstance hands over the detail without putting it in the Bundle.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatInfoBeanEvent) {
        this.detail = event.detail
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root only once: later visibility changes skip this after the base class
        // reports the root initialised.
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
        // Returning true consumes the key, so back is swallowed only when isCancel is false;
        // otherwise false lets the dialog handle back normally.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Drops taps that AppUtil.isFastClick flags as repeats, so a double tap does not
            // dismiss twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }



        //设置界面数据等
        if (detail != null) {
            // With no detail, only the close and cancel behaviour above is set. The animation
            // prefers gifUrlOne and falls back to ppkImgUrl when gifUrlOne is null or empty.
            mView.findViewById<ImageView>(R.id.pk_jieguo_tip_img).setImageURLGif(if (detail!!.gifUrlOne.isNullOrEmpty()) detail!!.ppkImgUrl else detail!!.gifUrlOne)

            // userinfo1 fills the left avatar and userinfo2 the right one.
            mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(detail!!.userinfo1.headIcon)
            mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(detail!!.userinfo2.headIcon)
            //竞拍结果显示（无副标题）
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai).visibility = View.GONE
            // The text is filled although the view was just hidden; both lines name userinfo2 as
            // the winner.
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai).text = "恭喜${detail!!.userinfo2.nickname}竞拍成功"
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai_bot).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.content_tip_text_paipai_bot).text = "恭喜${detail!!.userinfo2.nickname}竞拍成功"

            // contentInfo may be null, which leaves the item name text null.
            mView.findViewById<TextViewApp>(R.id.wupin_tip_text).text = detail!!.contentInfo?.name
            mView.findViewById<TextViewApp>(R.id.shijian_tip_text).text = "期限:${detail!!.ppkDays}天"
            // A term of 0 or fewer days hides the line; ppkDays 7 shows 期限:7天.
            mView.findViewById<TextViewApp>(R.id.shijian_tip_text).visibility =
                if (detail!!.ppkDays <= 0) View.GONE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.price_tip_text).text = "竞拍价值:${AppUtil.formatPrice(detail!!.ppAmount)}"
            mView.findViewById<TextViewApp>(R.id.time_tip_text).text = "成交时间:${detail!!.time}"
        }
    }


    override fun onStart() {
        super.onStart()
        // Clears sticky events once the dialog starts, so the detail must already have been
        // delivered; otherwise a later subscriber could still receive this event.
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural
        // content height. That height then sizes the dialog, centred and using the standard dialog
        // animation.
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
        return R.layout.chatroom_fragment_dialog_paipai_result
    }

    class ChatInfoBeanEvent {
        var detail: ChatInfoBean? = null
    }

    private var detail: ChatInfoBean? = null

    companion object {

        /**
         * Posts the detail as a sticky event before the fragment exists so eventInfo can pick it
         * up. A null detail posts nothing, and the dialog then shows no result data.
         */
        fun newInstance(objectId: Int, isSuccess: Int, detail: ChatInfoBean?, isCancel: Boolean = true): PaipaiResultDialogFragment {
            detail?.let {
                val event = ChatInfoBeanEvent()
                event.detail = detail
                EventBusUtil.postSticky(event)
            }

            val f = PaipaiResultDialogFragment()

            val args = Bundle()
            args.putInt("objectId", objectId)
            args.putInt("isSuccess", isSuccess)
            args.putBoolean("isCancel", isCancel)
            f.arguments = args

            return f
        }
    }


}
