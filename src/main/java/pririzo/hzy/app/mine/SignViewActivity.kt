/*
 * Shows a signature pad with submit and clear buttons, and rapid repeated taps on either button
 * are ignored. Submit saves the drawing as sign/sign.png under the directory given by CrashHandler
 * and closes the screen, or shows an error toast and stays open. Clear wipes the pad.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import java.io.File
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.view.SignatureView

/**
 * 电子签名
 *
 */
class SignViewActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts the activity directly from the given context instead of returning an instance.
         */
        fun newInstance(mContext: Context) {

            val intent = Intent(mContext, SignViewActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_qianming_sign
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("签约签名")

        findViewById<LinearLayout>(R.id.tijiao_qianming_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Only a pad that has been drawn on is saved; otherwise the user is asked to sign
            // first.
            if (findViewById<SignatureView>(R.id.qianming_view).touched) {
                //已签名
                try {
                    val sdFile = File(CrashHandler.getIndividualFileDirectoryRoot(mContext), "sign")
                    // Creates the sign folder on first use; an existing folder is reused, and
                    // every submit uses the same sign.png path.
                    if (!sdFile.exists()) {
                        sdFile.mkdirs()
                    }
                    val sdFile2 = File(sdFile, "sign.png")
                    findViewById<SignatureView>(R.id.qianming_view).save(sdFile2.absolutePath, false, 10)

                    mContext.showToast("保存签名成功")
                    mContext.finish()
                } catch (e: Exception) {
                    e.printStackTrace()

                    mContext.showToast("提交签名失败")
                }
            } else {
                mContext.showToast("请先签名")
            }
        }
        findViewById<LinearLayout>(R.id.qingchu_qianming_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            findViewById<SignatureView>(R.id.qianming_view).clear()
        }
    }


}
