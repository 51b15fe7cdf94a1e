// Stand-in for the Tencent COS SDK: an upload that reports failure to its result listener on the main thread, since no COS server can be reached here.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

public class COSXMLUploadTask {
    public static final int CLIENT_ERROR_INVALID_ARGUMENT = 10000;
    public static final int CLIENT_ERROR_NETWORK = 10004;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlRequest request;
    private final String srcPath;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(String bucket, String cosPath, String srcPath) {
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CosXmlClientException error = srcPath == null || !new File(srcPath).isFile()
                        ? new CosXmlClientException(CLIENT_ERROR_INVALID_ARGUMENT, "upload file does not exist: " + srcPath)
                        : new CosXmlClientException(CLIENT_ERROR_NETWORK, "no COS server is reachable");
                CosXmlResultListener l = resultListener;
                if (l != null) {
                    l.onFail(request, error, null);
                }
            }
        });
    }
}
