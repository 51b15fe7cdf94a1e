/*
 * A bottom-anchored dialog lists the actions for a comment: delete, report, private reply, pin,
 * copy and cancel. It reports the chosen action as an integer code to the dismiss listener
 * supplied by the base class. newInstance packs the caller's flags into the fragment arguments,
 * and onCreate copies them back into fields. initView reads those fields to decide which rows are
 * visible, what the pin row says and whether the dialog can be cancelled. onStart measures the
 * root layout and sizes the dialog to that height.
 */
package pririzo.hzy.app.video.comment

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

//评论操作Dialog
class OperateDialogFragment : BaseDialogFragment() {
    private var isReply = false         //是否是回复的评论
    private var isTop = 0               //是否置顶,0未置顶，1已置顶
    private var isMine = false          //是否是自己的评论
    private var isCancel = true         //是否可取消
    private var isAuthor = false        //是否是作者

    companion object {

        /**
         * Each action row passes one of these distinct codes to onConfirmClick, so the listener
         * can tell which row was tapped.
         */
        const val DELETE = 0x01 //删除
        const val JUBAO = 0x02 // 举报
        const val SIXINHUIFU = 0x03 //私信回复
        const val ZHIDING = 0x04 // 置顶
        const val FUZHI = 0x05 //复制

        /**
         * The flags travel as Bundle arguments so Android can restore them when it recreates the
         * fragment. isCancel defaults to true.
         */
        fun newInstance(
            isMine: Boolean,
            isAuthor: Boolean,
            isTop: Int,
            isReply: Boolean,
            isCancel: Boolean = true
        ): OperateDialogFragment {
            val fragment = OperateDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isTop", isTop)
            bundle.putBoolean("isReply", isReply)
            bundle.putBoolean("isMine", isMine)
            bundle.putBoolean("isAuthor", isAuthor)
            bundle.putBoolean("isCancel", isCancel)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This does nothing until the view exists, and it builds the root layout at most once,
        // while isInitRoot() is still false.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field keeps its default: not a reply, not pinned, not mine, not
        // the author, and cancelable.
        var bundle = getArguments()
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            isMine = bundle.getBoolean("isMine")
            isAuthor = bundle.getBoolean("isAuthor")
            isTop = bundle.getInt("isTop")
            isReply = bundle.getBoolean("isReply")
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
        return getMView()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_operate
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // Delete is shown for the comment's own writer or for the author. For example,
        // isMine=false with isAuthor=true still shows it.
        mView.findViewById<TextViewApp>(R.id.delete_text)
            .setVisibility(if (isMine || isAuthor) View.VISIBLE else View.GONE)
        mView.findViewById<TextViewApp>(R.id.zhiding_text).setVisibility(View.GONE)
        // Any non-zero isTop counts as pinned, so isTop=1 shows "取消置顶" (unpin) and 0 shows "置顶".
        mView.findViewById<TextViewApp>(R.id.zhiding_text)
            .setText(if (isTop != 0) "取消置顶" else "置顶")
        mView.findViewById<TextViewApp>(R.id.jubao_text).setVisibility(View.GONE)

        //设置是否可以取消
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(isCancel)
        }
        if (dialog != null) {
            // Returning true consumes the key. With isCancel=false, a back press yields true and
            // the dialog stays open. With isCancel=true, the listener returns false and default
            // handling applies.
            dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        }
        // An empty listener makes the content area clickable, so taps on it are consumed there.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }

        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            // Rapid repeat taps are dropped, so the action is not sent twice before the dialog
            // closes.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // If no listener is set, the safe call skips the callback, and the dialog still
            // closes.
            getMOnDismissListener()?.onConfirmClick(OperateDialogFragment.DELETE)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getMOnDismissListener()?.onConfirmClick(OperateDialogFragment.JUBAO)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.sixinhuifu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getMOnDismissListener()?.onConfirmClick(OperateDialogFragment.SIXINHUIFU)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhiding_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getMOnDismissListener()?.onConfirmClick(OperateDialogFragment.ZHIDING)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.fuzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            getMOnDismissListener()?.onConfirmClick(OperateDialogFragment.FUZHI)
            dismiss()
        }
        // Cancel only closes the dialog and sends no action code.
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // measure(0,0) uses an UNSPECIFIED spec, so the root reports its natural content height,
        // which becomes the dialog height below.
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0,0);

        // The dialog sits at the bottom of the screen, spans the full width and opens with the
        // AnimToUp style.
        setDialogHeight(getMView().findViewById<FrameLayout>(R.id.root_layout).getMeasuredHeight(),Gravity.BOTTOM,LinearLayout.LayoutParams.MATCH_PARENT,R.style.AnimToUp,0,0,false)
    }
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }
}
