/*
 * Opens the detail screen for a tapped post, using the fragment's context and that row's postId.
 */
package pririzo.hzy.app.shejiao

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

class ShejiaoItemClickListener(private val list: ArrayList<DataInfoBean>, private val fragment: ShejiaoListFragment) : BaseRecyclerAdapter.OnItemClickListener {

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        // Taps do nothing unless LogUtil.DEBUG is true, and repeated quick taps are dropped by
        // AppUtil.isFastClick before the list is indexed.
        if (LogUtil.DEBUG) {
            if (AppUtil.isFastClick()) {
                return
            }

            val info = list[position]
            DongtaiInfoActivity.newInstance(fragment.mContext, info.postId)
        }

    }
}
