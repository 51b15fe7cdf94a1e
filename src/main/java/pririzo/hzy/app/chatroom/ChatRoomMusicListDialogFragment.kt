/*
 * Shows a room's music list as a bottom sheet dialog that hosts a ChatRoomMusicListTabFragment for
 * the given objectId. newInstance puts objectId, entryType and isCancel into the arguments, and
 * onCreate reads them back. initView uses isCancel to decide whether the back key, outside taps
 * and the transparent area can close the dialog. onStart sizes the window twice: first to the full
 * screen content height, then, after layout, to the measured height of root_layout. The upload
 * music action hands control to the hosting ChatRoomActivity and then dismisses.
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
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/**
 * 房间歌单
 */
class ChatRoomMusicListDialogFragment : BaseDialogFragment() {

    /**
     * When false, back key presses are consumed and neither an outside tap nor a tap on
     * view_temp_comment_list dismisses the dialog.
     */
    private var isCancel = true
    private var entryType = 0
    /**
     * Handed to ChatRoomMusicListTabFragment; it reads as 0 if the key is missing, because
     * Bundle.getInt returns 0 by default.
     */
    private var objectId = 0

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; without them the field defaults stay (cancellable, ids
        // 0).
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Builds the root at most once, when the fragment becomes visible after its view exists
        // but the root is not yet built.
        if (isInitView()) {
            if (isUserVisible() && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Keeps the soft keyboard from resizing or panning both the host activity window and the
        // dialog window.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * The content block's height is min(dp2px(600), screen content height); for example, if
     * dp2px(600) is 1800 px and the content height is 1600 px, the block gets 1600 px.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true swallows the back key so the dialog stays open when isCancel is false;
        // other keys, and back when cancellable, get default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        //内容高度
        viewSetLayoutParamsWh(
            mView.findViewById<LinearLayout>(R.id.content_tip_layout_height),
            -1,
            AppUtil.dp2px(600f).coerceAtMost(AppUtil.getRealFullScreenContentHeight())
        )

        // Acts as a tap-outside zone; returning false lets the touch keep propagating after
        // dismiss is requested.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            return@setOnTouchListener false
        }

        //上传音乐
        mView.findViewById<TextViewApp>(R.id.shangchuan_yinyue_text).setOnClickListener {
            // Ignores repeated taps that AppUtil.isFastClick judges too close together.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            (mContext as? ChatRoomActivity)?.selectMusic()
            // The dialog closes even when mContext is not a ChatRoomActivity, in which case the
            // safe cast skips selectMusic.
            dismiss()
        }

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        // Replaces whatever child sits in fragment_layout, and commitAllowingStateLoss lets this
        // run even after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, ChatRoomMusicListTabFragment.newInstance(objectId))
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_music_list
    }

    override fun onStart() {
        super.onStart()
        // Clears sticky event bus events each time the dialog starts.
        EventBusUtil.removeAllSticky()

        // The first pass gives the content room to measure at full height before the post below
        // shrinks the window.
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            Gravity.BOTTOM,
            -1,
            R.style.AnimToUp,
            0,
            0,
            false
        )
        // post runs after layout, so height is root_layout's measured size rather than 0.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).height,
                Gravity.BOTTOM,
                -1,
                R.style.AnimToUp,
                0,
                0,
                false
            )
        }

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }

    companion object {
        /**
         * By default entryType is 0 and the dialog is cancellable.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isCancel: Boolean = true,
        ): ChatRoomMusicListDialogFragment {
            val fragment = ChatRoomMusicListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)

            fragment.arguments = bundle
            return fragment
        }
    }
}
