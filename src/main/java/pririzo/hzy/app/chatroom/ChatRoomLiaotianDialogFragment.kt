/*
 * Shows a cancelable chat dialog that hosts a ChatRoomLiaotianTabFragment as a child fragment.
 * onCreate reads the arguments that newInstance packed. onCreateView stops the keyboard from
 * resizing either window and builds the root. initView ties outside taps and the back key to
 * isCancel, caps the content height and attaches the child fragment. onStart sizes the dialog
 * twice: first to the full content height, then, after layout, to the measured height of
 * root_layout.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

/**
 * 聊天弹框
 */
class ChatRoomLiaotianDialogFragment : BaseDialogFragment() {
    /**
     * These three ids are copied from the arguments in onCreate. They stay 0 when newInstance is
     * called without them.
     */
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0


    companion object {
        /**
         * The values go into the argument Bundle so they survive fragment recreation. The keys
         * must match the ones onCreate reads.
         */
        fun newInstance(
            entryType: Int= 0,
            categoryId: Int= 0,
            objectId: Int= 0,
            isCancel:Boolean = true
        ): ChatRoomLiaotianDialogFragment {
            val args = Bundle()
            val fragment = ChatRoomLiaotianDialogFragment()
            args.putBoolean("isCancel", isCancel)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When false, outside taps, the back key and touches on view_temp_comment_list all leave the
     * dialog open. It stays true if arguments is null.
     */
    private  var isCancel = true//点击空白处是否关闭窗口
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_liaotian
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { b ->
            this.isCancel=b.getBoolean("isCancel")
            this.objectId=b.getInt("objectId")
            this.entryType=b.getInt("entryType")
            this.categoryId=b.getInt("categoryId")
        }
    }

    /**
     * Returns early until the view exists, then builds the root only while visible and while
     * isInitRoot reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING is set on both the host window and the dialog window, so the soft
        // keyboard overlays the content instead of resizing or panning it.
        mContext?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {

    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // onKey fires for both the down and up back events. Returning true consumes them and keeps
        // the dialog open. Returning false lets the default back handling dismiss it.
        dialog?.setOnKeyListener(object :DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    //返回按下
                    //拦截返回键事件
                    return !isCancel
                }
                return false
            }
        })

        // The height is min(600dp, content height). For example, at density 3, 600dp is 1800px, so
        // a 1600px content height wins.
        mView.findViewById<LinearLayout>(R.id.content_tip_layout_height).viewSetLayoutParamsWh(MATCH_PARENT, Math.min(AppUtil.dp2px(600f),AppUtil.getRealFullScreenContentHeight()))

        // Dismisses on ACTION_DOWN only when isCancel is true. Returning false lets the touch keep
        // propagating.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isCancel){
                    dismiss()
                }
            }
            false
        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // isFastClick drops rapid repeat taps, so dismiss is not called twice in quick
            // succession.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        // The child is added through childFragmentManager, which makes this dialog its
        // parentFragment; the tab's close button relies on that. commitAllowingStateLoss avoids an
        // exception if state was already saved.
        val liaotianTabFragment= ChatRoomLiaotianTabFragment.newInstance()
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout,liaotianTabFragment)
            .commitAllowingStateLoss();
    }


    override fun onStart() {
        super.onStart()
        // The first pass uses the full content height, so the dialog can lay out before its real
        // size is known.
        setDialogHeight(
            AppUtil.getRealFullScreenContentHeight(),
            80, MATCH_PARENT,
            R.style.AnimToUp, 0, 0, true
        )

        // post runs after the layout pass, when root_layout has a measured height. The dialog is
        // then resized to that height, or to 0 if the view is missing.
        mView.findViewById<LinearLayout>(R.id.root_layout)?.post {
            setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout)?.height ?: 0,
                80, MATCH_PARENT,
                R.style.AnimToUp, 0, 0, true
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {//是否还未加载视图
            return
        }

    }

}
