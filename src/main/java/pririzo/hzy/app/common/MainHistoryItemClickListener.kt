/*
 * Handles taps on a search-history row: the tapped keyword is written into the search box with the
 * cursor after its last character, the keyboard is hidden, and the keyword is passed to the
 * activity's insertHistory. Rapid repeat taps are dropped by the fast-click check, and long
 * presses only run the base behaviour.
 */
package pririzo.hzy.app.common

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import pririzo.hzy.app.R

/**
 * @简介: 历史列表点击
 */
class MainHistoryItemClickListener(
    private val list: ArrayList<HistoryLitePal>,
    private val activity: SearchActivity
) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemLongClickListener(
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        super.onItemLongClickListener(position, holder)
    }

    override fun onItemClickListener(
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        //防暴击
        if (AppUtil.isFastClick())
            return
        val bean = list[position]
        // A null keyword becomes an empty string, so the selection index is 0 and insertHistory
        // receives an empty string.
        val content = bean.keyword ?: ""
        activity.findViewById<EditTextApp>(R.id.search_edit).setText(content)
        activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(content.length)
//        隐藏之前界面的键盘
        AppUtil.hideInput(activity.mContext as Activity)
//        插入历史
        activity.insertHistory(content)
    }
}
