package hzy.app.networklibrary.util.image

/**
 * 图片是否为 gif 及其宽高的回调
 */
interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
