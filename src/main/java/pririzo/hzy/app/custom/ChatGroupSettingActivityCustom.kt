/*
 * Shows the settings page for a group chat's family (jiazu). It reads `conversationId` from the
 * launch intent and requests family info for it as an Int. The response fills the header image,
 * name, member count and greeting, and sets the pinned toggle. The first load runs from `initView`
 * behind the empty-state loader. Every later `onResume` reloads quietly. Tapping either family row
 * opens `JiazuInfoMineActivity` for the same id, and clearing the history first asks for
 * confirmation in a tip dialog.
 */
package pririzo.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.custom_chat_activity_chat_setting_group.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.mine.JiazuInfoMineActivity

class ChatGroupSettingActivityCustom : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_setting_group
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }


    companion object {
        /**
         * Puts the id in the extra key "conversationId", which is the same key `onCreate` reads
         * back.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatGroupSettingActivityCustom::class.java)
                    .putExtra("conversationId", conversationId))
        }
    }


    private var conversationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
       // Assigned before `super.onCreate`, so anything the base class runs during its `onCreate`
       // sees the id and not the empty default. A missing extra becomes "0", which keeps the later
       // `toInt()` calls fed with a numeric string.
       conversationId= intent.getStringExtra("conversationId")?:"0"
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(this.immersionBar(), mContext, layout_header, true)
        layout_header.setTitle("更多")
        // The pinned row is hidden, but its image still flips its selected state locally on tap.
        // Each `initViewData` call overwrites it with the server's `isTop` value.
        zhiding_tip_layout.visibility = View.GONE
        zhiding_tip_img.setOnClickListener {
            zhiding_tip_img.isSelected = !zhiding_tip_img.isSelected
        }

        qingkong_jilu_tip_layout.setOnClickListener {
            // `isFastClick` drops a tap that follows another too quickly, so a double tap cannot
            // stack two confirmation dialogs.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = AppTipDialogFragment.newInstance("确定清空聊天记录吗？")
            // The listener is attached before `show`, so the dialog already has it when the user
            // confirms.
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

                override fun onConfirmClick() {

                }
            }

            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        jiazu_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The conversation id doubles as the family id here and in `requestData`.
            JiazuInfoMineActivity.newInstance(mContext,conversationId.toInt())
        }
        jiazu_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            JiazuInfoMineActivity.newInstance(mContext,conversationId.toInt())
        }

        delete_conversation.setOnClickListener {

        }

        initData()
    }


    /**
     * 首次进入或者重新加载部分页面分数据
     */
    private fun initData() {
        // Covers the page with the loading state before the first request; `retry` repeats the
        // same pair after a failure.
        showEmptyLoading()
        requestData()
    }


    /**
     * Stays true only until the first `onResume` has run. The first resume follows `initView`,
     * which has already started a request, so skipping it avoids a duplicate load.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            // Later resumes, such as returning from `JiazuInfoMineActivity`, refetch without the
            // loading overlay, so edits made there show up here.
            requestData()
        }
        isFirstResume = false
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 加载家族信息
     */
    private fun requestData() {
        // Passing the activity as the owner lets the shared request helper tie the call to this
        // screen.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiazuInfo(conversationId.toInt()),
                mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The shared success handling runs before binding. A response whose data is null
                // leaves the current views untouched.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupSettingActivityCustom, null)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                // A failed request is handed to the shared error handling with this activity,
                // which owns the empty layout that `retry` reloads from.
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupSettingActivityCustom, errorInfo, null)
            }
        })
    }


    /**
     * 显示家族信息
     */
    private fun initViewData(info: DataInfoBean) {
        // Any non-zero `isTop` counts as pinned, so both 1 and 2 select the toggle.
        zhiding_tip_img.isSelected = info.isTop != 0
        jiazu_title_img.setImageURLRound(info.headIcon, AppUtil.dp2px(10f))
        title_tip_text_jiazu.text = info.familyName
        // For example, `peopleNum` 12 and `maxPeopleNum` 50 display as "12/50".
        renshu_text_jiazu.text = "${info.peopleNum}/${info.maxPeopleNum}"
        xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv,0,0,0)
        xingbie_tip_text_jiazu.text = "女生多"
        content_tip_text_jiazu.text =info.greetingText
    }


}
