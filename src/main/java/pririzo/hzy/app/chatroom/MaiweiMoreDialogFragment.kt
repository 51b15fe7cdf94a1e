/*
 * Shows a bottom-anchored menu of seat actions for one seat and reports the chosen action back to
 * the caller. newInstance packs the seat state into arguments, onCreate copies it into fields, and
 * initView uses those fields to pick button labels and the action code each button sends. Every
 * action button passes a code to mOnDismissListener.onConfirmClick, if one is set, and then
 * dismisses. onStart sizes the dialog to the measured height of its root layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class MaiweiMoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * 上麦
         */
        const val ACTION_TYPE_SHANGMAI = 1

        /**
         * Sent by the baoshagnmai_text button; unlike codes 1, 3 and 4, nothing about the seat
         * state changes which code this button sends.
         */
        const val ACTION_TYPE_BAOSHAGNMAI = 2

        /**
         * 闭麦开麦
         */
        const val ACTION_TYPE_BIMAI_KAIMAI = 3

        /**
         * 锁麦解锁
         */
        const val ACTION_TYPE_SUOMAI_JIESUO = 4

        /**
         * 上麦解锁
         */
        const val ACTION_TYPE_SHANGMAI_JIESUO = 5

        /**
         * Each value is stored under the key that onCreate reads back. A nonzero isPaimaiwei
         * replaces the seat-number header with a fixed label, and isCancel decides whether outside
         * taps and the back key close the dialog.
         */
        fun newInstance(objectId: Int, wheatBit: Int, mwStatus: Int, mwIsForbidden: Int, isPaimaiwei: Int = 0, isCancel: Boolean = true): MaiweiMoreDialogFragment {
            val fragment = MaiweiMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("wheatBit", wheatBit)
            bundle.putInt("isPaimaiwei", isPaimaiwei)
            bundle.putInt("mwStatus", mwStatus)//用户开闭麦
            bundle.putInt("mwIsForbidden", mwIsForbidden)//是否锁麦
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults only last until onCreate, which overwrites every field from the arguments
     * that newInstance sets.
     */
    private var isCancel = true
    private var objectId = 0
    private var wheatBit = 0
    private var isPaimaiwei = 0
    private var mwStatus = 0//用户开闭麦
    private var mwIsForbidden = 0//是否锁麦

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_maiwei_more_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            wheatBit = it.getInt("wheatBit")
            isPaimaiwei = it.getInt("isPaimaiwei")
            mwStatus = it.getInt("mwStatus")
            mwIsForbidden = it.getInt("mwIsForbidden")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the base class reports the view as built, a visibility change does nothing; after
        // that, root setup runs again only when the dialog is visible and isInitRoot() returns
        // false.
        if (!isInitView) {
            return
        }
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

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false the back key cannot
        // close the dialog; when isCancel is true the listener returns false and back behaves
        // normally.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // A click listener makes the content area clickable, so taps inside it are consumed there
        // and do not reach the views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener { }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // The header shows wheatBit minus one, so a wheatBit of 3 is labelled as seat 2.
        mView.findViewById<TextViewApp>(R.id.maiwei_tip_text).text = if (isPaimaiwei != 0) "上拍位" else "${wheatBit - 1}号麦"
        //上麦
        mView.findViewById<TextViewApp>(R.id.shangmai_text).text = if (mwIsForbidden == 0) "上麦" else "解锁并上麦"
        mView.findViewById<TextViewApp>(R.id.shangmai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The code depends on the lock flag: mwIsForbidden 0 sends ACTION_TYPE_SHANGMAI (1),
            // and any other value sends ACTION_TYPE_SHANGMAI_JIESUO (5).
            mOnDismissListener?.onConfirmClick(if (mwIsForbidden == 0) ACTION_TYPE_SHANGMAI else ACTION_TYPE_SHANGMAI_JIESUO)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.baoshagnmai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_BAOSHAGNMAI)
            dismiss()
        }
        //闭麦
        mView.findViewById<TextViewApp>(R.id.shewei_bimai_text).text = if (mwStatus != 0) "闭麦" else "开麦"
        mView.findViewById<TextViewApp>(R.id.shewei_bimai_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The same code 3 is sent whichever label is shown, so the receiver must decide the
            // direction from its own copy of the seat's mic state.
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_BIMAI_KAIMAI)
            dismiss()
        }
        //锁麦
        mView.findViewById<TextViewApp>(R.id.suomai_jiesuo_text).text = if (mwIsForbidden == 0) "锁麦" else "解锁"
        mView.findViewById<TextViewApp>(R.id.suomai_jiesuo_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Code 4 is sent for both the lock and unlock labels; only the text reflects
            // mwIsForbidden.
            mOnDismissListener?.onConfirmClick(ACTION_TYPE_SUOMAI_JIESUO)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec for both axes, so measuredHeight is the
        // layout's natural content height. That height then becomes the dialog height at the
        // bottom of the screen.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

}
