/*
 * Manages the login session: after login it writes values from the response through the storage
 * setters in hzy.app.networklibrary.util, on logout it resets them, and after login it can open
 * MainActivity. Both setLoginInfo and clearLoginInfo first shut down the same thirteen floating
 * overlays, so none stays shown across the session change. The values written through those
 * setters are the state this code shares with the rest of the app.
 */
package pririzo.hzy.app.login

import android.content.Context
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.setDongtaiPermission
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setHasSetPassword
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setQsnMoshiKaiqizhong
import hzy.app.networklibrary.util.setRoomPermission
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserInfoJsonStr
import hzy.app.networklibrary.util.setUserPaipaiqx
import hzy.app.networklibrary.util.setUserSex
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.setAllowZhuanzeng
import hzy.app.networklibrary.util.setZhenrenrenzheng
import hzy.app.networklibrary.util.setshimingrenzheng
import pririzo.hzy.app.MainActivity
import pririzo.hzy.app.chatcall.FloatChatCallUtil
import pririzo.hzy.app.chatroom.FloatBaoxiangUtil
import pririzo.hzy.app.chatroom.FloatDengjiTipUtil
import pririzo.hzy.app.chatroom.FloatFudaiTipUtil
import pririzo.hzy.app.chatroom.FloatGiftMsgUtil
import pririzo.hzy.app.chatroom.FloatGuizuKaitongUtil
import pririzo.hzy.app.chatroom.FloatHechengTipUtil
import pririzo.hzy.app.chatroom.FloatJieyuanUtil
import pririzo.hzy.app.chatroom.FloatLabaMsgUtil
import pririzo.hzy.app.chatroom.FloatXingjichuanyueUtil
import pririzo.hzy.app.custom.FloatMsgUtil
import pririzo.hzy.app.custom.FloatOnlineTipUtil
import pririzo.hzy.app.float_.FloatUtil

/**
 * Stateless singleton; its methods act only through the overlay utilities and storage setters they
 * call.
 */
object LoginUtil {
    /**
     * Opens MainActivity through MainActivity.newInstance, passing the calling activity as the
     * context.
     */
    fun dealLoginData(mContext: BaseActivity, info: LoginInfoBean) {
        MainActivity.newInstance(mContext)
    }

    /**
     * Tears down the overlays, then stores four values from the login response; other stored
     * fields such as phone, name or balances keep whatever was stored before, so clearLoginInfo is
     * what resets them.
     */
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean) {
        // Each overlay is cleared in two steps, its info set to null and then its float view
        // stopped; a new overlay utility needs the same pair here and in clearLoginInfo.
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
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

        // A null token is stored as "", the same value clearLoginInfo writes, so the stored token
        // is never null after this call.
        setToken(mContext,  info.token?:"")
        // The user id is kept at once: MainActivity opens the private-letter WebSocket for it.
        setUserId(mContext, info.userId)
        // isPerfectInfo and isSetPassword are stored as given; clearLoginInfo resets both to 0.
        setHasBaseInfo(mContext, info.isPerfectInfo)
        setHasSetPassword(mContext, info.isSetPassword)
    }


    /**
     * Takes a plain Context rather than a BaseActivity, so it can be called where no activity is
     * at hand; it repeats the overlay teardown and then resets each stored value.
     */
    fun clearLoginInfo(mContext: Context) {
        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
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

        // Integer fields all go back to 0 and string fields to ""; a later setLoginInfo restores
        // only the token, the user id and the two info flags.
        setZhenrenrenzheng(mContext, 0)
        setshimingrenzheng(mContext, 0)
        setVipStatus(mContext, 0)

        setToken(mContext,  "")
        setPhone(mContext, "")
        setUserId(mContext, 0)
        setRoomPermission(mContext, 0)
        setDongtaiPermission(mContext, 0)
        setQsnMoshiKaiqizhong(mContext, 0)
        setAllowZhuanzeng(mContext, 0)
        setUserSex(mContext, 0)
        setUserPaipaiqx(mContext, 0)
        setFamilyId(mContext, 0)
        setUrl(mContext, "")
        setHasBaseInfo(mContext, 0)
        setHasSetPassword(mContext, 0)

        setName(mContext, "")
        setYaoqingmaMine(mContext, "")
        // Both balances go back to 0.0 and the user info JSON string is emptied, so none of these
        // cached profile values outlive the logout.
        setBanlance(mContext, 0.0)
        setBanlanceJifen(mContext, 0.0)
        setUserInfoJsonStr(mContext, "")
    }
}
