/*
 * Shows one location on an AMap map view and lets the user hand it to an external navigation app.
 * Callers use the companion newInstance, which posts the address details as a sticky LocationEvent
 * and passes the coordinates as intent extras. eventInfo stores that event, onCreate reads the
 * extras, and initView sets up the map, places a marker and fills the address panel. Tapping the
 * panel opens a map-choice dialog: Baidu or Gaode navigation opens if that app is installed, and
 * otherwise the user is offered a download page. The map view is driven by the activity's own
 * lifecycle callbacks.
 */
package pririzo.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

import hyz.app.gaodemaplibrary.MapNaviUtils
import hyz.app.gaodemaplibrary.MapSelectTipDialogFragment

import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

import kotlinx.android.synthetic.main.custom_chat_activity_showmap_address.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 功能：显示地图地址页面
 */
class ShowMapAddressActivity : AppBaseActivity() {
    /**
     * Defaults to 0.0 when no extra arrives, and addMarkerLocation reads 0.0 as "no location" and
     * skips the marker.
     */
    private var latitude = 0.0 //经纬度
    private var longitude = 0.0 //经纬度
    /**
     * Null until initMap runs; addMarkerLocation checks it before drawing.
     */
    private var gaodeMap: AMap? = null
    /**
     * Filled only by eventInfo; if it is still null when initView runs, the address panel keeps
     * its layout defaults and gets no click handler.
     */
    private var searchAddressEvent: SearchAddressEvent? = null
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    /**
     * Because the subscription is sticky, a LocationEvent posted before the activity existed is
     * still delivered once this object is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)// sticky = true（粘性事件）
    fun eventInfo(event: LocationEvent) {
        searchAddressEvent = event.searchAddressEvent
    }

    /**
     * Wrapper type, so the sticky event is looked up by a class specific to this screen instead of
     * by SearchAddressEvent itself.
     */
    class LocationEvent {
        var searchAddressEvent: SearchAddressEvent? = null
    }

    /**
     * Runs after creation, so any sticky LocationEvent has already been taken into
     * searchAddressEvent before the bus is cleared.
     */
    override fun onStart() {
        super.onStart()
        //设置页面间的粘性事件移除，否则当发次事件之后再进入此页面还会再收到此事件
        EventBus.getDefault().removeAllStickyEvents()
    }

    override fun onPause() {
        super.onPause()
        // Keeps the map view's pause in step with the activity.
        mapview.onPause()
        destroyActOnPause()
    }

    /**
     * 地图初始化
     */
    private fun initMap() {
        // Reads mapview.map, so this depends on the layout having been inflated by the time
        // initView calls it.
        gaodeMap = mapview.map
        gaodeMap!!.mapType = AMap.MAP_TYPE_NORMAL // 矢量地图模式
        // 是否显示交通路况
        gaodeMap!!.isTrafficEnabled = true
        gaodeMap!!.uiSettings.isCompassEnabled = false //指南针
        gaodeMap!!.uiSettings.isScrollGesturesEnabled = true //是否允许拖动
        gaodeMap!!.uiSettings.isZoomGesturesEnabled = true //是否允许缩放
        gaodeMap!!.uiSettings.isRotateGesturesEnabled = false //是否允许旋转
        gaodeMap!!.uiSettings.isAllGesturesEnabled = true //所有手势
        gaodeMap!!.uiSettings.isZoomControlsEnabled = false
        gaodeMap!!.uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        //logo左边距设为屏幕宽度，移出可见区域
        gaodeMap!!.uiSettings.setLogoLeftMargin(AppUtil.getDisplayW())
        LogUtil.show(
            "gaodeMap.maxZoomLevel:" + gaodeMap!!.maxZoomLevel + "======gaodeMap.minZoomLevel：" + gaodeMap!!.minZoomLevel,
            "mapView"
        )

        // While a finger is on the map, the parent is told not to intercept, so a scrolling
        // container cannot take drag or pinch gestures away from the map. UP or CANCEL hands touch
        // handling back to the parent.
        gaodeMap!!.setOnMapTouchListener { motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                mapview.parent.requestDisallowInterceptTouchEvent(true)
            } else if (motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_UP) {
                mapview.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // 缩放
        gaodeMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))

