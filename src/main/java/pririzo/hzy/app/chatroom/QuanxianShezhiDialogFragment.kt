/*
 * Shows a centered dialog with two exclusive choices, ENTRY_TYPE_GUANZHONG and
 * ENTRY_TYPE_GUANLIYUAN, and reports the chosen one through the base class's dismiss listener.
 * newInstance stores the starting choice and cancelability in the arguments bundle, and onCreate
 * copies them into fields. initView then wires the two option layouts so that tapping one updates
 * entryType and flips the selected state of both. Only the confirm button calls onConfirmClick,
 * passing entryType as it stands at that moment; the close image and cancel text dismiss without
 * reporting anything.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class QuanxianShezhiDialogFragment : BaseDialogFragment() {

    companion object {
        const val ENTRY_TYPE_GUANZHONG = 0
        const val ENTRY_TYPE_GUANLIYUAN = 1

        /**
         * Keeps the settings in arguments rather than setters, so they come back when the fragment
         * is recreated; isCancel defaults to true.
         */
        fun newInstance(
            entryType: Int,
            isCancel: Boolean = true
        ): QuanxianShezhiDialogFragment {

            val fragment = QuanxianShezhiDialogFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle


            return fragment
        }
    }


    /**
     * Current choice. It starts from arguments, is changed by the option click handlers, and is
     * the value confirm reports. Any value other than the two constants leaves both layouts
     * unselected.
     */
    private var entryType = 0

    /**
     * When false, neither touching outside nor the back key closes the dialog, but the close and
     * cancel buttons still dismiss it.
     */
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shezhi_quanxian
    }

    override fun getEmptyLayout(): View? {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults: choice 0 and cancelable. getInt and
        // getBoolean fall back to 0 and false for a missing key, so the !! only guards the
        // arguments?. chain.
        if (arguments != null) {
            isCancel = arguments?.getBoolean("isCancel")!!
            entryType = arguments?.getInt("entryType")!!
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists. It initializes root and data only when the page
        // becomes visible and isInitRoot reports false, which avoids repeating the setup.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, i, _ ->
            if (i == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@setOnKeyListener true
                }
            }
            // Every other key, and back while the dialog is cancelable, falls through to the
            // dialog's default handling; for back, that handling cancels the dialog.
            return@setOnKeyListener false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener { dismiss() }
        // The initial highlight comes from entryType, and the click handlers below keep exactly
        // one layout selected after each tap.
        mView.findViewById<LinearLayout>(R.id.guanzhong_layout)
                .isSelected = entryType == ENTRY_TYPE_GUANZHONG
        mView.findViewById<LinearLayout>(R.id.guanliyuan_layout)
                .isSelected = entryType == ENTRY_TYPE_GUANLIYUAN
        mView.findViewById<LinearLayout>(R.id.guanzhong_layout).setOnClickListener {
            entryType = ENTRY_TYPE_GUANZHONG
            (mView.findViewById<LinearLayout>(R.id.guanzhong_layout))
                    .isSelected = true
            (mView.findViewById<LinearLayout>(R.id.guanliyuan_layout))
                    .isSelected = false
        }
        mView.findViewById<LinearLayout>(R.id.guanliyuan_layout).setOnClickListener {
            entryType = ENTRY_TYPE_GUANLIYUAN
            (mView.findViewById<LinearLayout>(R.id.guanzhong_layout))
                    .isSelected = false
            (mView.findViewById<LinearLayout>(R.id.guanliyuan_layout))
                    .isSelected = true
        }
        // Caps each tip text's width at the screen width minus 24dp and 16dp and 6dp on each side,
        // minus another 32dp. For example, if dp2px gave 3px per dp on a 1080px screen, the width
        // is 1080 - 144 - 96 - 36 - 96 = 708px.
        mView.findViewById<TextViewApp>(R.id.guanliyuan_quanxian_tip_text).maxWidth =
                AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 -
                        AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(6f) * 2 -
                        AppUtil.dp2px(32f)
        mView.findViewById<TextViewApp>(R.id.guanzhong_quanxian_tip_text).maxWidth =
                AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 -
                        AppUtil.dp2px(16f) * 2 - AppUtil.dp2px(6f) * 2 -
                        AppUtil.dp2px(32f)

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // When isFastClick reports true the tap is dropped, so a quick double tap does not
            // report the choice twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            getMOnDismissListener()?.onConfirmClick(entryType)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, which lets the root take its content height;
        // setDialogHeight then receives that height with Gravity.CENTER, MATCH_PARENT and the
        // platform Animation_Dialog style.
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
                getMView().findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun calcPrice(num: Int) {

    }

    private fun initData() {

    }


}
