/*
 * Handles taps on a hot-search entry: its name is written into the search box with the cursor
 * placed after the last character, the keyboard is hidden, and the name is passed to the
 * activity's insertHistory. Rapid repeat taps are dropped by the fast-click check, and long
 * presses only run the base behaviour.
 */
package pririzo.hzy.app.common

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import java.util.ArrayList

import pririzo.hzy.app.R

/**
 * @简介: 热门列表点击
 */
class MainHotItemClickListener(
    private val list: ArrayList<KindInfoBean>,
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
        // A null name is treated as an empty string, giving a selection index of 0.
        val content = bean.name?:""
        activity.findViewById<EditTextApp>(R.id.search_edit).setText(content)
        activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(content.length)
//        隐藏键盘
        AppUtil.hideInput(activity.mContext as Activity)
//        插入历史
        activity.insertHistory(content)
    }
}
