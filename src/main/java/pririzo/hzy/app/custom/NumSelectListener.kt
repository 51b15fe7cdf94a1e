/*
 * Turns the choices made in the gift-number dialog into the quantity shown in the sending view's
 * num_text field. SendGiftNumDialogFragment calls onConfirmClick with one of its type codes, and
 * each preset code writes its fixed quantity as text, then refreshes the gift fragment's adapter.
 * The custom code opens an InputContentDialogFragment seeded with the current quantity; its own
 * listener writes the entered value back and prices it through giftFragment.calcPrice. The number
 * dialog's onDestroy clears the field's selected state.
 */
package pririzo.hzy.app.custom

import android.view.View

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.InputContentDialogFragment

class NumSelectListener (val view: View
                         ,val giftFragment: SendGiftDialogFragment
                         ,val numFragment: SendGiftNumDialogFragment): BaseDialogFragment.OnDismissListener {
    /**
     * The type codes are positions, not quantities: TYPE_LAYOUT_66 is 3, and this branch maps 3 to
     * the text "66". Any code outside the seven listed falls to the empty else and changes
     * nothing.
     */
    override fun onConfirmClick(type: Int) {
        when (type) {
            SendGiftNumDialogFragment.TYPE_LAYOUT_1 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("1")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_10 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("10")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_66 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("66")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_188 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("188")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_520 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("520")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_1314 -> {
                (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("1314")
                giftFragment.mAdapter?.notifyDataSetChanged()
            }
            SendGiftNumDialogFragment.TYPE_LAYOUT_QITA -> {
                // Both this dialog and the input dialog are told not to clear alpha, so they layer
                // over the gift dialog without fading it.
                numFragment.setClearAlpha(false)
                val inputContentDialogFragment = InputContentDialogFragment.newInstance("", "自定义数量",
                        (view.findViewById<View>(R.id.num_text) as TextViewApp).text.toString(), 4,
                        true, false, false, true, 1.0)
                inputContentDialogFragment.setClearAlpha(false)
                inputContentDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // An empty entry falls back to "1", so the text parsed below is never empty.
                    // Here the typed value "25" becomes the label, and then calcPrice receives 25.
                    override fun onConfirmClick(content: String) {
                        if (content.isEmpty())
                            (view.findViewById<View>(R.id.num_text) as TextViewApp).setText("1")
                        else
                            (view.findViewById<View>(R.id.num_text) as TextViewApp).setText(content)
                        // The number is read back from the label rather than from content, so the
                        // empty-entry fallback of 1 is what gets priced.
                        val i = Integer.parseInt((view.findViewById<View>(R.id.num_text) as TextViewApp).text.toString())
                        giftFragment.calcPrice(i)
                        giftFragment.mAdapter?.notifyDataSetChanged()
                    }
                }
                // It is shown on the gift fragment's child fragment manager, so it stays tied to
                // the gift dialog even after the number dialog has closed.
                inputContentDialogFragment.show(giftFragment.childFragmentManager, InputContentDialogFragment::class.java.name)
            }
            else -> {
            }
        }
    }

    /**
     * Clears the selected state of the quantity label once the number dialog goes away.
     */
    override fun onDestroy() {
     (view.findViewById<View>(R.id.num_text) as TextViewApp).setSelected(false)
    }
}
