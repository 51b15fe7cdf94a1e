/*
 * Starts AMap location updates and turns each result into stored location preferences plus an
 * EventBus RefreshLocation event. initLocation builds a client on the application context with the
 * given listener, applies high-accuracy options with address lookup, and starts it.
 * LocationListener is the usual callback: on success it writes coordinates, text and region
 * through the networklibrary setters, then reads some back to fill the event. On failure it posts
 * an event with zero coordinates, and results arriving after the Activity is gone are dropped.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrict
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvince
import hzy.app.networklibrary.util.setCity
import hzy.app.networklibrary.util.setCityLocation
import hzy.app.networklibrary.util.setDistrict
import hzy.app.networklibrary.util.setDistrictLocation
import hzy.app.networklibrary.util.setLatitude
import hzy.app.networklibrary.util.setLocationDesc
import hzy.app.networklibrary.util.setLocationJsonStr
import hzy.app.networklibrary.util.setLocationPoiName
import hzy.app.networklibrary.util.setLongitude
import hzy.app.networklibrary.util.setProvince
import hzy.app.networklibrary.util.setProvinceLocation

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

/**
 * 高德地图定位
 */
class GaodeUtil {
    /**
     * 初始化定位
     */
    fun initLocation(listener: AMapLocationListener?): AMapLocationClient {
        //声明AMapLocationClient类对象
        val mLocationClient: AMapLocationClient = AMapLocationClient(App.instance())
        //设置定位回调监听
        mLocationClient.setLocationListener(listener)
        //初始化AMapLocationClientOption对象
        val mLocationOption: AMapLocationClientOption = AMapLocationClientOption()
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(180000L * 10)
        //设置为true，启动定位后返回地址信息；设置为false，则返回经纬度等信息，不需要逆解析会加快定位速度。
        mLocationOption.setNeedAddress(true)
        //设置定位请求超时时间
        mLocationOption.setHttpTimeOut(10000L)
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(true)
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false)
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        //停止定位
        mLocationClient.stopLocation()
        //启动定位
        mLocationClient.startLocation()

        // The returned client is already running with an interval of 180000 × 10 = 1,800,000 ms
        // (thirty minutes), a 10,000 ms HTTP timeout, caching off and mock locations accepted; the
        // caller holds the only reference and must stop or destroy it.
        return mLocationClient
    }


    /**
     * 返回 相应数据
     */
    class LocationListener(activity: Activity) : AMapLocationListener {
        /**
         * Held weakly so a pending callback does not keep the Activity alive; once it is
         * collected, get() returns null and the callback does nothing.
         */
        private val weakReference: WeakReference<Activity> = WeakReference<Activity>(activity)

        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            val mainActivity: Activity? = weakReference.get()
            if (mainActivity != null && aMapLocation != null) {
                // Stays empty unless province, city and district all arrive, so a partial result
                // posts an empty address.
                var address = ""

                LogUtil.show(
                    "高德地图----" + mainActivity.getString(R.string.app_name) + "===返回码===========" + aMapLocation.errorCode, "请求address"
                )
                // Only errorCode 0 is taken as success; any other code skips every storage write.
                if (aMapLocation.errorCode == 0) {
                    //解析定位结果
                    val latitude = aMapLocation.latitude// 纬度
                    val longitude = aMapLocation.longitude// 经度
                    val locationAddress = aMapLocation.address

                    LogUtil.show(
                        "高德地图----" + mainActivity.getString(R.string.app_name) + "======纬度====" + latitude + "==============经度====" + longitude + "========定位类型===========" + aMapLocation.locationType + "====address:" + locationAddress + "===adCode:" + aMapLocation.adCode + "===aoiName:" + aMapLocation.aoiName + "===description:" + aMapLocation.description + "====poiName:" + aMapLocation.poiName + "===toStr:" + aMapLocation.toStr() + "province:" + aMapLocation.province + "---city:" + aMapLocation.city + "--district:" + aMapLocation.district + "-street:" + aMapLocation.street, "请求address"
                    )
                    // Stored on every success, with null text saved as an empty string.
                    setLatitude(mainActivity, latitude)
                    setLongitude(mainActivity, longitude)
                    setLocationDesc(mainActivity, aMapLocation.description ?: "")
                    setLocationPoiName(mainActivity, aMapLocation.poiName ?: "")
                    setLocationJsonStr(mainActivity, aMapLocation.toStr() ?: "")

                    // The Location values are replaced only when all three region parts are
                    // non-empty; otherwise the event carries the previously stored city and
                    // district.
                    if (!aMapLocation.province.isNullOrEmpty() && !aMapLocation.city.isNullOrEmpty() && !aMapLocation.district.isNullOrEmpty()) {
                        setProvinceLocation(mainActivity, aMapLocation.province)
                        setCityLocation(mainActivity, aMapLocation.city)
                        setDistrictLocation(mainActivity, aMapLocation.district)

                        // The plain province, city and district are filled only while any of them
                        // is empty, so once all three hold values a new position leaves them
                        // alone.
                        if (getProvince(mainActivity).isEmpty() || getCity(mainActivity).isEmpty() || getDistrict(mainActivity).isEmpty()) {
                            setProvince(mainActivity, aMapLocation.province)
                            setCity(mainActivity, aMapLocation.city)
                            setDistrict(mainActivity, aMapLocation.district)
                        }

                        // Example: province A, city B, district C and street D give the address
                        // ABCD, with no separators.
                        address = aMapLocation.province + aMapLocation.city + aMapLocation.district + aMapLocation.street
                    }

                    /**
                     * 定位完成刷新信息
                     */
                    val refreshLocation = RefreshLocation()
                    // Read back through the getters after the writes above, while addressDesc
                    // takes the SDK address directly; addressCity and city both get the same
                    // stored city.
                    refreshLocation.latitude = getLatitude(mainActivity)
                    refreshLocation.longitude = getLongitude(mainActivity)
                    refreshLocation.address = address
                    refreshLocation.addressCity = getCityLocation(mainActivity)
                    refreshLocation.city = getCityLocation(mainActivity)
                    refreshLocation.area = getDistrictLocation(mainActivity)
                    refreshLocation.addressDesc = locationAddress
                    EventBus.getDefault().post(refreshLocation)
                } else {
                    LogUtil.show(
                        "高德地图-定位失败---errorCode:" + aMapLocation.errorCode + "======errorInfo:" + aMapLocation.errorInfo, "请求address"
                    )
                    /**
                     * 定位失败刷新信息
                     */
                    val refreshLocation = RefreshLocation()
                    // Failure sends 0.0 coordinates and the failure text, yet city and area still
                    // come from the last stored location.
                    refreshLocation.latitude = 0.0
                    refreshLocation.longitude = 0.0
                    refreshLocation.address = ""
                    refreshLocation.addressDesc = "定位失败"
                    refreshLocation.addressCity = "定位失败"
                    refreshLocation.city = getCityLocation(mainActivity)
                    refreshLocation.area = getDistrictLocation(mainActivity)
                    EventBus.getDefault().post(refreshLocation)
                }
            }
        }
    }
}
