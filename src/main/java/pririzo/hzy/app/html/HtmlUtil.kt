/*
 * Turns text into a SpannableStringBuilder whose HTML links open in WebViewActivity. Content is
 * parsed as HTML only when isNeedHtml is set or it contains <p>, matched case-insensitively;
 * otherwise it is returned as is. The result is returned and is not set on content_text here.
 */
package pririzo.hzy.app.html

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod

import pririzo.hzy.app.common.WebViewActivity

object HtmlUtil {

    /**
     * 可点击链接，打开webview
     */
    fun setTextLinkOpenByWebView(
        context: BaseActivity,
        content: String?,
        content_text: TextView,
        isSetLinkMovement: Boolean = true,
        isNeedHtml: Boolean = false
    ): SpannableStringBuilder {
        // Null or empty input gives an empty builder, and the TextView is left untouched.
        if (content.isNullOrEmpty()) return SpannableStringBuilder("")
        val text: Spanned
        if (isNeedHtml || content.contains("<p>", true)) {
            if (isSetLinkMovement) {
                // ClickableSpan taps reach onClick only when the TextView has a link movement
                // method.
                content_text.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            }
            text = if (isSetLinkMovement) {
                Html.fromHtml(
                    content, object : MyImageGetter(context, content_text) {}, MyTagHandler(
                        context, content_text
                    )
                )
            } else {
                Html.fromHtml(content, object : MyImageGetter(context, content_text) {}, null)
            }
            // 将链接替换为在 WebView 中打开
            if (text is SpannableStringBuilder) {
                // Each span's start and end are read before removeSpan, because a removed span no
                // longer reports its range.
                val spans = text.getSpans(0, text.length, URLSpan::class.java)
                if (spans != null && spans.isNotEmpty()) {
                    spans.forEach {
                        val start = text.getSpanStart(it)
                        val end = text.getSpanEnd(it)
                        if (it != null) {
                            val url = it.url
                            text.removeSpan(it)
                            // An <a href> around the word here yields one URLSpan over those four
                            // characters, which is replaced by a ClickableSpan over the same range
                            // that opens that href in WebViewActivity.
                            text.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    LogUtil.show(url, "url")
                                    WebViewActivity.newInstance(context, url)
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                return text
            } else {
                // If fromHtml returns some other Spanned, the raw content comes back with its
                // tags.
                return SpannableStringBuilder(content)
            }
        } else {
            return SpannableStringBuilder(content)
        }
    }

}
