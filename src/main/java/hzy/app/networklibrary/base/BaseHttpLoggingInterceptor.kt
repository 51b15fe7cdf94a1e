/*
 * OkHttp interceptor that writes a trace of each call to the supplied Logger, with the amount of
 * detail set by level. NONE passes the request straight on. BASIC logs the request line and the
 * response status line with timing. HEADERS adds every header, and BODY also logs text bodies.
 * level is volatile and read once per call, so setLevel can change it from another thread without
 * affecting a call already in progress.
 */
package hzy.app.networklibrary.base

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 请求日志拦截器：按 Level 把请求、响应的首行、请求头和文本内容交给 logger
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    fun interface Logger {
        fun log(message: String)
    }

    @Volatile
    var level = Level.NONE
        private set

    /**
     * This returns the interceptor itself, so setLevel can be chained while building a client.
     */
    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logHeaders = level == Level.HEADERS || level == Level.BODY
        val logBody = level == Level.BODY
        val requestBody = request.body()
        // Without headers, only the declared body length is shown. contentLength() returns -1 when
        // the length is unknown, so the line can read "(-1-byte body)".
        logger.log("--> ${request.method()} ${request.url()}" +
                (if (!logHeaders && requestBody != null) " (${requestBody.contentLength()}-byte body)" else ""))
        if (logHeaders) {
            val headers = request.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
            // BODY implies HEADERS, so body logging sits inside the header branch. Under BODY,
            // writeTo copies the body into a separate buffer for the log.
            if (logBody && requestBody != null && isText(requestBody.contentType()?.toString())) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                logger.log(buffer.readString(charsetOf(requestBody.contentType()?.charset())))
            }
            logger.log("--> END ${request.method()}")
        }

        // Timing starts after the request lines are logged, so it covers the rest of the chain and
        // the network, not the logging above.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            // The exception is rethrown after logging, so the caller still sees the original
            // failure.
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody = response.body()
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        if (logHeaders) {
            val headers = response.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
            if (logBody && responseBody != null && isText(responseBody.contentType()?.toString())) {
                // Reading from a clone of the buffered source leaves the body readable by the caller.
                val source = responseBody.source()
                // This buffers the whole response body in memory so it can be logged without being
                // consumed. A very large body is held entirely.
                source.request(Long.MAX_VALUE)
                logger.log(source.buffer().clone().readString(charsetOf(responseBody.contentType()?.charset())))
            }
            logger.log("<-- END HTTP")
        }
        return response
    }

    private fun isText(contentType: String?): Boolean {
        // A null type counts as text, so bodies with no declared type are logged. Matching is by
        // substring, so both application/json and text/html pass.
        if (contentType == null) return true
        return contentType.contains("json") || contentType.contains("text") || contentType.contains("xml") ||
                contentType.contains("x-www-form-urlencoded")
    }

    /**
     * This falls back to UTF-8 when the content type names no charset.
     */
    private fun charsetOf(charset: Charset?): Charset = charset ?: Charsets.UTF_8
}
