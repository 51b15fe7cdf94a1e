/*
 * Fills one video item's person-info overlay from a DataInfoBean: a topic tag, the poster's name,
 * occupation, age, status and address, and an invitation block with a live countdown, content,
 * place, time, type and distance. setData() must run after construction, because it reads views
 * inflated in init() through the `view` field. It writes back into `info` (isShowTopicGuide,
 * showFuheTip), and onTopicTipClick() later reads isShowTopicGuide from that same object. It also
 * sets the visibility of two tip views owned by the caller. The public getters, their extension
 * properties and hideYaoyueInfo()/showYaoyueInfo() let outside code find and toggle the same child
 * views again.
 */
package pririzo.hzy.app.video

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.model.LatLng

import hyz.app.gaodemaplibrary.MapNaviUtils

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.toSumTimeRange
import hzy.app.networklibrary.util.toYaoyueTime
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getSingeInfoStatus
import hzy.app.networklibrary.view.ClickableImageSpan
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import kotlin.math.max

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment

/**
 * Holds no data of its own. Every child view is found through `view` each time it is needed, so
 * nothing is cached between calls.
 */
class VideoPersonInfoLayout : FrameLayout {
    /**
     * Because init() inflates with this layout as root, this ends up referring to the layout
     * itself, not to a separate child.
     */
    private lateinit var view: View

