// Stand-in for the VAP animation player (the app's modified copy): the decoder's destroy notice, sent once a play has been torn down.
package com.tencent.qgame.animplayer;

public abstract class Decoder {
    public interface DestroyListener {
        void onAnimDestroy();
    }
}
