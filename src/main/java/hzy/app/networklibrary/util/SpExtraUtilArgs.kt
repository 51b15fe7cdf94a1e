/*
 * Top-level forwarders that take the Context as the first argument and call the receiver-style
 * function of the same name on it. Each one returns that call's result unchanged. Values pass
 * straight through, so parameter names such as token, height, longitude or imei say nothing about
 * what a value holds. Every forwarder except getUserId takes a non-null Context.
 */
package hzy.app.networklibrary.util

import hzy.app.networklibrary.util.getUserId as getSpUserId
import android.content.Context
import android.content.SharedPreferences

/**
 * The extensions of SpExtraUtil.kt that callers also call with the receiver as first argument.
 */

fun getAddressInfo(context: Context) = context.getAddressInfo()

/**
 * Each getter from here on takes only the context and returns whatever the receiver function of
 * the same name returns, with no default or conversion added.
 */
fun getAppOAID(context: Context) = context.getAppOAID()

fun getBanlance(context: Context) = context.getBanlance()

fun getBanlanceJifen(context: Context) = context.getBanlanceJifen()

fun getBindWxAccount(context: Context) = context.getBindWxAccount()

fun getBindWxName(context: Context) = context.getBindWxName()

fun getBindWxOpenId(context: Context) = context.getBindWxOpenId()

fun getBindZfbAccount(context: Context) = context.getBindZfbAccount()

fun getBindZfbName(context: Context) = context.getBindZfbName()

fun getCity(context: Context) = context.getCity()

fun getCityLocation(context: Context) = context.getCityLocation()

/**
 * These two getters sit beside their setters further down and forward in the same way.
 */
fun getCloseWebSocketChatRoomFromMainAct(context: Context) = context.getCloseWebSocketChatRoomFromMainAct()

fun getCloseWebSocketFromMainAct(context: Context) = context.getCloseWebSocketFromMainAct()

fun getDistrict(context: Context) = context.getDistrict()

fun getDistrictLocation(context: Context) = context.getDistrictLocation()

fun getDongtaiPermission(context: Context) = context.getDongtaiPermission()

fun getFamilyId(context: Context) = context.getFamilyId()

fun getFirstAnzhuangApp(context: Context) = context.getFirstAnzhuangApp()

fun getFirstResumeApp(context: Context) = context.getFirstResumeApp()

fun getGexinghuaTuisongNofity(context: Context) = context.getGexinghuaTuisongNofity()

fun getGexinghuaXuanxiang(context: Context) = context.getGexinghuaXuanxiang()

fun getGonghuiIdMine(context: Context) = context.getGonghuiIdMine()

fun getGonghuiUserId(context: Context) = context.getGonghuiUserId()

/**
 * The name matches the receiver function exactly, so renaming either one means renaming the other.
 */
fun getHasBaseInfo(context: Context) = context.getHasBaseInfo()

fun getHttpUrlLocal(context: Context) = context.getHttpUrlLocal()

fun getInputPhone(context: Context) = context.getInputPhone()

fun getJinriyuanfenTip(context: Context) = context.getJinriyuanfenTip()

fun getJujueQuxianTimeLocation(context: Context) = context.getJujueQuxianTimeLocation()

fun getKeyBoardHeight(context: Context) = context.getKeyBoardHeight()

fun getLatitude(context: Context) = context.getLatitude()

/**
 * The value is returned as the receiver function gives it; nothing here parses it.
 */
fun getLocationJsonStr(context: Context) = context.getLocationJsonStr()

fun getLocationPoiName(context: Context) = context.getLocationPoiName()

fun getLongitude(context: Context) = context.getLongitude()

fun getMessageNotify(context: Context) = context.getMessageNotify()

fun getMessageNotifyFloat(context: Context) = context.getMessageNotifyFloat()

fun getMusicActionType(context: Context) = context.getMusicActionType()

fun getName(context: Context) = context.getName()

fun getPhone(context: Context) = context.getPhone()

fun getPingbiLiwuTip(context: Context) = context.getPingbiLiwuTip()

fun getPingbiRoomShengyinTip(context: Context) = context.getPingbiRoomShengyinTip()

fun getProvince(context: Context) = context.getProvince()

fun getProvinceLocation(context: Context) = context.getProvinceLocation()

/**
 * Returns whatever the receiver getToken returns; no null or empty check is made here.
 */
fun getToken(context: Context) = context.getToken()

