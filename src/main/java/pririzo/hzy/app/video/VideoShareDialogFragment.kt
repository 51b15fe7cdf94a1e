/*
 * Shows a dialog with a grid of share and action entries and a second grid of friends that starts
 * hidden, sizes the dialog from the number of entries, and turns a tapped entry into a social
 * share, a clipboard copy or a call to mOnDismissListener. The item being shared does not travel
 * in the arguments: newInstance posts it as a sticky ShareInfoEvent and eventInfo stores it in
 * info. getShareData reads info when the view is built, so the collect, owner and non-owner
 * entries appear only if that event has been delivered by then. MyHttpObserver fills mListFriend
 * page by page and switches the friend grid and its divider between shown and hidden.
 */
package pririzo.hzy.app.video

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

@SuppressLint("SetTextI18n", "StaticFieldLeak")
class VideoShareDialogFragment : BaseDialogFragment() {


    /**
     * Adapter for the share grid, set in initView; onStart sizes the dialog from mList, not from
     * this adapter.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<ShareBean>

    /**
     * Adapter for the friend grid; MyHttpObserver calls its notify methods after changing
     * mListFriend, so initView must run before any response arrives.
     */
    private lateinit var mAdapterFriend: BaseRecyclerAdapter<PersonInfoBean>

    /**
     * Applied in initView to both outside touches and the back key; true lets either one close the
     * dialog.
     */
    private var isCancel=true

    /**
     * Column count shared by both grids and by the row count in onStart.
     */
    private var spanCount=5

    private var entryType = 0

    /**
     * Set only by eventInfo; while it is null, getShareData adds no item-specific entries and
     * clickItem sends no callback for non-share types.
     */
    private var info: DataInfoBean? = null

    private val mList = ArrayList<ShareBean>()

    /**
     * Backing list of the friend adapter; MyHttpObserver fills it, and after a non-empty first
     * page its last element is a marker with isShowMoreFriend set.
     */
    private val mListFriend = ArrayList<PersonInfoBean>()

