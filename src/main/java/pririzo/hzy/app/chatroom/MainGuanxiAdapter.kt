package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import hzy.app.networklibrary.util.timToLong

import kotlinx.android.synthetic.main.chatroom_item_user_guanxi_list_new.view.*

import pririzo.hzy.app.R

/**
 * Main的适配器
 */
class MainGuanxiAdapter(private val list: ArrayList<PersonInfoBean>, private val mActivity: UserInfoDialogFragment) :
    BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_user_guanxi_list_new, list) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables", "NewApi")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val view = holder.itemView
            val bean = list[position]

            // Shows the counterpart of objectId. data may be null, so the avatar and name fall
            // back to empty strings.
            val data = if (bean.userId == mActivity.objectId) bean.toUserInfo else bean.userInfo

            view.header_icon_img_guanxi.setCircleImageUrl(data?.headIcon ?: "")

            view.guanxi_dengji_text.text = "Lv.${bean.grade}"
            view.guanxi_zidingyi_content.text = bean.relationName
            view.guanxi_zidingyi_content.visibility = View.VISIBLE

            view.guanxi_content_img.scaleX = 1.0f
            view.guanxi_content_img.scaleY = 1.0f

            // Image scale depends on bgType. For example, bgType 4 gives 1.12. Any unlisted type
            // gets 1.25, the same as type 1.
            var scale = 1.0f
            when(bean.bgType){
                1 -> {
                    scale = 1.25f
                }
                2 -> {
                    scale = 1.1f
                }
                3 -> {
                    scale = 1.0f
                }
                4 -> {
                    scale = 1.12f
                }
                5 -> {
                    scale = 1.09f
                }
                else -> {
                    scale = 1.25f
                }
            }
            // The background is cleared and the image shows the default placeholder for every row.
            // bgType affects only the scale set below.
            view.guanxi_content_layout.setBackgroundResource(0)
            view.guanxi_content_img.setImageURLGifLoopCount(
                R.drawable.default_placeholder,
                0
            )
            view.guanxi_content_img.scaleX = scale
            view.guanxi_content_img.scaleY = scale


            // relationId is matched against the type ids held by the fragment. Any id matching
            // none of them gets the "other" badge.
            if (bean.relationId == mActivity.guanxiTypeGuimi){//闺蜜
                view.guanxi_dengji_text.setBackgroundResource(R.drawable.corner_big_bg_guanxi_guimi)
            }else if (bean.relationId == mActivity.guanxiTypeGemen){//哥们
                view.guanxi_dengji_text.setBackgroundResource(R.drawable.corner_big_bg_guanxi_gemen)
            }else if (bean.relationId == mActivity.guanxiTypeJiaren){//家人
                view.guanxi_dengji_text.setBackgroundResource(R.drawable.corner_big_bg_guanxi_jiaren)
            }else if (bean.relationId == mActivity.guanxiTypeCp){//CP
                view.guanxi_dengji_text.setBackgroundResource(R.drawable.corner_big_bg_guanxi_cp)
            }else{
                view.guanxi_dengji_text.setBackgroundResource(R.drawable.corner_big_bg_guanxi_other)
            }

            view.name_text_guanxi.text = data?.nickname ?: ""
            // Passes the milliseconds elapsed from createTime to now. For example, 259,200,000 ms
            // is three days.
            view.content_tip_text.text =
                "一起${FormatTimeUtil.getDaysByMs(System.currentTimeMillis() - bean.createTime.timToLong())}天"
        }
    }
}
