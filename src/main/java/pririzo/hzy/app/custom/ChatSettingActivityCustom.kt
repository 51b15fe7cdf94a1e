/*
 * Shows a settings screen for a chat with one user, whose id arrives as the conversationId extra
 * that newInstance puts on the Intent. onCreate stores that id before the base class starts, then
 * initView wires the click handlers and loads the user's profile through requestData. On a
 * successful load, initViewData fills the avatar, nickname and signature and sets the toggle
 * images. The blacklist row calls laheiPerson after a confirm dialog, or calls jiechuLahei
 * directly when it is already selected. The profile is loaded again on retry and on every resume
 * after the first.
 */
package pririzo.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.custom_chat_activity_chat_setting.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.JubaoActivity
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.requestCareUser

//聊天-设置
 class ChatSettingActivityCustom : AppBaseActivity() {
    companion object{
        fun newInstance(mContext: Context,conversationId:String) {
            mContext.startActivity(Intent(mContext,ChatSettingActivityCustom::class.java)
                .putExtra("conversationId",conversationId))
        }
    }

    /**
     * Holds the other user's id as text: the profile, report and user-info calls parse it with
     * toInt, while the blacklist requests send the string as toUserId.
     */
    private var conversationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the field is filled before any base-class setup runs;
        // a missing extra falls back to "0".
        conversationId = intent.getStringExtra("conversationId") ?: "0"

        super.onCreate(savedInstanceState)
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int = R.layout.custom_chat_activity_chat_setting

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header,
            true)
        layout_header.setTitle("更多")

        // The top row is hidden, and its image only flips its own selected state on tap, with no
        // request sent.
        zhiding_tip_layout.visibility = View.GONE
        zhiding_tip_img.setOnClickListener {
            zhiding_tip_img.isSelected = !zhiding_tip_img.isSelected
        }
        jubao.setOnClickListener {
            if (AppUtil.isFastClick()) { //禁止快速点击
                return@setOnClickListener
            }
            JubaoActivity.newInstance(mContext, conversationId.toInt(), 0)
        }
        lahei_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) { //禁止快速点击
                return@setOnClickListener
            }
            // A selected image means the user is already listed, so a tap removes them with no
            // prompt; otherwise requestLahei runs only from the dialog's onConfirmClick.
            if (lahei_tip_img.isSelected) {
                requestJiechuLahei()
            } else{
                val fragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？")
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestLahei()
                        }

                    })
                fragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
            }
        }
        qingkong_jilu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) { //禁止快速点击
                return@setOnClickListener
            }
            val fragment = AppTipDialogFragment.newInstance("确定清空聊天记录吗？")
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {

                    }
                })
            fragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)
        }
        user_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) { //禁止快速点击
                return@setOnClickListener
            }
            // Opens the profile screen for the same parsed id used by the other requests.
            UserInfoActivity.newInstance(mContext,conversationId.toInt())
        }
        delete_conversation.setOnClickListener {
        }

        // Runs after every listener is attached, so the first load fills views that are already
        // wired.
        initData()
    }

    //拉黑
    fun requestLahei() {
        // Both blacklist requests build the same body, carrying the id as its string form.
        val param = BaseRequestBody.ChatRoomInfo().apply {
            toUserId=conversationId
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.laheiPerson(param), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // The image changes only inside next, so a failed request leaves the toggle as
                    // it was.
                    lahei_tip_img.isSelected = true
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
                }
            })
    }
    //解除拉黑
    private fun requestJiechuLahei() {
        val param = BaseRequestBody.ChatRoomInfo().apply {
            toUserId=conversationId
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.jiechuLahei(param), mContext, this,
            object : HttpObserver<JPushBean>(mContext) {
                override fun next(t: BaseResponse<JPushBean>) {
                    // Mirrors requestLahei: a successful removal clears the selected state.
                    lahei_tip_img.isSelected = false
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
                }
            })
    }

    private fun initData() {
        // The first load shows the loading state; later reloads from onResume refresh silently.
        showEmptyLoading()
        requestData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // The first onResume after creation is skipped because initData has already requested. For
        // example, create runs requestData, the first onResume only sets the flag to false, and
        // returning from JubaoActivity or UserInfoActivity triggers a fresh requestData.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }



    override fun retry() {
        // Shows loading again before repeating the same request that initData makes.
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(conversationId.toInt()), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null)
                    // A response with null data leaves every view untouched.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@ChatSettingActivityCustom, errorInfo, null)
                }
            })
    }

    private fun initViewData(data: PersonInfoBean) {
        // Any nonzero flag counts as on; for example isTop 1 selects the image and 0 clears it.
        zhiding_tip_img.isSelected = data.isTop!=0 //是否置顶
        lahei_tip_img.isSelected = data.subjoinParameter.isShield != 0 //是否加入黑名单

        //头像
        header_icon_layout.setImageURLRound(data.headIcon, AppUtil.dp2px(8F),
            true, 0, 0, R.drawable.morentouxiang)
        name_text.text = data.nickname //昵称
        // A coloured nickname is applied through setNichengYanse with gray_3 passed along; without
        // one the text falls back to plain gray_3.
        if(data.useInColorNickName != null) { //彩色昵称
            AppUtil.setNichengYanse(
                mContext,
                data.useInColorNickName.colorValue,
                name_text,
                R.color.gray_3)
        } else {
            name_text.setTextColor(resources.getColor(R.color.gray_3))
        }
        //个性签名
        sign_text.visibility = (if (data.personalSignature.isNullOrEmpty()) View.GONE else View.VISIBLE)
        sign_text.text = data.personalSignature

        guanzhu_tip_img.isSelected = data.subjoinParameter.isCare != 0
        // Each load replaces this listener so it captures the latest data object; after
        // requestCareUser is called, the image is set again from data.subjoinParameter.isCare.
        guanzhu_tip_img.setOnClickListener { v->
            requestCareUser(mContext, mContext, data.subjoinParameter, 0, conversationId.toInt(),
                guanzhu_tip_img, "")
            guanzhu_tip_img.isSelected = data.subjoinParameter.isCare != 0
        }
    }
}
