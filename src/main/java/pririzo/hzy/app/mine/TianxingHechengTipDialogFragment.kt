/*
 * Shows a centered gift tip dialog: an image view given the placeholder drawable, the content as
 * the gift name, and two tip lines hidden. Options pass through the same steps as the rules tip:
 * newInstance fills a Bundle, onCreate copies it into fields, onCreateView builds the layout, and
 * initView binds the views. isCancel decides whether touching outside or pressing back closes it,
 * and the close image dismisses it. onStart fits the window to the measured height of root_layout.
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

class TianxingHechengTipDialogFragment : BaseDialogFragment() {

    private var confirmStr: String = ""
    private var title: String = ""
    private var url: String = ""
    private var cancelString: String = ""
    private var gravity: Int = 0
    private var content: CharSequence = ""
    private var isCancel: Boolean = true
    private var isHideCancel: Boolean = false
    private var contentTextSize: Float = 14f//内容的默认字体大小

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout);
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Strings fall back to empty when missing, but absent booleans become false and an absent
        // float 0f, so only a Bundle from newInstance keeps the intended isCancel and text size.
        arguments?.let {
            confirmStr = it.getString("confirmStr") ?: ""
            title = it.getString("title") ?: ""
            url = it.getString("url") ?: ""
            cancelString = it.getString("cancelString") ?: ""
            gravity = it.getInt("gravity")
            content = it.getCharSequence("content") ?: ""
            isCancel = it.getBoolean("isCancel")
            isHideCancel = it.getBoolean("isHideCancel")
            // isShowAlpha is not stored; setClearAlpha receives it directly.
            setClearAlpha(it.getBoolean("isShowAlpha"))

            contentTextSize = it.getFloat("contentTextSize")
        }


    }

    /**
     * The root layout is built on becoming visible only after isInitView() is true and while
     * isInitRoot() is false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()

        }


    }

    /**
     * initRootLayout and initData run right after super regardless of visibility, and the base
     * class's mView is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false the listener returns true for the back key, consuming it so the
        // dialog cannot be closed that way; any other case returns false.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Taps reported by AppUtil.isFastClick are dropped before dismiss.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.findViewById<ImageView>(R.id.gift_url_img).let {

            setImageURL(it, R.drawable.default_placeholder, 0)


        }
        mView.findViewById<TextViewApp>(R.id.gift_name_text).let {

            // content is shown as given, with no title added and no highlighting.
            it.text = content


        }
        mView.findViewById<TextViewApp>(R.id.xuni_tip_text).let {

           // GONE rather than INVISIBLE removes these views from layout, so they add no height
           // when root_layout is measured.
           it.visibility = View.GONE


        }
        mView.findViewById<TextViewApp>(R.id.shiwu_tip_text).let {

            it.visibility = View.GONE


        }



    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0 for both specs means MeasureSpec.UNSPECIFIED, giving the unconstrained
        // height of the layout.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val mesasureheight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // setDialogHeight gets that measured height, centered gravity and the platform dialog
        // animation; the view exists by onStart.
        setDialogHeight(mesasureheight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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
        return R.layout.mine_fragment_dialog_hecheng_tip_tianxing
    }

    companion object {
        /**
         * url and content have no defaults and must be passed. Every value, defaults included, is
         * written to the arguments Bundle, so a recreated fragment reads them again in onCreate.
         */
        fun newInstance(url: String, content: CharSequence, title: String = "提示", isShowAlpha: Boolean = true, isCancel: Boolean = true, confirmStr: String = "我知道了", cancelString: String = "取消", isHideCancel: Boolean = false, gravity: Int = Gravity.CENTER_VERTICAL, contentTextSize: Float = 14f) =
                TianxingHechengTipDialogFragment().apply {
                    arguments = Bundle().apply {
                        putCharSequence("content", content)
                        putString("url", url)
                        putString("confirmStr", confirmStr)
                        putString("title", title)
                        putString("cancelString", cancelString)
                        putFloat("contentTextSize", contentTextSize)
                        putInt("gravity", gravity)
                        putBoolean("isCancel", isCancel)
                        putBoolean("isShowAlpha", isShowAlpha)
                        putBoolean("isHideCancel", isHideCancel)
                    }

                }
    }


}
