/*
 * Binds each KindInfoBean record to one row that shows a fixed caption, the formatted createTime,
 * the gift name, the gift image and a count. It keeps the same list reference the base adapter
 * holds, so pages appended by the owning dialog appear once the adapter is notified.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

class DadishuJiluAdapter(val list: ArrayList<KindInfoBean>) : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_dadishu_jilu_list, list) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holderMain: RecyclerView.ViewHolder, position: Int) {
        if (holderMain is MainViewHolder) {
            val holder = holderMain.itemView
            val bean = list[position]
            // The caption is the same fixed text on every row; only the fields below vary per
            // record.
            holder.findViewById<TextViewApp>(R.id.youxi_tip_text).text="我在打地鼠中获得"
            holder.findViewById<TextViewApp>(R.id.time_tip_text).text=bean.createTime.timToLong().toSumTime()
            holder.findViewById<TextViewApp>(R.id.name_text).text= bean.giftName
            holder.findViewById<ImageView>(R.id.liwu_tip_img).setImageURL(bean.url,0)
            // The count is prefixed with x, so a sumCount of 3 shows as x3.
            holder.findViewById<TextViewApp>(R.id.num_tip_text).text="x"+bean.sumCount
        }
    }
}
