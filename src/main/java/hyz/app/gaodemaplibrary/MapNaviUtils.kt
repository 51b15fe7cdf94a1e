package hyz.app.gaodemaplibrary

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import java.net.URLEncoder

/**
 * Hands route planning to the Baidu or Gaode map app, and measures distances between two points.
 */
object MapNaviUtils {

    private const val PN_GAODE_MAP = "com.autonavi.minimap"
    private const val PN_BAIDU_MAP = "com.baidu.BaiduMap"

    fun isGdMapInstalled(context: Context): Boolean = isInstallPackage(context, PN_GAODE_MAP)

    fun isBaiduMapInstalled(context: Context): Boolean = isInstallPackage(context, PN_BAIDU_MAP)

    private fun isInstallPackage(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Straight-line distance in metres. */
    fun calculateDistance(start: LatLng, end: LatLng): Float = AMapUtils.calculateLineDistance(start, end)

    /**
     * Opens a Gaode driving route to (dlat, dlon) named dname; a zero start means "from here".
     * Coordinates are GCJ-02.
     */
    fun openGaoDeNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String?) {
        val builder = StringBuilder("amapuri://route/plan?sourceApplication=")
            .append(encode(context.packageName))
        if (slat != 0.0) {
            builder.append("&sname=").append(encode(sname ?: "")).append("&slat=").append(slat).append("&slon=").append(slon)
        }
        builder.append("&dlat=").append(dlat).append("&dlon=").append(dlon)
            .append("&dname=").append(encode(dname ?: ""))
            .append("&dev=0&t=0")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()))
        intent.setPackage(PN_GAODE_MAP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Opens a Baidu driving route to (dlat, dlon) named dname; a zero start means "from here".
     * GCJ-02 coordinates are converted to Baidu's BD-09 first.
     */
    fun openBaiDuNavi(context: Context, slat: Double, slon: Double, sname: String?, dlat: Double, dlon: Double, dname: String?) {
        val builder = StringBuilder("baidumap://map/direction?mode=driving")
        if (slat != 0.0) {
            val start = gcj02ToBd09(slat, slon)
            builder.append("&origin=latlng:").append(start[0]).append(",").append(start[1])
                .append("|name:").append(encode(sname ?: ""))
        }
        val end = gcj02ToBd09(dlat, dlon)
        builder.append("&destination=latlng:").append(end[0]).append(",").append(end[1])
            .append("|name:").append(encode(dname ?: ""))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString()))
        intent.setPackage(PN_BAIDU_MAP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")

    /** GCJ-02 (Gaode) to BD-09 (Baidu): returns [lat, lng]. */
    private fun gcj02ToBd09(lat: Double, lng: Double): DoubleArray {
        val xPi = Math.PI * 3000.0 / 180.0
        val z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi)
        val theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi)
        return doubleArrayOf(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065)
    }
}
