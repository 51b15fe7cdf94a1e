/*
 * A dialog that shows an avatar, a nickname and a message, with confirm and cancel buttons that
 * report to mOnDismissListener before closing. newInstance packs its inputs into the fragment
 * arguments, onCreate copies them into fields, and initView puts them on the views and wires the
 * clicks. onStart measures the content and caps the dialog at four fifths of the screen height,
 * giving the scroll view the remaining space when the content is taller. isCancel controls both
 * tap-outside and back-key dismissal.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import kotlin.math.min
import pririzo.hzy.app.R

class GuanzhuTuichuDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

    /**
     * These empty defaults are what the views show when no arguments were set.
     */
    private var content: CharSequence = ""
    private var isCancel=true
    private var headIcon: String = ""
    private var nickName: String = ""

    companion object {
        /**
         * Values go into the arguments Bundle rather than fields, so the framework restores them
         * when it recreates the fragment.
         */
        fun newInstance(headIcon: String?, nickName:String?, content: CharSequence="看了这么久，喜欢就点点关注吧！",isCancel:Boolean= true): GuanzhuTuichuDialogFragment {
            val fragment = GuanzhuTuichuDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("headIcon", headIcon)
            bundle.putString("nickName", nickName)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getString with a default also returns "" when newInstance stored a null headIcon or
            // nickName, so the non-null fields stay valid.
            content = bundle.getCharSequence("content", "")
            headIcon = bundle.getString("headIcon", "")
            nickName = bundle.getString("nickName", "")
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    /**
     * Root setup runs only after the view exists, and only when the fragment is visible and its
     * root is not yet initialized, so it does not run twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {  //视图初始化完成
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a dialog built with isCancel false cannot be
        // closed with back; returning false leaves the dialog's normal handling in place.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            false
        })
        // The width limit is the screen width minus twice dp2px(24f) and twice dp2px(6f); if those
        // give 72 and 18 px, a 1080 px screen allows 1080 - 144 - 36 = 900 px.
        mView.findViewById<TextViewApp>(R.id.name_text).maxWidth=AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth=AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text2).maxWidth=AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(6f)*2

        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(headIcon)
        mView.findViewById<TextViewApp>(R.id.name_text).text = nickName


        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Rapid repeated taps are ignored, so the listener is not fired twice before the
            // dialog closes.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        // The close icon dismisses without calling mOnDismissListener, unlike cancel_text.
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED gives the content's natural height, without any limit from
        // the window.
        mView
            .findViewById<LinearLayout>(R.id.root_layout)
            .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // For example, on a 2000 px screen the limit is 1600 px; content measuring 1800 px gets
        // weight 1 on the scroll view, so the scroll view shrinks to fit inside the 1600 px
        // dialog.
        if (height > AppUtil.getDisplayH() * 4 / 5) {
            val params = mView
                .findViewById<NestedScrollView>(R.id.nest_scroll_view)
                .layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = params
        }
        // The dialog is never taller than four fifths of the screen height, but it is shorter when
        // the content needs less space.
        setDialogHeight(min(AppUtil.getDisplayH() * 4 / 5, height),
            Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_tip_guanzhu_tuichu

}
