/*
 * Builds the app's Retrofit API service and supplies the header values, base URL and WebSocket
 * URLs that the request code needs. create() calls get(), which builds a new Gson, OkHttpClient
 * and Retrofit on every call. The client's first interceptor stamps token, push, device type,
 * version, app info and device name headers on each request. It reads those values from
 * App.instance() when each request is sent, so a token saved later is used by clients that already
 * exist. The second interceptor logs decoded traffic. The public keys and values here are also
 * read by HttpClientInstance and HttpClientInstanceOnlyJson.
 */
package hzy.app.networklibrary.base

import android.os.Build

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import hzy.app.networklibrary.basbean.AppInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getAppOAID
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

import rx.schedulers.Schedulers

object HttpClient {

    private const val baseURLLocal = "http://app-server.example/app-api/"
    private const val baseURLLocalTest = "http://app-server.example/app-api/"
    private const val baseURLNetWork = "http://app-server.example/app-api/"
    private const val URLWebSocketLocal = "ws://app-server.example/app-api/privateLetterWebSocket/"
    private const val URLWebSocketLocalTest = "ws://app-server.example/app-api/privateLetterWebSocket/"
    private const val URLWebSocket = "ws://app-server.example/app-api/privateLetterWebSocket/"
    private const val URLWebSocketChatRoomLocal = "ws://app-server.example/app-api/chatRoomWebSocket/"
    private const val URLWebSocketChatRoomLocalTest = "ws://app-server.example/app-api/chatRoomWebSocket/"
    private const val URLWebSocketChatRoom = "ws://app-server.example/app-api/chatRoomWebSocket/"

    /**
     * Header names written by the interceptors in this file and in the two client classes below.
     */
    const val TOKEY_KEY = "pririzo_token"
    const val DEVICE_NAME_KEY = "equipmentName"
    const val DEVICE_TYPE_KEY = "deviceType"
    const val JPUSH_REGISTRATION_KEY = "registrationId"
    const val APP_INFO_KEY = "appInfo"
    const val VERSION_KEY = "android_version"
    const val LANGUAGE_KEY = "Accept-Language"


    /**
     * Read and connect timeouts in seconds; get() pairs them with TimeUnit.SECONDS.
     */
    const val READ_TIME_OUT = 20L

    const val CONNECT_TIME_OUT = 20L


    /**
     * 是否允许初始化推送SDK
     *
     * @return true 允许
     */
    val isAllowLoadSdk: Boolean
        /**
         * The JvmName is needed because the property getter and the function isAllowLoadSdk()
         * below would otherwise have the same JVM signature. The value is true only when
         * getFirstResumeApp returns false.
         */
        @JvmName("isAllowLoadSdkValue") get() = !getFirstResumeApp(App.Companion.instance())

    /**
     * Function form of the property, so callers can invoke it as a method.
     */
    fun isAllowLoadSdk() = isAllowLoadSdk

    /**
     * 获取版本号
     */
    val versionValue: String
        get() {
            // Reads the installed versionCode from the package manager on each access and sends it
            // as a decimal string, so code 12 becomes "12".
            return App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()
        }

    val deviceTypeKey: String
        get() {
            return DEVICE_TYPE_KEY
        }

    val deviceTypeValue: String
        get() {
            return "1"
        }

    val deviceNameKey: String
        get() {
            return DEVICE_NAME_KEY
        }

    /**
     * 获取推送Value
     */
    val jpushValue: String
        get() {
            return if (isAllowLoadSdk) {
                ""
            } else {
                ""
            }
        }

    fun getJpushKey(): String {
        return JPUSH_REGISTRATION_KEY
    }

    fun getVersionKey(): String {
        return VERSION_KEY
    }

    val appInfoKey: String
        get() {
            return APP_INFO_KEY
        }

    /**
     * 获取应用相关的大部分信息
     */
    val appInfoValue: String
        get() {
            // Builds a new AppInfoBean on every access, which means once per request when called
            // from the interceptor. oaId is assigned only when the OAID is non-empty; otherwise
            // the bean keeps its default. Plain Gson is used here, not the adapter factory from
            // get(), so serialization follows Gson defaults, such as leaving out null fields.
            val appInfo = AppInfoBean()
            appInfo.buildId = App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()
            appInfo.versions = App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionName
            appInfo.info = Build.BRAND + " " + Build.MODEL
            appInfo.type = 1
            if (getAppOAID(App.instance()).isNotEmpty()) {
                appInfo.oaId = getAppOAID(App.instance())
            }
            appInfo.setChannelInfoStr(AppUtil.apkChannelInfo)
            val gson = Gson()
            return gson.toJson(appInfo)
        }

    fun getTokenKey(): String {
        return TOKEY_KEY
    }

