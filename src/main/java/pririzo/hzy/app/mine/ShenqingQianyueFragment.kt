/*
 * Shows a guild's details and lets the user send a signing request for it, but only after a
 * ten-second reading countdown and an agreement tick. The guild id arrives through the fragment
 * arguments and is used both to load the details and as the guildId of the request. initView
 * starts a TimerUtil countdown that lowers timeTotal each second, and timeTotal is read by the
 * agree click handler, the EventBus handler and the button label. Ticking agreement is refused
 * while timeTotal is above zero. The submit button refuses while agreement is unticked. On success
 * the fragment opens MainActivity and finishes its host activity.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.common.WebViewActivity

class ShenqingQianyueFragment : BaseFragment() {

    companion object {
        /**
         * Stores both ids in the arguments Bundle, which onCreate reads back; entryType defaults
         * to 0 when the caller omits it.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ShenqingQianyueFragment {
            val fragment = ShenqingQianyueFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // With no arguments both fields stay 0, and the details request then goes out for id 0.
        if (arguments != null) {
            objectId = arguments.getInt("objectId")
            entryType = arguments.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shenqing_qianyue
    }

    /**
     * Lazy loading: only once the view exists and the root has not yet been built does becoming
     * visible build it, so the root is built a single time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        //对用户可见时触发
        if (isUserVisible() && !isInitRoot()) {//布局没加载
            initRootLayout()
        }
    }

    private var isFirstResume = true

    /**
     * Same one-time build as setUserVisibleHint, for fragments shown or hidden rather than paged.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) { //若当前为显示状态，则需要进行加载数据
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The timer must be created before it is started: startTimeUtil uses a null-safe call, so
        // without it no tick happens, timeTotal stays 10 and the agree box can never be ticked.
        initTimeUtil()
        startTimeUtil()
        // Pushes the header down by the status bar height so it sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<LayoutHeader>(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("发起签约")
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Agreement stays locked until the countdown reaches zero; the toast tells the user to
            // finish reading first.
            if(timeTotal > 0){
                showToast(mContext, "请仔细阅读签约须知后再进行选择")
                return@setOnClickListener
            }
            mView.findViewById<ImageView>(R.id.agree_img).isSelected = !mView.findViewById<ImageView>(R.id.agree_img).isSelected
            // The button alpha only mirrors the tick (1 when ticked, 0.5 when not); the submit
            // handler checks the tick itself.
            mView.findViewById<TextViewApp>(R.id.confirm_text).alpha = if (mView.findViewById<ImageView>(R.id.agree_img).isSelected) 1f else 0.5f
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).alpha = 0.5f
        // Starts with the full count, for example "(10s)", until the first tick rewrites it.
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "提交签约 (${timeTotal}s)"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Only the tick is checked here, but it can only be set once timeTotal is at most
            // zero, so this also enforces the countdown.
            if (!mView.findViewById<ImageView>(R.id.agree_img).isSelected) {
                showToast(mContext, "请阅读并同意签约须知")
                return@setOnClickListener
            }
            // objectId is sent as the guild id of the signing request.
            requestShenqingQianyue(objectId)
        }
        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(
                mContext,
                "http://203.0.113.10:8080/pririzo_qianyuexuzhi.html",
                "签约须知",
                true
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebViewActivity.AgreeXieyiInfoEvent) {
        if (!isInitRoot()) return
        // A web page confirmation ticks agreement only when the countdown is over and the event
        // URL matches the notice page this fragment opens; other events are ignored.
        if (timeTotal <= 0 && event.url == "http://203.0.113.10:8080/pririzo_qianyuexuzhi.html") {
            mView.findViewById<ImageView>(R.id.agree_img).isSelected = true
            mView.findViewById<TextViewApp>(R.id.confirm_text).alpha = if (mView.findViewById<ImageView>(R.id.agree_img).isSelected) 1f else 0.5f
        }
    }

    /**
     * initData and retry both show the loading state before fetching, so a failed load can be
     * retried the same way.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.gonghuiInfo(objectId),
            mContext, this@ShenqingQianyueFragment,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingQianyueFragment, null)
                    // When the response has no data the views keep their layout defaults.
                    t.data?.let {
                        initViewDataInfo(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingQianyueFragment, errorInfo, null)
                }

            })
    }

    private fun initViewDataInfo(data: DataInfoBean) {
        mView.findViewById<TextViewApp>(R.id.name_text_gonghui).text = data.guildName
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).text = "公会ID：${data.guildNumber}"
        mView.findViewById<TextViewApp>(R.id.id_tip_text_gonghui).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Tapping the ID label copies the raw guildNumber, without the label prefix.
            AppUtil.copy(mContext, data.guildNumber, "已复制")
        }
        mView.findViewById<TextViewApp>(R.id.chengyuan_tip_text_gonghui).text =
            "成员：${data.memberNumber}人"
        /**
         * 会长信息
         */
        mView.findViewById<TextViewApp>(R.id.name_text_huizhang).text =
            data.guildLeaderUserInfo.nickname
        setCircleImageUrl(
            mView.findViewById<CircleImageView>(R.id.header_icon_img_huizhang),
            data.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang
        )
        mView.findViewById<ImageView>(R.id.huizhang_tip_img).setImageResource(R.drawable.huizhang)
        // The guild icon gets 10dp rounded corners; the leader icon is drawn as a circle with a
        // default avatar.
        setImageURLRound(mView.findViewById<CircleImageView>(R.id.header_icon_img_gonghui), data.headIcon, AppUtil.dp2px(10f))
        mView.findViewById<LinearLayout>(R.id.huizhang_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(
                mContext,
                data.guildLeaderUserInfo.userId
            )
        }
    }

    private fun requestShenqingQianyue(guildId: Int) {
        // The guild id is sent as a string and isSignAnchor as "1", both as the body fields
        // expect.
        val jiazuInfo = BaseRequestBody.JiazuInfo()
        jiazuInfo.guildId = guildId.toString()
        jiazuInfo.isSignAnchor = "1"
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.httpApi.jiaruGonghui(jiazuInfo),
            mContext, this@ShenqingQianyueFragment,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingQianyueFragment, null, 1)
                    showToastCenterText(mContext, t.msg)
                    // After success the app returns to MainActivity and this screen's activity is
                    // closed, so it cannot be submitted twice from here.
                    MainActivity.newInstance(mContext)
                    mContext.finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingQianyueFragment, errorInfo, null, 1)
                }

            })
    }

    override fun onDestroyAct() {
        // Stops the countdown with the host activity so periodTime no longer runs against its
        // views.
        cancelTimeUtil()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    private var timerUtilTime: TimerUtil? = null
    /**
     * The first tick comes one second after start, then one every second, so ten ticks take about
     * ten seconds.
     */
    private val requestTimeDelayDuration = 1000L// 开始延时
    private val requestTimePeriodDuration = 1000L// 间隔时长

    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Example: at 10 the first tick gives 9 and the label "(9s)"; the tenth tick gives
                // 0, stops the timer and drops the count from the label.
                timeTotal -= 1
                /**
                 * 倒计时结束，停止计时
                 */
                if (timeTotal <= 0) {
                    cancelTimeUtil()
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "提交签约"
                } else {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "提交签约 (${timeTotal}s)"
                }
            }
        })
    }

    private fun startTimeUtil() {
        // Any earlier start on the same TimerUtil is cancelled first, so only one countdown lowers
        // timeTotal.
        cancelTimeUtil()
        /**
         * 开启倒计时
         */
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    /**
     * 关闭定时器
     */
    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Countdown length in seconds; it is shared by the tick listener, the agree handler and the
     * web page event handler, and it only goes down.
     */
    private var timeTotal = 10
}
