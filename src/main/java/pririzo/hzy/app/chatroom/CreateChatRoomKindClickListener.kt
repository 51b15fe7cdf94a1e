/*
 * Keeps at most one KindInfoBean selected. A click on an unselected entry clears isSelectBase on
 * every entry, sets it on the clicked one and redraws the whole adapter. The secondary constructor
 * wraps the adapter in a Ref.ObjectRef. The positions it receives index into list, so list must be
 * the data that adapter shows.
 */
package pririzo.hzy.app.chatroom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean

import kotlin.jvm.internal.Ref

class CreateChatRoomKindClickListener(private val list: ArrayList<KindInfoBean>, private var mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>>) : BaseRecyclerAdapter.OnItemClickListener {

    constructor(list: ArrayList<KindInfoBean>, adapter: BaseRecyclerAdapter<KindInfoBean>) :
            this(list, Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>>().apply { element = adapter })

    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val bean = list[position]
        // Clicking the entry that is already selected changes nothing and does not redraw, so a
        // selection can't be cleared by clicking it again.
        if (bean.isSelectBase) {
            return
        } else {
            list.forEach {
                it.isSelectBase = false
            }
            // A full redraw is used because two rows change, the one that lost the selection and
            // the one that gained it; an empty Ref throws instead.
            bean.isSelectBase = true
            (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
        }
    }
}
