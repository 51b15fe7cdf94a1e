/*
 * Shows a bottom dialog that embeds ChatRoomBgListFragment for a given entryType and objectId.
 * newInstance packs isCancel, entryType and objectId into arguments, and onCreate reads them back.
 * initView then wires the dismiss behaviour and places the child fragment in fragment_layout. With
 * isCancel false, outside touches, the back key and taps on the transparent area do not close it,
 * and only close_img does. onStart first sizes the dialog to the full content height, then to the
 * root layout's measured height once layout has run.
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
import androidx.fragment.app.Fragment
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import pririzo.hzy.app.R
import kotlin.math.min

class ChatRoomBgListDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(entryType: Int,objectId: Int,isCancel:Boolean = true): ChatRoomBgListDialogFragment {
            val mFragment =
                ChatRoomBgListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    private var isCancel = true
    private var entryType = 0
    private var objectId = 0

    override fun getEmptyLayout(): View? = mView.findViewById<LinearLayout>(R.id.content_info_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_bg_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // When arguments are absent the field defaults stay, so isCancel remains true.
        if (args != null) {
            isCancel = args.getBoolean("isCancel")
            entryType = args.getInt("entryType")
            objectId = args.getInt("objectId")

        }
    }

    /**
     * The root is built here only when the view is initialised, the fragment is visible and the
     * root is not built yet, so repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        getMContext().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")


        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when isCancel is false;
        // otherwise it reaches the normal cancel path.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // The content height is min(600dp, full content height). For example, at density 3, 600dp
        // is 1800px, so on a screen with 1600px of content 1600 is used.
        mView.findViewById<LinearLayout>(R.id.content_tip_layout_height).viewSetLayoutParamsWh(
            ViewGroup.LayoutParams.MATCH_PARENT, min(
                AppUtil.dp2px(
                    600f
                ), AppUtil.getRealFullScreenContentHeight()
            )
        )
        // A touch-down on this area dismisses a cancelable dialog. Returning false leaves the
        // event unconsumed, so other handlers still see it.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN){
                if (isCancel){
                    dismiss()
                }
            }
            return@setOnTouchListener false
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored, so a rapid double tap does not call
            // dismiss twice.
            if (AppUtil.isFastClick()){
                return@setOnClickListener

            }
            dismiss()
        }

        val fragment: Fragment = ChatRoomBgListFragment.newInstance( entryType,objectId)
        // replace swaps out any fragment already in the container instead of stacking one.
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // risk of losing it on restore.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss()
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // Every start clears all sticky EventBus events.
        EventBusUtil.removeAllSticky()
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        // post runs after layout, so the root height is measured by then. The first call fits the
        // dialog to the full content height until that value exists.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height, Gravity.BOTTOM, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }
}
