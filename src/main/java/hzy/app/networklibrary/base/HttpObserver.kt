/*
 * Turns each server response and each transport failure into either a success callback or a
 * user-facing error text, with some status codes also driving actions on the activity such as
 * token invalidation and prompt dialogs. onNext switches on response.status: 0 and 200 go to next,
 * 401, 504, 505, 506 and 998 call methods on mContext, and every other code reaches error with the
 * server msg or a fallback string. onError first checks connectivity, then maps exception types,
 * tested in a fixed order, to string resources. When isDisAllowFinish is true, results arriving
 * after the activity is finishing or destroyed are dropped, and successes are also dropped once
 * mFragment has detached.
 */
package hzy.app.networklibrary.base

import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import hzy.app.networklibrary.util.showToast
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * mContext supplies strings, toasts and dialogs. With isDisAllowFinish false, success, 401 and
 * unrecognised codes run even on a finishing activity, but 504, 505, 506 and 998 do nothing at
 * all.
 */
abstract class HttpObserver<T>(val mContext: BaseActivity,
                               private val isDisAllowFinish: Boolean = true,
                               val mFragment: Fragment? = null) : BaseHttpSubscriber<T>() {
    /**
     * Called only from the unrecognised-status branch when msg is non-empty, right after error;
     * the default does nothing.
     */
    open fun errorData(t: BaseResponse<T>, errorInfo: String?) {}
    override fun onCompleted() {}

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:${response.status}=======", "BaseResponse")
        when (response.status) {
            0,
            200, -> {
                //请求成功
                if (!(!isDisAllowFinish || !(mContext.isFinishing || mContext.isDestroyed))) {
                    return
                }
                // A null mFragment makes the let yield null, which is not == true, so the check
                // passes; a detached fragment stops delivery only when the flag is true.
                if (isDisAllowFinish && mFragment?.let { it.activity == null || !it.isAdded } == true) {
                    return
                }
                next(response)
            }
            // The toast always shows, but tokenInvalid is called only when the flag is true.
            401 -> {
                // 请求异常
                if (!isDisAllowFinish || !(mContext.isFinishing || mContext.isDestroyed)) {
                    val msg = if (response.msg.isNullOrEmpty()) {
                        mContext.getString(R.string.token_invalid_text)
                    } else response.msg
                    if (isDisAllowFinish) {
                        mContext.showToast(msg)
                        mContext.tokenInvalid(msg)
                    } else {
                        mContext.showToast(msg)
                    }
                    error(msg)
                }
            }
            // 504, 505 and 506 act only with the flag true and a live activity; each picks msg or
            // a fixed default text, opens its own prompt dialog on mContext, then calls error with
            // that text.
            504 -> {
                // 请求异常
                if (isDisAllowFinish && !(mContext.isFinishing || mContext.isDestroyed)) {
                    val msg = if (response.msg.isNullOrEmpty()) {
                        "请先完成实名认证"
                    } else response.msg
                    if (response.data is BaseDataBean){
                        mContext.renzhengTipDialog(msg)
                    }else{
                        mContext.renzhengTipDialog(msg)
                    }
                    error(msg)
                }
            }
            505 -> {
                // 请求异常
                if (isDisAllowFinish && !(mContext.isFinishing || mContext.isDestroyed)) {
                    val msg = if (response.msg.isNullOrEmpty()) {
                        "请绑定手机号"
                    } else response.msg
                    if (response.data is BaseDataBean){
                        mContext.bindPhoneTipDialog(msg)
                    }else{
                        mContext.bindPhoneTipDialog(msg)
                    }
                    error(msg)
                }
            }
            506 -> {
                // 请求异常
                if (isDisAllowFinish && !(mContext.isFinishing || mContext.isDestroyed)) {
                    val msg = if (response.msg.isNullOrEmpty()) {
                        "请完善基本资料"
                    } else response.msg
                    if (response.data is BaseDataBean){
                        mContext.updateUserInfoTipDialog(msg)
                    }else{
                        mContext.updateUserInfoTipDialog(msg)
                    }
                    error(msg)
                }
            }
            // bannedEndTime and bannedCause are forwarded only when data is a BaseDataBean,
            // otherwise empty strings; the default text reuses the token-invalid resource.
            998 -> {
                // 请求异常
                if (isDisAllowFinish && !(mContext.isFinishing || mContext.isDestroyed)) {
                    val msg = if (response.msg.isNullOrEmpty()) {
                        mContext.getString(R.string.token_invalid_text)
                    } else response.msg

                    val data = response.data
                    if (data is BaseDataBean) {
                        mContext.jubaoFenghao(msg, data.bannedEndTime, data.bannedCause)
                    } else {
                        mContext.jubaoFenghao(msg, "", "")
                    }
                    error(msg)
                }
            }
            else -> {
                // 请求异常
                if (!isDisAllowFinish || !(mContext.isFinishing || mContext.isDestroyed)) {
                    // A msg containing "not supported" in any case, e.g. "Method Not Supported",
                    // becomes a fixed text. Any other non-empty msg goes to error unchanged, and
                    // errorData is then called in both cases. An empty msg gets the internal-error
                    // resource and no errorData call.
                    if (!response.msg.isNullOrEmpty()) {
                        if (response.msg.contains("not supported", true))
                            error("服务器暂不支持")
                        else error(if (response.msg.isNullOrEmpty()) mContext.getString(R.string.fuwuqi_neibu_yichang_text)
                        else response.msg)
                        errorData(response, response.msg)
                    } else {
                        error(if (response.msg.isNullOrEmpty()) mContext.getString(R.string.fuwuqi_neibu_yichang_text)
                        else response.msg)
                    }
                }
            }
        }
    }

    /**
     * With the flag true and the activity finishing or destroyed, nothing is reported, but Log.wtf
     * still logs the exception.
     */
    override fun onError(e: Throwable) {
        try {
            LogUtil.show("e.message:${e.message}==", "请求日志")

            if (isDisAllowFinish && (mContext.isFinishing || mContext.isDestroyed)) {
            } else {
                // Connectivity is checked first, so an offline device gets the no-internet text
                // whatever the exception type.
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    // 无互联网连接
                    error(mContext.getString(R.string.no_internet_text))
                } else if (e is HttpException) {
                    // http请求失败的异常
                    if (e.code() == 404) {
                        error("服务器暂不支持")
                    } else {
                        // errorBody().string() reads the body once; the resulting text serves both
                        // the log line and the parse below.
                        val e_str = e.response()?.errorBody()?.string()
                        LogUtil.show("e.code()：${e.code()}=====e.message:${e.message}==" +
                                "e.response()?.errorBody():=$e_str", "请求日志")
                        if (e_str.isNullOrEmpty()) {
                            error(mContext.getString(R.string.fuwuqi_yichang_text))
                        } else {
                            try {
                                // The body is parsed as a generic BaseResponse so a msg sent with
                                // an error status can be shown. A null result, a parse failure or
                                // an empty msg falls back to the server-error resource.
                                val gsonObject = Gson().fromJson<BaseResponse<Any>>(e_str,
                                        object : TypeToken<BaseResponse<Any>>() {}.type)
                                if (gsonObject.msg.isNullOrEmpty()) {
                                    error(mContext.getString(R.string.fuwuqi_yichang_text))
                                } else {
                                    if (gsonObject.msg.contains("not supported", true))
                                        error("服务器暂不支持")
                                    else error(gsonObject.msg)
                                }
                            } catch (iae: Exception) {
                                iae.printStackTrace()
                                error(mContext.getString(R.string.fuwuqi_yichang_text))
                            }
                        }
                    }
                } else if (e is JsonParseException) {
                    error(mContext.getString(R.string.json_geshi_cuowu_text))
                } else if (e is SocketException) {
                    error(mContext.getString(R.string.socket_exception_text))
                } else if (e is SocketTimeoutException) {
                    error(mContext.getString(R.string.wangluo_buhao_text))
                } else if (e is IOException) {
                    error(mContext.getString(R.string.io_exception_text))
                } else {
                    error(mContext.getString(R.string.weizhi_cuowu_text))
                    e.printStackTrace()
                }
            }
            Log.wtf("HttpObserver", e)
        } catch (e1: Exception) {
            // Anything thrown while building the message, such as from the connectivity check or a
            // resource lookup, ends in the unknown-error text.
            error(mContext.getString(R.string.weizhi_cuowu_text))
            e1.printStackTrace()
        }
    }
}
