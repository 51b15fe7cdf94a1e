/*
 * Picks packet images at random from NORMAL_LIST, where repeated entries weight the choice. Of ten
 * entries, hongbaoyu_hongbao comes up 5 in 10 times, hongbaoyu_hongbao_2 4 in 10, and
 * hongbaoyu_hongbao_1 1 in 10.
 */
package pririzo.hzy.app.hongbao.giftrain;

import java.util.Random;

import pririzo.hzy.app.R;

public class RedPacketRes {
    public static final int[] NORMAL_LIST = {
            R.drawable.hongbaoyu_hongbao,
            R.drawable.hongbaoyu_hongbao,
            R.drawable.hongbaoyu_hongbao,
            R.drawable.hongbaoyu_hongbao,
            R.drawable.hongbaoyu_hongbao,
            R.drawable.hongbaoyu_hongbao_1,
            R.drawable.hongbaoyu_hongbao_2,
            R.drawable.hongbaoyu_hongbao_2,
            R.drawable.hongbaoyu_hongbao_2,
            R.drawable.hongbaoyu_hongbao_2,
    };

    private static final Random RANDOM = new Random();

    public static int getPacket() {
        int index = RANDOM.nextInt(NORMAL_LIST.length);
        return NORMAL_LIST[index];
    }

    /**
     * Returns false for every type.
     */
    public static boolean isGiftFullOpen(int type) {
        return false;
    }
}
