package pririzo.hzy.app.main

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.dashi_item_dashi_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

/**
 * Masters of DashiListFragment, two per row: each row bean holds the pair in firstInfo and
 * secondInfo (secondInfo may be null on the last row). A card tap opens that master's profile.
 */
class MainRecyclerAdapter(
    private val list: ArrayList<PersonInfoBean>,
    private val fragment: DashiListFragment
) : BaseRecyclerAdapter<PersonInfoBean>(R.layout.dashi_item_dashi_list, list) {

    private val radius = AppUtil.dp2px(8f)

    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        val itemView = holder.itemView
        val bean = list[position]
        initCard(bean.firstInfo, itemView.first_layout, itemView.first_image, itemView.first_name_text, itemView.first_label_text)
        initCard(bean.secondInfo, itemView.second_layout, itemView.second_image, itemView.second_name_text, itemView.second_label_text)
    }

    private fun initCard(
        info: PersonInfoBean?,
        layout: View,
        image: android.widget.ImageView,
        nameText: android.widget.TextView,
        labelText: android.widget.TextView
    ) {
        // A missing second master keeps its half of the row empty.
        if (info == null) {
            layout.visibility = View.INVISIBLE
            layout.setOnClickListener(null)
            return
        }
        layout.visibility = View.VISIBLE
        image.setImageURLRound(info.headIcon, radius)
        nameText.text = info.nickname
        val label = if (!info.masterLabel.isNullOrEmpty()) info.masterLabel else info.categoryName
        labelText.text = label
        labelText.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(fragment.mContext, info.userId)
        }
    }
}
