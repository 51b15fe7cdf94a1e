// Stand-in for the Tencent COS SDK: starts uploads, each of which stores its file on this machine (see COSXMLUploadTask).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
