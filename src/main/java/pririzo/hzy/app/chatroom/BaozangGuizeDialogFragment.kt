/*
 * Shows a centered dialog with rule text fetched from the server. newInstance stores only the
 * cancel flag. onCreateView leads to initData, which shows a loading state and calls requestData.
 * The response either fills content_text or shows an empty-state message. Pull-to-refresh and
 * load-more on srl both rerun the same request. onStart measures the root's unconstrained height
 * and caps the dialog at four fifths of the screen height. initViewData holds list paging logic
 * over mList and mAdapter and keeps pageNum and isLastPage up to date.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import kotlinx.android.synthetic.main.chatroom_fragment_dialog_baozang_guize.view.*
import pririzo.hzy.app.R
import kotlin.math.min

class BaozangGuizeDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(
            isCancel: Boolean = true,
            ): BaozangGuizeDialogFragment {

            val fragment = BaozangGuizeDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)

            fragment.arguments = args
            return fragment
        }
    }

    private var isCancel: Boolean = true

    private val mList = ArrayList<KindInfoBean>()

    /**
     * mAdapter is never assigned in this class, so the safe-call notify calls in initViewData do
     * nothing.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }


    //第一步在这里判断是否为可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //fragment已经创建成功，并且是可见的，才去初始化
        if (!isInitView()) {
            return
        }
        // 用户可见 且没有被初始化
        if (isUserVisible() && !isInitRoot()) {
            //初始化根布局
            initRootLayout()
            //初始化数据
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        //初始化根布局
        initRootLayout()
        //初始化数据
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_baozang_guize
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel) // 外部点击取消

        // 设置手机返回按钮的监听时间
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {

                true
            } else
                false
        }
        // The text's max width subtracts two 8dp and two 16dp margins from the screen width. For
        // example, at density 3 on a 1080px screen: 1080 - 48 - 96 = 936px.
        mView.content_text.maxWidth =
            AppUtil.displayW - AppUtil.dp2px(8f) * 2 - AppUtil.dp2px(16f) * 2


        // Pull-to-refresh resets pageNum to 1. Load-more passes false, so pageNum keeps its
        // current value.
        mView.srl.setOnRefreshListener {
            requestData()
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }

        mView.cancel_img.setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored and do not dismiss the dialog.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }




    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an unspecified spec on both axes, so measuredHeight is the root's
        // natural height with no limit. The dialog takes the smaller of that and 4/5 of the
        // screen. For example, displayH 2000 gives a 1600 cap, so a 900px root yields 900.
        mView.root_layout.measure(0, 0)
        var maxheight = mView.root_layout.measuredHeight

        setDialogHeight(min(AppUtil.displayH * 4 / 5, maxheight), Gravity.CENTER, MATCH_PARENT,
                android.R.style.Animation_Dialog)


    }


    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 1
        }

        BaseRequestUtil.requestApiString(
                BaseRequestUtil.httpApi.getXieyi(19),
                mContext,
                this,
                object : HttpObserver<String?>(mContext) {
                    override fun next(t: BaseResponse<String?>) {

                        // The callback can arrive after the dialog is closed. This check stops
                        // mView and mContext from being used on a detached fragment.
                        if (activity == null || !isAdded) return
                        //自定义请求回调
                        BaseRequestUtil.nextInfoCommon(mContext, this@BaozangGuizeDialogFragment, mView.srl)

                        // A null body and an empty body both count as no rules and show the empty
                        // view.
                        if (!t.data.isNullOrEmpty()) {
                            mView.content_text.text = t.data

                        } else {
                            showEmptyNoDataView("暂无规则说明")
                        }

                    }


                    override fun error(errorInfo: String) {


                        if (activity == null || !isAdded) return
                        //自定义请求回调
                        BaseRequestUtil.nextInfoCommon(mContext, this@BaozangGuizeDialogFragment, mView.srl)


                        // A failed request runs the same refresh-state cleanup and shows the same
                        // message as an empty body.
                        showEmptyNoDataView("暂无规则说明")


                    }


                }
        )

    }


    private fun initViewData(isFirst: Boolean, total: Int, data: java.util.ArrayList<KindInfoBean>) {


        // pageNum advances on every call, including the first page, so after page 1 loads it
        // points at page 2.
        pageNum++
        if (isFirst) {
            mList.clear()
        }

        // start is the size before appending, so a new page is reported as a range inserted at the
        // end.
        val  start = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when the list is empty, the total is reached, or a page comes back empty.
        // For example, with total 25, pages of 20 and 5 give 25 >= 25, so load-more is switched
        // off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadmore(!isLastPage)

    }



}
