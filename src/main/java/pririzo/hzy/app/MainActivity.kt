/*
 * Hosts the app's home screen: five tab fragments in a non-swiping ViewPager with a custom bottom
 * tab strip, plus the handlers for app-wide EventBus traffic. Location results, main websocket
 * pushes, chat-room websocket pushes, background-music events and gift sends all arrive as events
 * and are routed here. Chat-room pushes reach the floating room window only while ChatRoomActivity
 * is not running. Much of the state is shared through singletons such as ChatRoomInstance,
 * ChatCallInstance, FloatUtil and FloatChatCallUtil, which this activity both reads and clears.
 * onCreate, initView and the first onResume set up SDKs, location, the upgrade check, intent
 * handling and the tabs, and onDestroyAct tears the room, call and floating windows down again.
 */
package pririzo.hzy.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloudDef
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.listener.OnGetOaidListener

import hyz.app.gaodemaplibrary.GaodeUtil
import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getAppOAID
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getJinriyuanfenTip
import hzy.app.networklibrary.util.getJujueQuxianTimeLocation
import hzy.app.networklibrary.util.getLocationPoiName
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getMessageNotifyFloat
import hzy.app.networklibrary.util.getMusicActionType
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.util.setAppOAID
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.util.setJinriyuanfenTip
import hzy.app.networklibrary.util.setJujueQuxianTimeLocation
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatcall.ChatCallInfoActivity
import pririzo.hzy.app.chatcall.ChatCallInstance
import pririzo.hzy.app.chatcall.FloatChatCallUtil
import pririzo.hzy.app.chatroom.ChatRoomActivity
import pririzo.hzy.app.chatroom.ChatRoomInstance
import pririzo.hzy.app.chatroom.ChatRoomMusicListFragment
import pririzo.hzy.app.chatroom.FloatBaoxiangUtil
import pririzo.hzy.app.chatroom.FloatDengjiTipUtil
import pririzo.hzy.app.chatroom.FloatFudaiTipUtil
import pririzo.hzy.app.chatroom.FloatGiftMsgUtil
import pririzo.hzy.app.chatroom.FloatGuizuKaitongUtil
import pririzo.hzy.app.chatroom.FloatHechengTipUtil
import pririzo.hzy.app.chatroom.FloatJieyuanUtil
import pririzo.hzy.app.chatroom.FloatLabaMsgUtil
import pririzo.hzy.app.chatroom.FloatXingjichuanyueUtil
import pririzo.hzy.app.common.UpdateAppOperateUtil
import pririzo.hzy.app.custom.ChatActivityCustom
import pririzo.hzy.app.custom.ChatGroupActivityCustom
import pririzo.hzy.app.custom.ChatTabFragmentCustom
import pririzo.hzy.app.custom.FloatMsgUtil
import pririzo.hzy.app.custom.FloatOnlineTipUtil
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.main.DashiTabFragment
import pririzo.hzy.app.main.DazhaohuTipDialogFragment
import pririzo.hzy.app.main.LocationTipDialogFragment
import pririzo.hzy.app.mine.MineFragment
import pririzo.hzy.app.shejiao.DongtaiInfoActivity
import pririzo.hzy.app.shejiao.ShejiaoTabFragment
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.websocket.WebSocketChatRoomEvent
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil
import pririzo.hzy.app.websocket.WebSocketEvent
import pririzo.hzy.app.zhibo.ZhiboTabFragment

/**
 * 功能描述：主页
 */
class MainActivity : AppBaseActivity() {
    /**
     * The five tab fragments in tab order; a fragment's index here is the tab index used by
     * getTabAt, by the unread badge lookups and by the bounds check in setCurrentViewpagerItem.
     */
    private val mList = arrayListOf<BaseFragment>()
    /**
     * titles, imgResources and imgResourcesBlack are parallel to mList and are read by tab
     * position in initViewpager and setTabView, so all four lists must hold the same number of
     * entries in the same order.
     */
    private val titles = arrayListOf<String>()
    private val imgResources = arrayListOf<Int>()
    private val imgResourcesBlack= arrayListOf<Int>()
    /**
     * Set true just before the tab listener programmatically reselects the previous tab, so the
     * re-entrant onTabSelected call skips the login check and the tap animation; that call resets
     * it to false.
     */
    private var isAutoSelect=false
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Position of the last tab that passed the login check; the tab listener jumps back to it when
     * a tap is refused.
     */
    private var lastPosition=0
    /**
     * Time of the back press that showed the exit toast; onBackPressed finishes only if the next
     * press comes within 2000 ms of it.
     */
    private var exitTime = 0L
    private lateinit var mTabFragment1:DashiTabFragment
    private lateinit var mTabFragment2:ShejiaoTabFragment
    private lateinit var mTabFragment3:ZhiboTabFragment
    private lateinit var mTabFragment4:ChatTabFragmentCustom
    private lateinit var mTabFragment5:MineFragment
    private var isOpenQingshannianMoshi=false
    private var isBackPress=false
    private var isOpenNotifyDialog=false
    private var isOpenLocationDialog=false
    /**
     * Set while the random greeting list request is in flight and cleared in both callbacks, so
     * overlapping calls to openDazhaohuTipTipDiaolog do not start a second request.
     */
    private var isOpenDazhaohuDialog=false
    private var mFragmentNotify: LocationTipDialogFragment?=null
    private var mFragmentLocation: LocationTipDialogFragment?=null
    /**
     * True until the end of the first onResume; onResume uses it to run the one-time callback and
     * gift list calls on the first pass and the location refresh only on later passes.
     */
    private var isFirstResume=true
    /**
     * Once one greeting send has succeeded, later successes in this activity instance no longer
     * show the toast.
     */
    private var isDazhaohuToast=false
     override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Counts consecutive failed location results and is reset to 0 on success; because it is
     * incremented before the check, failures 1 to 10 each start a new request and the 11th stops
     * retrying.
     */
    var retryNum = 0//定位失败重试次数
    /**
     * Copied from the latest requestLocation call and forwarded with the next successful location
     * upload, after which it is cleared.
     */
    private var isForceRequest=false

