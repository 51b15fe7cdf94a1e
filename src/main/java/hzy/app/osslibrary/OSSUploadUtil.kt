/*
 * Sends a local file through one shared storage service instance, created on the first call from
 * the application context rather than the Activity and reused by every later call.
 */
package hzy.app.osslibrary

import android.app.Activity
import com.tencent.cos.xml.CosXmlService

/**
 * 上传文件到对象存储
 */
object OSSUploadUtil {

    private var cosXmlService: CosXmlService? = null

    /**
     * 上传本地文件到 dirs 目录，结果通过 uploadCallBack 在主线程返回
     */
    @JvmStatic
    fun uploadOss(mContext: Activity, filePath: String, dirs: String, uploadCallBack: OSSUploadProgressCallback) {
        val service = cosXmlService ?: CosXmlService(mContext.applicationContext).also { cosXmlService = it }
        service.upload(mContext, filePath, dirs, uploadCallBack)
    }
}
