/*
 * Fills a self-inflated overlay from one DataInfoBean: an avatar that is blurred or clear
 * depending on privacy and the viewer, online and badge indicators, counters from informationInfo,
 * and an optional paid entry that opens UserInfoActivity. Every lookup goes through view, which
 * the init block assigns at construction, so setData and the getters work on any constructed
 * instance. setData calls showZaixianTiplayout as one step, and that method can also be called
 * alone to refresh only the online state. The getters hand child views to callers so they can
 * attach their own handling, and the extension properties at the end wrap them.
 */
package pririzo.hzy.app.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.view.RingView
import pririzo.hzy.app.mine.UserInfoActivity

class VideoLikeCollectLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet ? =null) : FrameLayout(context,attrs){

    /**
     * Calls init, which assigns the lateinit view; because view has no initializer, its
     * declaration below this block does not reset it.
     */
    init {
        init(context)
    }
    private lateinit var view: View
    private fun init(mContext: Context) {
        // With a root passed and attachToRoot left true, inflate adds the layout's children to
        // this FrameLayout and returns this, so view is the layout itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.video_layout_like_collect_layout,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each getter runs a fresh findViewById on every call; nothing is cached.
     */
    fun getHeadIconLayout(): FrameLayout {
        return view.findViewById(R.id.header_icon_layout)
    }
    fun getPinglunView(): TextView {
        return view.findViewById(R.id.pinglun_text_part)
    }
    fun getShoucangView(): TextView {
        return view.findViewById(R.id.shoucang_text_part)
    }
    fun getFenxiangView(): TextView {
        return view.findViewById(R.id.fenxiang_text_part)
    }
    fun getHongniangPayLayout(): LinearLayout {
        return view.findViewById(R.id.hongniang_pay_layout)
    }
    fun setData(mContext: BaseActivity, info: DataInfoBean){
        // Only the first entry of the list is shown, if the list has any entries.
        val userIconList = AppUtil.getPhotoRealList(info.singleInfo.headIcon)
        if (userIconList.isNotEmpty()){
            //自己或者 费用足够可以查看隐私用户信息，不显示高斯模糊
            if (getUserId(mContext) == info.userInfo.userId || info.userInfo.isPrivate == 0 || getBanlance(mContext) >= 200.0){
                // The clear image is used when the viewer's id equals the poster's, isPrivate is
                // 0, or the balance is at least 200.0; a stranger viewing a private profile with
                // balance 150.0 gets the blurred branch, while 200.0 passes because of >=.
                this.view.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(userIconList[0])
            }else{
                this.view.findViewById<CircleImageView>(R.id.circle_img_person).setImageURLGs(userIconList[0],R.drawable.morentouxiang)
            }
        }else{
            // An empty photo list shows the default drawable unblurred, even for a private
            // profile.
            this.view.findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(R.drawable.morentouxiang)
        }
        /**设置在线提示*/
        showZaixianTiplayout(info)
        /**设置多视频提示*/
        this.view.findViewById<TextViewApp>(R.id.duoshipin_tip_text).setText("多视频")
        // Any nonzero hasMoreInfo shows the badge.
        this.view.findViewById<TextViewApp>(R.id.duoshipin_tip_text).visibility=if(info.hasMoreInfo==0) View.GONE else View.VISIBLE
        /**设置实名提示*/
        this.view.findViewById<TextViewApp>(R.id.shiming_tip_text).setText("实名")
        // The badge is shown when either isVirtual or realPeople is nonzero.
        this.view.findViewById<TextViewApp>(R.id.shiming_tip_text).visibility = if (info.userInfo.isVirtual==0 && info.realPeople==0) View.GONE else View.VISIBLE

        /**显示是否点赞*/
        this.view.findViewById<TextViewApp>(R.id.dianzan_img_part_invisible).visibility = View.INVISIBLE  //去除点赞 改成不可见
        /**设置评论次数*/
        this.view.findViewById<TextViewApp>(R.id.pinglun_text_part).setText(info.informationInfo.commentNum.toString())
        // This count needs both isPrivate and isCloseComment to be 0, while the forward count
        // below checks only isPrivate, so a public post with comments closed still shows its
        // forward count.
        this.view.findViewById<TextViewApp>(R.id.pinglun_text_part).visibility = if(info.userInfo.isPrivate==0 && info.userInfo.isCloseComment==0) View.VISIBLE else View.GONE  //隐私资料信息里不显示评论和转发
        /**设置是否收藏*/
        this.view.findViewById<TextViewApp>(R.id.shoucang_text_part).setSelected(info.informationInfo.isCollect!=0)
        // The selected state follows isCollect, and unlike the other two counters this view's
        // visibility is never changed here.
        this.view.findViewById<TextViewApp>(R.id.shoucang_text_part).setText(info.informationInfo.collectNum.toString())
        /**设置转发次数*/
        this.view.findViewById<TextViewApp>(R.id.fenxiang_text_part).setText(info.informationInfo.forwardNum.toString())
        this.view.findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = if(info.userInfo.isPrivate==0) View.VISIBLE else View.GONE //隐私资料信息里不显示评论和转发
        /**设置红娘*/
        if (info.informationInfo.mdownloadInfo.id!="0"){
            /**设置红娘显示的*/
            this.view.findViewById<LinearLayout>(R.id.hongniang_pay_layout).visibility = View.VISIBLE
            /**设置红娘头像*/
            val headIconList = AppUtil.getPhotoRealList(info.informationInfo.mdownloadInfo.headIcon)
            if (headIconList.isNotEmpty()){
                // Uses a 10dp corner radius with the default drawable as fallback.
                this.view.findViewById<CircleImageView>(R.id.header_icon_img_hn_pay).setImageURLRound(headIconList[0],AppUtil.dp2px(10f),true,0,0,R.drawable.morentouxiang)
            }else{
                this.view.findViewById<CircleImageView>(R.id.header_icon_img_hn_pay).setImageURLRound(R.drawable.morentouxiang,AppUtil.dp2px(10f))
            }
            /**设置红娘标题**/
            this.view.findViewById<TextViewApp>(R.id.hongniang_tip_text_download).setText("大使")
            /**设置红娘价格**/
            this.view.findViewById<TextViewApp>(R.id.gaofei_tip_text).setText(AppUtil.formatPriceWithRmb(info.informationInfo.mdownloadInfo.integralNum))
            /**设置红娘点击**/
            this.view.findViewById<LinearLayout>(R.id.hongniang_pay_layout).setOnClickListener {
                // Returns early on rapid repeat taps so only one profile screen opens.
                if (AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                // The listener captures this call's mContext and info, and each setData call on
                // the paid branch replaces it, so a rebound view opens the current item's user.
                UserInfoActivity.newInstance(mContext,info.informationInfo.mdownloadInfo.userId,0)
            }
        }else{
            // Reached when mdownloadInfo.id is the string "0", which hides the whole paid entry.
            this.view.findViewById<LinearLayout>(R.id.hongniang_pay_layout).visibility = View.GONE
        }
    }

    fun showZaixianTiplayout(info: DataInfoBean) {
        // Seconds left before the wait window ends, where the window is createTimeLong plus
        // waitTime minutes; created at 100,000 ms with waitTime 2 and now at 190,000 ms gives
        // (220,000 − 190,000) / 1000 = 30.
        val differTime =(info.createTimeLong+60*1000* info.waitTime- System.currentTimeMillis())/1000   //等待接听剩余时间时间差
        // Online means isOnline is nonzero, time remains, and status is 0; text and visibility use
        // the same condition.
        this.view.findViewById<TextViewApp>(R.id.zaixian_tip_text).setText(if(info.userInfo.isOnline !=0 && differTime>0 && info.status==0) "在线" else "离线")
        this.view.findViewById<TextViewApp>(R.id.zaixian_tip_text).visibility = if(info.userInfo.isOnline !=0&& differTime>0 && info.status==0 ) View.VISIBLE else View.GONE
        // The ring appears under exactly the same condition as the online text.
        this.view.findViewById<RingView>(R.id.ring_view).visibility= if(info.userInfo.isOnline !=0&&differTime>0 && info.status==0 ) View.VISIBLE else View.GONE
        // The container hides only when none of its children can show: hasMoreInfo is 0, the
        // online condition fails, and both isVirtual and realPeople are 0, which mirrors the three
        // visibility rules above.
        this.view.findViewById<LinearLayout>(R.id.zaixian_tip_info_layout).visibility = if(info.hasMoreInfo==0 && (info.userInfo.isOnline ==0 ||differTime<=0|| info.status!=0)  && info.userInfo.isVirtual==0 && info.realPeople==0) View.GONE else View.VISIBLE
    }
 }

// MainVideoAdapter reads the getters above with property syntax.
val VideoLikeCollectLayout.headIconLayout get() = getHeadIconLayout()
/**
 * Each property read repeats the getter's lookup.
 */
val VideoLikeCollectLayout.pinglunView get() = getPinglunView()
val VideoLikeCollectLayout.shoucangView get() = getShoucangView()
val VideoLikeCollectLayout.fenxiangView get() = getFenxiangView()
