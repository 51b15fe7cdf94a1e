/*
 * Displays a fixed list of account-cancellation notice lines in a pull-to-refresh RecyclerView,
 * with a confirm button that opens a tip dialog. newInstance stores entryType in the arguments,
 * and onCreate reads it back. The root layout is built lazily: onCreateView builds it only if the
 * fragment is already visible, and setUserVisibleHint builds it on the first visible moment.
 * initView wires the refresh layout and adapter, and initData and retry reload through
 * requestData. requestData refills the same mList that the adapter reads.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.mine_fragment_zhuxiao_zhanghao_list.view.*
import kotlinx.android.synthetic.main.mine_item_zhuxiaozhanghao_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.util.isNoLoginToLogin

class ZhuxiaozhanghaoListFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate; Bundle.getInt yields 0 when the key is absent.
     */
    private var entryType: Int = 0


    companion object {
        fun newInstance(
            entryType: Int = 0
        ): ZhuxiaozhanghaoListFragment {
            // Passing the value through arguments rather than a constructor lets Android restore
            // it when it recreates the fragment.
            val fragment = ZhuxiaozhanghaoListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhuxiao_zhanghao_list
    }


    override fun getEmptyLayout(): View? {
        // The base class gets the layout's root_layout as its empty-state view.
        return getMView().root_layout
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")

        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout exists, srl and recycler_view are not ready, so the tap is
        // ignored.
        if (!isInitRoot()) return
        if (getMView().srl.isEnableRefresh) {
            getMView().recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only while autoRefresh(0) runs, then restored to 2.5
            // so manual pulls keep the larger stretch.
            getMView().srl.setHeaderMaxDragRate(1f)
            getMView().srl.autoRefresh(0)
            getMView().srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns until the view is set up; the isInitRoot check then builds the root layout at
        // most once.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible, setUserVisibleHint builds the root layout later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }


    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, false)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pull-to-refresh resets the page to 1, while load-more passes false and keeps the page
        // number. Both still clear and rebuild the same ten rows.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }


        mView.confirm_text.setOnClickListener {
            // isFastClick drops rapid repeat taps, so one tap opens one dialog.
            if (AppUtil.isFastClick()) return@setOnClickListener

            val dialog = AppTipDialogFragment.newInstance(
                    "确定注销账号吗？",
                    "申请注销账号"
            )

            // confirming currently does nothing
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }
            }

            // The class name serves as the fragment-manager tag.
            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // Cleared on the first resume after the root layout exists.
        isFirstResume = false
    }


    override fun retry() {
        // When isNoLoginToLogin returns false, nothing is reloaded.
        if (!mContext.isNoLoginToLogin()) return
        showEmptyLoading()
        requestData()
    }


    private var isFirstResume = true
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()


    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }

        // Clearing first means repeated refreshes replace the rows instead of appending
        // duplicates, so the list always holds ten items.
        mList.clear()
        //申请注销帐号须知
        val ss = arrayOf(
            "无法再登录使用，原登录方式将被解除",
            "帐号注册时所用的手机号、微信/QQ第三方授权标识在帐号注销后90天内无法再注册约大师帐号",
            "确定申请注销后将无法再撤回申请",
            "所有个人信息将被彻底删除，包括昵称、签名头像、相册",
            "所有资产信息将被彻底删除，包括金币、积分、经验等",
            "所有关系信息将被彻底删除，包括好友、关注粉丝、婚姻、师徒等",
            "所有等级信息将被彻底删除，包括人物角色等级、经验值、技能等级、技能幸运值",
            "所有荣誉信息将被彻底删除，包括等级、勋章、魅力值、战神值、榜单排名",
            "所有道具信息将被彻底删除，包括晶石、座驾道具卡",
            "实名认证信息将被删除，删除后的实名信息15天内无法再认证其他帐号"
        )
        // it runs 0 to 9, matching the ten entries of ss; a new entry needs this count raised or
        // it is never shown.
        repeat(10) {
            val dataInfoBean = DataInfoBean()
            dataInfoBean.title = ss[it]
            mList.add(dataInfoBean)
        }
        // mAdapter is null before initView runs, and the safe call then skips the notify.
        mAdapter?.notifyDataSetChanged()


        // Runs after the list is filled, handing this fragment and srl to the shared request
        // helper.
        BaseRequestUtil.nextInfoCommon(mContext, this, getMView().srl)
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Items can scroll into the RecyclerView's padding area instead of being clipped at it.
        recyclerView.clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_zhuxiaozhanghao_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // list is the fragment's mList instance, so rows rebuilt by requestData appear
                    // here on the next bind.
                    val dataInfoBean = list[position]

                    // A null title is shown as empty text.
                    itemView.title_text.text = dataInfoBean.title ?: ""
                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return

                val data = list[position]


            }

        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // Setting changeDuration to 0 removes the change animation when items are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        with(recyclerView) {
            layoutManager = linearLayoutManager
            this.adapter = adapter
        }
        return adapter
    }


}