fun getUrl(context: Context) = context.getUrl()

/**
 * This is the only forwarder that accepts a null context. The import alias getSpUserId calls the
 * receiver function, so this same-named function does not call itself. A null context, or a null
 * result, gives 0.
 */
fun getUserId(context: Context?) = context?.getSpUserId() ?: 0

fun getUserInfoJsonStr(context: Context) = context.getUserInfoJsonStr()

fun getVodActionId(context: Context) = context.getVodActionId()

fun getVodMusicId(context: Context) = context.getVodMusicId()

fun getVodTopicId(context: Context) = context.getVodTopicId()

fun getVodTopicName(context: Context) = context.getVodTopicName()

fun getYaoqingmaMine(context: Context) = context.getYaoqingmaMine()

fun getYinhangkaKahao(context: Context) = context.getYinhangkaKahao()

fun getYinhangkaKaihuh(context: Context) = context.getYinhangkaKaihuh()

fun getYinhangkaName(context: Context) = context.getYinhangkaName()

fun getYinhangkaPhone(context: Context) = context.getYinhangkaPhone()

fun getYinxiaoPos(context: Context) = context.getYinxiaoPos()

/**
 * The Int parameter named token is passed on as-is; the receiver function decides what it means.
 */
fun setAllowZhuanzeng(context: Context, token: Int) = context.setAllowZhuanzeng(token)

fun setAppOAID(context: Context, token: String) = context.setAppOAID(token)

/**
 * The Double parameter is named longitude but is passed through unchanged to setBanlance, just as
 * the next setter passes its value to setBanlanceJifen.
 */
fun setBanlance(context: Context, longitude: Double) = context.setBanlance(longitude)

fun setBanlanceJifen(context: Context, longitude: Double) = context.setBanlanceJifen(longitude)

fun setBindZfbAccount(context: Context, token: String) = context.setBindZfbAccount(token)

fun setBindZfbName(context: Context, token: String) = context.setBindZfbName(token)

fun setCity(context: Context, token: String) = context.setCity(token)

fun setCityLocation(context: Context, token: String) = context.setCityLocation(token)

/**
 * The Boolean parameter is named messageNotify here and in several setters below, whatever flag
 * each one sets.
 */
fun setCloseWebSocketChatRoomFromMainAct(context: Context, messageNotify: Boolean) = context.setCloseWebSocketChatRoomFromMainAct(messageNotify)

fun setCloseWebSocketFromMainAct(context: Context, messageNotify: Boolean) = context.setCloseWebSocketFromMainAct(messageNotify)

fun setDashiConfigStr(context: Context, token: String) = context.setDashiConfigStr(token)

fun setDistrict(context: Context, token: String) = context.setDistrict(token)

fun setDistrictLocation(context: Context, token: String) = context.setDistrictLocation(token)

fun setDongtaiPermission(context: Context, token: Int) = context.setDongtaiPermission(token)

fun setFamilyId(context: Context, token: Int) = context.setFamilyId(token)

/**
 * Takes no value; whatever this sets is decided entirely by the receiver function.
 */
fun setFirstAnzhuangApp(context: Context) = context.setFirstAnzhuangApp()

fun setFirstResumeApp(context: Context) = context.setFirstResumeApp()

fun setGexinghuaTuisongNofity(context: Context, messageNotify: Boolean) = context.setGexinghuaTuisongNofity(messageNotify)

fun setGexinghuaXuanxiang(context: Context, messageNotify: Boolean) = context.setGexinghuaXuanxiang(messageNotify)

/**
 * The Int parameter named height is forwarded unchanged, here and in the other setters that use
 * that name.
 */
fun setGonghuiIdMine(context: Context, height: Int) = context.setGonghuiIdMine(height)

fun setGonghuiUserId(context: Context, height: Int) = context.setGonghuiUserId(height)

fun setHasBaseInfo(context: Context, token: Int) = context.setHasBaseInfo(token)

fun setHasSetPassword(context: Context, token: Int) = context.setHasSetPassword(token)

fun setHideZhenrenTipMsg(context: Context, height: Int) = context.setHideZhenrenTipMsg(height)

/**
 * The Boolean parameter isLoal is forwarded unchanged to the receiver setHttpUrlLocal.
 */
fun setHttpUrlLocal(context: Context, isLoal: Boolean) = context.setHttpUrlLocal(isLoal)

