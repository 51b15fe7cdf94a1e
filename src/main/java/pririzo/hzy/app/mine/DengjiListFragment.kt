/*
 * Shows a level list in one of three modes chosen by entryType: contribution, charm or fan badge.
 * initView adjusts header labels for the mode and attaches an adapter to mList, and initData shows
 * loading and calls requestData(true). Fan-badge mode fetches a plain list and hands it to
 * initViewDataDengpai. The other modes fetch one JueweiInfoBean: initViewData fills the header
 * progress bar from it, then appends its gradeConfigList. mList is the single list shared by the
 * adapter and both fill methods, and each response advances pageNum and recomputes isLastPage.
 */
package pririzo.hzy.app.mine

import android.annotation.SuppressLint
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
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 等级列表
 */
class DengjiListFragment : BaseFragment() {
    /**
     * Built in initView; stays null until then, so notify calls on it are null-safe.
     */
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null
    private var isFirstResume = true
    /**
     * Backing list handed to the adapter by reference; fill methods mutate it in place and then
     * notify the adapter.
     */
    private val mList = arrayListOf<JueweiInfoBean>()
    /**
     * Last non-fan-badge response, kept when initViewData runs.
     */
    private var jueweiInfo: JueweiInfoBean? = null

    /**
     * Defaults to ENTRY_TYPE_DENGJI_CAIFU (0) when the fragment has no arguments bundle.
     */
    private var entryType = 0

    companion object {
        //贡献等级
        const val ENTRY_TYPE_DENGJI_CAIFU = 0

        //魅力等级
        const val ENTRY_TYPE_DENGJI_MIELI = 1

        //粉丝牌等级
        const val ENTRY_TYPE_DENGJI_FENSIPAI = 2

        /**
         * Stores the mode under the "entryType" key, which onCreate reads back.
         */
        fun newInstance(entryType: Int): DengjiListFragment {
            val pageFragment = DengjiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            pageFragment.arguments = bundle
            return pageFragment
        }
    }

    override fun getEmptyLayout(): View? {
        // The empty, loading and no-data views are shown inside root_layout.
        return getMView()?.findViewById(R.id.root_layout)
    }