    override fun getEmptyLayout(): View {
        // Gives the base class the root layout view.
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Sticky EventBus payload that carries the shared item from newInstance to eventInfo.
     */
    class ShareInfoEvent{

        var info:DataInfoBean ?= null
    }

    /**
     * 设置数据
     * */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event:ShareInfoEvent){

        // The event is sticky, so a subscriber registered after postSticky still receives it; this
        // only stores the item and does not rebuild the already-created grid.
        info = event.info
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always puts all three keys; with no arguments bundle the defaults stay 5, 0
        // and true.
        arguments?.let {

            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }



    override fun getLayoutId(): Int {
        return R.layout.video_fragment_dialog_share_video
    }

    /**
     * Builds the root and starts loading only once the view exists, the fragment is visible and
     * the root has not been built, so repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            //数据请求
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call is expected to set mView, which initRootLayout and the returned view rely
        // on.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {

        // Without this, an outside touch would close a dialog that is meant to stay open.
        dialog?.setCanceledOnTouchOutside(isCancel)//设置点击外部是否取消加载框
        //虚拟按键点击事件，点击返回键是否退出
        dialog?.setOnKeyListener { _, keyCode, _ ->
            (keyCode == KeyEvent.KEYCODE_BACK && isCancel.not())
        }

        mView.findViewById<ImageButton>(R.id.cancel_img)
            .setOnClickListener {

                dismiss()
            }

        mView.findViewById<TextViewApp>(R.id.cancel_text_share)
            .setOnClickListener {

                dismiss()
            }

        // Clearing first keeps entries from doubling if initView runs again on the same instance.
        mList.clear()
        mList.addAll(getShareData())

        mAdapter = mView.findViewById<RecyclerView>(R.id.recycler_view)
            .initMainRecyclerAdapter(
                mList
            )

        // The friend grid and its divider start hidden; MyHttpObserver shows them only when the
        // first page has friends.
        mView.findViewById<RecyclerView>(R.id.recycler_view_friend).visibility = View.GONE

        mView.findViewById<View>(R.id.view_temp_share).visibility = View.GONE

        mAdapterFriend =
            mView.findViewById<RecyclerView>(R.id.recycler_view_friend)
                .initMainFriendRecyclerAdapter(
                    mListFriend
                )
    }

    /**
     * 获取分享数据
     * */
    private fun getShareData(): ArrayList<ShareBean> {

        // Builds the entry list in display order. Three entries are always added; with info there
        // is one collect entry, then either three owner entries or two others. That gives 3, 6 or
        // 7 entries, which drives the row count in onStart.
        val list: ArrayList<ShareBean> = ArrayList()

        list.add(ShareBean().apply {

            type = 3

            imgResource = R.drawable.add_img_bg

            text = "微信"
        })

        list.add(ShareBean().apply {

            type = 2

            imgResource = R.drawable.add_img_bg

            text = "朋友圈"
        })

        list.add(ShareBean().apply {

            type = 18

            imgResource = R.drawable.add_img_bg

            text = "上热门"
        })

        info?.let {

            list.add(ShareBean().apply {

                type = 7

                imgResource = R.drawable.add_img_bg

                // Any non-zero isCollect is shown as already collected.
                text = if (it.isCollect != 0) "已收藏" else "收藏"
            })

            // Compares the item's owner with the current user id to choose between the owner's
            // actions and those offered to other viewers.
            if (it.userInfo.userId == getUserId(mContext)) {

                list.add(ShareBean().apply {

                    type = 19

                    imgResource = R.drawable.add_img_bg

                    text = "发盲盒"
                })

                list.add(ShareBean().apply {

                    type = 21

                    imgResource = R.drawable.add_img_bg

                    text = "上锦鲤"
                })

                list.add(ShareBean().apply {

                    type = 14

                    imgResource = R.drawable.add_img_bg

                    text = "删除"
                })

            } else {

                list.add(ShareBean().apply {

                    type = 20

                    imgResource = R.drawable.add_img_bg

                    text = "赠盲盒"
                })

                list.add(ShareBean().apply {

                    type = 12

                    imgResource = R.drawable.add_img_bg

                    text = "举报"
                })
            }
        }

        return list
    }


    override fun onStart() {

        // Clears every sticky event in the bus, not only ShareInfoEvent, and does so before the
        // base onStart.
        EventBusUtil.removeAllSticky()

        super.onStart()
        //每行条目高度
        val width = AppUtil.dp2px(82.0F)

        var size = 1

        if (mList.size > spanCount) {

            // Ceiling division: 7 entries with spanCount 5 give 7/5 = 1 plus 1 for the remainder,
            // so 2 rows; 5 or fewer entries keep size 1.
            size = mList.size / spanCount + if (mList.size % spanCount > 0) 1 else 0
        }

        // Adds one extra row height to the share rows; with 2 rows this is 3 × 82dp.
        val decHeight = width + width * size

        // Adds 2 × 60dp to the grid height: for 7 entries that is 120dp + 246dp = 366dp, and for 3
        // entries 120dp + 164dp = 284dp, all in pixels.
        setDialogHeight(
            AppUtil.dp2px(60.0F) * 2 + decHeight,
        )
    }

    private fun initData() {


        // Starts from the first page of friends.
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    /**
     * 点击条目
     * @param type Int 点击条目的类型
     *
     */
    private fun clickItem(type: Int) {

        // Empty title, content or URL are filled with defaults on the first click, and later
        // clicks reuse the same values; imageUrl is never filled here and stays empty.
        if (titleText.isEmpty()) {

            titleText = "点击立即下载" + getString(R.string.app_name)
        }

        if (contentText.isEmpty()) {

            contentText = "陌生人交友平台"
        }

        if (htmlUrl.isEmpty()) {

            htmlUrl = Constant.YAOQING_SHARE_URL
        }

        when (type) {

            // For this channel contentText is passed before titleText; every other share branch
            // passes titleText first.
            2 -> {

                mContext.shareContent(
                    SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, imageUrl
                )
            }

            3 -> {

                mContext.shareContent(
                    SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText,
                    imageUrl
                )
            }

            4 -> {

                mContext.shareContent(
                    SHARE_MEDIA.QQ, htmlUrl, titleText, contentText,
                    imageUrl
                )
            }

            5 -> {

                mContext.shareContent(
                    SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText,
                    imageUrl
                )
            }

            6 -> {

                mContext.shareContent(
                    SHARE_MEDIA.SINA, htmlUrl, titleText, contentText,
                    imageUrl
                )
            }

            // Copies the share URL to the clipboard and shows a "copied" message.
            8 -> {

                AppUtil.copy(mContext, htmlUrl, "已复制")
            }

            else->{

                // Every type not handled above, such as 7, 12, 14 and 18 to 21 from getShareData,
                // goes to the listener together with the item. When info is null nothing is sent,
                // but the dialog still closes.
                info?.let { data->

                    mOnDismissListener?.onConfirmClick(type,data)

                }
            }
        }

        // Every path through clickItem ends by closing the dialog.
        dismiss()
    }

    /**
     * Share texts used by clickItem; they start empty so that clickItem's defaults take effect.
     */
    private var titleText = ""

    private var htmlUrl = ""

    private var imageUrl = ""

    private var contentText = ""

    /**
     * 初始化分享方式列表
     * @receiver RecyclerView
     * @param mList ArrayList<ShareBean>
     * @return BaseRecyclerAdapter<ShareBean>
     */
    private fun RecyclerView.initMainRecyclerAdapter(
        mList: ArrayList<ShareBean>)
            : BaseRecyclerAdapter<ShareBean> {

        // The mList parameter hides the field of the same name; here it is the share list passed
        // in from initView.
        val mAdapter = object :
            BaseRecyclerAdapter<ShareBean>(
                R.layout.common_item_share_app, mList) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {

                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {

                    val bean = mList[position]

                    holder.itemView.apply {

                        findViewById<ImageView>(R.id.image_share)
                            .setBackgroundResource(bean.imgResource)

                        findViewById<TextViewApp>(R.id.text_share)
                            .text = bean.text
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                // Ignores taps that come too soon after the last one, so a double tap cannot share
                // twice or send the callback twice.
                if (AppUtil.isFastClick()) return

                val bean = mList[position]

                clickItem(bean.type)
            }
        })

        // Vertical grid with spanCount columns, matching the row count used in onStart.
        layoutManager = GridLayoutManager(mContext, spanCount).apply {

            orientation = RecyclerView.VERTICAL
        }

        // A zero change duration makes updated items redraw at once, with no cross-fade.
        itemAnimator?.changeDuration = 0

        adapter = mAdapter

        return mAdapter
    }

    /**
     * 初始化好友列表
     * @receiver RecyclerView
     * @param mList ArrayList<PersonInfoBean>
     * @return BaseRecyclerAdapter<PersonInfoBean>
     */
    private fun RecyclerView.initMainFriendRecyclerAdapter(
        mList: ArrayList<PersonInfoBean>)
            : BaseRecyclerAdapter<PersonInfoBean> {

        // Corner radius of the avatar; the same 8dp is used as the padding around it.
        val radius = AppUtil.dp2px(8.0F)

        val dpPadding = AppUtil.dp2px(8.0F)

        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.common_item_share_friend, mList) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {

                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {

                    val bean = mList[position]

                    holder.itemView.apply {

                        // A non-zero isShowMoreFriend marks the trailing "choose friend" entry: no
                        // padding, a fixed image and a fixed label instead of a user's avatar and
                        // nickname.
                        if (bean.isShowMoreFriend != 0) {

                            findViewById<ImageView>(R.id.header_icon_layout)
                                .setPadding(0, 0, 0, 0)

                            findViewById<ImageView>(R.id.header_icon_layout)
                                .setImageURLRound(R.drawable.add_img_bg)

                            findViewById<TextViewApp>(R.id.name_text).text =
                                "选择好友"
                        } else {

                            findViewById<ImageView>(R.id.header_icon_layout)
                                .setPadding(dpPadding, dpPadding, dpPadding, dpPadding)

                            // Falls back to the default avatar when headIcon cannot be shown.
                            findViewById<ImageView>(R.id.header_icon_layout)
                                .setImageURLRound(bean.headIcon, radius, true, 0, 0, R.drawable.morentouxiang)

                            findViewById<TextViewApp>(R.id.name_text).text =
                                bean.nickname
                        }
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                if (AppUtil.isFastClick()) return

                val bean = mList[position]

                // Only the marker entry shows a toast; tapping any entry, real friend or marker,
                // then closes the dialog.
                if (bean.isShowMoreFriend != 0) {

                    (mContext as Activity).showToast(
                        "选择好友"
                    )
                }

                dismiss()
            }
        })

        layoutManager =
            GridLayoutManager(mContext, spanCount).apply {
                orientation = RecyclerView.VERTICAL
            }

        itemAnimator?.changeDuration = 0

        adapter = mAdapter

        return mAdapter
    }

    /**
     * 请求数据
     * @param isFirst 是否是第一页数据
     */
    private fun requestData(
        isFirst: Boolean,
        ) {

        //第一页
        if (isFirst) {
            // Resets pageNum to 1 for a first-page load; it starts no network call of its own.
            pageNum = 1
        }
    }

    /**
     * 请求后台数据
     * @property weakReferenceActivity WeakReference<BaseActivity>
     * @property weakReferenceFragment WeakReference<VideoShareDialogFragment>
     */
    private class MyHttpObserver(mContext: BaseActivity,
                                 mFragment: VideoShareDialogFragment) :
        HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {

        /**
         * Weak references keep a late response from holding the activity or the dialog in memory;
         * both callbacks stop if either one has been collected.
         */
        val weakReferenceActivity = WeakReference(mContext)

        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {

            val mContext = weakReferenceActivity.get()

            val mFragment = weakReferenceFragment.get()

            if (mContext == null || mFragment == null) return

            // The shared success handling runs before the null-data check, so it happens even when
            // the response has no data.
            BaseRequestUtil.nextInfoCommon(mContext, mFragment, null)

            val data = t.data ?: return

            // A page number of 1 or less counts as the first page: it replaces the list instead of
            // adding to it.
            val ifFirst = data.pageNum <= 1

            // Moves the fragment to the next page after every successful response, whatever page
            // was asked for.
            mFragment.pageNum++

            mFragment.lastPage = data.isIsLastPage

            if (ifFirst) {
                //刷新数据
                mFragment.mListFriend.clear()
            }

            // The size before adding is where the new rows start. For example, with 11 entries
            // held and a page of 10, the insert is reported at position 11 with count 10.
            val lastInt = mFragment.mListFriend.size

            mFragment.mListFriend.addAll(data.list)

            if (ifFirst) {

                // The marker entry is added only to a non-empty first page, so an empty result
                // shows no "choose friend" entry.
                if (mFragment.mListFriend.isNotEmpty()) {

                    mFragment.mListFriend.add(PersonInfoBean().apply {

                        isShowMoreFriend = 1
                    })

                    mFragment.mView.findViewById<RecyclerView>(R.id.recycler_view_friend)
                        .visibility = View.VISIBLE

                    mFragment.mView.findViewById<View>(R.id.view_temp_share)
                        .visibility = View.VISIBLE
                }

                // A first page replaces the whole list, so the adapter is told to refresh
                // everything instead of a range.
                mFragment.mAdapterFriend.notifyDataSetChanged()
            } else {

                if (null != data.list) {

                    mFragment.mAdapterFriend.notifyItemRangeInserted(
                        lastInt,
                        data.list.size
                    )
                }
            }

            // Hides the grid and its divider again when the list is empty after this response.
            if (mFragment.mListFriend.isEmpty()) {

                mFragment.mView.findViewById<RecyclerView>(R.id.recycler_view_friend)
                    .visibility = View.GONE

                mFragment.mView.findViewById<View>(R.id.view_temp_share)
                    .visibility = View.GONE
            }
        }

        override fun error(errorInfo: String?) {

            val mContext = weakReferenceActivity.get()

            val mFragment = weakReferenceFragment.get()

            if (mContext == null || mFragment == null) return

            // Errors are handled only by the shared error handler, and only while both the
            // activity and the fragment are still alive.
            BaseRequestUtil.errorInfoCommon(
                mContext, mFragment,
                errorInfo, null
            )
        }
    }


    companion object {

        /**
         * Matches the default value of entryType.
         */
        const val ENTRY_TYPE_VOD = 0

        fun newInstance(entryType: Int,
                        info: DataInfoBean?,
                        spanCount: Int = 5,
                        isCancel: Boolean = true): VideoShareDialogFragment {

            // The item goes through the sticky bus rather than the Bundle; when info is null
            // nothing is posted, so any sticky event already in the bus is left as it is.
            info?.let {

                val event = ShareInfoEvent()

                event.info = it

                EventBusUtil.postSticky(event)
            }

            return VideoShareDialogFragment().apply {

                // Always writes all three keys that onCreate reads.
                arguments = Bundle().apply {
                    //是否可以点击外部取消
                    putBoolean("isCancel", isCancel)
                    putInt("entryType", entryType)
                    //条目显示数量
                    putInt("spanCount", spanCount)
                }
            }
        }
    }
}
