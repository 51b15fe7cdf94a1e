/*
 * Rebuilds the ChatRoomFragment's mListGongneng from the flags in a KindInfoBean response, then
 * refreshes mAdapterGongneng and the indicator built by initPointLayout. Each nonzero flag appends
 * one DataInfoBean carrying a type constant from the fragment, always in the same order, so the
 * flags decide both which entries exist and where they sit. peakTalentStatus and zgStatus also
 * toggle standalone image views in mView. An empty result hides the recycler, and a failed request
 * hides both the recycler and its indicator.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity

class RequestAppConfigObserver(private val chatRoomFragment: ChatRoomFragment, activity: BaseActivity) : HttpObserver<KindInfoBean>(activity) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        val data = t.data
        // The list is cleared before the null check, so a null body leaves it empty and hides the
        // recycler below. The two image views keep whatever visibility they already had.
        chatRoomFragment.mListGongneng.clear()
        if (data != null) {
            // Each flag counts as on when nonzero. Example: with only statusByZx, plpStatus and
            // zgStatus nonzero, the list is typeZhouxingbang, typePiaoliuping, typeZhanguan, in
            // that order, three entries.
            if (data.statusByYxc != 0) {
                //迎新春
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeYingxinchun
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.statusByZx != 0) {
                //周星榜
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.zhouxingbang
                bean.type = chatRoomFragment.typeZhouxingbang
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.statusByMk != 0) {
                //魔卡星座
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeMokaxingzuo
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.statusBySTx != 0) {
                //天星
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeTianxing
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.statusBySc != 0) {
                //首充
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeShouchong
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.showCjdzz != 0) {
                //春节大作战
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeChunjiedzz
                // This is the only entry given a url and a title, taken from cjdzzUrl and a fixed
                // label.
                bean.url = data.cjdzzUrl
                bean.title = "春节大作战"
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.plpStatus != 0) {
                //漂流瓶
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typePiaoliuping
                chatRoomFragment.mListGongneng.add(bean)
            }
            if (data.ddsStatus != 0) {
                //打地鼠
                val bean = DataInfoBean()
                bean.imgResources = R.drawable.default_placeholder
                bean.type = chatRoomFragment.typeDadishu
                chatRoomFragment.mListGongneng.add(bean)
            }
            // peakTalentStatus adds no list entry; it only shows or hides daren_tip_layout_room.
            if (data.peakTalentStatus != 0) {
                //达人入口
                chatRoomFragment.mView.findViewById<ImageView>(R.id.daren_tip_layout_room).visibility = View.VISIBLE
            } else {
                chatRoomFragment.mView.findViewById<ImageView>(R.id.daren_tip_layout_room).visibility = View.GONE
            }
            if (data.zgStatus != 0) {
                //展馆入口
                chatRoomFragment.mView.findViewById<ImageView>(R.id.zhanguan_tip_img).visibility = View.VISIBLE
                // Each successful response replaces this listener, and the new one captures that
                // response's data, so a tap always uses the latest zgType.
                chatRoomFragment.mView.findViewById<ImageView>(R.id.zhanguan_tip_img).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    ViewPagerActivity.newInstance(mContext, 64, chatRoomFragment.hostUserId, chatRoomFragment.hostUserId, "",
                            0, 0, 0, data.zgType)
                }
                val bean = DataInfoBean()
                when {
                    data.zgType == 1 -> bean.imgResources = R.drawable.default_placeholder
                    data.zgType == 2 -> bean.imgResources = R.drawable.default_placeholder
                    data.zgType == 3 -> bean.imgResources = R.drawable.default_placeholder
                    data.zgType == 4 -> bean.imgResources = R.drawable.default_placeholder
                    else -> bean.imgResources = R.drawable.default_placeholder
                }
                bean.type = chatRoomFragment.typeZhanguan
                // zgType is copied onto the entry and is also passed by the tap handler above, so
                // both routes see the same value from this response.
                bean.zgType = data.zgType
                chatRoomFragment.mListGongneng.add(bean)
            } else {
                chatRoomFragment.mView.findViewById<ImageView>(R.id.zhanguan_tip_img).visibility = View.GONE
            }
        }
        // The safe call means nothing is refreshed while mAdapterGongneng is unset, even though
        // the list itself has already been rebuilt.
        chatRoomFragment.mAdapterGongneng?.notifyDataSetChanged()
        if (chatRoomFragment.mListGongneng.isEmpty()) {
            chatRoomFragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gongneng).visibility = View.GONE
        } else {
            chatRoomFragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gongneng).visibility = View.VISIBLE
        }
        // gongnengLastPosition is reset to 0 before initPointLayout, so the indicator is built
        // from position 0 for the rebuilt list.
        chatRoomFragment.gongnengLastPosition = 0
        chatRoomFragment.initPointLayout(chatRoomFragment.mListGongneng, chatRoomFragment.mView.findViewById<LinearLayout>(R.id.point_layout_gongneng), chatRoomFragment.gongnengLastPosition)
    }

    override fun error(errorInfo: String?) {
        // error leaves mListGongneng and the adapter as they were. It hides the recycler with GONE
        // but the indicator with INVISIBLE, which keeps the indicator's layout space.
        chatRoomFragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gongneng).visibility = View.GONE
        chatRoomFragment.mView.findViewById<LinearLayout>(R.id.point_layout_gongneng).visibility = View.INVISIBLE
    }
}
