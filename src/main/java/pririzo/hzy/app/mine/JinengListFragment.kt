/*
 * Shows a screen made of a header, three horizontal single-select lists and a detail panel of
 * texts, a Star, a SeekBar and a confirm button, all filled with fixed values. initView builds the
 * three adapters over the fragment's own lists. requestData then clears and refills those lists,
 * calls notifyDataSetChanged, and writes the panel through mView lookups, so it needs the layout
 * to exist. The confirm button uses the visibility of price_text_kaitong_layout as its only state,
 * switching the panel once from its opening form to its upgrade form.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.common.Star
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.util.isNoLoginToLogin

//我的技能
class JinengListFragment : BaseFragment() {
    /**
     * Both this and userId are read from the arguments Bundle in onCreate and stay 0 when no
     * Bundle was set.
     */
    private var entryType: Int = 0

    //用户id
    private var userId: Int = 0

    /**
     * Each adapter holds its list by reference, so requestData edits the list and then only needs
     * notifyDataSetChanged. All three stay null until initView runs, and the ?. calls in
     * requestData allow for that.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterXiaohao: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterHuafei: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.mine_fragment_user_jineng_list

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    companion object {
        // Packs both ints under the same keys that onCreate reads back. entryType is 0 when
        // omitted.
        fun newInstance(userId: Int, entryType: Int = 0): JinengListFragment =
            JinengListFragment().apply {
                val bundle = Bundle()
                bundle.putInt("entryType", entryType)
                bundle.putInt("userId", userId)
                arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * This hint can arrive before the view exists, so the isInitView guard stops early. When the
     * page becomes visible and isInitRoot returns false, initRootLayout runs from here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        if (isVisibleToUser) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a page that is already visible when its view is created. Pages shown later go
        // through setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Sets view_temp_xiaoxi's top margin to the status bar height and its other margins to
        // zero.
        mView.findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(
            0,
            AppUtil.getStatusHeight(mContext),
            0, 0
        )


        // Once these adapters exist, the notify calls in requestData reach them. mListXiaohao and
        // mListHuafei share one builder and are told apart by the boolean.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterXiaohao = initMainXiaohaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_xiaohao), mListXiaohao, true)
        mAdapterHuafei = initMainXiaohaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_huafei), mListHuafei, false)


        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的技能")
        // fabiaoText is shown with a fixed label and white text. A tap inside the fast-click
        // window is dropped before ViewPagerActivity.newInstance is called with 8.
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility =
            View.VISIBLE
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "商城"
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
            mView.resources.getColor(
                R.color.white
            )
        )
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, 8)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false

    }

    private var isFirstResume = true

    override fun retry() {
        // Reloads only when isNoLoginToLogin on the context returns true; otherwise nothing is
        // shown or requested.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    //数据
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private val mListXiaohao: ArrayList<DataInfoBean> = ArrayList()
    private val mListHuafei: ArrayList<DataInfoBean> = ArrayList()

    /**
     * Rebuilds the whole screen from fixed values. isFirst only decides whether the page number
     * resets to 1. The lists are cleared on every call, so repeated calls never stack duplicate
     * entries.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }

        mList.clear()
        // Adds one entry per drawable, with only the first selected. With two drawables, mList
        // ends as selected jineng_1 followed by unselected jineng_2.
        var ints: Array< Int > = arrayOf(R.drawable.jineng_1, R.drawable.jineng_2)
        for (i in ints.indices) {
            mList.add(DataInfoBean().apply {
                isSelectBase = i == 0
                imgResources = ints[i]
            })
        }
        mAdapter?.notifyDataSetChanged()


        mListXiaohao.clear()
        // mListXiaohao gets a single selected entry, so its adapter draws one item with the
        // position 0 icon.
        mListXiaohao.add(DataInfoBean().apply {
            isSelectBase = true
        })
        mAdapterXiaohao?.notifyDataSetChanged()

        mListHuafei.clear()
        // mListHuafei gets two entries with only index 0 selected, so the shared builder draws one
        // item with each icon.
        for (i in 0 until 2) {
            mListHuafei.add(DataInfoBean().apply {
                isSelectBase = i == 0
            })
        }
        mAdapterHuafei?.notifyDataSetChanged()


        // Resets the panel to its opening form. The star is set to 0, the next-level hint and
        // content are visible, both shengji layouts are hidden and price_text_kaitong_layout is
        // shown.
        mView.findViewById<TextViewApp>(R.id.title_text).text = "拳打脚踢（Lv.0）"
        mView.findViewById<Star>(R.id.jineng_star).isAllowTouch = false
        mView.findViewById<Star>(R.id.jineng_star).setMark(0F)
        mView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "下一等级（Lv.1）"
        mView.findViewById<TextViewApp>(R.id.content_text).text = "增加对方0.4%的魅力值，上限为8000点"
        mView.findViewById<CircleImageView>(R.id.jineng_tip_img).setCircleImageUrl(
            R.drawable.jineng_1)
        mView.findViewById<TextViewApp>(R.id.dengji_tip_text_shengji).text = "当前等级（Lv.4）"
        mView.findViewById<TextViewApp>(R.id.content_text_shengji).text = "将对方踢出当前房间，持续4分钟\n\n自身战神值增加1150点，减少对方18点经验值"
        mView.findViewById<TextViewApp>(R.id.dengji_tip_text_next).text = "下一等级（Lv.5）"
        mView.findViewById<TextViewApp>(R.id.content_text_next).text = "将对方踢出当前房间，持续5分钟\n\n自身战神值增加1850点，减少对方28点经验值"
        // Disabled so it cannot be dragged. With max 100 and progress 20, one fifth of the bar is
        // filled.
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).isEnabled = false
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).max = 100
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).progress = 20
        mView.findViewById<TextViewApp>(R.id.price_text_dangqian).text = "2345"
        mView.findViewById<TextViewApp>(R.id.price_text_dangqian_zuanshi).text = "2345"
        mView.findViewById<TextViewApp>(R.id.price_text_dangqian_jinbi).text = "3456"
        mView.findViewById<TextViewApp>(R.id.price_text_kaitong).text = "100"
        mView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.content_text).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开通"
        mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.VISIBLE
        // The visibility of price_text_kaitong_layout acts as the state. The first tap while it is
        // visible shows a toast, relabels the button, sets the star to 4, hides the price and
        // next-level hint, and shows both shengji layouts. Later taps find it gone and only show
        // the other toast. Each requestData call replaces this listener, and the reset above
        // returns the panel to the first form.
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            if (mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility != View.VISIBLE) {
                (mContext as Activity).showToastCenterText("升级成功")
            }else{
                (mContext as Activity).showToastCenterText("开通成功")
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "升级"
                mView.findViewById<Star>(R.id.jineng_star).setMark(4F)
                mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.content_text).visibility = View.GONE
                mView.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.VISIBLE
                mView.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.VISIBLE
            }
        }

        BaseRequestUtil.nextInfoCommon(mContext, this, null)

    }


    //主界面设置适配器
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // With clipToPadding off, items can draw into the RecyclerView's padding while scrolling.
        recyclerView.clipToPadding = false
        // Selected items get a 48dp square and unselected items a 42dp square. Both arguments to
        // viewSetLayoutParamsWh below resolve to the same value, so an unselected item ends up
        // 42dp by 42dp.
        var wh1 = AppUtil.dp2px(48F)
        var wh2 = AppUtil.dp2px(42F)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
            R.layout.mine_item_jineng_type_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var rootView = holder.itemView
                    val beanInfo = list[position]
                    rootView.findViewById<CircleImageView>(R.id.image_view).viewSetLayoutParamsWh(
                        if (beanInfo.isSelectBase) wh1 else wh2,
                        if (!beanInfo.isSelectBase) wh2 else wh1)
                    rootView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(beanInfo.imgResources)
                    // INVISIBLE keeps the marker's space, so selected and unselected items keep
                    // the same layout around it.
                    rootView.findViewById<ImageView>(R.id.select_tip_img).visibility = if (!beanInfo.isSelectBase) View.INVISIBLE else View.VISIBLE
                }
            }
        }

        //设置事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping the item that is already selected does nothing. Otherwise every flag is
            // cleared, the tapped one is set, and the whole list is rebound. For example, tapping
            // position 1 of a list flagged true, false gives false, true, so item 1 grows to 48dp
            // and shows the marker.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val beanInfo = list[position]
                if (beanInfo.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                beanInfo.isSelectBase = true
                adapter.notifyDataSetChanged()
            }

        })

        //设置适配器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //禁止刷新动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //主界面设置适配器
    private fun initMainXiaohaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, isXiaohao: Boolean): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jineng_shengji_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var rootView = holder.itemView
                    val beanInfo = list[position]
                    // Passes the entry's selection to the layout's selected state.
                    rootView.findViewById<LinearLayout>(R.id.price_text_layout).isSelected = beanInfo.isSelectBase
                    rootView.findViewById<TextViewApp>(R.id.price_text_tip_list).text = "-1"
                    // The top icon depends only on position: index 0 gets jineng_zhuanshi, and any
                    // other index gets jineng_jinbi. Both texts are the same for every item.
                    rootView.findViewById<TextViewApp>(R.id.price_text_tip_list).setCompoundDrawablesWithIntrinsicBounds(0, if (position == 0) R.drawable.jineng_zhuanshi else R.drawable.jineng_jinbi, 0, 0)
                    rootView.findViewById<TextViewApp>(R.id.chenggonglv_tip_text).text = "成功率+15%"
                }
            }
        }

        //设置事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Same single-selection rule as the main list, so exactly one entry stays flagged
            // after any tap.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val beanInfo = list[position]
                if (beanInfo.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                beanInfo.isSelectBase = true
                adapter.notifyDataSetChanged()
            }

        })

        //设置适配器
        val linearLayoutManager = LinearLayoutManager(mContext)
        // Laid out horizontally like the main list, with change animations cut to zero.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //禁止刷新动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
}
