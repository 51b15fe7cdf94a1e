/*
 * Binds each JPushBean in the shared list to a tip row that shows the sender's avatar, the
 * sender's nickname and fixed text, with the image at guizu_mingpai_tip_img hidden. The first time
 * a bean is bound, the tip slides in and a DanmuTipDelayCallBack is scheduled. That callback later
 * slides the row out and removes the bean. The list and the Ref that wraps the adapter are handed
 * to the callback, which edits this same list and refreshes through the Ref.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import pririzo.hzy.app.R

class DanmuTipAdapter(private val list: ArrayList<JPushBean>,
                      private val fragment: ChatRoomFragment,
                      private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<JPushBean>>
) :
        BaseRecyclerAdapter<JPushBean>(R.layout.chatroom_item_danmu_tip_list, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]
            val fragment = fragment
            val list = list
            val adapter = mAdapter
            //头像
            setCircleImageUrl(itemView.findViewById<CircleImageView>(R.id.header_icon_img_danmu), bean.details.sendUserInfo.headIcon)
            //贵族铭牌
            itemView.findViewById<ImageView>(R.id.guizu_mingpai_tip_img)!!.visibility = View.GONE
            //昵称
            itemView.findViewById<TextViewApp>(R.id.title_tip_text_danmu)!!.text = bean.details.sendUserInfo.nickname
            //内容
            val value = "来了"
            itemView.findViewById<TextViewApp>(R.id.content_tip_text_danmu)!!.text = value
            // The field is null only on a bean's first bind. Setting it straight after means a
            // rebind caused by notifyDataSetChanged neither replays the slide-in nor schedules a
            // second removal.
            if (bean.giftHideInstance == null) {
                // Moves the tip layout from the full display width to 0 while it fades in over 500
                // ms. For example, on a display 1080 px wide, translationX runs from 1080 to 0.
                ViewAnimator.animate(itemView.findViewById<FrameLayout>(R.id.danmu_info_tip_layout))
                        .translationX(AppUtil.getDisplayW().toFloat(), 0f)
                        .alpha(0f, 1f)
                        .interpolator(LinearInterpolator())
                        .duration(500)
                        .start()
                bean.giftHideInstance = ExecutorObjInstance()
                // The delay starts when the animation starts, not when it ends. The row is fully
                // in at about 0.5 s and starts leaving at 2 s. fragment.mContext must be an
                // Activity for this cast to succeed.
                bean.giftHideInstance?.delayInvoke(fragment.mContext as Activity, 2000,
                        DanmuTipDelayCallBack(fragment, itemView, list, bean, adapter))
            }
        }
    }
}
