/*
 * A fragment for a master-and-apprentice screen. It shows a profile header, two icons that open
 * search lists, and a vertical list of task rows. Setup is lazy: `onCreateView` or
 * `setUserVisibleHint` calls `initRootLayout` once the fragment is visible. `initData` then shows
 * the loading state and calls `requestData`. `requestData` refills the shared list, fills the
 * header, wires the clicks, and finally calls `BaseRequestUtil.nextInfoCommon`.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 拜师
 * 收徒
 */

class ShituListFragment : BaseFragment() {
    /**
     * The adapter holds this same list instance, so `requestData` clears and refills it in place
     * rather than replacing it.
     */
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Only `onResume` reads this flag: the first resume after the root layout exists just clears
     * it.
     */
    private var isFirstResume = true

    /**
     * Both values stay 0 when the fragment is created without arguments.
     */
    private var entryType = 0
    private var userId = 0

    companion object {

        /**
         * @param userId 用户id
         */
        fun newInstance(userId: Int, entryType: Int = 0): ShituListFragment {
            // The values travel in the arguments Bundle, so a fragment recreated by the system
            // reads the same values again in `onCreate`.
            val fragment = ShituListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `getInt` returns 0 for a missing key, matching the field defaults.
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing is built until
        // `isInitView` is true. `isInitRoot` then keeps `initRootLayout` from running twice.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 懒加载情况 在 onCreateView 中初始化数据
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_xiaoxi), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("师徒")

        // The adapter is kept so `requestData` can call `notifyDataSetChanged` after changing
        // `mList`.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shitu_list
    }

    override fun retry() {

        // Reloading only happens when `isNoLoginToLogin` returns true; otherwise the empty state
        // stays as it is.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }


    /**
     * With `isFirst` true the page number is reset to 1 before loading. Each call replaces the
     * whole list.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }

        mList.clear()

        // The range 0..5 is inclusive, so the list always ends up with six entries.
        for (i in 0..5) {
            val data = DataInfoBean()
            mList.add(data)
        }
        mAdapter?.notifyDataSetChanged()

        mView.run {
            findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
            findViewById<TextViewApp>(R.id.name_text).text = "小雨"
            findViewById<TextViewApp>(R.id.sex_age_text).text = "24"
            findViewById<TextViewApp>(R.id.sex_age_text).isSelected = true
            findViewById<TextViewApp>(R.id.id_text).text = "ID：2223244"
            findViewById<CircleImageView>(R.id.header_icon_img_shifu).setCircleImageUrl(R.drawable.shitu_shifu)
            findViewById<CircleImageView>(R.id.header_icon_img_tudi).setCircleImageUrl(R.drawable.shitu_dizi)

            // `isFastClick` drops rapid repeated taps, so one tap opens at most one list screen.
            findViewById<CircleImageView>(R.id.header_icon_img_shifu).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                // The two icons differ only in the type number (6 or 7) and the title passed to
                // `ViewPagerListActivity`.
                ViewPagerListActivity.newInstance(mContext, 6, "拜师", 0, 0, 0,
                    "输入用户昵称/ID进行搜索")
            }
            findViewById<CircleImageView>(R.id.header_icon_img_tudi).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                ViewPagerListActivity.newInstance(mContext, 7, "收徒", 0, 0, 0,
                    "输入用户昵称/ID进行搜索")
            }
            findViewById<LinearLayout>(R.id.guanli_tip_layout).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
            }
        }

        // Called last, after the list and header are filled, with `this` as the fragment and null
        // as the third argument.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: java.util.ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off padding clipping lets rows scroll into the RecyclerView's padding instead of
        // being cut at its edge.
        recyclerView.setClipToPadding(false)
        val recyclerAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shitu_renwu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            // Every row gets the same fixed icon, title, reward and button text, whatever its
            // position in the list.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]

                    itemView.run {
                        findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(R.drawable.rcrw_lw)
                        findViewById<TextViewApp>(R.id.title_text).text = "赠送金币礼物"
                        findViewById<TextViewApp>(R.id.content_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jinbi, 0, 0, 0)
                        findViewById<TextViewApp>(R.id.content_text).text = "50金币"
                        findViewById<TextViewApp>(R.id.wancheng_text).text = "去完成"
                        // Alpha is reset to 1 on each bind so a recycled row view always shows the
                        // button fully opaque.
                        findViewById<TextViewApp>(R.id.wancheng_text).alpha = 1f
                    }
                }
            }
        }
        val os = LinearLayoutManager(mContext)
        os.setOrientation(RecyclerView.VERTICAL)
        val defaultItemAnimator = recyclerView.itemAnimator
        // A zero change duration stops item change animations from cross-fading rows when the list
        // is refreshed.
        if (defaultItemAnimator != null) defaultItemAnimator.setChangeDuration(0)
        recyclerView.layoutManager = os
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }
}
