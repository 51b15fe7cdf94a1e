/*
 * Handles confirmation of a typed gift quantity: it writes the text into num_text, or "1" when
 * nothing was entered. It then reads the label back as an integer, has the send-gift fragment
 * recompute the price and refreshes the fragment's adapter.
 */
package pririzo.hzy.app.custom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class GiftNumInputListener(private val view: View,
                           private val fragment: SendGiftDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(content: String) {
        if (content.isEmpty()) {
            view.findViewById<TextViewApp>(R.id.num_text).text = "1"
        } else {
            view.findViewById<TextViewApp>(R.id.num_text).text = content
        }
        val num = view.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
        fragment.calcPrice(num)
        fragment.mAdapter?.notifyDataSetChanged()
    }
}
