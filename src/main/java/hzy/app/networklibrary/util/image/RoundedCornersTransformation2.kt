/*
 * Wraps the library's rounded-corner transformation so callers choose corners from a local enum;
 * the constructor maps the chosen constant to the library enum by its name.
 */
package hzy.app.networklibrary.util.image

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 圆角变换，圆角位置用本类的 CornerType 指定
 */
class RoundedCornersTransformation2(radius: Int, margin: Int, cornerType: CornerType = CornerType.ALL) :
    RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name)) {

    /**
     * Each name must match a library CornerType constant exactly, since valueOf throws
     * IllegalArgumentException for a name it lacks.
     */
    enum class CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT,
        OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }
}
