/*
 * Shows a three-column grid of room background images from the server, led by a slot for picking a
 * photo from the gallery, and reports the chosen background to other components. The list is
 * fetched by requestData into mList, which the grid adapter draws; clicks move a single selection
 * flag between items. Tapping the item that is already selected confirms it. For the photo slot,
 * the picked file goes through onActivityResult into slot 0 and then to uploadPhoto, which uploads
 * local files to OSS. Both paths end in requestUpdateData, which posts a SelectBgInfoEvent over
 * EventBus and closes the host dialog. The root layout is set up in onCreateView if the fragment
 * is already visible, or later when setUserVisibleHint reports it visible.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import pririzo.hzy.app.R
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

class ChatRoomBgListFragment :BaseFragment(){


    /****列表******/
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private var mAdapter : BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Read from the arguments written by newInstance; Bundle.getInt gives 0 when the key is
     * absent.
     */
    private var objectId =0
    /**
     * Compared with ENTRY_TYPE_FROM_CHAT_ROOM in requestUpdateData; a missing argument reads as 0,
     * which equals that constant.
     */
    private var entryType =0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId =getInt("objectId")
            entryType =getInt("entryType")
        }
    }

    /**
     * Only acts once the root is initialised and pull-to-refresh is enabled: scrolls to the top,
     * then starts a refresh with no delay. The drag rate is lowered to 1 for the automatic refresh
     * and set back to 2.5 afterwards.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if(!isInitRoot()) return
        if(mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh){
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    private var isFirstResume =true
    /**
     * Lazy setup path: when the fragment becomes visible before its root is initialised, the root
     * is built here; isInitView blocks this before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) return
        if(isVisibleToUser){//可见

            if(!isInitRoot()){//没初始化
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    /**
     * Pull-to-refresh requests the first page again, while load-more calls requestData(false),
     * which leaves the list as it is.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),mView.findViewById(R.id.recycler_view),true)
        mAdapter =initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view),mList)

        //刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * isFirstResume changes only after the root is initialised, so resumes before the lazy setup
     * leave it true.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return
        isFirstResume =false
    }

    /**
     * Shows the loading state and reloads the first page, but only when
     * mContext.isNoLoginToLogin() returns true.
     */
    override fun retry() {
        if(mContext.isNoLoginToLogin()){
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * isFirst resets the page number to 1. On success the list is rebuilt: an empty bean for the
     * photo slot, then one bean per returned URL, with the first URL selected. For example, a
     * response of two URLs, a and b, gives [pick slot, a (selected), b].
     */
    fun requestData(isFirst: Boolean = true) {
        if(isFirst){
            setPageNum(1)
        }

        BaseRequestUtil.requestApiListString(BaseRequestUtil.getHttpApi().roomBgList(), mContext, this, object : HttpObserver<ArrayList<String>>(mContext){
            override fun next(t: BaseResponse<ArrayList<String>>) {
                // Skips the update when the fragment is no longer attached to an activity, because
                // the list and views would belong to a dead screen.
                if(activity != null && isAdded) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@ChatRoomBgListFragment,mView.findViewById(R.id.srl))
                    // No page number is sent, so only a first-page response rebuilds the list and a
                    // load-more keeps the current list and selection.
                    if(!isFirst) return
                    mList.clear()
                    /**选择照片**/
                    val value =DataInfoBean()
                    mList.add(value)

                    t.data?.apply {
                        val size =this.size
                        for(i in 0 until size){
                            val value =DataInfoBean()
                            value.headIcon =this@apply[i]
                            // Only the first server image is marked selected here; the photo slot
                            // bean keeps whatever default DataInfoBean gives it.
                            value.isSelectBase =i == 0
                            mList.add(value)
                        }
                    }

                    mAdapter?.notifyDataSetChanged()

                }
            }

            // On a first-page failure the list is reduced to the photo slot alone, so a photo can
            // still be picked; a failed load-more leaves the list unchanged.
            override fun error(errorInfo: String) {
                BaseRequestUtil.nextInfoCommon(mContext,this@ChatRoomBgListFragment,mView.findViewById(R.id.srl))
                if(!isFirst) return
                mList.clear()
                /**选择照片**/
                val value =DataInfoBean()
                mList.add(value)
                mAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * The 8dp padding with clipToPadding off lets items scroll into the padding area. The 6dp
     * value is also the corner radius used for every image.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.let {
            it.clipToPadding =false
            val paddingValues =AppUtil.dp2px(8f)
            it.setPadding(paddingValues,paddingValues,paddingValues,paddingValues)
        }

        val mMarginPadding = AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_bg_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, pos: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        var bean = list[pos]
                        var radius = mMarginPadding

                        // The selection flag drives the selected state of the tip layout, which
                        // shows the selector background on server items.
                        findViewById<FrameLayout>(R.id.chatroom_bg_tip_layout).isSelected =bean.isSelectBase

                        // The photo slot has no selector background. It shows the custom-photo
                        // overlay until a path is stored in headIcon, and the picked image after
                        // that.
                        if (pos == 0) {/**选择照片**/
                            findViewById<FrameLayout>(R.id.chatroom_bg_tip_layout).setBackgroundResource(0)

                            if(bean.headIcon.isNullOrEmpty()){
                                findViewById<FrameLayout>(R.id.zidingyi_tip_layout).visibility =View.VISIBLE
                                findViewById<ImageView>(R.id.photo_bg_tip).visibility =View.INVISIBLE
                            }else{
                                findViewById<FrameLayout>(R.id.zidingyi_tip_layout).visibility =View.INVISIBLE
                                findViewById<ImageView>(R.id.photo_bg_tip).visibility =View.VISIBLE
                                findViewById<ImageView>(R.id.photo_bg_tip).setImageURLRound(bean.headIcon,radius)
                            }

                        } else {
                            findViewById<FrameLayout>(R.id.chatroom_bg_tip_layout).setBackgroundResource(R.drawable.gift_dialog_bg_selector)
                            findViewById<FrameLayout>(R.id.zidingyi_tip_layout).visibility =View.INVISIBLE
                            findViewById<ImageView>(R.id.photo_bg_tip).visibility =View.VISIBLE

                            // A server entry with an empty URL falls back to the built-in yyf_bg
                            // drawable.
                            if(bean.headIcon.isNullOrEmpty()){/**默认房间背景图**/
                                findViewById<ImageView>(R.id.photo_bg_tip).setImageURLRound(R.drawable.yyf_bg, radius)
                            }else{
                                findViewById<ImageView>(R.id.photo_bg_tip).setImageURLRound(bean.headIcon, radius)
                            }

                        }
                    }
                }
            }

        }
        // Tapping the selected item confirms it: slot 0 opens the picker again, and any other item
        // submits through requestUpdateData. Tapping an unselected item moves the flag to it, and
        // for slot 0 also opens the picker at once. Example: with index 1 selected, one tap on
        // index 2 only moves the flag; a second tap on index 2 posts it.
        adapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(pos: Int, holder:  RecyclerView.ViewHolder) {
                val bean = list[pos]
                if (bean.isSelectBase) {/**已经选择**/
                    if (pos == 0) {/**选择照片**/
                        initPictureSelector(requestCodePhoto)
                    } else {
                        requestUpdateData()
                    }
                } else {
                    if (pos == 0) {/**选择照片**/
                        initPictureSelector(requestCodePhoto)
                    }
                    //清除原来其他选择的
                    list.forEach {
                        it.isSelectBase = false
                    }
                    bean.isSelectBase = true

                    adapter?.notifyDataSetChanged()

                }
            }

        })

        val manager = GridLayoutManager(mContext, 3)
        manager.orientation = RecyclerView.VERTICAL

        val animator = recyclerView.getItemAnimator()

        // Zero change duration makes selection changes redraw at once instead of animating.
        animator?.changeDuration =0

        recyclerView.setLayoutManager(manager)
        recyclerView.adapter = adapter

        return adapter

    }

    /****体验选择图片相关*****/
    //申请图片
    private var headIcon: String =""
    internal val requestCodePhoto = 30
    /**
     * Runs only for a non-null intent with RESULT_OK. The loop keeps the last image in the result
     * in headIcon, using the cut path if the image was cut and the original path otherwise. That
     * value goes into slot 0 and is passed straight to uploadPhoto, so picking a photo also
     * submits it. If the result holds no image, headIcon keeps its earlier value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    requestCodePhoto -> {
                        val result = PictureSelector.obtainMultipleResult(data)
                        for (media in result) {
                            val mimeType = media.pictureType
                            if (mimeType.contains("image", true)) {
                                headIcon = if (media.isCut) media.cutPath else media.path
                            }
                        }
                        if (mList.isNotEmpty()) {
                            mList[0].headIcon = headIcon
                        }
                        mAdapter?.notifyDataSetChanged()
                        uploadPhoto(headIcon)
                    }
                }
            }
        }
    }
    //打开选择图片
    internal fun initPictureSelector(requestCode: Int) {
        //默认打开本地相册
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            // Opens the gallery for images only, in single-select mode with a camera entry, and
            // with crop and compression turned off. The result comes back to onActivityResult
            // under the request code passed in.
            override fun grantPermission(permission: String) {
                PictureSelector.create(this@ChatRoomBgListFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .selectionMode(1)// 多选 or 单选  PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            // Both denial callbacks show the same permission dialog, and both cast mContext to
            // Activity.
            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * info carries the selected bean. For slot 0, its headIcon is either the local path or the
     * name returned by the OSS upload.
     */
    class SelectBgInfoEvent{
        var isFromChatRoom =false//是否从房间过来的
        var info: DataInfoBean?= null
    }
    //提交数据
    internal fun requestUpdateData() {
        showDialogLoading(false)

        // If several beans were flagged, the last one in list order wins. If none is flagged, info
        // stays null and the event is still posted.
        val event =SelectBgInfoEvent()
        event.isFromChatRoom =entryType == ENTRY_TYPE_FROM_CHAT_ROOM
        for (bean in mList){
            if (bean.isSelectBase){
                event.info =bean
            }
        }

        EventBusUtil.post(event)

        // The host is dismissed only when it is a ChatRoomBgListDialogFragment; with any other
        // parent this screen stays open after posting.
        val parentFragment =parentFragment
        if (parentFragment is ChatRoomBgListDialogFragment){
            parentFragment.dismiss()
        }
    }
    //上传图片
    private fun uploadPhoto(imageUrl: String?) {
        showDialogLoading(true)
        if (imageUrl.isNullOrEmpty()) {
            //提交数据
            requestUpdateData()
        } else {
            if (imageUrl.startsWith("http",true)) {
                //提交数据
                requestUpdateData()
            } else {
                /**阿里云OSS----上传照片**/
                OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",this@ChatRoomBgListFragment)
                    }

                    // The returned fileName, not filePath, replaces headIcon and slot 0's value,
                    // so the event carries the uploaded name.
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}",this@ChatRoomBgListFragment)
                        headIcon = fileName
                        if (mList.isNotEmpty()) {
                            mList[0].headIcon = headIcon
                        }
                        //提交数据
                        requestUpdateData()
                    }

                    // On failure the loading dialog closes and a toast is shown. Nothing is
                    // posted, and the selection and local path in slot 0 stay as they were.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}",this@ChatRoomBgListFragment)
                        showDialogLoading(false)
                        (mContext as Activity).showToast("上传图片失败")
                    }
                })
            }
        }
    }

    /***********相关常量*************/
    companion object {


        /**
         * Puts entryType and objectId into the arguments, under the keys that onCreate reads back.
         */
        fun newInstance(entryType: Int,objectId :Int): ChatRoomBgListFragment {
            val factory = ChatRoomBgListFragment()
            val bundle = Bundle()
            bundle.apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
            factory.arguments = bundle
            return factory
        }


        /**从房间进入**/
        const val ENTRY_TYPE_FROM_CHAT_ROOM =  0
        /**从修改房间进入**/
        const val ENTRY_TYPE_FROM_UPDATE_ACT =  1

    }

    /**
     * This layout must contain the srl refresh view and the recycler_view that the other methods
     * look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
