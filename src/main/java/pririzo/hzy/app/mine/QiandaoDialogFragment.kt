/*
 * Shows a dialog that loads the daily sign-in reward list, lays it out in a four-column grid, and
 * lets the user sign in from it. The arguments set in newInstance are read in onCreate and control
 * whether touching outside or pressing back closes the dialog. Opening the view starts the list
 * request, and the response refills the mList shared with the adapter and resizes the dialog to
 * fit. The confirm button's label doubles as state: it starts as the sign-in label, a successful
 * sign-in swaps in the success panel and a new label, and the next tap then only dismisses.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

@Suppress("DEPRECATION")
class QiandaoDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * With isCancel false, the dialog ignores outside touches and swallows the back key, so
         * only the close image or the confirm button can dismiss it.
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): QiandaoDialogFragment {
            val fragment = QiandaoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_qiandao
    override fun getEmptyLayout() = mView!!.findViewById<FrameLayout>(R.id.root_layout)
    private var isCancel = true
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The adapter holds this same list and reads it by position, so it is refilled in place with
     * clear and addAll rather than replaced.
     */
    private val mList = ArrayList<KindInfoBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the field defaults stay, so the dialog is cancelable with entryType
        // 0.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flags come from the base class. Setup and loading run here only once the view
        // exists, the fragment becomes visible and the root is not yet marked initialized.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && (!isInitRoot)) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view_gift), mList)

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key event. For example, with isCancel false a back press
        // returns true and the dialog stays, while any other key, or any key when cancelable,
        // returns false and is handled normally.
        dialog?.setOnKeyListener { _, p1, _ ->
            when {
                isCancel -> false
                p1 == KeyEvent.KEYCODE_BACK -> {// 监听返回键
                    true
                }
                else -> false
            }
        }
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        // INVISIBLE rather than GONE keeps the panel's space in layout, so measuring the root
        // gives the same height before and after sign-in.
        mView.findViewById<FrameLayout>(R.id.qiandao_wancheng_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "签到领取"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // isFastClick drops rapid repeat taps, so one tap cannot send two sign-in requests.
            if (!AppUtil.isFastClick()) {
                // Comparing the label is the only check for whether sign-in already succeeded, so
                // changing either label string here or in requestQiandao breaks the switch to
                // dismissing.
                if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "我知道了") {
                    dismiss()

                } else {
                    requestQiandao()
                }

            }
        }


    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) measures with an unspecified size, so measuredHeight is the content's
        // natural height, which setDialogHeight then applies with centered gravity.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().renwuQiandaoList(), mContext, mContext as BaseView, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // The response can arrive after the fragment is detached, and touching views or
                // the dialog then would fail, so it is dropped.
                if (activity == null || !isAdded) {
                    return
                }
                t.data?.let {
                    mList.clear()
                    mList.addAll(it)
                    mAdapter?.notifyDataSetChanged()
                    // The grid's height depends on how many rows the new data fills, so the dialog
                    // is measured and sized again.
                    mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
                    setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
                }

            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, mContext as BaseView, errorInfo, null, 1)
                // A failed list load closes the dialog, since there is nothing to show.
                dismiss()
            }
        })
    }

    private fun requestQiandao() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.getHttpApi().qiandao(), mContext, mContext as BaseView, object : HttpObserver<Int>(mContext) {
            override fun next(t: BaseResponse<Int>) {
                if (activity == null || !isAdded) {
                    return
                }
                t.data?.let {
                    // Other subscribers are told to refresh user info. The returned Int is shown
                    // as the coin amount awarded, and the grid is hidden behind the success panel.
                    EventBusUtil.post(UpdateUserInfoEvent())
                    val mContentView = mView
                    mContentView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.INVISIBLE
                    mContentView.findViewById<FrameLayout>(R.id.qiandao_wancheng_tip_layout).visibility = View.VISIBLE
                    mContentView.findViewById<FrameLayout>(R.id.qiandao_item_content_layout_success).isSelected = true
                    mContentView.findViewById<TextViewApp>(R.id.jifen_tip_text_success).text = "${it}金币"
                    mContentView.findViewById<TextViewApp>(R.id.tianshu_tip_text_success).text = "签到成功"
                    mContentView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"

                }
            }

            override fun error(errorInfo: String) {
                // Unlike a list failure, a failed sign-in only reports the error and leaves the
                // dialog open, so the user can tap again.
                BaseRequestUtil.errorInfoCommon(mContext, mContext as BaseView, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val dp10 = AppUtil.dp2px(10f)
        // Turning clipToPadding off lets items draw into the 10dp side padding instead of being
        // cut at it.
        mRecyclerView.clipToPadding = false
        mRecyclerView.setPadding(dp10, 0, dp10, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_qiandao_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mBean = list[position]
                    val mContentView = holder.itemView
                    // Any non-zero isSignIn marks the day as selected, which styles it as already
                    // signed.
                    mContentView.findViewById<FrameLayout>(R.id.qiandao_item_content_layout).isSelected = (mBean.isSignIn != 0)
                    mContentView.findViewById<TextViewApp>(R.id.jifen_tip_text).text = "${AppUtil.formatPrice(mBean.gold)}金币"
                    // Days are numbered from the position, so position 0 shows day 1 and position
                    // 6 shows day 7.
                    mContentView.findViewById<TextViewApp>(R.id.tianshu_tip_text).text = "第${position + 1}天"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = OrientationHelper.VERTICAL
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With four spans, positions 0–3 fill the first row, and positions 4 and 5 take
                // one span each beside position 6, which takes two. Seven items therefore fill
                // exactly two rows.
                return if (position == 6) {
                    2
                } else {
                    1
                }
            }
        }
        mRecyclerView.layoutManager = manager


        //关闭条目变更动画
        val itemAnimator = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            // Only the change animation is zeroed, so a change notification redraws the item at
            // once, while add and remove animations keep their defaults.
            itemAnimator.changeDuration = 0
        }
        mRecyclerView.adapter = adapter
        return adapter
    }

}