        //显示地图上的Marker
        addMarkerLocation(latitude, longitude)
    }

    /**
     * Holds the single marker drawn by addMarkerLocation, so a later call can remove it before
     * adding a new one.
     */
    private var locationMarker: Marker? = null

    /**
     * 显示地图上的Marker
     */
    private fun addMarkerLocation(lat: Double, lng: Double) {
        // The check fails if either coordinate is exactly 0.0, so a point on the equator or on the
        // prime meridian is also not drawn. For example, lat 31.2 with lng 0.0 shows no marker and
        // does not move the camera.
        if (lat != 0.0 && lng != 0.0 && null != gaodeMap) {
            if (locationMarker != null) {
                locationMarker!!.remove()
            }
            // Anchor (0.5, 0.5) centres the icon on the point instead of pinning it by its bottom
            // edge.
            locationMarker = gaodeMap?.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(LatLng(lat, lng))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.wodeweizhi))
            )
            // Raises the marker above overlays that use the default z-index.
            locationMarker?.setZIndex(1f)

            // 得到新的经纬度后，展示一下高德地图
            gaodeMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(lat, lng),
                    16f
                )
            )
        }
    }

    /**
     * The extras are read before super.onCreate, so latitude and longitude are already set when
     * anything that super.onCreate triggers, such as initView and initMap, reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        latitude = intent.getDoubleExtra("latitude", latitude)
        longitude = intent.getDoubleExtra("longitude", longitude)
        super.onCreate(savedInstanceState)
        // Forwards the saved state to the map view; onSaveInstanceState below writes the map
        // view's state into the same bundle.
        mapview.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_showmap_address
    }

    /**
     * Order matters: the screen is made full-screen first, then the back button is pushed down by
     * the status bar height so it does not sit under the status bar, and only then is the map
     * built and the panel filled.
     */
    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)

        viewSetLayoutParamsMarginFrame(back_img_map, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        initMap()

        // Both navigation branches use the activity's latitude and longitude as the destination
        // and the event's addressName as its label. The event's own coordinates are not used here.
        searchAddressEvent?.let { info ->
            location_chat_name.text = info.addressName
            location_chat_address.text = info.address
            location_layout.setOnClickListener {
                // Skips the tap when AppUtil.isFastClick() reports true, so fast repeated taps do
                // not stack several choice dialogs.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                MapSelectTipDialogFragment.newInstance().let {
                    it.mOnDismissListener = object :
                        BaseDialogFragment.OnDismissListener {
                        // Type 1 picks Baidu and type 2 picks Gaode; any other value does nothing.
                        override fun onConfirmClick(type: Int) {
                            when (type) {
                                1 -> {
                                    if (MapNaviUtils.isBaiduMapInstalled(mContext)) {
                                        // Passes 0.0, 0.0 and null as the first three arguments
                                        // after the context.
                                        MapNaviUtils.openBaiDuNavi(
                                            mContext,
                                            0.0,
                                            0.0,
                                            null,
                                            latitude,
                                            longitude,
                                            info.addressName
                                        )
                                    } else {
                                        // Shown only when the Baidu app is not detected;
                                        // confirming tries to open a download page in a browser.
                                        AppTipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                                            .let {
                                                it.mOnDismissListener = object :
                                                    BaseDialogFragment.OnDismissListener {
                                                    override fun onConfirmClick() {
                                                        // startActivity throws when no installed app can
                                                        // handle the VIEW intent. The catch turns that into
                                                        // a toast instead of a crash.
                                                        try {
                                                            val uri =
                                                                Uri.parse("http://map.baidu.com/zt/client/index/")
                                                            val intent =
                                                                Intent(Intent.ACTION_VIEW, uri)
                                                            mContext.startActivity(intent)
                                                            mContext.overridePendingTransition(
                                                                R.anim.push_bottom_in,
                                                                R.anim.push_bottom_no
                                                            )
                                                        } catch (e: java.lang.Exception) {
                                                            e.printStackTrace()
                                                            showToast(
                                                                mContext,
                                                                "链接地址错误"
                                                            )
                                                        }
                                                    }
                                                }
                                                it.show(
                                                    mContext.supportFragmentManager,
                                                    AppTipDialogFragment::class.java.name
                                                )
                                            }
                                    }
                                }
                                2 -> {
                                    if (MapNaviUtils.isGdMapInstalled(mContext)) {
                                        MapNaviUtils.openGaoDeNavi(
                                            mContext,
                                            0.0,
                                            0.0,
                                            null,
                                            latitude,
                                            longitude,
                                            info.addressName
                                        )
                                    } else {
                                        // Same flow as the Baidu branch, but checks for the Gaode
                                        // app and opens a different download page.
                                        AppTipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                                            .let {
                                                it.mOnDismissListener = object :
                                                    BaseDialogFragment.OnDismissListener {
                                                    override fun onConfirmClick() {
                                                        try {
                                                            val uri =
                                                                Uri.parse("http://www.autonavi.com/")
                                                            val intent =
                                                                Intent(Intent.ACTION_VIEW, uri)
                                                            mContext.startActivity(intent)
                                                            mContext.overridePendingTransition(
                                                                R.anim.push_bottom_in,
                                                                R.anim.push_bottom_no
                                                            )
                                                        } catch (e: java.lang.Exception) {
                                                            e.printStackTrace()
                                                            showToast(
                                                                mContext,
                                                                "链接地址错误"
                                                            )
                                                        }
                                                    }
                                                }
                                                it.show(
                                                    mContext.supportFragmentManager,
                                                    AppTipDialogFragment::class.java.name
                                                )
                                            }
                                    }
                                }
                            }
                        }
                    }
                    it.show(
                        supportFragmentManager,
                        MapSelectTipDialogFragment::class.java.name
                    )
                }
            }
        }

        initData()
    }

    companion object {
        /**
         * Starts the activity and returns nothing; no instance is created here. The sticky event
         * is posted before startActivity, so it is waiting when the new activity subscribes. A
         * null searchAddressEvent posts nothing, and the screen shows only the map.
         */
        fun newInstance(
            mContext: Context,
            latitude: Double,
            longitude: Double,
            searchAddressEvent: SearchAddressEvent?
        ) {
            if (null != searchAddressEvent) {
                val locationEvent = LocationEvent()
                locationEvent.searchAddressEvent = searchAddressEvent
                EventBus.getDefault().postSticky(locationEvent)
            }

            mContext.startActivity(
                Intent(
                    mContext,
                    ShowMapAddressActivity::class.java
                ).putExtra("latitude", latitude).putExtra("longitude", longitude)
            )
        }
    }

    /**
     * Safe call, so teardown does not fail if the synthetic view lookup returns null at this
     * point.
     */
    override fun onDestroyAct() {
        mapview?.onDestroy()
    }

    /**
     * Returns false for this screen; the map view is destroyed through onDestroyAct.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Empty, but initView still calls it last.
     */
    private fun initData() {}
}
