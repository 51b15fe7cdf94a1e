/*
 * Shows the current user's profile, as returned by userInfoMine, in an editable form and sends the
 * edited fields back. requestData fills the form through initViewData, and the confirm button
 * starts a save. Choice rows fill string lists on first use and keep the picked index in an option
 * field that the save reads back; the two area rows keep names plus three picker indices each,
 * first seeded from the device district. A save is a chain of EventBus events and OSS upload
 * callbacks in which each step starts the next, so only requestUpdateData, the last step, builds
 * the request, after earlier steps have swapped local paths for uploaded file names. A recorded
 * voice signature arrives as a RecordEvent and shows a countdown label that cancelTimerVoiceUtil
 * repaints and stops on pause and destroy.
 */
package pririzo.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.google.gson.Gson

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.chat.RecordDialogFragment
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

/**
 * 我的档案：修改个人资料
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Last date picked in changeDate, where the picker reopens. It is not set from the loaded
     * birthday, so the first opening starts at the default set in changeDate.
     */
    private var selectDate: Date? = null
    /**
     * option1..option3 are the province, city and district indices for the residence picker, and
     * the Jiguan trio the same for the birthplace picker. Both trios start at 0, initAddressOption
     * may seed them from the device district, and showChoose writes back the chosen trio.
     */
    private var option1 = 0
    private var option1Jiguan = 0
    private var option2 = 0
    private var option2Jiguan = 0
    private var option3 = 0
    private var option3Jiguan = 0

    companion object {
        /**
         * Starts the editor only when mContext.isNoLoginToLogin() returns true; otherwise nothing
         * is started here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update
    }

    override fun getEmptyLayout(): View? {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RecordDialogFragment.RecordEvent) {
        // Only events whose eventType equals this activity's hashCode string are taken, so a
        // recording tagged for another screen leaves this form alone. The path and seconds become
        // the voice signature, and all three duration fields are set to the new length before the
        // label is repainted.
        if (event.eventType == mContext.hashCode().toString()) {
            voiceSign = event.audioFilePath
            voiceSignDuration = event.audioSeconds
            voiceDurationTemp = voiceSignDuration
            voiceDurationReal = voiceSignDuration
            // Stops any countdown from an earlier clip; cancelTimerVoiceUtil repaints from
            // voiceDurationReal, and the branch below then paints the same state from
            // audioSeconds.
            cancelTimerVoiceUtil()
            // A zero or negative length shows the add prompt and hides the delete button, but
            // voiceSign still holds the path, and uploadVoice and the save act on voiceSign, not
            // on the length.
            if (event.audioSeconds <= 0) {
                findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
                findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.GONE
            } else {
                findViewById<TextViewApp>(R.id.yuyin_text).text = "${event.audioSeconds}″"
                findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "语音签名，点击试听"
                findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Countdown that drives periodTime ticks; built once in initView and started by
     * startTimerVoiceUtil.
     */
    private var timerVoiceUtil: TimerUtil? = null
    private fun initTimerVoiceUtil() {
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // A voiceDurationReal of 0 means there is no clip, so the tick paints the add
                // prompt and does nothing else.
                if (voiceDurationReal == 0) {
                    findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                    findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
                    return
                }
                // voiceDurationTemp counts down by one per tick while voiceDurationReal keeps the
                // full length. For a 5-second clip the ticks show 4″, 3″, 2″, 1″, and the fifth
                // tick, reaching 0, shows 5″ again; later ticks go on showing 5″ while the timer
                // runs.
                voiceDurationTemp--
                findViewById<TextViewApp>(R.id.yuyin_text).text = "$voiceDurationTemp″"
                if (voiceDurationTemp <= 0) {
                    findViewById<TextViewApp>(R.id.yuyin_text).text = "$voiceDurationReal″"
                }
                findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.VISIBLE
            }
        })
    }

    private fun startTimerVoiceUtil() {
        // Passes the two fixed 1000L values to TimerUtil.startTimer; nothing happens if
        // initTimerVoiceUtil has not run.
        timerVoiceUtil?.startTimer(mContext, requestVoiceDelayDuration, requestVoiceDuration)
    }

    /**
     * Puts the voice row back to its resting state before stopping the timer: the add prompt when
     * voiceDurationReal is 0 or less, else the full length with the listen prompt and the delete
     * button. Called on pause, on destroy, after a new recording and after a delete.
     */
    internal fun cancelTimerVoiceUtil() {
        if (voiceDurationReal <= 0) {
            findViewById<TextViewApp>(R.id.yuyin_text).text = ""
            findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
            findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.yuyin_text).text = "$voiceDurationReal″"
            findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "语音签名，点击试听"
            findViewById<TextViewApp>(R.id.delete_tip_text).visibility = View.VISIBLE
        }
        timerVoiceUtil?.cancelTime()
    }

    private var mMediaManager: MediaManager? = null

    private fun playVoice(duration: Int) {
        if (duration <= 0) {
            return
        }
        cancelTimerVoiceUtil()
        voiceDurationReal = duration
        voiceDurationTemp = voiceDurationReal
        mMediaManager?.let {
            it.setOnPreparedListener(object : MediaManager.MediaListener {

                override fun onPrepared() {
                    startTimerVoiceUtil()
                }

                override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                    showToast(mContext, "播放语音发生错误")
                }

                override fun onBufferingUpdateListener(percent: Int) {

                }
            })
        }
    }

    private var isFirstResume = true
    override fun initView() {
        // The header is set up for full screen with margins; its fabiaoTextBg gets the save text
        // and colour but stays hidden, so saving goes through confirm_text.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的档案")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.visibility = View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.text = "保存"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setTextColor(resources.getColor(R.color.main_tip_text_color))

        // Seeds both area pickers from the district returned by getDistrictLocation; an empty
        // string leaves every index at 0.
        initAddressOption(getDistrictLocation(mContext))
        findViewById<TextViewApp>(R.id.delete_tip_text).setVisibility(View.GONE)
        // Hidden until a voice is present; a tap asks for confirmation before the voice is
        // cleared.
        findViewById<TextViewApp>(R.id.delete_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            AppTipDialogFragment.newInstance("确定删除语音签名吗？").apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // 清除语音签名
                        voiceSign = ""
                        // An empty voiceSign makes uploadVoice go straight to the avatar and makes
                        // requestUpdateData leave voiceSignature unset.
                        voiceSignDuration = 0
                        voiceDurationTemp = 0
                        voiceDurationReal = 0
                        // With voiceDurationReal now 0 this repaints the add prompt and hides the
                        // delete button.
                        cancelTimerVoiceUtil()
                    }
                })
            }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        // The timer must exist before startTimerVoiceUtil runs, and the MediaManager before
        // onPause and onDestroyAct use it.
        initTimerVoiceUtil()
        mMediaManager = MediaManager(null)

        val displayW = AppUtil.displayW
        findViewById<TextViewApp>(R.id.photo_num_tip_text).text = "我的背景墙（0/9）"
        // Background wall: 9 is passed as its count with request code 188, the code that
        // onActivityResult and the PhotoSelectEvent handler both match; the tip view, starting at
        // 0/9, is handed to the layout.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 9, 188, findViewById<TextView>(R.id.photo_num_tip_text), displayW, 3, R.drawable.fabu_img, null, false, false, false, false, false, true)
        // Self-intro photos use requestTypePhotoZiwojs (33), so their picker results and upload
        // event stay apart from the wall's 188.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).initData(mContext, 9, requestTypePhotoZiwojs, null, displayW, 3, R.drawable.fabu_img, null, false, false, false, false, false, false)
        initClickPhoto()

        findViewById<TextViewApp>(R.id.shengri).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // changeDate writes the picked time straight into this view as yyyy-MM-dd HH:mm.
            changeDate(findViewById(R.id.shengri))
        }

        // Male is the default until initViewData applies the loaded sex. The two layouts act as a
        // radio pair, each click selecting one and clearing the other, and requestUpdateData reads
        // only the male one.
        findViewById<LinearLayout>(R.id.nansheng_select_layout).isSelected = true
        findViewById<LinearLayout>(R.id.nvsheng_select_layout).isSelected = false
        findViewById<LinearLayout>(R.id.nansheng_select_layout).setOnClickListener {
            findViewById<LinearLayout>(R.id.nansheng_select_layout).isSelected = true
            findViewById<LinearLayout>(R.id.nvsheng_select_layout).isSelected = false
        }
        findViewById<LinearLayout>(R.id.nvsheng_select_layout).setOnClickListener {
            findViewById<LinearLayout>(R.id.nansheng_select_layout).isSelected = false
            findViewById<LinearLayout>(R.id.nvsheng_select_layout).isSelected = true
        }
        // Each row below hands its content text view to a picker that writes the chosen label
        // there; requestUpdateData later counts a non-empty label as picked.
        findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXingzuo(findViewById<LayoutTextWithContent>(R.id.xingzuo).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHeight(findViewById<LayoutTextWithContent>(R.id.shengao).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeTizhong(findViewById<LayoutTextWithContent>(R.id.tizhong).contentText)
        }
        // Birthplace and residence share showChoose; the flag selects which index trio and which
        // name fields are read and written.
        findViewById<TextViewApp>(R.id.chusheng_didian_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChoose(findViewById<TextViewApp>(R.id.chusheng_didian_text), "选择出生地点", true)
        }
        findViewById<TextViewApp>(R.id.suozaidi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChoose(findViewById<TextViewApp>(R.id.suozaidi), "选择现居地", false)
        }
        findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXueli(findViewById<LayoutTextWithContent>(R.id.xueli).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeNsr(findViewById<LayoutTextWithContent>(R.id.nianshouru).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.goufangqingkuang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGoufang(findViewById<LayoutTextWithContent>(R.id.goufangqingkuang).contentText)
        }
        findViewById<LayoutTextWithContent>(R.id.goucheqingkuang).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGouche(findViewById<LayoutTextWithContent>(R.id.goucheqingkuang).contentText)
        }
        // The counter shows the edit's current length against 500, for example 12 characters as
        // 12/500; setText in initViewData also fires this watcher.
        findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "0/500"
        findViewById<EditTextApp>(R.id.ziwojieshao_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "${s?.length ?: 0}/500"
            }
        })
        // A save needs an avatar and a non-empty nickname. The background wall, the self-intro
        // photos, the voice and a local avatar are then uploaded in turn before requestUpdateData.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // headIcon holds either the loaded avatar address or a local path picked in
            // onActivityResult; empty means neither.
            if (headIcon.isEmpty()) {
                showToast(mContext, "请上传头像")
                return@setOnClickListener
            }
            val name = findViewById<EditTextApp>(R.id.xingming).text
            if (name.isNullOrEmpty()) {
                showToast(mContext, "请输入昵称")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            // Starts the chain with the wall upload; the rest goes on from the PhotoSelectEvent
            // handler when the layout reports back, so nothing is sent if that event never
            // arrives.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
        }

        initData()
    }

    override fun onPause() {
        super.onPause()
        // Pausing playback and the countdown keeps audio and ticks from running while the screen
        // is hidden, and the voice row is repainted to its resting state.
        mMediaManager?.pause()
        cancelTimerVoiceUtil()
        destroyActOnPause()
    }

    override fun onDestroyAct() {
        // Releases the player and stops the countdown when the base activity tears the screen
        // down.
        mMediaManager?.release()
        cancelTimerVoiceUtil()
    }

    /**
     * Shows the loading state, then requestData fills the form when the response arrives; retry
     * does the same after a failure.
     */
    private fun initData() {
        //显示加载中布局
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        //显示加载中布局
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: PersonInfoBean) {

        // A missing avatar becomes an empty headIcon, which shows the default image and blocks a
        // save until one is picked.
        headIcon = info.headIcon ?: ""
        if (headIcon.isEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(R.drawable.morentouxiang, R.drawable.morentouxiang)
        } else {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon, R.drawable.morentouxiang)
        }
        findViewById<EditTextApp>(R.id.xingming).setText(info.nickname ?: "")
        // The cursor moves to the end in a posted action, after the new text is in place; the
        // signature below gets the same treatment.
        findViewById<EditTextApp>(R.id.xingming).post {
            findViewById<EditTextApp>(R.id.xingming).setSelection((info.nickname ?: "").length)
        }
        // A sex of 0 or below selects male and 1 selects female; any other value selects neither,
        // and a save then sends 1, since it reads only the male layout.
        findViewById<LinearLayout>(R.id.nansheng_select_layout).isSelected = info.sex <= 0
        findViewById<LinearLayout>(R.id.nvsheng_select_layout).isSelected = info.sex == 1


        if (info.birthday.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.shengri).text = ""
        } else {
            // A timToLong result of 0 counts as unparsed, so the raw string is shown. A parsed
            // value is shown as yyyy-MM-dd HH:mm, the form requestUpdateData later extends with
            // :00.
            val timeLong = info.birthday.timToLong()
            if (timeLong != 0L) {
                findViewById<TextViewApp>(R.id.shengri).text = timeLong.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm"))
            } else {
                findViewById<TextViewApp>(R.id.shengri).text = info.birthday ?: ""
            }
        }

        // Names are kept even when the city is empty, so a save resends the loaded province, city
        // and district unchanged unless showChoose replaces them. The picker indices are not
        // derived from these names.
        provinceJiguan = info.provinceBirthday ?: ""
        cityJiguan = info.cityBirthday ?: ""
        countyJiguan = info.countyBirthday ?: ""
        if (info.cityBirthday.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.chusheng_didian_text).text = ""
        } else {
            // Only city and district are shown; the province is held in provinceJiguan but not
            // displayed.
            findViewById<TextViewApp>(R.id.chusheng_didian_text).text = "${info.cityBirthday ?: ""} ${info.countyBirthday ?: ""}"
        }

        province = info.provinceAddress ?: ""
        city = info.cityAddress ?: ""
        county = info.countyAddress ?: ""
        if (info.cityAddress.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.suozaidi).text = ""
        } else {
            findViewById<TextViewApp>(R.id.suozaidi).text = "${info.cityAddress ?: ""} ${info.countyAddress ?: ""}"
        }

        findViewById<EditTextApp>(R.id.sign_edit).setText(info.personalSignature ?: "")
        findViewById<EditTextApp>(R.id.sign_edit).post {
            findViewById<EditTextApp>(R.id.sign_edit).setSelection((info.personalSignature ?: "").length)
        }
        // The saved wall and self-intro go back into the form, so that a save keeps them beside
        // what is added.
        fun loadSaved(id: Int, urls: ArrayList<String>) {
            // Each saved URL becomes a PhotoListBean; an empty list leaves the grid as initView
            // set it up.
            if (urls.isNotEmpty()) findViewById<LayoutPhotoSelect>(id).setData(mContext, ArrayList(urls.map { PhotoListBean().apply { photoPath = it } }), null, false, null)
        }
        loadSaved(R.id.layout_photo_select, info.photoAlbum)
        // selfIntroduction is parsed by AppUtil.getUpdateInfoBean; when that yields null, neither
        // the text nor the self-intro photos are filled.
        AppUtil.getUpdateInfoBean(info.selfIntroduction)?.let { ziwojs ->
            findViewById<EditTextApp>(R.id.ziwojieshao_edit).setText(ziwojs.selfIntroduction ?: "")
            loadSaved(R.id.layout_photo_select_ziwojs, ziwojs.photoAlbum)
        }
    }


    private fun openRecordDialog() {
        if (mMediaManager?.isPlaying() == true) {
            mMediaManager?.pause()
            cancelTimerVoiceUtil()
            return
        }
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                RecordDialogFragment.newInstance().show(supportFragmentManager, RecordDialogFragment::class.java.name)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, "添加语音签名，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)

    }


    /**
     * voiceDurationReal is the clip length in the units of audioSeconds, voiceDurationTemp the
     * countdown shown by the timer, and voiceSignDuration the length sent with a save. voiceSign
     * starts as a local path from a RecordEvent and becomes the uploaded file name after
     * uploadVoice.
     */
    internal var voiceDurationReal = 0
    internal var voiceDurationTemp = 0
    internal var voiceSignDuration = 0
    /**
     * Fixed 1000L values that startTimerVoiceUtil hands to TimerUtil.startTimer.
     */
    private val requestVoiceDelayDuration = 1000L
    private val requestVoiceDuration = 1000L
    internal var voiceSign = ""

    /**
     * Tags shown by initBiaoqianData; adding and deleting chips edit this list in place.
     */
    internal val mTagList = ArrayList<KindInfoBean>()

    /**
     * Each list is filled on first use by its change method, which may also set the default index
     * beside it; the index then tracks the last pick and is read by requestUpdateData.
     */
    private val mListSex = ArrayList<String>()
    private var optionSex = 0
    private val mListHeight = ArrayList<String>()
    private var optionHeight = 0
    private val mListTizhong = ArrayList<String>()
    private var optionTizhong = 0

    private val mListnXueli = ArrayList<String>()
    private var optionXueli = 0
    private val mListnXingzuo = ArrayList<String>()
    private var optionXingzuo = 0
    private val mListNsr = ArrayList<String>()
    private var optionNsr = 0
    private val mListGouche = ArrayList<String>()
    private var optionGouche = 0
    private val mListGoufang = ArrayList<String>()
    private var optionGoufang = 0

    /**
     * Request codes for the avatar picker and the self-intro grid. The wall uses the literal 188,
     * and all three must stay distinct for onActivityResult and the PhotoSelectEvent handler to
     * route correctly.
     */
    private var headIcon = ""
    private var requestTypeHeadIcon = 32
    private var requestTypePhotoZiwojs = 33

    /**
     * Rebuilds the tag row from mTagList: one chip per tag, then an add chip at the end. Chips
     * cycle through four text colours by position, so the sixth tag, at position 5, takes
     * typeColors[1]; every background is the same drawable.
     */
    internal fun initBiaoqianData() {
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()
        val typeColors = arrayOf(resources.getColor(R.color.color_3874f6), resources.getColor(R.color.color_fec759), resources.getColor(R.color.color_f75b0), resources.getColor(R.color.color_56efb1))
        val typeBgs = arrayOf(R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5)
        for ((position, bean) in mTagList.withIndex()) {
            val tagItemLayout = TagLayout(mContext)
            tagItemLayout.isClickable = true
            tagItemLayout.findViewById<TextViewApp>(R.id.text_item).text = bean.name
            tagItemLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(typeBgs[position % 4])
            tagItemLayout.findViewById<TextViewApp>(R.id.text_item).setTextColor(typeColors[position % 4])
            tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
            // A long press toggles this chip's delete button and consumes the event by returning
            // true.
            tagItemLayout.setOnLongClickListener {
                if (tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility != View.VISIBLE) {
                    tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.VISIBLE
                } else {
                    tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
                }
                return@setOnLongClickListener true
            }
            // Deleting removes the view directly instead of rebuilding the row, then drops the
            // last list entry with the same id and name, scanning from the end; the break keeps it
            // to one entry when tags repeat.
            tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener {
                findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeView(tagItemLayout)
                for (k in (mTagList.size - 1) downTo 0) {
                    if ((mTagList[k].id == bean.id) && (mTagList[k].name == bean.name)) {
                        mTagList.removeAt(k)
                        break
                    }
                }
                if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).getChildCount() <= 0) {
                    findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = View.GONE
                }
            }
            findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagItemLayout)
        }

        // The add chip is rebuilt each time and has no delete action; its click opens a text input
        // dialog.
        val tagItemLayout = TagLayout(mContext)
        tagItemLayout.isClickable = true
        tagItemLayout.findViewById<TextViewApp>(R.id.text_item).text = "添加+"
        tagItemLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_big_gray_f5)
        tagItemLayout.findViewById<TextViewApp>(R.id.text_item).setTextColor(resources.getColor(R.color.gray_9))
        tagItemLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
        tagItemLayout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val inputYaoqingmaDialog = InputYaoqingmaDialogFragment.newInstance("填写标签", "输入标签", "")
            inputYaoqingmaDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(any: String) {
                    // 添加输入的标签并刷新
                    if (any.isNotEmpty()) {
                        // Blank input is ignored; any other text is appended as a new tag,
                        // duplicates included, and the whole row is rebuilt so the colours follow
                        // the new positions.
                        val bean = KindInfoBean()
                        bean.name = any
                        mTagList.add(bean)
                        initBiaoqianData()
                    }
                }
            })
            inputYaoqingmaDialog.show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
        }
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagItemLayout)
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).getChildCount() <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Names sent with a save for residence and birthplace; filled from the loaded profile and
     * replaced by showChoose.
     */
    private var province = ""
    private var city = ""
    private var county = ""
    private var provinceJiguan = ""
    private var cityJiguan = ""
    private var countyJiguan = ""

    /**
     * Loads the profile for the form. On success the shared nextInfoCommon runs before
     * initViewData, and a response with null data leaves the form unfilled; failures go through
     * errorInfoCommon.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this@UpdateUserInfoActivity, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null)
            }
        })
    }

    private fun requestUpdateData() {
        // The loading dialog stays up from here until the response; the upload steps before this
        // show it too.
        mContext.showDialogLoading(true)
        val data = BaseRequestBody.UpdateUserInfo()
        // noCheckHeadPortrait is 1 when LogUtil.DEBUG is set and 0 otherwise.
        data.noCheckHeadPortrait = if (LogUtil.DEBUG) "1" else "0"
        data.headPortrait = headIcon
        data.nickName = findViewById<EditTextApp>(R.id.xingming).text.toString()
        // Sex goes as the string 0 when the male layout is selected, else as 1.
        data.sex = "${if (findViewById<LinearLayout>(R.id.nansheng_select_layout).isSelected) 0 else 1}"
        data.personalSignature = findViewById<EditTextApp>(R.id.sign_edit).text.toString()
        // An empty birthday row sends no birthday. Otherwise seconds are appended to the text
        // shown, so 1998-06-15 08:30 goes as 1998-06-15 08:30:00; a raw value shown by
        // initViewData gets the same suffix.
        if (!findViewById<TextViewApp>(R.id.shengri).text.isNullOrEmpty()) {
            data.birthday = findViewById<TextViewApp>(R.id.shengri).text.toString() + ":00"
        }
        // Area names go as held, empty strings included, whether or not the pickers were touched.
        data.provinceBirthday = provinceJiguan
        data.cityBirthday = cityJiguan
        data.countyBirthday = countyJiguan
        data.provinceAddress = province
        data.cityAddress = city
        data.countyAddress = county
        // A picked row goes as its readers show it: height and weight as bare numbers, the
        // purchase rows as 0 (none) or 1. A row left blank stays unset.
        fun picked(id: Int) = findViewById<LayoutTextWithContent>(id).contentText.text.isNotEmpty()
        if (picked(R.id.xingzuo)) data.constellation = mListnXingzuo[optionXingzuo]
        // With the default index 40, mListHeight[40] is 170cm and height goes as 170; weight's
        // default index 10 gives 45kg, sent as 45.
        if (picked(R.id.shengao)) data.height = mListHeight[optionHeight].removeSuffix("cm")
        if (picked(R.id.tizhong)) data.weight = mListTizhong[optionTizhong].removeSuffix("kg")
        if (picked(R.id.xueli)) data.educationBackground = mListnXueli[optionXueli]
        if (picked(R.id.nianshouru)) data.annualIncome = mListNsr[optionNsr]
        if (picked(R.id.goufangqingkuang)) data.purchaseSituation = "$optionGoufang"
        if (picked(R.id.goucheqingkuang)) data.carPurchaseSituation = "$optionGouche"
        // The form loads the saved wall and self-intro but not the voice; each is sent only when
        // given, the self-intro and voice as the JSON that their readers parse.
        val photoAlbum = AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
        if (photoAlbum.isNotEmpty()) data.photoAlbum = photoAlbum
        val ziwojsPhotos = AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).photo)
        val ziwojs = findViewById<EditTextApp>(R.id.ziwojieshao_edit).text.toString()
        if (ziwojs.isNotEmpty() || ziwojsPhotos.isNotEmpty()) data.selfIntroduction = Gson().toJson(UpdateInfoJson().apply { selfIntroduction = ziwojs; setPhotoAlbum(ziwojsPhotos) })
        // By now uploadVoice has replaced a local voiceSign with its uploaded file name, while a
        // value starting with http goes unchanged. The duration goes as text, for example 12 as
        // "12".
        if (voiceSign.isNotEmpty()) data.voiceSignature = Gson().toJson(UpdateInfoJson().apply { voiceSignature = voiceSign; voiceSignatureDuration = "$voiceSignDuration" })

        // On success the shared handler runs with 1, the server message is shown centred, and
        // setUrl gets the final avatar value, which is the uploaded file name if uploadPhoto
        // uploaded one.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateUserInfo(data), mContext, this@UpdateUserInfoActivity, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                showToastCenterText(mContext, t.msg)
                setUrl(mContext, headIcon)

                // Subscribers to UpdateUserInfoEvent are notified, then the editor closes.
                EventBusUtil.post(UpdateUserInfoEvent())

                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Opens a date-and-time picker for the birthday, ranging from 1900-01-01 to ten years before
     * today.
     */
    private fun changeDate(textView: TextView?) {
        AppUtil.hideInput(mContext)
        //时间选择器
        val todayCalendar = Calendar.getInstance()
        // Calendar months are zero-based, so 5 here is June: the picker opens at 1998-06-15 unless
        // a date was picked before. Only the date is set, so the time of day stays the current
        // one.
        todayCalendar.set(1998, 5, 15)
        if (selectDate != null) {
            todayCalendar.time = selectDate!!
        }
        val minCalendar = Calendar.getInstance()
        minCalendar.set(1900, 0, 1)
        val maxCalendar = Calendar.getInstance()
        // The latest allowed date is today minus 10 years, with the time of day kept.
        maxCalendar.add(Calendar.YEAR, -10)

        PickerDialogUtil.initTimePickViewWithHourMinute(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date == null) {
                    return
                }
                // The picked date is remembered and written to the view as yyyy-MM-dd HH:mm, the
                // same form initViewData shows.
                selectDate = date
                val time = toYearMonthDayVip(date.time, "yyyy-MM-dd HH:mm")
                LogUtil.show("time：$time", "picker")
                textView?.text = time
            }

            // Returns the same formatted text for the picker's current position, or an empty
            // string for null.
            override fun onCurrentTimeSelect(date: Date?): String {
                if (date == null) {
                    return ""
                }
                val time = toYearMonthDayVip(date.time, "yyyy-MM-dd HH:mm")
                LogUtil.show("time：$time", "picker")
                return time
            }
        }, todayCalendar, minCalendar, maxCalendar, "选择出生时间").show()
    }

    private fun changeSex(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }

        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, { options1, option2, options3, v, startAnimation ->
            textView?.text = mListSex[options1]
            optionSex = options1
        }, "选择性别", R.color.black).show()
    }

    /**
     * Builds 130cm to 200cm, 71 entries, on first use and starts at index 40, which is 170cm; the
     * callback stores the index that requestUpdateData reads.
     */
    private fun changeHeight(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListHeight.isEmpty()) {
            optionHeight = 40
            for (i in 130..200) {
                mListHeight.add("${i}cm")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionHeight, mListHeight, { options1, option2, options3, v, startAnimation ->
            textView?.text = mListHeight[options1]
            optionHeight = options1
        }, "选择身高", R.color.black).show()
    }

    /**
     * Builds 35kg to 200kg, 166 entries, on first use with default index 10, which is 45kg; every
     * branch of the loop adds a label of the same form.
     */
    private fun changeTizhong(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListTizhong.isEmpty()) {
            optionTizhong = 10
            for (i in 35..200) {
                if (i == 0) {
                    mListTizhong.add("${i}kg")
                } else if (i == 65) {
                    mListTizhong.add("${i}kg")
                } else {
                    mListTizhong.add("${i}kg")
                }
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionTizhong, mListTizhong, { options1, option2, options3, v, startAnimation ->
            textView?.text = mListTizhong[options1]
            optionTizhong = options1
        }, "选择体重", R.color.black).show()
    }

    /**
     * Seven levels from 初中 to 博士, default index 4 (本科). The label written is the list entry
     * itself, and optionXueli selects the same entry again at save.
     */
    private fun changeXueli(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListnXueli.isEmpty()) {
            optionXueli = 4
            mListnXueli.add("初中")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }

        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, { options1, option2, options3, v, startAnimation ->
            textView?.text = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    /**
     * Twelve constellations starting at 摩羯座; optionXingzuo keeps its initial 0, so the picker
     * first opens on the first entry.
     */
    private fun changeXingzuo(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListnXingzuo.isEmpty()) {
            mListnXingzuo.add("摩羯座")
            mListnXingzuo.add("水瓶座")
            mListnXingzuo.add("双鱼座")
            mListnXingzuo.add("白羊座")
            mListnXingzuo.add("金牛座")
            mListnXingzuo.add("双子座")
            mListnXingzuo.add("巨蟹座")
            mListnXingzuo.add("狮子座")
            mListnXingzuo.add("处女座")
            mListnXingzuo.add("天秤座")
            mListnXingzuo.add("天蝎座")
            mListnXingzuo.add("射手座")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXingzuo, mListnXingzuo, { options1, option2, options3, v, startAnimation ->
            textView?.text = if (mListnXingzuo[options1] == "不选") "" else mListnXingzuo[options1]
            optionXingzuo = options1
        }, "选择星座", R.color.black).show()
    }

    /**
     * Seven income bands in ascending order, default index 2 (10万～20万); the band text itself is
     * sent as annualIncome.
     */
    private fun changeNsr(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListNsr.isEmpty()) {
            optionNsr = 2

            mListNsr.add("5万以下")
            mListNsr.add("5万～10万")
            mListNsr.add("10万～20万")
            mListNsr.add("20万～30万")
            mListNsr.add("30万～50万")
            mListNsr.add("50万～100万")
            mListNsr.add("100万以上")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, { options1, option2, options3, v, startAnimation ->
            textView?.text = if (mListNsr[options1] == "不选") "" else mListNsr[options1]
            optionNsr = options1
        }, "选择年收入", R.color.black).show()
    }

    /**
     * Two entries, so optionGouche is 0 for 未购车 and 1 for 已购车, and that index is what
     * requestUpdateData sends.
     */
    private fun changeGouche(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListGouche.isEmpty()) {
            mListGouche.add("未购车")
            mListGouche.add("已购车")

        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche, { options1, option2, options3, v, startAnimation ->
            textView?.text = if (mListGouche[options1] == "不选") "" else mListGouche[options1]
            optionGouche = options1
        }, "购车情况", R.color.black).show()
    }

    /**
     * Same layout as the car row: optionGoufang is 0 for 未购房 and 1 for 已购房.
     */
    private fun changeGoufang(textView: TextView?) {
        AppUtil.hideInput(mContext)
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("未购房")
            mListGoufang.add("已购房")

        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang, { options1, option2, options3, v, startAnimation ->
            textView?.text = if (mListGoufang[options1] == "不选") "" else mListGoufang[options1]
            optionGoufang = options1
        }, "购房情况", R.color.black).show()
    }

    /**
     * Only the avatar frame is wired here; a tap runs the picker with requestTypeHeadIcon once the
     * storage permissions are granted.
     */
    private fun initClickPhoto() {
        findViewById<FrameLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)
        }
    }


    /**
     * Results without data or not RESULT_OK are ignored. The request code chooses the target: 188
     * the wall, requestTypePhotoZiwojs the self-intro grid, requestTypeHeadIcon the avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val dataList = ArrayList<PhotoListBean>()
                for (media in selectList) {
                    val photoBean = PhotoListBean()
                    // A cropped item uses its crop path, otherwise its original path; the list
                    // goes to setData as built.
                    photoBean.photoPath = if (media.isCut()) media.cutPath else media.path
                    dataList.add(photoBean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, dataList, null, false, null)
            } else if (requestCode == requestTypePhotoZiwojs) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val dataList = ArrayList<PhotoListBean>()
                for (media in selectList) {
                    val photoBean = PhotoListBean()
                    photoBean.photoPath = if (media.isCut()) media.cutPath else media.path
                    dataList.add(photoBean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).setData(mContext, dataList, null, false, null)
            } else if (requestCode == requestTypeHeadIcon) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    // Each image item overwrites headIcon, so with several results the last image
                    // wins; non-image items are skipped and leave the previous avatar.
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        headIcon = if (media.isCut()) media.cutPath else media.path
                        findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon, R.drawable.morentouxiang)
                    }
                }
            }
        }
    }

    /**
     * Asks for write and read storage permissions first; either denial shows the same settings
     * prompt, and only a grant opens the gallery.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Opens an image-only gallery with camera, preview and free-style crop, no GIFs
                // and no compression, returning through onActivityResult with the given code.
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，上传头像，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Handles only events tagged with this activity's hashCode. Request code 188 (the background
     * wall) triggers the self-intro photo upload. requestTypePhotoZiwojs triggers the voice
     * upload, so the chain runs wall, then self-intro, then voice, then avatar, then save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.requestCode == 188) {
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).requestUploadPhoto(mContext)
            } else if (event.requestCode == requestTypePhotoZiwojs) {
                // uploadVoice goes on to the avatar and then the save whether or not a voice is
                // set.
                uploadVoice(voiceSign)
            }
        }
    }

    /**
     * Voice step of the save chain: an empty value or one starting with http needs no upload and
     * goes straight to uploadPhoto, while a local path is uploaded to Constant.DIR_AUDIO first.
     */
    private fun uploadVoice(voiceUrl: String) {
        mContext.showDialogLoading(true)
        if (voiceUrl.isEmpty()) {
            uploadPhoto(headIcon)
            return
        }
        if (voiceUrl.startsWith("http", true)) {
            uploadPhoto(headIcon)
        } else {
            OSSUploadUtil.uploadOss(mContext, voiceUrl, Constant.DIR_AUDIO, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // The uploaded file name replaces the local path, so requestUpdateData sends
                    // the name.
                    voiceSign = fileName
                    uploadPhoto(headIcon)
                }

                // A failed upload hides the loading dialog and ends the chain; no avatar upload or
                // save follows.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    showDialogLoading(false)
                    showToast(this@UpdateUserInfoActivity, "上传语音失败")
                }
            })
        }
    }

    /**
     * Avatar step, the last before the save: the same rule as uploadVoice, with images going to
     * Constant.DIR_IMG.
     */
    private fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        // An empty value skips the upload and saves at once.
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // headIcon becomes the uploaded file name, which requestUpdateData and setUrl
                    // then use.
                    headIcon = fileName
                    requestUpdateData()
                }

                // As with the voice, a failure hides the loading dialog and no save is sent.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    showDialogLoading(false)
                    showToast(this@UpdateUserInfoActivity, "上传图片失败")
                }
            })
        }
    }


    /**
     * Finds the district named county in OptionData's three-level area tree on a background
     * executor and stores its indices in both picker trios. A name that is not found leaves the
     * indices unchanged.
     */
    private fun initAddressOption(county: String) {
        if (county.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            ExecutorObj.newExecutorService().execute {
                val areaLength = OptionData.areaList1.size
                var isFinish = false
                var i = 0
                // isFinish ends the city and province loops once a match is set, since the break
                // only leaves the district loop; with repeated district names the first in tree
                // order wins.
                while (i < areaLength && !isFinish) {
                    val areaList = OptionData.areaList1[i] as Area
                    val cityLength = areaList.child.size
                    var j = 0
                    while (j < cityLength && !isFinish) {
                        val cityList = areaList.child[j] as Area
                        val districtLength = cityList.child.size
                        for (k in 0 until districtLength) {
                            if ((cityList.child[k] as Area).name == county) {
                                option1 = i
                                option2 = j
                                option3 = k
                                option1Jiguan = i
                                option2Jiguan = j
                                option3Jiguan = k
                                isFinish = true
                                break
                            }
                        }
                        j++
                    }

                    i++
                }
            }
        }
    }


    private fun showChoose(textView: TextView, title: String, isJiguan: Boolean) {
        AppUtil.hideInput(mContext)
        OptionData.getAreaList(mContext)
        // The picker opens at the birthplace trio when isJiguan is true, else at the residence
        // trio.
        PickerDialogUtil.initCityPickView(mContext, if (isJiguan) option1Jiguan else option1, if (isJiguan) option2Jiguan else option2, if (isJiguan) option3Jiguan else option3,
                OptionData.areaList1, OptionData.areaList2, OptionData.areaList3,
                { options1, options2, options3, _, _ ->

                    if (isJiguan) {
                        // Names come from the picked indices: province from areaList1[i], city
                        // from areaList2[i][j], district from areaList3[i][j][k]. For indices (0,
                        // 1, 2) the row shows areaList2[0][1] and areaList3[0][1][2] joined by a
                        // space.
                        val areaContent = ((OptionData.areaList2[options1] as ArrayList<*>)[options2] as Area).name + " " + ((((OptionData.areaList3[options1] as ArrayList<*>)[options2] as ArrayList<*>)[options3]) as Area).name
                        provinceJiguan = (OptionData.areaList1[options1] as Area).name
                        cityJiguan = ((OptionData.areaList2[options1] as ArrayList<*>)[options2] as Area).name
                        countyJiguan = (((OptionData.areaList3[options1] as ArrayList<*>)[options2] as ArrayList<*>)[options3] as Area).name
                        textView.text = areaContent

                        // The chosen indices are kept so that the next opening of this picker
                        // starts there.
                        option1Jiguan = options1
                        option2Jiguan = options2
                        option3Jiguan = options3
                    } else {
                        val areaContent = ((OptionData.areaList2[options1] as ArrayList<*>)[options2] as Area).name + " " + ((((OptionData.areaList3[options1] as ArrayList<*>)[options2] as ArrayList<*>)[options3]) as Area).name
                        // The same lookups fill the residence fields, kept apart from the
                        // birthplace ones.
                        province = (OptionData.areaList1[options1] as Area).name
                        city = ((OptionData.areaList2[options1] as ArrayList<*>)[options2] as Area).name
                        county = (((OptionData.areaList3[options1] as ArrayList<*>)[options2] as ArrayList<*>)[options3] as Area).name

                        textView.text = areaContent
                        option1 = options1
                        option2 = options2
                        option3 = options3
                    }
                }, title, R.color.gray_3).show()
    }
}
