/*
 * A small popup menu dialog placed at a given screen position. It offers share plus either report
 * and block, or delete, depending on `showType`. `newInstance` packs the position, mode and
 * cancelability into arguments, and `onCreate` unpacks them into fields. `initView` then uses
 * those fields to pick the visible rows and set the dismissal rules, and `onStart` uses them to
 * size and place the window. Each row tap sends its `TYPE_*` code through
 * `mOnDismissListener.onConfirmClick` and then closes the dialog, so the caller decides what the
 * action does.
 */
package pririzo.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class ChatMoreDialogFragment : BaseDialogFragment() {



    companion object {
        /**
         * These codes are the values handed to `onConfirmClick`. They stay distinct so one
         * listener can branch on which row was tapped.
         */
        const val TYPE_FENXIANG = 1
        const val TYPE_JUBAO = 2
        const val TYPE_LAHEI = 3
        const val TYPE_SHANCHU = 4


        /**
         * `showType` values. Any value other than `SHOW_TYPE_NORMAL_MINE` is treated as the normal
         * mode by `isFromMine`.
         */
        const val SHOW_TYPE_NORMAL = 0  //普通模式
        const val SHOW_TYPE_NORMAL_MINE = 1 //普通自己模式

        /**
         * `x` and `y` become the window offsets passed to `setDialogHeight` in `onStart`.
         * `isCancel` governs both outside touches and the back key.
         */
        fun newInstance(x: Int,y:Int,showType:Int = 0,isCancel:Boolean = true): ChatMoreDialogFragment {
            val fragment = ChatMoreDialogFragment()
            val args = Bundle()
            args.putInt("showType", showType)
            args.putInt("x", x)
            args.putInt("y", y)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_chat_more
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    private var isCancel: Boolean = true
    private var showType: Int = 0
    private var x: Int = 0
    private var y: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults: cancelable, normal mode, and offset
        // 0,0.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            showType = getInt("showType")
            x = getInt("x")
            y = getInt("y")
        }

    }

    /**
     * 首次可见时初始化布局和数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignores visibility changes until the base class marks the view as initialised. After
        // that, the first visible call that finds the root not yet set up builds it.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout directly here as well, because a plain dialog may never get a
        // visibility hint.
        initRootLayout()
        initData()
        return mView
    }


    private fun isFromMine(): Boolean {
        return showType == SHOW_TYPE_NORMAL_MINE
    }


    override fun initView(mView: View) {
        //设置点击外部是否可以取消
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When `isCancel` is false, returning true consumes the back key so the dialog stays open.
        // When it is true, returning false lets the default handling dismiss it.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //按下回退键
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                // Only the back key is intercepted; every other key returns false and passes
                // through unchanged.
                return@setOnKeyListener !isCancel
            }
            return@setOnKeyListener false
        }
        // Your own content shows share and delete. Anyone else's shows share, report and block, so
        // exactly one of the two sets is visible.
        if (isFromMine()){
            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility =View.GONE
            mView.findViewById<TextViewApp>(R.id.lahei_text).visibility =View.GONE
            mView.findViewById<TextViewApp>(R.id.shanchu_text).visibility =View.VISIBLE
        }else{
            mView.findViewById<TextViewApp>(R.id.jubao_text).visibility =View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.lahei_text).visibility =View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.shanchu_text).visibility =View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The code is delivered before `dismiss`, so the listener runs while the dialog is
            // still attached. With no listener set, the tap only closes the dialog.
            mOnDismissListener?.onConfirmClick(TYPE_FENXIANG)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_JUBAO)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.lahei_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_LAHEI)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.shanchu_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }


    }


    override fun onStart() {
        super.onStart()
        // `measure(0,0)` measures with UNSPECIFIED specs, so `measuredHeight` is the menu's
        // natural content height. That height becomes the window height, anchored top-start at the
        // `x`,`y` offsets together with a dp-converted 80 and the system dialog animation.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        //设置窗口的一些属性
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
            Gravity.TOP or Gravity.START, StringUtil.dp2px(80f), android.R.style.Animation_Dialog,x,y)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    override fun retry() {
        super.retry()
    }


    private fun initData() {

    }



}
