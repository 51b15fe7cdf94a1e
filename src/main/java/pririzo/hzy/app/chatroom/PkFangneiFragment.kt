/*
 * Provides a page with one confirm button that starts a PK for the chat room whose id is passed as
 * objectId. Its root layout is initialized lazily: onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout once the view exists, the page is visible and
 * isInitRoot is still false. A successful request shows the server message and dismisses the
 * parent when it is a PkSelectDialogFragment. A failed request only shows the error.
 */
package pririzo.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R

//房内
class PkFangneiFragment:BaseFragment() {


    companion object{

        /**
         * objectId and entryType are stored under the keys that onCreate reads. If arguments are
         * absent, both fields keep 0.
         */
        fun newInstance(objectId:Int,entryType:Int=0):PkFangneiFragment{

            val fragment=PkFangneiFragment()
            val bundle=Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("objectId",objectId)
            fragment.arguments=bundle
            return fragment
        }

    }

    private var entryType:Int=0
    private var objectId:Int=0
    /**
     * The first resume after the root is initialized flips this to false, and nothing else reads
     * it.
     */
    private var isFirstResume:Boolean=true
    override fun getEmptyLayout(): View? {
         return mView?.findViewById<LinearLayout>(R.id.root_layout_fangnei)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = requireArguments().getInt("entryType")
            objectId = requireArguments().getInt("objectId")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is created while not visible, the root layout is left uninitialized until
        // one of the visibility callbacks below sees it become visible.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView;
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //此处表示view未初始化完毕，就直接跳过
        if (!isInitView) {
            return
        }
        // Both visibility callbacks use the same two guards. They wait for isInitView, then
        // initialize only while isInitRoot is false, so repeated visibility changes do not
        // initialize twice.
        if (isUserVisible() && !isInitRoot) {
            //已可见，并且未初始化过view,就初始化view
            initRootLayout()

        }


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //此处表示view未初始化完毕，就直接跳过
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //已可见，并且未初始化过view,就初始化view
            initRootLayout()

        }


    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestKaiqiPk()
        }
    }

    private fun requestKaiqiPk(){
        showDialogLoading(true)
        val params=BaseRequestBody.ChatRoomInfo()
        // The room id is sent as the decimal string of objectId. For example, 1024 becomes "1024".
        params.chatRoomId=objectId.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().kaiqiPkInner(params),mContext,this,object: HttpObserver<Any>(mContext){
            override fun next(t: BaseResponse<Any>) {
                // The callback may arrive after detachment. This check skips toasts and parent
                // dismissal when the fragment is no longer attached.
                if (activity!=null&&isAdded){
                    showDialogLoading(false)
                    (mContext as Activity).showToastCenterText(t.msg)
                    val parFragment=parentFragment
                    // Success closes the enclosing dialog only when this page is hosted inside a
                    // PkSelectDialogFragment. Under any other parent, the page stays open.
                    if (parFragment is PkSelectDialogFragment){
                        parFragment.dismiss()
                    }
                }
            }

            override fun error(errorInfo: String?) {
                if (activity!=null&&isAdded){
                    // On failure the loading indicator is hidden and the error is shown with
                    // showToast rather than the centered toast used on success, and nothing is
                    // dismissed.
                    showDialogLoading(false)
                    (mContext as Activity).showToast(errorInfo)
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Before the root layout is initialized, resume does nothing, so isFirstResume stays true
        // until a resume that follows initialization.
        if (!isInitRoot) {
            return
        }

        if (isFirstResume){
            isFirstResume=false
        }

    }


    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_pk_fangnei
    }

    override fun initData() {

    }


}
