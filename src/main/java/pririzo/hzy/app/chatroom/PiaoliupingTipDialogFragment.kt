/*
 * Shows a confirm-or-cancel tip dialog for one item identified by plpId, with the text passed in
 * through newInstance. onCreate reads the arguments bundle into fields, and initView uses them to
 * set how the dialog can be cancelled, fill the text and wire both buttons. The confirm button
 * only notifies mOnDismissListener and closes. The cancel button sends a chuliPlp request and
 * closes the dialog only when the request succeeds. onStart sizes the dialog to the measured
 * height of its root layout.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

//漂流瓶处理提示弹窗
class PiaoliupingTipDialogFragment :BaseDialogFragment(){

    companion object{

        /**
         * Stores the three values under the keys that onCreate reads back. isCancel defaults to
         * false here, so the dialog ignores outside touches and the back key unless the caller
         * passes true.
         */
        fun newInstance(plpId:String, content:String, isCancel:Boolean=false):PiaoliupingTipDialogFragment{

            val fragment= PiaoliupingTipDialogFragment()
            val bundle=Bundle()
            bundle.putString("plpId",plpId)
            bundle.putString("content",content)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments=bundle
            return fragment
        }

    }


    private var plpId:String=""
    private var content:String=""
    /**
     * This starts as true and is overwritten only when arguments exist, so an instance created
     * without newInstance stays cancelable.
     */
    private var isCancel:Boolean=true

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<FrameLayout>(R.id.root_layout)
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = requireArguments().getBoolean("isCancel")
            // A missing or null string argument becomes an empty string, so these fields are never
            // null.
            content = requireArguments().getString("content") ?:""
            plpId = requireArguments().getString("plpId") ?:""
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //此处表示view未初始化完毕，就直接跳过
        if (!isInitView) {
            return
        }
        // Initialization here runs only while isInitRoot is still false, so becoming visible again
        // later does not rebuild the view.
        if (isVisibleToUser && !isInitRoot) {
            //已可见，并且未初始化过view,就初始化view
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
             // These calls run on every view creation without the visibility check that
             // setUserVisibleHint applies.
             initRootLayout()
             initData()
        return mView
    }

    private fun initData() {
        
    }

    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so the back key is blocked exactly when isCancel is
        // false. Other keys return false and are handled normally.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
             keyCode == KeyEvent.KEYCODE_BACK && !(isCancel)
        }

        // This caps the text at the display width minus 16dp on each side. For example, a 1080px
        // display with dp2px(16) = 48 gives 1080 - 96 = 984px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(16f)*2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The cancel button does not close the dialog directly. Closing happens only in the
            // request's success callback.
            requestChuliPlp()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The listener is notified before dismiss, and no server request is made on this path.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

    }


    /**
     * This sends plpId with type "0" to chuliPlp and shows a loading indicator until either
     * callback hides it.
     */
    private fun requestChuliPlp(){
        showDialogLoading(true)
        val params=BaseRequestBody.ChatRoomInfo()
        params.plpId=plpId
        params.type="0"
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().chuliPlp(params),mContext,this,object: HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                    // The callback may arrive after the fragment is detached. This check skips all
                    // UI work and the dismiss in that case.
                    if (activity!=null&&isAdded){
                        showDialogLoading(false)
                        (mContext as Activity).showToastCenterText(t.msg)
                        // The success and error paths both make this same call with argument 1.
                        BaseRequestUtil.nextInfoCommon(mContext,this@PiaoliupingTipDialogFragment,null,1)
                        // Posting the event lets any event-bus subscriber to PaySuccessEvent react
                        // once the request succeeds.
                        EventBusUtil.post(PaySuccessEvent())
                        dismiss()
                    }
            }

            // On failure the dialog stays open with the error text shown, so the user can press
            // cancel again.
            override fun error(errorInfo: String?) {
                if (activity!=null&&isAdded){
                    showDialogLoading(false)
                    BaseRequestUtil.nextInfoCommon(mContext,this@PiaoliupingTipDialogFragment,null,1)
                    (mContext as Activity).showToastCenterText(errorInfo)
                }
            }

        })


    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the root layout's natural content height, which is then
        // passed to setDialogHeight with centered gravity and the standard dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_piaoliuping_tip
    }
}
