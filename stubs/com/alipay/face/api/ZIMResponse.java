// Stand-in for the face verification SDK: a verification result (code 1000 means verified).
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
}
