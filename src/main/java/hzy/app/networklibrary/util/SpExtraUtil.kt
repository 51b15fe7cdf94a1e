/*
 * Keeps app-wide values in one private SharedPreferences file named "data", exposed as pairs of
 * Context extension setters and getters. Every setter opens an editor, writes one key and calls
 * apply(). apply() updates the in-memory map at once and writes to disk in the background, so a
 * getter called right after it in the same process sees the new value. Each getter passes its own
 * default, which it returns while the key has never been written. A setter and its getter must use
 * the same key string and the same value type, because reading a key with a different typed getter
 * than the one that wrote it throws ClassCastException.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * This looks the file up on every call instead of holding it in a field. The platform keeps one
 * instance per file name per process, so repeated calls share the same map. MODE_PRIVATE restricts
 * the file to this app. Changing the name "data" would make every getter below fall back to its
 * default, because values saved under the old name would no longer be read.
 */
fun Context.sharedPreferences(): SharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)

/**
 * This is a boolean flag that reads false until it is set. The setter and getter must keep the key
 * "setRemeberPwd" spelled exactly as it is, because renaming it orphans values already saved on
 * devices.
 */
fun Context.setRemeberPwd(flag: Boolean) = sharedPreferences().edit().putBoolean("setRemeberPwd", flag).apply()
fun Context.getRemeberPwd() = sharedPreferences().getBoolean("setRemeberPwd", false)

fun Context.setLastAccount(imei: String) = sharedPreferences().edit().putString("setLastAccount", imei).apply()
/**
 * The platform signature lets getString return null, so the elvis operator turns a missing key
 * into an empty string. Callers can then test isEmpty() instead of checking for null. The other
 * String getters in this file follow the same pattern.
 */
fun Context.getLastAccount() = sharedPreferences().getString("setLastAccount", "") ?: ""


/**
 * Both boolean pairs here stay false until they are explicitly set to true. Nothing in this file
 * removes keys, so writing false is the only way to go back.
 */
fun Context.setPingbiLiwuTip(token: Boolean) = sharedPreferences().edit().putBoolean("setPingbiLiwuTip", token).apply()
fun Context.getPingbiLiwuTip() = sharedPreferences().getBoolean("setPingbiLiwuTip", false)

fun Context.setPingbiRoomShengyinTip(token: Boolean) = sharedPreferences().edit().putBoolean("setPingbiRoomShengyinTip", token).apply()
fun Context.getPingbiRoomShengyinTip() = sharedPreferences().getBoolean("setPingbiRoomShengyinTip", false)

/**
 * This pair is stored under its own key, separate from setLastAccount. The two are written and
 * read independently, so one can be empty while the other holds a value.
 */
fun Context.setLastPwd(imei: String) = sharedPreferences().edit().putString("setLastPwd", imei).apply()
fun Context.getLastPwd() = sharedPreferences().getString("setLastPwd", "") ?: ""

/**
 * The getter comes before the setter here, and the key text begins with "get" even though
 * setJujueQuxianTime writes it. Only the key string has to match between the pair, not the
 * function names. A result of 0L means the key was never written.
 */
fun Context.getJujueQuxianTime() = sharedPreferences().getLong("getJujueQuxianTime", 0L)
fun Context.setJujueQuxianTime(time: Long) = sharedPreferences().edit().putLong("getJujueQuxianTime", time).apply()

/**
 * This slot is independent of the pair above even though its key only adds a suffix, because keys
 * match as exact strings.
 */
fun Context.getJujueQuxianTimeLocation() = sharedPreferences().getLong("getJujueQuxianTimeLocation", 0L)
fun Context.setJujueQuxianTimeLocation(time: Long) = sharedPreferences().edit().putLong("getJujueQuxianTimeLocation", time).apply()

/**
 * This Int defaults to 0, so a stored 0 and a never-written key read the same.
 */
fun Context.setYinxiaoPos(height: Int) = sharedPreferences().edit().putInt("setYinxiaoPos", height).apply()
fun Context.getYinxiaoPos() = sharedPreferences().getInt("setYinxiaoPos", 0)


/**
 * As with the other Int getters that default to 0, a value of 0 cannot show whether an id was ever
 * saved.
 */
fun Context.setGonghuiIdMine(height: Int) = sharedPreferences().edit().putInt("setGonghuiIdMine", height).apply()
fun Context.getGonghuiIdMine() = sharedPreferences().getInt("setGonghuiIdMine", 0)

fun Context.setGonghuiUserId(height: Int) = sharedPreferences().edit().putInt("setGonghuiUserId", height).apply()
fun Context.getGonghuiUserId() = sharedPreferences().getInt("setGonghuiUserId", 0)


/**
 * This is one of three independent Long slots, each 0L until first written. Each stored key
 * carries a "get" prefix that its setter reproduces exactly.
 */
