/*
 * Shows a result dialog for a redeemed item. It reads its settings from the arguments Bundle that
 * newInstance builds, then fills an image from url, a name from content and a validity line from
 * days. It also offers a close button and a link to the backpack list. The Bundle keys written in
 * newInstance must match those read in onCreate, because a mismatched key quietly yields the
 * default value. Views are wired in initView, and the dialog is sized in onStart from the measured
 * height of root_layout.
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
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 * 描述：
 *  兑换坐驾弹窗
 */
class DuihuanZuojiaTipDialogFragment : BaseDialogFragment(){

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_result_duihuan_zuojia
    }

    private var gravity= 0

    /***
     * 有效期，0：永久，其他：xx天
     */
    private var days=0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }
    private var content: CharSequence=""
    private var isCancel=true
    private var isHideCancel=false
    private var confirmStr=""
    private var cancelString=""
    private var title=""
    private var url=""
    private var contentTextSize=14f
    /**
     * Missing Int, Boolean and Float keys fall back to 0, false and 0f. A fragment built without
     * newInstance therefore gets isCancel=false, which blocks both outside-touch and Back
     * dismissal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            confirmStr = it.getString("confirmStr","")
            title = it.getString("title", "")
            url = it.getString("url", "")
            cancelString = it.getString("cancelString","")
            gravity = it.getInt("gravity")
            days=it.getInt("days")
            content=it.getCharSequence("content", "")
            isCancel = it.getBoolean("isCancel")
            isHideCancel = it.getBoolean("isHideCancel")
            // The argument stored under "isShowAlpha" is assigned to the inherited isClearAlpha
            // field.
            isClearAlpha=it.getBoolean("isShowAlpha")
            contentTextSize=it.getFloat("contentTextSize")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView){
            return
        }
        // Builds the layout only the first time the fragment becomes visible after its view
        // exists; isInitRoot keeps this from repeating.
        if (isUserVisible() && !isInitRoot){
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
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so Back is swallowed only when isCancel is false. Any
        // other key, or Back on a cancelable dialog, falls through to default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode== KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // Taps flagged by AppUtil.isFastClick are dropped before dismiss runs.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            dismiss()
        }
        val giftImg = mView.findViewById<ImageView>(R.id.gift_url_img)
        giftImg.setImageURL(url, 0)
        mView.findViewById<TextViewApp>(R.id.gift_name_text).text=content
        // Any days value of zero or below reads as permanent validity. For example, days=30 gives
        // "有效期30天", while days=0 or days=-1 gives "有效期永久".
        mView.findViewById<TextViewApp>(R.id.youxiaoqi_tip_text).text=if (days<=0) "有效期永久" else "有效期"+days+"天"
        mView.findViewById<TextViewApp>(R.id.chakan_beibao_text).setOnClickListener {
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // Opens the list screen titled "我的背包" first and then closes this dialog.
            ViewPagerListActivity.newInstance(mContext,13,"我的背包",0)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // measure(0,0) passes zero MeasureSpecs, which is UNSPECIFIED mode, so measuredHeight is
        // the layout's own wanted height rather than one limited by a parent. That height is then
        // passed to setDialogHeight with centered gravity and the platform dialog animation.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun initData(){
    }

    companion object {
        /**
         * @param title  标题
         * @param content  内容
         * @param confirmStr  确认文字
         * @param cancelString  取消文字
         * @param isCancel  是否能取消
         */
        fun newInstance(
            url: String,
            content: CharSequence,
            days:Int,
            title: String="提示",
            isShowAlpha:Boolean=true,
            isCancel:Boolean=true,
            confirmStr:String="我知道了",
            cancelString:String="取消",
            isHideCancel:Boolean=false,
            gravity:Int=Gravity.CENTER_VERTICAL,
            contentTextSize:Float=14f
        ): DuihuanZuojiaTipDialogFragment {
            // Only url, content and days are required; the rest take defaults, such as title "提示",
            // cancelable true and confirm text "我知道了".
            val fragment = DuihuanZuojiaTipDialogFragment()
            val args = Bundle()
            args.putCharSequence("content",content)
            args.putString("url",url)
            args.putString("confirmStr", confirmStr)
            args.putString("title", title)
            args.putString("cancelString", cancelString)
            args.putFloat("contentTextSize",contentTextSize)
            args.putInt("gravity", gravity)
            args.putInt("days",days)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isHideCancel",isHideCancel)
            fragment.arguments = args
            return fragment
        }
    }

}
