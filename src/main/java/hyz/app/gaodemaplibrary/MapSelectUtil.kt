/*
 * Lets the user choose one of two external map apps and navigate to a given coordinate.
 * selectMapDialogFragment shows a MapSelectTipDialogFragment, and its confirm callback receives
 * the chosen type. If the matching app is installed, MapNaviUtils opens navigation to the
 * destination. If it is not installed, a second TipDialogFragment offers to open a download web
 * page. The callbacks capture mContext and the destination values, so nothing runs until the user
 * confirms in a dialog.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.net.Uri

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.showToast

object MapSelectUtil {
    /**
     * Returns immediately after showing the dialog. latitude and longitude are the destination,
     * and a null addressName is passed on as an empty string.
     */
    fun selectMapDialogFragment(
        mContext: BaseActivity,
        latitude: Double,
        longitude: Double,
        addressName: String?
    ) {
        MapSelectTipDialogFragment.newInstance().apply {
            // The listener is set inside apply before show, so it is in place before the user can
            // press confirm.
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                // type 1: Baidu map, type 2: Gaode map
                override fun onConfirmClick(type: Int) {
                    // Any type other than 1 or 2 does nothing, and the dialog simply closes.
                    when (type) {
                        1 -> {
                            if (MapNaviUtils.isBaiduMapInstalled(mContext)) {
                                // The first three arguments are fixed at 0.0, 0.0 and null, and
                                // only the destination fields vary. For example, (30.5, 114.3,
                                // null) is sent as 30.5, 114.3, "".
                                MapNaviUtils.openBaiDuNavi(mContext, 0.0, 0.0, null, latitude, longitude, addressName?:"")
                            } else {
                                TipDialogFragment.newInstance("还未安装百度地图！\n是否下载百度地图？")
                                    .apply {
                                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                // If no app can handle a view intent, startActivity
                                                // throws. The exception is caught here and shown as
                                                // a toast instead of crashing the activity.
                                                try {
                                                    val uri = Uri.parse("http://map.baidu.com/zt/client/index/")
                                                    val mIntent = Intent(Intent.ACTION_VIEW, uri)
                                                    mContext.startActivity(mIntent)
                                                    // Must come right after startActivity so the
                                                    // animation applies to that transition.
                                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    showToast(mContext,"链接地址错误")
                                                }
                                            }
                                        }
                                    }
                                    .show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                            }
                        }

                        2 -> {
                            if (MapNaviUtils.isGdMapInstalled(mContext)) {
                                // Same flow as type 1, but checked and opened through the other
                                // app's MapNaviUtils methods.
                                MapNaviUtils.openGaoDeNavi(mContext, 0.0, 0.0, null, latitude, longitude, addressName?:"")
                            } else {
                                TipDialogFragment.newInstance("还未安装高德地图！\n是否下载高德地图？")
                                    .apply {
                                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                // Same guard as type 1: a launch failure becomes a
                                                // toast.
                                                try {
                                                    val uri = Uri.parse("http://www.autonavi.com/")
                                                    val mIntent = Intent(Intent.ACTION_VIEW, uri)
                                                    mContext.startActivity(mIntent)
                                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    showToast(mContext,"链接地址错误")
                                                }
                                            }
                                        }
                                    }
                                    .show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
                            }
                        }
                    }
                }
            }
        }.show(mContext.supportFragmentManager, MapSelectTipDialogFragment::class.java.name)
    }
}
