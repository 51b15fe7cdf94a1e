/*
 * Generic RecyclerView adapter over a list that inflates one of up to three item layouts by view
 * type and then builds a holder. On each bind it wires click and optional long-click listeners,
 * then binds the data. Data positions are adapter positions shifted down by one when the base
 * class reports a header, and positions outside the list are skipped. The list-first constructors
 * produce ViewHolderComm holders, which are fed to bindDataToView and convert. The layout-first
 * constructor produces MainViewHolder holders, which a subclass binds by overriding initView.
 */
package hzy.app.networklibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.util.LogUtil
import kotlin.jvm.internal.Ref
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * 功能描述: 通用RecyclerView.Adapter扩展
 */
abstract class BaseRecyclerAdapter<T> : BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * In onCreateViewHolder, view types 2 and 3 select layoutResource2 and layoutResource3, and
     * any other view type uses getLayoutId().
     */
    companion object {
        const val ITEM_VIEW_TYPE2 = 2
        const val ITEM_VIEW_TYPE3 = 3
    }

    private val list: List<T>  //数据源list
    /**
     * Zero means unset, and getLayoutId() returns this value by default, so a subclass built
     * without a layout id must override getLayoutId() to get an inflatable layout.
     */
    private var layoutResource = 0 //item布局
    private var layoutResource2 = 0
    private var layoutResource3 = 0
    private var mListener: OnItemClickListener? = null //item点击监听器

    var keyWord = ""        //关键字

    var isLongClick = false //是否设置长按监听

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * Same listener as setOnItemClickListener.
     */
    var onItemClickListener: OnItemClickListener?
        @JvmName("getOnItemClickListenerValue") get() = mListener
        @JvmName("setOnItemClickListenerValue") set(value) {
            mListener = value
        }

    /**
     * Set by the constructors without a layout id first: items are bound through
     * bindDataToView/convert on a ViewHolderComm, and the layout comes from getLayoutId().
     */
    private var isHolderApi = false
    private var adapterRef: Ref.ObjectRef<out BaseRecyclerAdapter<T>>? = null
    /**
     * Set in onAttachedToRecyclerView. While it is null, bindDataToView and the onItemClick and
     * onItemLongClick overloads that take a parent are skipped.
     */
    private var mRecyclerView: RecyclerView? = null

    constructor(list: List<T>) {
        this.list = list
        this.isHolderApi = true
    }

    constructor(list: List<T>, adapterRef: Ref.ObjectRef<out BaseRecyclerAdapter<T>>?) {
        this.list = list
        this.adapterRef = adapterRef
        this.isHolderApi = true
    }

    constructor(list: List<T>, layoutResource: Int) {
        this.list = list
        this.layoutResource = layoutResource
        this.isHolderApi = true
    }

    constructor(
        layoutResource: Int,
        list: List<T>,
        layoutResource2: Int = 0,
        layoutResource3: Int = 0
    ) {
        this.list = list
        this.layoutResource = layoutResource
        this.layoutResource2 = layoutResource2
        this.layoutResource3 = layoutResource3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var view: View
        when (viewType) {

            // A zero layoutResource2 falls back to getLayoutId(), so type 2 items share the main
            // layout unless a second layout was given.
            ITEM_VIEW_TYPE2 -> {
                view =
                    if (layoutResource2 != 0) {
                        LayoutInflater.from(parent.context)
                            .inflate(layoutResource2, parent, false)
                    } else {
                        LayoutInflater.from(parent.context)
                            .inflate(getLayoutId(), parent, false)
                    }
            }

            // Same fallback for type 3, using layoutResource3.
            ITEM_VIEW_TYPE3 -> {
                view =
                    if (layoutResource3 != 0) {
                        LayoutInflater.from(parent.context)
                            .inflate(layoutResource3, parent, false)
                    } else {
                        LayoutInflater.from(parent.context)
                            .inflate(getLayoutId(), parent, false)
                    }
            }
            else -> view = LayoutInflater.from(parent.context)
                .inflate(getLayoutId(), parent, false)

        }
        // Overrides of getViewHolder must not return null here, or the !! throws a
        // NullPointerException.
        return getViewHolder(view)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        LogUtil.show("onBindViewHolder position:${position}", "recyclerViewAdapter")
        // The listener is replaced on every bind, but the position is read when the click happens,
        // so it follows moves and header shifts made since binding.
        holder.itemView.setOnClickListener {
            val p = getRealPosition(holder)
            // Out-of-range positions fire nothing, for example -1 for a header row or a holder
            // without an adapter position. Otherwise the callbacks run in this order:
            // onItemClickListener, the onItemClick that takes the RecyclerView if attached, then
            // onItemClick with the view and position.
            if ((p in 0..(list.size - 1))) {
                mListener?.onItemClickListener(p, holder)
                mRecyclerView?.let { rv -> mListener?.onItemClick(rv, holder.itemView, p) }
                mListener?.onItemClick(holder.itemView, p)
            }
        }

        // The long-click listener is only attached when isLongClick is already true at bind time,
        // so the flag must be set before items are bound.
        if (isLongClick)
            holder.itemView.setOnLongClickListener {
                val p = getRealPosition(holder)
                if ((p in 0..(list.size - 1))) {
                    mListener?.onItemLongClickListener(p, holder)
                    mRecyclerView?.let { rv -> mListener?.onItemLongClick(rv, holder.itemView, p) }
                    mListener?.onItemLongClick(holder.itemView, p)
                }
                true
            }

        // The same bounds check used for clicks keeps a header row from reaching initView and
        // indexing the list with -1.
        val p = getRealPosition(holder)
        if ((p in 0..(list.size - 1)))
            initView(holder, p)
    }

    /**
     * 去掉头部后的真实数据位置
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        // With a header, adapterPosition 3 maps to list index 2. Without one, the value passes
        // through unchanged, including RecyclerView.NO_POSITION (-1).
        return if (isAddHeader()) holder.adapterPosition - 1 else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        super.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Subclasses made with a layout id first override this. The others are bound through
     * bindDataToView and convert.
     */
    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // MainViewHolder holders fall through and nothing is bound. When called from
        // onBindViewHolder, position has already been checked, so list[position] is in range.
        if (holder is ViewHolderComm) {
            val bean = list[position]
            // bindDataToView runs only while the adapter is attached; convert then runs in every
            // case with the same bean and position.
            mRecyclerView?.let { bindDataToView(it, holder, bean, position) }
            convert(holder, bean, position)
        }
    }

    open fun bindDataToView(parent: ViewGroup, holder: BaseViewHolder, bean: T, position: Int) {}

    open fun setContentListener(holder: BaseViewHolder, bean: T) {}

    open fun convert(viewHodler: ViewHolderComm, t: T?, position: Int) {}

    /**
     * item布局
     */
    open fun getLayoutId(): Int = layoutResource

    open fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        // isHolderApi picks the holder class, and the holder class decides whether the default
        // initView binds anything.
        return if (isHolderApi) ViewHolderComm(view) else MainViewHolder(view)
    }

    /**
     * 设置ItemClick监听器
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    override fun getItemCount(): Int {
        // The count is the list size only, and no header row is added here.
        return list.size
    }

    /**
     * item事件回调接口
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}

        /**
         * Called after onItemClickListener, with the RecyclerView and the item view.
         */
        fun onItemClick(parent: ViewGroup, view: View?, position: Int) {}

        /**
         * Called after onItemLongClickListener. The long press is consumed whatever it returns.
         */
        fun onItemLongClick(parent: ViewGroup, view: View, position: Int): Boolean = false

        fun onItemClick(itemView: View, position: Int) {}

        fun onItemLongClick(itemView: View, position: Int): Boolean = false
    }

    /**
     * Holder of the adapters bound through bindDataToView/convert.
     */
    class ViewHolderComm(itemView: View) : BaseViewHolder(itemView)
}
