/*
 * Screen for composing a post: a nickname or ID field, up to 1000 characters of text with emoji
 * and addAtSpan insertions, either up to nine photos or one video through LayoutPhotoSelect, a
 * location chosen in SearchAddressActivity, and one choice among four labels in a three-column
 * grid. initView wires every control, and initData fills the label list after the adapter exists.
 * Picker results arrive through onActivityResult under request code 188 for video and 90 for
 * photos. EventBus handlers for PublishEvent, SearchAddressEvent and PhotoSelectEvent write into
 * the shared location fields and the text. The confirm button validates the input and then calls
 * requestFabuData, which posts a PublishSucessEvent of type 1 and closes the screen.
 */
package pririzo.hzy.app.faxian

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import hyz.app.gaodemaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutPhotoSelect
import kotlinx.android.synthetic.main.faxian_activity_fabu_tuodan_gushi.*
import kotlinx.android.synthetic.main.faxian_item_jindu_select_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.SearchActivity
import pririzo.hzy.app.main.MainListFragment
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.video.VideoPlayFragmentActivity

class FabuTuodangushiActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fabu_tuodan_gushi
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // When isNoLoginToLogin returns false the screen is not started at all.
            if (!mContext.isNoLoginToLogin()) return
            val intent = Intent(mContext, FabuTuodangushiActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Only PublishEvent type 6 is handled here; ateId is turned into a string before being
        // passed to addAtSpan with the value and name.
        if (event.type == 6) {
            content_edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            //延时弹出键盘
            content_edit.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so each event shows the
                    // keyboard once instead of on every later layout pass.
                    content_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Waits 100 ms after that layout pass before asking for the soft keyboard.
                    content_edit.postDelayed({
                        EditTextUtil.showSoft(mContext, content_edit)
                    }, 100)
                }
            })
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // province is stored but is not part of the label text.
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        // The label joins the three parts with no separator, e.g. city "A", area "B" and name "C"
        // display as "ABC".
        address_text.text = city + country + addressName
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Location state written by the SearchAddressEvent handler; the strings stay empty and the
     * coordinates stay 0.0 until an address is chosen.
     */
    private var addressName = ""
    private var city: String = ""
    private var province: String = ""
    private var country: String = ""
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Length of the last picked video as reported by AppUtil.getLocalVideoDuration, written in
     * onActivityResult.
     */
    private var duration: Int = 0
    override fun initView() {
        //View需要根据状态栏的高度定外边距
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            view_temp_fabu,
            true,
            true
        )

        // The adapter is bound to mList while the list is still empty; initData at the end of
        // initView fills it and notifies the adapter.
        mAdapter = adapter(recycler_view_jindu, mList)
        // Falls back to getCity only while no address has set city; this value is the one later
        // handed to SearchAddressActivity.
        if (city.isEmpty())
            city = getCity(mContext)

        content_edit.hint = "记录相爱过程中的点点滴滴..."
        // The counter view is passed to layout_photo_select in both initData and setData, and the
        // nine here matches the nine-item limit given to initData.
        photo_num_tip_text.text = "0/9"


        // Returning false lets the touch continue to the views below; on ACTION_DOWN focus is
        // first cleared from the decor view and then the keyboard is opened for content_edit.
        content_edit_layout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { //手指按下时
                mContext.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext, content_edit)
            }
            false
        }


        ate_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        address_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The activity's hashCode string acts as a tag; the PhotoSelectEvent handler compares
            // eventType against the same string.
            SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
        }

        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener


            SearchActivity.newInstance(
                mContext, 2, 2,
                "搜索用户"
            )
        }

        tongbu_dongtai_text.isSelected = false
        // Each tap flips the selected state, starting from unselected.
        tongbu_dongtai_text.setOnClickListener {
            tongbu_dongtai_text.isSelected = !tongbu_dongtai_text.isSelected
        }
        layout_photo_select.isFromFabu = true
        // The item area width is the display width minus 2 × 4 dp, e.g. 1080 px at 3× density
        // gives 1080 − 24 = 1056 px, split into 3 columns with at most 9 items under
        // requestCodePhoto.
        layout_photo_select
            .initData(
                mContext, 9,
                requestCodePhoto, photo_num_tip_text, (AppUtil.getDisplayW() - AppUtil
                .dp2px(4f) * 2),
                3, R.drawable.fabu_img, null, false, false
            )

        layout_photo_select.setClickListener(object : LayoutPhotoSelect.ClickListener {
            override fun clickOpenVideoAct(photo: String, url: String) {
                // The single tapped local video becomes a one-item DataInfoBean list flagged with
                // isLocalVod before the player screen is opened.
                val listInfo = ArrayList<DataInfoBean>()
                listInfo.add(DataInfoBean().apply {
                    this.photo = photo
                    this.url = url
                })
                val params = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                    this.listInfo = listInfo
                    this.isLocalVod = true
                }
                VideoPlayFragmentActivity.newInstance(
                    mContext, -1, params
                )

            }
        })
        //*********************************************内容************************************
        //总字数
        content_num_tip_text.text = "0/1000"
        // The filter caps the field at 1000 characters, the same number shown as the counter's
        // maximum.
        AppUtil.setLengthInputFilter(content_edit, 1000)

        content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The counter shows the current length, e.g. 25 characters gives "25/1000".
                    content_num_tip_text.text = (s.length.toString()) + "/1000"
                } else {
                    content_num_tip_text.text = "0/1000"
                }
            }
        })

        //*********************************************发布************************************

        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Checks run in order, nickname, then MinganciUtil, then empty content; the first one
            // that fails shows a toast and stops the publish.
            val idTxt = nicheng_edit.text
            if (idTxt.isNullOrEmpty()) {
                showToast("请输入TA的ID/昵称")
                return@setOnClickListener
            }

            val contentStr = content_edit.text.toString()
            //判断敏感词
            if (MinganciUtil.isContainMinganci(mContext, contentStr)) {
                mContext.showToast("内容含违禁内容请重新输入")
                return@setOnClickListener
            }
            // Empty text is accepted as long as at least one real image is counted by
            // getCurrentRealImgListSize.
            if ((contentStr.isEmpty()) && (layout_photo_select.getCurrentRealImgListSize() <= 0)) {
                showToast("发布内容不能为空")
                return@setOnClickListener
            }

            requestFabuData()
        }

        //*********************************************底下操作bar**************************************
        fabu_biaoqing.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The keyboard is hidden before the emoji sheet is shown, so the two do not overlap.
            AppUtil.hideInput(this)
            val emoji = PublishEmojiFragment.newInstance()
            emoji.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                override fun clickItem(style: Int) {
                }

                override fun emojiClick(emojiName: String) {
                    //输入表情
                    content_edit.editableText
                        .insert(content_edit.selectionStart, emojiName)
                    content_edit.setSelection(content_edit.selectionStart)
                }

                // A backspace is simulated by feeding a DEL key-up and then a DEL key-down event
                // directly to content_edit.
                override fun emojiDelete() {
                    val keyEventDown =
                        KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                    content_edit.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
                    content_edit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
                }

            })
            emoji.show(
                supportFragmentManager,
                PublishEmojiFragment::class.java.name
            )

        }

        fabu_tupian.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Photos may be picked when nothing is selected yet or when the current items are
            // images; in both cases the picker opens for up to nine items under requestCodePhoto.
            if (layout_photo_select.getCurrentRealImgListSize() <= 0) {
                layout_photo_select.setSELECT_LIMIT_NUM(9)
                layout_photo_select.isVod = false
                layout_photo_select.setRequestCode(requestCodePhoto)
                layout_photo_select.photoClick(mContext, null, false)
            } else {
                // A selected video blocks adding photos, because the two kinds cannot be posted
                // together.
                if (layout_photo_select.isSelectVideo) {
                    mContext.showToast("图片和视频不能同时发布")
                } else {
                    layout_photo_select.setSELECT_LIMIT_NUM(9)
                    layout_photo_select.isVod = false
                    layout_photo_select.setRequestCode(requestCodePhoto)
                    layout_photo_select.photoClick(mContext, null, false)
                }
            }
        }

        fabu_shipin.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // A video can be picked only when no item is selected; it opens with a limit of one
            // under request code 188.
            if (layout_photo_select.getCurrentRealImgListSize() <= 0) {
                layout_photo_select.setSELECT_LIMIT_NUM(1)
                layout_photo_select.isVod = true
                layout_photo_select.setRequestCode(188)
                layout_photo_select.photoClick(mContext, null, true)
            } else {
                // The toast depends on what already fills the slot: an existing video or existing
                // images.
                if (layout_photo_select.isSelectVideo) {
                    mContext.showToast("最多发布一个视频")
                } else {
                    mContext.showToast("图片和视频不能同时发布")
                }
            }
        }

        initData()
    }

    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private fun initData() {
        mList.clear()
        // Four labels are built and only the first starts selected, so exactly one is selected
        // from the start.
        val titlesArr = arrayOf("约会了", "恋爱了", "订婚了", "结婚了")

        for (i in titlesArr.indices) {
            val info = KindInfoBean()
            info.isSelectBase = i == 0
            info.name = titlesArr[i]
            mList.add(info)
        }
        mAdapter?.notifyDataSetChanged()
    }

    //************************************照片选择相关************************************
    private val requestCodePhoto = 90
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that carry no data or that are not RESULT_OK are ignored.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            // Under code 188 only entries whose type contains "video" are kept; any images in the
            // result are dropped.
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val videoList: ArrayList<PhotoListBean> = ArrayList()
                for (info in selectList) {
                    val pictureType = info.pictureType
                    // The type match ignores case, so "video/mp4" and "Video/…" both count as
                    // video.
                    if (pictureType.contains("video", true)) {
                        val fileNamePath = info.path
                        val photoListBean = PhotoListBean().apply {
                            photoPath = fileNamePath
                            videoPath = fileNamePath
                            isVideo = true
                            duration = AppUtil.getLocalVideoDuration(fileNamePath)
                        }
                        duration = photoListBean.duration
                        layout_photo_select.isVod = true
                        layout_photo_select.setSELECT_LIMIT_NUM(1)
                        videoList.add(photoListBean)
                    }
                }
                // setData receives the list even when it is empty because no video entries were
                // found.
                layout_photo_select
                    .setData(mContext, videoList, photo_num_tip_text)
            } else if (requestCode == requestCodePhoto) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val videoList: ArrayList<PhotoListBean> = ArrayList()
                for (info in selectList) {
                    val pictureType = info.pictureType
                    if (pictureType.contains("video", true)) {
                        val fileNamePath = info.path
                        val photoListBean = PhotoListBean().apply {
                            photoPath = fileNamePath
                            videoPath = fileNamePath
                            isVideo = true
                            duration = AppUtil.getLocalVideoDuration(fileNamePath)
                        }
                        duration = photoListBean.duration
                        layout_photo_select.isVod = true
                        layout_photo_select.setSELECT_LIMIT_NUM(1)
                        videoList.add(photoListBean)
                    } else {
                        layout_photo_select.isVod = false
                        layout_photo_select.setSELECT_LIMIT_NUM(9)
                        val photoListBean = PhotoListBean().apply {
                            photoPath = info.path
                        }
                        videoList.add(photoListBean)
                    }
                }
                layout_photo_select
                    .setData(mContext, videoList, photo_num_tip_text)
            }
        }
    }

    /**
     * Builds the label grid with 12 dp of horizontal and 4 dp of vertical padding; items may draw
     * into that padding.
     */
    private fun adapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        //允许内容绘制到padding区域
        recyclerView.clipToPadding = false
        val listPadding = AppUtil.dp2px(12f)
        val listPaddingH = AppUtil.dp2px(4f)
        recyclerView.setPadding(listPadding, listPaddingH, listPadding, listPaddingH)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.faxian_item_jindu_select_list,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val viewHolder = holder.itemView
                        val info = list[position]
                        // The selected state of the background layout follows isSelectBase, which
                        // the click handler below keeps unique.
                        viewHolder.jindu_select_tip_layout.isSelected = info.isSelectBase
                        viewHolder.jindu_select_tip_text.text = info.name
                    }
                }
            }
        mAdapter.onItemClickListener =
            object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    val info = list[position]
                    // Tapping the label that is already selected does nothing; any other tap
                    // clears every flag, sets the tapped one and redraws the whole list.
                    if (info.isSelectBase) return
                    for (zxInfo in list) {
                        zxInfo.isSelectBase = false
                    }
                    info.isSelectBase = true
                    mAdapter.notifyDataSetChanged()
                }

            }
        // With three columns the four labels fill one full row plus one item on a second row.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 lets the full refresh after a selection redraw without the change
        // animation.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainListFragment.SelectPersonInfoEvent) {
        val info = event.info
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Only events tagged with this screen's hashCode string and carrying requestCodePhoto lead
        // to requestFabuData; all others are ignored.
        if (mContext.hashCode().toString() == event.eventType) {
            when (event.requestCode) {
                requestCodePhoto -> {
                    requestFabuData()
                }

            }
        }
    }


    private fun requestFabuData() {
        // nextInfoCommon is called with argument 1, and the success event is posted and the screen
        // finished right after the call returns.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)

        val event = FabuPhotoVodActivity.PublishSucessEvent()
        // Type 1 marks this kind of post for subscribers of PublishSucessEvent.
        event.type = 1
        EventBusUtil.post(event)

        finish()
    }

    override fun onStart() {
        // All sticky events are cleared before the base onStart runs.
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden before destroyActOnPause is called, the base-class step that
        // isDestroyActOnPause above also feeds into.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }
}
