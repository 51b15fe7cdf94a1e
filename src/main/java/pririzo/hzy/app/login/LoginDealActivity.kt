/*
 * Hosts a pager that cannot be swiped and holds at most one fragment, chosen by the entryType
 * extra that newInstance passes in. The extras are read before super.onCreate, so the fields are
 * set before the base class runs. initView then sets the header title and builds the pager. Type 4
 * uses LoginFragmentByUpdatePwd, types 5 and 6 share LoginFragmentByBindPhone, and type 7 uses
 * BaseInfoFragment. Type 7 also adds a header text action that opens an
 * InputYaoqingmaDialogFragment and sends the entered code to the server through
 * requestBindYaoqingma.
 */
package pririzo.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.mine.InputYaoqingmaDialogFragment

class LoginDealActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? =  findViewById<FrameLayout>(R.id.root_layout)
    private var dealType: Int=0
    private var entryType: Int=0 // 4.修改密码    5.解除绑定  6.绑定手机号  7.编辑基本信息
    private var title: String=""
    private var inputPhone: String=""

    private val mList=ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun startFloatView(): Boolean {
        return mContext.isLoginOnly()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each field's current value serves as the fallback, so a missing entryType or dealType
        // stays 0, and a missing string becomes empty.
        dealType=intent.getIntExtra("dealType",dealType)
        entryType=intent.getIntExtra("entryType",entryType)
        title=intent.getStringExtra("title")?:""
        inputPhone=intent.getStringExtra("inputPhone")?:""
        // The extras are read first so the fields already hold their values when the base onCreate
        // runs.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById<View>(R.id.view_temp_login_deal),true,true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }
    private fun initViewpager() {
        // Clearing first keeps repeated calls from stacking up fragments.
        mList.clear()
        // Any entryType other than 4 to 7 leaves the list empty, so the pager gets no pages.
        when(entryType){
            4->{// 4.修改密码
                val fragment=LoginFragmentByUpdatePwd.newInstance(entryType)
                mList.add(fragment)
            }
            5,6->{// 5.解除绑定    6.绑定手机号
                val fragment=LoginFragmentByBindPhone.newInstance(entryType)
                mList.add(fragment)
            }
            7->{// 7.编辑基本信息
                // Only type 7 shows the header's extra text, and here it is wired up as the
                // invitation-code action.
                findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility= View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text="填写邀请码"
                findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(resources.getColor(R.color.gray_3))
                findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener {
                    // Taps that AppUtil.isFastClick reports are ignored, so the dialog is not
                    // opened twice.
                    if (AppUtil.isFastClick()){
                        return@setOnClickListener
                    }
                    InputYaoqingmaDialogFragment.newInstance("填写邀请码","输入邀请码","").apply {
                        mOnDismissListener=object : BaseDialogFragment.OnDismissListener{
                            // The text entered in the dialog goes straight to the bind request,
                            // with no local check here.
                            override fun onConfirmClick(content: String) {
                                requestBindYaoqingma(content)
                            }
                        }
                    }.show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
                }
                val fragment=BaseInfoFragment.newInstance(entryType)
                mList.add(fragment)
            }
        }
        // The off-screen limit equals the page count, so every page is kept alive; with one
        // fragment it is 1.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit=mList.size
        // The adapter uses the activity's own supportFragmentManager, while the dialog above is
        // shown through mContext.supportFragmentManager.
        mAdapter= FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).apply {
            adapter=mAdapter
        }
    }
    internal fun requestBindYaoqingma(recodeCode:String) {
        // A loading dialog is shown before the request. The code is sent as recodeCode in a
        // GuanzhuInfo body, and the reply goes to the shared next and error handlers.
        mContext.showDialogLoading(true)
        val logininfo=BaseRequestBody.GuanzhuInfo()
        logininfo.recodeCode=recodeCode
        val observable= BaseRequestUtil.getHttpApi().bindYaoqingma(logininfo)
        BaseRequestUtil.requestApiAny(observable, mContext,this@LoginDealActivity,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    // On success the shared handler runs first, and then the server's msg is shown
                    // as a centered toast.
                    BaseRequestUtil.nextInfoCommon(mContext,this@LoginDealActivity,null,1)
                    (mContext as Activity).showToastCenterText(t.msg)
                }
                override fun error(errorInfo: String) {
                    // Failures go to the shared error handler with the same context, activity and
                    // last argument as the success path.
                    BaseRequestUtil.errorInfoCommon(mContext,this@LoginDealActivity,errorInfo,null,1)
                }
            }
        )
    }
    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login_deal
    }
    companion object {
        /**
         * Starts the activity instead of returning an instance; inputPhone defaults to empty when
         * it is not passed.
         */
        fun newInstance(mContext: Context, title:String, entryType: Int, dealType:Int, inputPhone:String=""){
            mContext.startActivity(
                Intent(mContext, LoginDealActivity::class.java)
                    .putExtra("entryType",entryType)
                    .putExtra("title",title)
                    .putExtra("dealType",dealType)
                    .putExtra("inputPhone",inputPhone)
            )
        }
    }
}
