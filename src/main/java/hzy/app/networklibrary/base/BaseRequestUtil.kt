/*
 * Routes network requests through one singleton. A getter builds an API client, and each request
 * method subscribes a caller's RxJava 1 Observable to an HttpObserver, with callbacks on the
 * Android main thread. The request methods differ mainly in the declared result type and in
 * whether they accept isAddSubscription2. Each one checks isUserApi first, needs a non-null
 * baseView, and chooses which subscription container holds the request from the view's runtime
 * type and the flags. errorInfoCommon and nextInfoCommon are the shared finishing steps for a
 * failed or a successful request: they stop a SmartRefreshLayout, hide loading dialogs and switch
 * the empty view. The two receiver-style overloads carry @JvmName because on the JVM an extension
 * receiver becomes the first parameter, which would give them the same signature as the member
 * they delegate to.
 */
package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.util.showToast

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 接口请求工具类
 */
object BaseRequestUtil {

    /**
     * Starting value of isUserApi; while it is true, the request methods subscribe normally
     * instead of finishing at once.
     */
    const val IS_USER_API = true

    const val IS_USER_CHONGZHI_API = true

    const val IS_USER_MEIYAN = false
    /**
     * 为 false 时不发起请求，直接按请求完成处理
     */
    private var isUserApi = IS_USER_API

    /**
     * 获取http请求实例
     */
    fun getHttpApi(): API {
        // Delegates to HttpClient.create() on every call, so each caller gets whatever that
        // factory returns at that moment rather than a value held in this object.
        return HttpClient.create()
    }

    val httpApi: API
        @JvmName("httpApiValue") get() = getHttpApi()

    /**
     * Builds a new HttpClientInstance on each call and passes the token and the optional
     * IHttpMessage callback, null by default, to its create.
     */
    fun getHttpInstanceApi(tokenValue: String?, httpMessage: HttpClientInstance.IHttpMessage?=null): API {
        return HttpClientInstance().create(tokenValue, httpMessage)
    }

    /**
     * Works like getHttpInstanceApi but goes through HttpClientInstanceOnlyJson and takes no token
     * or callback.
     */
    fun getHttpInstanceApiOnlyJson(): API {
        return HttpClientInstanceOnlyJson().create()
    }


    /**
     * Subscribes the request for a single result. isAddSubscription has priority over
     * isAddSubscription2, and the second flag only matters when the first is false.
     */
    fun <T> requestApiEntity(
        api: Observable<out BaseResponse<out T>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out T>,
        isAddSubscription: Boolean = true, isAddSubscription2: Boolean = false
    ) {
        // With isUserApi false no request is made: the observer is never subscribed, and
        // nextInfoCommon runs at once with no SmartRefreshLayout and entry type 0, so loading
        // dialogs close and baseView, if present, shows its empty content view.
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        // When baseView is null the let block is skipped and the Observable is never subscribed,
        // so the request does not run and httpObserver gets no callback.
        baseView?.let { base ->
            if (isAddSubscription) {
                // BaseFragment is tested before BaseDialogFragment. Any other view, including a
                // BaseActivity other than mContext, falls to the else branch and registers with
                // mContext's subscription instead of its own. observeOn moves the observer's
                // callbacks to the main thread so they can touch views; the thread the request
                // runs on is left to api. The cast checks only the raw Subscriber type, so
                // httpObserver must be a Subscriber at runtime or the cast throws
                // ClassCastException.
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                // This is reached only with isAddSubscription false. subscription2 is used only
                // for a BaseFragment, and for any other view type the empty else branch leaves the
                // request unsubscribed. Example: isAddSubscription=false, isAddSubscription2=true
                // and baseView a BaseDialogFragment means no request runs.
                if (isAddSubscription2) {
                    when (base) {
                        is BaseFragment -> base.subscription2.add(
                            api.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(httpObserver as Subscriber<Any?>)
                        )
                        else -> {

                        }
                    }
                } else {
                    // The Subscription returned here is not kept, so clearing a view's
                    // subscription containers does not cancel this request. It ends only when the
                    // Observable completes or errors, or when the observer unsubscribes itself.
                    api.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(httpObserver as Subscriber<Any?>)
                }
            }
        }
    }

