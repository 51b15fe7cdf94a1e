package hzy.app.networklibrary.base

import hzy.app.networklibrary.R

/**
 * 页面状态接口：加载中、内容、失败页面的切换，供 BaseRequestUtil 回调
 */
interface BaseView {

    /**
     * 加载中页面是否显示
     */
    fun emptyLoadingIsVisible(): Boolean

    /**
     * 加载中时切换为内容页面
     */
    fun showEmptyContentView()

    /**
     * 加载中时切换为失败页面
     */
    fun showEmptyFailView(error: String?, failResource: Int = R.drawable.ic_no_data)
}
