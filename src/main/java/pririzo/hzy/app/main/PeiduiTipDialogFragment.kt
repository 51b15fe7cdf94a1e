/*
 * Shows a pairing tip dialog with the avatars of two users and close and confirm buttons. The two
 * users do not travel in the arguments: newInstance posts them as a sticky PeiduiInfoEvent, and
 * eventInfo copies them into fields. initView reads those fields, so the avatars show the pair
 * only if eventInfo has run first. Confirm calls mOnDismissListener.onConfirmClick and then
 * dismisses. onDestroy removes the sticky event unless the activity is only changing
 * configuration.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class PeiduiTipDialogFragment : BaseDialogFragment() {

    /**
     * The sticky payload that carries the two users from newInstance to eventInfo.
     */
    class PeiduiInfoEvent {
        var infoLeft: PersonInfoBean? = null
        var infoRight: PersonInfoBean? = null
    }

    private var entryType = 0

    private var infoLeft: PersonInfoBean? = null   // 用户信息
    private var infoRight: PersonInfoBean? = null   // 用户信息

    /**
     * When false, neither a touch outside the dialog nor the back key closes it.
     */
    private var isCancel = true   // 是否可取消
    private var isFirstVisible = true


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_peidui
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Being sticky, the last posted event is still delivered when the subscriber registers after
     * the post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: PeiduiInfoEvent) {
        infoLeft = event.infoLeft
        infoRight = event.infoRight
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike the lazy tab, the dialog builds its root as soon as its view is created.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            // 是否点击了 physical back key
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so back does nothing when isCancel is
                // false and closes the dialog as usual when it is true.
                !isCancel
            } else {
                false
            }
        }

        // A null user passes a null headIcon to setCircleImageUrl.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(infoLeft?.headIcon)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(infoRight?.headIcon)

        // 关闭按钮
        mView.findViewById<TextViewApp>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // 确认按钮
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener runs before dismiss; with no listener set, confirm only closes the
            // dialog.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED in both directions, so measuredHeight is the layout's
        // natural height, which becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this dialog's sticky event when it goes away for good, so a later dialog does not pick up this pair.
        if (activity?.isChangingConfigurations != true) {
            EventBus.getDefault().removeStickyEvent(PeiduiInfoEvent::class.java)
        }
    }

    companion object {

        fun newInstance(infoLeft: PersonInfoBean?, infoRight: PersonInfoBean?, entryType: Int = 0, isCancel: Boolean = true): PeiduiTipDialogFragment {
            val args = Bundle()
            // When either user is null nothing is posted here, and the dialog relies on whatever
            // PeiduiInfoEvent is already sticky.
            if (infoLeft != null && infoRight != null) {
                EventBusUtil.postSticky(PeiduiInfoEvent().apply {
                    this.infoLeft = infoLeft
                    this.infoRight = infoRight
                })
            }
            val fragment = PeiduiTipDialogFragment()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

}
