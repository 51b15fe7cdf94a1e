/*
 * Shows a monthly sign-in calendar with a seven-column weekday header grid, a seven-column day
 * grid below it, summary texts and a progress bar. The root layout is built lazily, from
 * onCreateView if the fragment is already visible or from setUserVisibleHint once it becomes
 * visible. initView binds each grid's adapter to a list field, and requestData refills those same
 * lists in place before notifying the adapters, so requestData needs mView and should run after
 * initView. Every figure shown is fixed in the code: days 1, 3 and 5 start marked, and tapping a
 * faded day marks it in memory only.
 */
package pririzo.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.DateUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList
import java.util.Calendar

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class QiandaoListFragment : BaseFragment() {

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Set from the "entryType" argument in onCreate and stays 0 when the fragment has no
     * arguments.
     */
    private var entryType: Int = 0

    companion object {

        /**
         * The value goes into the arguments bundle rather than a field, so Android restores it
         * when it re-creates the fragment.
         */
        fun newInstance(entryType: Int = 0): QiandaoListFragment {
            val fragment = QiandaoListFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            this.entryType = bundle.getInt("entryType")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Does nothing until the view exists. After that, turning visible builds the root only if
     * isInitRoot() reports false, which covers paged fragments whose view is created before they
     * are shown.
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

    /**
     * If the fragment is not visible yet, building is left to setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_qiandao_list
    }

    override fun initView(mView: View) {
        // Gives the placeholder view a top margin equal to the status bar height so the content
        // below sits under the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_xiaoxi), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("签到")

        // Each run block scopes its own local mRecyclerView, so the same name can be reused for
        // the second grid.
        kotlin.run {
            val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_week)
            mAdapterWeek = initMainWeekRecyclerAdapter(mRecyclerView, mListWeek)
        }

        kotlin.run {
            val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
            mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        }

    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Only a resume after the root exists sets isFirstResume to false; earlier resumes return
     * first.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Reloads only when isNoLoginToLogin(mContext) returns true, showing the loading state first.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    private var isFirstResume = true

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList = ArrayList<KindInfoBean>()

    private var mAdapterWeek: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListWeek = ArrayList<KindInfoBean>()

    /**
     * isFirst = true resets paging to page 1. Both lists are rebuilt from scratch on each call, so
     * any days marked by clicks are lost.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(1)
        }

        mListWeek.clear()
        // The seven header labels run from Monday to Sunday, which matches the blank-cell padding
        // below.
        arrayOf("一", "二", "三", "四", "五", "六", "日").indices.forEach {
            mListWeek.add(KindInfoBean().apply {
                name = arrayOf("一", "二", "三", "四", "五", "六", "日")[it]
            })
        }
        mAdapterWeek?.notifyDataSetChanged()

        val maxDays = DateUtil.getCurrentMonthLastDay()

        LogUtil.show("maxDays:$maxDays", "maxDays")

        val firstDayWeek = DateUtil.getFirstDayWeekOfMonth()

        LogUtil.show("firstDayWeek:$firstDayWeek", "maxDays")

        mList.clear()

        // Blank cells before the first day so the grid starts on Monday
        if (firstDayWeek == 1) {
            // This arithmetic treats firstDayWeek 1 as Sunday and 2 as Monday. A month that starts
            // on Sunday gets 6 blanks, filling Monday to Saturday.
            repeat(6) {
                mList.add(KindInfoBean().apply {
                    name = ""
                })
            }
        } else {
            // Example: a month starting on Wednesday gives firstDayWeek 4, so 4 - 2 = 2 blanks
            // fill the Monday and Tuesday cells.
            repeat(firstDayWeek - 2) {
                mList.add(KindInfoBean().apply {
                    name = ""
                })
            }
        }
        // Day cells are named "1" to maxDays. A 31-day month starting on Wednesday gives 2 + 31 =
        // 33 cells, which fill 5 rows of 7.
        repeat(maxDays) { indexMonth ->
            mList.add(KindInfoBean().apply {
                name = "${indexMonth + 1}"

                // Only days 1, 3 and 5 start marked; the day adapter fades every other cell.
                isSelectBase = indexMonth + 1 == 1 || indexMonth + 1 == 3 || indexMonth + 1 == 5
            })
        }
        mAdapter?.notifyDataSetChanged()

        // The count, month title, day tallies and streak text are fixed strings, except the month,
        // which comes from the current time formatted as "M月".
        mView.findViewById<TextViewApp>(R.id.qiandao_person_num_text).setText("12345人")

        mView.findViewById<TextViewApp>(R.id.yuefen_tip_text).setText(Calendar.getInstance().timeInMillis.toCustomFormat(getSimpleDateFormat("M月")) + "签到")

        mView.findViewById<TextViewApp>(R.id.qianado_tianshu_tip_text).setText("7")

        mView.findViewById<TextViewApp>(R.id.biquan_tianshu_tip_text).setText("需补签20天")

        mView.findViewById<TextViewApp>(R.id.lianxi_qiandao_tip_text).setText("已连续签到 7 天")

        // The SeekBar is disabled so it only shows progress. Its max is the month length and its
        // progress is 7.
        mView.findViewById<SeekBar>(R.id.progress_qiandao).isEnabled = false

        val maxDays2 = DateUtil.getCurrentMonthLastDay()
        mView.findViewById<SeekBar>(R.id.progress_qiandao).max = maxDays2
        mView.findViewById<SeekBar>(R.id.progress_qiandao).progress = 7

        // The milestone highlights are hard-coded. The last one is selected only when the month
        // has 7 or fewer days.
        mView.findViewById<LinearLayout>(R.id.qiandao_3tian_tip_layout).isSelected = true
        mView.findViewById<LinearLayout>(R.id.qiandao_7tian_tip_layout).isSelected = true
        mView.findViewById<LinearLayout>(R.id.qiandao_14tian_tip_layout).isSelected = false
        mView.findViewById<LinearLayout>(R.id.qiandao_21tian_tip_layout).isSelected = false
        mView.findViewById<LinearLayout>(R.id.qiandao_30tian_tip_layout).isSelected = 7 >= maxDays2


        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * With 7 columns, the seven labels fill exactly one row and line up with the day grid columns.
     */
    private fun initMainWeekRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false);
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_qiandao_riqi_week_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder.itemView

                val bean = list[position]

                itemView.findViewById<TextViewApp>(R.id.week_tip_text).setText(bean.name)
            }
        }

        val manager = GridLayoutManager(mContext, 7);
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change duration of 0 stops notifyDataSetChanged from cross-fading items that
            // rebind.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false);
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_qiandao_riqi_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder.itemView

                val bean = list[position]

                // Blank cells, named "" or "0", use INVISIBLE rather than GONE so they keep their
                // grid slot and the day columns stay aligned.
                itemView.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout).visibility = if (bean.name.isNullOrEmpty() || bean.name == "0") View.INVISIBLE else View.VISIBLE

                // The style alternates by adapter position, and positions include the leading
                // blanks. Which style a given day gets therefore shifts with the weekday on which
                // the month starts.
                if (position % 2 == 0) {
                    itemView.findViewById<LinearLayout>(R.id.qiandao_tip_layout).setBackgroundResource(R.drawable.qianbao_zuanshi_tip_bg)
                    itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qiandao_zhuanshi_1, 0, 0)
                    itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setTextColor(itemView.resources.getColor(R.color.orange_f5f28))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.qiandao_tip_layout).setBackgroundResource(R.drawable.qianbao_jinbi_tip_bg)
                    itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qiandao_jinbi_1, 0, 0)
                    itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setTextColor(itemView.resources.getColor(R.color.color_e39218))
                }
                // Every cell shows the same fixed "x30" label.
                itemView.findViewById<TextViewApp>(R.id.qiandao_tip_text).setText("x30")
                itemView.findViewById<TextViewApp>(R.id.qiandao_riqi_text).setText(bean.name)

                // Marked cells are fully opaque and unmarked cells are drawn at 25% opacity.
                itemView.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout).alpha = if (bean.isSelectBase) {
                    1f
                } else {
                    0.25f
                }

            }
        }

        // A click marks an unmarked cell and rebinds the whole grid. Clicking a marked cell
        // changes nothing. The change lives only in list, so the next requestData call discards
        // it.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (!bean.isSelectBase) {
                    bean.isSelectBase = true
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Uses the same 7-column setup and zero change animation as the week grid, so both grids
        // share column widths.
        val manager = GridLayoutManager(mContext, 7);
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

}
