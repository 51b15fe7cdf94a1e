// Stand-in for the Tencent COS SDK: a failure answered by the COS server (never raised here).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
