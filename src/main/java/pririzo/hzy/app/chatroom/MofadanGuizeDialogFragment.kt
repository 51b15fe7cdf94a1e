/*
 * Shows the magic egg rule text in a centered dialog, fetched as a server string through
 * getXieyi(13). Both first display and retry show the loading view and then call requestData. The
 * response either fills content_text or shows the empty view with a no-rules message.
 * Pull-to-refresh and load-more on the srl layout both trigger the same request. onStart caps the
 * dialog height at four fifths of the screen.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

/** 魔法蛋规则弹窗 */
class MofadanGuizeDialogFragment : BaseDialogFragment() {

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList = ArrayList<KindInfoBean>()
    companion object {
        fun newInstance(isCancel: Boolean = true): MofadanGuizeDialogFragment {
            val fragment = MofadanGuizeDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView.findViewById(R.id.content_info_layout)

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_mofadan_guize
    }

    /**
     * Defaults to true until onCreate reads it from the arguments; newInstance always writes it.
     */
    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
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
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false this consumes the back key so the dialog stays open; otherwise
        // back dismisses it normally.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        // The width limit is the screen width minus 2×8dp and 2×16dp. For example, a 1080px screen
        // at density 3 gives 1080 − 48 − 96 = 936px.
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(8f) * 2 - AppUtil.dp2px(16f) * 2
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            // The request sends no page number, so load-more fetches the same rule text again.
            requestData(false)
        }
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // The integer 4/5 cap applies only to tall content. With a 2000px screen and 1800px of
        // content, the dialog is 1600px tall; with 900px of content it is 900px.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        // The loading view shows before the request so the empty area has content while the call
        // is in flight.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 获取协议 type=13
     */
    private fun requestData(isFirst: Boolean = true) {
        // pageNum belongs to the base class and is reset only on a first-page request; the request
        // below does not use it.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(13), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // The response can arrive after the dialog has closed, so mView is touched only
                // while an activity exists and the fragment is still added.
                activity?.let {
                    if (isAdded) {
                        // Called on both success and error, so the shared post-response handling
                        // for srl runs whichever way the call ends.
                        BaseRequestUtil.nextInfoCommon(mContext, this@MofadanGuizeDialogFragment, mView.findViewById(R.id.srl))
                        val s = t.data
                        // A null or empty body counts as no rules, with the same message that the
                        // error path shows.
                        if (s.isNullOrEmpty()) {
                            showEmptyNoDataView("暂无规则说明")
                        } else {
                            mView.findViewById<TextViewApp>(R.id.content_text).text = s
                        }
                    }
                }
            }

            override fun error(errorInfo: String?) {
                activity?.let {
                    if (isAdded) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@MofadanGuizeDialogFragment, mView.findViewById(R.id.srl))
                        showEmptyNoDataView("暂无规则说明")
                    }
                }
            }
        })
    }

    private fun initViewData(isFirst: Boolean, t: Int, mList1: ArrayList<KindInfoBean>) {
        pageNum++
        if (isFirst)
            mList.clear()
        val positionStart = mList.size
        mList.addAll(mList1)
        mAdapter?.apply {
            if (isFirst) {
                notifyDataSetChanged()
            } else {
                notifyItemRangeInserted(positionStart, mList1.size)
            }
        }
        if (mList.isEmpty()) showEmptyNoDataView()
        isLastPage = mList.isEmpty() || mList.size >= t || mList1.isEmpty()
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
    }
}
