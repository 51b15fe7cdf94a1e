/*
 * Shows the user's current grade, progress toward the next grade and a list of every grade in a
 * fragment that loads lazily. Layout inflation and the first root setup happen once the fragment
 * is visible, through onCreateView or setUserVisibleHint. initView builds the adapter over mList,
 * and initData shows a loader and calls requestData. A successful response goes to initViewData,
 * which fills the header views, then refills or appends to mList and updates pageNum and lastPage.
 * The list adapter reads the shared jueweiInfo field at bind time to pick its row text.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class JueweiListFragment : BaseFragment(){

    private val mList = ArrayList<JueweiInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null

    private var entryType = 0
    private var userId = 0

    var jueweiInfo: JueweiInfoBean? = null

    companion object {
        /**
         * Both values travel in the arguments Bundle, so they survive fragment re-creation;
         * onCreate reads them back under the same keys, and either defaults to 0 if absent.
         */
        fun newInstance(userId: Int, entryType: Int = 0): JueweiListFragment {
            val fragment = JueweiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_juewei_list

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout)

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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until the view exists there is nothing to set up, so a visibility change before
        // onCreateView does nothing here; onCreateView covers that case instead.
        if(!isInitView()){
            return
        }
        if (isVisibleToUser) {
            if(!isInitRoot()){
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Handles a fragment that is already visible when its view is created, since
        // setUserVisibleHint returned early for it.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Adds a top margin equal to the status bar height so the content below is not covered by
        // the status bar.
        mView.findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(0,
            AppUtil.getStatusHeight(mContext), 0, 0)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的等级")

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only after the root layout has been set up, so resumes before
        // that leave it true.
        if(!isInitRoot()){
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloading happens only when isNoLoginToLogin returns true; otherwise the retry does
        // nothing here.
        if(isNoLoginToLogin(mContext)){
            showEmptyLoading()
            requestData()
        }
    }

    private var isFirstResume = true

    /**
     * Passing isFirst = false appends to mList instead of replacing it; true also resets pageNum
     * to 1 before the request.
     */
    fun requestData(isFirst:Boolean = true) {
        if(isFirst){
            pageNum = 1
        }
        val observable = BaseRequestUtil.getHttpApi().jueweiList(0)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<JueweiInfoBean>(mContext) {
            override fun next(t: BaseResponse<JueweiInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JueweiListFragment, null)
                // A response with null data leaves every view and the list unchanged after the
                // common handling above.
                t.data?.let { info->
                    initViewData(isFirst, t.total, info)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JueweiListFragment, errorInfo, null)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total:Int, info: JueweiInfoBean){
        jueweiInfo = info

        mView.findViewById<ImageView>(R.id.dangqian_dengji_img).setImageURL(info.currentIcoUrl)
        mView.findViewById<TextViewApp>(R.id.dangqian_dengji_text).text = info.currentName

        // A differ value of exactly -1.0 selects the top-grade branch, which hides the progress
        // bar and shows a fixed message.
        if(info.nextGradeDifferValue != -1.0){
            val price = AppUtil.formatPrice(info.nextGradeDifferValue)

            // One of two tip templates is chosen by info.type, and the formatted price is also
            // passed to putStrSearch with a red colour.
            val tipText = if(info.type == 0){
                "距离 ${info.nextName} 还需充值 $price"
            }else{
                "距离 ${info.nextName} 还需收入 $price"
            }
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = AppUtil.putStrSearch(mContext, price, tipText, R.color.red_f50)

            mView.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            mView.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            // The bar spans the current value plus the remaining gap. For example, with current
            // 300.0 and gap 200.0, max is 500 and progress is 300. Fractions are truncated, so
            // 300.7 + 199.6 gives a max of 500.
            mView.findViewById<SeekBar>(R.id.progress_juewei).max = (info.currentGradeValue+info.nextGradeDifferValue).toInt()
            mView.findViewById<SeekBar>(R.id.progress_juewei).progress = info.currentGradeValue.toInt()
        }else{
            mView.findViewById<SeekBar>(R.id.progress_juewei).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = "恭喜你，已经到达最高等级"
        }

        // pageNum only advances after a successful response that carried data.
        pageNum++

        if (isFirst) {
            mList.clear()
        }

        // The size is captured before addAll, so the insert notification starts at the first new
        // row. For example, 10 existing rows plus 5 new ones give the range 10 to 14.
        val lastIndex = mList.size

        mList.addAll(info.gradeConfigList)

        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(lastIndex, info.gradeConfigList.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // Paging stops when the list is empty or has reached the server total. For example, total
        // 12 with 12 rows sets lastPage to true.
        lastPage = mList.isEmpty() || mList.size >= total
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JueweiInfoBean>): BaseRecyclerAdapter<JueweiInfoBean> {
        // Rows may draw into the RecyclerView's padding while scrolling.
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_juewei_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]

                    view.findViewById<ImageView>(R.id.dengji_tip_img).setImageURL(bean.icoUrl)

                    view.findViewById<TextViewApp>(R.id.mingcheng_text).text = bean.name

                    view.findViewById<TextViewApp>(R.id.jiangli_chakan_text).text = "查看"
                    // The requirement line is hidden for grades whose upgradesValue is 0 or less.
                    view.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = if(bean.upgradesValue > 0) View.VISIBLE else View.GONE

                    // jueweiInfo is set before rows are added, so bound rows normally see its
                    // type; while it is null, the second template is used.
                    view.findViewById<TextViewApp>(R.id.dengji_tip_text).text = if(jueweiInfo?.type == 0)
                        "累计充值${AppUtil.formatPrice(bean.upgradesValue)}到达${bean.name}"
                    else "累计收入${AppUtil.formatPrice(bean.upgradesValue)}到达${bean.name}"

                    view.findViewById<TextViewApp>(R.id.jiangli_chakan_text).setOnClickListener {
                        // isFastClick drops rapid repeat taps, which keeps a double tap from
                        // stacking two dialogs.
                        if(AppUtil.isFastClick()){
                            return@setOnClickListener
                        }

                        val jueweiJiangliDialogFragment = JueweiJiangliDialogFragment.newInstance(bean)
                        jueweiJiangliDialogFragment.show(mContext.supportFragmentManager, JueweiJiangliDialogFragment::class.java.name)
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }

        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // A zero change duration stops item-change updates from cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mLayoutManager

        recyclerView.adapter = mAdapter
        return mAdapter
    }

}
