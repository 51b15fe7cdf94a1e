package pririzo.hzy.app.html

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import org.xml.sax.XMLReader

/**
 * Makes the pictures of the HTML tappable: a tap opens the preview of all of them at that one.
 * The parser reports its implicit `<html>` tag here, and at its end every image is in the output.
 */
open class MyTagHandler(private val context: BaseActivity, private val textView: TextView) : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        if (opening || output == null || !"html".equals(tag, true)) return
        val images = output.getSpans(0, output.length, ImageSpan::class.java)
        val urls = images.map { it.source ?: "" }
        images.forEachIndexed { index, span ->
            output.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val list = ArrayList<ImageInfo>()
                    for (url in urls) {
                        val info = ImageInfo()
                        info.bigImageUrl = url
                        info.thumbnailUrl = url
                        list.add(info)
                    }
                    startPreviewImageActivity(context, list, index)
                }
            }, output.getSpanStart(span), output.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
