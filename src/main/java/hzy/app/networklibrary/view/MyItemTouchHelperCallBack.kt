/*
 * Lets a user reorder a RecyclerView by dragging, swapping entries in the caller's ArrayList and
 * telling the adapter about each move, so mList must be the same list the adapter shows.
 * getMovementFlags picks drag directions from the layout manager. onMove decides whether a drop
 * target is allowed and shifts the entries. onSelectedChanged gives a short vibration when a
 * holder is picked up, and clearView refreshes the whole adapter once the gesture ends.
 * setSelectAll can be called at any time and changes how onMove treats the final position.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil

import java.util.Collections

/**
 * isHasAdd keeps the final list position from being a drop target, and isHasKind limits moves to
 * entries of the same category; both are fixed at construction.
 */
class MyItemTouchHelperCallBack<T : BaseDataBean>(
    mContext: BaseActivity,
    private val mList: ArrayList<T>,
    private val mAdapter: BaseRecyclerAdapter<T>,
    private val isHasAdd: Boolean = true,
    private val isHasKind: Boolean = false
) : ItemTouchHelper.Callback() {
    val mVibrator: Vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * When true, the final position may be a drop target even with isHasAdd set; it is read again
     * on every onMove call.
     */
    private var isSelectAll = false
    fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlag: Int
        // Grid layouts allow drags in all four directions, a horizontal linear list only sideways,
        // and every other layout manager only up and down.
        dragFlag = when (recyclerView.layoutManager) {
            is GridLayoutManager  //网格布局
            -> {
                //上下左右四个方向都有效
                (ItemTouchHelper.UP or ItemTouchHelper.DOWN
                        or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
            }
            is LinearLayoutManager //现行布局
            -> {
                //当为横向的时候，增加左右拖动。
                if ((recyclerView.layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
                    (ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
                } else {
                    //仅仅上下有效
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
            }
            else -> {
                //仅仅上下有效
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
        }
        return makeMovementFlags(
            dragFlag,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        )
    }


    //长按是否可以拖拽事件
    override fun isLongPressDragEnabled(): Boolean {
        // With long press disabled, a drag only starts when the owning ItemTouchHelper's startDrag
        // is called for a holder.
        return false
    }

    //是否可以滑动事件
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    //移动时调用
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
        val toPosition = target.adapterPosition//得到目标ViewHolder的position
        //有添加按钮就判断二者是否是添加按钮
        if (!isHasAdd || isSelectAll || toPosition != mList.size - 1) {
            if (isHasKind) {//判断二者是否都是同一类型的数据
                val fromD = mList[fromPosition]
                val toD = mList[toPosition]
                if (fromD is DataInfoBean && toD is DataInfoBean) {
                    // Entries with different categoryId values never swap; if either entry is not
                    // a DataInfoBean, the move is allowed.
                    if (fromD.categoryId != toD.categoryId) {
                        return false
                    }
                }
            }
        } else {//原刷新对象只要不是添加按钮就移动
            if (toPosition == mList.size - 1) {//不是最后一个就可以拖动
                return false
            }
        }
        // Adjacent swaps move the dragged entry one slot at a time. Moving from 1 to 3 swaps (1,2)
        // then (2,3), so entries 2 and 3 each move up one and the dragged entry lands at 3, which
        // matches notifyItemMoved.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(mList, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mList, i, i - 1)
            }
        }
        mAdapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return super.getMoveThreshold(viewHolder)
    }

    //返回一个固定大小的点击范围
    override fun getBoundingBoxMargin(): Int {
        return super.getBoundingBoxMargin()
    }

    //滑动时调用
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        LogUtil.show("=====onSwiped====$direction=", "onSelectedChanged")
        val pos = viewHolder.adapterPosition//得到当前Item的position
        mList.removeAt(pos)//移除集合中当前下标的数据
        mAdapter.notifyItemRemoved(pos)
    }

    //拖动与滑动时调用
    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        LogUtil.show("=======onSelectedChanged=======", "touch")
        // Vibrates for 60 ms when a holder is picked up, and only if VIBRATE permission is
        // granted; the return to idle passes a null holder and stays silent.
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (ActivityCompat.checkSelfPermission(
                    App.instance(),
                    Manifest.permission.VIBRATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {//无权限
            } else {
                mVibrator.vibrate(60)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        LogUtil.show("=======clearView=======", "touch")
        super.clearView(recyclerView, viewHolder)
        // Rebinds every row after the drop, because notifyItemMoved only relocates views without
        // rebinding them.
        mAdapter.notifyDataSetChanged()
    }
}