    /**
     * The nullable AttributeSet with a null default lets the view be built from code with only a
     * Context, as well as inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet?=null) : super(context, attributeSet) {
        view = init(context)
    }

    private fun init(mContext: Context): View {
        // Inflating with `this` as root attaches the layout's children to this FrameLayout and
        // returns this FrameLayout.
        val view= LayoutInflater.from(mContext).inflate(R.layout.video_layout_person_info_layout, this)
        // Since `view` is this layout, its own params become full width and content height,
        // replacing any params set before.
        view.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return view
    }

    /**
     * Resets state at the start so a previous bind leaves nothing behind. It then fills each part
     * of the overlay in a fixed order: topic tag, profile, address, tips, countdown, invitation
     * fields and distance.
     */
    fun setData(
        mContext: BaseActivity,
        mFragment: TxVideoPlayFragment,
        position: Int,
        list: ArrayList<DataInfoBean>,
        info: DataInfoBean,
        isFromUser: Boolean,
        fuhe_tiaojian_tip_text_out: View,
        isFromMain: Boolean,
        fuhe_tiaojian_tip_text_out_lastpage: View,
        totalNum: Int,
        isFromNotifyComment: Boolean
    ) {
        // Starts the topic row as not clickable. setOnClickListener below makes it clickable
        // again, but only for type 0, so for other types the hidden row keeps no click.
        view.findViewById<LinearLayout>(R.id.huati_tip_text_layout).isClickable=false
        // Cleared on every bind. Only the type 0 branches set it back to 1, and onTopicTipClick()
        // ignores clicks while it is 0.
        info.isShowTopicGuide = 0
        view.findViewById<TextViewApp>(R.id.huati_tip_text).viewSetLayoutParamsMarginLinear( 0, 0, 0, 0)
        if (info.informationInfo.type == 0) {
            // A 16dp square bound, so the icon span draws at a fixed size whatever the drawable's
            // own size is.
            val imageDrawableSize = AppUtil.dp2px( 16f)
            val mDrawable = view.resources.getDrawable(R.drawable.huati_huo)
            mDrawable.setBounds(0, 0, imageDrawableSize, imageDrawableSize)
            val drawableSpan = ClickableImageSpan(mDrawable)
            if (info.informationInfo.objectType == 0) {
                val text = if (info.informationInfo.categoryName.isNullOrEmpty()) "#用户问答" else ("#"+info.informationInfo.categoryName)
                val ss =
                    text + "    " + info.informationInfo.category.userCount + "人"
                val sp: SpannableString = SpannableString(ss)
                // The tag is followed by four spaces, and this span covers the third of them. For
                // the default "#用户问答" (length 5) it covers [7, 8), the same slot the fixed-text
                // branches use.
                sp.setSpan(drawableSpan, text.length + 1 + 1, text.length + 1 + 1 + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.findViewById<TextViewApp>(R.id.huati_tip_text).viewSetLayoutParamsMarginLinear( 0, 0, 0, AppUtil.dp2px( 2f))
                view.findViewById<TextViewApp>(R.id.huati_tip_text).text = sp
                info.isShowTopicGuide = 1
            } else if (info.informationInfo.objectType == 1) {
                val ss = "#语录·感悟    " + info.informationInfo.category.userCount + "人"
                val sp: SpannableString = SpannableString(ss)
                // "#语录·感悟" is 6 characters, so index 8 is the third of the four spaces, as in the
                // branch above.
                sp.setSpan(drawableSpan, 8, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.findViewById<TextViewApp>(R.id.huati_tip_text).viewSetLayoutParamsMarginLinear( 0, 0, 0, AppUtil.dp2px( 2f))
                view.findViewById<TextViewApp>(R.id.huati_tip_text).text = sp
                info.isShowTopicGuide = 1
            } else {
                val ss = "#用户自荐    " + info.informationInfo.category.userCount + "人"
                val sp: SpannableString = SpannableString(ss)
                // "#用户自荐" is 5 characters, so index 7 is again the third space.
                sp.setSpan(drawableSpan, 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.findViewById<TextViewApp>(R.id.huati_tip_text).viewSetLayoutParamsMarginLinear(0, 0, 0, AppUtil.dp2px( 2f))
                view.findViewById<TextViewApp>(R.id.huati_tip_text).text = sp
                info.isShowTopicGuide = 1
            }

            view.findViewById<LinearLayout>(R.id.huati_tip_text_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.huati_tip_text_layout).setOnClickListener({
                onTopicTipClick(
                    info,
                    mContext,
                    it
                )
            })
        } else {
            view.findViewById<LinearLayout>(R.id.huati_tip_text_layout).visibility = View.GONE
        }

        // Adds 12dp side margins to the topic row only in these two contexts. Otherwise the
        // margins keep whatever the row already had.
        if (isFromUser || isFromNotifyComment) {
            val margin = view.resources.getDimensionPixelSize(R.dimen.dp_12)
            view.findViewById<LinearLayout>(R.id.huati_tip_text_layout).viewSetLayoutParamsMarginLinear( margin, 0, margin, 0)
        }

        view.findViewById<TextViewApp>(R.id.name_text).text =AppUtil.hideName(info.singleInfo.userName)
        view.findViewById<TextViewApp>(R.id.name_text).visibility =
            if (info.singleInfo.userName.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextViewApp>(R.id.zhiye_text).text = info.singleInfo.occupation
        view.findViewById<TextViewApp>(R.id.zhiye_text).visibility =
            if (info.singleInfo.occupation.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextViewApp>(R.id.sex_age_text).text =
            if (info.singleInfo.age <= 0) "" else "${info.singleInfo.age}"
        // Selected state follows sex: any value other than 0 selects it, so the layout can draw
        // two looks from one view.
        view.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = info.singleInfo.sex != 0
        if (info.singleInfo.maritalStatus.isNullOrEmpty()) {

            view.findViewById<TextViewApp>(R.id.zhuangtai_text).visibility = View.GONE
        } else {


            // "其他" shows the status only when hasMatchInfo is non-zero. Every other non-empty
            // status shows "用户".
            if (info.singleInfo.maritalStatus == "其他") {
                if (info.hasMatchInfo == 0) {
                    view.findViewById<TextViewApp>(R.id.zhuangtai_text).visibility = View.GONE
                } else {
                    view.findViewById<TextViewApp>(R.id.zhuangtai_text).visibility = View.VISIBLE
                    view.findViewById<TextViewApp>(R.id.zhuangtai_text).text = "用户&大使"
                }
            } else {
                view.findViewById<TextViewApp>(R.id.zhuangtai_text).visibility = View.VISIBLE
                view.findViewById<TextViewApp>(R.id.zhuangtai_text).text = "用户"
            }

        }
        val address : String
        // Only when both stored coordinates are non-zero is the address built from province, city
        // and county. Otherwise it falls back to permanentAddr.
        if (info.userInfo.lat.toDouble() != 0.0 && info.userInfo.lon.toDouble() !=0.0) {
            // For example, province, city and county all set gives "county · city". Province and
            // city only gives the city. Province alone gives the province.
            if (!info.userInfo.province.isNullOrEmpty() && !info.userInfo.city.isNullOrEmpty() && !info.userInfo.county.isNullOrEmpty()) {
                address  = info.userInfo.county+" · "+info.userInfo.city
            } else
                if (!info.userInfo.province.isNullOrEmpty() && !info.userInfo.city.isNullOrEmpty()) {
                    address  = info.userInfo.city
                } else
                    if (!info.userInfo.province.isNullOrEmpty()) {
                        address  = info.userInfo.province
                    } else {
                        address = ""
                    }
        }else {
            address = if(info.singleInfo.permanentAddr != null) {
                info.singleInfo.permanentAddr
            } else {
                ""
            }

        }
        view.findViewById<TextViewApp>(R.id.changzhudi_text).visibility =
            if (address?.isEmpty()==true) View.GONE else View.VISIBLE
        view.findViewById<TextViewApp>(R.id.jinbi_text_yaoyue).text =
            AppUtil.formatPrice( info.coinNum)

        view.findViewById<TextViewApp>(R.id.sex_age_text).setTextColor(view.resources.getColor(R.color.white))
        view.findViewById<TextViewApp>(R.id.jinbi_text_yaoyue).setTextColor(view.resources.getColor(R.color.white))
        view.findViewById<TextViewApp>(R.id.changzhudi_text).text = address


        // Set to 0 here, before the checks below and the last-page tip read it.
        info.showFuheTip = 0
        if (info.showFuheTip == 1) {
            //可以显示
            fuhe_tiaojian_tip_text_out.visibility =
                if (isFromMain) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {

            fuhe_tiaojian_tip_text_out.visibility = View.GONE
        }
        // When the last-page tip applies, the other caller-owned tip is always hidden and only the
        // last-page view can show, and only when isFromMain is true.
        if (info.showLastPageTip == 1) {
            if (info.showFuheTip != 1 && info.showFuheTip != 2) {
                info.showFuheTip = 0
            } else {
                info.showFuheTip = 2
            }
            fuhe_tiaojian_tip_text_out.visibility = View.GONE
            fuhe_tiaojian_tip_text_out_lastpage.visibility =
                if (isFromMain) View.VISIBLE else View.GONE
        } else {
            fuhe_tiaojian_tip_text_out_lastpage.visibility = View.GONE
        }


        //info.createTimeLong 是创建时间，intervalTime 为剩余等待秒数
        var intervalTime = (info.createTimeLong + info.waitTime * 60 * 1000 - System.currentTimeMillis()) / 1000

        // The invitation counts as open only while time remains and status is 0. For example,
        // waitTime 30 and a creation 29 minutes ago leave intervalTime = 60 seconds.
        if (intervalTime > 0 && info.status == 0) {


            view.findViewById<TextViewApp>(R.id.dengdai_shichang_tip_text_yaoyue).text =
                FormatTimeUtil.formatTimeMsToHmsEn(max(0L, intervalTime) * 1000)
            // At 60 seconds or less, as in the 60-second example, the countdown text turns red.
            if (intervalTime <= 60) {
                view.findViewById<TextViewApp>(R.id.dengdai_shichang_tip_text_yaoyue).setTextColor(view.resources.getColor(R.color.red_f0))
            } else {
                view.findViewById<TextViewApp>(R.id.dengdai_shichang_tip_text_yaoyue).setTextColor(view.resources.getColor(R.color.white))
            }

            showYaoyueInfo()


            // The poster viewing their own invitation gets no join button, which showYaoyueInfo()
            // has just made visible.
            if (getUserId(mContext) == info.singleInfo.userId) {
                getCanyuYaoyue().visibility = View.GONE
            }
            // INVISIBLE rather than GONE, so the offline-time line keeps its space while the
            // countdown runs.
            view.findViewById<TextViewApp>(R.id.lixian_shijian_tip_text).visibility = View.INVISIBLE
        } else { //已结束
            view.findViewById<TextViewApp>(R.id.dengdai_shichang_tip_text_yaoyue)
                .setTextColor(view.resources.getColor(R.color.white))
            view.findViewById<TextViewApp>(R.id.dengdai_shichang_tip_text_yaoyue).text = "已离线"
            hideYaoyueInfo()

            // Status 1 with a non-zero isReceiveGift shows "约会中" with no icon. Any other ended
            // case shows "邀约" with the gift icon on the left.
            if (info.status == 1 && info.userInfo.isReceiveGift != 0) {
                getWuYaoyueTipText().text = "约会中"
                getWuYaoyueTipText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                getWuYaoyueTipText().text = "邀约"
                getWuYaoyueTipText().setCompoundDrawablesWithIntrinsicBounds(R.drawable.gift_2, 0, 0, 0)
            }



            // hideYaoyueInfo() has already made this layout visible. This sets it again for the
            // poster's own item.
            if (getUserId(mContext) == info.singleInfo.userId) {
                getWuYaoyueLayout().visibility = View.VISIBLE
            }

            // The offline-time line is shown only when toSumTimeRange() gives non-empty text. Its
            // text is still set below in both branches.
            if (toSumTimeRange(info.offlineTimeLong).isEmpty()) {
                view.findViewById<TextViewApp>(R.id.lixian_shijian_tip_text).visibility = View.INVISIBLE

            } else {
                view.findViewById<TextViewApp>(R.id.lixian_shijian_tip_text).visibility = View.VISIBLE
            }
        }
        view.findViewById<TextViewApp>(R.id.lixian_shijian_tip_text).text = "${toSumTimeRange(info.offlineTimeLong)}在线"


        view.findViewById<TextViewApp>(R.id.content_text_yaoyue).text = info.content
        view.findViewById<TextViewApp>(R.id.content_text_yaoyue).visibility =
            if (info.content.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        view.findViewById<TextViewApp>(R.id.didian_text_yaoyue).text = info.appointmentAddr
        view.findViewById<TextViewApp>(R.id.didian_text_yaoyue).visibility =
            if (info.appointmentAddr.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        view.findViewById<TextViewApp>(R.id.shijian_text_yaoyue).text =
            info.appointmentTimeLong.toYaoyueTime()
        view.findViewById<TextViewApp>(R.id.shijian_text_yaoyue).visibility =
            if (info.appointmentTimeLong <= 0) View.GONE else View.VISIBLE
        // Type 0, 1 and 2 each have a label. Any other value falls back to the same label as type
        // 1.
        view.findViewById<TextViewApp>(R.id.yaoyue_type_text).text = when (info.type) {
            0 -> "聊天"
            1 -> "约见"
            2 -> "奔现"
            else -> "约见"
        }

        // A zero latitude or longitude, on either the device side or the poster side, counts as no
        // location, so the distance is hidden.
        if (mContext.getLatitude() == 0.0 || mContext.getLongitude() == 0.0 ||
            info.userInfo.lat.toDouble() == 0.0 || info.userInfo.lon.toDouble() == 0.0){
            view.findViewById<TextViewApp>(R.id.dangqianjuli_text).visibility = View.GONE
        }else {

            view.findViewById<TextViewApp>(R.id.dangqianjuli_text).visibility = View.VISIBLE
            val latLng1 = LatLng(mContext.getLatitude(), mContext.getLongitude())
            val latLng2 = LatLng(info.userInfo.lat.toDouble(), info.userInfo.lon.toDouble())
            // The calculated distance is divided by 1000 to give kilometres. Values below 1 are
            // shown as "<1km", and larger ones are formatted with AppUtil.formatPrice() plus "km".
            val kiloMeters = MapNaviUtils.calculateDistance(latLng1, latLng2) / 1000
            val kilometers = if (kiloMeters >=1) {
                "${AppUtil.formatPrice( kiloMeters.toDouble())}km"
            } else {
                "<1km"
            }
            view.findViewById<TextViewApp>(R.id.dangqianjuli_text).text = kilometers
        }
    }

    /**
     * Acts only on items whose topic tag setData() marked with isShowTopicGuide, and drops rapid
     * repeat taps.
     */
    private fun onTopicTipClick(info: DataInfoBean, mContext: BaseActivity, view: View) {
        if (info.isShowTopicGuide <= 0) {
            return
        }
        if (AppUtil.isFastClick()) return

        // A status of 0 from getSingeInfoStatus() opens a confirm/cancel dialog. Any other status
        // does nothing in this method.
        if (mContext.getSingeInfoStatus() == 0) {
            val appTipDialogFragment = AppTipDialogFragment.newInstance(
                "请先完善资料\n才能点击此处参与话题录制",
                "",
                R.color.gray_3,
                true,
                true,
                "完善资料",
                "取消",
                R.color.white,
                R.color.gray_6,
                R.drawable.maincolor_big_bg_selector,
                R.drawable.corner_big_gray_ec_gradient,
                true

            )
            appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }

                override fun onDestroy() {


                }
            })
            // The class name serves as the fragment tag in the activity's support FragmentManager.
            appTipDialogFragment.show(
                mContext.supportFragmentManager,
                AppTipDialogFragment::class.java.name
            )
        }

    }

    /**
     * Each getter runs a new findViewById lookup on the inflated tree and returns the child typed
     * as its view class.
     */
    fun getDengtaishichangText(): TextView {
        return view.findViewById(R.id.dengdai_shichang_tip_text_yaoyue)
    }

    fun getLixianTimeText(): TextView {
        return view.findViewById(R.id.lixian_shijian_tip_text)
    }

    fun getCanyuYaoyue(): TextView {
        return view.findViewById(R.id.canyu_yaoyue_text)
    }

    fun getYaoyueInfoLayout(): FrameLayout {
        return view.findViewById(R.id.yaoyue_info_layout)
    }

    fun getWuYaoyueLayout(): LinearLayout {
        return view.findViewById(R.id.wu_yaoyue_layout)
    }

    fun getWuYaoyueTipText(): TextView {
        return view.findViewById(R.id.wu_yaoyue_tip_text)
    }

    fun getNameText(): TextView {
        return view.findViewById(R.id.name_text)
    }

    fun getViewTempMargin(): View {
        return view.findViewById(R.id.view_temp_margin_tip)
    }

    /**
     * Hides the invitation details and the join button and shows the other layout.
     * showYaoyueInfo() below does the exact reverse, and setData() picks one of the two from the
     * countdown and status.
     */
    fun hideYaoyueInfo() {
        getYaoyueInfoLayout().visibility = View.GONE
        getCanyuYaoyue().visibility = View.GONE
        getWuYaoyueLayout().visibility = View.VISIBLE
    }

    fun showYaoyueInfo() {
        getYaoyueInfoLayout().visibility = View.VISIBLE
        getCanyuYaoyue().visibility = View.VISIBLE
        getWuYaoyueLayout().visibility = View.GONE
    }


}

// MainVideoAdapter reads the getters above with property syntax.
val VideoPersonInfoLayout.dengtaishichangText get() = getDengtaishichangText()
/**
 * Each property simply forwards to the matching getter, so both access styles reach the same child
 * view.
 */
val VideoPersonInfoLayout.lixianTimeText get() = getLixianTimeText()
val VideoPersonInfoLayout.canyuYaoyue get() = getCanyuYaoyue()
val VideoPersonInfoLayout.wuYaoyueLayout get() = getWuYaoyueLayout()
val VideoPersonInfoLayout.wuYaoyueTipText get() = getWuYaoyueTipText()
val VideoPersonInfoLayout.nameText get() = getNameText()
val VideoPersonInfoLayout.viewTempMargin get() = getViewTempMargin()
