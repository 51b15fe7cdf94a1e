// Stand-in for the carrier one-click login SDK: the SDK's log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
