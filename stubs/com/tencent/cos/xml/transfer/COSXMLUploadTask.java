// Stand-in for the Tencent COS SDK: an upload that stores the file on this machine. On a worker thread, as the SDK
// does, it copies the source file under its object key (cosPath) into the stand-in back end's folder of stored
// files (BackendStandIn.storedFiles()), reports progress as it copies, then success with the address at which the
// back end serves the copy; a missing source file (or a failed copy) is reported as a failure.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import standin.backend.BackendStandIn;

public class COSXMLUploadTask {
    public static final int CLIENT_ERROR_INVALID_ARGUMENT = 10000;
    public static final int CLIENT_ERROR_IO = 10005;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }

    private final CosXmlRequest request;
    private final String srcPath;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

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

    /** Copies on a worker thread, begun on the main looper's next turn: after the caller has set its listeners. */
    void start() {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(this::run, "cos-upload").start());
    }

    private void run() {
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile()) {
            fail(new CosXmlClientException(CLIENT_ERROR_INVALID_ARGUMENT, "upload file does not exist: " + srcPath));
            return;
        }
        String key = request.getCosPath();
        File copy = new File(BackendStandIn.storedFiles(), key);
        long target = src.length();
        long complete = 0;
        try {
            copy.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    complete += n;
                    CosXmlProgressListener p = progressListener;
                    if (p != null) {
                        p.onProgress(complete, target);
                    }
                }
            }
        } catch (IOException e) {
            fail(new CosXmlClientException(CLIENT_ERROR_IO, "could not store " + srcPath + " as " + key + ": " + e));
            return;
        }
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.accessUrl = BackendStandIn.storedFileUrl(key);
        CosXmlResultListener l = resultListener;
        if (l != null) {
            l.onSuccess(request, result);
        }
    }

    private void fail(CosXmlClientException error) {
        CosXmlResultListener l = resultListener;
        if (l != null) {
            l.onFail(request, error, null);
        }
    }
}
