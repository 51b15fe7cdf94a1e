/*
 * Lets the user gift a typed number of diamonds to another user, shown as a dialog. The target's
 * profile reaches the fragment as a sticky event that newInstance posts and eventInfo stores in
 * info, while objectId and the cancel flag travel in the arguments that onCreate reads. In
 * initView a live counter tracks input length, and the confirm button checks the number before
 * calling requestZengsong. That request shows a loading state, then either toasts the server
 * message and dismisses, or toasts the error and leaves the dialog open. onStart clears all sticky
 * events and sizes the dialog to its measured content.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.basbean.PersonInfoBean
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutTextWithContent

import kotlinx.android.synthetic.main.mine_fragment_dialog_zuanshi_input.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 *
 * 赠送钻石
 */
class InputZuanshiDialogFragment : BaseDialogFragment() {


    /**
     * Filled only by eventInfo, so it stays null when newInstance got no profile, and the header
     * views keep their layout defaults.
     */
    private var info: PersonInfoBean? = null
    private var objectId: Int = 0
    /**
     * Controls both outside-touch cancelling and whether the back key is swallowed in initView.
     */
    private var isCancel: Boolean = true

    companion object {
        /**
         * @param isCancel true  点击空白可取消   false 不可取消
         */
        fun newInstance(objectId: Int, info: PersonInfoBean?, isCancel: Boolean = true): InputZuanshiDialogFragment {
            // The profile is not put in the Bundle; it travels as a sticky event, so it is only
            // delivered if posted before this fragment subscribes.
            if (info != null) {
                var e = ChatRoomInfoEvent()
                e.info = info
                EventBusUtil.postSticky(e)
            }
            var fragment = InputZuanshiDialogFragment()
            var bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_zuanshi_input
    }

    override fun getEmptyLayout(): View? {
        return getMView().root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so isCancel and objectId are set by the time initView and
        // requestZengsong read them.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
        }
    }

    class ChatRoomInfoEvent {
        var info: PersonInfoBean? = null
    }

    /**
     * Sticky delivery on the main thread means a subscriber registered after the post still gets
     * the last posted event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        info = event.info
    }

    /**
     * Builds the root only once the view exists and the root has not yet been initialized, so a
     * later visibility change does not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        dialog?.let {
            it.setCanceledOnTouchOutside(isCancel)
            it.setOnKeyListener { dialog, keyCode, event ->
                run {
                    // Returning true consumes the back key, so when isCancel is false the dialog
                    // ignores back presses; otherwise the default handling runs.
                    keyCode == KeyEvent.KEYCODE_BACK && !isCancel
                }
            }
        }

        info?.run {
            mView.head_img.setCircleImageUrl(headIcon)
            mView.name_text.text = nickname
            mView.sex_age_text.setSelected(sex==1)
            mView.sex_age_text.text = age.toString()
            mView.id_tip_text.text = "ID:${recodeCode}"
        }

        // Starts the counter at "0/30" to match the 30-character limit set on the field just
        // below.
        mView.content_num_tip_text.text = 0.toString() + "/" + 30

        AppUtil.setNumberEditNoLimit(mView.content_edit, 30)

        // Takes off two 24dp and two 32dp margins; if dp2px returned 72 and 96 on a 1080px screen,
        // the width is 1080 - 144 - 192 = 744px.
        mView.content_edit.setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(32f) * 2)

        mView.content_edit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(mView.content_edit, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // An empty or null text shows "0/30"; otherwise the current length is shown, e.g.
                // "12/30".
                if (null == mView.content_edit.text || mView.content_edit.text.length == 0) {
                    mView.content_num_tip_text.text = 0.toString() + "/" + 30
                } else {
                    mView.content_num_tip_text.text = mView.content_edit.text.length.toString() + "/" + 30
                }
            }
        })

        mView.cancel_text.setOnClickListener {
            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            // Repeated taps are dropped, which keeps one press from sending several gift requests.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // On invalid input the helper shows this message and the request is skipped.
            if (!AppUtil.getContentIsNumber(mContext, mView.content_edit, "请输入正确的赠送数量", false)) {
                return@setOnClickListener
            }
            requestZengsong(mView.content_edit.text.toString())
        }
    }

    /* 赠送 */
    private fun requestZengsong(content: String) {
        showDialogLoading(true)
        val requestBody = BaseRequestBody.ChatRoomInfo()
        // The server gets the target id and the amount as strings, with the amount taken exactly
        // as typed.
        requestBody.toUserId = objectId.toString()
        requestBody.num = content
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.zengsongZuanshi(requestBody), mContext, mContext as BaseView, object : HttpObserver<Any>(mContext, false) {
            override fun next(t: BaseResponse<Any>) {
                // Skips UI work if the fragment was detached while the request was running.
                if (activity != null && isAdded) {
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(t.msg)
                    dismiss()
                }
            }

            // Unlike success, the dialog stays open so the user can change the amount and retry.
            override fun error(errorInfo: String?) {
                if (activity != null && isAdded) {
                    (mContext as Activity).showToast(errorInfo)
                    showDialogLoading(false)
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only this fragment's, so a later dialog does not pick up
        // a stale profile.
        EventBusUtil.removeAllSticky()
        // Measuring with zero specs lets the root report its natural content height, which then
        // sets the dialog height.
        getMView().root_layout.measure(0, 0)
        setDialogHeight(getMView().root_layout.measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun initData() {

    }

}
