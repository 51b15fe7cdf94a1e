/*
 * After the delay, slides a tip row out to the right while fading it, then drops its bean from the
 * shared list and refreshes the adapter held in the Ref.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj

import kotlin.jvm.internal.Ref

import pririzo.hzy.app.R

class DanmuTipDelayCallBack(private val fragment: ChatRoomFragment,
                            private val view: View,
                            private val list: ArrayList<JPushBean>,
                            private val info: JPushBean,
                            private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<JPushBean>>
) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        // Returns early when the fragment has no activity or the activity is finishing. In that
        // case no animation runs and the bean stays in the list.
        if (fragment.activity == null) return
        if (fragment.activity?.isFinishing!!) return
        ViewAnimator.animate(view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout))
                .translationX(0f, AppUtil.getDisplayW().toFloat())
                .alpha(1f, 0f)
                .interpolator(LinearInterpolator())
                .duration(500)
                .onStop {
                    // Restores alpha and translation after the slide-out, because the recycler can
                    // reuse this row view for another item. Without this, that item would appear
                    // invisible and off screen.
                    view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout).alpha = 1f
                    view.findViewById<FrameLayout>(R.id.danmu_info_tip_layout).translationX = 0f
                    //刷新列表
                    for (i in list.size - 1 downTo 0) {
                        val o = list[i]
                        if (o.longId == info.longId) {
                            try {
                                if (i >= 0 && i <= list.size - 1) list.removeAt(i)
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            break
                        }
                    }
                    // Refreshes every row. Remaining beans already have giftHideInstance set, so
                    // rebinding them does not restart their animations.
                    mAdapter.element.notifyDataSetChanged()
                }
                .start()
    }
}
