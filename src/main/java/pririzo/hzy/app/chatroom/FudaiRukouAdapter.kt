/*
 * Binds a countdown list where each row shows the remaining getDjs() as minutes and seconds and
 * hides the text once it reaches zero. A full bind goes through initView, while a partial bind
 * carrying the "countTime" payload refreshes only the time text. A notify with that payload can
 * therefore tick the countdown without resetting the row's image.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class FudaiRukouAdapter(private val list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_fudai_rukou_list,list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        // With no payloads this falls back to the two-argument bind, which renders the whole row.
        if (payloads.isNullOrEmpty()) { //payloads为空的时候，走原始刷新方法
            onBindViewHolder(holder, position)
        } else {
            val pos=getRealPosition(holder)
            // The update is skipped when getRealPosition is negative or past the list end, for
            // example after the list shrank.
            if(pos<0 || pos>list.size-1) return
            val itemView = holder.itemView
            val bean=list[position]
            for(payloadsItem in payloads) {
                LogUtil.show("payloadsItem:$payloadsItem", "onBindViewHolder")
                // Payloads other than "countTime" are ignored.
                when (payloadsItem) {
                    "countTime" -> {
                        var djs=bean.getDjs()
                        // A negative remaining time is clamped to 0, so formatting never sees a
                        // negative value; for example, -3 becomes 0 and the text turns INVISIBLE,
                        // which keeps its layout space.
                        if(djs<=0){
                            djs=0
                        }
                        itemView.findViewById<TextViewApp>(R.id.fudai_time_tip_text).visibility=if(djs<=0) View.INVISIBLE else View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.fudai_time_tip_text).text=FormatTimeUtil.formatTimeMinuteAndSecond(djs)
                    }
                }
            }
        }
    }

    /**
     * The full bind repeats the same clamp, visibility and format steps as the "countTime" path,
     * so both render the time the same way.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if( holder is MainViewHolder){
            val view=holder.itemView
            val bean=list[position]
            var djs=bean.getDjs()
            if(djs<=0){
                djs=0
            }
            view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).visibility=if(djs<=0) View.INVISIBLE else View.VISIBLE
            view.findViewById<TextViewApp>(R.id.fudai_time_tip_text).text=FormatTimeUtil.formatTimeMinuteAndSecond(djs)
            if( bean.getType()!=0) view.findViewById<ImageView>(R.id.fudairukou_tip_img).setImageResource(R.drawable.default_placeholder)
            else view.findViewById<ImageView>(R.id.fudairukou_tip_img).setImageResource(R.drawable.default_placeholder)
        }
    }
}
