/*
 * Shows an editable text field with a live character count and passes the confirmed, non-empty
 * text to mOnDismissListener. newInstance puts content, entryType and isCancel into the arguments
 * Bundle, onCreate reads them back into fields, and onCreateView then runs initRootLayout, which
 * is expected to reach initView, where those fields set cancel behaviour and prefill the field. A
 * number row with minus, plus and a tap-to-type dialog keeps an integer in num_text and calls
 * calcPrice after each tap. onStart sizes the dialog to the measured height of root_layout.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.custom_fragment_dialog_gonggao_input.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment
import pririzo.hzy.app.common.ViewPagerListActivity

/**
 * 公告输入弹窗
 */
class GonggaoDialogFragment: BaseDialogFragment() {

    private var content = ""
    /**
     * When false, both an outside touch and the back key are blocked from closing the dialog.
     */
    private var isCancel = true
    private var entryType = 0

    companion object {
        /**
         * Values go through the arguments Bundle so they are restored if the system recreates the
         * fragment; onCreate must read them with the same keys.
         */
        fun newInstance(content:String, entryType:Int = 0,isCancel: Boolean = true):GonggaoDialogFragment{
            val args = Bundle()
            val fragment = GonggaoDialogFragment()
            args.putString("content",content)
            args.putInt("entryType",entryType)
            args.putBoolean("isCancel",isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field defaults above stay in place.
        if(arguments != null){
            content = arguments?.getString("content")?:""
            isCancel = arguments?.getBoolean("isCancel")?:true
            entryType = arguments?.getInt("entryType")?:0
        }


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class reports the view as initialized, and builds the root
        // only once, guarded by isInitRoot.
        if(!isInitView){
            return
        }
        if(isVisibleToUser){
            if(!isInitRoot){
                initRootLayout()
                initData()
            }
        }
    }


    fun calcPrice(num:Int){
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {


        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel}

        mView.content_num_tip_text.text = "0/500"
        // Screen width minus two 24dp and two 16dp margins; for example, a 1080px screen at
        // density 3 gives 1080 - 144 - 96 = 840px.
        mView.content_edit.maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(16f)*2
        val maxLength = 500
        mView.content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Only the counter is updated here; the text itself is not cut. For example, 37
            // characters show as "37/500".
            override fun afterTextChanged(p0: Editable?) {
                if(mView.content_edit.text.isNullOrEmpty()){
                    mView.content_num_tip_text.text = "0/"+maxLength
                }else{
                    mView.content_num_tip_text.text = mView.content_edit!!.text.length.toString()+"/"+maxLength
                }

            }

        })

        // The text is set after the watcher is attached, so the counter already reflects prefilled
        // content.
        mView.content_edit.setText(content)
        // Moving the cursor to the end is posted until after layout, and any exception is printed
        // instead of propagating.
        mView.content_edit.post{
            try {
                mView.content_edit.setSelection(content.length)
            }catch (e :Exception){
                e.printStackTrace()
            }
        }
        mView.shuliang_tip_layout.visibility = View.GONE
        mView.yue_tip_text.text = AppUtil.formatPrice(getBanlance(mContext))
        mView.chongzhi_text.setOnClickListener {
            // isFastClick drops rapid repeated taps so the activity is not opened twice.
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext,17,"余额")
            dismiss()
        }

        mView.close_img.setOnClickListener {

            dismiss()
        }
        mView.num_text.text = "50"

        mView.num_text.setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // The entry dialog is prefilled with the current count, and its result comes back
            // through onConfirmClick.
            val fragment = InputContentDialogFragment.newInstance("","输入数量",mView.num_text.text.toString(),6, true,false,false, true, 1.0)
            fragment.clearAlpha = false
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(content: String) {
                    // An empty confirmation resets the count to 1 before it is parsed.
                    if(content.isNullOrEmpty()){
                        mView.num_text.text = "1"
                    }else{
                        mView.num_text.text = content
                    }
                    val num = mView.num_text.text.toString().toInt()
                    calcPrice(num)
                }

            }
            fragment.show(childFragmentManager,InputContentDialogFragment::class.java.name)
        }

        mView.jian_img.setOnClickListener {
            var num = mView.num_text.text.toString().toInt()
            // The count never goes below 1, so a tap at 1 leaves it at 1 but still calls
            // calcPrice.
            if(num > 1){
                num--
                mView.num_text.text = num.toString()
            }
            calcPrice(num)
        }
        mView.jia_img.setOnClickListener {
            var num = mView.num_text.text.toString().toInt()

            // There is no upper bound on the count here.
            num++
            mView.num_text.text = num.toString()
            calcPrice(num)

        }

        mView.cancel_text.setOnClickListener {
            dismiss()
        }

        mView.confirm_text.setOnClickListener {

            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            val inputContent = mView.content_edit.text.toString()
            // The MinganciUtil.isContainMinganci check runs before the empty check. A match shows
            // a toast and keeps the dialog open without calling the listener.
            if(MinganciUtil.isContainMinganci(mContext,inputContent)){
                showToast(mContext as Activity,"含违禁内容请重新输入")
                return@setOnClickListener
            }
            if(inputContent.isNullOrEmpty()){
                showToast(mContext as Activity,"请输入需要公告的内容")
                return@setOnClickListener
            }
            // The listener receives the raw text before the dialog closes.
            mOnDismissListener?.onConfirmClick(inputContent)
            dismiss()
        }

    }




    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // UNSPECIFIED measurement gives the content's natural height, which is passed to
        // setDialogHeight together with center gravity and the platform dialog animation.
        mView.root_layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.root_layout.measuredHeight, Gravity.CENTER,-1,android.R.style.Animation_Dialog)

    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot){
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_gonggao_input
    }

}
