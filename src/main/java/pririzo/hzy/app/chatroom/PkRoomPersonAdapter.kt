/*
 * Binds room member rows in a RecyclerView by handing each row view and its PersonInfoBean to
 * ChatRoomFragment, which does the rendering. A full bind goes through initView to
 * initRoomListData. Partial updates arrive as string payloads, and each one calls only the
 * matching fragment method, so "voiceAnim", "daojuAnim" or "personList" refreshes just one part of
 * a row. The isPkTip flag is passed unchanged into the fragment's bind calls.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import pririzo.hzy.app.R

class PkRoomPersonAdapter(
    private val list: ArrayList<PersonInfoBean>,
    private val fragment: ChatRoomFragment,
    private val isPkTip: Boolean
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_room_person_list, list) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:" + payloads.size + "  position:" + position + " ", "onBindViewHolder")
        // No payloads means a full rebind through the base two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val holderPosition = getRealPosition(holder)
            // A holder whose real position is outside the list, for example -1 or list.size, gets
            // no partial update.
            if (holderPosition >= 0 && holderPosition <= (list.size - 1)) {
                val itemView: View = holder.itemView
                val bean = list[position]
                var payloadsItem: Any?
                for (i in payloads.indices) {
                    payloadsItem = payloads[i]
                    LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                    when (payloadsItem) {
                        "voiceAnim" -> {
                            fragment.initRoomListDataVoice(
                                itemView, bean
                            )
                        }
                        "daojuAnim" -> {
                            fragment.initRoomListDataDaoju(
                                itemView, bean, false, 0,false,
                                isPkTip
                            )
                        }
                        "personList" -> {
                            fragment.initRoomListDataHeadTxk(
                                itemView, bean
                            )
                            onBindViewHolder(holder, position)
                        }
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val itemView: View = (holder as MainViewHolder).itemView
            val holderPosition = holder.getAdapterPosition()
            LogUtil.show("holder.adapterPosition:" + holderPosition, "onViewAttachedToWindow")
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
            // current position, and this range check rejects it.
            if (holderPosition in list.indices) {
                val bean = list[holderPosition]
                fragment.initRoomListDataHeadTxk(
                    itemView, bean
                )
            }
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView: View = (holder as MainViewHolder).itemView
            // initView reads the list without a range check, so it relies on the base adapter
            // passing a valid position.
            val bean = list[position]
            fragment.initRoomListData(
                position, itemView, bean,
                false,
                0,
                false, false,
                isPkTip
            )
        }
    }

}
