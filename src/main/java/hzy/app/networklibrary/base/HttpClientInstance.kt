/*
 * Builds a per-instance API client that can override the token header and pass every decoded log
 * line to a listener. create() stores the token and listener, then get() builds a new Retrofit
 * that takes its base URL, converter setup and every header except the token from HttpClient. The
 * interceptor and logger read this instance's fields when each request runs. Calling create again
 * on the same instance therefore also changes the token and listener used by API objects it
 * returned earlier.
 */
package hzy.app.networklibrary.base

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

import rx.schedulers.Schedulers

class HttpClientInstance {
    /**
     * An empty value means the interceptor falls back to HttpClient.tokenValue.
     */
    private var tokenValue = ""

    /**
     * Receives each decoded log message produced by the logging interceptor.
     */
    interface IHttpMessage {
        fun httpMessage(message: String?)
    }

    private var httpMessage: IHttpMessage? = null
    private fun getDataJson(message: String?) {
        if (message != null) {
            if (message.isNotEmpty()) {
                if (message.contains("{") && message.endsWith("}") && message.contains("\"code\":200")) {
                    val jsonStr = message.substring(message.indexOf("{"))
                    LogUtil.show(
                        "json数据jsonStr:${jsonStr}\n完整日志message:${message}",
                        "litepal"
                    )
                }
            }
        }
    }

    private fun get(): API {
        val gson: Gson = GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()
        return Retrofit.Builder()
                .baseUrl(HttpClient.getBaseUrl())
                .client(OkHttpClient.Builder()
                        .connectionPool(ConnectionPool(5, 20, TimeUnit.SECONDS))
                        .addInterceptor(object : Interceptor {
                            // A non-empty token passed to create() takes precedence; otherwise the
                            // stored token from HttpClient is sent. For example, create(null, …)
                            // leaves this field as "" and the stored token is used.
                            override fun intercept(chain: Interceptor.Chain): Response {
                                return chain.proceed(chain.request().newBuilder()
                                        .addHeader(HttpClient.getTokenKey(),
                                            if (tokenValue.isNotEmpty()) tokenValue else HttpClient.tokenValue
                                        )
                                        .addHeader(HttpClient.getJpushKey(), HttpClient.jpushValue)
                                        .addHeader(HttpClient.deviceTypeKey, HttpClient.deviceTypeValue)
                                        .addHeader(HttpClient.getVersionKey(), HttpClient.versionValue)
                                        .addHeader(HttpClient.appInfoKey, HttpClient.appInfoValue)
                                        .addHeader(HttpClient.deviceNameKey, HttpClient.deviceNameValue)
                                        .build())
                            }
                        })
                        .addInterceptor(BaseHttpLoggingInterceptor { message ->
                            val msgStr = AppUtil.decode(message)
                            // Unlike HttpClient, empty decoded messages are still logged and
                            // forwarded to the listener. The listener runs on the thread executing
                            // the call, not on the main thread.
                            LogUtil.show(msgStr, "请求日志")
                            if (httpMessage != null) {
                                httpMessage?.httpMessage(msgStr)
                            }
                        }.setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(CustomGsonConverterFactory.create(gson)) //使用自定义Gson工厂，可以对后台返回的json数据进行类型解析
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(API::class.java)
    }

    /**
     * A null listener leaves any earlier listener in place. A null token is stored as "", which
     * switches the header back to HttpClient's stored token.
     */
    fun create(tokenValue: String?, httpMessage: IHttpMessage?): API {
        httpMessage?.let {
            this.httpMessage = it
        }
        this.tokenValue = tokenValue ?: ""
        return get()
    }
}
