/*
 * Shows a rules screen for one of several gift games, chosen by entryType, which newInstance
 * stores in the arguments and onCreate reads back before initView and the response handler use it
 * to pick labels. initView builds an outer vertical list whose adapter holds the same mList object
 * the fragment later fills, so refilling mList and calling notifyDataSetChanged is how loaded data
 * reaches the screen. initData and retry both show the loading state and call requestData, whose
 * success handler turns one config response into four gift sections and three rule texts. Each
 * section row then builds its own four-column gift grid.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import rx.Observable

import pririzo.hzy.app.R

/**
 * 国风说明
 */
class GuofengShuomingFragment : BaseFragment() {

    companion object {
        /**
         * entryType goes into the arguments bundle rather than straight onto the field, and
         * onCreate reads it back from there.
         */
        fun newInstance(entryType: Int): GuofengShuomingFragment {
            val fragment = GuofengShuomingFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when no argument is given; 0, 1 and any value other than 2, 3 or 4 all fall through
     * to the default labels in initView and requestData.
     */
    private var entryType: Int = 0

    /**
     * Kept so the response handler can refresh the list; it stays null until initView runs, and
     * the safe call then skips the refresh.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private var isFirstResume = true

    /**
     * This same instance is handed to the outer adapter, so it must be changed in place with clear
     * and add rather than replaced, or the adapter would keep showing the old list.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Returns early while the view does not exist yet, leaving onCreateView to make its own
     * visibility check; once the view exists, becoming visible calls initRootLayout only when
     * isInitRoot reports false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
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
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_zg_guofeng_jieshao
    }

    override fun initView(mView: View) {
        // Pushes this placeholder down by the status-bar height so the content starts below the
        // status bar.
        mView.findViewById<View>(R.id.view_temp_main_tab).viewSetLayoutParamsMarginLinear(
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("游戏规则")

        // The adapter wraps mList, which is still empty here; rows appear only after requestData
        // fills it.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // Only the label in front of the fixed suffix changes; for example entryType 3 picks the
        // third label, while any value other than 2, 3 or 4 keeps this default.
        var content = "国风许愿"
        when (entryType) {
            2 -> {
                content = "挚爱魔盒"
            }
            3 -> {
                content = "炫幻机甲"
            }
            4 -> {
                content = "魔法卡牌"
            }
        }
        mView.findViewById<TextViewApp>(R.id.youxiwanfa_tip_text).text = "${content}游戏玩法"
    }

    override fun initData() {
        // retry repeats this same pair of calls, so a failed load is retried exactly like the
        // first one.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 加载数据
     */
    private fun requestData(isFirst: Boolean = true) {
        // Both callers use the default, so every call resets the page number to 1, although the
        // config request itself takes no page argument.
        if (isFirst) {
            setPageNum(1)
        }

        val observable: Observable<BaseResponse<KindInfoBean>>?

        observable = BaseRequestUtil.httpApi.getZhanguanConfigInfo()

        BaseRequestUtil.requestApiEntity(
            observable,
            mContext,
            this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    // The response can arrive after the fragment is detached; returning here
                    // avoids touching the views or context of a fragment that is gone.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuofengShuomingFragment, null)
                    // A null data payload leaves mList and the rule texts unchanged, so whatever
                    // was shown before stays on screen.
                    t.data?.let {
                        var gjtitle = "高级许愿池"
                        var zjtitle = "中级许愿池"

                        // Only the two pool labels depend on entryType; the two sections built
                        // from the Hc lists use fixed names for every type.
                        when (entryType) {
                            1 -> {

                            }
                            2 -> {
                                gjtitle = "高级魔盒"
                                zjtitle = "中级魔盒"
                            }
                            3 -> {
                                gjtitle = "高级机甲"
                                zjtitle = "中级机甲"
                            }
                            4 -> {
                                gjtitle = "高级卡牌"
                                zjtitle = "中级卡牌"
                            }
                        }
                        // Builds four sections in a fixed order from zjZjList, zjHcList, gjZjList
                        // and gjHcList; the two from the Hc lists get type 1, which the grid
                        // adapter uses to hide prices, while the others keep the bean's default
                        // type.
                        mList.clear()

                        mList.add(KindInfoBean().apply {
                            this.giftList = it.zjZjList
                            this.name = "${zjtitle}礼物"
                        })
                        mList.add(KindInfoBean().apply {
                            this.giftList = it.zjHcList
                            this.name = "中级合成礼物"
                            this.type = 1
                        })

                        mList.add(KindInfoBean().apply {
                            this.name = "${gjtitle}礼物"
                            this.giftList = it.gjZjList
                        })
                        mList.add(KindInfoBean().apply {
                            this.name = "高级合成礼物"
                            this.giftList = it.gjHcList
                            this.type = 1
                        })

                        // Rebinds every row, and each bind builds a fresh inner grid adapter from
                        // that section's giftList.
                        mAdapter?.notifyDataSetChanged()

                        getMView().findViewById<TextViewApp>(R.id.wanfa_tip_text).text = it.wfContent
                        getMView().findViewById<TextViewApp>(R.id.content_tip_text).text =
                            it.zysxContent
                        getMView().findViewById<TextViewApp>(R.id.hecheng_content_tip_text).text =
                            it.textContent
                        // This text is hidden when textContent is null or empty so no blank gap is
                        // left, whereas the other two texts are set even when empty.
                        getMView().findViewById<TextViewApp>(R.id.hecheng_content_tip_text).visibility =
                            if (it.textContent.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }

                override fun error(errorInfo: String?) {
                    // Same detached-fragment guard as in next, so a late failure touches nothing.
                    if (activity == null || !isAdded) {
                        return
                    }
                    BaseRequestUtil.errorInfoCommon(
                        mContext, this@GuofengShuomingFragment,
                        errorInfo, null
                    )
                }
            }
        )
    }

    /**
     * 主页适配器
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.apply {
            // Rows may draw into the padding, and nested scrolling is turned off, matching the
            // settings of the inner grids.
            clipToPadding = false
            isNestedScrollingEnabled = false
        }

        val recyclerAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object :
                BaseRecyclerAdapter<KindInfoBean>(
                    R.layout.chatroom_item_piaoliuping_list, list
                ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            // Reads the captured list parameter, which is the fragment's mList, so
                            // positions line up with the four sections.
                            val info = list[position]
                            findViewById<TextViewApp>(R.id.name_text_plp).text = info.name
                            initMainItemRecyclerAdapter(
                                findViewById(R.id.recycler_view_item),
                                info.giftList, info.type
                            )
                            // The divider below a section is hidden only on the last row, using
                            // INVISIBLE so its space is kept; with four sections, position 3 hides
                            // it.
                            findViewById<View>(R.id.view_item_tip).visibility =
                                if (position == list.size - 1) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            }
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A zero change duration removes the change animation, so full refreshes redraw rows
        // without a fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }

    /**
     * Called on every outer bind, so a recycled row gets a new adapter and layout manager each
     * time instead of reusing the old ones; type comes from the section and is captured by the
     * inner adapter.
     */
    fun initMainItemRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>, type: Int
    ): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.apply {
            clipToPadding = false
            isNestedScrollingEnabled = false
        }

        val recyclerAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> =
            object :
                BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(
                    R.layout.chatroom_item_piaoliuping_jiangchi_list, list
                ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder) {
                        holder.itemView.apply {
                            val info = list[position]
                            findViewById<ImageView>(R.id.liwu_tip_img)
                                .setImageURL(info.url, 0)
                            findViewById<TextViewApp>(R.id.liwu_name_num_text).text = info.name
                            findViewById<TextViewApp>(R.id.liwu_price_text).text =
                                "价值:${AppUtil.formatPrice(info.price)}"
                            // type 1 marks the sections built from the Hc lists in requestData;
                            // their price line is removed from the layout entirely with GONE.
                            findViewById<TextViewApp>(R.id.liwu_price_text).visibility = when(type){
                                1 -> View.GONE
                                else -> View.VISIBLE
                            }
                            // tagText is compared with three fixed labels, each mapped to its own
                            // badge drawable in the same image view; any other value, including
                            // null, hides the badge with INVISIBLE so the item keeps its size.
                            if (info.tagText == "限定") {
                                findViewById<ImageView>(R.id.xianding_tip_img).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.xianding_28)
                            } else if (info.tagText == "传说") {
                                findViewById<ImageView>(R.id.xianding_tip_img).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.chuanshuo_28)
                            } else if (info.tagText == "典藏") {
                                findViewById<ImageView>(R.id.xianding_tip_img).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.xianding_tip_img).setImageResource(R.drawable.diancang_28)
                            } else {
                                findViewById<ImageView>(R.id.xianding_tip_img).visibility =
                                    View.INVISIBLE
                            }
                        }
                    }
                }
            }
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // Four columns per row, so a section with 9 gifts lays out as rows of 4, 4 and 1.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }
}
