/*
 * Shows a chatroom control dialog with a four-step progress strip and action buttons. Each button
 * reports an integer code from the companion object to mOnDismissListener. Data reaches the
 * fragment out of band: newInstance posts a sticky ChatRoomUserInfoEvent, eventInfo stores its
 * DataInfoBean, and initView reads that value to fill the panel. The info has to arrive before
 * initView runs. If it has not, only the close button gets wired. onStart then clears all sticky
 * events and sizes the dialog to the measured height of the root layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

class XingqiuKongzhiInfoDialogFragment : BaseDialogFragment() {
    /**
     * Governs both outside-touch cancelling and the back key. It defaults to true and is
     * overwritten from the arguments in onCreate.
     */
    private var isCancel = true
    private var info: DataInfoBean?=null
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getBoolean returns false for a missing key, but newInstance always stores this key.
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment subscribed is still
     * delivered, so the info that newInstance posted can be read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomUserInfoEvent) {
        this.info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the base class has created its view are ignored.
        if (!isInitView) {
            return
        }
        if (isUserVisible()){
            // The layout is built lazily only the first time the fragment becomes visible and the
            // root is not yet initialised.
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.chatroom_chat_fragment_xingqiu_kongzhi_dialog

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When the dialog is not cancelable, returning true consumes the back key so the dialog
        // stays open. Every other case returns false and lets the default handling run.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@setOnKeyListener true
                }
            }
            false
        }

        // The do-nothing handler makes the content area consume its own taps instead of passing
        // them to views beneath it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }


        // Everything that depends on the info is wired only when info is non-null.
        info?.let {it->
            if (it.turnInfo!=null){
                // Turn n selects each step whose index is at most n. For example, turn = 2 selects
                // text1/view1 and text2/view2 and leaves steps 3 and 4 unselected. A turn of 0 or
                // less looks the same as a null turnInfo.
                mView.findViewById<TextViewApp>(R.id.buzhou_text1).isSelected = it.turnInfo.turn>=1
                mView.findViewById<ImageView>(R.id.buzhou_view1).isSelected = it.turnInfo.turn>=1
                mView.findViewById<TextViewApp>(R.id.buzhou_text2).isSelected = it.turnInfo.turn>=2
                mView.findViewById<ImageView>(R.id.buzhou_view2).isSelected = it.turnInfo.turn>=2
                mView.findViewById<TextViewApp>(R.id.buzhou_text3).isSelected = it.turnInfo.turn>=3
                mView.findViewById<ImageView>(R.id.buzhou_view3).isSelected = it.turnInfo.turn>=3
                mView.findViewById<TextViewApp>(R.id.buzhou_view4).isSelected = it.turnInfo.turn>=4
            }else{
                mView.findViewById<TextViewApp>(R.id.buzhou_text1).isSelected = false
                mView.findViewById<ImageView>(R.id.buzhou_view1).isSelected = false
                mView.findViewById<TextViewApp>(R.id.buzhou_text2).isSelected = false
                mView.findViewById<ImageView>(R.id.buzhou_view2).isSelected = false
                mView.findViewById<TextViewApp>(R.id.buzhou_text3).isSelected = false
                mView.findViewById<ImageView>(R.id.buzhou_view3).isSelected = false
                mView.findViewById<TextViewApp>(R.id.buzhou_view4).isSelected = false
            }
            // A non-zero isHideGiftGold shows the "开启" label and zero shows the "关闭" label. The
            // click only reports code 1, and acting on it is left to the listener.
            val isSelected = it.chatRoomDetails.isHideGiftGold!=0
            mView.findViewById<TextViewApp>(R.id.maishang_liwu_more).text = if (isSelected) "火爆值开启" else "火爆值关闭"
            mView.findViewById<TextViewApp>(R.id.maishang_liwu_more).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The listener is notified first, and then this dialog closes.
                mOnDismissListener?.onConfirmClick(ENTRY_TYPE_HUOBAOZHI_KAIQI_GUANBI)
                dismiss()
            }
            mView.findViewById<TextViewApp>(R.id.maishang_liwu_more_qingkong).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onConfirmClick(ENTRY_TYPE_HUOBAOZHI_QINGKONG)
                dismiss()
            }

            mView.findViewById<TextViewApp>(R.id.buzhou_text1).visibility = View.VISIBLE

            // Unlike the other action buttons, this one reports code 3 without dismissing the
            // dialog.
            mView.findViewById<TextViewApp>(R.id.confirm_text_yanchang).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mOnDismissListener?.onConfirmClick(ENTRY_TYPE_YANCHANG)
            }
            // The button is hidden only when turn is 4 and bindRelationInfo is present. INVISIBLE
            // keeps its space in the layout.
            mView.findViewById<TextViewApp>(R.id.confirm_text_next).visibility = if ((it?.turnInfo?.turn==4)&&it.bindRelationInfo !=null) View.INVISIBLE else View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.confirm_text_next).text = if (it?.turnInfo?.turn==4) "星动结缘" else "下一步"
            mView.findViewById<TextViewApp>(R.id.confirm_text_next).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The branch is chosen by reading back the button's current label rather than the
                // turn. At turn 4 the label no longer contains "下一步", so the code becomes 6.
                val isNext = mView.findViewById<TextViewApp>(R.id.confirm_text_next).text.toString().contains("下一步")
                var fragment = AppTipDialogFragment.newInstance(
                    if (isNext) "确定开始游戏下一步吗？" else "确定星动结缘设定关系吗？")
                // The code is forwarded only when the user confirms in the tip dialog, and this
                // dialog is dismissed afterwards.
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        if (isNext) {
                            mOnDismissListener?.onConfirmClick(ENTRY_TYPE_XIAYIBU)
                        }else{
                            mOnDismissListener?.onConfirmClick(ENTRY_TYPE_SHEDINGGUANXI)
                        }
                        dismiss()
                    }

                })
                fragment.show(
                    mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }
            // Ending the round needs the same two-step confirmation and reports code 5.
            mView.findViewById<TextViewApp>(R.id.confirm_text_jieshu).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                var fragment = AppTipDialogFragment.newInstance(
                    "确定结束本轮游戏吗？")
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        mOnDismissListener?.onConfirmClick(ENTRY_TYPE_JIESHU)
                        dismiss()
                    }

                })
                fragment.show(
                    mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }
        }
        // Closing reports no code to the listener.
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }


    }

    override fun onStart() {
        super.onStart()
        // Every sticky event is removed, including the one newInstance posted. This means a later
        // instance created with null info does not receive this instance's data.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so measuredHeight is the content's
        // natural height before it is applied to the dialog.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,80,-1,
            R.style.AnimToUp,0,0,false
        )

    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot){
        }
    }

    private fun initData() {
    }

    override fun retry() {
        super.retry()
    }

    /**
     * These are the action codes passed to onConfirmClick. The caller tells the buttons apart by
     * these values.
     */
    companion object {
        const val ENTRY_TYPE_HUOBAOZHI_KAIQI_GUANBI = 1//火爆值开启关闭
        const val ENTRY_TYPE_HUOBAOZHI_QINGKONG = 2//火爆值清空
        const val ENTRY_TYPE_YANCHANG = 3
        const val ENTRY_TYPE_XIAYIBU = 4//下一步
        const val ENTRY_TYPE_JIESHU = 5//结束

        const val ENTRY_TYPE_SHEDINGGUANXI = 6//设定关系

        /**
         * The info travels through a sticky event rather than the Bundle, and a null info posts
         * nothing. Only isCancel goes into the arguments.
         */
        fun newInstance(
            info: DataInfoBean?,
            isCancel: Boolean = true
        ): XingqiuKongzhiInfoDialogFragment {
            if (info!=null){
                var event = ChatRoomUserInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = XingqiuKongzhiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A carrier for the sticky event. Its info may be null, and eventInfo stores it as is.
     */
    class ChatRoomUserInfoEvent() {
        var info: DataInfoBean? = null
    }

}
