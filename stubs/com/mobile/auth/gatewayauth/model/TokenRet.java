// Stand-in for the carrier one-click login SDK: the parsed result JSON (code, msg, token).
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;
    private String requestId;
    private String vendorName;

    public static TokenRet fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = o.optString("code", null);
            ret.msg = o.optString("msg", null);
            ret.token = o.optString("token", null);
            ret.requestId = o.optString("requestId", null);
            ret.vendorName = o.optString("vendorName", null);
            return ret;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getVendorName() {
        return vendorName;
    }
}
