/*
 * Shows a dialog for choosing a duration in minutes, either by tapping one of three presets (5, 10
 * or 15) or by typing a custom value. The chosen value lives in pkDuration. The preset click
 * listeners write it directly. The custom edit field is read only at confirm time, and only when
 * its layout is selected, so those selected flags decide which source wins. On confirm, isPaipai
 * mode hands the value to mOnDismissListener and closes. Otherwise it sends an updateRoom request
 * and closes only after a successful response. Arguments must come through newInstance, because
 * onCreate reads them before the view is built.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

//选择PK时长或加时时间
class SelectPkTimeDialogFragment : BaseDialogFragment() {

    //    选择的PK时长或加时
    private var pkDuration: Int = 5
    /**
     * When false, outside taps and the back key cannot close the dialog.
     */
    private var isCancel: Boolean = true
    /**
     * Sent as chatRoomId in the room update request.
     */
    private var objectId: Int = 0
    /**
     * Switches the title and hint texts, and makes confirm skip the network request.
     */
    private var isPaipai: Boolean = false

    companion object {

        /**
         * Values go into the arguments bundle, which the framework restores if the fragment is
         * recreated, rather than only into fields.
         */
        fun newInstance(objectId: Int,
                        pkDuration: Int,
                        isCancel: Boolean = true,
                        isPaipai: Boolean = false
        ): SelectPkTimeDialogFragment {
            val fragment = SelectPkTimeDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkDuration", pkDuration)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isPaipai", isPaipai)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_pk_select_time
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the field defaults stay: 5 minutes, cancelable, objectId 0, not
        // isPaipai.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            isPaipai = arguments!!.getBoolean("isPaipai")
            objectId = arguments!!.getInt("objectId")
            pkDuration = arguments!!.getInt("pkDuration")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until isInitView() reports true. When the fragment becomes visible and
        // isInitRoot() is still false, it runs the same initRootLayout/initData pair as
        // onCreateView.
        if (!isInitView()) {
            return
        }

        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The super call comes first, so mView is ready when the layout is initialised and
        // returned.
        initRootLayout()

        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, but only when isCancel is false. Every other key
        // falls through to default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        if (isPaipai) {
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "加时"
            mView.findViewById<EditTextApp>(R.id.content_edit).hint = "自定义加时时长（分钟）"
        } else {
            mView.findViewById<TextViewApp>(R.id.title_tip_text).text = "直播PK时长"
            mView.findViewById<EditTextApp>(R.id.content_edit).hint = "自定义PK时长（分钟）"
        }
        // Highlights the preset matching pkDuration and attaches the preset click listeners. It
        // runs again below when pkDuration is a preset.
        initPkData()
        // The same limit of 10 feeds both the character counter and the edit's input setup.
        val contentNumMaxInt = 10
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/$contentNumMaxInt"
        AppUtil.setFloatPriceEdit(
                mContext,
                mView.findViewById<EditTextApp>(R.id.content_edit),
                1.toDouble(),
                -1.toDouble(),
                3,
                contentNumMaxInt,
                true)
        // Tapping the edit makes it the active source by clearing the preset marks. Returning
        // false lets the EditText still handle the touch for focus and caret.
        mView.findViewById<EditTextApp>(R.id.content_edit).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                resetPkData()
                mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true
            }
            return@setOnTouchListener false
        }
        // Caps the field at screen width minus 16dp on each side.
        mView.findViewById<EditTextApp>(R.id.content_edit).maxWidth =
                AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        mView.findViewById<EditTextApp>(R.id.content_edit)
                .addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(
                        mView.findViewById(R.id.content_edit), true) {
                    // Empty text only resets the counter and leaves the selection as it is.
                    // Non-empty text clears the presets and selects the custom layout, so typing
                    // "20" shows "2/10".
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        if (mView.findViewById<EditTextApp>(R.id.content_edit).text == null
                                || mView.findViewById<EditTextApp>(R.id.content_edit).text!!.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/$contentNumMaxInt"
                        } else {
                            resetPkData()
                            mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                                    "${mView.findViewById<EditTextApp>(R.id.content_edit).text.length}/$contentNumMaxInt"
                            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true
                        }
                    }
                })
        //input
        if (pkDuration != 5 && pkDuration != 10 && pkDuration != 15) {
            mView.findViewById<EditTextApp>(R.id.content_edit).setText("${pkDuration}")
            mView.findViewById<EditTextApp>(R.id.content_edit).setSelection("${pkDuration}".length)
            resetPkData()
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = true
        } else {
            mView.findViewById<EditTextApp>(R.id.content_edit).setText("")
            initPkData()

            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false

        }

        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            dismiss()
        }
        // The fast-click guard stops a double tap from sending two requests.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Only the custom layout's selected flag makes the typed text override pkDuration.
            // Otherwise the value set by the last preset tap is used.
            if (mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected) {
                val inputStr: String = mView.findViewById<EditTextApp>(R.id.content_edit).text.toString()
                if (!AppUtil.getContentIsNumber(mContext, mView.findViewById<EditTextApp>(R.id.content_edit),
                                "请输入正确的时长", false)) {
                    return@setOnClickListener

                }
                // toIntOrNull returns null for text outside the Int range or with a decimal part
                // such as "1.5". In that case a toast is shown and pkDuration is left unchanged.
                val inputInt = inputStr.toIntOrNull()
                if (inputInt == null) {
                    showToast(mContext, "请输入正确的时长")
                    return@setOnClickListener
                }
                pkDuration = inputInt
            }
            requestUpdateData()
        }
    }

    /**
     * Clears only the preset highlights and check images, and leaves pkDuration unchanged. The
     * confirm handler relies on the custom layout being selected so the typed value replaces it.
     */
    fun resetPkData() {
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false

        mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE
    }

    /**
     * The initial selection comes from pkDuration, so a non-preset value leaves all three presets
     * unmarked. The custom layout is deselected here as well.
     */
    private fun initPkData() {
        mView.findViewById<TextViewApp>(R.id.time_tip_text_5).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.time_tip_text_10).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.time_tip_text_15).setBoldBySelected(true)

        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = pkDuration == 5
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = pkDuration == 10
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = pkDuration == 15

        mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false

        mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility =
                if (pkDuration == 5) View.VISIBLE else View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility =
                if (pkDuration == 10) View.VISIBLE else View.INVISIBLE
        mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility =
                if (pkDuration == 15) View.VISIBLE else View.INVISIBLE

        // Each preset listener selects its own layout, deselects the other two and the custom
        // layout, sets pkDuration and shows only its own check image. Any typed text stays in the
        // field but is ignored on confirm.
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = true
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
            pkDuration = 5
            mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE
        }
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = true
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = false
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
            pkDuration = 10
            mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.INVISIBLE
        }
        mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_5).isSelected = false
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_10).isSelected = false
            mView.findViewById<LinearLayout>(R.id.time_tip_layout_15).isSelected = true
            mView.findViewById<LinearLayout>(R.id.content_edit_layout).isSelected = false
            pkDuration = 15
            mView.findViewById<ImageView>(R.id.time_tip_img_5).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_10).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.time_tip_img_15).visibility = View.VISIBLE
        }
    }

    private fun requestUpdateData() {
        // In isPaipai mode the value goes straight to the listener's onConfirmClick(pkDuration)
        // with no request, then the dialog closes.
        if (isPaipai) {
            if (mOnDismissListener != null) {
                mOnDismissListener!!.onConfirmClick(pkDuration)
            }
            dismiss()
        } else {
            showDialogLoading(true)

            //更新房间信息
            val bodyParam = BaseRequestBody.ChatRoomInfo()
            // Both numbers are sent as strings in the request body.
            bodyParam.chatRoomId = objectId.toString()
            bodyParam.pkDuration = pkDuration.toString()
            bodyParam.isPull = "0"
            BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().updateRoom(bodyParam),
                mContext, this, object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        // The response can arrive after the fragment is detached. In that case it
                        // returns before touching the view, the loading dialog or the context.
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)

                        // On success the server message is shown, the listener is notified through
                        // the no-argument onConfirmClick(), and only then does the dialog close.
                        showToastCenterText(mContext, t.getMsg())
                        if (mOnDismissListener != null) {
                            mOnDismissListener!!.onConfirmClick()
                        }
                        dismiss()
                    }

                    // On failure the loading indicator is hidden and the error is shown. The
                    // dialog stays open, so the user can confirm again.
                    override fun error(errorInfo: String) {
                        if (activity == null || !isAdded) {
                            return
                        }
                        showDialogLoading(false)
                        showToast(mContext, errorInfo)
                    }
                })
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the root reports its
        // natural height. That height then sets the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()

        isInitRoot()
    }

    private fun initData() {
    }
}
