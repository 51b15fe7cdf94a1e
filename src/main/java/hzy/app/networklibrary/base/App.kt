/*
 * Application base, extending LitePalApplication, that registers default pull-to-refresh header
 * and footer builders when the class is initialized and installs MultiDex while the base context
 * is attached. It also exposes the application context statically. The setup in init() is not run
 * by onCreate, so it runs only when a subclass calls it.
 */
package hzy.app.networklibrary.base

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.language.MultiLanguageUtils
import hzy.app.networklibrary.util.BlockDetectByPrinter
import hzy.app.networklibrary.view.CustomRefreshFooter

import org.litepal.LitePalApplication

open class App : LitePalApplication() {

    companion object {
        /**
         * Runs once, at class initialization, so SmartRefreshLayouts created afterwards default to
         * a MaterialHeader tinted with main_color and a CustomRefreshFooter.
         */
        init {
            //设置全局的Header构建器  手动刷新时头部显示样式
            SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
                MaterialHeader(context).setColorSchemeColors(
                    context.resources.getColor(R.color.main_color)
                )
            }

            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
                CustomRefreshFooter(context)
            }
        }

        /**
         * The application context, kept by LitePalApplication from the moment App is constructed.
         */
        val sContext: Context
            get() = LitePalApplication.getContext()

        /**
         * Returns the same context as sContext.
         */
        fun instance(): Context = sContext
    }

    override fun onCreate() {
        super.onCreate()
        closeAndroidPDialog()
    }

    /**
     * Starts thread-block monitoring, registers MultiLanguageUtils.callbacks for activity
     * lifecycle events, sets up FileDownloader and then initializes the crash handler. Because it
     * passes this, it must be called on a created Application.
     */
    open fun init() {
        //开启线程阻塞监测
        BlockDetectByPrinter.start()

        registerActivityLifecycleCallbacks(MultiLanguageUtils.callbacks)

        //初始化文件器框架
        FileDownloader.setupOnApplicationOnCreate(this as Application?)

        CrashHandler.getInstance(true).init(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this)
    }

    private fun closeAndroidPDialog() {
    }
}
