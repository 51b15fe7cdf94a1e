/*
 * Shows a sharing dialog whose weixin, pengyouquan and haoyou buttons each send their ACTION_TYPE_
 * code to the base class's onConfirmClick and then dismiss, unless isFastClick reports a rapid
 * repeat. newInstance packs the entry type, object id and cancelability into arguments, and
 * onCreate copies them back into fields. initView applies the cancel rules, sets the title text
 * from code, and makes the haoyou button invisible while still wiring its handler. onStart sizes
 * the window to the root layout's measured height.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class RoomFenxiangDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * These codes are passed to onConfirmClick, and the listener can tell the buttons apart
         * only by them, so they must stay distinct.
         */
        const val ACTION_TYPE_WEIXIN = 1
        const val ACTION_TYPE_PENGYOUQUAN = 2
        const val ACTION_TYPE_HAOYOU = 3
        /**
         * Stored as entryType; isFromDongtai compares against ENTRY_TYPE_DONGTAI.
         */
        const val ENTRY_TYPE_CHATROOM = 0
        const val ENTRY_TYPE_DONGTAI = 1

        /**
         * Every parameter has a default, so newInstance() alone gives a cancelable
         * ENTRY_TYPE_CHATROOM dialog with objectId 0.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_CHATROOM,
            objectId: Int = 0,
            isCancel: Boolean = true
        ): RoomFenxiangDialogFragment {
            val fragment = RoomFenxiangDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0
    private var password = ""
    /**
     * When false, touching outside and the back key cannot close the dialog, while the cancel
     * image and the action buttons still dismiss it.
     */
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_room_fenxiang
    }

    override fun getEmptyLayout(): View? {
        return getMView().findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: entry type 0, objectId 0 and cancelable. password
        // falls back to an empty string because getString returns null for an absent key.
        if (arguments != null) {
            isCancel = arguments?.getBoolean("isCancel")!!
            entryType = arguments?.getInt("entryType")!!
            objectId = arguments?.getInt("objectId")!!
            password = arguments?.getString("password") ?: ""
        }
    }


    private fun isFromDongtai() = entryType == ENTRY_TYPE_DONGTAI

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Sets up root and data only once the view exists, the page is visible and isInitRoot
        // reports false.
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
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
            return@setOnKeyListener false
        }

        // Closes without calling onConfirmClick, so the listener receives no action code.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.weixin_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            getMOnDismissListener()?.onConfirmClick(ACTION_TYPE_WEIXIN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.pengyouquan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            getMOnDismissListener()?.onConfirmClick(ACTION_TYPE_PENGYOUQUAN)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.title_text).text = "分享"
        // INVISIBLE keeps the haoyou button's space in the layout, so the other buttons stay where
        // they are.
        mView.findViewById<TextViewApp>(R.id.haoyou_text).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.haoyou_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            getMOnDismissListener()?.onConfirmClick(ACTION_TYPE_HAOYOU)
            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()
        // The UNSPECIFIED measure lets the root report its content height, and only that height is
        // passed, so the remaining window settings come from setDialogHeight itself.
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            getMView().findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun initData() {

    }


}
