/*
 * Drives a form that either creates a chat room (objectId 0) or edits an existing one (objectId
 * non-zero), with the mode fixed by intent extras read in onCreate. initView sets the
 * mode-specific labels, wires a single-choice grid of room-type tiles that writes selectType, adds
 * length counters and click handlers, and then calls initData to load the kind list and any
 * existing room values. Saving runs a chain in fixed order: confirm validation, uploadPhoto for
 * the cover, uploadPhotoBg for the background, then requestUpdateData, which picks the create or
 * update endpoint. The headIcon, headIconBg and selectType fields are shared state that pickers,
 * events and loaded data overwrite and that the final request reads.
 */
package pririzo.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin
import pririzo.hzy.app.util.ModuleUtil

class CreateChatRoomActivity : AppBaseActivity() {
    /**
     * Non-zero means edit mode: it switches the title and visible fields in initView, triggers the
     * roomInfo fetch in requestData, adds chatRoomId to the request and selects the updateRoom
     * endpoint.
     */
    private var objectId: Int = 0
    /**
     * Non-zero hides the four theme controls in initView, which in turn keeps chatRoomType out of
     * the request, and routes creation to createRoom instead of createRoomShangye.
     */
    private var isGerenfang: Int = 0
    /**
     * Only read after a successful update: non-zero makes the screen open
     * CreateChatRoomInfoActivity before finishing.
     */
    private var isFromCreate: Int = 0
    /**
     * Holds either a local file path from the picker, a value starting with "http" from loaded
     * data, or the name returned by an OSS upload; uploadPhoto uploads only the local-path case.
     */
    private var headIcon: String = ""
    /**
     * Same three possible forms as headIcon, filled by loaded data, the picker result or a
     * SelectBgInfoEvent; uploadPhotoBg uploads only the local-path case.
     */
    private var headIconBg: String = ""
    /**
     * Request codes matched in onActivityResult; initPictureSelector passes its argument straight
     * to forResult.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    /**
     * Room-type codes sent as chatRoomType. Codes 5 and 6 have no field here; 5 is tested as a
     * literal in initViewData.
     */
    private val zhiboType = 1
    private val kuolieType = 2
    private val xiangqinType = 3
    private val dianchangType = 4
    private val diantaiType = 7
    private val paipaiType = 8
    private val peiwanType = 9
    private val kaiheiType = 10
    private val yinyueType = 11
    private val tuokouxiuType = 12
    private val qingganType = 13
    private val yuleType = 14
    private val youxiType = 15
    private val hongshuiType = 16
    /**
     * Starts at 11 and is reset to 11 in initView, so a new room that never touches the tiles is
     * sent as type 11.
     */
    private var selectType = yinyueType
    /**
     * Backing list for the horizontal kind picker; entries carry their own isSelectBase flag,
     * which requestUpdateData reads to choose khId.
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Filled only by the sticky RoomInfoEvent and read only in create mode by requestData.
     */
    private var info: DataInfoBean? = null
    private var isYouxi: Boolean = false
    private var khId: Int = 0

    /**
     * Carrier for handing a whole DataInfoBean to the next screen through a sticky EventBus post
     * instead of intent extras.
     */
    class RoomInfoEvent {
        var info: DataInfoBean? = null
    }

