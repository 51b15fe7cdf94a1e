/*
 * Shows a dialog with an image loaded from url, a content line and a close icon. newInstance packs
 * every option into a Bundle, and onCreate copies the options back into fields. onCreateView sets
 * up the root and views at once, without waiting for visibility. initView applies the
 * outside-touch and back-key rules and fills the image and text. onStart then measures the content
 * and sizes the dialog to that height.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * 星座合成提示弹框
 */
class XingzuoHechengTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Only url and content are required and every other option has a default. The keys must
         * match the ones read in onCreate.
         */
        fun newInstance(
            url : String,
            content : CharSequence,
            title : String = "提示",
            isShowAlpha: Boolean = true,
            isCancel : Boolean = true,
            confirmStr: String = "我知道了",
            cancelString: String = "取消",
            isHideCancel : Boolean = false,
            gravity : Int = Gravity.CENTER_VERTICAL,
            contentTextSize:Float = 14f
        ): XingzuoHechengTipDialogFragment {
            val fragment = XingzuoHechengTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("url", url)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("cancelString", cancelString)
            bundle.putFloat("contentTextSize", contentTextSize)
            bundle.putInt("gravity", gravity)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults apply only when arguments is null, because otherwise onCreate overwrites each
     * field.
     */
    private var gravity : Int = 0 //gravity修饰
    private var isHideCancel = false //是否隐藏取消按钮
    private var content: CharSequence = ""
    private var isCancel = true //是否点击外部消失, 以及按返回键是否能消失
    private var confirmStr = ""
    private var cancelString = ""
    private var title : String = ""
    private var url : String = ""
    private var contentTextSize = 14f //默认字号

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) //替换成公共的layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_hecheng_tip_xingzuo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing string key falls back to an empty string so the fields stay non-null. A
        // missing contentTextSize reads as 0f, since getFloat defaults to 0f.
        arguments?.apply {
            confirmStr = getString("confirmStr") ?: ""
            title = getString("title") ?: ""
            url = getString("url") ?: ""
            cancelString = getString("cancelString") ?: ""
            gravity = getInt("gravity")
            content = getCharSequence("content") ?: ""
            isCancel = getBoolean("isCancel")
            isHideCancel = getBoolean("isHideCancel")
            // The stored isShowAlpha value is passed straight to the base class and is not kept in
            // a field.
            setClearAlpha(getBoolean("isShowAlpha"))//是否添加透明度 --父类BaseDialog的方法
            contentTextSize = getFloat("contentTextSize")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()){
            return
        }
        // Unlike XindongTabFragment, this path also runs initData right after the root is
        // initialized.
        if(isUserVisible() && !isInitRoot()){
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is initialized on every view creation, with no visibility check.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        //初始化点击弹框外部是否能取消
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false, back returns true and the dialog
        // stays open; with isCancel true it returns false and back dismisses as usual. Other keys
        // always return false.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {//不可取消时拦截返回键
                return@setOnKeyListener !isCancel
            } else {
                false
            }
        }

        //initListener
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) { //避免重复点击
                return@setOnClickListener
            }
            dismiss()
        }

        val imageView : ImageView = mView.findViewById(R.id.gift_url_img)
        setImageURL(imageView, url, 0)
        // content is set as given, so a styled CharSequence such as a SpannableString keeps its
        // spans.
        mView.findViewById<TextViewApp>(R.id.gift_name_text).text = content
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        //动态计算弹框高度
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)
        val heightPixels: Int = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // The measured height is applied to the dialog, which is centred both ways and uses the
        // platform dialog animation.
        setDialogHeight(heightPixels, (Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL), -1, android.R.style.Animation_Dialog)
    }


    override fun onResume() {
        super.onResume()
        // Nothing follows the guard, so resuming has no extra effect either way.
        if(!isInitRoot()){
            return
        }

    }

    /**
     * This only delegates to the base retry.
     */
    override fun retry() {
        super.retry()
    }
}
