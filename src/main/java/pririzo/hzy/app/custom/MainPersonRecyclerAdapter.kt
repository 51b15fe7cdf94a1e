/*
 * Recycler adapter for the send-gift recipient row: each item shows a person's circular avatar and
 * a seat label whose selected state mirrors isSelectBase. The label text is built from wheatBit
 * and the fragment's isFromXingiu and isPaipaiType flags, read each time a row binds.
 */
package pririzo.hzy.app.custom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.custom_chat_item_send_gift_person_list_top.view.*

import pririzo.hzy.app.R

class MainPersonRecyclerAdapter(private val list: ArrayList<PersonInfoBean>, private val fragment: SendGiftDialogFragment) : BaseRecyclerAdapter<PersonInfoBean>(
        R.layout.custom_chat_item_send_gift_person_list_top, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            holder.itemView.apply {
                val temp = list[position]
                header_icon_img_person.setCircleImageUrl(temp.userInfo.headIcon)
                maiwei_tip_text_person.isSelected = temp.isSelectBase
                // With isFromXingiu, seat 1 shows "主播", seat 8 shows "老板", and other seats show
                // wheatBit minus one, so wheatBit 3 shows "2麦".
                if (fragment.isFromXingiu) {
                    if (temp.wheatBit == 1) {
                        maiwei_tip_text_person.text = "主播"
                    } else if (temp.wheatBit == 8) {
                        maiwei_tip_text_person.text = "老板"
                    } else {
                        maiwei_tip_text_person.text = "${temp.wheatBit - 1}麦"
                    }
                }else{
                    // Otherwise the text for seat 1 depends on isPaipaiType, and seat 10 shows
                    // "上拍人". Other seats use the same minus-one rule, so wheatBit 8 here reads
                    // "7麦".
                    if (temp.wheatBit == 1) {
                        maiwei_tip_text_person.text = if (fragment.isPaipaiType) "主持人" else "主播"
                    } else if (temp.wheatBit == 10) {
                        maiwei_tip_text_person.text = "上拍人"
                    } else {
                        maiwei_tip_text_person.text = "${temp.wheatBit - 1}麦"
                    }
                }
            }
        }
    }
}
