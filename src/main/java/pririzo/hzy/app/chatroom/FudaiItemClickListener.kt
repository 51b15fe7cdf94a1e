/*
 * Handles taps on list rows: after a fast-click check and a countdown check, it opens a
 * FudaiInputDialogFragment for the tapped bean, so the dialog's confirm reaches the chat room
 * fragment.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

class FudaiItemClickListener(
    private val list: ArrayList<DataInfoBean>,
    private val fragment: ChatRoomFragment
): BaseRecyclerAdapter.OnItemClickListener{
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if(AppUtil.isFastClick())  return
        val bean=list[position]
        // Rows whose getDjs() is zero or less open nothing, so an ended countdown is not
        // clickable.
        if(bean.getDjs()<=0) return  //已经结束
        val fenrmentDialog= FudaiInputDialogFragment.newInstance(1,bean)
        // The listener gets the same bean, so a comment posted from this dialog uses this row's
        // id.
        fenrmentDialog.setMOnDismissListener(FudaiDismissListener(fragment, bean))
        fenrmentDialog.show(fragment.getMContext().supportFragmentManager,
            FudaiInputDialogFragment::class.java.name)
    }
}
