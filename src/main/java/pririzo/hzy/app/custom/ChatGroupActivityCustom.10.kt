package pririzo.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import java.lang.ref.WeakReference
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.ModuleUtil
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * Group chat screen. It observes keyboard height changes, and its gallery pickers report back
 * through onActivityResult.
 */
class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_group
    }

    /**
     * Returns false to the base activity's pause check. The pickers below are started with
     * forResult and deliver their result to this activity when they close.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    private var toUserName = ""//聊天对象的名称
    private var conversationId = ""//聊天id
    private var entryType = 0


    /**
     * Opens the gallery for videos only, with multi-select and no camera button. It uses request
     * code 188, the same as the image and mixed pickers, so the result cannot tell which of the
     * three was opened.
     */
    private fun initVodSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission(){
                override fun grantPermission(name: String) {
                    // Runs only after storage permission is granted. mContext must be an Activity
                    // here, or the cast throws.
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                // Denied but still askable and denied with no further asking both show the same
                // storage-permission dialog.
                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送视频，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Same as the video picker but for images, with up to 9 picked. It also returns under request
     * code 188.
     */
    private fun initPictureSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission(){
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    /**
     * Single-image picker with the camera shown and free-style cropping on, for a header image.
     * The caller chooses requestCode, so its result can be told apart from the shared 188.
     */
    private fun initPictureSelectorHeader(requestCode:Int) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission(){
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())                 //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_QQ_style)   //主题
                        .selectionMode(1)
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)// 每行图片个数
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)              //图片点击缩放效果
                        .enableCrop(true)           //是否裁剪
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)             //是否隐藏裁剪模板，true则显示
                        .showCropGrid(false)
                        .compress(false)               //是否压缩
                        .synOrAsy(true)    //同步or异步压缩检测
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }


                // Uses the activity's own getString rather than getMContext(). The message is the
                // same as in the other pickers.
                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )

    }
    /**
     * Images and videos together, at most 9 items, again under request code 188.
     */
    private fun initBothSelector( ) {
        ModuleUtil.requestPermissions(
            mContext,
            object : BasePermission(){
                override fun grantPermission(name: String) {
                    PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode( 2)// 多选 or 单选
                        .isCamera( false)// 是否显示拍照按钮
                        .isGif( true)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)//是否裁剪
                        .compress(false)// 是否压缩
                        .synOrAsy( true)//同步true或异步false 压缩 默认同步
                        .videoMaxSize(100)//显示多少M以内的视频or音频也可适用
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult( 188);//结果回调onActivityResult code
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override  fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,getMContext().getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "发送图片和视频，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    /**
     * Builds a horizontal strip of common phrases. Tapping one sends its name as a text message.
     */
    private fun initMainChangyongyuRecyclerAdapter(
        recyclerView: RecyclerView,
        list_info: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Lets items scroll into the padding area instead of being cut off at the padding edge.
        recyclerView.setClipToPadding(false)

        val adapter = MainChangyongyuAdapter(list_info)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Checked before the fast-click guard, so a blocked tap returns first.
                if (isNeedRenzheng()) {//未认证提示
                    return
                }
                if (AppUtil.isFastClick()) return

                // Indexes the same list handed to the adapter, so position matches the shown item
                // only while list changes are reported to the adapter.
                val homeDto = list_info[position]
                requestSendText(homeDto.name)
            }
        })

        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        // With a zero change duration, item updates redraw at once instead of cross-fading. This
        // is skipped when the view has no animator.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            //取消动画
            animator.changeDuration = 0
        }
        recyclerView.layoutManager=linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    private fun isNeedRenzheng():Boolean {



        return false
    }

    /**
     * 从播放事器停止播放
     */
    private class CompletionListener(activity: ChatGroupActivityCustom) :
        MediaPlayer.OnCompletionListener {
        /**
         * Held weakly so a MediaPlayer that outlives the screen does not keep the activity in
         * memory. Once it is collected, completion does nothing.
         */
        private val weakReference: WeakReference<ChatGroupActivityCustom>

        init {

            weakReference = WeakReference(activity)
        }

        override fun onCompletion(mp: MediaPlayer?) {
            val controller = weakReference.get()
            controller?.stopPlay()
        }
    }

    /**
     * Event payload. info may be null and type defaults to 0.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type: Int = 0
        var evenType: String = ""
    }

    private fun isKefu(): Boolean {
        return false
    }

    private fun isKefuSelf(): Boolean {
        return false
    }

    private fun isAllowSendMessage(): Boolean {
        return true
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }


    private fun onInitViewClick(view: View) {
    }

    private fun requestSetChatYidu(id: Int) {
    }

    private fun requestUpdateHeadIcon(headIcon: String) {
    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean
    ) {
    }


    private fun sendMsgSuccess() {

    }

    /**
     * Static state shared by every instance of this screen.
     */
    companion object {

        // 当前打开的会话id
        private var conversationId_obj = ""

        val conversationId: String
            get() {

                return conversationId_obj
            }

        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            // When the login check returns false, nothing is stored and no screen opens.
            if (!isNoLoginToLogin(mContext)) return
            // Null, empty and "0" ids are all treated as a missing group.
            if (conversationId.isNullOrEmpty() || (conversationId == "0")) {
                showToast(mContext, "家族不存在")
                return
            }

            // Stored before startActivity, so conversationId already holds the new id when the
            // screen starts.
            conversationId_obj = conversationId ?: ""
            var intent = Intent(mContext, ChatGroupActivityCustom::class.java)
                .putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId ?: "")
                .putExtra("entryType", entryType)

            // The context is an Activity, so no new-task flag is needed to start this screen.
            mContext.startActivity(intent)

        }
    }
}