fun Context.getQianshaonianDialogTip() = sharedPreferences().getLong("getQianshaonianDialogTip", 0L)
fun Context.setQianshaonianDialogTip(time: Long) = sharedPreferences().edit().putLong("getQianshaonianDialogTip", time).apply()

fun Context.getQiandaoDialogTip() = sharedPreferences().getLong("getQiandaoDialogTip", 0L)
fun Context.setQiandaoDialogTip(time: Long) = sharedPreferences().edit().putLong("getQiandaoDialogTip", time).apply()

fun Context.getJinriyuanfenTip() = sharedPreferences().getLong("getJinriyuanfenTip", 0L)
fun Context.setJinriyuanfenTip(time: Long) = sharedPreferences().edit().putLong("getJinriyuanfenTip", time).apply()

/**
 * The setter writes under the key "getPhoneIMEI", which is the same string its getter reads.
 */
fun Context.setPhoneIMEI(imei: String) = sharedPreferences().edit().putString("getPhoneIMEI", imei).apply()
fun Context.getPhoneIMEI() = sharedPreferences().getString("getPhoneIMEI", "") ?: ""

/**
 * This pair and the next hold plain strings that default to "". The stored text is returned
 * unchanged, without parsing or checks.
 */
fun Context.setSplashUrl(imei: String) = sharedPreferences().edit().putString("setSplashUrl", imei).apply()
fun Context.getSplashUrl() = sharedPreferences().getString("setSplashUrl", "") ?: ""

fun Context.setSplashSkipHtml(imei: String) = sharedPreferences().edit().putString("setSplashSkipHtml", imei).apply()
fun Context.getSplashSkipHtml() = sharedPreferences().getString("setSplashSkipHtml", "") ?: ""

/**
 * The getter's name leaves out "Id", but both functions use the key "setGroupIdMiandarao", so they
 * refer to the same value.
 */
fun Context.setGroupIdMiandarao(groupId: String) = sharedPreferences().edit().putString("setGroupIdMiandarao", groupId).apply()
fun Context.getGroupMiandarao() = sharedPreferences().getString("setGroupIdMiandarao", "") ?: ""


/**
 * This is a one-way flag. The setter takes no argument and always writes false, while the getter
 * defaults to true. For example, on a fresh data file getFirstApp() returns true, and after one
 * call to setFirstApp() it returns false from then on.
 */
fun Context.setFirstApp() = sharedPreferences().edit().putBoolean("firstApp", false).apply()
fun Context.getFirstApp() = sharedPreferences().getBoolean("firstApp", true)


/**
 * This follows the same one-way pattern as firstApp but under its own key. Each of these flags
 * therefore turns false only when its own setter is called.
 */
fun Context.setFirstResumeApp() = sharedPreferences().edit().putBoolean("setFirstResumeApp", false).apply()
fun Context.getFirstResumeApp() = sharedPreferences().getBoolean("setFirstResumeApp", true)

/**
 * This is another one-way flag, true until setFirstAnzhuangApp() runs once.
 */
fun Context.setFirstAnzhuangApp() = sharedPreferences().edit().putBoolean("setFirstAnzhuangApp", false).apply()
fun Context.getFirstAnzhuangApp() = sharedPreferences().getBoolean("setFirstAnzhuangApp", true)

/**
 * This is a one-way flag with the same true-then-false behaviour, kept under its own key.
 */
fun Context.setFirstFabuYaoyueApp() = sharedPreferences().edit().putBoolean("setFirstFabuYaoyueApp", false).apply()
fun Context.getFirstFabuYaoyueApp() = sharedPreferences().getBoolean("setFirstFabuYaoyueApp", true)

/**
 * This is a one-way flag. Calling the setter more than once leaves it false.
 */
fun Context.setFirstGuideApp() = sharedPreferences().edit().putBoolean("setFirstGuideApp", false).apply()
fun Context.getFirstGuideApp() = sharedPreferences().getBoolean("setFirstGuideApp", true)

/**
 * This is the last of the one-way first-run flags, independent of the others.
 */
fun Context.setFirstGongyueApp() = sharedPreferences().edit().putBoolean("setFirstGongyueApp", false).apply()
fun Context.getFirstGongyueApp() = sharedPreferences().getBoolean("setFirstGongyueApp", true)

/**
 * This key and the next are two separate booleans, both defaulting to false. Nothing here links
 * the two, so both can be true at the same time.
 */
fun Context.setPlayNoWifi(noWifiPlay: Boolean) = sharedPreferences().edit().putBoolean("setPlayNoWifi", noWifiPlay).apply()
fun Context.getPlayNoWifi() = sharedPreferences().getBoolean("setPlayNoWifi", false)

fun Context.setPlayIsWifi(isWifiPlay: Boolean) = sharedPreferences().edit().putBoolean("setPlayIsWifi", isWifiPlay).apply()
fun Context.getPlayIsWifi() = sharedPreferences().getBoolean("setPlayIsWifi", false)

