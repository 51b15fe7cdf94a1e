/*
 * Shows a centered modal tip dialog whose title, message, image, footer text and confirm label are
 * all picked by one integer entry type that indexes five parallel arrays. newInstance packs the
 * type, the cancel flag and the ban details into arguments, which onCreate reads back before
 * initView fills the views. A non-null person info is posted as a sticky event, and eventInfo
 * stores it. For type 3 with a non-empty ban end time, the message and footer are built from that
 * time and the optional cause. onStart clears sticky events and sizes the dialog to its measured
 * content.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class LocationTipDialogFragment : BaseDialogFragment() {

    /**
     * Indexes every text and image array, so only 0..4 work; any other value throws
     * ArrayIndexOutOfBoundsException in initView.
     */
    private var entryType = 0
    private var info: PersonInfoBean? = null
    /**
     * Decides whether an outside touch, the back key and the close icon can each dismiss the
     * dialog.
     */
    private var isCancel = true
    private var bannedEndTime: String = ""
    private var bannedCause: String = ""

    private var isFirstVisible = true

    /**
     * These five arrays run in parallel, and the index is the ENTRY_TYPE constant, so adding a
     * type means extending every array.
     */
    private val titles = arrayOf("头像上传失败", "开启位置信息", "开启消息提醒", "账号冻结提醒", "认证失败")
    private val contents = arrayOf(
        "请上传至少一张面部清晰的照片",
        "没有打开定位，系统无法搜索附近的用户",
        "没有打开消息通知，不能及时进行消息提醒",
        "当前账号已被用户举报多次，系统将冻结该账号3天时间",
        "头像认证失败，无法取得用户资格"
    )
    private val contentImgs =
        arrayOf(R.drawable.default_placeholder, R.drawable.tishi_weizhi, R.drawable.tishi_tixing, R.drawable.tishi_zhanghao, R.drawable.tishi_renzheng)
    private val contentBots = arrayOf(
        "请按照上方照片要求进行上传",
        "请在系统设置中允许应用使用位置信息",
        "请在系统设置中打开该应用通知权限",
        "账号已被冻结，3天后自动解除",
        "请重新上传头像进行认证"
    )
    private val confirms = arrayOf("重新上传", "去设置", "去设置", "知道了", "去认证")

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_location
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay in place: type 0, cancelable, and empty ban fields.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            bannedEndTime = it.getString("bannedEndTime") ?: ""
            bannedCause = it.getString("bannedCause") ?: ""
        }
    }

    /**
     * As a sticky main-thread subscriber, this can receive the last PersonTipInfoEvent even when
     * it was posted before this instance subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PersonTipInfoEvent) {
        info = event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)//点击空白处时，隐藏掉dialog
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = titles[entryType]

        // For example, with type 3, end time T and no cause, the text is the fixed report prefix
        // plus T; with cause C it becomes C followed by T. An empty T falls back to contents[3].
        if (entryType == 3 && bannedEndTime.isNotEmpty()) {
            if (bannedCause.isEmpty()) mView.findViewById<TextViewApp>(R.id.content_tip_text).text =
                "当前账号已被用户举报多次，系统将冻结该账号至$bannedEndTime"
            else mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "${bannedCause}，系统将冻结该账号至$bannedEndTime"
        } else mView.findViewById<TextViewApp>(R.id.content_tip_text).text = contents[entryType]
        mView.findViewById<ImageView>(R.id.content_tip_img).setImageResource(contentImgs[entryType])
        // Uses the same condition as the message above, so the footer names the real end time
        // instead of the fixed three-day text.
        if (entryType == 3 && bannedEndTime.isNotEmpty()) mView.findViewById<TextViewApp>(
            R.id.content_tip_text_bot
        ).text = "账号已被冻结，${bannedEndTime}自动解除"
        else mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).text = contentBots[entryType]
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirms[entryType]

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        mView.findViewById<ImageView>(R.id.close_img).visibility = if (isCancel) View.VISIBLE else View.INVISIBLE
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Repeated fast taps are ignored, so dismiss is not called twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The listener is notified before dismissing and may be null.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()//清除粘性事件

        // 自适应高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private fun initData() {

    }


    class PersonTipInfoEvent {
        var info: PersonInfoBean? = null
    }

    companion object {
        const val ENTRY_TYPE_PHOTO = 0// 头像上传

        /**
         * 定位
         */
        const val ENTRY_TYPE_LOCATION = 1

        /**
         * 消息通知
         */
        const val ENTRY_TYPE_NOTIFY = 2

        /**
         * 账号被冻结
         */
        const val ENTRY_TYPE_ZHANGHAO_DONGJIE = 3

        /**
         * 认证失败
         */
        const val ENTRY_TYPE_RENZHENGSHIBAI = 4
        /**
         * Null ban strings are stored as empty strings, so onCreate and initView only have to
         * check for emptiness.
         */
        fun newInstance(
            entryType: Int,
            info: PersonInfoBean? = null,
            isCancel: Boolean = true,
            bannedEndTime: String? = "",
            bannedCause: String? = ""
        ): LocationTipDialogFragment {
            // Posted as sticky before the fragment exists, so a later subscriber can still get it;
            // nothing is posted when info is null.
            info?.let {
                val event = PersonTipInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)//发送粘性事件
            }
            val fragment = LocationTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("bannedEndTime", bannedEndTime ?: "")
            bundle.putString("bannedCause", bannedCause ?: "")
            fragment.arguments = bundle
            return fragment
        }
    }
}