    /**
     * Reads the mode before any view is built, so initView and the adapter see the final
     * entryType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = arguments!!.getInt("entryType")
        }
    }

    fun isFroMeili(): Boolean {
        return entryType == ENTRY_TYPE_DENGJI_MIELI
    }

    fun isFromFensipai(): Boolean {
        return entryType == ENTRY_TYPE_DENGJI_FENSIPAI
    }

    /**
     * After the base refresh handling, isInitRoot() is called; its result is not used here.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy start for paged containers: the root layout is built the first time the fragment
     * becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so nothing is done until the base class
        // reports the view as initialized.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is already visible at creation, the root is built here; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()!!
    }


    override fun initView(mView: View) {
        // The top tip text is shown only in contribution mode.
        if (isFroMeili() || isFromFensipai()) {
            mView.findViewById<TextViewApp>(R.id.dengji_tip_text_top).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.dengji_tip_text_top).visibility = View.VISIBLE
        }

        // Only fan-badge mode changes these three views; the other modes keep the layout's
        // defaults.
        if (isFromFensipai()) {
            mView.findViewById<LinearLayout>(R.id.dengji_info_tip_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.title_tip_text).visibility = View.GONE
            mView.findViewById<View>(R.id.title_tip_view).visibility = View.VISIBLE
        }
        // CAIFU gives "贡献等级", fan badge gives "粉丝牌等级", and any other value, including MIELI, falls
        // to "魅力等级".
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text =
                if (entryType == ENTRY_TYPE_DENGJI_CAIFU) "贡献等级" else if (isFromFensipai()) "粉丝牌等级" else "魅力等级"

        // Charm mode labels the value column "积分"; contribution and fan badge use "金币".
        mView.findViewById<TextViewApp>(R.id.title_tip_text_zuanshi).text =
                if (entryType == ENTRY_TYPE_DENGJI_CAIFU || isFromFensipai()) "金币" else "积分"


        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }


    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        // isFirstResume is set to false only once the root layout has been initialized.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // The request is repeated only when isNoLoginToLogin(mContext) returns true.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }

    }


    /**
     * 请求数据
     */
    fun requestData(isFirst: Boolean = true) {
        // A first load restarts paging at 1. The fill methods then increment pageNum on every
        // response.
        if (isFirst) {
            pageNum = 1

        }

        if (isFromFensipai()) {
            // Fan-badge mode uses a list endpoint that takes no arguments. The entryType-based
            // call below is used for every other mode.
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().fensituanConfigList(), mContext, this, object : HttpObserver<ArrayList<JueweiInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<JueweiInfoBean>>) {
                    // The shared success handling runs before the data is read. If data is null,
                    // the list and empty view are left unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengjiListFragment, null)
                    t.data?.run {
                        initViewDataDengpai(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DengjiListFragment, errorInfo, null)
                }
            })
        } else {
            // jueweiList is keyed by entryType, so contribution and charm share this path and
            // differ only by the value sent.
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jueweiList(entryType), mContext, this, object : HttpObserver<JueweiInfoBean>(mContext) {
                override fun next(t: BaseResponse<JueweiInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@DengjiListFragment, null)
                    t.data?.run {
                        initViewData(isFirst, t.total, this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@DengjiListFragment, errorInfo, null)
                }
            })
        }


    }

    private fun initViewData(isFirst: Boolean, total: Int, data: JueweiInfoBean) {
        val mView = getMView()
        jueweiInfo = data
        mView!!.findViewById<ImageView>(R.id.dangqian_dengji_img).setImageURL(data.currentIcoUrl)
        mView.findViewById<TextViewApp>(R.id.dangqian_dengji_text).text = "我的等级"
        //进度条
        if (data.nextGradeDifferValue != -1.0) {

            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = data.currentGradeValue.toInt().toString() + "/" + (data.currentGradeValue + data.nextGradeDifferValue).toInt().toString()
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text_name).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text_name).text = data.nextName
            mView.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            // Disabled so the SeekBar acts as a read-only progress bar.
            mView.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            mView.findViewById<SeekBar>(R.id.progress_juewei).max = (data.currentGradeValue + data.nextGradeDifferValue).toInt()
            mView.findViewById<SeekBar>(R.id.progress_juewei).progress = data.currentGradeValue.toInt()
        } else {
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = "恭喜你，已经到达最高等级"
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text_name).visibility = View.GONE
            mView.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            mView.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            // At the top level the bar is drawn full, at 100 out of 100.
            mView.findViewById<SeekBar>(R.id.progress_juewei).max = 100
            mView.findViewById<SeekBar>(R.id.progress_juewei).progress = 100
        }



        pageNum++
        if (isFirst) {
            // A first load replaces the list; later loads append to it.
            mList.clear()
        }
        val start = mList.size
        mList.addAll(data.gradeConfigList)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the appended rows are announced. For example, with 5 rows present and 3 added,
            // positions 5 to 7 are inserted.
            mAdapter?.notifyItemRangeInserted(start, data.gradeConfigList.size)
        }
        if (mList.isEmpty()) {
            // Checked after merging, so an empty page after earlier rows does not show the no-data
            // view.
            showEmptyNoDataView()
        }
        // Paging stops when nothing is loaded or the count reaches the server total. For example,
        // total 10 with 10 rows gives true.
        isLastPage = mList.isEmpty() || mList.size >= total
    }

    /**
     * Same merge, notify and paging steps as initViewData, without the header progress section.
     */
    private fun initViewDataDengpai(isFirst: Boolean, total: Int, data: ArrayList<JueweiInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val start = mList.size
        mList.addAll(data)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(start, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total
    }


    private fun initMainRecyclerAdapter(
            mRecyclerView: RecyclerView,
            list: ArrayList<JueweiInfoBean>
    ): BaseRecyclerAdapter<JueweiInfoBean> {
        // Lets rows draw into the RecyclerView's padding instead of being clipped at it.
        mRecyclerView.clipToPadding = false
        val itemDeleteAdapter: BaseRecyclerAdapter<JueweiInfoBean> =
                object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_dengji_list, list) {
                    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                        return MainViewHolder(view)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                        if (holder is MainViewHolder) {
                            val mView = holder.itemView

                            // Reads from the same list instance as mList, so rows reflect the
                            // latest merge.
                            val beanData = list[position]
                            //等级名称 等级名称（魅力礼物，粉丝牌等级没有 在底部显示粉丝牌等级）
                            mView.findViewById<TextViewApp>(R.id.mingcheng_text).visibility =
                                    if (isFroMeili() || isFromFensipai()) View.GONE else View.VISIBLE
                            // A null name is shown as an empty string.
                            mView.findViewById<TextViewApp>(R.id.mingcheng_text).text = beanData.name ?: ""
                            // Each row re-checks the mode, so one adapter serves all three modes.
                            if (isFromFensipai()) {
                                //粉丝牌等级 底部显示
                                mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.VISIBLE
                                //等级背景
                                val gradeBgRes = ModuleUtil.getGradeBgRes(beanData.grade)
                                // The badge background comes from ModuleUtil.getGradeBgRes, based
                                // on the row's grade.
                                mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).setBackgroundResource(gradeBgRes)
                                //等级
                                mView.findViewById<ImageView>(R.id.dengji_tip_img).visibility = View.GONE
                                mView.findViewById<TextViewApp>(R.id.dengji_tip_text_fst).text = "${beanData.grade}"
                                //名称
                                mView.findViewById<TextViewApp>(R.id.name_tip_text_fst).text = "粉丝牌"
                                //粉丝牌等级 显示多少金币
                                mView.findViewById<TextViewApp>(R.id.zuanshi_tip_text).text =
                                    "${AppUtil.formatPrice(beanData.`val`)}"
                            } else {
                                mView.findViewById<LinearLayout>(R.id.fensituan_tip_text_layout).visibility = View.GONE
                                //等级图标
                                mView.findViewById<ImageView>(R.id.dengji_tip_img).visibility = View.VISIBLE
                                // In the other modes the grade is shown as a remote icon instead
                                // of the badge layout.
                                mView.findViewById<ImageView>(R.id.dengji_tip_img).setImageURL(beanData.icoUrl)
                                //升级所需数值
                                mView.findViewById<TextViewApp>(R.id.zuanshi_tip_text).text =
                                    "${AppUtil.formatPrice(beanData.upgradesValue)}"
                            }
                        }
                    }

                }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        // A zero change duration removes the cross-fade when a row is rebound.
        mRecyclerView.itemAnimator?.changeDuration = 0

        mRecyclerView.layoutManager = layoutManager

        mRecyclerView.adapter = itemDeleteAdapter
        return itemDeleteAdapter
    }

    override fun getLayoutId(): Int {
        // The layout must contain every view ID looked up in this fragment.
        return R.layout.mine_fragment_dengji_list
    }

}
