// Stand-in for the Tencent COS SDK: the service handle uploads go through; the files are stored on this machine.
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService {
    private final Context context;

    public CosXmlService(Context context) {
        this.context = context;
    }
}
