/*
 * Shows a redemption-code screen in which initView makes the header immersive, hides two labels
 * and attaches a watcher that reveals them once the input reaches ten characters. The confirm
 * button skips rapid repeat taps, closes the screen when the field holds any text and otherwise
 * shows a toast.
 */
package pririzo.hzy.app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class VipDuihuanActivity : AppBaseActivity(){

    override fun getEmptyLayout(): View? = findViewById<LinearLayout>(R.id.root_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("兑换码")
        // Both labels start as INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift when the watcher toggles them.
        findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility = View.INVISIBLE
        findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility = View.INVISIBLE
        findViewById<EditTextApp>(R.id.duihuanma_edit).addTextChangedListener(
            object : LayoutTextWithContent.LayoutTextWatch(
                findViewById<EditTextApp>(R.id.duihuanma_edit),
                true
            ) {
                // Show the membership hint once the code reaches ten characters
                override fun afterTextChanged(editable: Editable?) {
                    // The parent watcher's handling runs first, and then visibility is decided
                    // from the current length.
                    super.afterTextChanged(editable)
                    // For example, 9 characters keep both labels hidden and 10 or more show them;
                    // a null editable is treated like a short one.
                    if (editable != null && editable.length >= 10) {
                        findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility =
                            View.VISIBLE
                        findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility = View.VISIBLE
                        // The label text is fixed and does not depend on which code was typed.
                        findViewById<TextViewApp>(R.id.huiyuan_type_text).text = "1个月全能会员"
                    } else {
                        findViewById<TextViewApp>(R.id.youxiao_duihuanma_tip_text).visibility =
                            View.INVISIBLE
                        findViewById<TextViewApp>(R.id.huiyuan_type_text).visibility =
                            View.INVISIBLE
                    }
                }
            })

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // When AppUtil.isFastClick reports a rapid repeat tap, the handler returns without
            // checking the field.
            if (AppUtil.isFastClick()) return@setOnClickListener else {
                // Any non-empty input closes the screen, even input shorter than the ten
                // characters that the hint needs.
                if (!findViewById<EditTextApp>(R.id.duihuanma_edit).text.isNullOrEmpty()) {
                    finish()
                } else {
                    (mContext as Activity).showToast("请输入兑换码")
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.main_activity_duihuan_vip

    override fun onResume() {
        super.onResume()
    }


    companion object {
        /**
         * No extras are passed, so the screen always opens with an empty field.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, VipDuihuanActivity::class.java))
        }
    }
}
