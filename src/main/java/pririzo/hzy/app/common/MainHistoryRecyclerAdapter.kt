/*
 * Binds stored search-history rows into the history list, showing each keyword with a delete
 * button. A delete tap removes matching rows from the LitePal table by time, drops the entry from
 * the shared list, and refreshes through the adapter held in adapterRef, which the caller must
 * fill before any delete tap or an exception is thrown. When the list becomes empty, the
 * activity's history tip layout is hidden.
 */
package pririzo.hzy.app.common

import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import org.litepal.LitePal

import pririzo.hzy.app.R

/**
 * @简介: 搜索历史列表adapter
 */
class MainHistoryRecyclerAdapter(
    private val list: ArrayList<HistoryLitePal>,
    private val adapterRef: Ref.ObjectRef<BaseRecyclerAdapter<HistoryLitePal>>,//adapter引用
    private val activity: SearchActivity
) : BaseRecyclerAdapter<HistoryLitePal>(
    R.layout.common_item_history_list,
    list
) {
    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]
            //        搜索历史话题
            view.findViewById<TextViewApp>(R.id.text_item_history).text = bean.keyword
//            删除历史话题
            view.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener {
                //防暴击
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // Rows are matched on time, so every stored row sharing this timestamp is deleted,
                // not just the one shown here.
                LitePal.deleteAll(
                    HistoryLitePal::class.java,
                    "time=?",
                    bean.time
                )
                // This uses the position captured when the row was bound; notifyDataSetChanged
                // below rebinds all rows, so later taps get positions that match the shortened
                // list.
                list.removeAt(position)
                (adapterRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized"))
                    .notifyDataSetChanged()
                if (list.isEmpty())
                    activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility =
                        View.GONE
            }
        }
    }
}
