/*
 * Hosts the number store page: a header that sits below the status bar, a link to the user's own
 * numbers, a rules button and a ViewPager with a single LianghaoListFragment. The root is built
 * lazily, at creation if the fragment is already visible to the user, or later from
 * setUserVisibleHint. The rules text is fetched once through getXieyi and kept in guizeStr.
 * initData prefetches it silently, and a tap on the rules button shows it in
 * GuizeTipLianghaoDialogFragment. A tap only goes to the network again while the cache is empty.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import pririzo.hzy.app.R

class LianghaoShangchengFragment : BaseFragment() {

    private var entryType = 0

    /**
     * An empty value means the rules are not loaded yet, or the server returned nothing. Both
     * cases make the next request go to the network again.
     */
    private var guizeStr = ""
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not visible at creation, root setup waits until setUserVisibleHint
        // reports visibility.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Gives the placeholder view a top margin equal to the status bar height, so the header is
        // not drawn under the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_tuig), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("靓号商城")
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).text = "我的靓号"
        mView.findViewById<TextViewApp>(R.id.wodelianghao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            WodeLianghaoActivity.newInstance(mContext)
        }
        mView.findViewById<TextViewApp>(R.id.guize_tip_text).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Unlike the silent prefetch, this call shows a loading dialog and opens the rules
            // dialog or a toast once it has an answer.
            requestGuize(true)
        }
        initViewpager()
    }

    override fun initData() {
        // Prefetches the rules without any UI, so a later tap can open the dialog straight from
        // the cache.
        requestData()
    }

    override fun onResume() {
        super.onResume();
        isInitRoot()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_lianghao_shengcheng
    }

    private fun requestData() {
        requestGuize(false)
    }

    /**
     * With text cached and isFromClick false, this does nothing. With text cached and isFromClick
     * true, it shows the dialog at once. With an empty cache, it requests the text and only reacts
     * in the UI when isFromClick is true.
     */
    private fun requestGuize(isFromClick: Boolean = false) {
        if (guizeStr.isEmpty()) {
            if (isFromClick) mContext.showDialogLoading(true)
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(10),
                    mContext,
                    this,
                    object : HttpObserver<String>(mContext) {
                        override fun next(t: BaseResponse<String>) {
                            // Hides the loading dialog on every response, even after a silent
                            // prefetch that never showed it.
                            mContext.showDialogLoading(false)
                            // A null body is stored as an empty string, so the next tap fetches
                            // again rather than opening an empty dialog.
                            guizeStr = t.data ?: ""
                            if (isFromClick) {
                                if (guizeStr.isEmpty()) {
                                    mContext.showToast( "暂无靓号规则")
                                    return
                                }
                                // The class name is used as the fragment tag when the rules dialog
                                // is shown.
                                GuizeTipLianghaoDialogFragment.newInstance(guizeStr).show(mContext.supportFragmentManager,
                                        GuizeTipLianghaoDialogFragment::class.java.name)
                            }
                        }

                        override fun error(errorInfo: String) {
                            mContext.showDialogLoading(false)
                            // Clears the cache after a failure, so the next tap retries the
                            // request.
                            guizeStr = ""
                            if (isFromClick) {
                                if (guizeStr.isEmpty()) {
                                    mContext.showToast( "暂无靓号规则")
                                    return
                                }
                            }
                        }
                    })
        } else if (isFromClick) {
            // Cached text is shown without another request.
            GuizeTipLianghaoDialogFragment.newInstance(guizeStr).show(mContext.supportFragmentManager,
                    GuizeTipLianghaoDialogFragment::class.java.name)
        }
    }

    private fun initViewpager() {
        // The list is cleared first, so running initView again does not add a second page or leave
        // pages from an older adapter.
        mList.clear()
        LianghaoListFragment.newInstance().apply {
            mList.add(this)
        }
        // The limit is set to the page count, which is one here, so every page is kept alive
        // rather than recreated when the user swipes.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    companion object {
        // entryType goes into the arguments Bundle, and onCreate reads it back from there.
        fun newInstance(entryType: Int = 0): LianghaoShangchengFragment {
            return LianghaoShangchengFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }
}
