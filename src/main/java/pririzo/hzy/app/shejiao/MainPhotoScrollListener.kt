/*
 * Tracks which photo of a post's list is first on screen while the list scrolls sideways. On each
 * change it hands the new index to activity.initPointLayout with the photo list and
 * pointLayoutPhoto. The current index lives in outInfo.photoLastPosition, so it belongs to the
 * post bean rather than to this listener.
 */
package pririzo.hzy.app.shejiao

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.LogUtil

import kotlin.math.abs

class MainPhotoScrollListener(
    private val outInfo: DataInfoBean,
    private val activity: DongtaiInfoActivity,
    private val list: ArrayList<DataInfoBean>,
    private val pointLayoutPhoto:LinearLayout
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (abs(dx)>0){
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager){
                val position = layoutManager.findFirstVisibleItemPosition()
                LogUtil.show("position:${position}  outInfo.photoLastPosition:${outInfo.photoLastPosition}","addOnScrollListener")
                // An equal index means the scroll stayed within the same item, so nothing is
                // redrawn.
                if (position==outInfo.photoLastPosition)
                //监听当前显示item，手动管理下标
                    return
                outInfo.photoLastPosition = position
                activity.initPointLayout(list,pointLayoutPhoto,outInfo.photoLastPosition)
            }
        }
    }
}
