/*
 * Callback with one method that passes a single value of type T.
 */
package hzy.app.networklibrary.listener

/**
 * 数据回调
 */
interface DataCallBack<T> {
    fun onData(bean: T)
}
