/*
 * Binds room member rows the same way as the PK tip adapter: ChatRoomFragment renders each row, a
 * full bind goes through initView, and string payloads select partial refreshes. The isPkOut flag
 * is the extra argument passed to initRoomListDataDaoju and initRoomListData. Each row that comes
 * back on screen gets its head view refreshed in onViewAttachedToWindow.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import pririzo.hzy.app.R

class RoomPersonAdapter(private val list: ArrayList<PersonInfoBean>,
                        private val fragment: ChatRoomFragment,
                        private val isPkOut: Boolean
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_room_person_list, list) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
       return MainViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val itemPosition = getRealPosition(holder)
            // An out-of-range holder, such as one at -1, returns before any payload is read.
            if (itemPosition < 0 || itemPosition > list.size - 1) {
                return
            }
            val itemView: View = holder.itemView
            val bean = list[position]
            var payloadsItem: Any?
            for (i in payloads.indices) {
                payloadsItem = payloads[i]
                LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                when (payloadsItem) {
                    "voiceAnim" -> {
                        fragment.initRoomListDataVoice(itemView, bean)
                    }
                    "daojuAnim" -> {
                        fragment.initRoomListDataDaoju(itemView,  bean, isPkOut)
                    }
                    "personList" -> {
                        // "personList" refreshes the head view and then rebinds the entire row, so
                        // it costs more than the other two payloads.
                        fragment.initRoomListDataHeadTxk(itemView, bean)
                        //item全部刷新
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is  MainViewHolder) {
            val itemView: View = (holder ).itemView
            val holderPosition = holder.getAdapterPosition()
            LogUtil.show("holder.adapterPosition:" + holderPosition, "onViewAttachedToWindow")
            // -1 (NO_POSITION) fails this check, so holders without a current position are
            // skipped.
            if (holderPosition in list.indices) {
                val bean = list[holderPosition]
                fragment.initRoomListDataHeadTxk(itemView, bean)
            }
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is  MainViewHolder) {
            val itemView: View = (holder ).itemView
            // position is used unchecked, so the base adapter must pass an index inside the list.
            val bean = list[position]
            fragment.initRoomListData(position, itemView, bean, isPkOut)
        }
    }

}
