package pririzo.hzy.app.hongbao.giftrain

/**
 * 红包雨中的一个红包：位置、图片、点击状态。
 * type 0 下落中（可点），3 已点中，5 已开（炸弹），7 已开（礼物）。
 */
class RedPacket(private var x: Int, private var y: Int) {

    var type = 0
    var index = 0
    var imageRes = 0

    fun setXY(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    /**
     * 横向偏移 run 后的位置
     */
    fun nextX(run: Int): Int {
        x += run
        return x
    }

    /**
     * 下落 speed 后的位置
     */
    fun nextY(speed: Int): Int {
        y += speed
        return y
    }

    fun isClickable(): Boolean = type == 0

    fun isInArea(touchX: Int, touchY: Int, width: Int, height: Int): Boolean {
        return touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height
    }
}
