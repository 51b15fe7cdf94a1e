/*
 * Applies a saved language to activity resources. Once callbacks is registered with the
 * Application, every created activity runs applyLanguage. That method reads the code from the
 * multi_language preferences and updates that context's resource configuration.
 */
package hzy.app.networklibrary.language

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.Locale

/**
 * 多语言：每个页面创建时应用保存的语言（未保存时跟随系统）
 */
object MultiLanguageUtils {
    private const val SP_NAME = "multi_language"
    private const val KEY_LANGUAGE = "language"

    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            applyLanguage(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * 保存的语言，如 "zh"、"en"；空字符串表示跟随系统
     */
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "") ?: ""

    @Suppress("DEPRECATION")
    fun applyLanguage(context: Context) {
        val language = getLanguage(context)
        // An empty code uses Locale.getDefault(); "en" becomes Locale("en") with no country.
        val locale = if (language.isEmpty()) Locale.getDefault() else Locale(language)
        val resources = context.resources
        val configuration = resources.configuration
        // Equal locales return early, so an unchanged setting skips updateConfiguration.
        if (configuration.locale == locale) return
        // The resources' own configuration object is edited and then passed back.
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
