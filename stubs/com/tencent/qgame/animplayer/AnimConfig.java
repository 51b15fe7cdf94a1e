// Stand-in for the VAP animation player: the animation description read from the file's "vapc" box.
package com.tencent.qgame.animplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimConfig {
    public int version;
    public int totalFrames;
    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
    public int fps;

    static AnimConfig parse(String json) throws JSONException {
        // Reads only the size, frame count and fps, not the alpha and RGB frame areas of the VAP
        // config.
        JSONObject info = new JSONObject(json).getJSONObject("info");
        AnimConfig c = new AnimConfig();
        c.version = info.optInt("v");
        c.totalFrames = info.getInt("f");
        c.width = info.optInt("w");
        c.height = info.optInt("h");
        c.videoWidth = info.optInt("videoW");
        c.videoHeight = info.optInt("videoH");
        c.fps = info.optInt("fps");
        return c;
    }
}
