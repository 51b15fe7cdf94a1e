/*
 * Finds each child view by id once per holder and keeps it in a SparseArray. setText and
 * setOnClickListener look views up through that cache and return the holder so calls can be
 * chained.
 */
package hzy.app.networklibrary.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用ViewHolder：按 id 缓存子 View
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        // A cached null also lands here, so an id missing from this item is searched for again on
        // every call.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        // The cast is unchecked, so asking for the wrong view class fails with a
        // ClassCastException where the result is used.
        return view as T
    }

    fun getItemView(): View = itemView

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener?): BaseViewHolder {
        getView<View>(id).setOnClickListener(listener)
        return this
    }
}
