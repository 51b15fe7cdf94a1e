/*
 * A bare RecyclerView view holder that only wraps the given view.
 */
package hzy.app.networklibrary.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MainViewHolder(view: View) : RecyclerView.ViewHolder(view)
