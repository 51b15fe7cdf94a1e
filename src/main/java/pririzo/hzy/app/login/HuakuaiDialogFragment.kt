/*
 * Shows a dialog in which dragging either of two seek bars moves a piece inside a HuakuaiView, and
 * releasing a bar asks that view to test the position. The cancel flag travels from newInstance
 * through the arguments bundle, is read in onCreate, and is applied in initView to both outside
 * touches and the back key. The view's success callback notifies mOnDismissListener and closes the
 * dialog. Its failure callback zeroes both bars and resets the view so the user can try again.
 * onStart measures the root layout and sizes the dialog to its natural height.
 */
package pririzo.hzy.app.login

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import pririzo.hzy.app.R

// 滑块
class HuakuaiDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true; when false, neither outside taps nor the back key close the dialog.
     */
    private var isCancel: Boolean = true

    override fun getEmptyLayout(): View? =  mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getBoolean returns false for a missing key, so arguments without "isCancel"
            // make the dialog non-cancelable even though the field starts as true.
            isCancel=getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //一定要先判断 View 是否已经初始化
        if (!isInitView) {
            return;
        }
        // isInitView and isInitRoot are inherited, so the root is built here only once the view
        // exists, the fragment is visible and the root has not been built yet.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout();
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is also built here on creation, apart from the visibility-hint path.
        initRootLayout();
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_dialog_huakuai
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // 触碰外部是否dismiss弹框
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 监听返回键是否dismiss弹框
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {//点击了返回键
                // Returning true consumes the back key so the dialog stays open, while returning
                // false lets the dialog handle the key and close.
                if (isCancel) {//可隐藏
                    return@setOnKeyListener false
                } else {//不可隐藏
                    return@setOnKeyListener true
                }
            } else {//不是返回键，用户可以操作Dialog
                return@setOnKeyListener false
            }
        }
        // The piece's offset is the view's per-step distance for this bar's max multiplied by the
        // progress; if getAverageDistance(max) gave 3, progress 40 would move it 120.
        mView.findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).setUnitMoveDistance(mView
                    .findViewById<HuakuaiView>(R.id.huakuaiView).getAverageDistance(mView
                    .findViewById<SeekBar>(R.id.seek_bar).max) * progress
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The position is checked only when the finger lifts, not on every progress
                // change.
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).testPuzzle()
            }

        })
        // The second bar uses the same handling, scaled by its own max.
        mView.findViewById<SeekBar>(R.id.seek_bar_temp).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).setUnitMoveDistance(mView
                    .findViewById<HuakuaiView>(R.id.huakuaiView).getAverageDistance(mView
                    .findViewById<SeekBar>(R.id.seek_bar_temp).max) * progress
                )
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).testPuzzle()
            }

        })
        mView.findViewById<HuakuaiView>(R.id.huakuaiView).setPuzzleListener(object :HuakuaiView.onPuzzleListener{
            override fun onSuccess() {
                // The listener is notified first and the dialog closes afterwards; with no
                // listener set it still closes.
                if (mOnDismissListener!=null){
                    mOnDismissListener?.onConfirmClick()
                }
                dismiss()
            }
            override fun onFail() {
                //滑块被重置
                mView.findViewById<SeekBar>(R.id.seek_bar).progress=0
                // Both bars are zeroed, even though only one was dragged, so neither keeps a stale
                // offset.
                mView.findViewById<SeekBar>(R.id.seek_bar_temp).progress=0
                // Shade drawing is turned back on before reSet restores the view.
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).setIsDrawShade(true)
                mView.findViewById<HuakuaiView>(R.id.huakuaiView).reSet()
            }
        })
        //按钮点击
        mView.findViewById<ImageButton>(R.id.close_img)
            .setOnClickListener {
                // Taps that AppUtil.isFastClick reports are ignored, so rapid repeats do nothing.
                if (AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                dismiss()
            }
    }

    private fun initData() {
    }

    //一定在 onCreateView 之后调用，否则会出现 null
    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED specs yields the layout's natural height, which then sizes a
        // centered dialog. This needs mView, so it has to run after onCreateView.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,Gravity.CENTER,-1,android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }
    override fun retry() {
        super.retry()
    }

    companion object {
        /**
         * The flag is kept in the arguments bundle, which Android restores when the fragment is
         * recreated.
         */
        fun newInstance(isCancel:Boolean=true) = HuakuaiDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel",isCancel)
                }
            }
    }
}