    companion object {
        /**
         * Returns without opening anything when isNoLoginToLogin returns false. The room data is
         * posted as a sticky event before startActivity so that it is already waiting when the new
         * screen subscribes; the Int flags are passed as extras and treated as booleans by
         * non-zero tests.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, isGerenfang: Int = 0, isFromCreate: Int = 0, roomInfo: DataInfoBean? = null, isYouxi: Boolean = false) {
            if (!isNoLoginToLogin(mContext)) {
                return
            }

            if (roomInfo != null) {
                val event = RoomInfoEvent()
                event.info = roomInfo
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, CreateChatRoomActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("isGerenfang", isGerenfang)
                    .putExtra("isYouxi", isYouxi)
                    .putExtra("isFromCreate", isFromCreate))
        }
    }

    /**
     * Sticky subscription, so a RoomInfoEvent posted before this screen existed is still delivered
     * once it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RoomInfoEvent) {
        this.info = event.info
    }

    /**
     * Reports false to the base class for this screen.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are copied into the fields before super.onCreate, so any setup the superclass
        // starts from there already sees them; the current field values act as the defaults.
        objectId = intent.getIntExtra("objectId", objectId)
        isGerenfang = intent.getIntExtra("isGerenfang", isGerenfang)
        isFromCreate = intent.getIntExtra("isFromCreate", isFromCreate)
        isYouxi = intent.getBooleanExtra("isYouxi", isYouxi)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true,
                true)
        // Edit mode shows the name field and hides the notice field; create mode does the reverse
        // for the notice field. In both modes the four theme controls are hidden when isGerenfang
        // is non-zero.
        if (objectId != 0) {
            layout_header.setTitle("房间设置")
            confirm_text.setText("保存")
            gonggao_edit_layout.setVisibility(View.GONE)

            zhuti_tip_text.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_layout.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_text_zhibo.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_layout_zhibo.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)

            content_edit_layout.setVisibility(View.VISIBLE)
        } else {
            layout_header.setTitle("创建房间")
            confirm_text.setText("创建")
            gonggao_edit_layout.setVisibility(View.VISIBLE)
            zhuti_tip_text.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_layout.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_text_zhibo.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
            zhuti_tip_layout_zhibo.setVisibility(if (isGerenfang != 0) View.GONE else View.VISIBLE)
        }

        // The adapter must exist before initData runs at the end of initView, because the
        // kind-list response calls notifyDataSetChanged on it.
        mAdapterKind = initMainKindRecyclerAdapter(recycler_view_kind, mListKind)

        // Default state: only the yinyue_tip_text_zhibo tile is lit, the kind list is hidden, and
        // selectType is 11 to match.
        yinyue_tip_text_zhibo.setSelected(true)
        tuokouxiu_tip_text_zhibo.setSelected(false)
        qinggan_tip_text_zhibo.setSelected(false)
        yule_tip_text_zhibo.setSelected(false)
        youxi_tip_text_zhibo.setSelected(false)

        hongshui_tip_text_zhibo.setSelected(false)
        paidui_tip_text.setSelected(false)
        diantai_tip_text.setSelected(false)
        yinyue_tip_text.setSelected(false)
        jiaoyou_tip_text.setSelected(false)
        geren_tip_text.setSelected(false)
        paipai_tip_text.setSelected(false)
        peiwan_tip_text.setSelected(false)
        kaihei_tip_text.setSelected(false)
        recycler_view_kind.setVisibility(View.GONE)

        selectType = yinyueType
        // Each of the fourteen tile handlers follows the same pattern: it lights only its own
        // tile, clears the other thirteen and writes its code into selectType. Every handler
        // except the kaihei one also hides the kind list. The tile names and code names do not
        // line up: this tile sends 11.
        yinyue_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(true)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = yinyueType
        })
        tuokouxiu_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(true)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = tuokouxiuType
        })
        qinggan_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(true)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = qingganType
        })
        yule_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(true)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = yuleType
        })
        youxi_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(true)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = youxiType
        })

        hongshui_tip_text_zhibo.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(true)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = hongshuiType
        })

        // This tile sends 1 (zhiboType), diantai_tip_text sends 2, yinyue_tip_text sends 3,
        // jiaoyou_tip_text sends 4 and geren_tip_text sends 7, so any change to a tile must keep
        // initViewData's mapping in step.
        paidui_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(true)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = zhiboType
        })
        diantai_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(true)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = kuolieType
        })
        yinyue_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(true)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = xiangqinType
        })
        jiaoyou_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(true)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = dianchangType
        })
        geren_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(true)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = diantaiType
        })
        paipai_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(true)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = paipaiType
        })
        peiwan_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(true)
            kaihei_tip_text.setSelected(false)
            recycler_view_kind.setVisibility(View.GONE)

            selectType = peiwanType
        })
        // Only this tile shows the kind list. It calls requestKaiheiConfigList with kaiheiId 0, so
        // the list is fetched only while mListKind is still empty; if initData already filled it,
        // no second request is sent.
        kaihei_tip_text.setOnClickListener({
            yinyue_tip_text_zhibo.setSelected(false)
            tuokouxiu_tip_text_zhibo.setSelected(false)
            qinggan_tip_text_zhibo.setSelected(false)
            yule_tip_text_zhibo.setSelected(false)
            youxi_tip_text_zhibo.setSelected(false)

            hongshui_tip_text_zhibo.setSelected(false)
            paidui_tip_text.setSelected(false)
            diantai_tip_text.setSelected(false)
            yinyue_tip_text.setSelected(false)
            jiaoyou_tip_text.setSelected(false)
            geren_tip_text.setSelected(false)
            paipai_tip_text.setSelected(false)
            peiwan_tip_text.setSelected(false)
            kaihei_tip_text.setSelected(true)
            recycler_view_kind.setVisibility(View.VISIBLE)

            selectType = kaiheiType

            requestKaiheiConfigList()
        })

        AppUtil.setNumberEditNoLimit(content_edit_mima, 4)

        // The counter shows characters used against the same limit passed to the input filter. For
        // example, a 7-character name shows "(7/20)", and clearing the field shows "(0/20)".
        content_num_tip_text.setText("(0/" + 20 + ")")
        AppUtil.setLengthInputFilter(content_edit, 20)
        content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (content_edit.text == null || content_edit.text.length == 0){
                    content_num_tip_text.setText("(0/" + 20 + ")")}else{
                    content_num_tip_text.setText("(" + content_edit.text.length + "/" + 20 + ")")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // The welcome-text counter works like the name counter but with a limit of 50.
        huanyingyu_num_tip_text.setText("(0/" + 50 + ")")
        AppUtil.setLengthInputFilter(huanyingyu_edit, 50)
        huanyingyu_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (huanyingyu_edit.text == null || huanyingyu_edit.text.length == 0){
                    huanyingyu_num_tip_text.setText("(0/" + 50 + ")")}else{
                huanyingyu_num_tip_text.setText("(" + huanyingyu_edit.text.length + "/" + 50 + ")")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // The notice counter also uses a limit of 50; its field is shown only in create mode.
        gonggao_num_tip_text.setText("(0/" + 50 + ")")
        AppUtil.setLengthInputFilter(gonggao_edit, 50)
        gonggao_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (gonggao_edit.text == null || gonggao_edit.text.length == 0){
                    gonggao_num_tip_text.setText("(0/" + 50 + ")")}else{
                gonggao_num_tip_text.setText("(" + gonggao_edit.text.length + "/" + 50 + ")")
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        // The cover picker is launched with request code 90, so its result is handled by the
        // requestCodePhoto branch of onActivityResult.
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            initPictureSelector(requestCodePhoto)
        }
        // The background is chosen in ChatRoomBgListDialogFragment rather than the gallery; the
        // choice arrives through the SelectBgInfoEvent subscriber below.
        header_icon_layout_beijing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            ChatRoomBgListDialogFragment.newInstance(1,objectId).show(mContext.supportFragmentManager,
                    ChatRoomBgListDialogFragment::class.java.name)
        }
        // Checks run only on fields that are currently visible, and any failure returns before
        // anything is uploaded or sent.
        confirm_text.setOnClickListener({
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The name is passed to MinganciUtil, and a match stops the save with a toast.
            if (content_edit_layout.getVisibility() == View.VISIBLE) {
                val contentInfo = content_edit.getText().toString()
                val isContain = MinganciUtil.isContainMinganci(mContext, contentInfo)
                if (isContain) {
                    showToast(mContext, "房间名称含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            if (gonggao_edit_layout.getVisibility() == View.VISIBLE) {
                val contentInfo = gonggao_edit.getText().toString()
                val isContain = MinganciUtil.isContainMinganci(mContext, contentInfo)
                if (isContain) {
                    showToast(mContext, "房间公告含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            // An empty password is allowed. A non-empty one must be exactly 4 characters, so "123"
            // is rejected and "1234" passes.
            if (content_edit_layout_mima.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(content_edit_mima.getText())){
                    if (content_edit_mima.getText().length != 4){
                        showToast(mContext, "房间密码设置须为4位")
                        return@setOnClickListener
                    }
                }
            }

            // Starts the upload chain: cover, then background, then the create or update request.
            // Each step runs only after the previous one finishes.
            uploadPhoto(headIcon)
        })

        initData()
    }


    /**
     * Not sticky, so only selections made while this screen is registered arrive. An empty
     * headIcon on the chosen item resets the preview to the default gradient and clears
     * headIconBg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        val info = event.info
        if (info != null) {
            headIconBg = info.headIcon ?: ""
            if (headIconBg.length > 0) {
                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                header_icon_beijing.visibility = View.VISIBLE
                shangchuanbeijing_tip_text.visibility = View.GONE
                create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                header_icon_beijing.visibility = View.GONE
                shangchuanbeijing_tip_text.visibility = View.VISIBLE
                create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }
        }
    }

    /**
     * The kind list is requested before the room data. When a loaded room has type 10,
     * initViewData asks again with its khId, which forces a refetch.
     */
    private fun initData() {
        requestKaiheiConfigList()

        requestData()
    }


    /**
     * With kaiheiId 0 the request is skipped once the list has items; a non-zero id always
     * refetches so that the matching entry can be marked.
     */
    private fun requestKaiheiConfigList(kaiheiId: Int = 0) {
        khId = kaiheiId
        // The kaiheiId parameter, not the khId field, is what decides the selection in the
        // response below.
        if (mListKind.isEmpty() || kaiheiId != 0) {
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getKaiheiConfigList(), mContext, mContext,
                    object : HttpObserver<ArrayList<KindInfoBean>?>(mContext) {
                        override fun next(t: BaseResponse<ArrayList<KindInfoBean>?>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null, 1)
                            if (t.data != null) {

                                // The list is cleared only when data is present, so a response
                                // with null data leaves the old entries in place.
                                mListKind.clear()
                                var isKaiheiSelect = false
                                // Example: kaiheiId 42 with server ids [10, 42] marks only 42.
                                // With kaiheiId 99 no id matches, every flag is set to false, and
                                // the first entry is then selected by the fallback below.
                                if (kaiheiId != 0) {
                                    for (item in t.data!!) {
                                        item.isSelectBase = (item.id == kaiheiId)
                                        if (item.isSelectBase) {
                                            isKaiheiSelect = true
                                        }
                                    }
                                }

                                mListKind.addAll(t.data!!)
                                // With kaiheiId 0 the flags keep whatever the server sent, and the
                                // first entry is additionally forced to selected.
                                if (!isKaiheiSelect && mListKind.isNotEmpty()) {
                                    mListKind[0].isSelectBase = true
                                }
                                mAdapterKind?.notifyDataSetChanged()
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
                        }
                    })
        }
    }

