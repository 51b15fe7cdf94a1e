/*
 * Shows the account-cancellation prompt as a dialog in one of two modes: a tip, or a final
 * "confirm cancellation" question. newInstance stores the mode and the cancel flag in the
 * arguments, and onCreate reads them back. initView then applies the cancel rules, swaps the texts
 * for the confirm mode and wires both buttons. Each button tells mOnDismissListener which choice
 * was made and then dismisses. onStart sizes the dialog to its content, capped at four fifths of
 * the screen height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import pririzo.hzy.app.R

class ZhuxiaoTipDialogFragment: BaseDialogFragment() {

    companion object{
        /**
         *  注销tip
         */
        const val ENTRY_TYPE_ZHUXIAO_TIP = 0
        /**
         *  从注销确认进去
         */
        const val ENTRY_TYPE_ZHUXIAO_QUEREN = 1

        /**
         * isCancel defaults to true, so the dialog can be dismissed by touching outside or
         * pressing back unless the caller passes false.
         */
        fun newInstance(entryType: Int, isCancel: Boolean = true): ZhuxiaoTipDialogFragment {
            val fragment = ZhuxiaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhuxiao_tip_dialog
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * These defaults stay in place only when no arguments bundle exists; a bundle built by
     * newInstance always overwrites both.
     */
    private var isCancel: Boolean = true
    private  var entryType = ENTRY_TYPE_ZHUXIAO_TIP
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
        }

    }

    private fun isFromZhuxiaoqueren():Boolean{
        return entryType == ENTRY_TYPE_ZHUXIAO_QUEREN
    }

    /**
     * The root layout is built here only after the view exists, the fragment is visible and the
     * root has not been built yet, so repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot()) {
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
        // Returning true consumes the event, so back is swallowed only when isCancel is false;
        // otherwise the normal back handling closes the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // In confirm mode the message becomes a bold confirmation question and the button reads
        // "确认"; tip mode keeps the layout's own texts.
        if (isFromZhuxiaoqueren()){
            mView.findViewById<TextViewApp>(R.id.content_text).text="是否确认注销？"
            mView.findViewById<TextViewApp>(R.id.content_text).paint.isFakeBoldText=true
            mView.findViewById<TextViewApp>(R.id.confirm_text).text="确认"
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener is notified before dismiss(), so it sees the choice while the dialog is
            // still attached.
            mOnDismissListener?.let{mOnDismissListener?.onConfirmClick()}
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener  {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.let{mOnDismissListener?.onDismissClick()}
            dismiss()
        }

    }

    private fun initData(){

    }

    override fun onStart() {
        super.onStart()
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        // With displayH 2000 the cap is 1600, so content measuring 700 gives a 700-pixel dialog,
        // and content measuring 1900 is limited to 1600.
        setDialogHeight(min(AppUtil.displayH*4/5,mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight),
            Gravity.CENTER,-1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

}
