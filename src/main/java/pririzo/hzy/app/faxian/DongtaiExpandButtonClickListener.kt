/*
 * Reacts to the expand or collapse of a post's text. It first stores the new state on the post's
 * DataInfoBean. When the post has @-mentions, it rebuilds the content text through
 * AppUtil.putStrMultiAte and puts the result back into the same view.
 */
package pririzo.hzy.app.faxian

import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import pririzo.hzy.app.R

class DongtaiExpandButtonClickListener(
        private val info: DataInfoBean,
        private val thisWith: View,
        private val fragment: DongtaiListFragment,
        private val eventType: String
): ExpandTextView.OnButtonClickListener{
    override fun onButtonClick(isExpand: Boolean) {
        LogUtil.show("===isExpand:$isExpand========", "isExpand")
        info.setExpand(isExpand)

        if(info.getAtInfo().isNotEmpty()){
            val atNickName:MutableList<String> = ArrayList()
            val atId:MutableList<Int> = ArrayList()

            // Each mention adds a prefixed nickname and its user id at the same index, so the two
            // arrays stay aligned pair by pair.
            info.getAtInfo().forEach{
                atNickName.add("@${it.userInfo.realNickname}")
                atId.add(it.userInfo.userId)
            }

            val nickNames: Array<String> = atNickName.toTypedArray()
            val atIds = atId.toTypedArray()

            // The text the view shows right now is passed back in, so the mention formatting is
            // applied to the text as it stands after the toggle.
            thisWith.findViewById<ExpandTextView>(R.id.content_text).text =
                    AppUtil.putStrMultiAte(thisWith.findViewById(R.id.content_text), fragment.mContext,
                            nickNames,
                            atIds, thisWith.findViewById<ExpandTextView>(R.id.content_text).text, eventType, R.color.main_color)
        }
    }

    override fun onClickTag(objectId: Int, url: String?) {
    }
}