/**
 * The key "xiaoxitixing" differs from the function name. Its default is true, so a missing key
 * reads as enabled.
 */
fun Context.setMessageNotify(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("xiaoxitixing", messageNotify).apply()
fun Context.getMessageNotify() = sharedPreferences().getBoolean("xiaoxitixing", true)

/**
 * The matching getter is placed after the Zuoqishengyin pair below. Both read and write
 * "xiaoxitixingFloat", with a default of true.
 */
fun Context.setMessageNotifyFloat(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("xiaoxitixingFloat", messageNotify).apply()

/**
 * This defaults to true, unlike most Boolean getters in this file.
 */
fun Context.getZuoqishengyin() = sharedPreferences().getBoolean("getZuoqishengyin", true)
fun Context.setZuoqishengyin(flag: Boolean) = sharedPreferences().edit().putBoolean("getZuoqishengyin", flag).apply()
fun Context.getMessageNotifyFloat() = sharedPreferences().getBoolean("xiaoxitixingFloat", true)

/**
 * This is an Int status that defaults to 0. Any integer is stored as given.
 */
fun Context.setVipStatus(height: Int) = sharedPreferences().edit().putInt("setVipStatus", height).apply()
fun Context.getVipStatus() = sharedPreferences().getInt("setVipStatus", 0)

/**
 * This Int pair and the next default to 0 and are kept under separate keys.
 */
fun Context.setZhenrenrenzheng(height: Int) = sharedPreferences().edit().putInt("setZhenrenrenzheng", height).apply()
fun Context.getZhenrenrenzheng() = sharedPreferences().getInt("setZhenrenrenzheng", 0)

fun Context.setshimingrenzheng(height: Int) = sharedPreferences().edit().putInt("setshimingrenzheng", height).apply()
fun Context.getshimingrenzheng() = sharedPreferences().getInt("setshimingrenzheng", 0)

/**
 * The stored key is "getHideZhenrenTipMsg", which the setter writes under that same get-prefixed
 * name.
 */
fun Context.setHideZhenrenTipMsg(height: Int) = sharedPreferences().edit().putInt("getHideZhenrenTipMsg", height).apply()
fun Context.getHideZhenrenTipMsg() = sharedPreferences().getInt("getHideZhenrenTipMsg", 0)


/**
 * This Int defaults to 0 and is stored as given, without a range check.
 */
fun Context.setIsHasTuijianren(height: Int) = sharedPreferences().edit().putInt("setIsHasTuijianren", height).apply()
fun Context.getIsHasTuijianren() = sharedPreferences().getInt("setIsHasTuijianren", 0)

/**
 * This Boolean defaults to false.
 */
fun Context.setHttpUrlLocal(isLoal: Boolean) = sharedPreferences().edit().putBoolean("setHttpUrlLocal", isLoal).apply()
fun Context.getHttpUrlLocal() = sharedPreferences().getBoolean("setHttpUrlLocal", false)


/**
 * This pair and the next default to false. Unlike the firstX flags, the caller passes the value,
 * so these can be switched back.
 */
fun Context.setShowedVideoHuatiGuideTip(isLoal: Boolean) = sharedPreferences().edit().putBoolean("setShowedVideoHuatiGuideTip", isLoal).apply()
fun Context.getShowedVideoHuatiGuideTip() = sharedPreferences().getBoolean("setShowedVideoHuatiGuideTip", false)

fun Context.setShowedUnReadMsgGuideTip(isLoal: Boolean) = sharedPreferences().edit().putBoolean("setShowedUnReadMsgGuideTip", isLoal).apply()
fun Context.getShowedUnReadMsgGuideTip() = sharedPreferences().getBoolean("setShowedUnReadMsgGuideTip", false)


/**
 * This is an Int status with a default of 0.
 */
fun Context.setSingeInfoStatus(height: Int) = sharedPreferences().edit().putInt("setSingeInfoStatus", height).apply()
fun Context.getSingeInfoStatus() = sharedPreferences().getInt("setSingeInfoStatus", 0)

/**
 * This key and the next hold separate Int ids. Both default to 0, so 0 cannot be told apart from a
 * never-stored id.
 */
fun Context.setVodUploadTopicId(height: Int) = sharedPreferences().edit().putInt("setVodUploadTopicId", height).apply()
fun Context.getVodUploadTopicId() = sharedPreferences().getInt("setVodUploadTopicId", 0)

fun Context.setVodUploadYuluId(height: Int) = sharedPreferences().edit().putInt("setVodUploadYuluId", height).apply()
fun Context.getVodUploadYuluId() = sharedPreferences().getInt("setVodUploadYuluId", 0)


/**
 * This pair and the next are independent Int slots that default to 0.
 */
fun Context.setHongniangInfoStatus(height: Int) = sharedPreferences().edit().putInt("setHongniangInfoStatus", height).apply()
fun Context.getHongniangInfoStatus() = sharedPreferences().getInt("setHongniangInfoStatus", 0)

fun Context.setBindHongniangId(height: Int) = sharedPreferences().edit().putInt("setBindHongniangId", height).apply()
fun Context.getBindHongniangId() = sharedPreferences().getInt("setBindHongniangId", 0)


/**
 * This is an Int status defaulting to 0.
 */
fun Context.setRenzhengStatus(height: Int) = sharedPreferences().edit().putInt("setRenzhengStatus", height).apply()
fun Context.getRenzhengStatus() = sharedPreferences().getInt("setRenzhengStatus", 0)


/**
 * This Int defaults to 0.
 */
fun Context.setIsAdmin(height: Int) = sharedPreferences().edit().putInt("setIsAdmin", height).apply()
fun Context.getIsAdmin() = sharedPreferences().getInt("setIsAdmin", 0)

fun Context.setCompanyId(height: Int) = sharedPreferences().edit().putInt("setCompanyId", height).apply()
/**
 * Unlike most Int getters here, this one defaults to -1. A stored 0 can therefore be told apart
 * from a key that was never written.
 */
fun Context.getCompanyId() = sharedPreferences().getInt("setCompanyId", -1)

fun Context.setKeyBoardHeight(height: Int) = sharedPreferences().edit().putInt("keyboardHeight", height).apply()
/**
 * The key is "keyboardHeight", not the function name. The getter returns 802 until a height has
 * been saved.
 */
fun Context.getKeyBoardHeight() = sharedPreferences().getInt("keyboardHeight", 802)

/**
 * SharedPreferences has no double type, so the value is stored as its raw IEEE 754 bit pattern in
 * a Long. For example, 1.5 becomes 0x3FF8000000000000 and reads back exactly, without the rounding
 * putFloat would add.
 */
fun Context.setBanlance(longitude: Double) = sharedPreferences().edit().putLong("setBanlance", java.lang.Double.doubleToRawLongBits(longitude)).apply()
/**
 * A missing key yields Long 0, whose bits decode to 0.0, so the default balance is 0.0. Writing
 * this key with putFloat or putInt anywhere would make getLong throw.
 */
fun Context.getBanlance() = java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setBanlance", 0))


/**
 * This uses the same Long bit-pattern encoding under the key "setJifenyue", whose name differs
 * from the functions.
 */
fun Context.setBanlanceJifen(longitude: Double) = sharedPreferences().edit().putLong("setJifenyue", java.lang.Double.doubleToRawLongBits(longitude)).apply()
fun Context.getBanlanceJifen() = java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setJifenyue", 0))

/**
 * A longitude that was never saved reads back as 0.0. A stored 0.0 reads back the same, so the
 * value alone cannot show whether the key was set.
 */
fun Context.setLongitude(longitude: Double) = sharedPreferences().edit().putLong("setLongitude", java.lang.Double.doubleToRawLongBits(longitude)).apply()
fun Context.getLongitude() = java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setLongitude", 0))

/**
 * This stores the value as raw double bits, like the longitude, under its own key. The default is
 * 0.0 when nothing is stored.
 */
fun Context.setLatitude(latitude: Double) = sharedPreferences().edit().putLong("setLatitude", java.lang.Double.doubleToRawLongBits(latitude)).apply()
fun Context.getLatitude() = java.lang.Double.longBitsToDouble(sharedPreferences().getLong("setLatitude", 0))

/**
 * This is a string that defaults to "". The value is stored and returned unchanged.
 */
fun Context.setToken(token: String) = sharedPreferences().edit().putString("setToken", token).apply()
fun Context.getToken() = sharedPreferences().getString("setToken", "") ?: ""

/**
 * This is a plain string that defaults to "".
 */
fun Context.setVersionApp(token: String) = sharedPreferences().edit().putString("setVersionApp", token).apply()
fun Context.getVersionApp() = sharedPreferences().getString("setVersionApp", "") ?: ""

/**
 * This writes only "setInputPhone". The getter below adds a fallback on top of it.
 */
fun Context.setInputPhone(token: String) = sharedPreferences().edit().putString("setInputPhone", token).apply()
/**
 * The getter falls back to the value saved by setPhone when the input phone is missing or stored
 * as empty. For example, after setPhone("123") and setInputPhone(""), this returns "123". If both
 * values are empty, it returns "".
 */
fun Context.getInputPhone(): String {
    val phone = sharedPreferences().getString("setInputPhone", "") ?: ""
    return if (phone.isEmpty()) {
        getPhone()
    } else {
        phone
    }
}


/**
 * This is one of several independent string slots, each defaulting to "" and returned exactly as
 * written.
 */
fun Context.setUserAccount(token: String) = sharedPreferences().edit().putString("setUserAccount", token).apply()
fun Context.getUserAccount() = sharedPreferences().getString("setUserAccount", "") ?: ""

/**
 * This is a string that defaults to "".
 */
fun Context.setOrderId(token: String) = sharedPreferences().edit().putString("setOrderId", token).apply()
fun Context.getOrderId() = sharedPreferences().getString("setOrderId", "") ?: ""

fun Context.setName(token: String) = sharedPreferences().edit().putString("setName", token).apply()
fun Context.getName() = sharedPreferences().getString("setName", "") ?: ""

fun Context.setYaoqingmaMine(token: String) = sharedPreferences().edit().putString("setYaoqingmaMine", token).apply()
fun Context.getYaoqingmaMine() = sharedPreferences().getString("setYaoqingmaMine", "") ?: ""

/**
 * This pair and the next store strings. The related Kaiqizhong slot below is an Int, so the three
 * do not share one type.
 */
fun Context.setQsnMoshiPwd(token: String) = sharedPreferences().edit().putString("setQsnMoshiPwd", token).apply()
fun Context.getQsnMoshiPwd() = sharedPreferences().getString("setQsnMoshiPwd", "") ?: ""

fun Context.setQsnMoshiKaiqi(token: String) = sharedPreferences().edit().putString("setQsnMoshiKaiqi", token).apply()
fun Context.getQsnMoshiKaiqi() = sharedPreferences().getString("setQsnMoshiKaiqi", "") ?: ""

/**
 * This is stored as an Int with a default of 0, although its neighbours store strings.
 */
fun Context.setQsnMoshiKaiqizhong(token: Int) = sharedPreferences().edit().putInt("setQsnMoshiKaiqizhong", token).apply()
fun Context.getQsnMoshiKaiqizhong() = sharedPreferences().getInt("setQsnMoshiKaiqizhong", 0)


fun Context.setAppNo(token: String) = sharedPreferences().edit().putString("setAppNo", token).apply()
fun Context.getAppNo() = sharedPreferences().getString("setAppNo", "") ?: ""

fun Context.setWxNo(token: String) = sharedPreferences().edit().putString("setWxNo", token).apply()
fun Context.getWxNo() = sharedPreferences().getString("setWxNo", "") ?: ""

fun Context.setPayPassword(token: String) = sharedPreferences().edit().putString("setPayPassword", token).apply()
fun Context.getPayPassword() = sharedPreferences().getString("setPayPassword", "") ?: ""

/**
 * This is kept as free text. Nothing here parses the stored value or checks its format.
 */
fun Context.setAppOpenDate(token: String) = sharedPreferences().edit().putString("setAppOpenDate", token).apply()
fun Context.getAppOpenDate() = sharedPreferences().getString("setAppOpenDate", "") ?: ""

/**
 * This key and "setLastUrl" are separate. Writing one does not update the other.
 */
fun Context.setUrl(token: String) = sharedPreferences().edit().putString("setUrl", token).apply()
fun Context.getUrl() = sharedPreferences().getString("setUrl", "") ?: ""

fun Context.setLastUrl(token: String) = sharedPreferences().edit().putString("setLastUrl", token).apply()
fun Context.getLastUrl() = sharedPreferences().getString("setLastUrl", "") ?: ""


/**
 * getInputPhone reads this key when its own key is empty. Changing this value therefore also
 * changes that getter's result.
 */
fun Context.setPhone(token: String) = sharedPreferences().edit().putString("setPhone", token).apply()
fun Context.getPhone() = sharedPreferences().getString("setPhone", "") ?: ""

/**
 * This is independent of "setPhone". Both keys default to "".
 */
fun Context.setLastPhone(token: String) = sharedPreferences().edit().putString("setLastPhone", token).apply()
fun Context.getLastPhone() = sharedPreferences().getString("setLastPhone", "") ?: ""

/**
 * This is a region string that defaults to "".
 */
fun Context.setProvince(token: String) = sharedPreferences().edit().putString("setProvince", token).apply()
fun Context.getProvince() = sharedPreferences().getString("setProvince", "") ?: ""


/**
 * This is a region string that defaults to "".
 */
fun Context.setCity(token: String) = sharedPreferences().edit().putString("setCity", token).apply()
fun Context.getCity() = sharedPreferences().getString("setCity", "") ?: ""

fun Context.setDistrict(token: String) = sharedPreferences().edit().putString("setDistrict", token).apply()
fun Context.getDistrict() = sharedPreferences().getString("setDistrict", "") ?: ""

/**
 * These keys are separate from the setProvince/setCity/setDistrict keys above, so the two sets of
 * region fields can hold different values.
 */
fun Context.setProvinceLocation(token: String) = sharedPreferences().edit().putString("setProvinceLocation", token).apply()
fun Context.getProvinceLocation() = sharedPreferences().getString("setProvinceLocation", "") ?: ""


/**
 * This is a location string that defaults to "".
 */
fun Context.setCityLocation(token: String) = sharedPreferences().edit().putString("setCityLocation", token).apply()
fun Context.getCityLocation() = sharedPreferences().getString("setCityLocation", "") ?: ""

fun Context.setDistrictLocation(token: String) = sharedPreferences().edit().putString("setDistrictLocation", token).apply()
fun Context.getDistrictLocation() = sharedPreferences().getString("setDistrictLocation", "") ?: ""

/**
 * This is a location string that defaults to "".
 */
fun Context.setLocationDesc(token: String) = sharedPreferences().edit().putString("setLocationDesc", token).apply()
fun Context.getLocationDesc() = sharedPreferences().getString("setLocationDesc", "") ?: ""


/**
 * This is a string that defaults to "".
 */
fun Context.setLocationPoiName(token: String) = sharedPreferences().edit().putString("setLocationPoiName", token).apply()
fun Context.getLocationPoiName() = sharedPreferences().getString("setLocationPoiName", "") ?: ""

/**
 * This is stored as an opaque string, and serializing and parsing are left to callers. An unset
 * key returns "", which is not valid JSON.
 */
fun Context.setLocationJsonStr(token: String) = sharedPreferences().edit().putString("setLocationJsonStr", token).apply()
fun Context.getLocationJsonStr() = sharedPreferences().getString("setLocationJsonStr", "") ?: ""

/**
 * This holds JSON text unchanged. Callers have to handle the "" returned before anything is saved.
 */
fun Context.setUserInfoJsonStr(token: String) = sharedPreferences().edit().putString("setUserInfoJsonStr", token).apply()
fun Context.getUserInfoJsonStr() = sharedPreferences().getString("setUserInfoJsonStr", "") ?: ""

/**
 * The key "dashiConfigStr" differs from the function names, and its default is "".
 */
fun Context.setDashiConfigStr(token: String) = sharedPreferences().edit().putString("dashiConfigStr", token).apply()
fun Context.getDashiConfigStr() = sharedPreferences().getString("dashiConfigStr", "") ?: ""


/**
 * This stores a raw string. The getter hands back "" until a value is written.
 */
fun Context.setShaixuanInfoJsonStr(token: String) = sharedPreferences().edit().putString("setShaixuanInfoJsonStr", token).apply()
fun Context.getShaixuanInfoJsonStr() = sharedPreferences().getString("setShaixuanInfoJsonStr", "") ?: ""

/**
 * This Boolean defaults to false.
 */
fun Context.setAutoShaixuanTip(token: Boolean) = sharedPreferences().edit().putBoolean("setAutoShaixuanTip", token).apply()
fun Context.getAutoShaixuanTip() = sharedPreferences().getBoolean("setAutoShaixuanTip", false)


/**
 * The value is stored under "setId", not "setUserId". It defaults to 0, which a caller cannot tell
 * apart from a stored 0.
 */
fun Context.setUserId(token: Int) = sharedPreferences().edit().putInt("setId", token).apply()
fun Context.getUserId() = sharedPreferences().getInt("setId", 0)


/**
 * The keys "roomPermission" and "dynamicPermission" differ from their function names. Both default
 * to 0.
 */
fun Context.setRoomPermission(token: Int) = sharedPreferences().edit().putInt("roomPermission", token).apply()
fun Context.getRoomPermission() = sharedPreferences().getInt("roomPermission", 0)

fun Context.setDongtaiPermission(token: Int) = sharedPreferences().edit().putInt("dynamicPermission", token).apply()
fun Context.getDongtaiPermission() = sharedPreferences().getInt("dynamicPermission", 0)


/**
 * This is an Int flag that defaults to 0.
 */
fun Context.setAllowZhuanzeng(token: Int) = sharedPreferences().edit().putInt("setAllowZhuanzeng", token).apply()
fun Context.getAllowZhuanzeng() = sharedPreferences().getInt("setAllowZhuanzeng", 0)


/**
 * This is an Int id that defaults to 0.
 */
fun Context.setFamilyId(token: Int) = sharedPreferences().edit().putInt("setFamilyId", token).apply()
fun Context.getFamilyId() = sharedPreferences().getInt("setFamilyId", 0)


/**
 * This is an Int id that defaults to 0.
 */
fun Context.setShopId(token: Int) = sharedPreferences().edit().putInt("setShopId", token).apply()
fun Context.getShopId() = sharedPreferences().getInt("setShopId", 0)


/**
 * This Int defaults to 0.
 */
fun Context.setHasBaseInfo(token: Int) = sharedPreferences().edit().putInt("setHasBaseInfo", token).apply()
fun Context.getHasBaseInfo() = sharedPreferences().getInt("setHasBaseInfo", 0)


/**
 * This Int defaults to 0.
 */
fun Context.setHasSetPassword(token: Int) = sharedPreferences().edit().putInt("setHasSetPassword", token).apply()
fun Context.getHasSetPassword() = sharedPreferences().getInt("setHasSetPassword", 0)


/**
 * This Int defaults to 0.
 */
fun Context.setUserPaipaiqx(token: Int) = sharedPreferences().edit().putInt("setUserPaipaiqx", token).apply()
fun Context.getUserPaipaiqx() = sharedPreferences().getInt("setUserPaipaiqx", 0)


/**
 * This Int defaults to 0, so an unset value reads the same as a stored 0.
 */
fun Context.setUserSex(token: Int) = sharedPreferences().edit().putInt("setUserSex", token).apply()
fun Context.getUserSex() = sharedPreferences().getInt("setUserSex", 0)


/**
 * This is one of two separate string slots, both defaulting to "".
 */
fun Context.setBindZfbAccount(token: String) = sharedPreferences().edit().putString("setBindZfbAccount", token).apply()
fun Context.getBindZfbAccount() = sharedPreferences().getString("setBindZfbAccount", "") ?: ""

fun Context.setBindZfbName(token: String) = sharedPreferences().edit().putString("setBindZfbName", token).apply()
fun Context.getBindZfbName() = sharedPreferences().getString("setBindZfbName", "") ?: ""

/**
 * This defaults to true, unlike setRemeberPwd above, which defaults to false.
 */
fun Context.setRemeberZfb(flag: Boolean) = sharedPreferences().edit().putBoolean("setRemeberZfb", flag).apply()
fun Context.getRemeberZfb() = sharedPreferences().getBoolean("setRemeberZfb", true)


/**
 * This is one of three independent string keys, each defaulting to "".
 */
fun Context.setBindWxName(token: String) = sharedPreferences().edit().putString("setBindWxName", token).apply()
fun Context.getBindWxName() = sharedPreferences().getString("setBindWxName", "") ?: ""

fun Context.setBindWxAccount(token: String) = sharedPreferences().edit().putString("setBindWxAccount", token).apply()
fun Context.getBindWxAccount() = sharedPreferences().getString("setBindWxAccount", "") ?: ""

fun Context.setBindWxOpenId(token: String) = sharedPreferences().edit().putString("setBindWxOpenId", token).apply()
fun Context.getBindWxOpenId() = sharedPreferences().getString("setBindWxOpenId", "") ?: ""


/**
 * This defaults to true, so a missing key reads as on.
 */
fun Context.setGexinghuaTuisongNofity(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setGexinghuaTuisongNofity", messageNotify).apply()
fun Context.getGexinghuaTuisongNofity() = sharedPreferences().getBoolean("setGexinghuaTuisongNofity", true)


/**
 * This defaults to false.
 */
fun Context.setYincangPhone(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setYincangPhone", messageNotify).apply()
fun Context.getYincangPhone() = sharedPreferences().getBoolean("setYincangPhone", false)

/**
 * This is one of four string slots that are written independently. Each defaults to "".
 */
fun Context.setYinhangkaName(token: String) = sharedPreferences().edit().putString("setYinhangkaName", token).apply()
fun Context.getYinhangkaName() = sharedPreferences().getString("setYinhangkaName", "") ?: ""

fun Context.setYinhangkaKahao(token: String) = sharedPreferences().edit().putString("setYinhangkaKahao", token).apply()
fun Context.getYinhangkaKahao() = sharedPreferences().getString("setYinhangkaKahao", "") ?: ""

fun Context.setYinhangkaKaihuh(token: String) = sharedPreferences().edit().putString("setYinhangkaKaihuh", token).apply()
fun Context.getYinhangkaKaihuh() = sharedPreferences().getString("setYinhangkaKaihuh", "") ?: ""


fun Context.setYinhangkaPhone(token: String) = sharedPreferences().edit().putString("setYinhangkaPhone", token).apply()
fun Context.getYinhangkaPhone() = sharedPreferences().getString("setYinhangkaPhone", "") ?: ""


/**
 * This Boolean defaults to false.
 */
fun Context.setZhiweiPayOn(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setZhiweiPayOn", messageNotify).apply()
fun Context.getZhiweiPayOn() = sharedPreferences().getBoolean("setZhiweiPayOn", false)


/**
 * This Boolean is independent of setZhiweiPayOn. Both default to false.
 */
fun Context.setShualianPayOn(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setShualianPayOn", messageNotify).apply()
fun Context.getShualianPayOn() = sharedPreferences().getBoolean("setShualianPayOn", false)


/**
 * This Boolean defaults to false.
 */
fun Context.setXiaoxitongzhiNoOpen(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiNoOpen", messageNotify).apply()
fun Context.getXiaoxitongzhiNoOpen() = sharedPreferences().getBoolean("setXiaoxitongzhiNoOpen", false)


/**
 * This Boolean defaults to false.
 */
fun Context.setXiaoxitongzhiShengyin(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiShengyin", messageNotify).apply()
fun Context.getXiaoxitongzhiShengyin() = sharedPreferences().getBoolean("setXiaoxitongzhiShengyin", false)


/**
 * This Boolean defaults to false.
 */
fun Context.setXiaoxitongzhiZhendong(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setXiaoxitongzhiZhendong", messageNotify).apply()
fun Context.getXiaoxitongzhiZhendong() = sharedPreferences().getBoolean("setXiaoxitongzhiZhendong", false)


/**
 * This and the chat-room variant below are plain flags. Reading them does not clear them, so a
 * true value stays until false is written.
 */
fun Context.setCloseWebSocketFromMainAct(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setCloseWebSocketFromMainAct", messageNotify).apply()
fun Context.getCloseWebSocketFromMainAct() = sharedPreferences().getBoolean("setCloseWebSocketFromMainAct", false)


/**
 * This has its own key, separate from the flag above. It defaults to false.
 */
fun Context.setCloseWebSocketChatRoomFromMainAct(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setCloseWebSocketChatRoomFromMainAct", messageNotify).apply()
fun Context.getCloseWebSocketChatRoomFromMainAct() = sharedPreferences().getBoolean("setCloseWebSocketChatRoomFromMainAct", false)

/**
 * This is a string that defaults to "".
 */
fun Context.setLoginedAccount(token: String) = sharedPreferences().edit().putString("setLoginedAccount", token).apply()
fun Context.getLoginedAccount() = sharedPreferences().getString("setLoginedAccount", "") ?: ""


/**
 * This key and the next two hold Int ids that default to 0.
 */
fun Context.setVodActionId(token: Int) = sharedPreferences().edit().putInt("setVodActionId", token).apply()
fun Context.getVodActionId() = sharedPreferences().getInt("setVodActionId", 0)

fun Context.setVodMusicId(token: Int) = sharedPreferences().edit().putInt("setVodMusicId", token).apply()
fun Context.getVodMusicId() = sharedPreferences().getInt("setVodMusicId", 0)

fun Context.setVodTopicId(token: Int) = sharedPreferences().edit().putInt("setVodTopicId", token).apply()
fun Context.getVodTopicId() = sharedPreferences().getInt("setVodTopicId", 0)

/**
 * This is stored as a String, unlike setVodTopicId above, which stores an Int under a separate
 * key.
 */
fun Context.setVodTopicName(token: String) = sharedPreferences().edit().putString("setVodTopicName", token).apply()
fun Context.getVodTopicName() = sharedPreferences().getString("setVodTopicName", "") ?: ""


/**
 * These four selection values default to 1 instead of 0, so an unset key reads the same as a
 * stored 1.
 */
fun Context.setShouciZhenggaoSelect(token: Int) = sharedPreferences().edit().putInt("setShouciZhenggaoSelect", token).apply()
fun Context.getShouciZhenggaoSelect() = sharedPreferences().getInt("setShouciZhenggaoSelect", 1)

fun Context.setXingbiefuheSelect(token: Int) = sharedPreferences().edit().putInt("setXingbiefuheSelect", token).apply()
fun Context.getXingbiefuheSelect() = sharedPreferences().getInt("setXingbiefuheSelect", 1)

fun Context.setNianlingFuheSelect(token: Int) = sharedPreferences().edit().putInt("setNianlingFuheSelect", token).apply()
fun Context.getNianlingFuheSelect() = sharedPreferences().getInt("setNianlingFuheSelect", 1)

fun Context.setQuyuFuheSelect(token: Int) = sharedPreferences().edit().putInt("setQuyuFuheSelect", token).apply()
fun Context.getQuyuFuheSelect() = sharedPreferences().getInt("setQuyuFuheSelect", 1)


/**
 * This defaults to true.
 */
fun Context.setGexinghuaXuanxiang(messageNotify: Boolean) = sharedPreferences().edit().putBoolean("setGexinghuaXuanxiang", messageNotify).apply()
fun Context.getGexinghuaXuanxiang() = sharedPreferences().getBoolean("setGexinghuaXuanxiang", true)


//OAID
fun Context.setAppOAID(token: String) = sharedPreferences().edit().putString("setAppOAID", token).apply()
/**
 * This is a string that defaults to "" until setAppOAID stores a value.
 */
fun Context.getAppOAID() = sharedPreferences().getString("setAppOAID", "") ?: ""

/**
 * This is a string that defaults to "". It is stored unchanged.
 */
fun Context.setAddressInfo(token: String) = sharedPreferences().edit().putString("setAddressInfo", token).apply()
fun Context.getAddressInfo() = sharedPreferences().getString("setAddressInfo", "") ?: ""

/**
 * This is an Int that defaults to 0.
 */
fun Context.setMusicActionType(token: Int) = sharedPreferences().edit().putInt("setMusicActionType", token).apply()
fun Context.getMusicActionType() = sharedPreferences().getInt("setMusicActionType", 0)
