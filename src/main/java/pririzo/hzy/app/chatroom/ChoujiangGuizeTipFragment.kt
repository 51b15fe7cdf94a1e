/*
 * Shows a text page, rendered from HTML, whose title and content depend on an integer entry type
 * passed in through the fragment arguments. onCreate reads the type and initView turns it into a
 * title. requestData then sends the type to getXieyi, and initViewData renders the returned string
 * through HtmlUtil into xieyi_text. A null body, empty text or a failed request shows the empty
 * view with the no-data text followed by the current title. initData and retry both show the
 * loading state before requesting.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.html.HtmlUtil

class ChoujiangGuizeTipFragment : BaseFragment() {
    companion object {
        /**
         * Stores entryType in the arguments bundle, so the value survives fragment recreation;
         * onCreate reads it back.
         */
        fun newInstance(entryType:Int): ChoujiangGuizeTipFragment {
            val frag= ChoujiangGuizeTipFragment()
            val bundle=Bundle()
            bundle.putInt("entryType",entryType)
            frag.arguments=bundle
            return frag
        }
    }

    /**
     * Stays 0 when the fragment has no arguments, and initView maps 0 to the default title.
     */
    private var entryType=0
    private var title="活动规则"

    override fun getEmptyLayout(): View? {
        return mView.findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle=arguments
        if (bundle!=null){
            entryType=bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing while isInitView() is false, so a visibility hint that arrives before the
        // view exists is left to onCreateView.
        if (!isInitView())return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    private var isFirstResume= true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it when it becomes visible.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // For example, entryType 15 picks the second title, while 13 and every other value get the
        // same title as the field's initial value.
        title=when(entryType){
            13 ->{
                "活动规则"
            }
            15 ->{
                "玩法介绍"
            }
            else -> {
                "活动规则"
            }
        }
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text=title

    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {

        super.onResume()
        if (!isInitRoot())return
        if (isFirstResume){
            isFirstResume=false
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(){
        // entryType is passed unchanged, so the dialog's mapping to 13 or 15 decides which content
        // is fetched. Both callbacks call nextInfoCommon before choosing between content and the
        // empty view.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getXieyi(entryType),mContext,this,object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChoujiangGuizeTipFragment, null)
                val data = t.data
                if (data!=null){
                    initViewData(data)
                }else{
                    // The empty message is the zanwu_tip_str text with the current title appended,
                    // the same text used for errors and for empty content.
                    showEmptyNoDataView(getString(R.string.zanwu_tip_str)+title)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChoujiangGuizeTipFragment, null)
                showEmptyNoDataView(getString(R.string.zanwu_tip_str)+title)
            }
        })
    }

    private fun initViewData(info: String?){
        // A null value becomes an empty string so HtmlUtil always receives text; the text is set
        // first, and the empty view is shown afterwards only when info is null or empty.
        mView.findViewById<TextViewApp>(R.id.xieyi_text).setText(HtmlUtil.setTextLinkOpenByWebView(mContext,info?:"",mView.findViewById<TextViewApp>(R.id.xieyi_text),false))
        if (info.isNullOrEmpty()){
            showEmptyNoDataView(getString(R.string.zanwu_tip_str)+title)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_choujiang_guize
    }
}
