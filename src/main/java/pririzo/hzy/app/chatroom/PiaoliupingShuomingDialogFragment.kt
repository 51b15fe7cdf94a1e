/*
 * Shows a full-screen dialog with gift information for two drift-bottle kinds, loaded from the
 * server when the dialog opens. onCreateView sets up the window, then runs initRootLayout and
 * initData, which shows the loading state and calls requestData. A successful reply rebuilds mList
 * as exactly two groups, refreshes the outer list and sets two text blocks. Each outer row binds a
 * nested four-column grid of that group's gifts. The isCancel argument decides whether touching
 * outside, tapping the backdrop view or pressing back closes the dialog.
 */
package pririzo.hzy.app.chatroom

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import java.util.ArrayList

/**
 * Arguments are passed only through newInstance, so onCreate can restore them from the Bundle when
 * the fragment is recreated.
 */
class PiaoliupingShuomingDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(
            entryType: Int = 0,
            objectId: Int = 0,
            isCancel: Boolean = true
        ): PiaoliupingShuomingDialogFragment {
            val fragment = PiaoliupingShuomingDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Defaults here apply only when onCreate finds no arguments; with arguments, each missing key
     * yields false or 0.
     */
    private var isCancel = true
    private var objectId = 0
    private var entryType = 0
    private var isFirstResume = true

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list shared with the outer adapter, so it must be changed in place and followed by a
     * notify call.
     */
    private val mList: ArrayList<KindInfoBean> = ArrayList()
    private var isSearch = false

    /**
     * Returned as the empty layout to the base class.
     */
    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.content_info_layout) as LinearLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_piaoliuping_jieshao
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Builds the root and loads data once the view exists, when the fragment becomes visible and
     * the root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            if (isUserVisible() && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = dialog
        if (dialog != null) {
            // requestWindowFeature must come before super.onCreateView adds the content, or
            // Android rejects the feature request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window? = dialog.window
            if (window != null) {
                // Clearing the decor padding plus MATCH_PARENT in both directions and
                // FLAG_LAYOUT_NO_LIMITS make the dialog cover the whole screen.
                window.decorView.setPadding(0, 0, 0, 0)
                val layoutParams = window.attributes
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = layoutParams
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the host activity window and the dialog window are told not to resize or pan when
        // the keyboard opens.
        getMContext().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return getMView()
    }


    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // With isCancel false, taps outside the dialog are ignored.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so when isCancel is false, back does not close the
        // dialog; any other key, or any key when cancelable, passes through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        val viewTemp = mView.findViewById(R.id.view_temp_comment_list) as View
        // Dismisses on the first touch when cancelable, but returns false so the event is not
        // consumed.
        viewTemp.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        val recyclerView = mView.findViewById(R.id.recycler_view) as RecyclerView
        // The adapter is kept so requestData can refresh it after mList is rebuilt.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        (mView.findViewById(R.id.cancel_img) as ImageView).setOnClickListener {
            // isFastClick filters repeated taps, so a quick double tap does not call dismiss
            // twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()
    }


    private fun initData() {
        // When isSearch is true, neither the loading state nor the request runs.
        if (isSearch) return
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats the initial load: the loading state first, then a fresh request starting at page 1.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        // The default isFirst = true resets paging to page 1 before the request.
        if (isFirst) setPageNum(1)
        val call = BaseRequestUtil.httpApi.getPlpConfigInfo()
        BaseRequestUtil.requestApiEntity(call, getMContext(), this,
            object : HttpObserver<KindInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The reply can arrive after the dialog closes; stopping here keeps it from
                    // touching a detached fragment's views.
                    if (activity == null || !isAdded) return
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@PiaoliupingShuomingDialogFragment, null)
                    val data = t.data
                    // With null data, mList is not cleared, so rows from an earlier load stay on
                    // screen.
                    if (data != null) {
                        // The list is rebuilt each time, so it always holds two groups in this
                        // order: giftListByZj first, then giftListByGj.
                        mList.clear()
                        val kind = KindInfoBean()
                        kind.giftList = data.giftListByZj
                        kind.name = "时光漂流瓶礼物"
                        mList.add(kind)
                        val kind1 = KindInfoBean()
                        kind1.name = "星空漂流瓶礼物"
                        kind1.giftList = data.giftListByGj
                        mList.add(kind1)
                        mAdapter?.notifyDataSetChanged()

                        // wfContent and zysxContent are shown as plain text in the two tip views.
                        getMView().findViewById<TextViewApp>(R.id.wanfa_tip_text).text = data.wfContent

                        getMView().findViewById<TextViewApp>(R.id.content_tip_text).text = data.zysxContent

                    }
                }

                override fun error(errorInfo: String) {
                    if (activity == null || !isAdded) return
                    // Error handling goes to the shared helper along with the error message.
                    BaseRequestUtil.errorInfoCommon(getMContext(),
                        this@PiaoliupingShuomingDialogFragment, errorInfo, null)
                }
            })
    }


    /**
     * Builds the vertical outer list; each row shows a group name and its own gift grid.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Turning off clipToPadding and nested scrolling lets the list draw inside its padding and
        // scroll with its parent, not on its own.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.chatroom_item_piaoliuping_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(helper: RecyclerView.ViewHolder, position: Int) {
                if (helper !is MainViewHolder) return
                val itemView = helper.itemView
                val item = list[position]
                val nameText = itemView.findViewById(R.id.name_text_plp) as TextViewApp
                nameText.text = item.name

                val recyclerView = itemView.findViewById(R.id.recycler_view_item) as RecyclerView
                // Every bind creates a new grid adapter for the row's nested RecyclerView, so a
                // recycled row always shows the gifts of its current group.
                initMainItemRecyclerAdapter(recyclerView, item.giftList)

                val tipView = itemView.findViewById(R.id.view_item_tip) as View
                // The divider is hidden only on the last row: with two groups, position 1 equals
                // size - 1 and gets INVISIBLE. INVISIBLE still reserves its space.
                tipView.visibility = if (position == list.size - 1) View.INVISIBLE else View.VISIBLE
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, helper: RecyclerView.ViewHolder) {

            }
        })

        val mLayoutManager = LinearLayoutManager(getMContext())
        mLayoutManager.orientation = OrientationHelper.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 makes notify-driven updates redraw at once, without a
            // crossfade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Builds one group's gift grid; the list passed in is the group's giftList and is shown as-is.
     */
    private fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<GiftListInfoBean.GiftListBean>
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
            R.layout.chatroom_item_piaoliuping_jiangchi_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(helper: RecyclerView.ViewHolder, position: Int) {
                if (helper !is MainViewHolder) return
                val itemView = helper.itemView
                val item = list[position]
                val img = itemView.findViewById(R.id.liwu_tip_img) as ImageView
                // The 0 passed with the URL goes to the setImageURL extension.
                img.setImageURL(item.url, 0)

                val nameText = itemView.findViewById(R.id.liwu_name_num_text) as TextViewApp
                nameText.text = item.name

                val priceText = itemView.findViewById(R.id.liwu_price_text) as TextViewApp
                // The price is formatPrice's output after a fixed label; for example, a price of
                // 10 shows that label followed by the formatted 10.
                val priceStr = "价值:" + AppUtil.formatPrice(item.price)
                priceText.text = priceStr
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, helper: RecyclerView.ViewHolder) {

            }
        })

        // Four columns, so five gifts fill one row of four and a second row of one.
        val mLayoutManager = GridLayoutManager(getMContext(), 4)
        mLayoutManager.orientation = OrientationHelper.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }


}
