// Stand-in for the Tencent TRTC SDK: the statistics object the listener receives (never filled here).
package com.tencent.trtc;

public class TRTCStatistics {
}
