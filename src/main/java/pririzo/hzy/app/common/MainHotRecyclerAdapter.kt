/*
 * Displays hot-search entries by reusing the history row layout. Each row shows the entry's name
 * in the colour passed as mainGray3, with the text view's compound drawables cleared and the
 * delete button hidden. As a result, these rows are plain labels with no delete action.
 */
package pririzo.hzy.app.common

import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import pririzo.hzy.app.R

/**
 * @简介: 搜索热门列表adapter
 */
class MainHotRecyclerAdapter(private val list: ArrayList<KindInfoBean>, mainGray3: Int) :
    BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_history_list, list) {

    private val mainGray3 = mainGray3

    override fun getViewHolder(view: View) = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]
            view.findViewById<TextViewApp>(R.id.text_item_history)
                .setTextColor(mainGray3)
            view.findViewById<TextViewApp>(R.id.text_item_history).text =bean.name
            // Passing 0 for all four drawable resources removes any icon the shared layout places
            // around the text.
            view.findViewById<TextViewApp>(R.id.text_item_history)
                .setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
//            隐藏删除按钮
            view.findViewById<ImageButton>(R.id.delete_history_text).visibility = View.GONE
        }
    }
}
