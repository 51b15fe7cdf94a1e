/*
 * Full-screen dialog that loads a gift configuration from the server and shows it as a vertical
 * list of gift cards, each holding a nested four-column grid of reward gifts with their price and
 * probability. Arguments are read in onCreate; onCreateView sets up the window, then calls
 * initRootLayout and initData, which sends the request. A successful response replaces mList in
 * place and refreshes the outer adapter. Each outer row builds its own grid adapter over its
 * jcGiftList, and that grid's span lookup widens the trailing items and sets isSelectBase, which
 * the grid's binder reads to choose the large or small item layout.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import pririzo.hzy.app.R

class AiyiShuomingDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores the three values in the arguments Bundle so the system can recreate the fragment
         * with them; onCreate reads them back. The defaults give ids of 0 and a cancelable dialog.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0, isCancel: Boolean = true): AiyiShuomingDialogFragment {
            val fragment = AiyiShuomingDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0
    /**
     * A single flag drives outside-touch cancel, interception of the back key and dismissal on a
     * tap of the blank area.
     */
    private var isCancel = true

    private var isSearch = false

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list handed to the outer adapter once; requestData refills this same instance, so
     * the adapter never needs a new list reference.
     */
    private val mList = arrayListOf<KindInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_aiyishuoming_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取参数
        val mArgument = arguments

        // Without arguments the fields keep their defaults: cancelable, objectId 0 and entryType
        // 0.
        if (mArgument != null) {
            isCancel = mArgument.getBoolean("isCancel")
            objectId = mArgument.getInt("objectId")
            entryType = mArgument.getInt("entryType")
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root and loads data only when the view already exists, the fragment is
        // visible and the root is not yet built; in any other case nothing happens.
        if (isInitView()) {
            if (isUserVisible() && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        } else {
            return
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            // requestWindowFeature has to run before content is added to the dialog window, which
            // is why this block comes before super.onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = dialog.window
            if (window != null) {
                window.decorView.setPadding(0, 0, 0, 0)
                val layoutParams = window.attributes
                // MATCH_PARENT in both directions plus the zero decor padding make the dialog
                // cover the whole screen, and FLAG_LAYOUT_NO_LIMITS lets its window extend past
                // the screen bounds, such as under the status bar.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = layoutParams

                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)

        val activityWindow = mContext.window

        // ADJUST_NOTHING is set on both the host activity's window and the dialog's window, so a
        // soft keyboard neither resizes nor pans either layout.
        activityWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog != null) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // Runs on every onCreateView, so a request goes out each time the view is created.
        initRootLayout()
        initData()

        return mView
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()

        // isFirstResume is true only until the first onResume completes.
        isFirstResume = false
    }

    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")
        val mDialog = dialog

        mDialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the back key only while the dialog is not cancelable; returning
        // false leaves normal back handling to the dialog.
        mDialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                //不可取消时拦截返回键
                return@OnKeyListener true
            }
            false
        })

        //点击空白处退出
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            // Returning false means the touch is not consumed, so the view still receives it after
            // the dismiss check on ACTION_DOWN.
            false
        }

        val mRecyclerView: RecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is attached over the still-empty mList; rows appear only after requestData
        // fills it.
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        //点击关闭按钮退出
        val mTempView: ImageView = mView.findViewById<ImageView>(R.id.cancel_img)

        mTempView.setOnClickListener {
            // When AppUtil.isFastClick reports a rapid repeat the tap is ignored, so one burst of
            // taps calls dismiss once.
            if (AppUtil.isFastClick())
                return@setOnClickListener

            dismiss()
        }

    }

    /**
     * 设置关键字并请求搜索数据
     */
    private fun insertHistory(keyword: String) {
        setKeyWord(keyword)
        requestSearchData(true)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        // isSearch is private and never assigned in this class, so this branch shows the loading
        // state and requests every time.
        if (!isSearch) {
            showEmptyLoading()

            requestData()
        }
    }

    override fun retry() {
        // requestData is called with its default isFirst = true, so a retry also resets pageNum to
        // 1.
        showEmptyLoading()

        requestData()
    }

    /**
     * 获取数据
     */
    private fun requestData(isFirst: Boolean = true) {

        if (isFirst)
            // pageNum is reset but not passed on: getAiyiConfigInfo takes no arguments, so the
            // whole configuration comes in one response.
            pageNum = 1

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getAiyiConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {

            override fun next(t: BaseResponse<KindInfoBean>) {

                // The response can arrive after the dialog has been dismissed; without this check
                // the code would touch mContext and mView of a detached fragment.
                if (activity == null || !isAdded) {
                    return
                }

                BaseRequestUtil.nextInfoCommon(mContext, this@AiyiShuomingDialogFragment, null)

                val mInfo = t.data

                // A response with null data leaves the list and tip text as they were.
                if (mInfo != null) {

                    // Clearing before addAll replaces the rows instead of appending, so a retry or
                    // a second load does not duplicate gift cards.
                    mList.clear()

                    mList.addAll(mInfo.items)

                    mAdapter?.notifyDataSetChanged()

                    mView.findViewById<TextViewApp>(R.id.content_tip_text).text = mInfo.content

                }

            }

            override fun error(errorInfo: String?) {

                if (activity == null || !isAdded) {
                    return
                }

                BaseRequestUtil.errorInfoCommon(mContext, this@AiyiShuomingDialogFragment, errorInfo, null)
            }

        })

    }


    /**
     * 初始化列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // With clipToPadding off, items can draw into the padding area; nested scrolling is
        // switched off so this list does not take part in nested scrolling with its parent.
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false

        val mAdapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_aiyishuoming_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder !is MainViewHolder)
                    return

                val mItemView = holder.itemView

                // list is the same mList that requestData fills, so position indexes the latest
                // response items.
                val mListInfo = list[position]

                val mTipImageView = mItemView.findViewById<ImageView>(R.id.liwu_tip_img_aiyi)
                setImageURL(mTipImageView, mListInfo.giftUrl, 0)

                mItemView.findViewById<TextViewApp>(R.id.gift_name_text_aiyi).text = mListInfo.giftName

                mItemView.findViewById<TextViewApp>(R.id.price_tip_text_aiyi).text = AppUtil.formatPrice(mListInfo.giftPrice) + "金币"

                // Price and name come from the same item as the lines above, so the header, the
                // price tag and this sentence always agree.
                mItemView.findViewById<TextViewApp>(R.id.liwu_content_tip_text_aiyi).text = "送出" + AppUtil.formatPrice(mListInfo.giftPrice) + "钻(" + mListInfo.giftName + ")，收礼方将获得以下任意一件稀有礼物并立即送出"

                val mItemRecyclerView = mItemView.findViewById<RecyclerView>(R.id.recycler_view_item)

                var mItemList = mListInfo.jcGiftList

                // A new grid adapter and layout manager are made on every bind, so a recycled row
                // always shows the jcGiftList of the item now bound; the returned adapter is not
                // kept.
                initMainItemRecyclerAdapter(mItemRecyclerView, mItemList)

            }
        }


        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // A change duration of 0 makes notifyDataSetChanged swap changed rows without a
        // cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter

    }


    /**
     * 初始化列表
     *
     * @param recyclerView 控件
     * @param list         列表
     */
    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.isNestedScrollingEnabled = false

        val mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_aiyishuoming_jiangchi_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder !is MainViewHolder)
                    return

                val mItemView = holder.itemView

                var mListInfo = list[position]
                // Exactly one of the two layouts is visible, chosen by isSelectBase, which the
                // span lookup below sets on trailing items; an item never flagged there keeps the
                // small layout.
                mItemView.findViewById<LinearLayout>(R.id.gift_info_layout_small).visibility = if (mListInfo.isSelectBase) View.GONE else View.VISIBLE
                mItemView.findViewById<FrameLayout>(R.id.gift_info_layout_big).visibility = if (mListInfo.isSelectBase) View.VISIBLE else View.GONE

                var mGiftImage: ImageView = mItemView.findViewById<ImageView>(R.id.liwu_tip_img_small)
                setImageURL(mGiftImage, mListInfo.url, 0)

                var mGiftImageBig: ImageView = mItemView.findViewById<ImageView>(R.id.liwu_tip_img_big)
                setImageURL(mGiftImageBig, mListInfo.url, 0)

                mItemView.findViewById<TextViewApp>(R.id.gift_name_text_small).text = mListInfo.name
                mItemView.findViewById<TextViewApp>(R.id.gift_name_text_big).text = mListInfo.name
                mItemView.findViewById<TextViewApp>(R.id.price_tip_text_small).text = AppUtil.formatPrice(mListInfo.price) + "金币"
                mItemView.findViewById<TextViewApp>(R.id.price_tip_text_big).text = AppUtil.formatPrice(mListInfo.price) + "金币"
                mItemView.findViewById<TextViewApp>(R.id.gailv_tip_text_small).text = AppUtil.formatPrice(mListInfo.ratio) + "%概率"
                mItemView.findViewById<TextViewApp>(R.id.gailv_tip_text_big).text = AppUtil.formatPrice(mListInfo.ratio) + "%概率"

            }
        }


        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        //设置layoutManager与SpanSizeLookup
        val mLinearLayoutManager = GridLayoutManager(mContext, 4)
        // Four spans per row; getSpanSize below decides whether an item takes one span or two.
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        mLinearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // mInfo is fetched up front so the widened branches can flag the item they
                // stretch.
                val mInfo = list[position]

                // Worked cases: 8 items give remainder 0, two full rows of one span each; 5 give
                // remainder 1, so item 5 takes 2 spans and leaves half a row empty; 6 give
                // remainder 2, so items 5 and 6 take 2 each and fill the last row; 7 give
                // remainder 3, so items 5 and 6 take 1 and item 7 takes 2, again filling four
                // spans.
                when (list.size % 4) {
                    0 -> {
                        return 1
                    }

                    1 -> {
                        if (position == list.size - 1) {
                            // Setting isSelectBase here makes the binder show the big layout for
                            // this wide cell.
                            mInfo.isSelectBase = true
                            return 2
                        }
                    }

                    2 -> {
                        if (position == list.size - 1 || position == list.size - 2) {
                            mInfo.isSelectBase = true
                            return 2
                        }
                    }

                    3 -> {
                        if (position == list.size - 1) {
                            mInfo.isSelectBase = true
                            return 2
                        }
                    }
                }

                // Every position not caught above, including the earlier items whenever the
                // remainder is 1, 2 or 3, takes a single span.
                return 1

            }
        }

        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter

    }


}
