/*
 * Shows a bottom-anchored dialog that hosts a ShenqingShangmaiListFragment child under a search
 * box and an action button. newInstance packs the arguments into a Bundle, and onCreate reads them
 * back into fields before any view setup runs. initView wires three things: the dismiss rules
 * driven by isCancel, the action button driven by isHost and isPmIng, and the search inputs, which
 * pass their text to the child through insertHistory. The action button either asks for
 * confirmation and then calls requestQuxiaoPaimai, or notifies mOnDismissListener and closes. A
 * caller can later call setTotalText to update the title with a count.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/**
 * 搜索 列表
 * @property objectId Int
 * @property isHost Int 1是主播 0是观众
 * @property isPmIng Int
 * @property mFragment ShenqingShangmaiListFragment?
 * @property isCancel Boolean 是否可以取消 true是可以取消 false是不可以取消
 */
class SearchListDialogFragment : BaseDialogFragment() {
    /**
     * Used twice: the child list fragment gets it as its id, and requestQuxiaoPaimai sends it as
     * the chat room id.
     */
    private var objectId: Int = 0
    /**
     * Only the value 0 shows the action button; any other value hides it.
     */
    private var isHost: Int = 0
    /**
     * Any nonzero value switches the action button into its cancel mode.
     */
    private var isPmIng: Int = 0
    /**
     * Assigned in initView; until then insertHistory does nothing.
     */
    private var mFragment: ShenqingShangmaiListFragment? = null

