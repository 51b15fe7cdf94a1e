package hzy.app.networklibrary.base;

import rx.Subscriber;

/**
 * Describe: 请求结果的回调。HttpObserver 继承它：error 与 next 在此以 Java 声明，
 * 子类覆写时参数可写作可空或非空类型
 */
public abstract class BaseHttpSubscriber<T> extends Subscriber<BaseResponse<T>> {

    /**
     * 请求失败或状态异常时的提示信息
     */
    public abstract void error(String errorInfo);

    /**
     * 请求成功
     */
    public abstract void next(BaseResponse<T> t);
}
