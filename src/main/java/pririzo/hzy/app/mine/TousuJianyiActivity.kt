/*
 * Collects a written description and up to nine photos, then sends them to the server in two
 * stages. The confirm button checks the text and starts the photo upload in LayoutPhotoSelect. A
 * PhotoSelectEvent tagged with this screen's hash code and request code 188 then triggers the API
 * call, which finishes the screen on success. Picked images come back through onActivityResult
 * under the same 188 code. A three-column grid of KindInfoBean categories always keeps at least
 * one item selected once any item is selected.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.R
import pririzo.hzy.app.util.isNoLoginToLogin

class TousuJianyiActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_tousu_jianyi
    override fun getEmptyLayout(): View?
        = findViewById<LinearLayout>(R.id.root_layout)

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, type: Int = 0, title: String = "我要反馈") {
            // The screen starts only when isNoLoginToLogin returns true; otherwise the call
            // returns without starting anything.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, TousuJianyiActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("type", type)
                    .putExtra("title", title)
            )
        }
    }

    private var mAdapterProblem: BaseRecyclerAdapter<KindInfoBean>? = null

    private val mListProblem = arrayListOf<KindInfoBean>()
    private var objectId = 0
    private var type = 0
    private var title: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are copied into fields before super.onCreate runs. Title falls back to an
        // empty string when its extra is absent.
        objectId= intent.getIntExtra("objectId", objectId)
        type = intent.getIntExtra("type", type)
        title= intent.getStringExtra("title")?:""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true) //页面标题兼容statusbar

        // Each tip text is read from the layout and passed back through putStrSearch with "*" and
        // the red_f50 colour, so these lines depend on the layout's existing text.
        findViewById<TextViewApp>(R.id.jubao_type_tip_text).text = AppUtil.putStrSearch(mContext, "*", findViewById<TextViewApp>(R.id.jubao_type_tip_text).text, R.color.red_f50)
        findViewById<TextViewApp>(R.id.jubao_content_tip_text).text = AppUtil.putStrSearch(mContext, "*", findViewById<TextViewApp>(R.id.jubao_content_tip_text).text, R.color.red_f50)
        findViewById<TextViewApp>(R.id.jubao_photo_tip_text).text = AppUtil.putStrSearch(mContext, "*", findViewById<TextViewApp>(R.id.jubao_photo_tip_text).text, R.color.red_f50)

        // Caps the description at 500 characters and wires the counter and tap-to-focus behaviour.
        setLengthFilter(findViewById(R.id.yijian_edit_layout), 500, findViewById(R.id.yijian_edit), findViewById(R.id.text_num_tip))
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        findViewById<AutoLineLayout>(R.id.auto_layout).visibility = View.GONE
        mAdapterProblem = initMainRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_jubao), mListProblem)
        findViewById<TextViewApp>(R.id.tupian_xianzhi_text).text = getString(R.string.jubao_tupian_xianzhi_format, "9")
        // The 9 matches the limit shown in the tip text above. The 188 is the request code that
        // onActivityResult and eventInfo check, so all three places must change together.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 9, 188, findViewById<TextViewApp>(R.id.photo_num_tip_text), AppUtil.getDisplayW(), 3, R.drawable.fabu_img)
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // When isFastClick returns true, the repeated tap is ignored and no second upload
            // starts.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Only a truly empty string is rejected; text made only of spaces passes this check.
            if (findViewById<EditTextApp>(R.id.yijian_edit).text.toString().isEmpty()) {
                mContext.showToast("请描述你需要反馈的问题")
                return@setOnClickListener
            }
            // The feedback itself is not sent here. It is sent from eventInfo after the upload
            // reports back.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
        }
        initData()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        requestKindList()
    }

    /**
     * Replaces the list contents and preselects the first entry, so a non-empty list always starts
     * with one selected item.
     */
    private fun initViewData(data: ArrayList<KindInfoBean>) {
        mListProblem.clear()
        mListProblem.addAll(data)
        if (mListProblem.isNotEmpty()) {
            mListProblem[0].isSelectBase = true
        }
        mAdapterProblem?.notifyDataSetChanged()
    }

    private fun setLengthFilter(contentEditLayout: View, limitNum: Int, contentEdit: EditText, textNumTip: TextView) {
        // Tapping anywhere in the surrounding layout clears the current focus, then opens the
        // keyboard for the edit field.
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }

        AppUtil.setInputFilterEmoji(contentEdit, limitNum)
        // The counter starts at "0/500" and hidden. After every change it shows length over limit,
        // for example "12/500".
        textNumTip.text = "0/${limitNum}"
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(contentEdit, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                textNumTip.text = "${contentEdit.text.length}/${limitNum}"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent returns before the request code is checked, so a pick that returns
        // no data changes nothing.
        data ?: return
        when (requestCode) {
            188//pictureselect 请求图片
            -> if (resultCode == Activity.RESULT_OK) {
                val listPhoto = ArrayList<PhotoListBean>()
                // Each selected media item's path becomes one PhotoListBean. This loop variable
                // shadows the intent parameter.
                for (data in PictureSelector.obtainMultipleResult(data)) {
                    val photoInfo = PhotoListBean()
                    photoInfo.photoPath = data.path
                    listPhoto.add(photoInfo)
                }

                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, listPhoto, findViewById<TextViewApp>(R.id.photo_num_tip_text))
            }
        }
    }

    //图片上传完成后提交反馈
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // The event must carry this screen's context hash code as a string and request code 188.
        // Events raised for another screen instance or another request code are ignored.
        if (mContext.hashCode().toString() == event.eventType && event.requestCode == 188) {
            requestUpdateData()
        }
    }

    /**
     * Fills the list with nine fixed categories. The expression index++ == 0 compares before
     * incrementing, so only the first entry, at index 0, is selected.
     */
    private fun initAutoLayout() {
        mListProblem.clear()
        var index = 0
        for (s in arrayOf("账号问题", "认证问题", "金币问题", "充值问题", "积分问题", "提现问题", "其他问题", "诈骗问题", "举报投诉")) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.isSelectBase = index++ == 0
            kindInfoBean.name = s
            mListProblem.add(kindInfoBean)
        }
        mAdapterProblem?.notifyDataSetChanged()
    }

    private fun requestUpdateData() {
        // The loading dialog opens before the request. On success, the server message is shown as
        // a toast and the screen closes. On error, the shared handler runs and the screen stays
        // open with the entered text.
        mContext.showDialogLoading(true)
        val jubaoBody = BaseRequestBody.JubaoBody()
        jubaoBody.content = findViewById<EditTextApp>(R.id.yijian_edit).text.toString()
        // The image value is read from LayoutPhotoSelect after its upload event has arrived.
        jubaoBody.imgUrl = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(jubaoBody), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@TousuJianyiActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@TousuJianyiActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Builds the category grid over the shared list. The 12dp side padding, with clipToPadding
     * off, lets items scroll under the padding.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val dp2px = AppUtil.dp2px(12f)
        recyclerView.setPadding(dp2px, 0, dp2px, 0)
        // Declared lateinit so the click listener below can refer to the adapter it belongs to.
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.faxian_item_jindu_select_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<LinearLayout>(R.id.jindu_select_tip_layout).isSelected = info.isSelectBase
                    // The 14sp text size is applied on every bind rather than taken from the item
                    // layout.
                    itemView.findViewById<TextViewApp>(R.id.jindu_select_tip_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    itemView.findViewById<TextViewApp>(R.id.jindu_select_tip_text).text = info.name
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //至少保留一个选中项
                var selectCount = 0
                for (bean in list) {
                    if (bean.isSelectBase) {
                        selectCount++
                    }
                }
                val info = list[position]
                if (selectCount > 1) {
                    info.isSelectBase = !info.isSelectBase
                    mAdapter.notifyDataSetChanged()
                } else if (!info.isSelectBase) {
                    info.isSelectBase = true
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // Three columns, vertical scrolling. The item change animation duration is set to zero.
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun requestKindList() {
    }
}
