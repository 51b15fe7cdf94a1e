/*
 * Screen that lets the user switch a mode flag on or off on the server, gated by a four-digit
 * password. The label of confirm_text is the only record of the current server state: requestData
 * sets it from isOpenTeenager, and the click handlers and requestUpdateData all read it back.
 * Turning the mode on takes two steps in the same layout: enter the password in code_view, then
 * repeat it in code_view_queren. Turning it off takes one entry. After a successful update,
 * requestData runs again, which clears both entries and rebuilds the idle screen for the new
 * state.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 青少年模式
 */
class QingshaonianMoshiActivity : AppBaseActivity() {
    /**
     * Mirrors the whole current content of code_view. Both of its listeners overwrite it on every
     * completion and every delete, and it is the value sent as passWord.
     */
    private var inputContent = ""
    /**
     * Mirrors code_view_queren. It is only compared against inputContent on the enable path and is
     * never sent.
     */
    private var inputContentQueren = ""
    /**
     * Exact number of digits both entries must have before the flow moves on; for example, "123"
     * is rejected with a toast.
     */
    private val inputLength = 4


    companion object {
        /**
         * Starts the screen with no extras, because the activity loads its own state in initData.
         */
        fun newInstance(mContext: Context) {
            var intent = Intent(mContext, QingshaonianMoshiActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    /**
     * Root layout used as the container for the empty and loading states shown by showEmptyLoading
     * and retry.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_qingshaonian_moshi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        //初始化沉浸式
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("青少年模式")

        // Each callback copies the view's full inputContent instead of tracking single keys, so
        // after a delete the field shrinks to match what is still on screen.
        findViewById<VerificationCodeView>(R.id.code_view)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                    inputContent = findViewById<VerificationCodeView>(R.id.code_view).inputContent
                }

                override fun deleteContent() {
                    LogUtil.show("delete========" + findViewById<VerificationCodeView>(R.id.code_view).inputContent.length)
                    inputContent = findViewById<VerificationCodeView>(R.id.code_view).inputContent
                }
            })

        findViewById<VerificationCodeView>(R.id.code_view_queren)
            .setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========" + findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent.length)
                    inputContentQueren = findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent
                }

                override fun deleteContent() {
                    LogUtil.show("delete========" + findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent.length)
                    inputContentQueren = findViewById<VerificationCodeView>(R.id.code_view_queren).inputContent
                }
            })
        findViewById<TextViewApp>(R.id.id_text).text = "ID：" + getYaoqingmaMine(mContext)
        // The password section stays hidden until confirm_text is tapped; requestData hides it
        // again after each load.
        findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A label containing "开启" means the mode is currently off, so this tap starts setting
            // a password; any other label starts the disable flow. Both branches lay out the same
            // views and differ only in the prompt text.
            if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) {
                //开启
                findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请设置密码"
                findViewById<VerificationCodeView>(R.id.code_view).visibility = View.VISIBLE
                findViewById<VerificationCodeView>(R.id.code_view_queren).visibility = View.GONE
                findViewById<TextViewApp>(R.id.id_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.wangji_mima_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.confirm_text_mima).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.GONE
                findViewById<ImageView>(R.id.content_tip_img).visibility = View.GONE
                EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view).editText)
            } else {
                //关闭
                findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.VISIBLE

                // The disable path uses only code_view; code_view_queren stays hidden for the
                // whole flow.
                findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请输入密码"
                findViewById<VerificationCodeView>(R.id.code_view).visibility = View.VISIBLE
                findViewById<VerificationCodeView>(R.id.code_view_queren).visibility = View.GONE
                findViewById<TextViewApp>(R.id.id_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.wangji_mima_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.confirm_text_mima).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.GONE
                findViewById<ImageView>(R.id.content_tip_img).visibility = View.GONE
                EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view).editText)
            }
        }

        findViewById<TextViewApp>(R.id.wangji_mima_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }

        // Which step the user is on is worked out from which code view is visible, not from a
        // separate state field.
        findViewById<TextViewApp>(R.id.confirm_text_mima).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // confirm_text is hidden at this point but keeps its text, so its label still picks
            // the enable or disable path here.
            if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) {
                //开启
                if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {
                    // First enable step: four digits move the screen on to the confirmation view;
                    // for example, "12" stays here and shows a toast.
                    if (inputContent.length != inputLength) {
                        showToast(mContext, "请输入${inputLength}位数密码")
                    } else {
                        //确认
                        AppUtil.hideInput(mContext)
                        // The keyboard is hidden and then reopened on the second view so that
                        // input focus moves to code_view_queren.
                        findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text = "请确认密码"
                        findViewById<VerificationCodeView>(R.id.code_view).visibility = View.GONE
                        findViewById<VerificationCodeView>(R.id.code_view_queren).visibility = View.VISIBLE
                        EditTextUtil.showSoft(mContext, findViewById<VerificationCodeView>(R.id.code_view_queren).editText)
                    }
                } else {
                    if (inputContentQueren.length != inputLength) {
                        showToast(mContext, "请输入${inputLength}位数密码")
                    } else {
                        // Both entries are already four digits long here, so a mismatch such as
                        // "1234" versus "1243" is the only remaining reason to stop.
                        if (inputContent != inputContentQueren) {
                            showToast(mContext, "两次密码不一致")
                        } else {
                            AppUtil.hideInput(mContext)
                            requestUpdateData()
                        }
                    }
                }
            } else {
                //关闭
                if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {
                    // When disabling, code_view is always the visible view, so this single check
                    // decides whether the request is sent.
                    if (inputContent.length != inputLength) {
                        showToast(mContext, "请输入${inputLength}位数密码")
                    } else {
                        AppUtil.hideInput(mContext)
                        requestUpdateData()
                    }
                }
            }
        }
        // Runs after all listeners are set up, so the labels that requestData writes are in place
        // before any tap can read them.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // Covers the screen with the loading state until requestData calls nextInfoCommon or
        // errorInfoCommon.
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry from the empty or error state repeats the same load that initData performs.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Loads the current user's info. Its callback is the only place that turns the server flag
        // into the confirm_text label the rest of the screen relies on.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoMine(), mContext, this,
            object : HttpObserver<PersonInfoBean?>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QingshaonianMoshiActivity, null)
                    // A response with null data leaves every view and field as it was.
                    t.data?.let {
                        findViewById<TextViewApp>(R.id.confirm_text).text = if (it.isOpenTeenager == 0) "开启青少年模式" else "关闭青少年模式"
                        // isOpenTeenager equal to 0 is treated as off; any other value is treated
                        // as on.
                        if (it.isOpenTeenager == 0) {
                            //未开启
                            inputContent = ""
                            inputContentQueren = ""
                            findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                            findViewById<VerificationCodeView>(R.id.code_view_queren).clearInputContent()

                            findViewById<TextViewApp>(R.id.confirm_text).text = "开启青少年模式"

                            findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE

                            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE

                            findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.content_tip_img).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.title_tip_text).text = "约大师青少年模式"
                            // Explanatory text for the off state, shown beside content_tip_img
                            // while the password section is hidden.
                            findViewById<TextViewApp>(R.id.content_tip_text).text =
                                "为呵护未成年健康成长，平台特别推出青少年模式，该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。"
                        } else {
                            //已开启
                            inputContent = ""
                            inputContentQueren = ""
                            findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                            findViewById<VerificationCodeView>(R.id.code_view_queren).clearInputContent()

                            findViewById<TextViewApp>(R.id.confirm_text).text = "关闭青少年模式"

                            findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE

                            findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE

                            findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.content_tip_img).visibility = View.VISIBLE
                            // Title and body text used while the mode is on. They replace the
                            // off-state text because both branches write the same views.
                            findViewById<TextViewApp>(R.id.title_tip_text).text = "已开启青少年模式"
                            findViewById<TextViewApp>(R.id.content_tip_text).text = "正在呵护未成年健康成长中..."
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@QingshaonianMoshiActivity, errorInfo, null)
                }
            }
        )
    }

    /**
     * 开启或关闭青少年模式
     */
    private fun requestUpdateData() {
        // Shows a loading dialog for the duration of the update call; the next and error callbacks
        // pass 1 to the common handlers.
        mContext.showDialogLoading(true)
        var sentBean = BaseRequestBody.UpdateUserInfo()
        // The requested status is derived from the label: a label containing "开启" sends "1" to
        // turn the mode on, and any other label sends "0".
        sentBean.status = if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("开启")) "1" else "0"
        // Only the first entry is sent. On the enable path it has already been checked against the
        // confirmation, and on the disable path it is the only entry.
        sentBean.passWord = inputContent
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().updateUserInfoQingshaonian(sentBean), mContext, this,
            object : HttpObserver<Any?>(mContext) {
                override fun next(t: BaseResponse<Any?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@QingshaonianMoshiActivity, null, 1)
                    // Shows the server's message from the response as a centred toast.
                    showToastCenterText(mContext, t.msg)
                    // Reloading flips the confirm_text label to the new state and resets both code
                    // views, which returns the screen to its idle layout.
                    requestData()
                }

                override fun error(errorInfo: String) {
                    // On failure the password section stays as it was, so the user can correct the
                    // entry and tap confirm again.
                    BaseRequestUtil.errorInfoCommon(mContext, this@QingshaonianMoshiActivity, errorInfo, null, 1)
                }
            }
        )
    }
}