    /**
     * A successful return for request code 10012 re-runs the upgrade check; every other result is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 10012) {
                requestUpgrade()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: InstallInfoEvent) {
    }

    class InstallInfoEvent

    /**
     * Treats a latitude of exactly 0.0 as a failed fix and anything else as a success that is
     * uploaded with the province, city, district and POI name read through the location helpers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // Example: after ten failures retryNum is 10; an eleventh failure raises it to 11, which
        // fails the check below, so only the log line runs and no further request is made until
        // the next explicit requestLocation call.
        if(event.latitude==0.0){//定位失败
            retryNum++
            if (retryNum <= 10) {
                // Retries carry the event's own force flag, not the activity field, so a forced
                // request stays forced through its retries.
                requestLocation(event.isForceRequest)
            }
            LogUtil.show("定位失败 retryNum:" + retryNum+"   event.isForceRequest:"+event.isForceRequest, "请求定位address")
        }else{//定位成功
            LogUtil.show("定位成功 retryNum:" + retryNum+"  Mainactivity.isForceRequest:"+isForceRequest+"     event.isForceRequest:"+event.isForceRequest, "请求定位address")
            // Resetting here gives the next run of failures a full ten retries.
            retryNum=0
            val mProvince=getProvinceLocation(getMContext())
            val mCity=getCityLocation(getMContext())
            val mDistrict=getDistrictLocation(getMContext())
            requestUploadLocation(event.longitude,event.latitude,mProvince, mCity, mDistrict,
                getLocationPoiName(getMContext()), isForceRequest=isForceRequest )
            // Clearing the flag after one success means later location refreshes, such as the one
            // in onResume, upload as unforced.
            if(isForceRequest) {
                isForceRequest=false
            }
        }
    }

    /**
     * Sends the fix as an UpdateUserInfo request with isUpdateLocation "1"; jingdu is the
     * longitude and weidu the latitude, as the caller passes them. Both response callbacks are
     * empty, so failures are silent.
     */
    private fun requestUploadLocation(jingdu: Double,weidu: Double,province:String,city:String,area:String,address:String,isForceRequest:Boolean=false){
        // A user who is not logged in gets no upload.
        if(!getMContext().isLoginOnly()){
            return
        }
        val baseRequestBody= BaseRequestBody.UpdateUserInfo()
        // Both coordinates are formatted with the shared API.getFormatLatLon pattern before
        // sending, so the server receives strings, not raw doubles.
        baseRequestBody.latitude=API.getFormatLatLon().format(weidu)
        baseRequestBody.longitude=API.getFormatLatLon().format(jingdu)
        baseRequestBody.province=province
        baseRequestBody.city=city
        baseRequestBody.area=area
        baseRequestBody.isUpdateLocation="1"
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateUserInfo(baseRequestBody),
            getMContext(), this as BaseView, object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String) {
                }
            })

    }

    /**
     * Starts a location fix if both coarse and fine permissions are held. A permission prompt is
     * shown only when isForceRequest is true or at least 48 hours have passed since the last
     * recorded refusal. Example: refused at 10:00 on one day, a call at 09:00 two days later is 47
     * hours on and does nothing, while a call at 10:00 that day prompts again.
     */
    fun requestLocation(isForceRequest:Boolean=false) {
        this.isForceRequest=isForceRequest
        if (ActivityCompat.checkSelfPermission(this as Context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this as Context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {//有定位权限
            // The client is built once through gaodeUtil with the shared listener; later calls
            // stop and restart it to get a fresh fix. gaodeUtil is only created in initView, so
            // before that the ?. call leaves the client null.
            if (mLocationClientGaode == null) {
                mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
            } else {
                mLocationClientGaode?.stopLocation()
                mLocationClientGaode?.startLocation()
            }
        } else {//没有定位权限
            // Elapsed time since the stored refusal timestamp, converted to whole hours by
            // FormatTimeUtil for the 48-hour rule.
            val subTime=System.currentTimeMillis()-getJujueQuxianTimeLocation(getMContext())
            if (isForceRequest || FormatTimeUtil.getHoursByMs(subTime)>=48) {//拒绝48小时后再请求
                ModuleUtil.requestPermissions(getMContext(), object : BasePermission {
                    override fun grantPermission(name: String) {
                        if (mLocationClientGaode == null) {
                            mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)

                        } else {
                            mLocationClientGaode?.stopLocation()
                            mLocationClientGaode?.startLocation()
                        }
                    }

                    override fun deniedAskPermission(name: String) {
                        // Both denial paths store the current time, which restarts the 48-hour
                        // wait for unforced requests.
                        setJujueQuxianTimeLocation(getMContext(),System.currentTimeMillis())
                        openLocationTipDialog()
                    }

                    override fun deniedNoAskPermission(name: String) {
                        setJujueQuxianTimeLocation(getMContext(),System.currentTimeMillis())
                        openLocationTipDialog()
                    }
                }, "查找附近的人，需要访问 \"位置权限\"",Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }
    /**
     * The listener and the wrapper are created in initView; the client is created lazily in
     * requestLocation and stopped, destroyed and nulled in onDestroyAct.
     */
    private var mLocationListenerGaode:AMapLocationListener?=null
    private var mLocationClientGaode: AMapLocationClient?=null
    private var gaodeUtil:GaodeUtil?=null

    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout_main_act)
    }

     /**
      * Created in initView and destroyed in onDestroyAct together with the shared ExecutorObj
      * pool.
      */
     private var executorObjInstance:ExecutorObjInstance?=null
     /**
      * Runs setup in a fixed order. Leftover room and call sessions are exited first, and the
      * location objects exist before any requestLocation call. The province and city data loads
      * off the main thread, and the upgrade check and launch-intent handling run before the tabs
      * are built by initViewpager.
      */
     override fun initView() {
         executorObjInstance= ExecutorObjInstance()
        if(getApplication() is App) {
            (getApplication() as App).initJpush()
        }
        // Both singletons may still hold a session from an earlier MainActivity, so they are
        // exited before this one starts.
        ChatRoomInstance.exitRoom(this)
        ChatCallInstance.exitRoom(this)

        AudioVibratorUtils.initPlayVoice(getMContext().applicationContext)

         gaodeUtil=GaodeUtil()
         mLocationListenerGaode=GaodeUtil.LocationListener(this)

        openQingshangnianTipDiaolog()
         openNotifyTipDialog()

         // The area list is loaded on a background executor so the main thread is not blocked
         // during startup.
         ExecutorObj.newExecutorService().execute {//加载省市区信息
             OptionData.getAreaList(getMContext())
         }

         // The empty listener makes the bottom layout clickable, so taps on its blank areas are
         // consumed instead of reaching views beneath it.
         findViewById<FrameLayout>(R.id.bot_layout_main_act).setOnClickListener {

         }
         AppUtil.setFullScreenImmersion(
            immersionBar(),
            getMContext(),
            isTransStatusBar = true,
            isBlackFont = true,
            statusBarColor = R.color.white
        )
        // With SOFT_INPUT_ADJUST_NOTHING the window is neither resized nor panned when a keyboard
        // opens in any tab.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
         requestUpgrade()
         initData()
         initViewpager()


    }

     /**
      * A reused activity handles the new intent here: deep-link data first, then push extras. Only
      * the passed intent is read; getIntent() keeps the original.
      */
     override fun onNewIntent(intent: Intent?) {
         super.onNewIntent(intent)
         LogUtil.show("====onNewIntent=========","scheme")
         getSchemeData(intent)
         jPush(intent)
     }

    /**
     * The launch intent is handled with push extras first and deep-link data second, the reverse
     * of onNewIntent.
     */
    private fun initData(){
        jPush(intent)
        getSchemeData(intent)
    }

    /**
     * Routes pushes from the main websocket. A 401 status ends the session, and room-type pushes
     * go to the floating room window. Chat messages may trigger call screens, notifications and a
     * floating preview, and call-control pushes update an ongoing floating call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val baseResponse = AppUtil.getWebSocketBean(event.message)
        LogUtil.show("WebSocketEvent " + this::class.java.name + "  推送baseResponse?.status:" + baseResponse?.status+" ", "WebSocketUtil")
        // On 401 the server's msg is shown and used for tokenInvalid, or the token_invalid_text
        // string if msg is empty; nothing else in the push is processed.
        if(baseResponse?.status==401) {//需要重新登录  token过期   别的地方登录
            val msg=if(baseResponse?.msg.isNullOrEmpty()){getMContext().getString(R.string.token_invalid_text)}else{baseResponse?.msg}
            getMContext().showToast(msg)
            getMContext().tokenInvalid(msg)
            return
        }
        val data: JPushBean? = baseResponse?.data
        // Pushes of types 18, 19, 306, 310 and 311 are handled only for the floating room window,
        // and the function returns after this block in every case, so these types never reach the
        // chat or call logic below.
        if(data!=null && (data.pushType==18 || data.pushType==306 || data.pushType==310
                    || data.pushType==311 || data.pushType==19)){
            // When ChatRoomActivity is running it receives these pushes through its own room
            // socket, so they are ignored here.
            if(AppManager.isActivityRunning(this,ChatRoomActivity::class.java.name)){//房间里的消息！ 走房间里的websocket
                return
            }
            val chatRoomInfo=FloatUtil.chatRoomInfo

            if(chatRoomInfo==null){
                return
            }
            // Types 18 and 19 are dropped. Types 306, 310 and 311 get identical handling: with the
            // public screen on, the real type moves into pushTypeAll, pushType becomes 0, and the
            // push is appended to FloatUtil.commentList. Example: a 310 push with
            // publicScreenStatus 1 is stored with pushTypeAll 310 and pushType 0; with status 0 it
            // is discarded.
            if(data.pushType!=18 && data.pushType!=19){
                if(data.pushType==306){
                    if(chatRoomInfo.chatRoomDetails.publicScreenStatus!=0) {
                        data.pushTypeAll = data.pushType
                        data.pushType=0
                        FloatUtil.commentList.add(data)
                    }
                }else if(data.pushType==310){
                    if(chatRoomInfo.chatRoomDetails.publicScreenStatus!=0) {
                        data.pushTypeAll = data.pushType
                        data.pushType=0
                        FloatUtil.commentList.add(data)
                    }
                }else if(data.pushType==311){
                    if(chatRoomInfo.chatRoomDetails.publicScreenStatus!=0) {
                        data.pushTypeAll = data.pushType
                        data.pushType=0
                        FloatUtil.commentList.add(data)
                    }
                }else if(chatRoomInfo.chatRoomDetails.publicScreenStatus!=0) {
                    data.pushTypeAll = data.pushType
                    data.pushType=0
                    FloatUtil.commentList.add(data)
                }
            }

            return
        }
        // Type 11 only posts a PaySuccessEvent, and processing then continues into the checks
        // below.
        when (data?.pushType) {
            11->{
                EventBusUtil.post(PaySuccessEvent())
            }
        }

        // Types 1, 2 and 3 carry a chat message in details.
        if(data!=null && (data.pushType==2 || data.pushType==1 || data.pushType==3))
        {

            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType +"   data.content:" + data.content+"   data.title:" + data.title, "WebSocketUtil")


            val details=data.details
            // Only a msgType 5 message from another user has its content parsed into
            // chatInfoExtBean. An ext msgType of 2 or 3 opens ChatCallInfoActivity over the top
            // BaseActivity, passing 1 for ext type 2 and 3 for ext type 3, along with
            // communicateTelephoneId.
            if(data.details.sendUserId!= getUserId(getMContext()) && data.details.msgType==5) {
                details.id = data.details.id
                details.msgType = data.details.msgType
                details.sendUserId = data.details.sendUserId
                details.sendUserHeadIcon = data.details.sendUserHeadIcon
                details.sendUserNickname = data.details.sendUserNickname
                details.content = data.details.content
                details.sendTime = data.details.sendTime
                details.isFamily = data.details.isFamily
                details.familyId = data.details.familyId
                details.familyName = data.details.familyName
                details.familyHeadIcon = data.details.familyHeadIcon

                details.familySendMsgUserNicknameNew=data.details.familySendMsgUserNicknameNew
                details.chatInfoExtBean=AppUtil.getChatExtBean(details.content)
                if(details.chatInfoExtBean!=null && (details.chatInfoExtBean?.msgType==2 || details.chatInfoExtBean?.msgType==3)) {//通话邀请
                    val info = PersonInfoBean()
                    info.userId = details.sendUserId
                    info.headIcon = details.sendUserHeadIcon
                    info.nickname = details.sendUserNickname
                    if (details.chatInfoExtBean?.msgType == 2) {
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity) {
                            ChatCallInfoActivity.newInstance(
                                topActivity,
                                info.userId,
                                info,
                                1,
                                details.chatInfoExtBean.communicateTelephoneId
                            )
                        }
                    } else {
                        val topActivity = AppManager.findTopActivity()
                        if (topActivity is BaseActivity) {
                            ChatCallInfoActivity.newInstance(
                                topActivity,
                                info.userId,
                                info,
                                3,
                                details.chatInfoExtBean.communicateTelephoneId
                            )
                        }
                    }
                }
            }

            // For types 1 and 3, no notification or preview is shown for ext msgTypes 2 to 7. A
            // message for the conversation already open in the foreground chat screen is also
            // skipped. Example: with the private chat for user 42 in front, a type 1 message from
            // 42 is skipped and one from 43 is notified.
            if(data.pushType==1 || data.pushType==3) {
                var isNormalMsg = true
                if(details.chatInfoExtBean!=null && (details.chatInfoExtBean?.msgType==2 || details.chatInfoExtBean?.msgType==3
                            || details.chatInfoExtBean?.msgType==4 || details.chatInfoExtBean?.msgType==5
                            || details.chatInfoExtBean?.msgType==6 || details.chatInfoExtBean?.msgType==7)) {
                    isNormalMsg = false
                }
                if (data.pushType == 1 && AppManager.isForeground(
                        getMContext(),
                        ChatActivityCustom::class.java.name)){
                        // The sender id is compared as a string with the open private conversation
                        // id.
                        if(data.details.sendUserId.toString()==ChatActivityCustom.getConversationId()) {
                            isNormalMsg=false
                        }
                }

                if (data.pushType == 3 && AppManager.isForeground(
                        getMContext(),
                        ChatGroupActivityCustom::class.java.name)){
                    // A group message is matched by familyId against the open group conversation
                    // id.
                    if(data.details.familyId.toString()== ChatGroupActivityCustom.getConversationId()) {
                        isNormalMsg=false
                    }
                }
                if (isNormalMsg) {//返回false    拦截通知
                    getMessageNotify(getMContext())                    }
                // The floating preview needs both a normal message and the floating-message
                // setting on; it is shown on the top activity, or on this activity when none is
                // found.
                if (isNormalMsg && getMessageNotifyFloat(getMContext())) {//消息悬浮窗
                    FloatMsgUtil.setChatInfo(data.details)
                    FloatMsgUtil.startFloatView(
                        if (AppManager.findTopActivity() == null) {
                            getMContext()
                        } else {
                            AppManager.findTopActivity()!!
                        }
                    )

                }
            }
        }

        // The rest handles an ongoing call shown as a floating window. It is skipped while
        // ChatCallInfoActivity is running or when FloatChatCallUtil holds no call partner.
        if(AppManager.isActivityRunning(this,ChatCallInfoActivity::class.java.name)){//视频通话界面
            return
        }
        if(FloatChatCallUtil.callPersonInfo==null){
            return
        }
        if (data != null) {
            LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:" + data.pushType +"   data.content:" + data.content+"   data.title:" + data.title, "WebSocketUtil")
            // Reopens the call screen on the top BaseActivity with the stored partner's id, entry
            // type and call id, plus a trailing argument of 2.
            if(data.pushType==10){//对方接通
               AppManager.findTopActivity()?.apply {
                    if (this is BaseActivity) {
                        ChatCallInfoActivity.newInstance(this,
                            FloatChatCallUtil.callPersonInfo!!.userId,FloatChatCallUtil.callPersonInfo, FloatChatCallUtil.callPersonInfo!!.entryType, FloatChatCallUtil.callPersonInfo!!.communicateTelephoneId, 2)
                    }
                }
            }else if(data.pushType==1){
                // Only messages from the current call partner can end the call; messages from
                // anyone else stop processing here.
                if(data.details.sendUserId!= FloatChatCallUtil.callPersonInfo!!.userId) {
                    return
                }
                val details=data.details
                details.id= data.details.id
                details.msgType=data.details.msgType
                details.sendUserId=data.details.sendUserId
                details.sendUserHeadIcon=data.details.sendUserHeadIcon
                details.sendUserNickname=data.details.sendUserNickname
                details.content=data.details.content
                details.sendTime=data.details.sendTime
                details.chatInfoExtBean= AppUtil.getChatExtBean(details.content)
                // Teardown order: the local preview and remote views are stopped for video calls
                // only, then the partner is cleared, the floating window is closed and the call
                // room is exited.
                if(details.chatInfoExtBean!=null  && details.chatInfoExtBean?.msgType==7 ) {//对方挂断
                    getMContext().showToast("对方已挂断")
                    if(FloatChatCallUtil.isFromShipinTonghua()){
                        ChatCallInstance.stopLocalPreview(getMContext())
                        ChatCallInstance.stopAllRemoteView(getMContext())
                    }
                    FloatChatCallUtil.callPersonInfo = null
                    FloatChatCallUtil.stopFloatView()
                    ChatCallInstance.exitRoom(getMContext())
                }

            }else if(data.pushType==12){//通话结束
                getMContext().showToast("通话结束")
                if(FloatChatCallUtil.isFromShipinTonghua()){
                    ChatCallInstance.stopLocalPreview(getMContext())
                    ChatCallInstance.stopAllRemoteView(getMContext())
                }
                FloatChatCallUtil.callPersonInfo = null
                FloatChatCallUtil.stopFloatView()
                ChatCallInstance.exitRoom(getMContext())
            }
        }
    }

    /**
     * Handles room-socket pushes for the floating room window only. Pushes for a different room id
     * are dropped, with the stored numeric id compared as a string. Many types are just appended
     * to FloatUtil.commentList, but only when the stored room's public screen status is not 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {

        //在主页面处理房间内的消息
        if(AppManager.isActivityRunning(this,ChatRoomActivity::class.java.name)){//房间里的消息！ 走房间里的websocket
            return
        }

        val chatRoomInfo=FloatUtil.chatRoomInfo

        if(chatRoomInfo==null){
            return
        }

        val baseResponse = AppUtil.getWebSocketBean(event.message)
        val data: JPushBean? = baseResponse?.data
        if(data==null){
            return
        }

        if(data.chatRoomId != (chatRoomInfo.chatRoomDetails.chatRoomId.toString())){//不是本房间消息
            return
        }
        val publicScreenStatus=chatRoomInfo.chatRoomDetails.publicScreenStatus//0：关闭 1：开启
        LogUtil.show("WebSocketEvent ChatRoomFragment  推送data.type:" + data.pushType +"   data.content:" + data.content+"   data.title:" + data.title, "WebSocketUtil")

        // Status checks in this block use the publicScreenStatus saved with the floating room,
        // which this handler never updates; only type 40 reads the status carried in the push.
        when (data.pushType) {
            1->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            3->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            4->{
                // Plays a sound for every type 4 push and switches to the TRTC anchor role only
                // when the current user is the sender.
                AudioVibratorUtils.playVoice(getMContext().applicationContext, true, 4, false, false)
                if(data.details.sendUserId==getUserId(getMContext())) {
                    ChatRoomInstance.switchRole(getMContext(), TRTCCloudDef.TRTCRoleAnchor)
                }
            }
            5->{
                // When the current user is the target, the role is switched to audience, and any
                // playing background track is stopped and its id and info reset so nothing keeps
                // publishing.
                if(data.details.toUserId==getUserId(getMContext())) {
                    ChatRoomInstance.switchRole(getMContext(), TRTCCloudDef.TRTCRoleAudience)
                    if(ChatRoomInstance.currentMusicId!= 0 && ChatRoomInstance.currentMusicInfo!=null){
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic( ChatRoomInstance.currentMusicId)
                        ChatRoomInstance.currentMusicId =0
                        ChatRoomInstance.currentMusicInfo=null
                    }
                }
            }
            6->{
                if(data.details.toUserId==getUserId(getMContext())) {//被禁言
                    // Mutes local audio only when the current user is the target.
                    ChatRoomInstance.muteLocalAudio(getMContext(), true)
                    if(ChatRoomInstance.currentMusicId!= 0){
                        ChatRoomInstance.currentMusicInfo?.apply {
                        }
                    }

                }
            }
            7->{
                if(data.details.toUserId==getUserId(getMContext())){//取消禁言
                    ChatRoomInstance.muteLocalAudio(getMContext(), false)
                    if(ChatRoomInstance.currentMusicId!= 0 && ChatRoomInstance.currentMusicInfo!=null){
                        ChatRoomInstance.currentMusicInfo!!.isClickPause
                    }
                }
            }
            12->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
                // The push is appended like the others. If the current user is the target, music
                // stops, the room is exited, the room socket is flagged as closed from the main
                // activity before disconnecting, and the floating room state is cleared.
                if(data.details.toUserId== getUserId(getMContext())) {//被t出房间了
                    getMContext().showToastCenterText("你被踢出房间了")

                    ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                    ChatRoomInstance.currentMusicId = 0
                    ChatRoomInstance.currentMusicInfo = null

                    ChatRoomInstance.exitRoom(getMContext())
                    setCloseWebSocketChatRoomFromMainAct(getMContext(),true)
                    WebSocketChatRoomUtil.getInstance()?.closeConnect()

                    FloatUtil.setChatRoomInfo(null)
                    FloatUtil.stopFloatView()
                }
            }
            14->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            15->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            16->{
                // Room id and name are copied from the push into details before storing, so list
                // items can read them from details.
                data.details.chatRoomId=data.chatRoomId
                data.details.chatRoomName=data.chatRoomName
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            19->{
                // Shown only to the host and only for pushes from someone else; the sound is
                // skipped when the room has mwInfo.
                if(data.details.sendUserId!=getUserId(getMContext())
                    && chatRoomInfo.chatRoomDetails.hostUserId==getUserId(getMContext())) {
                    if(publicScreenStatus!=0) {
                        FloatUtil.commentList.add(data)
                    }
                    if(chatRoomInfo.chatRoomDetails.mwInfo!=null){
                        return
                    }
                    AudioVibratorUtils.playVoice(getMContext().applicationContext, true, 4, false, false)
                }
            }
            // Same teardown as being removed in type 12, plus FloatUtil.requestTuichuRoom before
            // the floating room info is cleared.
            21->{//房间关闭
                getMContext().showToastCenterText("房间已关闭")

                ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                ChatRoomInstance.currentMusicId = 0
                ChatRoomInstance.currentMusicInfo = null

                ChatRoomInstance.exitRoom(getMContext())
                setCloseWebSocketChatRoomFromMainAct(getMContext(),true)
                WebSocketChatRoomUtil.getInstance()?.closeConnect()
                FloatUtil.requestTuichuRoom(getMContext())
                FloatUtil.setChatRoomInfo(null)
                FloatUtil.stopFloatView()

            }
            22->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            23->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            25->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            29->{
                if(publicScreenStatus!=0) {
                    FloatUtil.commentList.add(data)
                }
            }
            30->{
                FloatUtil.commentList.clear()
            }
            38->{
                // Besides the public screen, the push must have non-zero isPush and relationTypeId
                // to be listed.
                if(publicScreenStatus!=0 && data.details.isPush!=0 && data.details.relationTypeId!=0 ) {
                    FloatUtil.commentList.add(data)
                }
            }
            40->{//清空所有消息
                // Clears the list and, if the push says the public screen is now 0, adds one local
                // notice bean so the floating list is not left empty.
                FloatUtil.commentList.clear()

                if(data.details.publicScreenStatus==0) {
                    val infoJ=JPushBean()
                    infoJ.content="房间公屏已关闭"
                    FloatUtil.commentList.add(infoJ)
                }
            }
        }
    }

    /**
     * Double-press exit. exitTime starts at 0, so the first press always shows the toast. A second
     * press within 2000 ms finishes; a later press shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast(
                        getString(R.string.zaici_dianji_tuichu_str) + getString(R.string.app_name)
                    )
                    exitTime = System.currentTimeMillis()
                } else {
                    // Marks a user-initiated exit, which makes onDestroyAct run the full room and
                    // call teardown even when ChatRoomActivity is still running.
                    isBackPress=true
                    super.onBackPressed()
                }
    }

    private fun checkLastRecordPart() {
    }

    /**
     * Fetches upgrade info and passes any non-null result to UpdateAppOperateUtil.checkAndroidO
     * with this activity; errors are ignored. It runs from initView and again after a successful
     * result for request code 10012.
     */
    private fun requestUpgrade() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getUpgradeInfo(),
            getMContext(), this,
            object : HttpObserver<UpgradeInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    val upgradeInfoBean = t.data
                    if (upgradeInfoBean != null) {
                        UpdateAppOperateUtil.checkAndroidO(this@MainActivity, upgradeInfoBean)
                    }
                }

                override fun error(errorInfo: String) {
                }
            }
        )

    }


    private fun getUpgradeExt(ext:String?):UpgradeInfoBean?{
        if(!ext.isNullOrEmpty() && ext.startsWith("{")) {
            try {
                return JSON.parseObject(ext, UpgradeInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }


    /**
     * Every resume refreshes the word list, clears the Vod ids, topic name and stored input phone,
     * and reloads the support id and unread count. It also zeroes the launcher badge, restarts the
     * websocket and checks the OAID. Only the first resume sends the online callback; later
     * resumes refresh location, but only if permission is already granted, so no prompt can appear
     * from here.
     */
    override fun onResume() {
        super.onResume()
        if(isFirstResume) {
            requestShangxianCallback()
        }
        MinganciUtil.refreshMinganci(getMContext())
        getPhoneInfo()
        StringUtil.setVodActionId(0)
        StringUtil.setVodMusicId(0)
        StringUtil.setVodTopicId(0)
        StringUtil.setVodTopicName("")
        setInputPhone(getMContext(),"")
        if(!isFirstResume) {
            if (ActivityCompat.checkSelfPermission(
                    this as Context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    this as Context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                requestLocation()
            }
        }else{
            requestLiwuList()
        }
        requestKefuId()
        requestUnreadNum()
        isBackPress=false
        // Cleared last so every check above still sees the first-resume value on the first pass.
        isFirstResume=false
        AppUtilJava.setBadgeNum(getMContext(),0)
        startWebSocketService()
        getOaId()
    }

    /**
     * Fire-and-forget call made once per activity instance on the first resume; both results are
     * ignored.
     */
    private fun requestShangxianCallback(){
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shangxianCallback(),
            getMContext(), this, object : HttpObserver<Any>(getMContext()) {
                override fun next(t: BaseResponse<Any>) {
                }

                override fun error(errorInfo: String) {
                }
            })
    }
    /**
     * Runs only when HttpClient.isAllowLoadSdk() allows it. The OAID is requested from UMConfigure
     * only while the stored value is empty, and a null result is stored as an empty string.
     */
    private fun getOaId(){
        if(HttpClient.isAllowLoadSdk()){
            if(getAppOAID(getMContext()).isEmpty()){
                UMConfigure.getOaid(hzy.app.networklibrary.base.App.instance(),object:OnGetOaidListener{
                    override fun onGetOaid(oaid: String?) {
                        LogUtil.show("UMConfigure.getOaid:$oaid","getOaid")
                        setAppOAID(getMContext(),oaid?:"")
                    }
                })
            }else {
                LogUtil.show("UMConfigure.getOaid:${getAppOAID(getMContext())}", "getOaid")
            }
        }
    }
    /**
     * Stores the server's id in the static ChatRecyclerDataCustom.FROM_KEFU_ID; a null result
     * leaves the previous value in place.
     */
    private fun requestKefuId(){
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getKefuPersonId(),
            getMContext(), this, object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                    t.data?.let { ChatRecyclerDataCustom.FROM_KEFU_ID = it }
                }

                override fun error(errorInfo: String) {
                }
            })
    }
    /**
     * Sums unread chat and system message counts and shows the total on the messages tab. Example:
     * 95 chat plus 10 system gives 105, shown as "99+".
     */
    private fun requestUnreadNum(){
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xitongxiaoxiUnreadNum(),
            getMContext(), this,object:HttpObserver<NotifyListInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<NotifyListInfoBean>) {
                    val notifyListInfoBean=t.data
                    if(notifyListInfoBean!=null) {
                        val totalUnreadNum =
                            notifyListInfoBean.chatUnreadCount + notifyListInfoBean.sysMsgNoReadCount
                        setUnreadNum(totalUnreadNum)
                    }
                }
                override fun error(errorInfo: String) {
                }
            }
        )

    }

    /**
     * The closed-by-main-activity flag is cleared before the App is asked to start the socket;
     * this only happens when the Application is App.
     */
    fun startWebSocketService() {
        setCloseWebSocketFromMainAct(this as Context,false)
        if(getApplication() is App) {
            (getApplication() as App).startWebSocketService()
        }
    }
    /**
     * Sets the closed-by-main-activity flag before closing the App's websocket, and only when the
     * Application is App.
     */
    private fun stopWebSocketService() {
        if(getApplication() is App) {
            setCloseWebSocketFromMainAct(this as Context,true)
            (getApplication() as App).webSocketUtil?.closeConnect()
        }

    }

    private fun getPhoneInfo(){
    }

    /**
     * Proceeds only when isNoLoginToLogin() returns true. It shows a loading dialog and requests
     * roomInfoLast; the returned data is not read, and both outcomes go to the common
     * BaseRequestUtil handlers with mode 1.
     */
    fun fabuAction() {
        if (getMContext().isNoLoginToLogin()) {
            getMContext().showDialogLoading(true)
            //检测是否有房间
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfoLast(),
                getMContext(), this, object : HttpObserver<DataInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@MainActivity, null, 1)
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@MainActivity, errorInfo, null, 1)
                    }
                }
            )

        }
    }


    /**
     * On a fresh start (no saved state), every activity tracked by AppManager is finished before
     * super.onCreate, and the one-tap phone login page is closed if the helper returns an
     * instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            AppManager.finishAllActivity()
        }
        val instance = PhoneNumberAuthHelper.getInstance(applicationContext, null)
        instance?.quitLoginPage()
        super.onCreate(savedInstanceState)

    }


    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
    }

    /**
     * Badge for the tab holding mTabFragment2. It must run after initViewpager, because the
     * lateinit field throws if read earlier. Examples: 0 hides the badge but keeps its space, 5
     * shows "5", 150 shows "99+".
     */
    fun setUnreadNumFaxian(unReadNum:Int){
        val tab=findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(mList.indexOf(mTabFragment2))
        tab?.apply {
            if(unReadNum>0){
                this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility=View.VISIBLE
                if(unReadNum>99){
                    this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                }else{
                    this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "$unReadNum"
                }
            }else{
                this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility=View.INVISIBLE
            }
        }
    }
    /**
     * Same badge logic for the tab holding mTabFragment4, fed by requestUnreadNum.
     */
    fun setUnreadNum(unReadNum:Int){
        val tab=findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(mList.indexOf(mTabFragment4))
        tab?.apply {
            if(unReadNum>0){
                this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility=View.VISIBLE
                if(unReadNum>99){
                    this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                }else{
                    this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "$unReadNum"
                }
            }else{
                this.customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility=View.INVISIBLE
            }
        }
    }

    /**
     * Positions outside 0..mList.size-1 are ignored; with five tabs that is 0 to 4, and the switch
     * is animated.
     */
    fun setCurrentViewpagerItem(position:Int){
        if(position in 0..(mList.size-1)){
            findViewById<NoSlideViewPager>(R.id.viewpager_main_act).setCurrentItem(position,true)
        }
    }

    /**
     * Restyles every tab for the pager's current item. The selected tab's icon is made invisible,
     * text stays GONE, and isBlack picks the dark icon set and main_color/gray_82 text instead of
     * white/white_alpha_20. A missing tab or custom view stops the loop for all remaining tabs.
     */
    private fun setTabView(isBlack:Boolean=false){
         val selectPosition=findViewById<NoSlideViewPager>(R.id.viewpager_main_act).currentItem
        for (position in 0..mList.size-1){
            val tabAt = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position) ?: return

            val customView = tabAt.customView ?: return

            customView.findViewById<ImageViewApp>(R.id.tab_img).visibility=if(position==selectPosition){View.INVISIBLE}else{View.VISIBLE}
            customView.findViewById<ImageViewApp>(R.id.tab_img).hideBySelected=true
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility=View.GONE
            if(isBlack){
                customView.findViewById<ImageViewApp>(R.id.tab_img).setImageResource(imgResourcesBlack.get(position))
                if (position == selectPosition) {
                    customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.main_color))
                } else {
                    customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.gray_82))
                }
                customView.findViewById<TextViewApp>(R.id.tab_text).selectColor=resources.getColor(R.color.main_color)
                customView.findViewById<TextViewApp>(R.id.tab_text).normamColor=resources.getColor(R.color.gray_82)
            }else{
                customView.findViewById<ImageViewApp>(R.id.tab_img).setImageResource(imgResources.get(position))
                if (position == selectPosition) {
                    customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white))
                } else {
                    customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white_alpha_20))
                }
                customView.findViewById<TextViewApp>(R.id.tab_text).selectColor=resources.getColor(R.color.white)
                customView.findViewById<TextViewApp>(R.id.tab_text).normamColor=resources.getColor(R.color.white_alpha_20)
            }

            customView.findViewById<TextViewApp>(R.id.tab_text).text=titles.get(position)
            customView.findViewById<TextViewApp>(R.id.tab_text).boldBySelected=true
            customView.findViewById<TextViewApp>(R.id.tab_text).setSetColorBySelected(true)
            customView.isSelected = position == selectPosition
        }
    }

    /**
     * Plays a 360 ms linear animation: scale from 0.9 to 1.0 while moving down 8 dp and back to 0.
     * A null view does nothing.
     */
    private fun initAnimatorBig(imgLayout: View?) {
        imgLayout?.apply {

            ViewAnimator.animate(imgLayout)

                .scale(0.9f, 1.0f)
                .translationY(0F,AppUtil.dp2px(8f).toFloat(),0F)
                .interpolator(LinearInterpolator())
                .duration(360).start()
        }
    }

    /**
     * Swaps the strip background and shows only the enlarged layout for the given position before
     * animating it. Any position outside 0 to 4 gets tab_bg_1, hides all five layouts and animates
     * nothing.
     */
    private fun resetBigTab(position:Int){
        findViewById<FrameLayout>(R.id.bot_layout_main_act_inner).setBackgroundResource(when(position){
            1->{R.drawable.tab_bg_2}
            2->{R.drawable.tab_bg_3}
            3->{R.drawable.tab_bg_4}
            4->{R.drawable.tab_bg_5}
            else->{R.drawable.tab_bg_1}
        })
        findViewById<FrameLayout>(R.id.bot_layout_main1).visibility=if(position==0){View.VISIBLE}else{View.INVISIBLE}
        findViewById<FrameLayout>(R.id.bot_layout_main2).visibility=if(position==1){View.VISIBLE}else{View.INVISIBLE}
        findViewById<FrameLayout>(R.id.bot_layout_main3).visibility=if(position==2){View.VISIBLE}else{View.INVISIBLE}
        findViewById<FrameLayout>(R.id.bot_layout_main4).visibility=if(position==3){View.VISIBLE}else{View.INVISIBLE}
        findViewById<FrameLayout>(R.id.bot_layout_main5).visibility=if(position==4){View.VISIBLE}else{View.INVISIBLE}

        initAnimatorBig(  when (position) {
            0 -> {
                findViewById<FrameLayout>(R.id.bot_layout_main1)
            }
            1 -> {
                findViewById<FrameLayout>(R.id.bot_layout_main2)
            }
            2 -> {
                findViewById<FrameLayout>(R.id.bot_layout_main3)
            }
            3 -> {
                findViewById<FrameLayout>(R.id.bot_layout_main4)
            }
            4 -> {
                findViewById<FrameLayout>(R.id.bot_layout_main5)
            }
            else -> {
                null
            }
        })

    }

    /**
     * Fills the parallel lists and fragments in the same order and attaches them to the pager and
     * tab strip. Each tab gets a custom view styled for tab 0 as selected. Tab listeners add the
     * login gate and status-bar switching, and page changes restyle the tabs.
     */
    private fun initViewpager() {
         mList.clear()
        titles.clear()
        titles.add("约大师")
        titles.add("大师社交")
        titles.add("直播")
        titles.add("消息")
        titles.add("我的")

        imgResources.clear()
        imgResources.add(R.drawable.main_tab1_selector)
        imgResources.add(R.drawable.main_tab2_selector)
        imgResources.add(R.drawable.main_tab3_selector)
        imgResources.add(R.drawable.main_tab4_selector)
        imgResources.add(R.drawable.main_tab5_selector)

        imgResourcesBlack.clear()
        imgResourcesBlack.add(R.drawable.main_tab1_selector_black)
        imgResourcesBlack.add(R.drawable.main_tab2_selector_black)
        imgResourcesBlack.add(R.drawable.main_tab3_selector_black)
        imgResourcesBlack.add(R.drawable.main_tab4_selector_black)
        imgResourcesBlack.add(R.drawable.main_tab5_selector_black)


        mTabFragment1=  DashiTabFragment.newInstance()
        mTabFragment2=  ShejiaoTabFragment.newInstance()
        mTabFragment3=  ZhiboTabFragment.newInstance()
        mTabFragment4=  ChatTabFragmentCustom.newInstance()
        mTabFragment5= MineFragment.newInstance()

        mList.add(mTabFragment1)
        mList.add(mTabFragment2)
        mList.add(mTabFragment3)
        mList.add(mTabFragment4)
        mList.add(mTabFragment5)
        // With the limit equal to the tab count, all five fragments stay in memory instead of
        // being recreated when switching.
        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList,titles)

        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).adapter = mAdapter

        findViewById<XTabLayout>(R.id.tab_layout_main_act).setMainTab(true)
        findViewById<XTabLayout>(R.id.tab_layout_main_act).tabMode=1
        findViewById<XTabLayout>(R.id.tab_layout_main_act).setupWithViewPager(findViewById<NoSlideViewPager>(R.id.viewpager_main_act))
        // Called after setupWithViewPager so the strip starts showing the enlarged first tab.
        resetBigTab(0)
        // Each tab gets an equal share of the screen width, for example 1080 / 5 = 216 px; the
        // height passed below is -2, which equals ViewGroup.LayoutParams.WRAP_CONTENT.
        val tabWidth=AppUtil.displayW/mList.size
        for (position in 0..mList.size-1){
            val tabAt = findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(position) ?: return

            val customView = LayoutInflater.from(getMContext()).inflate(R.layout.common_item_tab_img_text, null)

            tabAt.customView = customView

            customView.findViewById<FrameLayout>(R.id.tab_root_layout).viewSetLayoutParamsWh(tabWidth,-2)
            customView.findViewById<ImageViewApp>(R.id.tab_img).visibility=if(position==0){View.INVISIBLE}else{View.VISIBLE}
            customView.findViewById<ImageViewApp>(R.id.tab_img).hideBySelected=true
            customView.findViewById<TextViewApp>(R.id.tab_text).visibility=View.GONE
            customView.findViewById<ImageViewApp>(R.id.tab_img).setImageResource(imgResources.get(position))

            customView.findViewById<TextViewApp>(R.id.tab_text).text=titles.get(position)
            customView.findViewById<TextViewApp>(R.id.tab_text).boldBySelected=true
            customView.findViewById<TextViewApp>(R.id.tab_text).setSetColorBySelected(true)

            customView.findViewById<TextViewApp>(R.id.tab_text).selectColor= resources.getColor(R.color.white)
            customView.findViewById<TextViewApp>(R.id.tab_text).normamColor= resources.getColor(R.color.white_alpha_20)

            if (position == 0) {
                customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white))

            } else {
                customView.findViewById<TextViewApp>(R.id.tab_text).setTextColor(resources.getColor(R.color.white_alpha_20))

            }

            customView.isSelected = position == 0

        }

        findViewById<XTabLayout>(R.id.tab_layout_main_act).setOnTabSelectedListener(object :XTabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Login gate. Example: on tab 0 while logged out, tapping tab 3 fails the check,
                // so isAutoSelect is set and tab 0 is reselected. The nested callback then skips
                // this check and the animation, keeps lastPosition at 0, clears isAutoSelect and
                // moves the pager back to 0.
                if(!isAutoSelect && !getMContext().isNoLoginToLogin(false)){ //需要登录但是没登录时回到前一个位置
                    isAutoSelect=true
                    findViewById<XTabLayout>(R.id.tab_layout_main_act).getTabAt(lastPosition)?.select()//回到前一个位置
                    return
                }
                lastPosition=tab.position

                if(!isAutoSelect) {
                    initAnimator(tab.getmView())
                }
                isAutoSelect=false

                // Switching without animation keeps the pager in step with the strip; the
                // resulting page change also triggers setTabView through the page listener.
                findViewById<NoSlideViewPager>(R.id.viewpager_main_act).setCurrentItem(tab.position,false)
                resetBigTab(tab.position)

                // Tab 4 is the only one set with isTransStatusBar false; the others match the setting
                // used in initView.
                if(tab.position==4){
                    AppUtil.setFullScreenImmersion(
                        getMContext().immersionBar(),
                        getMContext(),
                        isTransStatusBar = false,
                        isBlackFont = true,
                        statusBarColor = R.color.white
                    )
                }else{
                    AppUtil.setFullScreenImmersion(
                        getMContext().immersionBar(),
                        getMContext(),
                        isTransStatusBar = true,
                        isBlackFont = true,
                        statusBarColor = R.color.white
                    )
                }
            }

            // Reselecting a tab replays the tap animation and calls clickBottomRefresh on each
            // fragment whose isUserVisible() is true.
            override fun onTabReselected(tab: XTabLayout.Tab) {
                initAnimator(tab.getmView())

                for(j in 0..mList.size-1){
                    val fragment=mList.get(j)
                    if (fragment != null && fragment.isUserVisible()) {
                        fragment.clickBottomRefresh()
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

        })
        findViewById<NoSlideViewPager>(R.id.viewpager_main_act).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Page 0 uses the white icon and text set, every other page the dark set.
            override fun onPageSelected(position: Int) {

                LogUtil.show("onPageSelected  position:"+position, "onPageSelected")
                if(position==0){
                    setTabView(false)
                }else{
                    setTabView(true)
                }
            }

        })
    }

    private fun openDazhaohuTipTipDiaolog(){
        if(isOpenDazhaohuDialog){
            return
        }
     val mTip= getJinriyuanfenTip(getMContext())
        LogUtil.show("openDazhaohuTipTipDiaolog："+mTip+"  "+ toCustomFormat(mTip, getSimpleDateFormat("yyyy-MM-dd")),"日期提醒")
        if(mTip==0L || (  toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd")) !=toCustomFormat(mTip, getSimpleDateFormat("yyyy-MM-dd")) )) {
            isOpenDazhaohuDialog=true
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().dazhaohuListRandom(),
                getMContext(), getMContext() as BaseView,
                object : HttpObserver<ArrayList<PersonInfoBean>>(getMContext()) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        isOpenDazhaohuDialog = false
                        val listData = t.data
                        if (listData != null && listData.isNotEmpty()) {
                            setJinriyuanfenTip(getMContext(), System.currentTimeMillis())

                            val fragment =
                                DazhaohuTipDialogFragment.newInstance(listData)

                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onDismiss(isFromClick: Boolean) {
                                    if(isFromClick){
                                        //当前不在约大师tab上，跳转到约大师tab
                                        if(this@MainActivity.findViewById<NoSlideViewPager>(R.id.viewpager_main_act).currentItem!=0){
                                            this@MainActivity.setCurrentViewpagerItem(0)
                                        }
                                    }
                                }
                            })

                            val fragmentManager = getMContext().supportFragmentManager
                            fragment.show(
                                fragmentManager,
                                DazhaohuTipDialogFragment::class.java.name
                            )
                        }
                    }
                    override fun error(errorInfo: String) {
                        isOpenDazhaohuDialog = false
                    }
                }
            )
        }
    }

    /**
     * Sends the greeting text from ChatConstant as a msgType "1" chat message to the given user;
     * errors are shown as a toast.
     */
    fun requestSendChatContent(userId:Int){
         val baseRequestBody= BaseRequestBody.DeleteChatInfo()
        baseRequestBody.receiveUserId=userId.toString()
         baseRequestBody.msgType= "1"
        baseRequestBody.content=ChatConstant.getDazhaohuMsg()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(baseRequestBody),
            getMContext(), this, object : HttpObserver<ChatInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    if(!isDazhaohuToast) {
                        isDazhaohuToast = true
                        getMContext().showToastCenterText("已向对方打招呼")
                    }

                }
                override fun error(errorInfo: String) {
                    getMContext().showToast(errorInfo)
                }
            }
        )
    }

    /**
     * Acts only when the event has both a non-empty conversation id and gift info. The event
     * posted back from requestSendGiftInfo is a new instance whose giftInfo this code never
     * assigns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatActivityCustom.SendGiftInfoEvent) {
        val info=event.giftInfo
        val userId=event.conversationId
        if(!userId.isNullOrEmpty() && info!=null) {
            requestSendGiftInfo(userId, info)
        }
    }

    /**
     * Builds a msgType 5 message whose content is the JSON of a ChatInfoExtBean holding str and
     * the gift. Only the receiver id, msgType and that content are sent; on success the server's
     * ChatInfoBean is posted in a new SendGiftInfoEvent.
     */
    private fun requestSendGiftInfo(userId:String,giftInfo:GiftListInfoBean.GiftListBean,str:String?="[礼物消息]"){
        val baseRequestBody= ChatInfoBean()
        baseRequestBody.msgType= 5
        baseRequestBody.sendUserId= getUserId(getMContext())
        baseRequestBody.sendUserHeadIcon= getUrl(getMContext())
        baseRequestBody.sendUserNickname= getName(getMContext())
        val chatInfoExtBean= ChatInfoExtBean()
        chatInfoExtBean.content=str
        chatInfoExtBean.giftInfo=giftInfo

        baseRequestBody.content=AppUtil.toJsonCustom(chatInfoExtBean)
        baseRequestBody.sendTime=toCustomFormat(System.currentTimeMillis(), getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        val baseRequestBody2= BaseRequestBody.DeleteChatInfo()
        baseRequestBody2.receiveUserId=userId
        baseRequestBody2.msgType= baseRequestBody.msgType.toString()
        baseRequestBody2.content=baseRequestBody.content
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(baseRequestBody2),
            getMContext(), this,
            object : HttpObserver<ChatInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@MainActivity, null, 1)
                        val info=t.data
                    val event= ChatActivityCustom.SendGiftInfoEvent()
                    event.chatInfo=info
                    EventBusUtil.post(event)
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MainActivity, errorInfo, null, 1)
                }
            }
        )

    }

    /**
     * Opens the target of a notification tap when the intent carries both chatRoomId and
     * chatRoomType. A zero for either, which is also the default for a missing or non-int extra,
     * ends processing. Type 1 opens DongtaiInfoActivity with the id and type 2 enters the room;
     * other types are ignored.
     */
    private fun jPush(intent: Intent?){
        //（静止或后台时）点击通知栏进来     注意关闭推送的情况
        if(intent != null && intent.hasExtra("chatRoomId") && intent.hasExtra("chatRoomType")
        ) {
            val id= intent.getIntExtra("chatRoomId",0)
            val type= intent.getIntExtra("chatRoomType",0)
            if(id==0 || type==0){
                return
            }
            LogUtil.show("获取指定参数值id    "+id ,"WXEntryActivity")
            LogUtil.show("获取指定参数值type    "+type ,"WXEntryActivity")

            when (type) {
                1 -> {
                    try {
                        DongtaiInfoActivity.newInstance(getMContext(), id)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                2 -> {
                    try {
                        val info= DataInfoBean()
                        info.chatRoomId=id
                        info.chatRoomType=0
                        requestIsNeedPassword(info)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 进入房间
     */
    private fun requestIsNeedPassword(info:DataInfoBean){
        // Opens ChatRoomActivity directly with the room id, 0 and the info's room type; no request
        // is made here.
        ChatRoomActivity.newInstance(getMContext(), info.chatRoomId , 0, info.chatRoomType)
    }



    /**
     * Handles a deep link: id must be non-empty and not "0", and type must be non-empty. Type "1"
     * opens DongtaiInfoActivity and "2" enters the room. Example: a query of id=25&type=2 enters
     * room 25, while id=abc fails toInt and the exception is only printed.
     */
    private fun getSchemeData(intent: Intent?){
        intent?.apply {
                val uri = intent.data
                uri?.apply {
                    // 完整的url信息
                    val url = uri.toString()
                    LogUtil.show("完整的url信息$url","scheme")
                    // scheme部分
                    val scheme: String? = uri.scheme
                    LogUtil.show("scheme部分$scheme","scheme")
                    // host部分
                    val host = uri.host
                    LogUtil.show("host部分$host","scheme")
                    // 端口部分
                    val port = uri.port
                    LogUtil.show("port部分$port","scheme")
                    // authority部分
                    val authority = uri.authority
                    LogUtil.show("authority部分$authority","scheme")
                    // 访问路径
                    val path = uri.path
                    LogUtil.show("访问路径$path","scheme")
                    // Query部分
                    val query = uri.query
                    LogUtil.show("Query部分    $query","scheme")
                    val id = uri.getQueryParameter("id")
                    val type = uri.getQueryParameter("type")

                    if(id.isNullOrEmpty() || id=="0"){
                        return
                    }
                    if(!type.isNullOrEmpty()) {
                        LogUtil.show("获取指定参数值id    $id" ,"scheme")
                        LogUtil.show("获取指定参数值type    $type" ,"scheme")
                        try {
                            if(type==1.toString()) {
                                val  idInt=id.toInt()
                                DongtaiInfoActivity.newInstance(getMContext(), idInt)
                            }else if(type==2.toString()){
                                val  idInt=id.toInt()
                                val info= DataInfoBean()
                                info.chatRoomId=idInt
                                info.chatRoomType=0
                                requestIsNeedPassword(info)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

        }
    }

    private fun openQingshangnianTipDiaolog(){
    }
    private fun openNotifyTipDialog(){
    }
    private fun openLocationTipDialog(){
    }
    private fun openQiandaoTipDiaolog(){
    }

    private fun requestLiwuList(){
    }

    fun setViewPagerIsDisAllowSlide(isDisAllowSlide: Boolean) {
    }

    /**
     * A user back-press exit, or ChatRoomActivity no longer running, runs the full teardown of
     * music, room, both websockets, call and every floating window. Otherwise those are kept for
     * the running room. Executors, the location client and the last-activity reference are
     * released in both cases.
     */
    override fun onDestroyAct() {
        if ((isBackPress || !AppManager.isActivityRunning(this, ChatRoomActivity::class.java.name) ) ) {
                    ChatRoomInstance.musicFragmentIsShowing =false
                    // Music is stopped and reset before the room is exited. The room socket is
                    // flagged as closed from the main activity before it disconnects, and the
                    // leave request is sent before the floating room info is cleared.
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                    ChatRoomInstance.currentMusicId =0
                    ChatRoomInstance.currentMusicInfo=null
                    ChatRoomInstance.exitRoom(this)
                    setCloseWebSocketChatRoomFromMainAct(this as Context,true)
                    WebSocketChatRoomUtil.getInstance()?.closeConnect()
                    FloatUtil.requestTuichuRoom(this)
                    stopWebSocketService()
                    FloatUtil.setChatRoomInfo(null)
                    FloatUtil.stopFloatView()

                    ChatCallInstance.exitRoom(this)
                    FloatChatCallUtil.callPersonInfo=null
                    FloatChatCallUtil.stopFloatView()


                    FloatMsgUtil.setChatInfo(null)
                    FloatMsgUtil.stopFloatView()
                     FloatOnlineTipUtil.setChatInfo(null)
                     FloatOnlineTipUtil.stopFloatView()
                     FloatGiftMsgUtil.setChatInfo(null)
                    FloatGiftMsgUtil.stopFloatView()
                    FloatLabaMsgUtil.setChatInfo(null)
                    FloatLabaMsgUtil.stopFloatView()

                    FloatDengjiTipUtil.setChatInfo(null)
                    FloatDengjiTipUtil.stopFloatView()
                    FloatHechengTipUtil.setChatInfo(null)
                    FloatHechengTipUtil.stopFloatView()
                    FloatFudaiTipUtil.setChatInfo(null)
                    FloatFudaiTipUtil.stopFloatView()
                    FloatGuizuKaitongUtil.setChatInfo(null)
                    FloatGuizuKaitongUtil.stopFloatView()
                    FloatBaoxiangUtil.setChatInfo(null)
                    FloatBaoxiangUtil.stopFloatView()
                    FloatXingjichuanyueUtil.setChatInfo(null)
                    FloatXingjichuanyueUtil.stopFloatView()
                    FloatJieyuanUtil.setChatInfo(null)
                    FloatJieyuanUtil.stopFloatView()
        }

            // Runs in both cases: both executor pools are destroyed and the location client is
            // stopped, destroyed and nulled.
            ExecutorObj.destroy()
            executorObjInstance?.destroy()
            mLocationClientGaode?.stopLocation()
            mLocationClientGaode?.onDestroy()
            mLocationClientGaode=null
            AppUtil.setLastActNull()


    }


    /**
     * Starts the selected background track. Any previous track is stopped, the current id and info
     * are replaced, and both playout and publish volume are set to currentMusicVolume. An observer
     * is attached when the id is non-zero, and playback starts from the proxied URL with publish
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.SelectMusicInfoEvent) {

           val info=event.info
          if(info!=null){

              if(ChatRoomInstance.currentMusicId!= 0) {
                  ChatRoomInstance.getTRTCCloud().audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
              }
              ChatRoomInstance.currentMusicInfo = info
              ChatRoomInstance.currentMusicId = info.musicId
              ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId,ChatRoomInstance.currentMusicVolume)
              ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId,ChatRoomInstance.currentMusicVolume)


               if(ChatRoomInstance.currentMusicId!= 0){
               ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicObserver(ChatRoomInstance.currentMusicId,object :
                   TXAudioEffectManager.TXMusicPlayObserver{
                   override fun onStart(id: Int, errCode: Int) {
                       LogUtil.show("event onStart  id:$id"+"  errCode:$errCode"+"  thread:"+Thread.currentThread().name, "audioEffectManager")
                   }

                   // Each progress callback posts a MusicPlayInfoEvent with position and duration
                   // in milliseconds narrowed to Int, and mirrors both onto the current track
                   // info.
                   override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {//播放进度变化
                       LogUtil.show("event onPlayProgress  id:$id" + "  curPtsMS:$curPtsMS" + "  durationMS:$durationMS"+"   thread:"+Thread.currentThread().name, "audioEffectManager")
                       val event= ChatRoomMusicListFragment.MusicPlayInfoEvent()
                       val progress=curPtsMS.toInt()
                       val max=durationMS.toInt()
                       event.progress=progress//当前位置
                       event.max=max//歌曲总时长
                       EventBusUtil.post(event)

                           ChatRoomInstance.currentMusicInfo?.apply {
                               this.progressMusic=progress
                               this.maxProgressMusic=max
                           }
                   }

                   // On completion a MusicPlayInfoEvent is posted with isComplete 1 and a
                   // play-mode flag taken from getMusicActionType, which handlePlayComplete logic
                   // in the event handler below uses to pick the next track.
                   override fun onComplete(id: Int, errCode: Int) {
                       LogUtil.show("event onComplete  id:$id"+"  errCode:$errCode"+"   thread:"+Thread.currentThread().name, "audioEffectManager")
                       val event=ChatRoomMusicListFragment.MusicPlayInfoEvent()
                       event.isComplete=1
                       if(getMusicActionType(getMContext())==2){//随机
                        event.isSuiji=1
                       }else if(getMusicActionType(getMContext())==1){//单曲循环
                           event.isDanquXunhuan=1
                       }
                       EventBusUtil.post(event)
                   }
               })
              }
               val startMusicParam = TXAudioEffectManager.AudioMusicParam(ChatRoomInstance.currentMusicId,
                   getProxyUrl(getMContext(), info.musicUrl,true))
               startMusicParam.publish = true
              ChatRoomInstance.getTRTCCloud().audioEffectManager.startPlayMusic(startMusicParam)

          }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.MusicPlayInfoEvent ) {
        // While the music list fragment is showing, these events are left to it and ignored here.
        if( ChatRoomInstance.musicFragmentIsShowing){
            return
        }
                // Progress events have isComplete 0 and are ignored. On completion in single-loop
                // mode, the current track's flags are reset and it is reposted as a
                // SelectMusicInfoEvent, which restarts it through the handler above; otherwise the
                // next track is chosen.
                if(event.isComplete!=0) {
                    if (ChatRoomInstance.currentMusicInfo != null && event.isDanquXunhuan!=0){//单曲循环
                        ChatRoomInstance.currentMusicInfo?.apply {
                            this.isSelectBase = true
                            this.isLoading = false
                            this.isComplete = 0
                            this.isClickPause=0
                        }

                        val listenerMusic = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                        listenerMusic.info = ChatRoomInstance.currentMusicInfo
                        EventBusUtil.post(listenerMusic)
                    } else {
                        completeMusic(event.isSuiji!=0)
                    }
                }

    }

    /**
     * A current track with musicPlayType 1 selects the personal list; anything else, including no
     * current track, selects the room list.
     */
    private fun getMusicList():ArrayList<DataInfoBean>{
        if(ChatRoomInstance.currentMusicInfo!=null && ChatRoomInstance.currentMusicInfo!!.musicPlayType==1){
            return ChatRoomInstance.musicListPerson
        }
        return ChatRoomInstance.musicList
    }

    /**
     * Marks every selected entry and the current track as complete before moving on.
     */
    private fun completeMusic( isMusicSuiji: Boolean=false){
        getMusicList().forEach {
            if(it.isSelectBase){
                it.isComplete=1
            }
        }

        ChatRoomInstance.currentMusicInfo?.apply {
            this.isComplete = 1
        }
        nextMusicPlay(isMusicSuiji)
    }

    /**
     * Starts from the last selected index and does nothing if none is selected. In random mode a
     * drawn index different from the current one is used; if the same index is drawn, or in normal
     * mode, it advances and wraps to 0. Example: with 5 tracks and index 4, normal mode picks 0,
     * and a random draw of 2 picks 2.
     */
    private fun nextMusicPlay( isMusicSuiji: Boolean=false){
        var change=-1
        getMusicList().forEachIndexed { index, infoBean ->
            if(infoBean.isSelectBase){
                change=index
            }
        }
        if(change!=-1) {
            val random=Random().nextInt(getMusicList().size)
            if(isMusicSuiji && random!=change && random in 0..(getMusicList().size-1)){
                change=random
            }else{
                if(change<getMusicList().size-1) {//正常执行下一首
                    change++
                }else{//自动跳转第一首音乐
                    change=0
                }
            }
            var selectedBean: DataInfoBean?=null
            // Exactly one entry ends up selected; its loading and complete flags are reset and it
            // is posted as a SelectMusicInfoEvent, which starts playback.
            getMusicList().forEachIndexed { index, infoBean ->
                if( index==change){
                    infoBean.isSelectBase=true
                    selectedBean=infoBean
                }else{
                    infoBean.isSelectBase=false
                }
            }
            selectedBean?.apply {
                this.isLoading=false
                this.isComplete = 0

                val listenerMusic=ChatRoomMusicListFragment.SelectMusicInfoEvent()
                listenerMusic.info=this
                EventBusUtil.post(listenerMusic)
            }



        }
    }

    companion object {
        /**
         * Starts MainActivity from the given activity and applies the custom transition only when
         * isRecreate is true.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

}
