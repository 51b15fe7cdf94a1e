/*
 * A fragment that shows a horizontally paged card list with a row of indicator dots and a header
 * of fixed texts, built lazily the first time it becomes visible. The layout is set up through
 * either onCreateView or setUserVisibleHint, whichever runs while the fragment is visible.
 * requestData fills the header, refills the shared mList with six placeholder beans, refreshes the
 * adapter and redraws the dots at page 0. After that, the paging layout manager's page-selected
 * callback redraws the dots for each newly selected page.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class TujianInfoFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Filled from the arguments in onCreate; Bundle.getInt gives 0 for a missing key, so both stay
     * 0 without arguments.
     */
    private var objectId = 0
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume: Boolean = true
    /**
     * The same list object is handed to the adapter, so requestData changes rows by mutating it in
     * place and then notifying, never by replacing it.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { bundle ->
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * The view must already exist before the root can be built, so a hint that arrives before
     * onCreateView is ignored here and handled by the isUserVisible check there instead.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Builds the root immediately only when the fragment is visible at creation time; otherwise
     * building waits for setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_tujian_info
    }

    override fun initView(mView: View) {
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only on a resume after the root has been initialised, so resumes
        // before that leave it true.
        if (!isInitRoot()) return
        isFirstResume = false
    }

    /**
     * Reloads only when isNoLoginToLogin returns true; otherwise nothing is shown or requested.
     */
    override fun retry() {
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Rebuilds every dot from scratch, one per list item, so the dot count always matches mList.
     * For example, with 6 items and lastPosition 2, the third dot is selected at 6dp and the other
     * five are 4dp, each with a 6dp left margin. A position outside the list's range leaves no dot
     * selected.
     */
    private fun initPointLayout(mList: ArrayList<DataInfoBean>, point_layout: LinearLayout, lastPosition: Int) {
        point_layout.removeAllViews()
        for (i in mList.indices) {
            val imageView = ImageView(mContext)
            val layoutParams: LinearLayout.LayoutParams
            imageView.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            if (i == lastPosition) {
                layoutParams = LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                imageView.isSelected = true
            } else {
                layoutParams = LinearLayout.LayoutParams(AppUtil.dp2px(4f), AppUtil.dp2px(4f))
                imageView.isSelected = false
            }
            layoutParams.leftMargin = AppUtil.dp2px(6f)
            imageView.layoutParams = layoutParams
            point_layout.addView(imageView)
        }
    }

    /**
     * The isFirst default of true resets the inherited pageNum to 1. The confirm listener is set
     * again on each call, replacing the previous one, and isFastClick stops a quick double tap
     * from opening the dialog twice.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) pageNum = 1

        val imgList = mView.findViewById<ImageView>(R.id.jiangli_tip_img)
        imgList.setImageResource(R.drawable.default_placeholder)
        val jiangliTipText = mView.findViewById<TextViewApp>(R.id.jiangli_tip_text)
        jiangliTipText.text = "白银宝箱·礼物赠送权 (永久)"
        val tujianRenshuText = mView.findViewById<TextViewApp>(R.id.tujian_renshu_text)
        tujianRenshuText.text = "全服已有160人点亮该图鉴"
        val confirmText = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirmText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment = XindongTabDialogFragment.newInstance()
            fragment.show(mContext.supportFragmentManager, XindongTabDialogFragment::class.java.name);
        }

        // The list is cleared and refilled before notifyDataSetChanged so the adapter never sees a
        // stale size. The dots are then reset to position 0 to match.
        mList.clear()
        for (i in 0 until 6) {
            val dataInfoBean = DataInfoBean()
            mList.add(dataInfoBean)
        }
        mAdapter?.notifyDataSetChanged()
        initPointLayout(mList, mView.findViewById(R.id.point_layout), 0)

        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setClipToPadding(false)
        // Each row is bound with the same fixed texts and image, whatever bean is at that
        // position.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_user_tujian_info_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.also { holderView ->
                        val dataInfoBean = list[position]
                        val dianliangTipText = holderView.findViewById<TextViewApp>(R.id.dianliang_tip_text)
                        dianliangTipText.text = "未点亮"
                        val liwuImage = holderView.findViewById<ImageView>(R.id.liwu_image)
                        liwuImage.setImageResource(R.drawable.default_placeholder)
                        val nameText = holderView.findViewById<TextViewApp>(R.id.name_text)
                        nameText.text = "假日妙想"
                        val priceText = holderView.findViewById<TextViewApp>(R.id.price_text)
                        priceText.text = "50金币"

                    }
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
            }
        })

        //横向翻页,选中页变化时刷新指示点
        val mManager = ViewPagerLayoutManager(mContext, RecyclerView.HORIZONTAL)
        // Selecting a page redraws the whole dot row with that index highlighted. It reads mList,
        // the same object as list, so it stays in step with the adapter.
        mManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {

            }

            override fun onPageSelected(position: Int, bottom: Boolean) {//选中的索引位置  是否滑动到底部
                initPointLayout(mList, mView.findViewById(R.id.point_layout), position)
            }

            override fun onScrollStateChanged(state: Int) {
            }
        })

        recyclerView.itemAnimator?.changeDuration = 0//去掉刷新的动画

        // The paging layout manager is attached before the adapter, so the first layout pass
        // already pages horizontally.
        recyclerView.layoutManager = mManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Packs both values into the fragment's arguments, where onCreate reads them back.
         * entryType is 0 unless a value is given.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): TujianInfoFragment {
            val fragment = TujianInfoFragment()
            Bundle().also { bundle ->
                bundle.putInt("objectId", objectId)
                bundle.putInt("entryType", entryType)
                fragment.arguments = bundle
            }

            return fragment
        }
    }

}
