/*
 * Shows a chat room's PK settings in a dialog: newInstance packs the room id and a cancellable
 * flag into arguments, and onCreate reads them back. Once the view exists, initData fetches the
 * room info, and initViewData fills the duration text and three switch images from chatRoomDetails
 * and wires their clicks. Each switch flips its own int flag, updates the image at once, and then
 * calls requestUpdateData, which sends the current values of all three flags together. Tapping the
 * duration opens SelectPkTimeDialogFragment with the current value.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import pririzo.hzy.app.R

/**
 * pk 设置
 */
class PkSettingDialogFragment : BaseDialogFragment() {
    /**
     * The three PK flags are read as zero for off and any other value for on. The click handlers
     * only ever write back 0 or 1, so a server value of 2 becomes 0 after one tap.
     */
    private var isPkClInvite = 0
    private var isPkInvite = 0
    private var isPkTjInvite = 0
    /**
     * Room id used by both the fetch and the update; Bundle.getInt gives 0 if the argument is
     * absent.
     */
    private var objectId = 0
    private var optionTime = 0
    /**
     * When false, the dialog ignores outside touches, the back key and taps on the blank area.
     * Since getBoolean defaults to false, a missing argument would also make it non-cancellable,
     * but newInstance always sets it.
     */
    private var isCancel = true
    private val mListTime = ArrayList<String>()
    /**
     * Starts at 5 minutes and is replaced by the server value in initViewData before the duration
     * picker can read it.
     */
    private var pkDuration = 5
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // This only runs after the base class reports the view as built. It loads data only when
        // the fragment is visible and the root layout has not already been set up, so a repeated
        // visibility change does not rebuild the screen.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_setting
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()

        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so the dialog only stays open on back when
        // isCancel is false. Otherwise the key passes through and closes it as usual.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // Dismisses on the first touch-down in the blank area when cancellable. Returning false
        // leaves the event unconsumed for any other handlers.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener { dismiss() }
    }

    private fun changeTime(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        if (mListTime.isEmpty()) {
            mListTime.add("5分钟")
            mListTime.add("10分钟")
            mListTime.add("15分钟")
        }

        val pvOptions = PickerDialogUtil.initStringPickerViewSetDialog(
            mContext, optionTime, mListTime, { options1, _, _, _, _ ->
                textView.text = mListTime[options1]
                pkDuration = when (options1) {
                    0 -> 5
                    1 -> 15
                    2 -> 30
                    else -> 5
                }
                optionTime = options1
                requestUpdateData()
            }, "选择PK时长", true
        )
        pvOptions.show()
    }

    override fun onStart() {
        super.onStart()
        // The first call sizes the dialog to the full content height so it can appear before
        // layout has run.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), 80, -1, R.style.AnimToUp, 0, 0, true)

            // The posted block runs after the layout pass, when root_layout has a measured height,
            // and shrinks the dialog to fit its content.
            mView.findViewById<LinearLayout>(R.id.root_layout).post {
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, -1, R.style.AnimToUp, 0, 0, true)
            }

    }
    /**请求数据*/
    private fun initData() {
       requestData()
    }
    /**房间信息*/
    private fun requestData(){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfo(objectId), mContext,  this as BaseView?,object :
            HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The response can arrive after the dialog is closed, so the view is only touched
                // while the fragment is still attached. A null data field leaves the screen
                // unfilled.
                if (activity != null && isAdded()) {
                    showDialogLoading(false)
                    t.data?.let {
                        initViewData(it)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity != null && isAdded()) {
                    showDialogLoading(false)
                    (mContext as Activity).showToast(errorInfo)
                    // Without room info there is nothing to edit, so the dialog shows the error
                    // message and closes.
                    dismiss()
                }
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        val mView = mView
        pkDuration = info.chatRoomDetails.pkDuration
        // For example, a server duration of 10 shows as "10分钟".
        mView.findViewById<TextViewApp>(R.id.pk_time_text).text = pkDuration.toString() + "分钟"

        /**修改时长*/
        mView.findViewById<TextViewApp>(R.id.pk_time_text).setOnClickListener {
            // Repeated taps that come too quickly are ignored, so the picker dialog is not stacked
            // twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = SelectPkTimeDialogFragment.newInstance(objectId, pkDuration)
            dialog.show(mContext.supportFragmentManager, SelectPkTimeDialogFragment::class.java.name)
        }

        /**是否接受邀请*/
        isPkInvite = info.chatRoomDetails.isPkInvite
        mView.findViewById<ImageView>(R.id.jieshou_pk_img).isSelected = isPkInvite != 0
        // The image changes before the request is sent, so the switch reflects the new state
        // straight away. The same toggle-then-update pattern is used for the other two switches.
        mView.findViewById<ImageView>(R.id.jieshou_pk_img).setOnClickListener {
            if (isPkInvite != 0) {
                isPkInvite = 0
            } else {
                isPkInvite = 1
            }
            mView.findViewById<ImageView>(R.id.jieshou_pk_img).isSelected = isPkInvite != 0
            requestUpdateData()
        }
        /** 常连接库中开启与关闭*/
        isPkClInvite = info.chatRoomDetails.isPkClInvite
        mView.findViewById<ImageView>(R.id.changlian_pk_img).isSelected = isPkClInvite != 0
        mView.findViewById<ImageView>(R.id.changlian_pk_img).setOnClickListener {

            if (isPkClInvite != 0) {
                isPkClInvite = 0
            } else {
                isPkClInvite = 1
            }
            mView.findViewById<ImageView>(R.id.changlian_pk_img).isSelected = isPkClInvite != 0
            requestUpdateData()
        }
        /**推荐库与搜索库开启与关闭*/
        isPkTjInvite = info.chatRoomDetails.isPkTjInvite
        mView.findViewById<ImageView>(R.id.tuijian_sousuo_pk_img).isSelected = isPkTjInvite != 0
        mView.findViewById<ImageView>(R.id.tuijian_sousuo_pk_img).setOnClickListener {
            if (isPkTjInvite != 0) {
                isPkTjInvite = 0
            } else {
                isPkTjInvite = 1
            }
            mView.findViewById<ImageView>(R.id.tuijian_sousuo_pk_img).isSelected = isPkTjInvite != 0
            requestUpdateData()
        }
    }

    /**修改pk信息*/
    private fun requestUpdateData() {
        // The update carries the room id and all three flags as strings, so each request writes
        // the full current switch state, not just the one that changed.
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        info.isPkInvite = isPkInvite.toString()
        info.isPkClInvite = isPkClInvite.toString()
        info.isPkTjInvite = isPkTjInvite.toString()
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateRoom(info),
            mContext,  this as BaseView?,object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    if (activity != null && isAdded()) {
                        showDialogLoading(false)
                    }
                }

                // On a failed update the message is shown but the dialog stays open, and the
                // switch keeps the value already set locally.
                override fun error(errorInfo: String?) {
                    if (activity != null && isAdded()) {
                        showDialogLoading(false)
                        (mContext as Activity).showToast(errorInfo)
                    }
                }
            })
    }

    companion object {
        /**
         * Defaults to a cancellable dialog; passing false makes it stay open until closed with the
         * close icon.
         */
        fun newInstance(
            objectId: Int,
            isCancel: Boolean = true
        ): PkSettingDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            val fragment = PkSettingDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
