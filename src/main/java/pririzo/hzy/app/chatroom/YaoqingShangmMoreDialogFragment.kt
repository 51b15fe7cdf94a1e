/*
 * Shows a dialog for choosing one of eight seats, laid out as a four-column grid, for the user
 * named in the arguments. mList holds the single selection: the grid adapter's item clicks update
 * it, and the confirm button reads it. Build the fragment through newInstance so that onCreate can
 * read the nickname and isCancel before initView uses them. The root layout is built from
 * onCreateView, or from setUserVisibleHint once the view exists. Confirming reports the chosen
 * seat to mOnDismissListener and then closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

/**
 * 抱上麦-选择麦位
 * */
class YaoqingShangmMoreDialogFragment() : BaseDialogFragment() {
    /**
     * When false, the dialog can't be closed by tapping outside it or by pressing back.
     */
    private var isCancel = true
    /**
     * Shown, highlighted, inside the prompt text; it stays empty if the argument is missing.
     */
    private var nickName = ""
    private lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
    /**
     * Shared by the grid adapter and the confirm handler; exactly one entry has isSelectBase set.
     */
    private val mList = ArrayList<KindInfoBean>()
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * 获取传值
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the defaults stay: cancelable and an empty nickname.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            nickName = it.getString("nickName") ?: ""
        }
    }

    /**
     * 获取数据
     * */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view is initialized, and builds the root only once, on the first
        // call where the fragment is visible.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil?.show("========initview", "height")
        dialog?.apply {
            setCanceledOnTouchOutside(isCancel)
        }
        // Returning true consumes the back key, so back closes the dialog only when isCancel is
        // true.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> //监听返回键
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })

        // Cleared first so that running initView again doesn't add more tiles.
        mList.clear()
        for (i in 1..8) {
            val bean = KindInfoBean()
            bean.position = i
            // The first tile starts selected, so confirming without any click still picks a seat.
            bean.isSelectBase = i == 1
            mList.add(bean)
        }
        /**
         * 麦位-列表
         * */
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)

        // Only the nickname part of the prompt gets the gray_3 styling.
        mView.findViewById<TextViewApp>(R.id.maiwei_tip_text)?.text =
                AppUtil.putStrSearch(mContext, nickName, "抱 $nickName 上麦", R.color.gray_3, true, true)


        /**
         *内容
         * */
        mView.findViewById<LinearLayout>(R.id.content_layout)?.apply {
            // Consumes taps on the content so they don't pass through to the views beneath it.
            setOnClickListener {
                //拦截点击
            }
        }

        /**
         *取消
         **/
        mView.findViewById<TextViewApp>(R.id.cancel_text)?.setOnClickListener {
            // Repeated fast taps are ignored, so dismiss runs only once.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        /**
         * 确定
         * */
        mView.findViewById<TextViewApp>(R.id.confirm_text)?.apply {
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                var bean: KindInfoBean? = null
                // Keeps the last selected item; the single-selection rule means at most one
                // matches.
                for (item in mList) {
                    if (item.isSelectBase) {
                        bean = item
                    }
                }
                bean?.let {
                    // Reports the tile's position plus one, so the tile labelled 3 reports 4.
                    mOnDismissListener?.onConfirmClick(it.position + 1)
                }
                // Closes the dialog even if nothing is selected, in which case no callback fires.
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        /**
         * 底部弹出popWindow
         **/
        mView.findViewById<FrameLayout>(R.id.root_layout).apply {
            // measure(0, 0) passes UNSPECIFIED for both sides, which gives the layout's natural
            // height for setDialogHeight.
            measure(0, 0)
        }
        setDialogHeight(
                mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
                80
                , -1, R.style.AnimToUp, 0, 0, true
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }


    /**
     * mAdapter 列表
     * */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.chatroom_item_maiwei_xuhao_tip_list,
                list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Each tile's label is its position, and its selected state comes from isSelectBase.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        /**
                         *title
                         * */
                        findViewById<TextViewApp>(R.id.position_tip_text)?.text = bean?.position.toString()
                        /**
                         * 选中状态
                         * */
                        findViewById<TextViewApp>(R.id.position_tip_text).isSelected = bean.isSelectBase
                    }
                }
            }
        }
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //列表条目点击事件
                val bean = list[position]
                // Tapping the selected tile again does nothing; tapping another one clears every
                // flag, then sets the new one and redraws.
                if (!bean.isSelectBase) {
                    for (index in list.indices) {
                        list[index].isSelectBase = false
                    }
                    bean.isSelectBase = true
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
        recyclerView.apply {
            val layoutManager = GridLayoutManager(mContext, 4)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            // Zero change duration makes selection redraws take no animation time.
            recyclerView.itemAnimator?.changeDuration = 0L
            setLayoutManager(layoutManager)
            adapter = mAdapter

        }

        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_yaoqingsm_more_dialog
    }

    private fun initData() {

    }

    companion object {
        /**
         * isCancel defaults to true; both values go in the Bundle so they are restored with the
         * fragment.
         */
        fun newInstance(nickName: String, isCancel: Boolean = true): YaoqingShangmMoreDialogFragment {
            val fragment = YaoqingShangmMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("nickName", nickName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