fun setInputPhone(context: Context, token: String) = context.setInputPhone(token)

/**
 * The Long time value is forwarded unchanged, as in the next setter.
 */
fun setJinriyuanfenTip(context: Context, time: Long) = context.setJinriyuanfenTip(time)

fun setJujueQuxianTimeLocation(context: Context, time: Long) = context.setJujueQuxianTimeLocation(time)

fun setKeyBoardHeight(context: Context, height: Int) = context.setKeyBoardHeight(height)

fun setLastUrl(context: Context, token: String) = context.setLastUrl(token)

fun setLatitude(context: Context, latitude: Double) = context.setLatitude(latitude)

fun setLocationDesc(context: Context, token: String) = context.setLocationDesc(token)

fun setLocationJsonStr(context: Context, token: String) = context.setLocationJsonStr(token)

fun setLocationPoiName(context: Context, token: String) = context.setLocationPoiName(token)

fun setLongitude(context: Context, longitude: Double) = context.setLongitude(longitude)

fun setMessageNotify(context: Context, messageNotify: Boolean) = context.setMessageNotify(messageNotify)

fun setMessageNotifyFloat(context: Context, messageNotify: Boolean) = context.setMessageNotifyFloat(messageNotify)

fun setMusicActionType(context: Context, token: Int) = context.setMusicActionType(token)

fun setName(context: Context, token: String) = context.setName(token)

fun setPhone(context: Context, token: String) = context.setPhone(token)

/**
 * The String parameter is named imei here and in the splash setters below, but any string is
 * forwarded as given.
 */
fun setPhoneIMEI(context: Context, imei: String) = context.setPhoneIMEI(imei)

fun setPingbiLiwuTip(context: Context, token: Boolean) = context.setPingbiLiwuTip(token)

fun setPingbiRoomShengyinTip(context: Context, token: Boolean) = context.setPingbiRoomShengyinTip(token)

fun setProvince(context: Context, token: String) = context.setProvince(token)

fun setProvinceLocation(context: Context, token: String) = context.setProvinceLocation(token)

fun setQsnMoshiKaiqizhong(context: Context, token: Int) = context.setQsnMoshiKaiqizhong(token)

fun setRoomPermission(context: Context, token: Int) = context.setRoomPermission(token)

fun setSplashSkipHtml(context: Context, imei: String) = context.setSplashSkipHtml(imei)

fun setSplashUrl(context: Context, imei: String) = context.setSplashUrl(imei)

fun setToken(context: Context, token: String) = context.setToken(token)

fun setUrl(context: Context, token: String) = context.setUrl(token)

/**
 * Takes a non-null Context, unlike getUserId above, which accepts null.
 */
fun setUserId(context: Context, token: Int) = context.setUserId(token)

/**
 * The string is forwarded whole, and nothing here checks its format.
 */
fun setUserInfoJsonStr(context: Context, token: String) = context.setUserInfoJsonStr(token)

fun setUserPaipaiqx(context: Context, token: Int) = context.setUserPaipaiqx(token)

fun setUserSex(context: Context, token: Int) = context.setUserSex(token)

fun setVipStatus(context: Context, height: Int) = context.setVipStatus(height)

fun setVodActionId(context: Context, token: Int) = context.setVodActionId(token)

fun setVodMusicId(context: Context, token: Int) = context.setVodMusicId(token)

fun setVodTopicId(context: Context, token: Int) = context.setVodTopicId(token)

fun setVodTopicName(context: Context, token: String) = context.setVodTopicName(token)

fun setYaoqingmaMine(context: Context, token: String) = context.setYaoqingmaMine(token)

fun setYinhangkaKahao(context: Context, token: String) = context.setYinhangkaKahao(token)

fun setYinhangkaKaihuh(context: Context, token: String) = context.setYinhangkaKaihuh(token)

fun setYinhangkaName(context: Context, token: String) = context.setYinhangkaName(token)

fun setYinhangkaPhone(context: Context, token: String) = context.setYinhangkaPhone(token)

fun setYinxiaoPos(context: Context, height: Int) = context.setYinxiaoPos(height)

fun setZhenrenrenzheng(context: Context, height: Int) = context.setZhenrenrenzheng(height)

/**
 * The lowercase s in this name matches the receiver function and differs from setZhenrenrenzheng
 * above, so callers must use this exact spelling.
 */
fun setshimingrenzheng(context: Context, height: Int) = context.setshimingrenzheng(height)
