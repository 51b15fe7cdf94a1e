/*
 * Binds the 2v2 seat list of a chat room and hands all view filling to ChatRoomFragment. A full
 * bind goes through initView to initRoomListData. Partial updates carry the string payloads
 * "voiceAnim", "daojuAnim" or "personList", which refresh only the voice animation, the prop
 * animation or the avatar frame. onViewAttachedToWindow redraws the avatar frame each time a row
 * is attached again. Every path first applies the same rule: for pkType 2 or 3, a seat whose
 * userId is 0 takes hostUserInfo. This changes the shared list item itself.
 */
package pririzo.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder

import pririzo.hzy.app.R

class ChatRoomMain2V2Adapter(private val list: ArrayList<PersonInfoBean>,
                             private val pkType: Int,
                             private val fragment: ChatRoomFragment,
                             private val isRight1V3: Boolean,
                             private val isRight2v2: Boolean) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_room_person_list_2v2, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}" + "  position:${position}" + " ","onBindViewHolder")
        // With empty payloads, the call falls back to the two-argument full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            var realPosition = getRealPosition(holder)
            // A holder position outside the list, for example -1 for a removed row, skips the
            // partial update.
            if(realPosition < 0 || realPosition > list.size - 1)return
            val itemView=holder.itemView
            val bean=list[position]
            // For pkType 2 or 3, an empty seat (userId 0) shows the host. The swap persists in the
            // bean, so later binds see the host's userId.
            if (pkType == 2 || pkType == 3) {
                if (bean.userInfo.userId == 0) {
                    val hostUserInfo = bean.hostUserInfo
                    if (hostUserInfo != null) {
                        bean.userInfo = hostUserInfo
                    }
                }
            }
            // RecyclerView can merge several payloads into one call. Each payload is applied in
            // order, and unrecognised strings are ignored.
            for (o in payloads){
                LogUtil.show("payloadsItem:$o","onBindViewHolder")
                if(o=="voiceAnim"){
                    fragment.initRoomListDataVoice(itemView, bean)
                }else if(o=="daojuAnim"){
                    fragment.initRoomListDataDaoju(itemView, bean, false, pkType,isRight1V3)
                }else if(o=="personList"){
                    fragment.initRoomListDataHeadTxk(itemView,bean)
                    // "personList" also runs a full rebind after the avatar frame is refreshed.
                    onBindViewHolder(holder, position)
                }

            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if(holder is MainViewHolder){
            val itemView=holder.itemView
            val adapterPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:${adapterPosition}","onViewAttachedToWindow")
            // adapterPosition is -1 when the holder is not bound to a position, so indexing the
            // list would fail.
            if(adapterPosition < 0 || adapterPosition >= list.size)return
            val bean=list[adapterPosition]
            if (pkType == 2 || pkType == 3) {
                if (bean.userInfo.userId == 0) {
                    val hostUserInfo = bean.hostUserInfo
                    if (hostUserInfo != null) {
                        bean.userInfo = hostUserInfo
                    }
                }
            }
            // On attach, only the avatar frame is refreshed, not the whole row.
            fragment.initRoomListDataHeadTxk(itemView,bean)
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val itemView=holder.itemView
            val bean=list[position]
            if (pkType == 2 || pkType == 3) {
                if (bean.userInfo.userId == 0) {
                    val hostUserInfo = bean.hostUserInfo
                    if (hostUserInfo != null) {
                        bean.userInfo = hostUserInfo
                    }
                }
            }
            // isRight2v2 and isRight1V3 are passed through unchanged from the constructor.
            fragment.initRoomListData(position,itemView,bean, false, pkType,isRight2v2,isRight1V3)
        }
    }

}
