/*
 * Groups helper calls used by the app's activities. It asks for runtime permissions, showing an
 * explanatory dialog first when any of them is missing. It tears down a joined chat room,
 * resetting state held in ChatRoomInstance, WebSocketChatRoomUtil and FloatUtil in a fixed order.
 * It forwards gift animation playback (SVGA or MP4) to AppUtil and VapUtil unchanged. It maps a
 * fan club grade to a background drawable.
 */
package pririzo.hzy.app.util

import android.app.Activity
import android.content.pm.PackageManager
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat

import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.VapUtil
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setPingbiRoomShengyinTip

import pririzo.hzy.app.R
import pririzo.hzy.app.chatroom.ChatRoomInstance
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.float_.FloatUtil
import pririzo.hzy.app.websocket.WebSocketChatRoomUtil

object ModuleUtil {
    /**
     * 申请权限
     */
    fun requestPermissions(activity: BaseActivity, basePermission: BasePermission, content:String, vararg permission: String) {
        // all is true only when every requested permission is already granted; an empty vararg
        // also yields true, so the request goes straight through with no dialog.
        val checkSelfPermission = permission.all {
            ActivityCompat.checkSelfPermission(
                activity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
        // When everything is granted the request runs at once; otherwise the user first sees the
        // dialog with content as its message, and the request happens only after confirming.
        if (checkSelfPermission)
            StringUtil.requestPermissions(activity, basePermission, *permission)
        else {
            val appTipDialogFragment = AppTipDialogFragment.newInstance(content, "权限提示", 0, true, true, "允许访问", "暂不允许")
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

                // Only onConfirmClick is overridden, so dismissing the dialog any other way
                // requests nothing.
                override fun onConfirmClick() {
                    StringUtil.requestPermissions(activity, basePermission, *permission)
                }

            }
            // The dialog is shown with its class name as the fragment tag.
            appTipDialogFragment.show(
                activity.supportFragmentManager,  AppTipDialogFragment::class.java.name
            )
        }
    }

    /**
     * 微信登录
     */
    fun weixinLogin(mContext: BaseActivity) {
        mContext.weixinLogin()
    }


    /**
     * 退出聊天室
     */
    fun tuichuChatRoom(mContext: BaseActivity){
        //退出房间
        ChatRoomInstance.TRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        // The music id and info are reset right after the music is stopped and before the room is
        // exited, so later code finds no current track.
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo=null
        ChatRoomInstance.exitRoom(mContext)
        mContext.setCloseWebSocketChatRoomFromMainAct(true)
        //断开连接webSocket连接
        val webSocketChatRoomUtil = WebSocketChatRoomUtil.getInstance()
        // getInstance may return null, in which case closing the connection is skipped.
        webSocketChatRoomUtil?.closeConnect()

        FloatUtil.requestTuichuRoom(mContext)
        //删除聊天室语音屏蔽提示
        mContext.setPingbiRoomShengyinTip(false)
        //清除聊天室信息
        FloatUtil.setChatRoomInfo(null)
        // The shared comment list is emptied first, then setCommentList is called so the floating
        // view picks up the empty list.
        FloatUtil.commentList.clear()
        FloatUtil.setCommentList()

        // The floating view is stopped last, after its room info and comments were reset.
        FloatUtil.stopFloatView()
    }

    /**
     * 播放礼物皮肤动画
     */
    fun loadGiftAnimation(mContext: Activity, svgaUrl: String?, assetsSvgaUrl: String?, svgaImageview: SVGAImageView?, parentLayout: FrameLayout?=null, info:BaseDataBean?=null, isLoadSvga:Boolean=true, isForceLoadSvga:Boolean=false, isSkipAddList:Boolean=false, isSkipParentLayout:Boolean=false, isPauseAudio:Boolean=false):Boolean {
        //显示svga图片/svga资源包动画
       return AppUtil.loadGiftAnimationModule(mContext, svgaUrl, assetsSvgaUrl, svgaImageview,parentLayout, info, isLoadSvga, isForceLoadSvga, isSkipAddList, isSkipParentLayout, isPauseAudio)
    }

    /**
     * 播放礼物皮肤动画（mp4格式）
     */
    fun loadGiftAnimationMp4(
        mContext: Activity,
        svgaUrl: String?,
        assetsSvgaUrl: String?,
        svgaImageview: AnimView?,
        parentLayout: FrameLayout? = null,
        isSkipAddList: Boolean = false,
        isSkipParentLayout: Boolean = false,
        isPauseAudio: Boolean = false,
    ): Boolean {
        // Arguments pass straight through, except for a fixed null in one position this wrapper
        // doesn't expose; VapUtil's boolean is returned as is.
        return VapUtil.loadGiftAnimationMp4(
            mContext,
            svgaUrl,
            assetsSvgaUrl,
            svgaImageview,
            parentLayout,
            isSkipAddList,
            isSkipParentLayout,
            null,
            isPauseAudio
        )
    }


    /**
     * 显示粉丝团会员等级背景
     */
    fun getGradeBgRes(grade:Int):Int{
        // Grades fall into buckets of ten: 25 fails 10 and 20 and matches 30, giving tip3; zero or
        // negative gives tip1; anything above 90 gives tip10.
        return   when{
            grade <= 10-> R.drawable.corner_big_bg_fensituan_tip1
            grade <= 20->R.drawable.corner_big_bg_fensituan_tip2
            grade <= 30->R.drawable.corner_big_bg_fensituan_tip3
            grade <= 40->R.drawable.corner_big_bg_fensituan_tip4
            grade <= 50->R.drawable.corner_big_bg_fensituan_tip5
            grade <= 60->R.drawable.corner_big_bg_fensituan_tip6
            grade <= 70->R.drawable.corner_big_bg_fensituan_tip7
            grade <= 80->R.drawable.corner_big_bg_fensituan_tip8
            grade <= 90->R.drawable.corner_big_bg_fensituan_tip9
            else-> R.drawable.corner_big_bg_fensituan_tip10
        }
    }
}
