/*
 * A FrameLayout that shows picked photos and videos in a grid or a horizontal strip, lets the user
 * add more through the PictureSelector gallery, delete or drag them, and uploads local files to
 * OSS before posting the comma-joined result on EventBus. mList is the same list the RecyclerView
 * adapter shows. Unless the view is full (isSelectAll) or in isOnlyChakan mode, mList ends with
 * one placeholder PhotoListBean marked isAdd, and every count subtracts it. initData or setData
 * must run first, because they build the adapter and the ItemTouchHelper callback that setData and
 * deleteItem later update. requestUploadPhoto ends in pushEvent, which stores the joined string in
 * photo and posts it.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelectionModel
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import org.greenrobot.eventbus.EventBus

/**
 * 照片选择组件
 */
class LayoutPhotoSelect(mContext: Context, attributeSet: AttributeSet?=null)
    : FrameLayout(mContext, attributeSet) {

    /**
     * Returns true as soon as any entry reports isVideo, the placeholder included; an empty list
     * gives false. initPhotoSelector uses it to open the gallery for videos only once a video is
     * present.
     */
    fun isSelectVideo(): Boolean {
        mList.forEach {
            if(it.isVideo()){
                return true
            }
        }
        return false
    }

    /**
     * Property form of isSelectVideo(); the JvmName keeps its Java getter from clashing with the
     * method of the same name.
     */
    val isSelectVideo: Boolean
        @JvmName("isSelectVideoProp") get() = isSelectVideo()

    /**
     * Counts real items only. With a placeholder present the last entry is dropped: two photos
     * plus placeholder is size 3, and 3 - 1 = 2 > 0 gives true. The placeholder alone gives 0, so
     * false.
     */
    fun isSelectPhoto(): Boolean {
        if(isSelectAll || isOnlyChakan){
            return mList.size > 0
        }
        return mList.size - 1 > 0
    }
    /**
     * Read in initPhotoSelector to pick the gallery mime type and the isLimitVideo flag.
     */
    @JvmField var isFromFabu:Boolean=false//发布动态里面进入
    /**
     * Set by initData. When true, initData adds no placeholder and setData sets isSelectAll back
     * to true after every append.
     */
    private var isDefaultSelectAll = false
    /**
     * Drawable resource drawn as the background of the placeholder cell.
     */
    private var defaultAddImg = 0
    /**
     * Created only in initPhotoRecyclerAdapter. setData and deleteItem call setSelectAll on it, so
     * the adapter must be built before they run.
     */
    private lateinit var callback: MyItemTouchHelperCallBack<PhotoListBean>
    private var mClickListener: ClickListener?=null//点击图片事件
    private var mAdapter: BaseRecyclerAdapter<PhotoListBean>?=null
    /**
     * Upper bound on real items; getRealSelectMaxNum, photoClick and the count labels all measure
     * against it.
     */
    @JvmField var SELECT_LIMIT_NUM = 9
    /**
     * True when mList carries no placeholder, either because SELECT_LIMIT_NUM was reached or
     * because isDefaultSelectAll was set; setData and deleteItem flip it.
     */
    private var isSelectAll=false//是否全选了 true全选了
    private var isOnlyChakan = false//只查看 图片（不显示添加图片）
    /**
     * Read only when the adapter is first built, so it must be set before the first initData or
     * setData call.
     */
    var isLinearLayoutManagerHor = false//true表示 LinearLayoutManager 控件（设置水平显示），false表示网格控件显示
    private var isShowSelectTipText = false//是否显示 标签文本
    private var isShowSelectFirstTipText = false// 是否显示 横向预览第一个图片的标签文本
    /**
     * Chooses Constant.DIR_VOD over Constant.DIR_IMG for uploads and video over image in the
     * gallery; photoClick may overwrite it.
     */
    @JvmField var isVod = false//是否是视频
    var isCamera = false//是否启用相机
    var isEnableCrop = false//图片是否裁剪
    private var isFromUpdateUserInfo=false//是否是修改用户信息页面进入
    /**
     * Passed to the picker's forResult and copied into every PhotoSelectEvent.
     */
    @JvmField var requestCode = 188//启动图片选择器code
    /**
     * The adapter renders this exact list and the touch callback reorders it, so each change here
     * needs a matching notify call.
     */
    private lateinit var mList: ArrayList<PhotoListBean>
    /**
     * Collects every removed item; requestUploadPhoto only tests whether it is empty.
     */
    private lateinit var mListDelete: ArrayList<PhotoListBean>
    private lateinit var view: View
    /**
     * Screen width and column count from which initPhotoRecyclerAdapter derives cell sizes;
     * initData overwrites both.
     */
    private var mWidth:Int=0
    private var spanCount = 0
    /**
     * Holds the last comma-joined string given to pushEvent.
     */
    @JvmField var photo = ""

    // Setter-call and property spellings of the members above, as callers write them.
    fun setFromFabu(value: Boolean) { isFromFabu = value }
    fun setSELECT_LIMIT_NUM(value: Int) { SELECT_LIMIT_NUM = value }
    fun setVod(value: Boolean) { isVod = value }
    fun setRequestCode(value: Int) { requestCode = value }
    fun getPhoto(): String = photo
    /**
     * Exposed under a distinct JVM name so it does not clash with getCurrentRealImgListSize().
     */
    val currentRealImgListSize: Int
        @JvmName("currentRealImgListSizeValue") get() = getCurrentRealImgListSize()
    var clickListener: ClickListener?
        get() = mClickListener
        /**
         * The setter gets a distinct JVM name so it does not clash with
         * setClickListener(listener).
         */
        @JvmName("setClickListenerValue") set(value) { mClickListener = value }
    /**
     * When true, delete buttons show the shanchu_30 icon with no dark corner background.
     */
    private var isFromXiangce = false
    /**
     * init(mContext) must come first so the lateinit view and lists exist. The width, span and
     * photo set here are replaced by initData; isCamera stays true unless a caller changes it.
     */
    init {
        init(mContext)
        mWidth = AppUtil.getDisplayW()
        spanCount = 5
        photo = ""
        isCamera = true
    }

    /**
     * 请求 上传图片
     */
    fun requestUploadPhoto(mContext:BaseActivity,baseFragment: BaseFragment?=null) {
        LogUtil.show("===Thread:${Thread.currentThread().name}======", "picture")
        AppUtil.hideInput(mContext)
        // The loading dialog goes up before the paths are collected; only the final callbacks
        // change it again.
        mContext.showDialogLoading(true)
        val listAll = ArrayList<String>()
        val list = ArrayList<String>()
        // listAll keeps every path in display order. list gets only local paths, meaning non-empty
        // and not starting with http (case-insensitive), which still need uploading. When a
        // placeholder is present the loop stops before the last index so the placeholder is
        // skipped.
        if (!isSelectAll && !isOnlyChakan) {
            for (i in 0 until (mList.size - 1)) {
                //mList里面最后一个是添加图片的按钮
                listAll.add(mList[i].getPhotoPath())
                if (mList[i].getPhotoPath().isNullOrEmpty()
                    || mList[i].getPhotoPath().startsWith("http", true)) {
                } else {
                    list.add(mList[i].getPhotoPath())
                }
            }
        } else {
            for (i in 0 until (mList.size)) {//等于size
                listAll.add(mList[i].getPhotoPath())
                if (mList[i].getPhotoPath().isNullOrEmpty()
                    || mList[i].getPhotoPath().startsWith("http", true)) {
                } else {
                    list.add(mList[i].getPhotoPath())
                }
            }
        }
        // Nothing local to upload, so the existing paths are joined and posted at once. For
        // example, two remote paths R1 and R2 give "R1,R2", and an empty list posts "". Both
        // branches build the same string from listAll.
        if (list.size == 0) {//全是 网络图片
            var s = ""
            if (mListDelete.isEmpty()) {
                for (i in 0 until (listAll.size)) {
                    val sResult = listAll[i]
                    if (TextUtils.isEmpty(s)) {
                        s += sResult
                    } else {
                        s = "$s,$sResult"
                    }
                }
                pushEvent(mContext, s, baseFragment)
            } else {//mListDelete有值 图片被删除了
                for (i in 0 until (listAll.size)) {
                    val sResult = listAll[i]
                    if (TextUtils.isEmpty(s)) {
                        s += sResult
                    } else {
                        s = "$s,$sResult"
                    }
                }
                pushEvent(mContext, s, baseFragment)
            }
        } else {
            // imgSize counts outstanding uploads. Each success decrements it, and the success that
            // reaches zero joins and posts. Example: listAll [R, L1, L2] with two uploads; after
            // both succeed listAll is [R, N1, N2] and "R,N1,N2" is posted, keeping the original
            // order.
            var imgSize = list.size
            for (i in list.indices) {
                if (isVod) {
                    OSSUploadUtil.uploadOss(mContext, list[i], Constant.DIR_VOD, object : OSSUploadProgressCallback {
                        override fun onUploading(
                            current: Int,
                            currentSize: String,
                            totalSize: String
                        ) {
                            // Feeds the upload's current progress value into the loading dialog.
                            mContext.showDialogLoading(true, true, true, current)

                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            imgSize--
                            if (listAll.contains(filePath)) {
                                // Matches the callback's filePath against listAll so the uploaded
                                // name lands in the slot of its local path; indexOf replaces the
                                // first equal entry.
                                listAll[listAll.indexOf(filePath)] = fileName //本地路径替换为上传后的文件名
                            }
                            if (imgSize == 0) {
                                var s = ""
                                for (sResult in listAll) {
                                    s = if (TextUtils.isEmpty(s)) {
                                        s + sResult
                                    } else {
                                        "$s,$sResult"
                                    }
                                }
                                LogUtil.show("--------------$s", "picture")
                                // Changes the dialog state through BaseActivity before the event
                                // is posted.
                                mContext.showDialogLoading(true, true, false)
                                pushEvent(mContext, s, baseFragment)
                            }
                        }

                        // Shows a toast and hides the dialog. imgSize then cannot reach zero for
                        // this batch, so no event is posted for it.
                        override fun onFail() {
                            mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                            mContext.showDialogLoading(false)
                        }
                    })
                } else {
                    //提交图片上传
                    OSSUploadUtil.uploadOss(mContext,
                            list[i],
                            Constant.DIR_IMG,
                            object : OSSUploadProgressCallback {
                                override fun onUploading(
                                    current: Int,
                                    currentSize: String,
                                    totalSize: String
                                ) {
                                }

                                override fun onSuccess(fileName: String, filePath: String) {
                                    imgSize--
                                    if (listAll.contains(filePath)) {
                                        listAll[listAll.indexOf(filePath)] = fileName //本地路径替换为上传后的文件名
                                    }
                                    if (imgSize == 0) {
                                        var s = ""
                                        for (sResult in listAll) {
                                            if (TextUtils.isEmpty(s)) {
                                                s += sResult
                                            } else {
                                                s = "$s,$sResult"
                                            }
                                        }
                                        LogUtil.show("Thread:${Thread.currentThread().name}====picture:$s", "picture")
                                        pushEvent(mContext, s, baseFragment)
                                    }
                                }

                                override fun onFail() {
                                    // Moves to the UI thread before the toast and the dialog
                                    // change.
                                    mContext.runOnUiThread {
                                        mContext.showToast(mContext.getString(R.string.shangchuantupian_fail))
                                        mContext.showDialogLoading(false)
                                    }
                                }
                            })
                }
            }
        }
    }

    /*
         发送 图片选择后的事件
       */
    internal fun pushEvent(mActivity: BaseActivity, photo: String,baseFragment: BaseFragment?) {
        // Stores the value for getPhoto. eventType is the fragment's hashCode as a string when a
        // fragment is given, otherwise the activity's. This ties the event to its host, and
        // requestCode goes along with it.
        this.photo = photo
        val event = PhotoSelectEvent()
        event.eventType = baseFragment?.hashCode()?.toString() ?: mActivity.hashCode().toString()
        event.requestCode = requestCode
        event.photo = photo
        EventBus.getDefault().post(event)
    }

    /**
     * Uses the same comma join as requestUploadPhoto but on the current paths, without uploading.
     * With only the placeholder, the range is 0..-1, empty, so the result is "".
     */
    fun getPhotoTipStr(): String {
        val listAll = ArrayList<String>()
        if (!isSelectAll && !isOnlyChakan) {
            for (i in 0..(mList.size - 2)) {
                //mList里面最后一个是添加图片的按钮
                listAll.add(mList[i].getPhotoPath())
            }
        } else {
            for (i in mList.indices) {
                listAll.add(mList[i].getPhotoPath())
            }
        }
        var s = ""
        for (sResult in listAll) {
            if (s.isEmpty()) {
                s = sResult
            } else {
                s = "$s,$sResult"
            }
        }
        return s
    }

    /**
     * Clears without notifying the adapter and drops the placeholder too; initData or setData put
     * it back.
     */
    fun clear(){
        mList.clear()
    }
    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    fun getList():ArrayList<PhotoListBean>{
        return mList
    }
    private fun init(mContext: Context) {
        // Inflates the layout into this view; the returned root is what view later searches for
        // the RecyclerView.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_select, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mListDelete = arrayListOf()
        mList = arrayListOf()
    }

    /**
     * Resets configuration and empties the list. Unless isDefaultSelectAll or isOnlyChakan is set,
     * the list restarts as a single placeholder. The adapter is built only on the first call;
     * later calls just notify, so the sizes, photo_num_tip_text and fragment from the first build
     * stay in use.
     */
    fun initData(mContext:BaseActivity,
                 max: Int=9,
                 requestCode:Int=188,
                 photo_num_tip_text: TextView?=null,
                 mWidth:Int=AppUtil.getDisplayW(),
                 spanCount:Int=4,
                 defaultAddImg: Int = R.drawable.add_img_bg,
                 fragment:BaseFragment?=null,
                 isVod:Boolean=false,
                 isDefaultSelectAll:Boolean=false,
                 isOnlyChakan:Boolean=false,
                 isShowSelectTipText:Boolean=false,
                 isShowSelectFirstTipText:Boolean=false,
                 isFromUpdateUserInfo:Boolean=false,
                 isFromXiangce:Boolean=false
    ) {
        this.isShowSelectTipText=isShowSelectTipText
        this.isShowSelectFirstTipText=isShowSelectFirstTipText
        this.isOnlyChakan = isOnlyChakan
        this.isVod=isVod
        this.isFromUpdateUserInfo=isFromUpdateUserInfo
        this.isFromXiangce=isFromXiangce
        this.defaultAddImg=defaultAddImg
        this.mWidth=mWidth
        this.spanCount=spanCount
        this.requestCode=requestCode
        SELECT_LIMIT_NUM=max
        mList.clear()
        this.isDefaultSelectAll=isDefaultSelectAll
        // isSelectAll starts equal to the default, which decides below whether a placeholder is
        // added.
        isSelectAll = isDefaultSelectAll
        if (!isDefaultSelectAll && !isOnlyChakan) {
            val itemPhotoBean = PhotoListBean()
            itemPhotoBean.setAdd(true)
            mList.add(itemPhotoBean)
        }
        if (mAdapter == null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }
    /**
     * Example: three photos plus placeholder give 4 - 1 = 3; in full or isOnlyChakan mode the size
     * is returned as is.
     */
    fun getCurrentRealImgListSize():Int{
        if (!isSelectAll && !isOnlyChakan) {
            return mList.size - 1
        } else {
            return mList.size
        }
    }

    fun setData(mContext:BaseActivity,images: ArrayList<PhotoListBean>,
                photo_num_tip_text: TextView?=null,isNeedId:Boolean=false,
                fragment:BaseFragment?=null,isOnlyChakanSet:Boolean?=null){
        // A non-null isOnlyChakanSet switches mode before the list is touched; null keeps the
        // current mode.
        if(isOnlyChakanSet!=null){
            this.isOnlyChakan = isOnlyChakanSet
        }
        // Builds the adapter here when initData was never called, which also creates callback
        // before setSelectAll is used below.
        if (mAdapter == null) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerView, mList, photo_num_tip_text, fragment)
        }
        // When not full, a trailing placeholder entry is removed, so it can be
        // added again after the new images.
        if (!isSelectAll) {
            if(mList.size > 0 && mList[mList.size - 1].isAdd()){
                mList.removeAt(mList.size - 1)  // 移除 addImg
            }
        }
        images.forEach {
            mList.add(it)
        }
        // Decides whether a placeholder goes back on the end. With limit 9, five real items after
        // the append give 5 < 9, so a placeholder is appended and the size becomes 6. Nine or more
        // items set isSelectAll and add none. In isOnlyChakan mode neither happens.
        if(isDefaultSelectAll){
            isSelectAll = true// 处理出生时默认 全部选择过的 图片
            callback.setSelectAll(isSelectAll)
        }else if(!isOnlyChakan){
            if (mList.size < this.SELECT_LIMIT_NUM) {//没有达到最大数量
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                val itemPhotoBean = PhotoListBean()
                itemPhotoBean.setAdd(true)
                mList.add(itemPhotoBean)
            } else {//达到最大数量
                isSelectAll = true
                callback.setSelectAll(isSelectAll)
            }
        }
        // A full refresh, since items were removed, appended and possibly replaced.
        mAdapter?.notifyDataSetChanged()
    }

    fun setClickListener(listener:ClickListener){
        mClickListener = listener
    }

    /**
     * @param photo_num_tip_text 照片数量显示TextView
     */
    private fun initPhotoRecyclerAdapter(mContext:BaseActivity, recyclerView: RecyclerView, list: ArrayList<PhotoListBean>,photo_num_tip_text: TextView?,fragment:BaseFragment?): BaseRecyclerAdapter<PhotoListBean>{
        // Assigned at the end of this method; the long-click listener reads it only after that.
        lateinit var mItemTouchHelper: ItemTouchHelper
        if(!this.isLinearLayoutManagerHor){
            recyclerView.isNestedScrollingEnabled=false
        }
        // Sizing example at a 3x density with mWidth 1080 and spanCount 4: paddingLeft 36,
        // spacePadding 18, padding 18, maxWidth (1080 - 36 - 18) / 4 = 256, maxItemWidth 238,
        // maxHeight 256. A single column sizes the placeholder as if there were five columns.
        val paddingLeft = StringUtil.dp2px(12f)
        val bottomPadding = StringUtil.dp2px(6f)
        val spacePadding = StringUtil.dp2px(6f)
        val padding = paddingLeft - spacePadding
        if(!isLinearLayoutManagerHor){
            recyclerView.setPadding(paddingLeft,  0, padding, 0)//控制图片Item间隔和外边框距离
        }else{
            recyclerView.setPadding(paddingLeft,  0,padding,  0)//控制图片Item间隔和外边框距离
        }
        // The right padding is smaller by spacePadding because every cell already pads its own
        // right side by spacePadding.
        val maxWidth = (mWidth - paddingLeft - padding) / spanCount
        // 单列显示时 添加按钮按5列的宽度计算
        val maxAddWidth = if (spanCount == 1) (mWidth - paddingLeft - padding) / 5 else maxWidth
        val maxItemWidth = maxWidth - spacePadding
        val maxAddItemWidth = maxAddWidth - spacePadding
        val maxHeight = maxItemWidth + bottomPadding
        lateinit var mAdapter: BaseRecyclerAdapter<PhotoListBean>
        mAdapter = object : BaseRecyclerAdapter<PhotoListBean>(R.layout.photo_item_add_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemBean = list[position]
                    val v = holder.itemView
                    // Refreshes the counter on every bind. With a placeholder the real count is
                    // list.size - 1, so four entries at limit 9 show "3/9"; isFromUpdateUserInfo
                    // wraps the same count in a fixed label.
                    if (this@LayoutPhotoSelect.isSelectAll || this@LayoutPhotoSelect.isOnlyChakan) {
                        photo_num_tip_text?.text = (if (isFromUpdateUserInfo) "\u6211\u7684\u80CC\u666F\u5899\uFF08${list.size}/${SELECT_LIMIT_NUM}\uFF09" else "${list.size}/${SELECT_LIMIT_NUM}")
                    } else {
                        photo_num_tip_text?.text = (if (isFromUpdateUserInfo) "\u6211\u7684\u80CC\u666F\u5899\uFF08${list.size - 1}/${SELECT_LIMIT_NUM}\uFF09" else "${list.size - 1}/${SELECT_LIMIT_NUM}")
                    }
                    if (isFromXiangce) {
                        v.findViewById<ImageView>(R.id.img_delete_tip).setImageResource(R.drawable.shanchu_30)
                        v.findViewById<FrameLayout>(R.id.img_delete).setBackgroundResource(0)
                    } else {
                        v.findViewById<FrameLayout>(R.id.img_delete).setBackgroundResource(R.drawable.corner_topright_small_black_alpha_80)
                        v.findViewById<ImageView>(R.id.img_delete_tip).setImageResource(R.drawable.photo_delete)
                    }
                    // Every cell takes the computed width and height, and its inner padding makes
                    // the gap between cells.
                    viewSetLayoutParamsWh(v.findViewById<FrameLayout>(R.id.img_layout), maxWidth, maxHeight)
                    v.findViewById<FrameLayout>(R.id.img_layout).setPadding(0, 0, spacePadding, bottomPadding)
                    // The placeholder clears any image left from a recycled photo cell, shows
                    // defaultAddImg as its background and hides delete, video and tip views.
                    if (itemBean.isAdd()) {
                        viewSetLayoutParamsWh(v.findViewById<ImageView>(R.id.img_photo), maxAddItemWidth, maxAddItemWidth)
                        v.findViewById<ImageView>(R.id.img_photo).setImageBitmap(null)
                        v.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        v.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(defaultAddImg)
                        v.findViewById<FrameLayout>(R.id.img_delete).visibility = View.GONE
                        v.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                        v.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility = View.GONE
                        v.findViewById<TextViewApp>(R.id.select_photo_first_tip_text).visibility = View.GONE
                    } else {
                        viewSetLayoutParamsWh(v.findViewById<ImageView>(R.id.img_photo), maxItemWidth, maxItemWidth)
                        v.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(0)
                        v.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        // A bitmap on the bean takes priority over its path when loading the
                        // rounded image.
                        if (itemBean.getBitmap() != null) {
                            v.findViewById<ImageView>(R.id.img_photo).setImageURLRound(itemBean.getBitmap(), StringUtil.dp2px(3 * 2.0f))
                        } else {
                            v.findViewById<ImageView>(R.id.img_photo)
                                    .setImageURLRound(
                                        itemBean.getPhotoPath(),
                                        StringUtil.dp2px(3 * 2.0f),
                                        true,
                                        maxItemWidth,
                                        maxItemWidth
                                    )
                        }
                        // Delete is hidden in isOnlyChakan mode; the video badge follows isVideo
                        // for each item.
                        v.findViewById<FrameLayout>(R.id.img_delete).visibility = if (isOnlyChakan) View.GONE else View.VISIBLE
                        v.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility = if (isShowSelectTipText) View.VISIBLE else View.GONE
                        v.findViewById<TextViewApp>(R.id.select_photo_first_tip_text).visibility = View.GONE
                        if (itemBean.isVideo()) {
                            v.findViewById<ImageView>(R.id.video_tip_img).visibility = View.VISIBLE
                        } else {
                            v.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                        }
                    }
                    // Reads the position through getRealPosition at click time, not the bound
                    // position, because earlier removals shift items without rebinding every cell.
                    v.findViewById<FrameLayout>(R.id.img_delete).setOnClickListener(
                            View.OnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@OnClickListener
                                }
                                val pos = mAdapter.getRealPosition(holder)
                                val itemBeanLast = list[pos]
                                deleteItem(itemBeanLast, pos, photo_num_tip_text)
                            }
                    )
                }
            }
        }
        mAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            // Only real items start a drag; the placeholder ignores long clicks.
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                if (item.isAdd()) {
                } else {
                    mItemTouchHelper.startDrag(holder)
                }
            }
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                when (holder) {
                    is MainViewHolder -> {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        val pos = mAdapter.getRealPosition(holder)
                        val itemBean = list[pos]
                        // A listener whose photoClick returns true takes over the placeholder tap;
                        // otherwise the built-in gallery flow runs.
                        if (itemBean.isAdd()) {
                            if (mClickListener != null) {
                                if (mClickListener!!.photoClick()) {
                                } else {
                                    photoClick(mContext,fragment)
                                }
                            } else {
                                photoClick(mContext,fragment)
                            }

                        } else if (!this@LayoutPhotoSelect.isVod&&!itemBean.isVideo()) {
                            // Builds the preview list without the trailing placeholder. Because
                            // the placeholder is last, pos stays a valid start index into
                            // imageList.
                            val view = holder.itemView
                            val imageList = ArrayList<ImageInfo>()
                            if (!isSelectAll && !isOnlyChakan) {
                                list.forEachIndexed { index, item ->
                                    //最后一个是添加图片的按钮
                                    if (index < list.size - 1) {
                                        imageList.add(getImageInfo(mContext, item.getPhotoPath(), view.findViewById<ImageView>(R.id.img_photo)))
                                    }
                                }
                            } else {
                                list.forEach { item ->
                                    imageList.add(getImageInfo(mContext, item.getPhotoPath(), view.findViewById<ImageView>(R.id.img_photo)))
                                }
                            }
                            startPreviewImageActivity(mContext, imageList, pos, false)
                        } else {
                            // Videos, or any item while isVod is set, go to the listener instead
                            // of the image preview; without a listener nothing happens.
                            if (mClickListener != null) {
                                mClickListener!!.clickOpenVideoAct(itemBean.getPhotoPath(), itemBean.getVideoPath())
                            }
                        }
                    }
                }
            }
        })
        val layoutManager: LinearLayoutManager
        // The grid uses spanCount columns; the horizontal mode ignores spanCount for layout.
        if (!isLinearLayoutManagerHor) {
            layoutManager = GridLayoutManager(mContext, spanCount)
            layoutManager.setOrientation(RecyclerView.VERTICAL)
        } else {
            layoutManager = LinearLayoutManager(mContext)
            layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        }
        // Change animations run with zero duration, so the notifyDataSetChanged calls here redraw
        // cells without a cross-fade.
        val animator = recyclerView.getItemAnimator()
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=mAdapter

        mAdapter.setIsLongClick(true)
        // The callback gets the same list and adapter, so drags reorder mList itself.
        callback = MyItemTouchHelperCallBack(mContext,list, mAdapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
        return mAdapter
    }

    /**
     * Records the removal and takes the item out of mList. If the list was full and not
     * isDefaultSelectAll, a placeholder comes back: limit 9 with nine photos, delete one, and you
     * get eight photos plus a placeholder, shown as "8/9".
     */
    internal fun deleteItem(itemBean: PhotoListBean, pos: Int, photo_num_tip_text: TextView?) {
        mListDelete.add(itemBean)
        mList.removeAt(pos)
        mAdapter?.notifyItemRemoved(pos) //刷新被删除的地方
        if (!isDefaultSelectAll) {
            if (isSelectAll) {//之前达到最大数量
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                val itemPhotoBean = PhotoListBean()//有一个需要添加的地方
                itemPhotoBean.setAdd(true)
                mList.add(itemPhotoBean)
                mAdapter?.notifyDataSetChanged()
            }
        } else {//默认全选状态
            // With isDefaultSelectAll no placeholder is ever added back; a full refresh happens
            // only when the last item goes.
            if (mList.isEmpty()) {//列表为空了 直接刷新
                mAdapter?.notifyDataSetChanged()
            }
        }
        if (isSelectAll || isOnlyChakan) {
            photo_num_tip_text?.text = (if (isFromUpdateUserInfo) "\u6211\u7684\u80CC\u666F\u5899\uFF08${mList.size}/${SELECT_LIMIT_NUM}\uFF09" else "${mList.size}/${SELECT_LIMIT_NUM}")
        } else {
            photo_num_tip_text?.text = (if (isFromUpdateUserInfo) "\u6211\u7684\u80CC\u666F\u5899\uFF08${mList.size - 1}/${SELECT_LIMIT_NUM}\uFF09" else "${mList.size - 1}/${SELECT_LIMIT_NUM}")
        }
        // The listener hears about the deletion after the list and label are updated.
        if (mClickListener != null) {
            mClickListener?.deleteInfo(itemBean)
        }

    }
    /**
     * The optional isVod argument overwrites the field, so the chosen mode lasts for later
     * uploads.
     */
    fun photoClick(mActivity: BaseActivity,fragment: BaseFragment?,
                   isVod:Boolean=this.isVod){ //相册选择
        this.isVod=isVod
        // Refuses to open the gallery when no slot is left. Without a placeholder that means size
        // equals the limit. With one it means size minus one equals the limit, for example 10
        // entries at limit 9.
        if (isSelectAll||isOnlyChakan) {
            if (SELECT_LIMIT_NUM - mList.size == 0) {
                mActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
                return
            } else {
                uploadPhoto(mActivity,fragment)
            }
        }else{
            if (SELECT_LIMIT_NUM - mList.size + 1 == 0) {
                mActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
                return
            } else {
                uploadPhoto(mActivity,fragment)
            }
        }

    }
    private fun uploadPhoto(mActivity: BaseActivity,fragment: BaseFragment?){
        initPhotoSelector(mActivity,fragment,isVod)
    }

    /**
     * 照片选择器初始化  调用的拍照和相册选择
     */
    private fun initPhotoSelector(mActivity:BaseActivity,fragment:BaseFragment?,isVod:Boolean){
        // The gallery opens only after the storage permissions are granted; both denial paths show
        // the same explanatory dialog.
        StringUtil.requestPermissionsWithDialog(mActivity,
            object : BasePermission{
                override fun grantPermission(name: String) {
                    // A fragment host is preferred, so the result returns to the fragment rather
                    // than the activity.
                    val pictureSelector:PictureSelector=if(fragment!=null) PictureSelector.create(fragment) else PictureSelector.create(mActivity)
                    // When isFromFabu is set: any video already picked gives videos only, else any
                    // real photo gives images only, else both. Otherwise isVod picks video or
                    // image.
                    val pictureSelectionModel: PictureSelectionModel = pictureSelector
                        .openGallery(
                            (if (this@LayoutPhotoSelect.isFromFabu) (if (isSelectVideo()) PictureMimeType.ofVideo() else (if (isSelectPhoto()) PictureMimeType.ofImage() else PictureMimeType.ofAll())) else if (isVod) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
                        )
                    // Offers only the remaining slots; selection mode 1 is used when exactly one
                    // slot remains, otherwise 2.
                    pictureSelectionModel.maxSelectNum(getRealSelectMaxNum())
                    pictureSelectionModel
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true)
                        .previewVideo(true)
                        .imageSpanCount(3)
                        .selectionMode(if (getRealSelectMaxNum() == 1) 1 else 2)// 1单选 2多选
                        .isCamera(isCamera)
                        .isGif(false)
                        .isLimitVideo(isFromFabu)
                        .isZoomAnim(true)
                        .enableCrop(isEnableCrop)
                        .freeStyleCropEnabled(isEnableCrop)
                        .showCropFrame(isEnableCrop)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(100)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mActivity,
                        mActivity.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mActivity,
                        mActivity.getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "选择图片，发布动态，上传图片等，需要访问 \"手机存储权限\"",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE")
    }
    /**
     * Remaining slots. Example: limit 9 with three photos plus placeholder is 9 - 4 + 1 = 6; when
     * full it is limit minus size.
     */
    internal fun getRealSelectMaxNum(): Int {
        if (isSelectAll||isOnlyChakan) {//全选了
            return SELECT_LIMIT_NUM - mList.size
        } else {
            return SELECT_LIMIT_NUM - mList.size + 1
        }
    }

    /**
     * Every method has a default body, so an implementer overrides only what it needs.
     */
    interface ClickListener {
        /**
         * @return true 不执行 方法 photoClick
         */
        fun photoClick(): Boolean {
            // The default false lets the built-in photoClick run.
            return false
        }
        /**
         * 删除前的确认对话框处理
         */
        fun clickDeleteNeedDialog(deleteListener: DeleteConfirmListener) {
        }

        /**
         * 删除图片或视频
         */
        fun deleteInfo(item: PhotoListBean) {

        }

        /**
         * @param url             视频地址
         */
        fun clickOpenVideoAct(photo: String, url: String) {

        }
    }

    /**
     * 在原有dialog基础上 再添加一层确认处理
     */
    interface DeleteConfirmListener {
        /**
         * Called to go ahead with a deletion once the extra confirmation is accepted.
         */
        fun deleteConfirm()
    }
}
