/*
 * Shows a dialog listing the gifts in a GiftListInfoBean and their combined coin value.
 * newInstance posts the bean as a sticky JueweiInfoEvent before the fragment exists, and eventInfo
 * copies it into info on the main thread. initView then reads info to fill mList, set the total
 * text and attach a three-column grid adapter. If info is still null when initView runs, the list
 * and total text are left as they are. onStart clears sticky events and sizes the dialog to its
 * content, capped at four fifths of the screen height.
 */
package pririzo.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL

import kotlinx.android.synthetic.main.chatroom_fragment_dialog_lianai_result.view.*
import kotlinx.android.synthetic.main.chatroom_item_lianai_result_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/** 恋爱结果弹窗：展示获得的礼物及总价值 */
class LianaiResultDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to true, so a fragment created without arguments can be cancelled by an outside
     * touch and by the back key.
     */
    private var isCancel = true

    override fun getEmptyLayout() = mView.content_info_layout

    companion object {
        fun newInstance(
            info: GiftListInfoBean?,
            isCancel: Boolean = true
        ): LianaiResultDialogFragment {
            // A null info posts nothing, so the fragment can only get data from a sticky event
            // that is still pending.
            if (info != null) {
                EventBusUtil.postSticky(JueweiInfoEvent().apply {
                    this.info = info
                })
            }
            return LianaiResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Arguments are always set by newInstance, so the missing-key default of false is not
            // reached on that path.
            isCancel = getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs only after the views exist and the root has not yet been initialised, so the setup
        // in onCreateView is not repeated when the fragment becomes visible.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_lianai_result

    private var info: GiftListInfoBean? = null

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false, false)
        mView.srl.setOnRefreshListener { requestData(true) }
        // Both listeners call requestData, which only resets the page number on a refresh.
        mView.srl.setOnLoadmoreListener { requestData(false) }

        info?.apply {
            mList.clear()
            // Sums price times count for each gift, e.g. 10.0 × 3 plus 5.0 × 2 gives 40.0.
            var zhongjiangTotalPrice = 0.0
            prizeDrawGiftList?.forEach {
                zhongjiangTotalPrice += it.price * it.num
                mList.add(it)
            }
            mView.zhongjiang_tip_text.text = "所有礼物总价值${AppUtil.formatPrice(zhongjiangTotalPrice)}金币"
        }
        // The adapter gets the same mList instance, so later changes to mList show up after a
        // notify call.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        mView.cancel_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.confirm_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    private fun initData() {

    }

    /**
     * Carries the bean from newInstance to the fragment instance, which does not exist yet when
     * the event is posted.
     */
    class JueweiInfoEvent {
        var info: GiftListInfoBean? = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clearing sticky events means a later dialog opened with null info does not get this bean
        // again.
        EventBusUtil.removeAllSticky()
        // Measuring with no limits gives the full natural height of the content, which is then
        // capped.
        mView.root_layout.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // With displayH 2000 the cap is 1600, so content measuring 900 gets 900 and content
        // measuring 2400 gets 1600.
        setDialogHeight(
            Math.min(
                AppUtil.displayH * 4 / 5,
                mView.root_layout.measuredHeight
            ), Gravity.CENTER, -1, android.R.style.Animation_Dialog
        )
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) setPageNum(1)

    }

    private fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<GiftListInfoBean.GiftListBean>
    ) {
        // The page number moves forward on every call, including the first page right after it was
        // reset to 1.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        val oldLength = mList.size
        mList.addAll(data)
        // A first page replaces all items, while later pages only notify the newly added range,
        // starting at oldLength.
        if (isFirst) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(
            oldLength,
            data.size
        )

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // With total 25, lists of 20 and then 25 items give not-last and then last, and an empty
        // page also ends paging.
        setLastPage(
            mList.isEmpty() || mList.size >= total || data.isEmpty()
        )
        mView.srl.setEnableLoadmore(!isLastPage())
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Lets items draw into the recycler view's padding while scrolling.
        recyclerView.clipToPadding = false
        val adapter =
            object :
                BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                    R.layout.chatroom_item_lianai_result_list,
                    list
                ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(
                    view
                )

                @SuppressLint("SetTextI18n")
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val item = list[position]
                            liwu_tip_img.setImageURL(item.url)
                            // Joins name and count with no space, so "Rose" with 2 shows "Rosex2".
                            liwu_name_num_text.text = "${item.name}x${item.num}"
                        }
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })
        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = GridLayoutManager.VERTICAL
        // Turns off the change animation, so updated items redraw at once instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
