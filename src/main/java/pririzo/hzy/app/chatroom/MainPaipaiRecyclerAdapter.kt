/*
 * Binds each GiftListBean to a main_item_user_paipaika_list card showing a result image, two round
 * avatars, item text, term, price and deal time. The dp6 value from the constructor becomes the
 * content layout's left and right padding. Which user appears on the left depends on whether
 * spUserId matches userId.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import kotlinx.android.synthetic.main.main_item_user_paipaika_list.view.*

import pririzo.hzy.app.R

/**
 * Main的适配器
 */
class MainPaipaiRecyclerAdapter(private val list: ArrayList<GiftListInfoBean.GiftListBean>, private val dp6: Int) :
    BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.main_item_user_paipaika_list, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "NewApi")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder always returns a MainViewHolder, so this check only guards against holders
        // of other types.
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]
            val dp6view = dp6

            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, passed for both width and
            // height.
            viewSetLayoutParamsWh(view.paipaika_content_layout, -2, -2)
            view.paipaika_content_layout.setPadding(dp6view, 0, dp6view, 0)

            view.delete_tip_img.visibility = View.INVISIBLE
            // The animated gifUrlOne is preferred. When it is null or empty, the static
            // ppkImgUrlMin is used instead, and only the animated image is scaled up by 5 percent.
            view.pk_jieguo_tip_img.setImageURLGif(if (bean.gifUrlOne.isNullOrEmpty()) bean.ppkImgUrlMin else bean.gifUrlOne)
            view.pk_jieguo_tip_img.scaleX = if (bean.gifUrlOne.isNullOrEmpty()) 1.0f else 1.05f
            view.pk_jieguo_tip_img.scaleY = if (bean.gifUrlOne.isNullOrEmpty()) 1.0f else 1.05f

            // When spUserId equals userId, userInfo goes on the left and toUserInfo on the right.
            // Otherwise they swap: spUserId 3 with userId 4 puts toUserInfo on the left.
            val leftUser = if (bean.spUserId == bean.userId) bean.userInfo else bean.toUserInfo
            val rightUser = if (bean.spUserId == bean.userId) bean.toUserInfo else bean.userInfo
            if (leftUser != null && rightUser != null) {
                view.header_icon_img_left.setCircleImageUrl(leftUser.headIcon)
                view.header_icon_img_right.setCircleImageUrl(rightUser.headIcon)

                // Both tip texts are filled with the right-hand user's nickname, but they stay
                // hidden.
                view.content_tip_text_paipai.visibility = View.GONE
                view.content_tip_text_paipai.text = "恭喜${rightUser.nickname}竞拍成功"

                view.content_tip_text_paipai_bot.visibility = View.GONE
                view.content_tip_text_paipai_bot.text = "恭喜${rightUser.nickname}竞拍成功"
            } else {
                // Every field is reset in this branch because a RecyclerView holder can be reused
                // from an earlier row that had users.
                view.header_icon_img_left.setCircleImageUrl("")
                view.header_icon_img_right.setCircleImageUrl("")
                view.content_tip_text_paipai.visibility = View.GONE
                view.content_tip_text_paipai.text = ""
                view.content_tip_text_paipai_bot.visibility = View.GONE
                view.content_tip_text_paipai_bot.text = ""
            }

            view.wupin_tip_text.text = bean.ppContent ?: ""
            view.shijian_tip_text.text = "期限:${bean.ppkDays}天"
            // The term line is hidden when ppkDays is zero or negative, even though its text is
            // still set.
            view.shijian_tip_text.visibility =
                if (bean.ppkDays > 0) View.VISIBLE else View.GONE
            view.price_tip_text.text =
                "竞拍价值:${AppUtil.formatPrice(bean.ppAmount)}"
            view.time_tip_text.text = "成交时间:${bean.createTime}"
        }
    }
}
