/*
 * Binds person rows in a chat-room list and hands all drawing to ChatRoomFragment. A full bind
 * goes through initView to initRoomListData, passing this adapter's isPaipai flag. Partial updates
 * arrive as payload strings ("voiceAnim", "daojuAnim", "personList") and call narrower fragment
 * methods, so only part of the row is redrawn. Each time a row is attached to the window, its
 * header is refreshed again through initRoomListDataHeadTxk, including rows that were recycled
 * without a rebind.
 */
package pririzo.hzy.app.chatroom

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder

import java.util.ArrayList

import pririzo.hzy.app.R

class ChatRoomPaipaiAdapter(
        private val list: ArrayList<PersonInfoBean>,
        private val chatRoomFragment: ChatRoomFragment,
        private val isPaipai: Boolean
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_room_person_list_paipai, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        // An empty payload list means a full bind, which is delegated to the base two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val realLayoutPosition = getRealPosition(holder)
            // When the holder's real position falls outside the list, every payload is skipped and
            // the row is left as it was.
            if (realLayoutPosition >= 0 && realLayoutPosition <= list.size - 1) {
                val itemView = holder.itemView;
                val any = list[position]
                val chatRoomFragmentTemp = chatRoomFragment
                val isPaipaiTemp = isPaipai
                // Payloads are handled in the order they arrive; any value other than the three
                // strings below is ignored.
                payloads.forEach {
                    LogUtil.show("payloadsItem:${it}", "onBindViewHolder")
                    when(it){
                        "voiceAnim"->{
                            chatRoomFragmentTemp.initRoomListDataVoice(itemView, any)
                        }
                        "daojuAnim"->{
                            // This call differs from the full bind only in what the fragment does
                            // with it; the flags are fixed as false, 0, false, false, and isPaipai
                            // is passed through.
                            chatRoomFragmentTemp.initRoomListDataDaoju(
                                    itemView, any, false, 0, false, false, isPaipaiTemp
                            )
                        }
                        "personList"->{
                            chatRoomFragmentTemp.initRoomListDataHeadTxk(itemView, any)
                            // "personList" refreshes the header and then also runs a full bind, so
                            // it costs at least as much as an ordinary rebind.
                            onBindViewHolder(holder, position)
                        }
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when(holder){
            is MainViewHolder->{
                val itemView = holder.itemView
                val adapterPosition = holder.adapterPosition
                LogUtil.show("holder.adapterPosition:${adapterPosition}", "onViewAttachedToWindow")
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
                // a current item; the check skips that case and any stale index past the end of
                // the list.
                if(adapterPosition>=0 && adapterPosition<list.size){
                    val personInfoBean = list[adapterPosition]
                    chatRoomFragment.initRoomListDataHeadTxk(itemView, personInfoBean)
                }
            }
        }
    }


    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is MainViewHolder->{
                val itemView = holder.itemView
                val any = list[position]
                // The full bind passes the position and the item, with fixed flags false, 0,
                // false, false, false, and this adapter's isPaipai.
                chatRoomFragment.initRoomListData(
                        position, itemView, any, false, 0, false, false, false, isPaipai
                )
            }
        }
    }
}
