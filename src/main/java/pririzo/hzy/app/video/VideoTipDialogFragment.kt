/*
 * Shows a modal tip dialog with a title, a message, confirm and cancel buttons, and an optional
 * extra button labelled by paisheStr. newInstance packs every option into the arguments Bundle,
 * onCreate copies them into fields, and initView applies those fields to the views and wires the
 * buttons. Each button ignores fast repeat taps, reports to mOnDismissListener, then dismisses.
 * onStart sizes the window to the measured content, capped at four fifths of the screen height,
 * and centres it.
 */
package pririzo.hzy.app.video

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class VideoTipDialogFragment : VideoBaseDialogFragment() {
    /**
     * These defaults apply only when arguments are null, because newInstance always writes every
     * key with its own defaults.
     */
    private var content: CharSequence=""
    private var isCancel=true
    private var isHideCancel=false
    private var isPaishe=false
    private var confirmStr:String=""
    private var cancelString:String=""
    private var paisheStr:String=""
    private var title:String=""
    private var confirmColor=R.color.white
    private var cancelColor=R.color.black
    private var titleColor=R.color.main_color

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            confirmStr=arguments!!.getString("confirmStr")?:""
            title=arguments!!.getString("title")?:""
            cancelString=arguments!!.getString("cancelString")?:""
            paisheStr=arguments!!.getString("paisheStr")?:""
            // The colour fields hold colour resource ids, which initView resolves with getColor.
            titleColor=arguments!!.getInt("titleColor")
            confirmColor=arguments!!.getInt("confirmColor")
            cancelColor=arguments!!.getInt("cancelColor")
            content=arguments!!.getCharSequence("content")?:""
            isCancel=arguments!!.getBoolean("isCancel")
            isPaishe=arguments!!.getBoolean("isPaishe")
            isHideCancel=arguments!!.getBoolean("isHideCancel")
            // isShowAlpha is not kept in a field; it goes straight to the base class through
            // setClearAlpha.
            setClearAlpha(arguments!!.getBoolean("isShowAlpha"))

        }
    }
    //设置是否显示防根父Fragment不同步
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists, and builds the root at most once, when the page is
        // visible and the root is not built yet.
        if (!isInitView()) return
        if (isUserVisible()&&!isInitRoot()){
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

        // With isCancel false, neither an outside tap nor Back closes the dialog, so the user has
        // to press a button.
        dialog?.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog?.setOnKeyListener(android.content.DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isCancel) {
                    return@OnKeyListener true
                }

            }
            // Returning false leaves every other key, and Back when cancellable, to the dialog's
            // default handling.
            false
        })
        if (isHideCancel)
        {
            // GONE removes the divider along with the cancel button, so neither takes up space.
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility=View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility=View.GONE
        }

        if (isPaishe)
        {
            // The extra button is shown only on request, but its click listener below is set
            // either way.
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility=View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).text=paisheStr
        }

        // An empty title falls back to the fixed default 提示. The title is made visible whatever
        // the layout says.
        mView.findViewById<TextViewApp>(R.id.title_text).text=if (title.isEmpty())"提示" else title
        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(titleColor))
        mView.findViewById<TextViewApp>(R.id.title_text).visibility=View.VISIBLE
        // Caps the message width at screen width minus 100dp of insets (2×32 + 2×12 + 2×6). On a
        // 1080px screen at density 3 that is 96·2 + 36·2 + 18·2 = 300px, so the text wraps at
        // 780px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth=AppUtil.getDisplayW() - AppUtil.dp2px(32f)*2 - AppUtil.dp2px(12f)*2 - AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text).text=content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text=confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).text=cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The extra button uses the confirm callback and is told apart from confirm by the
            // argument 1.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // 高度取内容测量高度，最多为屏幕高度的4/5
        getMView().findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        // The multiplication happens before the division. A 2000px display gives a 1600px cap, so
        // content measuring 900px gets 900px and content measuring 2100px is cut to 1600px.
        setDialogHeight(Math.min(AppUtil.getDisplayH()*4/5, getMView().findViewById<FrameLayout>(R.id.root_layout).getMeasuredHeight()), Gravity.CENTER,-1, android.R.style.Animation_Dialog)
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

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_dialog_tip_video

    }


    companion object {

        /**
         * 用于生成fragment
         */
        fun newInstance(content: CharSequence, title:String="", titleColor:Int= R.color.gray_3,isShowAlpha:Boolean=true,isCancel:Boolean=true,confirmStr:String="确定",cancelString:String="取消",confirmColor:Int= R.color.main_color,cancelColor:Int=R.color.gray_9,isHideCancel:Boolean=false, isPaishe:Boolean=false, paisheStr:String="重新拍摄")
                : VideoTipDialogFragment {
            // Arguments survive fragment recreation. The keys here must match those read in
            // onCreate.
            val fragment = VideoTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content",content)
            bundle.putString("confirmStr",confirmStr)
            bundle.putString("title",title)
            bundle.putString("paisheStr",paisheStr)
            bundle.putString("cancelString",cancelString)
            bundle.putInt("titleColor", titleColor)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel",isCancel)
            bundle.putBoolean("isShowAlpha",isShowAlpha)
            bundle.putBoolean("isHideCancel",isHideCancel)
            bundle.putBoolean("isPaishe",isPaishe)
            fragment.arguments = bundle
            return fragment
        }

    }


}
