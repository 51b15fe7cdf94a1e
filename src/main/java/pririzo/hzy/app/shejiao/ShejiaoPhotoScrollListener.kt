/*
 * Keeps outInfo.photoLastPosition equal to the first visible photo while a post's photo list
 * scrolls sideways. Each time that index changes, it calls fragment.initPointLayout with the photo
 * list, pointLayoutPhoto and the index.
 */
package pririzo.hzy.app.shejiao

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil

class ShejiaoPhotoScrollListener(private val outInfo: DataInfoBean, private val fragment: ShejiaoListFragment, private val list: ArrayList<DataInfoBean>, private val pointLayoutPhoto: LinearLayout) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Vertical-only scrolls, and layout managers that are not a LinearLayoutManager, leave the
        // index as it is.
        if (Math.abs(dx) > 0) {
            val layoutManager = recyclerView.getLayoutManager()
            if (layoutManager is LinearLayoutManager) {
                val position = layoutManager.findFirstVisibleItemPosition()
                LogUtil.show("position:$position  outInfo.photoLastPosition:${outInfo.photoLastPosition}", "addOnScrollListener")
                // Repeated callbacks within one item are dropped here.
                if (position != outInfo.photoLastPosition) {
                    outInfo.photoLastPosition = position
                    fragment.initPointLayout(list, pointLayoutPhoto, outInfo.photoLastPosition)
                }
            }
        }
    }
}