    /**
     * TEST_APP is checked first, so the test URL is returned even when DEBUG is also set. In every
     * other case baseURLNetWork is returned.
     */
    fun getBaseUrl(): String {
        if (LogUtil.TEST_APP) {
            return baseURLLocalTest
        }
        if (LogUtil.DEBUG) {
            getHttpUrlLocal(App.instance())
        }
        return baseURLNetWork
    }

    val tokenValue: String
        get() {
            // Read from storage on each access, so the interceptor sends whatever token is current
            // when the request goes out.
            return getToken(App.instance())
        }

    /**
     * Every branch appends getUserId to the private-letter socket path and logs the result under
     * the WebSocketUtil tag. apply returns the string itself, so the logged value is the returned
     * value. For example, user id "42" gives a URL ending in privateLetterWebSocket/42.
     */
    val webSocketUrl: String
        get() {
            return if (LogUtil.TEST_APP) {
                ("ws://app-server.example/app-api/privateLetterWebSocket/" + getUserId(App.instance())).apply {
                    LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                }

            } else if (LogUtil.DEBUG) {
                if (getHttpUrlLocal(App.instance())){
                    ("ws://app-server.example/app-api/privateLetterWebSocket/" + getUserId(App.instance())).apply {
                        LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                    }

                }else {
                    ("ws://app-server.example/app-api/privateLetterWebSocket/" + getUserId(App.instance())).apply {
                        LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                    }
                }

             } else {
                ("ws://app-server.example/app-api/privateLetterWebSocket/" + getUserId(App.instance())).apply {
                    LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                }
            }
        }

    /**
     * The room id is joined to the user id with "/", so room "7" and user "42" give a URL ending
     * in chatRoomWebSocket/7/42. chatRoomId is not checked, so an empty id produces
     * chatRoomWebSocket//42.
     */
    fun getWebSocketChatRoomUrl(chatRoomId: String): String {
        return if (LogUtil.TEST_APP) {
            ("ws://app-server.example/app-api/chatRoomWebSocket/" + chatRoomId + "/" + getUserId(App.instance())).apply {
                LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
            }

        } else if (LogUtil.DEBUG) {
            if (getHttpUrlLocal(App.instance())){
                ("ws://app-server.example/app-api/chatRoomWebSocket/" + chatRoomId + "/" + getUserId(App.instance())).apply {
                    LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                }

            }else {
                ("ws://app-server.example/app-api/chatRoomWebSocket/" + chatRoomId + "/" + getUserId(App.instance())).apply {
                    LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
                }
            }

        } else {
            ("ws://app-server.example/app-api/chatRoomWebSocket/" + chatRoomId + "/" + getUserId(App.instance())).apply {
                LogUtil.show("URLWebSocket:${this}", "WebSocketUtil")
            }
        }
    }

    /**
     * Retrofit requires a base URL that ends in "/", which every URL above does. The pool keeps up
     * to 5 idle connections, each for 20 seconds. The Gson built with
     * NullStringToEmptyAdapterFactory is handed to CustomGsonConverterFactory. The RxJava adapter
     * subscribes calls on Schedulers.io().
     */
    private fun get(): API {
        val gson: Gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()
        return Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(OkHttpClient.Builder()
                        .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
                        .addInterceptor(object : Interceptor {
                            // All header values are computed again for each request. addHeader
                            // appends rather than replaces, so a header with the same name already
                            // on the request is sent alongside the new one.
                            override fun intercept(chain: Interceptor.Chain): Response {
                                return chain.proceed(chain.request().newBuilder()
                                        .addHeader(getTokenKey(), tokenValue)
                                        .addHeader(getJpushKey(), jpushValue)
                                        .addHeader(deviceTypeKey, deviceTypeValue)
                                        .addHeader(getVersionKey(), versionValue)
                                        .addHeader(appInfoKey, appInfoValue)
                                        .addHeader(deviceNameKey, deviceNameValue)
                                        .build())
                            }
                        })
                        .addInterceptor(BaseHttpLoggingInterceptor { message ->
                            val jsonStr = AppUtil.decode(message)
                            // Empty decoded messages are dropped before logging.
                            if (jsonStr.isNotEmpty()) {
                                LogUtil.show(jsonStr, "请求日志")
                            }
                        }.setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(CustomGsonConverterFactory.create(gson)) //使用自定义Gson工厂，可以对后台返回的json数据进行类型解析
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(API::class.java)
    }

    /**
     * Each call returns a new client with its own connection pool, so callers should keep the
     * result instead of calling this per request.
     */
    fun create(): API {
        return get()
    }

    val deviceNameValue: String
        get() {
            // For example, brand "brand", model "model" and release "13" give "brand model Android
            // 13".
            val mDeviceName = Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
            return mDeviceName
        }
}
