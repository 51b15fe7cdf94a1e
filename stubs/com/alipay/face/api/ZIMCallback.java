// Stand-in for the face verification SDK: receives the verification result.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
