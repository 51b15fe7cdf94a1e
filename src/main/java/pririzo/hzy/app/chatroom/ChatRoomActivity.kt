/*
 * Runs one chat or live room screen. newInstance asks for RECORD_AUDIO through ModuleUtil and
 * starts the activity only when it is granted, passing objectId, entryType, chatRoomType and
 * isSkipAct as extras. onCreate copies those extras into fields before super.onCreate runs, and
 * initView then builds the single-page pager from them. Back presses and music selection go to the
 * one hosted ChatRoomBaseFragment in mFragment. A new intent for another room, or one with a
 * nonzero isSkipAct, makes the fragment leave or rebuild, finishes this activity and enters again
 * through newInstance.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.NoSlideViewPager
import pririzo.hzy.app.R
import pririzo.hzy.app.base.App
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.zhibo.ZhiboRoomFragment

/**
 * Hosts one room fragment in a pager that cannot be swiped: ChatRoomFragment for the voice-room
 * types 2-10, ZhiboRoomFragment for the others. Entry should go through newInstance so the
 * microphone permission is checked first.
 */
class ChatRoomActivity : AppBaseActivity() {

    companion object {
        /**
         * Nothing starts until the permission callback fires, and both denial paths show the same
         * settings dialog while the caller stays on screen. With the defaults, chatRoomType 0
         * routes the room to ZhiboRoomFragment.
         */
        fun newInstance(mContext: BaseActivity,objectId: Int, entryType:Int = 0,chatRoomType:Int = 0, isSkipAct:Int = 0){
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // room type 6 always enters with entry type 3
                    mContext.startActivity(Intent(mContext,ChatRoomActivity::class.java)
                        .putExtra("entryType",if(chatRoomType == 6) 3 else entryType)
                        .putExtra("objectId",objectId)
                        .putExtra("chatRoomType",chatRoomType)
                        .putExtra("isSkipAct",isSkipAct))
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext,"需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext,"需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
        }
    }
    /**
     * These four fields start at 0 and are overwritten from the launching intent in onCreate.
     */
    private var objectId: Int = 0
    private var entryType: Int = 0
    private var chatRoomType: Int = 0
    private var isSkipAct: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Assigned only in initViewpager, so onBackPressed, onNewIntent or selectMusic reached before
     * that would throw UninitializedPropertyAccessException.
     */
    private lateinit var mFragment: ChatRoomBaseFragment
    private val mList: ArrayList<ChatRoomBaseFragment> = ArrayList()

    /**
     * Back handling runs in order: first close an open more-info layout, then let the fragment
     * consume the press, and only then fall back to the default finish.
     */
    override fun onBackPressed() {
        if (mFragment.isShowMoreInfoLayout()) {
            mFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
            return
        }

        // A true result means the fragment has already handled this back press, so the activity
        // stays.
        if (mFragment.isBackPressShouqi()) {
            return
        }
        super.onBackPressed()
    }

    override fun getEmptyLayout(): View? = findViewById<LinearLayout>(R.id.root_layout)


    override fun getLayoutId(): Int = R.layout.chatroom_activity_chatroom_info

    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        chatRoomType = intent.getIntExtra("chatRoomType", chatRoomType)
        // isSkipAct reads 0 when the extra is missing, so a plain launch never forces a rebuild.
        isSkipAct = intent.getIntExtra("isSkipAct", 0)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val intObjectId = it.getIntExtra("objectId", 0)
            val entryType = it.getIntExtra("entryType", 0)
            val chatRoomType = it.getIntExtra("chatRoomType", 0)
            val isSkipAct = it.getIntExtra("isSkipAct", 0)



            val tempStr =
                "生命周期--onNewIntent objectId：$intObjectId  this@ChatRoomActivity.objectId:$objectId " + "objectId != this@ChatRoomActivity.objectId:${intObjectId != objectId}"
            LogUtil.show(tempStr, "onNewIntent")
            // Example: the room shows objectId 5. An intent with objectId 7 calls
            // finishCurrentToNext and reopens room 7. An intent with 5 and isSkipAct 1 calls
            // recreateCurrent and reopens room 5. An intent with 5 and isSkipAct 0 does nothing
            // and the current room stays.
            if (intObjectId != objectId || isSkipAct != 0) {
                if (intObjectId != objectId) mFragment.finishCurrentToNext()
                else mFragment.recreateCurrent()
                destroyActOnPause(true)
                finish()
                // The relaunch passes no isSkipAct, so the new activity gets 0. It also goes
                // through the permission check again, and chatRoomType 6 still forces entryType 3.
                ChatRoomActivity.newInstance(getMContext(),intObjectId, entryType, chatRoomType)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, not only the first, so the service start is
        // requested each time.
        startWebSocketService()
    }

    /**
     * If the application object is not App, the safe cast yields null and the service start is
     * skipped without error.
     */
    private fun startWebSocketService(){
            setCloseWebSocketFromMainAct(this,false)
            (application as? App)?.startWebSocketService()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), getMContext(), true, isBlackFont(), R.color.white, false)
        // ADJUST_NOTHING keeps the keyboard from resizing or panning the room layout.
        getMContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking a second fragment into the adapter.
        mList.clear()
        // chatRoomType 2-10 are the voice rooms (CreateChatRoomActivity); 0 and the live rooms 11-16 stay ZhiboRoomFragment.
        val mFragment= if (chatRoomType in 2..10) ChatRoomFragment.newInstance(objectId, entryType) else
            ZhiboRoomFragment.newInstance(objectId, entryType)
        this.mFragment = mFragment
        mList.add(mFragment)

        // The list always holds exactly one fragment here, so the limit is 1 and that page is kept
        // alive.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    /**
     * This only acts when the hosted fragment is a ChatRoomFragment, that is chatRoomType 2 to 10;
     * for other rooms it does nothing.
     */
    fun selectMusic(){
        var fragment = mFragment
        if(fragment is ChatRoomFragment){
            fragment.selectMusic()
        }
    }

    private fun initData() {

    }

    private fun isBlackFont(): Boolean {
        return false
    }
}
