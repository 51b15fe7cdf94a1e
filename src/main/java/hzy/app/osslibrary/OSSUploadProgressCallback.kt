package hzy.app.osslibrary

/**
 * 上传文件的回调（在主线程调用）
 */
interface OSSUploadProgressCallback {
    /**
     * 上传成功
     * @param fileName 上传后的访问地址
     * @param filePath 本地文件路径
     */
    fun onSuccess(fileName: String, filePath: String)

    fun onFail()

    /**
     * 上传中
     * @param current 进度 0-100
     */
    fun onUploading(current: Int, currentSize: String, totalSize: String)
}
