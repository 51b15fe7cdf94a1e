/*
 * Shows a bottom dialog that hosts either a ChoujiangGuizeTipFragment or a
 * ChoujiangJiluListFragment for objectId, chosen by entryType. newInstance stores entryType,
 * objectId and isCancel as arguments; onCreate reads them back, and initView wires the cancel
 * behaviour and swaps the chosen child into fragment_layout. isCancel governs touches outside the
 * dialog, the back key and the tap strip above the content. onStart then sizes the window to the
 * full content height, anchored at the bottom.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import pririzo.hzy.app.R

class ChoujiangJiluDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true. When false, outside touches are ignored, the back key is consumed and the
     * top strip does not dismiss.
     */
    private var isCancel: Boolean = true
    private var objectId: Int = 0
    private var entryType: Int = 0

    companion object {
        /**
         * Types 1 and 2 open the rules page; 0 and any unknown value open the list fragment.
         */
        const val ENTRY_TYPE_CHOUJIANG_JILU = 0
        const val ENTRY_TYPE_CHOUJIANG_GUIZE = 1
        const val ENTRY_TYPE_XINGQIU_GUIZE = 2

        fun newInstance(entryType: Int = 0, objectId: Int = 0, isCancel: Boolean = true):ChoujiangJiluDialogFragment {
            val dialogFragment =ChoujiangJiluDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            dialogFragment.arguments =bundle
            return dialogFragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * Returns true only for types 1 and 2, so 0 and unknown values fall through to the list branch
     * in initView.
     */
    private fun isFromChoujiangGuize():Boolean{
        return  when(entryType){
            ENTRY_TYPE_CHOUJIANG_GUIZE -> {
                true
            }
            ENTRY_TYPE_XINGQIU_GUIZE ->{
                true
            }
            else ->{false}
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are told not to resize or pan for
        // the soft keyboard.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // The layout and data setup run here on every view creation, regardless of visibility.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false, a back press is swallowed and the
        // dialog stays open; with isCancel true, it returns false and the dialog's default cancel
        // runs.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            }else
                false
        }
        // Dismisses on the first down event when cancelable, and returns false so the touch is
        // never consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel) {
                    this.dismiss()
                }
                false
            } else
                false
        }
        // Full width (-1) and one sixth of the display height; for example, a 2400 px display
        // gives a 400 px strip.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .viewSetLayoutParamsWh(-1, AppUtil.getDisplayH() / 6)
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Ignores the tap when isFastClick() is true, so rapid taps do not trigger dismiss
            // repeatedly.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        if (isFromChoujiangGuize()) {
            // The entry type is mapped to the agreement type requested by the rules page
            val choujiangGuizeFragment = ChoujiangGuizeTipFragment.newInstance(
                when(entryType){
                    // Type 1 maps to 13 and type 2 maps to 15. The else value 13 is never reached,
                    // because isFromChoujiangGuize limits this branch to those two types.
                    ENTRY_TYPE_CHOUJIANG_GUIZE ->{ 13 }
                    ENTRY_TYPE_XINGQIU_GUIZE ->{ 15 }
                    else ->{ 13 }
                })
            // replace removes any child already in fragment_layout. commitAllowingStateLoss lets
            // the transaction run even after state has been saved, at the cost that it may not be
            // restored.
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, choujiangGuizeFragment)
                .commitAllowingStateLoss()
        }else{
            // objectId is 0 when newInstance was called without one.
            val choujiangJiluFragment = ChoujiangJiluListFragment.newInstance(objectId)
            childFragmentManager.beginTransaction()
                .replace(R.id.fragment_layout, choujiangJiluFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists, to anchor the dialog at the bottom with
        // the real full-screen content height and the AnimToUp style.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, false)
    }

    override fun onResume() {

        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_choujiang_jilu
    }

}
