/*
 * Runs a compose screen where the user writes up to 500 characters, attaches either up to nine
 * images or one video, optionally picks a location, and then submits the post. The confirm button
 * checks the text and then hands off to LayoutPhotoSelect.requestUploadPhoto. The post is only
 * sent later, in requestFabuPhoto, when a PhotoSelectEvent arrives carrying this activity's hash
 * string and request code 90 or 188. Location fields are filled by a SearchAddressEvent and read
 * back when the request is built. A PublishEvent of type 6 inserts an at-mention into the editor.
 * A successful post broadcasts PublishSucessEvent and closes the screen.
 */
package pririzo.hzy.app.faxian

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import cn.luck.picture.lib.PictureSelector

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.video.VideoPlayFragmentActivity

/**
 * 描述：发布动态界面
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin() returns true on the caller; otherwise it
         * returns without starting anything.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val intent = Intent(mContext, FabuPhotoVodActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    // 视频时长
    private var duration: Int = 0

    // 选择图片的请求码
    private val requestCodePhoto = 90

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fabu_photo_vod
    }

    /**
     * Gives the base class root_layout as the view to use for its empty-state handling.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 位置信息
     */
    private var lat = 0.0; // 纬度
    private var lng = 0.0; // 经度
    /**
     * These fields stay at their defaults until a SearchAddressEvent arrives. requestFabuPhoto
     * sends them only if the address label has text. Note that country holds the event's area, not
     * a country.
     */
    private var addressName = ""
    private var city = ""
    private var province = ""
    private var country = ""


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Overwrites every location field at once, so the last address chosen wins. The label
        // joins province, city, area and place name with no separators.
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        findViewById<TextViewApp>(R.id.address_text).setText(province + city + country + addressName)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wires every control on the screen and then calls initData. The header, the photo grid and
     * the listeners must be set up here, before any picker result or event can touch them.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext as Context,
            findViewById(R.id.view_temp_fabu),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header)!!.backImg.setImageResource(R.drawable.fabu_x_24)
        findViewById<LayoutHeader>(R.id.layout_header)!!.setTitle("发布动态")
        // Fills city from getCity only when no address event has set it yet. The value is passed
        // as the starting city to SearchAddressActivity.
        if (city.isEmpty()) {
            city = getCity(mContext as Context)
        }

        // 取得焦点
        findViewById<MsgEditText>(R.id.content_edit).hint = "说点什么吧~"
        // Starts the counter at "0/9" to match the nine-item limit passed to the photo grid below.
        findViewById<TextViewApp>(R.id.photo_num_tip_text).text = "0/9"
        // Clears focus from the window, then opens the soft keyboard on the editor when the user
        // touches anywhere in the content area. Returning false leaves the touch unconsumed, so
        // the editor still gets it.
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener { v, event ->
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mContext!!.window.decorView.clearFocus()
                EditTextUtil.showSoft(mContext as Context, findViewById<MsgEditText>(R.id.content_edit))
            }
            false
        }

        // Only the fast-click guard runs here, so tapping this row currently has no further
        // effect.
        findViewById<LayoutTextWithContent>(R.id.ate_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }

        /**
         * 位置
         */
        findViewById<LinearLayout>(R.id.address_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes this activity's hash string as the third argument. The same string is what
            // the PhotoSelectEvent handler expects as eventType.
            SearchAddressActivity.newInstance(mContext!!, city, mContext!!.hashCode().toString())
        }

        /**
         * 图片
         */
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setFromFabu(true)
        // Sets up the grid with a limit of 9 and request code 90, bound to the counter label. The
        // width is the display width minus two 4 dp margins. For example, on a 1080 px wide
        // display where dp2px(4) returns 12, the width is 1080 - 24 = 1056.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
            mContext!!,
            9,
            requestCodePhoto,
            findViewById<TextView>(R.id.photo_num_tip_text),
            (AppUtil.getDisplayW() - (AppUtil.dp2px(4.toFloat()) * 2)),
            3,
            R.drawable.fabu_img, null, false, false
        )
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).clickListener = object :
            LayoutPhotoSelect.ClickListener {
            // Wraps the tapped video's poster and path in a one-item list flagged as local. It
            // then opens the player with -1 as its second argument.
            override fun clickOpenVideoAct(videoPOster: String, videoPath: String) {
                val videoList: java.util.ArrayList<DataInfoBean> = java.util.ArrayList<DataInfoBean>()
                val data = DataInfoBean()
                data.setPhoto(videoPOster)
                data.setUrl(videoPath)
                videoList.add(data)
                val requestBeanEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                requestBeanEvent.listInfo = videoList
                requestBeanEvent.isLocalVod = true
                VideoPlayFragmentActivity.newInstance(mContext!!, -1, requestBeanEvent)
            }
        }

        // 判断输入字数
        AppUtil.setLengthInputFilter(findViewById<MsgEditText>(R.id.content_edit), 500)
        // Uses the watcher only to warn. The input filter set just above enforces the actual
        // 500-character cap.
        findViewById<MsgEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Once the text has reached the cap, every later change that leaves it at 500
                    // characters shows the toast again. For example, typing a character at 500 is
                    // rejected by the filter, but the toast still appears.
                    if (s.length >= 500) {
                        (mContext as Activity).showToast("最多输入500字")
                        return
                    }
                }
            }
        })

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val content = findViewById<MsgEditText>(R.id.content_edit).text.toString()
            // Runs the forbidden-word check on the raw text before the empty check. This means an
            // empty post with media still passes through this test.
            if (MinganciUtil.isContainMinganci(mContext as Context, content)) {
                (mContext as Activity).showToast("含违禁内容请重新输入")
                return@setOnClickListener
            }

            // Empty text is allowed only when at least one media item is selected. A post needs
            // text, media, or both.
            if (content.isEmpty()) {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    showToast("发布内容不能为空")
                    return@setOnClickListener
                }
            }
            // Starts the media upload instead of posting. The request itself is sent from
            // requestFabuPhoto once the matching PhotoSelectEvent arrives.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext!!)
        }

        //表情
        findViewById<ImageButton>(R.id.fabu_biaoqing).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Hides the keyboard before the emoji sheet is shown, so the two do not both occupy
            // the bottom of the screen.
            AppUtil.hideInput(this)
            val showFragment = PublishEmojiFragment.newInstance()
            showFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                override fun emojiClick(emoji: String) {
                    // Inserts the emoji at the current cursor position of the editor, then places
                    // the cursor at the editor's selection start.
                    findViewById<MsgEditText>(R.id.content_edit).editableText.insert(
                        findViewById<MsgEditText>(R.id.content_edit).selectionStart,
                        emoji
                    )
                    findViewById<MsgEditText>(R.id.content_edit).setSelection(
                        findViewById<MsgEditText>(
                            R.id.content_edit
                        ).selectionStart
                    )
                }

                override fun emojiDelete() {
                    val downEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                    val upEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    findViewById<MsgEditText>(R.id.content_edit).onKeyUp(KeyEvent.KEYCODE_DEL, downEvent)
                    findViewById<MsgEditText>(R.id.content_edit).onKeyDown(KeyEvent.KEYCODE_DEL, upEvent)
                }

                override fun clickItem(position: Int) {}
            })
            val fm: FragmentManager = supportFragmentManager
            // Uses the fragment's class name as the transaction tag.
            showFragment.show(fm, PublishEmojiFragment::class.java!!.getName())
        }

        //相册
        findViewById<ImageButton>(R.id.fabu_tupian).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // With nothing selected, opens the picker for up to 9 items under request code 90.
            // With a video selected, it refuses with a toast. With images selected, it reopens the
            // picker with the same settings.
            if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(9)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(false)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setRequestCode(requestCodePhoto)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext!!, null, false)
            } else {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                    (mContext as Activity).showToast("图片和视频不能同时发布");
                } else {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(9)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(false)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setRequestCode(requestCodePhoto)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext!!, null, false)
                }
            }
        }

        //视频
        findViewById<ImageButton>(R.id.fabu_shipin).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // A video can only be picked into an empty grid: limit 1, video mode, request code
            // 188. If anything is already selected, a toast explains why instead, depending on
            // whether that item is a video.
            if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(1)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(true)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setRequestCode(188)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext!!, null, true)
            } else {
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                    (mContext as Activity).showToast("最多发布一个视频");
                } else {
                    (mContext as Activity).showToast("图片和视频不能同时发布");
                }
            }
        }

        initData()
    }

    /**
     * Returns early on a null intent or any result other than RESULT_OK. Only codes 188 and 90 are
     * handled, and every other request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return;
        }

        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 188) {
            // 照片、视频选择回来的
            val selectList = PictureSelector.obtainMultipleResult(data)
            val photoList: java.util.ArrayList<PhotoListBean> = java.util.ArrayList<PhotoListBean>()
            for (media in selectList) {
                val type = media.pictureType
                if (type.contains("video", true)) {
                    val path = media.path
                    val photoPathInfo = PhotoListBean()
                    photoPathInfo.photoPath = path
                    photoPathInfo.videoPath = path
                    photoPathInfo.isVideo = true
                    photoPathInfo.duration = AppUtil.getLocalVideoDuration(path)
                    // Keeps the duration of the last video in the result. The same value is also
                    // stored on its PhotoListBean.
                    duration = photoPathInfo.duration
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(true)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(1)
                    photoList.add(photoPathInfo)
                }
            }
            // Replaces the grid contents with the filtered list and refreshes the counter label.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                mContext!!,
                photoList,
                findViewById<TextView>(R.id.photo_num_tip_text)
            )
        }
        else if (requestCode == requestCodePhoto) {
            // 照片、视频选择回来的
            val selectList = PictureSelector.obtainMultipleResult(data)
            val photoList: java.util.ArrayList<PhotoListBean> = java.util.ArrayList<PhotoListBean>()
            // Each entry sets the grid's mode as it is read, so the last entry decides the final
            // mode. For example, an image followed by a video leaves video mode on with a limit of
            // 1.
            for (media in selectList) {
                val type = media.pictureType
                if (type.contains("video", true)) {
                    val path = media.path
                    val photoPathInfo = PhotoListBean()
                    photoPathInfo.photoPath = path
                    photoPathInfo.videoPath = path
                    photoPathInfo.isVideo = true
                    photoPathInfo.duration = AppUtil.getLocalVideoDuration(path)
                    duration = photoPathInfo.duration
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(true)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(1)
                    photoList.add(photoPathInfo)
                }else{
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setVod(false)
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setSELECT_LIMIT_NUM(9)

                    val photoPathInfo = PhotoListBean()
                    photoPathInfo.photoPath = media.path
                    photoList.add(photoPathInfo)
                }
            }
            // Replaces the grid contents with the list built from this result and updates the
            // counter.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                mContext!!,
                photoList,
                findViewById<TextView>(R.id.photo_num_tip_text)
            )
        }
    }

    /**
     * 照片选择成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Ignores events meant for another screen, detected by an eventType that differs from this
        // activity's hash string. It also ignores events for any request code other than 90 or
        // 188, so a stray upload result cannot trigger a post.
        if (event.eventType != mContext!!.hashCode().toString() ||
            (event.requestCode != requestCodePhoto &&
                    event.requestCode != 188)
        ) {
            return
        }
        requestFabuPhoto()

    }

    /**
     * 发布，上传图片之后才能调用该方法
     */
    private fun requestFabuPhoto() {
        // Shows the loading dialog before the request starts. The common success and error
        // handlers are then given this activity.
        mContext!!.showDialogLoading(true)

        val data = BaseRequestBody.FabuShequInfo()
        data.content = findViewById<MsgEditText>(R.id.content_edit).getText().toString()
        // Sends media only when the grid holds real items. A video list goes to videoUrl with
        // isVideo "1", while images go to pictureUrl. Both come from the same getPhoto list run
        // through getPhotoRealList.
        if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) {
            if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                data.videoUrl = AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto())
                data.isVideo = "1"
            } else {
                data.pictureUrl =
                    AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto())
            }
        }
        // Location is sent only when the address label has text. Coordinates are formatted with
        // the shared lat/lon formatter, and area is built from country plus addressName.
        if (!findViewById<TextViewApp>(R.id.address_text).text.isNullOrEmpty()) {
            data.isSelectPosition = "1"
            data.latitude = API.getFormatLatLon().format(lat)
            data.longitude = API.getFormatLatLon().format(lng)
            data.province = province
            data.city = city
            data.area = country + addressName
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().fabuShequ(data),
            mContext!!,
            this,
            object : HttpObserver<DataInfoBean>(mContext!!) {
                // On success, runs the shared response handling and shows the server message. It
                // then broadcasts PublishSucessEvent with type 0 and finishes the screen.
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@FabuPhotoVodActivity, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)
                    val event = PublishSucessEvent()
                    event.type = 0
                    if (t.data != null)
                        // Points are copied from the response only when data is present; otherwise
                        // the event keeps 0.0.
                        event.points = t.data!!.getPoints()
                    EventBusUtil.post(event)
                    finish()
                }

                // Delegates error handling to the shared handler, passing the same extra arguments
                // as the success path.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@FabuPhotoVodActivity, errorInfo, null, 1)
                }
            })
    }


    override fun onStart() {
        // Clears every sticky EventBus event before the base class start logic runs.
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Only type 6 is handled. It inserts an at-span built from the event's value, name and id
        // into the editor.
        if (event.type == 6) {
            findViewById<MsgEditText>(R.id.content_edit)
                .addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            findViewById<MsgEditText>(R.id.content_edit).getViewTreeObserver()
                .addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removes the listener first, so the keyboard is requested once per
                        // mention rather than on every layout pass.
                        findViewById<MsgEditText>(R.id.content_edit)
                            .getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        val that = this@FabuPhotoVodActivity
                        // Waits 100 ms after the layout pass before opening the soft keyboard on
                        // the editor.
                        findViewById<MsgEditText>(R.id.content_edit).postDelayed({
                            EditTextUtil.showSoft(
                                that.mContext!!,
                                findViewById<MsgEditText>(R.id.content_edit)
                            )
                        }, 100)
                    }
                })
        }
    }

    /**
     * 发布成功事件
     */
    class PublishSucessEvent {
        /**
         * type 0 marks a post published from this screen. points carries the value from the
         * response, or 0.0 when the response has no data.
         */
        var type = 0//0发布动态
        var points = 0.00
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard before the base class pause hook is called.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    private fun initData() {
    }

}
