package hzy.app.networklibrary.view.imagepick

import java.io.Serializable

/**
 * One picture for the preview screen: its URLs and where its thumbnail sat on screen.
 */
class ImageInfo : Serializable {
    var thumbnailUrl: String? = null
    var bigImageUrl: String? = null
    var imageViewHeight: Int = 0
    var imageViewWidth: Int = 0
    var imageViewX: Int = 0
    var imageViewY: Int = 0
}