    /**
     * Uses the same routing as requestApiEntity without the subscription2 option, typed for a list
     * of strings that may itself be null.
     */
    fun requestApiListString(
        api: Observable<out BaseResponse<out MutableList<String>?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out MutableList<String>?>,
        isAddSubscription: Boolean = true
    ) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        // A null baseView again means nothing is subscribed.
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                // This subscription is not registered anywhere, the same as the untracked path in
                // requestApiEntity.
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }


    }


    /**
     * Page-list variant: the payload is a nullable BasePageInfoBean whose items extend
     * BaseDataBean, and routing matches requestApiListString.
     */
    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out BasePageInfoBean<out BaseDataBean>?>,
        isAddSubscription: Boolean = true
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                // The order of the type checks and the choice of owner match requestApiEntity's
                // isAddSubscription branch.
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    /**
     * Accepts any response type, like requestApiAny. The observer is cast to Subscriber<Any?> as in
     * requestApiEntity, so a mismatch between api and httpObserver shows up only when a value is
     * delivered.
     */
    fun requestApiString(
        api: Observable<out BaseResponse<out Any?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Any?>,
        isAddSubscription: Boolean = true
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    /**
     * The Int, Double and Boolean variants repeat the same routing with a nullable scalar payload.
     * Each method holds its own copy of the subscription rules, so a change to them has to be made
     * in every one.
     */
    fun requestApiInt(
        api: Observable<out BaseResponse<out Int?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Int?>,
        isAddSubscription: Boolean = true
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    fun requestApiDouble(
        api: Observable<out BaseResponse<out Double?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Double?>,
        isAddSubscription: Boolean = true
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    fun requestApiBoolean(
        api: Observable<out BaseResponse<out Boolean?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Boolean?>,
        isAddSubscription: Boolean = true
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    /**
     * Its parameter types are identical to requestApiString's, so the two can be used for the same
     * calls with any payload type.
     */
    fun requestApiAny(
        api: Observable<out BaseResponse<out Any?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Any?>,
        isAddSubscription: Boolean = true
    ) {
        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                // Left unregistered, as in the other methods when isAddSubscription is false.
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<Any?>)
            }
        }
    }

    /**
     * Handles list results. Its subscription rules match requestApiEntity,
     * including the subscription2 option that applies only to BaseFragment.
     */
    fun <T> requestApiList(
        api: Observable<out BaseResponse<out MutableList<out T>?>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out MutableList<out T>?>,
        isAddSubscription: Boolean = true, isAddSubscription2: Boolean = false
    ) {

        if (!isUserApi) {
            nextInfoCommon(mContext, baseView)
            return
        }
        baseView?.let { base ->
            if (isAddSubscription) {
                when (base) {
                    is BaseFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    is BaseDialogFragment -> base.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                    else -> mContext.subscription.add(
                        api.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(httpObserver as Subscriber<Any?>)
                    )
                }
            } else {
                // subscription2 path, as in requestApiEntity; only a BaseFragment gets the request
                // subscribed here.
                if (isAddSubscription2) {
                    when (base) {
                        is BaseFragment -> base.subscription2.add(
                            api.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(httpObserver as Subscriber<Any?>)
                        )
                        else -> {

                        }
                    }
                } else {
                    api.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(httpObserver as Subscriber<Any?>)
                }
            }
        }
    }


    /**
     * requestApiList with the request as receiver.
     */
    @JvmName("requestApiListOf")
    fun <T> Observable<out BaseResponse<out MutableList<out T>?>>.requestApiList(
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out MutableList<out T>?>,
        isAddSubscription: Boolean = true, isAddSubscription2: Boolean = false
    ) = requestApiList(this, mContext, baseView, httpObserver, isAddSubscription, isAddSubscription2)

    /**
     * requestApiAny with the request as receiver.
     */
    @JvmName("requestApiAnyOf")
    fun Observable<out BaseResponse<out Any?>>.requestApiAny(
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out Any?>,
        isAddSubscription: Boolean = true
    ) = requestApiAny(this, mContext, baseView, httpObserver, isAddSubscription)

    /*接口请求通用处理*/
    /**
     *
     * @param mContext BaseActivity  用于显示toast
     * @param baseView BaseView?
     * @param error String?
     * @param srl SmartRefreshLayout?
     * @param requestEntryType Int  0 首次进入
     * */
    fun errorInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView?,
        error: String?,
        srl: SmartRefreshLayout?,
        requestEntryType: Int = 0, isShowToast: Boolean = true, isForceShowToast: Boolean = false
    ) {
        // Passing false ends both the refresh and the load-more animation as failed. Both are
        // called so that whichever of the two gestures started this request is ended.
        srl?.finishRefresh(false)
        srl?.finishLoadmore(false)
        // Hides the loading dialog on mContext, then on baseView for the three known view types.
        // When baseView is mContext itself, the second call repeats the first, and other BaseView
        // types get no dialog call here.
        mContext.showDialogLoading(false)
        when (baseView) {
            is BaseActivity -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
            is BaseFragment -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
            is BaseDialogFragment -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
        }
        // Only entry type 0 swaps in the fail view and hands it the error text; any other value
        // keeps what is on screen.
        if (requestEntryType == 0) {
            //非首次进入不显示空布局
            baseView?.showEmptyFailView(error)
        }
        // No toast appears without a baseView, even when isShowToast or isForceShowToast is true.
        if (isShowToast) {
            //显示toast
            if (baseView != null) {
                // isForceShowToast skips the emptyLoadingIsVisible check below; otherwise a toast
                // appears only while that check returns false. Example: isShowToast true,
                // isForceShowToast false and emptyLoadingIsVisible() true gives no toast.
                if (isForceShowToast) {
                    //强制显示toast
                    if (error.isNullOrEmpty()) {
                        // A null or empty error falls back to a fixed unknown-server-error
                        // message. An error equal to the R.string.wangluo_buhao_text resource
                        // produces no toast at all.
                        mContext.showToast("服务器未知异常")
                    } else if (error != mContext.getString(R.string.wangluo_buhao_text)) {
                        mContext.showToast(error)
                    }
                } else if (!baseView.emptyLoadingIsVisible()) {
                    // Chooses the message the same way as the forced branch above.
                    if (error.isNullOrEmpty()) {
                        mContext.showToast("服务器未知异常")
                    } else if (error != mContext.getString(R.string.wangluo_buhao_text)) {
                        mContext.showToast(error)
                    }
                }
            }
        }
    }


    /*接口请求通用处理*/
    /**
     *
     * @param mContext BaseActivity
     * @param baseView BaseView?
     * @param srl SmartRefreshLayout?
     * @param requestEntryType Int  0 首次进入
     * */
    fun nextInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView?,
        srl: SmartRefreshLayout? = null,
        requestEntryType: Int = 0
    ) {
        // The arguments 0 and true end both animations as successful, with no delay.
        srl?.finishRefresh(0, true)
        srl?.finishLoadmore(0, true)
        // Hides dialogs the same way as errorInfoCommon, including the repeated call when baseView
        // is mContext.
        mContext.showDialogLoading(false)
        when (baseView) {
            is BaseActivity -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
            is BaseFragment -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
            is BaseDialogFragment -> {
                baseView.showDialogLoading(isShowDialogLoading = false)
            }
        }
        // Entry type 0 shows the empty content view with no error text, where errorInfoCommon
        // calls showEmptyFailView with the error.
        if (requestEntryType == 0) {
            //非首次进入不显示空布局
            baseView?.showEmptyContentView()

        }
    }

}
