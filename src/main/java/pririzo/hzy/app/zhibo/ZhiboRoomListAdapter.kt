/*
 * Binds each PersonInfoBean in the shared list to a person row and leaves all view work to
 * ZhiboRoomFragment. Full binds go through initView to initRoomListData. Partial binds read string
 * payloads and refresh only the voice, daoju or head parts. Every row that comes back on screen
 * gets its head refreshed.
 */
package pririzo.hzy.app.zhibo

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import pririzo.hzy.app.R

class ZhiboRoomListAdapter(
    private val roomList: ArrayList<PersonInfoBean>,
    private val fragment: ZhiboRoomFragment
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.zhibo_item_room_person_list, roomList) {

    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }

    /**
     * Reapplies initRoomListDataHeadTxk whenever a row is reattached. The range check skips
     * holders at NO_POSITION (-1) and indexes past a list that has shrunk.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val holderPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$holderPosition","onViewAttachedToWindow")
            if (holderPosition >= 0 && holderPosition <= roomList.size - 1) {
                val bean = roomList[holderPosition]
                fragment.initRoomListDataHeadTxk(itemView, bean)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        // Empty payloads mean a full bind through the two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val holderPosition = getRealPosition(holder)
            //位置无效时跳过局部刷新，避免越界
            if (holderPosition < 0 || holderPosition > roomList.size - 1) return
            val itemView = holder.itemView
            val bean = roomList[position]
            // One bind can carry several keys. For example, ["voiceAnim", "daojuAnim"] runs both
            // refreshes in that order, and unrecognised keys are ignored.
            payloads.forEach {
                LogUtil.show("payloadsItem:$it", "onBindViewHolder")
                when (it) {
                    "voiceAnim" -> fragment.initRoomListDataVoice(itemView, bean)
                    "daojuAnim" -> fragment.initRoomListDataDaoju(itemView, bean)
                    "personList" -> {
                        fragment.initRoomListDataHeadTxk(itemView, bean)
                        // Besides the head refresh, "personList" also does a full rebind of the
                        // row.
                        onBindViewHolder(holder, position)
                    }
                }
            }
        }
    }

    /**
     * Reads roomList[position] with no range check, so the caller must pass a valid index.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = roomList[position]
            fragment.initRoomListData(position, itemView, bean)
        }
    }
}
