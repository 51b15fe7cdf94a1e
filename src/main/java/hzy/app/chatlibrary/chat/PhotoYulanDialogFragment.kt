/*
 * Shows a floating preview of one image, loaded from a URL with rounded corners, at
 * caller-supplied coordinates. newInstance packs url, x, y and isCancel into the arguments, and
 * onCreate reads them back. initView, run from onCreateView through initRootLayout, applies the
 * cancel rules and loads the image. onStart sizes the dialog from the measured root and positions
 * it with x and y.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRoundGif

class PhotoYulanDialogFragment : BaseDialogFragment() {

    override fun getEmptyLayout(): View? {

        // Reads from mView, so this only works once the view has been created.
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var x: Int = 0
    private var y: Int = 0
    /**
     * When false, neither the back key nor a touch outside closes the preview.
     */
    private var isCancel: Boolean = true
    private var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {

            isCancel = arguments!!.getBoolean("isCancel")
            // getString can return null, so the elvis fallback keeps url non-null for the image
            // load.
            url = arguments!!.getString("url") ?: ""
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }

    }

    companion object {


        fun newInstance(x: Int, y: Int, url: String, isCancel: Boolean = true):PhotoYulanDialogFragment {
            val fragment = PhotoYulanDialogFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_photo_yulan
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        // Builds the root lazily the first time the fragment becomes visible after the base has
        // set isInitView.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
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

        return mView
    }

    override fun initView(mView: View) {

        setClearAlpha(false)
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Consumes the back key only when isCancel is false; every other case returns false and
        // keeps default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            //监听返回键
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else false
        }

        // The 8 dp corner radius is converted to pixels before url is loaded into the preview
        // image.
        mView.findViewById<ImageView>(R.id.photo_yulan_tip).setImageURLRoundGif(url, AppUtil.dp2px(8.0f))
    }


    /**
     * 该Fragment加载完后
     */
    override fun onStart() {
        super.onStart()

        // Measured with UNSPECIFIED specs so the natural content height sizes the dialog; 132 dp,
        // the animation, x, y and the trailing false are passed to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.START or Gravity.TOP,
            StringUtil.dp2px(132.0f),
            android.R.style.Animation_Dialog,
            x, y,false
        )
    }


    private fun initData() {
    }


    /**
     * 该Fragment重新打开后
     */
    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    /**
     * 加载重试
     */
    override fun retry() {
        super.retry()
    }


}
