/*
 * Launches and hosts the call screen. The companion `newInstance` asks `ModuleUtil` for
 * permissions. On grant, it may post the caller's `PersonInfoBean` as a sticky
 * `ChatCallInfoFragment.ChatCallUserInfoEvent`, then starts this activity with the call parameters
 * as intent extras. `onCreate` copies those extras into fields. `initView` uses them to set up the
 * TRTC cloud and the immersive bars. It then places a single `ChatCallInfoFragment` in a
 * `NoSlideViewPager`. That fragment also gets the first say on back presses. Closing the activity
 * always stops the sound played through `AudioVibratorUtils`.
 */
package pririzo.hzy.app.chatcall

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.NoSlideViewPager

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil

class ChatCallInfoActivity : AppBaseActivity() {
    /**
     * Every path that closes this screen goes through here, so the voice started through
     * `AudioVibratorUtils` is stopped whenever the activity finishes. The application context is
     * passed rather than the activity.
     */
    override fun finish() {
        super.finish()

        AudioVibratorUtils.stopVoice(mContext.applicationContext)
    }

    companion object {
        /**
         *
         * @param mContext BaseActivity
         * @param objectId Int
         * @param info PersonInfoBean?
         * @param entryType Int
         * @param communicateTelephoneId Int
         * @param isFromFloat Int
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, info: PersonInfoBean? = null,
                        entryType: Int, communicateTelephoneId: Int = 0,
                        isFromFloat: Int = 0) {
            // entry types 0 and 1 are voice calls and only need the microphone
            val isYuyin = entryType == 0 || entryType == 1
            // `RECORD_AUDIO` is always requested. The next permission is `RECORD_AUDIO` again for
            // entry types 0 and 1, and `CAMERA` for any other type. For example, entryType 2 asks
            // for the microphone and the camera. The message argument is chosen by the same flag.
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // This is skipped when `info` is null. Posting the event as sticky lets a
                    // subscriber that registers after the activity has started still receive the
                    // user info.
                    info?.apply {
                        val chatCallUserInfoEvent = ChatCallInfoFragment.ChatCallUserInfoEvent()
                        chatCallUserInfoEvent.userInfo = info
                        EventBusUtil.postSticky(chatCallUserInfoEvent)
                    }
                    // The extra keys here must match the keys read back in `onCreate`. Otherwise
                    // the fields keep their default of 0.
                    mContext.startActivity(Intent(mContext, ChatCallInfoActivity::class.java)
                            .putExtra("entryType", entryType)
                            .putExtra("objectId", objectId)
                            .putExtra("isFromFloat", isFromFloat)
                            .putExtra("communicateTelephoneId", communicateTelephoneId))

                }

                // Both denial callbacks show the same settings dialog. Only the wording changes,
                // naming the microphone alone for voice calls and the microphone and camera
                // otherwise.
                override fun deniedAskPermission(name: String) {
                    if (isYuyin) {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    } else {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"和 \"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }

                override fun deniedNoAskPermission(name: String) {
                    if (isYuyin) {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    } else {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"和 \"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                }
            }, if (isYuyin) {
                "语音通话，需要访问 \"麦克风权限\""
            } else {
                "视频通话，需要访问 \"麦克风和摄像头权限\""
            }, Manifest.permission.RECORD_AUDIO, if (isYuyin) {
                Manifest.permission.RECORD_AUDIO
            } else {
                Manifest.permission.CAMERA
            })
        }
    }

    /**
     * Each of these four fields starts at 0. That value is also the fallback passed to
     * `getIntExtra` when an extra is missing.
     */
    private var communicateTelephoneId = 0
    private var isFromFloat = 0
    private var objectId = 0
    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * This is assigned only in `initViewpager`. `onBackPressed` reads it, so it must be set before
     * the first back press.
     */
    private lateinit var mFragment: ChatCallInfoFragment
    private val mList = ArrayList<BaseFragment>()
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * The extras are copied before `super.onCreate`. That way the fields already hold the intent
     * values when any setup started by the base class's `onCreate` runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        communicateTelephoneId = intent.getIntExtra("communicateTelephoneId", communicateTelephoneId)
        isFromFloat = intent.getIntExtra("isFromFloat", isFromFloat)
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * `finishRoom` returning true consumes the back press. Returning false lets normal back
     * handling close the activity.
     */
    override fun onBackPressed() {
        if (mFragment.finishRoom()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * This is true for every entry type except 2 and 3. For example, entryType 0 gives true and
     * entryType 3 gives false.
     */
    private fun isBlackFont(): Boolean {
        return !isFromShipinTonghua()
    }

    // entry types 2 and 3 are video calls
    private fun isFromShipinTonghua(): Boolean {
        return entryType == 2 || entryType == 3
    }

    override fun initView() {
        // The TRTC cloud is initialised with true only for entry types 2 and 3, and with false for
        // all others.
        ChatCallInstance.initTRTCCloud(isFromShipinTonghua())
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, isBlackFont())
        initData()
        initViewpager()
    }

    /**
     * The list is cleared first, so a second call does not add a duplicate page. The pager holds
     * exactly one fragment, so the offscreen limit works out to 1.
     */
    private fun initViewpager() {
        mList.clear()
        mList.add(ChatCallInfoFragment.newInstance(objectId, entryType, communicateTelephoneId, isFromFloat).apply {
            mFragment = this
        })
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_activity_chatcall_info
    }
}