    //是否可以取消 true是可以取消 false是不可以取消
    private var isCancel: Boolean = true
    companion object {
        /**
         * Values go into the arguments Bundle rather than fields, so they come back in onCreate if
         * the fragment is recreated.
         */
        fun newInstance(objectId: Int, isHost: Int, isPmIng: Int, isCancel: Boolean = true) : SearchListDialogFragment{
            val fragment = SearchListDialogFragment()
            val b = Bundle()
            b.putInt("objectId",objectId)
            b.putInt("isHost",isHost)
            b.putInt("isPmIng",isPmIng)
            b.putBoolean("isCancel",isCancel)
            fragment.arguments = b
            return fragment
        }
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        // Without arguments, the fields keep their defaults: 0 for the ints and true for isCancel.
        if(b != null){
            isCancel = b.getBoolean("isCancel")
            objectId = b.getInt("objectId")
            isHost = b.getInt("isHost")
            isPmIng = b.getInt("isPmIng")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Ignores visibility changes until the base class reports that views are ready, then
        // builds the root once if it is visible and not yet built.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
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
        // Both the host activity window and the dialog window are set so the keyboard neither
        // resizes nor pans them while the search box has focus.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(rootView: View) {
        LogUtil.show("========initview","height")
        // When isCancel is false, touching outside does nothing and the back key is consumed
        // because the listener returns true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else{
                false
            }
        }
        // Dismisses on finger-down when cancelling is allowed; returning false leaves the touch
        // unconsumed.
        rootView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN && isCancel){
                dismiss()
            }
            false
        }


        // The height is a quarter of the display height, for example 600 px on a 2400 px display,
        // but the next statement hides the view.
        rootView.findViewById<View>(R.id.view_temp_comment_list).viewSetLayoutParamsWh(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.getDisplayH() / 4
        )
        rootView.findViewById<View>(R.id.view_temp_comment_list).visibility =  View.GONE
        // Both close icons only dismiss, and AppUtil.isFastClick drops repeated taps.
        rootView.findViewById<ImageView>(R.id.close_img_bot).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        // The top header is hidden and the bottom header variant is shown instead.
        rootView.findViewById<LinearLayout>(R.id.header_layout).visibility = View.GONE
        rootView.findViewById<FrameLayout>(R.id.header_layout_bot).visibility = View.VISIBLE
        rootView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        //主播不显示按钮
        rootView.findViewById<TextViewApp>(R.id.confirm_text_paimai).visibility = if(isHost == 0) View.VISIBLE else View.GONE
        // With isPmIng 1, the button gets gray text, a stroked background and the label "取消排麦";
        // with 0, it gets the main tip color, the main selector and "立即排麦".
        rootView.findViewById<TextViewApp>(R.id.confirm_text_paimai).setTextColor(rootView.resources.getColor(if(isPmIng != 0) R.color.gray_3 else R.color.main_tip_text_color))
        rootView.findViewById<TextViewApp>(R.id.confirm_text_paimai).setBackgroundResource(if(isPmIng != 0) R.drawable.stroke_grayed_conner_big else R.drawable.maincolor_big_bg_selector)
        rootView.findViewById<TextViewApp>(R.id.confirm_text_paimai).text = if(isPmIng != 0) "取消排麦" else "立即排麦"
        rootView.findViewById<TextViewApp>(R.id.confirm_text_paimai).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // In cancel mode, the button opens a confirmation dialog instead of acting at once.
            if(isPmIng != 0){
                val dialog = AppTipDialogFragment.newInstance("取消排麦将会移除您当前的排队位置，若需再次排麦，请重新申请",
                    "取消排麦", R.color.gray_3, true, true,
                    "取消排麦", "再想想")
                // Only the confirm callback is overridden, so closing the tip any other way sends
                // no request.
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        requestQuxiaoPaimai()
                    }
                })
                dialog.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
            }else{
                // The listener is notified before dismiss, so the parent reacts while this dialog
                // still exists.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        }


        mFragment = ShenqingShangmaiListFragment.newInstance(objectId,isHost)
        // Replaces any child already in fragment_layout; commitAllowingStateLoss lets the commit
        // run even after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout,mFragment!!).commitAllowingStateLoss()


        // Removes emoji and caps the keyword at 50 characters.
        rootView.findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(50)
        )

        // The search button, the search text and the IME search action all run the same steps:
        // hide the keyboard, then search with the current text.
        rootView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        rootView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
            insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())

        }
        // Returning false lets the EditText keep its normal touch handling after setRect inspects
        // the event.
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(View.OnTouchListener { v, event ->
            mContext.setRect(rootView.findViewById<EditTextApp>(R.id.search_edit), event)
            false
        })
        rootView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            // Reapplies the delete drawable after every edit, and when the box is cleared it runs
            // a search with an empty keyword.
            override fun afterTextChanged(s: Editable?) {
                mContext.setDrawable(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
                if (s == null || s.isEmpty()) {
                    insertHistory("")

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Returns false even for the search action, so the IME's default handling still runs.
        rootView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                EditTextUtil.hideSoft(mContext as Context, rootView.findViewById<EditTextApp>(R.id.search_edit))
                insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())

            }
            false
        }


    }
    /**
     * Does nothing before the root layout exists, so calls made too early are dropped.
     */
    fun setTotalText(total:Int){
        if (!isInitRoot()) {
            return
        }
        // For a total of 12, this passes "12" and "(12人)" to AppUtil.putStrSearch together with
        // main_color.
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = AppUtil.putStrSearch(
            mContext as Context,
            total.toString(), "(" + total + "人)", R.color.main_color
        )
        mView.findViewById<TextViewApp>(R.id.title_tip_text2).text = "麦序"
    }

    /**
     * Shows loading and sends the chat room id as a string. On success, it shows the server
     * message and closes. On error, it shows the error text and leaves the dialog open.
     */
    fun requestQuxiaoPaimai() {
        showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = objectId.toString()
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().cancelShangmai(info), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // If the fragment has detached, the callback returns before touching views, so
                    // the loading state is left as it is.
                    if (activity == null || !isAdded) {
                        return
                    }
                    this@SearchListDialogFragment.showDialogLoading(false)
                    mContext.showToastCenterText(t.msg)
                    dismiss()
                }

                override fun error(errorInfo: String?) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    this@SearchListDialogFragment.showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()

    }
    private fun initData() {



    }


    /**
     * Sets the keyword on the child list and asks it for data with true; this does nothing while
     * mFragment is null.
     */
    private fun insertHistory(keyword: String) {
        mFragment?.setKeyWord(keyword)
        mFragment?.requestSearchData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_search_list
    }


    /**
     * Sizes the window to 480 dp high, full width and pinned to the bottom, with the AnimToUp
     * animation, each time the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        setDialogHeight(
            AppUtil.dp2px(480F),
            Gravity.BOTTOM,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0, 0, false
        )
    }


}
