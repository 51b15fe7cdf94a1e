/*
 * A full-window dialog fragment that fetches one config record from the server and shows it as two
 * gift groups, each a vertical list row holding a four-column gift grid, plus two text sections.
 * onCreate reads the launch flags from arguments, and onCreateView sizes the window, lets the base
 * class inflate the view, then calls initRootLayout and initData. initData shows a loading state
 * and calls requestData, whose callback rebuilds mList. The outer adapter holds mList by
 * reference, so notifyDataSetChanged is enough to redraw. isCancel governs outside taps, the back
 * key and the overlay touch view together.
 */
package pririzo.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class DadishuShuomingDialogFragment : BaseDialogFragment() {
    /**
     * The !! means the inflated layout must contain content_info_layout, or this throws.
     */
    override fun getEmptyLayout(): View {
        val mViewTemp = mView.findViewById<LinearLayout>(R.id.content_info_layout)
        return mViewTemp!!
    }
    companion object {
        /**
         * @param entryType Int = 0
         * @param objectId Int = 0
         * @param isCancel Boolean = true 是否可以点击空余处隐藏
         * @return DadishuShuomingDialogFragment
         */
        fun newInstance(entryType: Int = 0, objectId: Int = 0, isCancel: Boolean = true): DadishuShuomingDialogFragment {
            val fragmentTemp = DadishuShuomingDialogFragment()
            // The key strings written here must match the ones onCreate reads back. With defaults,
            // entryType and objectId are 0 and isCancel is true.
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragmentTemp.arguments = bundle
            return fragmentTemp
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_dadishu_jieshao
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true//当点击空余处时是否可以被隐藏 true可以 false不可以
    private var objectId = 0
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, the fields keep their initial values, so the dialog stays
        // cancelable.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early until the view is initialized. After that it builds and loads only while
        // isInitRoot() reports false, so toggling visibility on an already built root does not
        // refetch.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window setup runs before super.onCreateView because requestWindowFeature must be called
        // before content is added. MATCH_PARENT in both dimensions plus FLAG_LAYOUT_NO_LIMITS lets
        // the dialog cover the whole screen.
        val mDialog = dialog
        if (mDialog != null) {
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog.window?.run {
                this.decorView.setPadding(0, 0, 0, 0)
                val lp = this.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                this.attributes = lp
                setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)

        // ADJUST_NOTHING is set on both the host window and the dialog window, so a soft keyboard
        // does not resize either layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        mDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Every view creation triggers a fresh request.
        initRootLayout()
        initData()
        return mView
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Outside taps cancel only when isCancel is true. The key listener returns true to consume
        // back when not cancelable; returning false lets the default back handling dismiss.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { _: DialogInterface, keyCode: Int, _: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                //不可隐藏时返回键不做任何操作
                true
            } else false
        }
        // The overlay view dismisses on ACTION_DOWN when cancelable. It returns false, so the
        // touch is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isCancel)//可点击隐藏
                        dismiss()
                }
            }
            false
        }
        val mRecyclerView: RecyclerView = mView.findViewById(R.id.recycler_view)
        // mList is passed by reference, so requestData's edits to it are what the adapter renders.
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)

        //取消关闭
        val mCancelImg: ImageView = mView.findViewById(R.id.cancel_img)
        mCancelImg.setOnClickListener {
            // isFastClick drops rapid repeated taps before dismissing.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
    }


    private fun initData() {
        // isSearch is never set in this class, so this branch always loads.
        if (!isSearch) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 加载失败重试
     */
    override fun retry() {
        // Re-enters the loading state and repeats the request. The default isFirst resets pageNum
        // to 1.
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirst only resets pageNum; the API call itself takes no page argument.
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst)
            pageNum = 1
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getDadishuConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override   fun next(t: BaseResponse<KindInfoBean>) {
                // The callback can arrive after the dialog is detached; returning here avoids
                // touching views that are gone.
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@DadishuShuomingDialogFragment, null)
                val dataTemp = t.data
                // Null data leaves the previous rows and texts unchanged.
                if (dataTemp != null) {
                    // After a successful load the list holds exactly two rows: the beginner gifts
                    // (giftListByCj) first and the advanced gifts (giftListByGj) second.
                    mList.clear()
                    KindInfoBean().apply {
                        this.giftList=dataTemp.giftListByCj
                        this.name="初级打地鼠礼物"
                        mList.add(this)
                    }
                    KindInfoBean().apply {
                        this.name="高级打地鼠礼物"
                        this.giftList=dataTemp.giftListByGj
                        mList.add(this)
                    }
                    mAdapter?.notifyDataSetChanged()
                    // wfContent fills the gameplay text and zysxContent fills the notes text.
                    mView.findViewById<TextViewApp>(R.id.wanfa_tip_text).text=dataTemp.wfContent
                    mView.findViewById<TextViewApp>(R.id.content_tip_text).text=dataTemp.zysxContent
                }
            }
            override   fun error(errorInfo: String) {
                if (activity == null || !isAdded) return
                // Error display is left to errorInfoCommon.
                BaseRequestUtil.errorInfoCommon(mContext, this@DadishuShuomingDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * The property is initialized at construction, so it exists before any lifecycle callback uses
     * it, even though it is declared below those methods.
     */
    private val mList = ArrayList<KindInfoBean>()

    /**
     * 页面内容
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_dadishu_list, list) {
            override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mView)
            }

            // Each bind builds a fresh nested adapter for the row's giftList.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mItemView = holder.itemView
                    val item = list[position]
                    //名字
                    val mNameText: TextViewApp = mItemView.findViewById(R.id.name_text_plp)
                    mNameText.text = item.name
                    val mItemRecyclerView:RecyclerView = mItemView.findViewById(R.id.recycler_view_item)
                    initMainItemRecyclerAdapter(mItemRecyclerView,item.giftList)
                    //下面内容布局
                    val mItemTipView: View = mItemView.findViewById(R.id.view_item_tip)
                    // INVISIBLE hides the divider but keeps its space. With two rows, row 0 shows
                    // it and row 1 hides it.
                    mItemTipView.visibility=if(position==list.size-1) View.INVISIBLE else View.VISIBLE
                }
            }
        }
        val mRecyclerHeaderFooterAdapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val mLayoutManager = LinearLayoutManager(mContext)
        // The VERTICAL constant is inherited from LinearLayoutManager, so it has the same value
        // here.
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration stops change animations from flickering when the data set is
        // refreshed.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mRecyclerHeaderFooterAdapter
        return adapter
    }


    private var isSearch = false

    /**
     * 页面内容
     */
    private fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListBean>): BaseRecyclerAdapter<GiftListBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<GiftListBean>(R.layout.chatroom_item_piaoliuping_jiangchi_list, list) {
            override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mItemView = holder.itemView
                    val item = list[position]
                    val mTagImg:ImageView = mItemView.findViewById(R.id.liwu_tip_img)
                    mTagImg.setImageURL(item.url, 0)
                    val mNameNumText:TextViewApp = mItemView.findViewById(R.id.liwu_name_num_text)
                    mNameNumText.text=item.name
                    val mPriceText:TextViewApp = mItemView.findViewById(R.id.liwu_price_text)
                    // The price goes through AppUtil.formatPrice and gets the value label as a
                    // prefix.
                    mPriceText.text="价值:${AppUtil.formatPrice(item.price)}"
                }
            }
        }
        val mRecyclerHeaderFooterAdapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        // Four columns: for example, six gifts lay out as a row of 4 followed by a row of 2.
        // Nested scrolling is off, so the grid grows with its content inside the outer list.
        val mLayoutManager = GridLayoutManager(mContext,4)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mRecyclerHeaderFooterAdapter
        return adapter
    }

}
