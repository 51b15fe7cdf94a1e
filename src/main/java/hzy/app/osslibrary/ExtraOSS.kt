/*
 * Uploads local files or byte arrays to two object-storage services, Tencent COS and Alibaba OSS,
 * through extension functions on their clients, and reports to one OSSUploadProgressCallback. Each
 * upload builds an object key from the caller's directory, a time-and-random name from
 * createRandomFileName and, for files, the extension from getExtensionName. Every progress,
 * success and failure event is re-posted with runOnUiThread, so callback methods run on the UI
 * thread of the given Activity. Byte counts become short labels through toFileSize before they
 * reach onUploading.
 */
package hzy.app.osslibrary

import android.app.Activity
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import hzy.app.osslibrary.OSSLogUtil.TEST_APP
import hzy.app.osslibrary.OSSLogUtil.show
import java.util.Random

fun CosXmlService.upload(mContext: Activity, filePath: String, dirs: String, callback: OSSUploadProgressCallback) {

    val config = TransferConfig.Builder().build()
    // The key is dirs plus a generated name plus the source extension, e.g. dirs "img" and
    // "/sdcard/a.png" give "img/android_<millis><4 digits>.png".
    val task = TransferManager(this, config).upload(
        "example-bucket-0000000000", dirs + "/" + createRandomFileName() + getExtensionName(filePath), filePath, null
    )
    task.setCosXmlProgressListener { complete, target ->
        show("setCosXmlProgressListener complete:$complete target:$target thread:${Thread.currentThread().name}","请求cos")
        // The percentage is computed in Long before narrowing, e.g. 512000 of 2048000 bytes gives
        // 25, and is fixed here before the UI-thread block captures it.
        var progress: Int = (100 * complete / target).toInt()
        mContext.runOnUiThread {
            callback.onUploading(progress, complete.toFileSize(), target.toFileSize())
        }
    }


    task.setCosXmlResultListener(object : CosXmlResultListener {
        override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
            // The cast relies on the transfer task reporting its own result type, which carries
            // the final object URL.
            val cOSXMLUploadTaskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
            show("onSuccess request:$request result:$result thread:${Thread.currentThread().name}  cOSXMLUploadTaskResult.accessUrl:${cOSXMLUploadTaskResult.accessUrl}","请求cos")
            mContext.runOnUiThread {
                val accessUrl = cOSXMLUploadTaskResult.accessUrl
                // A success without a URL is reported as a failure, so onSuccess only ever
                // receives a non-empty address.
                if(accessUrl.isNullOrEmpty()) {
                    callback.onFail()
                } else {
                    callback.onSuccess(accessUrl,filePath)
                }
            }
        }

        override fun onFail(
            request: CosXmlRequest,
            clientException: CosXmlClientException?,
            serviceException: CosXmlServiceException?
        ) {

            // Only one exception is printed: the client-side one when present, otherwise the
            // service-side one.
            if(clientException != null) {
                clientException.printStackTrace()
            }else {
                serviceException?.printStackTrace()
            }
            show("onFail request:$request thread:${Thread.currentThread().name}","请求cos")
            mContext.runOnUiThread {
                callback.onFail()
            }
        }


    })


}

/**
 * Uploads a local file to OSS; unlike the COS variant, the reported URL is not returned by the
 * service but assembled from path and the generated key.
 */
fun OSSClient.upload(mContext: Activity, filePath: String, dirs: String, callback: OSSUploadProgressCallback) {
    //使用生成文件名
    val bucketName = if (TEST_APP) {
        //测试环境
        "example-bucket"
    } else {
        //正式环境
        "example-bucket"
    }
    val path = if (TEST_APP) {
        //测试环境
        "https://example-bucket.oss.example/"
    } else {
        //正式环境
        "https://example-bucket.oss.example/"
    }
    // Same key scheme as the COS upload; a file without an extension gets a key with none.
    val fileName = dirs + "/" + createRandomFileName() + getExtensionName(filePath)
    show(fileName,"path")
    // The request reads the file from filePath, and the progress callback set on it below must be
    // in place before asyncPutObject sends it.
    val put = PutObjectRequest(bucketName, fileName, filePath)
    // 异步上传时可以设置进度回调
    put.progressCallback = OSSProgressCallback { puRequest: PutObjectRequest?, currentSize: Long, totalSize: Long ->
        var progress: Int = (100 * currentSize / totalSize).toInt()
        mContext.runOnUiThread {
            callback.onUploading(progress, currentSize.toFileSize(), totalSize.toFileSize())
        }
    }
    asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", result.eTag)
            // The URL is path plus the key, so it only points at the object when path matches the
            // chosen bucket.
            var  url = path + fileName
            show(url,"请求oss")
            Log.d("RequestId", result.requestId)
            //path 是oss上的路径
            mContext.runOnUiThread {
                callback.onSuccess(url,filePath)

            }
        }


        override fun onFailure(
            request: PutObjectRequest,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {

            show("上传失败：$fileName","请求oss")
            // The caller is notified first, then diagnostics are logged; either exception may be
            // null.
            mContext.runOnUiThread {
                callback.onFail()
            }

            clientException?.printStackTrace()
            serviceException?.let {
                Log.e("ErrorCode", it.errorCode)
                Log.e("RequestId", it.requestId)
                Log.e("HostId", it.hostId)
                Log.e("RawMessage", it.rawMessage)
            }

        }
    })

}
/**
 * 服务器存放录音的路径 oss上传byte[]数据
 */

