// Stand-in for the Tencent COS SDK: a failure on the client side (a missing source file, or one that could not be stored).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
