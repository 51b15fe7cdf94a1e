// Stand-in for the carrier one-click login SDK: receives the result JSON of an environment check or token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
