/*
 * Binds each gift cell of the send-gift grid from a GiftListBean, reading the fragment's mode and
 * count on every bind. Selection lives in each bean's isSelectBase flag, which the click listeners
 * change before a full refresh; this adapter only reflects that flag, and a selected cell swaps
 * its name or price for a send button. Layout is set per position: a top margin on the first five
 * cells in one fragment mode, extra bottom padding on the last row in another, and a fixed width
 * for every cell. Badges for lock, tags, end time and other flags come from bean fields.
 */
package pririzo.hzy.app.custom

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.AiyiShuomingDialogFragment

/**
 * marginTop serves as both the top margin and the last-row bottom padding. spanCount must match
 * the grid's column count for the last-row test to hit the right cells. itemWidth becomes each
 * cell's width.
 */
internal class GiftRecyclerAdapter(
    private val list: ArrayList<GiftListBean>,
    private val fragment: SendGiftDialogFragment,
    private val marginTop: Int,
    private val spanCount: Int,
    private val itemWidth: Int
) : BaseRecyclerAdapter<GiftListBean>(R.layout.duobao_item_gift_shangjia_list, list) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Cells whose holder is not a MainViewHolder are left unbound.
        if (holder !is MainViewHolder) return
        val dataBean = list[position]
        val itemView = holder.itemView
        // Positions 0 to 4 get the top margin. Every other cell is reset to zero, because a
        // recycled view keeps the margin from its last binding.
        if (fragment.isGuanxiWithConfig() && position < 5) {
            itemView.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsMarginFrame(0, marginTop, 0, 0)
        } else {
            itemView.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsMarginFrame(0, 0, 0, 0)
        }
        // Items of the last row in the backpack get extra bottom padding
        if (fragment.isBeibaoSelect() && position >= (list.size - 1) / spanCount * spanCount && position <= list.size - 1) {
            // With 10 items and spanCount 4, (10-1)/4*4 = 8, so positions 8 and 9 are padded. When the
            // size is a multiple of spanCount, the whole last row qualifies. A spanCount of 0 throws on
            // the division.
            itemView.findViewById<FrameLayout>(R.id.gift_layout_parent).setPadding(0, 0, 0, marginTop)
        } else {
            itemView.findViewById<FrameLayout>(R.id.gift_layout_parent).setPadding(0, 0, 0, 0)
        }
        itemView.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsWh(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Flag fields act as booleans, so any nonzero value shows the badge. INVISIBLE rather than
        // GONE keeps the badge's space in the layout.
        itemView.findViewById<ImageView>(R.id.suo_tip_img_liwu).visibility =
                if (dataBean.isLock != 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.zhouxing_tip_text).visibility =
                if (dataBean.isZx != 0) View.VISIBLE else View.INVISIBLE // 周星
        // At most one tag visual shows. The three known tag values each pick a drawable for the
        // image badge, and any other non-empty tag is shown as text instead; the unused view is
        // hidden and its text cleared.
        if (dataBean.tagText.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.INVISIBLE // 限定
            itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).text = ""
            itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).visibility = View.INVISIBLE
        } else {
            if (dataBean.tagText.equals("限定")) {
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.xianding_28)
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).text = ""
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).visibility = View.INVISIBLE
            } else if (dataBean.tagText.equals("传说")) {
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.chuanshuo_28)
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).text = ""
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).visibility = View.INVISIBLE
            } else if (dataBean.tagText.equals("典藏")) {
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.diancang_28)
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).text = ""
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.xianding_tip_img).visibility = View.INVISIBLE
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).text = dataBean.tagText
                itemView.findViewById<TextViewApp>(R.id.xin_liwu_tip_img).visibility = View.VISIBLE
            }
        }
        if (dataBean.endTime.isNullOrEmpty()) {
            // 隐藏下线时间
            itemView.findViewById<TextViewApp>(R.id.liwu_xiaxian_time_text).visibility = View.GONE
        } else {
            //显示下线时间
            itemView.findViewById<TextViewApp>(R.id.liwu_xiaxian_time_text).visibility = View.VISIBLE
            // endTime is converted to a long and formatted as month.day hour:minute, then the
            // suffix is added.
            itemView.findViewById<TextViewApp>(R.id.liwu_xiaxian_time_text)
                .setText(dataBean.endTime.timToLong().toCustomFormat(getSimpleDateFormat("MM.dd HH:mm")) + "下线")
        }
        itemView.findViewById<ImageView>(R.id.fudai_liwu_tip_img).visibility =
                if (dataBean.isFd != 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.aiyi_liwu_tip_img).visibility =
                if (dataBean.isLove != 0) View.VISIBLE else View.INVISIBLE
        // An INVISIBLE badge receives no clicks, so the dialog opens only for beans with isLove
        // set; isFastClick drops rapid repeats.
        itemView.findViewById<ImageView>(R.id.aiyi_liwu_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AiyiShuomingDialogFragment.newInstance().show(
                fragment.mContext.supportFragmentManager,
                AiyiShuomingDialogFragment::class.java.name
            )
        }
        itemView.findViewById<ImageView>(R.id.img_gift).setImageURL(dataBean.url, 0)
        // Mirrors the bean's isSelectBase flag onto the view's selected state;
        // GiftItemClickListener changes that flag before a full refresh.
        itemView.findViewById<FrameLayout>(R.id.gift_layout).isSelected = dataBean.isSelectBase
        // The count suffix is added only in isBeibaoSelect mode and only for a positive sumCount,
        // giving for example the name followed by x3. gift_num is always hidden.
        if (fragment.isBeibaoSelect() && dataBean.sumCount > 0) {
            itemView.findViewById<TextViewApp>(R.id.gift_name).text = dataBean.name + "x" + dataBean.sumCount
        } else {
            itemView.findViewById<TextViewApp>(R.id.gift_name).text = dataBean.name
        }
        itemView.findViewById<TextViewApp>(R.id.gift_num).visibility = View.GONE
        // Both price views get the same text, and the branches below decide which of them is
        // visible.
        itemView.findViewById<TextViewApp>(R.id.gift_price_top).text = AppUtil.formatPrice(dataBean.price) + "金币"
        itemView.findViewById<TextViewApp>(R.id.gift_price).text = AppUtil.formatPrice(dataBean.price) + "金币"
        // There are three display states. A selected cell in isBeibaoSelect mode shows
        // gift_songchu. A selected cell otherwise shows gift_price_top with gift_songchu_select.
        // An unselected cell shows the name and the lower price.
        if (fragment.isBeibaoSelect() && dataBean.isSelectBase) {
            itemView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // 走背包送出逻辑
                val num = if (dataBean.sumCount > 0) dataBean.sumCount else 1
                dataBean.num = num
                fragment.requestSendGift(dataBean, dataBean.giftId, num)
            }
        } else if (dataBean.isSelectBase) {
            itemView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.VISIBLE
            // The label is rebuilt only on bind, so a count change in the fragment appears after
            // the next refresh, while the click below rereads getNumText at tap time.
            itemView.findViewById<TextViewApp>(R.id.gift_songchu_select).text = "送" + fragment.getNumText() + "个"
            itemView.findViewById<TextViewApp>(R.id.gift_songchu_select).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The count is written into dataBean.num and also passed as an argument, the same
                // way GiftItemClickListener does it.
                val num = fragment.getNumText()
                dataBean.num = num
                fragment.requestSendGift(dataBean, dataBean.giftId, num)
            }
        } else {
            // Unselected cells show the name and the lower price and hide both send buttons.
            itemView.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.INVISIBLE
            itemView.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.INVISIBLE
        }
    }
}