fun OSSClient.uploadOssByteMusic(
    mContext: Activity,
    byteData: ByteArray,
    dirs: String,
    callback: OSSUploadProgressCallback,
) {
    //使用生成文件名
    val bucketName = if (TEST_APP) {
        //测试环境
        "example-bucket"
    } else {
        //正式环境
        "example-bucket"
    }
    val path = if (TEST_APP) {
        //测试环境
        "https://example-bucket.oss.example/"
    } else {
        //正式环境
        "https://example-bucket.oss.example/"
    }
    // Byte uploads have no source name, so the key always ends in .mp3 whatever the content.
    val fileName = "$dirs/${createRandomFileName()}" + ".mp3"
    show(fileName,"path")
    // The data goes up from memory, so progress totals reflect the array length.
    val put = PutObjectRequest(bucketName, fileName, byteData)
    // 异步上传时可以设置进度回调
    put.progressCallback = OSSProgressCallback { puRequest: PutObjectRequest?, currentSize: Long, totalSize: Long ->
        var progress: Int = (100 * currentSize / totalSize).toInt()
        mContext.runOnUiThread {
            callback.onUploading(progress, currentSize.toFileSize(), totalSize.toFileSize())
        }
    }
    asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
            Log.d("PutObject", "UploadSuccess")
            Log.d("ETag", result.eTag)
            var  url = path + fileName
            show(url,"请求oss")
            Log.d("RequestId", result.requestId)
            //path 是oss上的路径
            mContext.runOnUiThread {
                // There is no file path here, so the literal "byteData" takes its place as the
                // second argument.
                callback.onSuccess(url,"byteData")
            }
        }

        override fun onFailure(
            request: PutObjectRequest,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {

            show("上传失败：$fileName","请求oss")
            mContext.runOnUiThread {
                callback.onFail()
            }
            clientException?.printStackTrace()
            serviceException?.let {
                Log.e("ErrorCode", it.errorCode)
                Log.e("RequestId", it.requestId)
                Log.e("HostId", it.hostId)
                Log.e("RawMessage", it.rawMessage)
            }

        }
    })

}

/**
 * Uses 1024-based units with truncating division: 1536 gives "1K" and 5242880 gives "5M". Sizes of
 * 1024 M and more stay in M, so 2 GiB gives "2048M", and zero or negative values also reach the
 * last line, so 0 gives "0M".
 */
fun Long.toFileSize(): String {
    if (1 <= this && this < 1024) return "${this}B"

    if (1024 <= this && this < 1024 * 1024) return "${this / 1024}K"

    if (1024 * 1024 <= this && this < 1024 * 1024 * 1024) return "${this / (1024 * 1024)}M"
    return "${this / (1024 * 1024)}M"
}

/**
 * Appends four independent decimal digits to the current time in milliseconds, so two names made
 * in the same millisecond match with a chance of 1 in 10000.
 */
fun createRandomFileName(): String {
    return "android_" + System.currentTimeMillis() + Random().nextInt(10) + Random().nextInt(10) + Random().nextInt(10) + Random().nextInt(10)
}

/**
 * 功能描述：取得文件扩展名
 */
fun getExtensionName(filename: String?): String {
    // Returns the extension with its dot, e.g. "photo.jpg" gives ".jpg"; null, empty, no dot, or a
    // trailing dot as in "photo." all give an empty string.
    if (null != filename && filename!!.isNotEmpty()) {
        val dot = filename.lastIndexOf('.')
        if (dot > -1 && dot < filename.length - 1) {
            return filename.substring(dot)
        }
    }
    return ""
}
