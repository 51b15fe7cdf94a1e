/*
 * Shows a sheet listing eleven voice effect names and records which one the user picks. initView
 * builds one KindInfoBean per name in mList, marks as selected the entry whose index equals the
 * position returned by getYinxiaoPos, and hands the list to the adapter built by
 * initMainRecyclerAdapter. Tapping an unselected row clears every flag, selects that row, stores
 * its index with setYinxiaoPos and redraws the list, so the stored value is the row's index in the
 * name array. onStart sizes the dialog from the measured height of the root layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getYinxiaoPos
import hzy.app.networklibrary.util.setYinxiaoPos
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R

/**
 * 音效
 * */
class ChatRoomYinxiaoMoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Puts isCancel into the arguments so it survives re-creation; onCreate reads it back.
         */
        fun newInstance(
            isCancel: Boolean =
                true,
        ): ChatRoomYinxiaoMoreDialogFragment {
            val fragment = ChatRoomYinxiaoMoreDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When false, initView stops both outside taps and the back key from closing the dialog.
     */
    private var isCancel: Boolean = true
    /**
     * Backing list shared with the adapter; a row's index is both its index in the effect names
     * and the value saved as the selected position.
     */
    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            isCancel = arg.getBoolean("isCancel")
        }
    }

    /**
     * Acts only once the view exists and the page is visible, and builds the root and loads data
     * only while the root is not yet initialised, so repeated visibility changes do not rebuild
     * it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true for the back key consumes it, so the dialog stays open when isCancel is
        // false; every other key falls through.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                true
            } else false
        }
        // Clearing first keeps the list at eleven entries if initView runs again, instead of
        // appending a second copy.
        mList.clear()
        val ss = arrayOf(
            "关闭音效",
            "KTV",
            "小房间",
            "大会堂",
            "低沉",
            "洪亮",
            "金属声",
            "磁性",
            "空灵",
            "录音棚",
            "悠扬"
        )
        // The bound 11 matches the size of ss, so adding a name means raising it too. If the
        // stored position is 3, only the fourth entry is selected; a stored value outside 0..10
        // matches no index and leaves every row unselected.
        for (i in 0 until 11) {
            val bean = KindInfoBean()
            bean.name = ss[i]
            bean.isSelectBase = i == getYinxiaoPos(mContext)
            mList.add(
                bean
            )
        }
        val view = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = view.initMainRecyclerAdapter(mList)
        // The empty listener makes the content area clickable, so taps on it are consumed there
        // and do not reach the views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout)
            .setOnClickListener {

            }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with zero specs, which mean unspecified, gives the root layout's natural
        // height, which is then passed to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            80,
            WindowManager.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp, 0, 0, true
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_yinxiao_more_dialog
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Builds the adapter over the given list, wires up row selection, and installs a divider and a
     * vertical layout manager. It returns the adapter so the caller can keep it in mAdapter.
     */
    private fun RecyclerView.initMainRecyclerAdapter(
        list: ArrayList<KindInfoBean>,
    ): BaseRecyclerAdapter<KindInfoBean>? {
        clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_yinxiao_list,
            list,
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        // Selection is shown only through the title text's selected state, taken
                        // from isSelectBase.
                        findViewById<TextViewApp>(R.id.title_tip_text).isSelected = bean.isSelectBase
                        findViewById<TextViewApp>(R.id.title_tip_text).text = bean.name
                    }
                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the row that is already selected does nothing, so the stored position is
                // not rewritten and the list is not redrawn.
                if (bean.isSelectBase) {
                    return
                }
                // Clearing every flag before setting the tapped one keeps exactly one row
                // selected.
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                // The row index is persisted, so the next time the dialog opens it preselects the
                // same row.
                setYinxiaoPos(mContext, position)
                ChatRoomInstance.voiceReverbType = ChatRoomInstance.voiceReverbType
                // A full refresh is needed because two rows change: the one that was selected
                // before and the new one.
                adapter.notifyDataSetChanged()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL

        addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.white_alpha_80)
                .build()
        )
        // A zero change duration makes the redraw after a selection immediate instead of animated.
        this.itemAnimator?.run {
            changeDuration = 0
        }
        layoutManager = manager
        this.adapter = adapter

        return adapter
    }

    private fun initData() {
    }

}