    /**
     * In create mode (objectId 0 or less) the form is filled only from the sticky info, if it was
     * delivered; otherwise the fields keep their initView defaults.
     */
    private fun requestData() {
        if (objectId <= 0) {
            info?.let {
                initViewData(it)
            }
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().roomInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        t.data?.let {

                            // The form is filled from the chatRoomDetails inside the response, not
                            // from the top-level object.
                            initViewData(it.chatRoomDetails)
                        }
                    }

                    override fun error(errorInfo: String) {

                    }
                })
    }

    private fun initViewData(info: DataInfoBean) {
        content_edit.setText(info.name ?: "")
        // The cursor move is posted to the view's queue so it runs after the new text has been
        // applied, leaving the caret at the end; the other three fields do the same.
        content_edit.post { content_edit.setSelection((info.name ?: "").length) }

        content_edit_mima.setText(info.password ?: "")
        content_edit_mima.post { content_edit_mima.setSelection((info.password ?: "").length) }

        huanyingyu_edit.setText(info.greetingText ?: "")
        huanyingyu_edit.post { huanyingyu_edit.setSelection((info.greetingText ?: "").length) }

        gonggao_edit.setText(info.noticeText ?: "")
        gonggao_edit.post { gonggao_edit.setSelection((info.noticeText ?: "").length) }


        // An empty cover makes the image INVISIBLE so it keeps its space, while an empty
        // background below uses GONE and falls back to the default gradient.
        headIcon = info.avatarUrl ?: ""
        if (headIcon.length > 0) {
            header_icon.visibility = View.VISIBLE
            fengmian_tip_text.visibility = View.GONE

            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
        } else {
            header_icon.visibility = View.INVISIBLE
            fengmian_tip_text.visibility = View.VISIBLE
        }

        headIconBg = info.backgroundUrl ?: ""
        if (headIconBg.length > 0) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
            header_icon_beijing.visibility = View.VISIBLE
            shangchuanbeijing_tip_text.visibility = View.GONE

            create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
        } else {
            header_icon_beijing.visibility = View.GONE
            shangchuanbeijing_tip_text.visibility = View.VISIBLE

            create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
        }


        // A type of 0 or less keeps the default selection from initView. Each type lights only
        // the one tile that sends that code.
        if (info.chatRoomType > 0) {
            selectType = info.chatRoomType

            yinyue_tip_text_zhibo.setSelected(selectType == yinyueType)
            tuokouxiu_tip_text_zhibo.setSelected(selectType == tuokouxiuType)
            qinggan_tip_text_zhibo.setSelected(selectType == qingganType)
            yule_tip_text_zhibo.setSelected(selectType == yuleType)
            youxi_tip_text_zhibo.setSelected(selectType == youxiType)

            hongshui_tip_text_zhibo.setSelected(selectType == hongshuiType)
            paidui_tip_text.setSelected(selectType == zhiboType)
            diantai_tip_text.setSelected(selectType == kuolieType)
            yinyue_tip_text.setSelected(selectType == xiangqinType)
            jiaoyou_tip_text.setSelected(selectType == dianchangType)
            geren_tip_text.setSelected(selectType == diantaiType)
            paipai_tip_text.setSelected(selectType == paipaiType)
            peiwan_tip_text.setSelected(selectType == peiwanType)
            kaihei_tip_text.setSelected(selectType == kaiheiType)

            recycler_view_kind.setVisibility(if (selectType == kaiheiType) View.VISIBLE else View.GONE)
            // For type 10 the saved khId is passed on so its entry is selected when the list comes
            // back; for example, khId 42 selects entry 42 rather than the first entry.
            if (selectType == kaiheiType) {
                requestKaiheiConfigList(info.khId)
            }


            // Type 5 hides the theme controls. Because requestUpdateData sends chatRoomType only
            // while zhuti_tip_layout is visible, a type-5 room is saved without a type field.
            zhuti_tip_text.setVisibility(if (info.chatRoomType== 5) View.GONE else View.VISIBLE)
            zhuti_tip_layout.setVisibility(if (info.chatRoomType == 5) View.GONE else View.VISIBLE)
            zhuti_tip_text_zhibo.setVisibility(if (info.chatRoomType == 5) View.GONE else View.VISIBLE)
            zhuti_tip_layout_zhibo.setVisibility(if (info.chatRoomType == 5) View.GONE else View.VISIBLE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks or a null Intent leave the current images unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestCodePhoto -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // All images in the selection are applied in turn, so with several images the
                    // last one wins; cutPath is used only for items flagged as cropped.
                    for (media in selectList) {
                        val mediaType = media.pictureType
                        if (mediaType.contains("image", true)) {
                            headIcon = if (media.isCut) media.cutPath else media.path
                            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8f))
                            header_icon.visibility = View.VISIBLE
                            fengmian_tip_text.visibility = View.GONE
                        }
                    }
                }
                requestCodePhotoBg -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        val mediaType = media.pictureType
                        if (mediaType.contains("image", true)) {
                            headIconBg = if (media.isCut) media.cutPath else media.path
                            if (headIconBg.length > 0) {
                                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8f))
                                header_icon_beijing.visibility = View.VISIBLE
                                shangchuanbeijing_tip_text.visibility = View.GONE

                                create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
                            } else {
                                header_icon_beijing.visibility = View.GONE
                                shangchuanbeijing_tip_text.visibility = View.VISIBLE

                                create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun requestUpdateData() {
        // The loading dialog is turned on again here as well, since this method is the last step
        // of the upload chain.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        // chatRoomId is set only in edit mode; in create mode it is left at whatever ChatRoomInfo
        // starts with.
        if (objectId != 0) {
            info.chatRoomId = objectId.toString()
        }
        // Only fields whose layouts are visible are written into the body; hidden fields keep
        // ChatRoomInfo's own defaults.
        if (content_edit_layout.getVisibility() == View.VISIBLE) {
            info.name = content_edit.text.toString()
        }
        if (gonggao_edit_layout.getVisibility() == View.VISIBLE) {
            info.noticeText = gonggao_edit.text.toString()
        }
        if (content_edit_layout_mima.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(content_edit_mima.text)){
                info.password = ""
            }else{
                info.password = content_edit_mima.text.toString()
            }
        }
        // The type is sent only while the theme layout is visible, which excludes personal rooms
        // (isGerenfang non-zero) and loaded type-5 rooms.
        if (zhuti_tip_layout.getVisibility() == View.VISIBLE) {
            info.chatRoomType = selectType.toString()

            if (selectType == kaiheiType) {
                if (recycler_view_kind.getVisibility() == View.VISIBLE) {
                    // The loop does not stop early, so if several entries are flagged the last one
                    // wins. If none is flagged, khId is sent as null.
                    var kaihei: String?=null
                    for (item in mListKind) {
                        if (item.isSelectBase) {
                            kaihei = item.id.toString()
                        }
                    }

                    info.khId=kaihei
                }
            }
        }
        // By this point each image is either an uploaded file name, an "http" value passed through
        // unchanged, or an empty string.
        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg

        // Edit mode always uses updateRoom. Otherwise the isGerenfang flag chooses the endpoint,
        // so objectId 0 with isGerenfang 1 calls createRoom.
        val observable = if (objectId != 0) {
            BaseRequestUtil.getHttpApi().updateRoom(info)
        } else if (isGerenfang != 0) {
            BaseRequestUtil.getHttpApi().createRoom(info)
        } else {
            BaseRequestUtil.getHttpApi().createRoomShangye(info)
        }
        BaseRequestUtil.requestApiString(observable, mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null, 1)
                        // Every success path finishes this screen. After an update, isFromCreate
                        // decides whether CreateChatRoomInfoActivity is opened first; after a
                        // create, non-null data opens it, while null data only shows the server
                        // message.
                        if (objectId != 0) {
                            showToastCenterText(mContext, t.msg)
                            if (isFromCreate != 0) {
                                CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                                finish()
                            } else {
                                finish()
                            }
                        } else {
                            if (t.data != null) {
                                CreateChatRoomInfoActivity.newInstance(mContext, 0, 0, 1)
                                finish()
                            } else {
                                showToastCenterText(mContext, t.msg)
                                finish()
                            }
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom
    }

    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not just RoomInfoEvent, so a later launch
        // without roomInfo does not pick up stale room data.
        EventBusUtil.removeAllSticky()
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden before destroyActOnPause runs.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only after both storage permissions are granted. Both denial paths,
        // whether the user can be asked again or not, show the same dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Single-select image picker with the camera button shown, GIFs hidden, and both
                // cropping and compression turned off.
                PictureSelector.create(mContext).openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)// 主题样式
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮
                        .isGif(false)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code

            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * An empty value means there is no cover, and a value starting with "http" (case-insensitive)
     * is treated as already uploaded; both skip straight to the background step. A local path is
     * uploaded to Constant.DIR_IMG first.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.length == 0) {
            uploadPhotoBg(headIconBg)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
            }

            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                // The stored path is replaced with the uploaded file name, so the request sends
                // that name instead of the local path.
                headIcon = fileName
                uploadPhotoBg(headIconBg)
            }

            // A failed upload hides the loader and shows a toast, and the chain stops here, so
            // neither the background upload nor the room request runs.
            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                showDialogLoading(false)
                showToast(this@CreateChatRoomActivity, "上传图片失败");
            }
        })
    }

    /**
     * Mirrors uploadPhoto for headIconBg; empty or "http" values go straight to requestUpdateData,
     * and on success headIconBg becomes the uploaded file name.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.length == 0) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
            }

            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                headIconBg = fileName
                requestUpdateData()
            }

            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                showDialogLoading(false)
                showToast(this@CreateChatRoomActivity, "上传图片失败");
            }
        })
    }


    /**
     * Builds the horizontal kind picker over the shared list. The click listener gets the same
     * list and adapter, so taps update the isSelectBase flags that requestUpdateData later reads.
     * Setting changeDuration to 0 turns off the change animation, so selection updates redraw
     * straight away.
     */
    private fun initMainKindRecyclerAdapter(recycler_view_kind: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recycler_view_kind.isNestedScrollingEnabled = false
        val mAdapterKind = CreateChatRoomKindAdapter(list)
        mAdapterKind.onItemClickListener = CreateChatRoomKindClickListener(list, mAdapterKind)

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val animator = recycler_view_kind.getItemAnimator()
        if (null != animator) {
            animator.changeDuration = 0
        }
        recycler_view_kind.setLayoutManager(layoutManager)
        recycler_view_kind.setAdapter(mAdapterKind)
        return mAdapterKind
    }

}
