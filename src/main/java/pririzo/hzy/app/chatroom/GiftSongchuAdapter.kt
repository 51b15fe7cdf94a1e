/*
 * Renders gift-sent notices from JPushBean items: the sender's avatar, badge and nickname, the
 * gift image, a combined count and a line listing extra gifts. Animation and hide timing run once
 * per bean. The first bind creates giftHideInstance and hands the row to
 * fragment.initGiftsongchuAction, sometimes after a slide-in. The fragment's mListGiftData and
 * mGiftPosition decide whether the slide-in is skipped.
 */
package pririzo.hzy.app.chatroom

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import kotlin.math.max

class GiftSongchuAdapter(private val list: ArrayList<JPushBean>,private val fragment: ChatRoomFragment):
    BaseRecyclerAdapter<JPushBean>(R.layout.chatroom_item_gift_tip_list_lianji,list){

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if( holder is MainViewHolder){
            val view=holder.itemView
            val bean=list[position]
            //头像
            view.findViewById<CircleImageView>(R.id.header_icon_img_lianji).setCircleImageUrl(bean.details.sendUserInfo.headIcon)
            //标签
            view.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji).visibility=if(bean.details.sendUserInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            view.findViewById<ImageView>(R.id.juewei_tip_img_gift_lianji).setImageURL(bean.details.sendUserInfo.currentIcoUrl)
            //人名
            view.findViewById<MarqueeText>(R.id.title_tip_text_gift_lianji).text=bean.details.sendUserInfo.nickname
            //礼物
            view.findViewById<ImageView>(R.id.gif_image_songchu).setImageURL(bean.details.giftInfo.url,0)
            //值
            var num= max(1,bean.details.num+bean.num)
            //动画
            if(bean.isSelectBase()){
                // isSelectBase is a one-shot flag: it is cleared before the count pulses
                // 1.0→1.2→1.0 over 200 ms, so later rebinds do not pulse again.
                bean.setSelectBase(false)
                ViewAnimator
                    .animate(view.findViewById<TextViewApp>(R.id.num_tip_text_lianji))
                    .scale(1.0f,1.2f,1.0f)
                    .duration(200)
                    .interpolator(LinearInterpolator())
                    .start()
            }
            //连赠
            var lianzeng=""
            // This builds space-separated "nameXn" entries with each count at least 1 and a null
            // name treated as empty; for example, A with num 2 and B with num 0 give "AX2 BX1".
            if(!bean.details.giftList.isNullOrEmpty()){
                for (imdex in 0 until bean.details.giftList.size){
                    val item=bean.details.giftList[imdex]
                    val name=item.name?:""
                    val num="X${max(1,item.num)}"
                    val url=item.url
                    if(lianzeng.isEmpty()){
                        lianzeng="$name$num"
                    }else{
                        lianzeng+=" $name$num"
                    }
                }
            }
            // The label prefix is added only when at least one entry was built.
            if(lianzeng.isNotEmpty()) lianzeng=" 获得："+lianzeng
            // pushType 407 picks the "回赠" wording and any other value uses "送给"; both pass the
            // receiver nickname and R.color.gray_3 to AppUtil.putStrSearch with the full text.
            if(bean.pushType==407){
                view.findViewById<MarqueeText>(R.id.content_tip_text_gift_lianji).setText(
                    AppUtil.putStrSearch(fragment.getMContext(),bean.details.toUserInfo.nickname,"回赠${bean.details.toUserInfo.nickname} "+"${
                        bean.details.giftInfo.name
                    }"+lianzeng,R.color.gray_3)
                )
            }else{
                view.findViewById<MarqueeText>(R.id.content_tip_text_gift_lianji).setText(
                    AppUtil.putStrSearch(fragment.getMContext(),bean.details.toUserInfo.nickname,"送给${bean.details.toUserInfo.nickname} "+"${
                        bean.details.giftInfo.name
                    }"+lianzeng,R.color.gray_3)
                )
            }

            view.findViewById<TextViewApp>(R.id.num_tip_text_lianji).text="x${num}"

            // The null check runs this block once per bean, so rebinding the same bean does not
            // start initGiftsongchuAction again.
            if(bean.giftHideInstance==null){
                bean.giftHideInstance= ExecutorObjInstance()
                //倒计时
                if(bean.num<=0){
                    // When bean.num is 0 or less and mGiftPosition indexes into mListGiftData, the
                    // action starts at once. Otherwise the row first slides in from one display
                    // width to the left while fading in over 200 ms, and the action runs in
                    // onStop. When bean.num is positive, the action starts directly.
                    if(fragment.mListGiftData.isNotEmpty() && fragment.mGiftPosition>=0 && fragment.mGiftPosition<=fragment.mListGiftData.size-1){
                        fragment.initGiftsongchuAction(view,bean)
                    }else{
                        ViewAnimator
                            .animate(view.findViewById<LinearLayout>(R.id.gift_info_tip_layout_lianji))
                            .translationX(-AppUtil.getDisplayW().toFloat(),0f)
                            .alpha(0f, 1f).interpolator(LinearInterpolator())
                            .duration(200).onStop {
                                //倒计时关闭
                                fragment.initGiftsongchuAction(view,bean)
                            }
                            .start()
                    }
                }else{
                    fragment.initGiftsongchuAction(view,bean)
                }
            }
        }
    }
}
