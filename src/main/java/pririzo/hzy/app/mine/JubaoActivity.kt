/*
 * Shows a report screen for a target id: the user picks one or more reasons from a three-column
 * grid, writes a required description of up to 500 characters and can add up to 4 photos. Reasons
 * come from the server, with a fixed local list used if the reply is empty or fails. Submitting
 * takes two steps. The confirm button only validates the text and asks the photo layout to upload.
 * The report request is sent later from the event handler, when a PhotoSelectEvent tagged with
 * this activity's hash code and request code 188 arrives. On success a toast shows the server
 * message and the screen closes.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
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

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 举报
 */
class JubaoActivity : AppBaseActivity() {
    /**
     * Set in initView. The fill methods call it with ?., so a refresh before then is skipped
     * rather than failing.
     */
    private var mAdapterProblem: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * The adapter is built on this same list instance, so the fill methods change it in place and
     * then notify the adapter.
     */
    private val mListProblem: ArrayList<KindInfoBean> = ArrayList()

    private var objectId = 0
    private var type = 0
    private var title = ""

    companion object {
        const val TYPE_PERSON = 0

        fun newInstance(
            mContext: BaseActivity,
            objectId: Int,
            type: Int,
            title: String = "举报"
        ) {
            // The screen is started only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin())
                mContext.startActivity(
                    Intent(mContext, JubaoActivity::class.java).putExtra("objectId", objectId)
                        .putExtra("type", type).putExtra("title", title)
                )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jubao
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so title and objectId are already set if the base
        // class builds the view during that call.
        objectId = intent.getIntExtra("objectId", 0)
        type = intent.getIntExtra("type", 0)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header), true, true
        )
        // 意见输入限制
        setLengthFilter(
            findViewById<FrameLayout>(R.id.yijian_edit_layout),
            500,
            findViewById<EditTextApp>(R.id.yijian_edit),
            findViewById<TextViewApp>(R.id.text_num_tip)
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<AutoLineLayout>(R.id.auto_layout).visibility = View.GONE
        mAdapterProblem =
            initMainRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_jubao), mListProblem)

        // The "4" here must match the photo limit passed to initData below, or the hint and the
        // real limit will disagree.
        findViewById<TextViewApp>(R.id.tupian_xianzhi_text).text =
            getString(R.string.jubao_tupian_xianzhi_format, "4")
        // Request code 188 ties this layout to the 188 branch in onActivityResult and to the 188
        // event handled in eventInfo.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
            mContext,
            4,
            188,
            findViewById<TextViewApp>(R.id.photo_num_tip_text),
            AppUtil.getDisplayW(),
            4,
            R.drawable.fabu_img
        )

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Taps that isFastClick reports as too close together are dropped, so the upload does
            // not start twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            if (findViewById<EditTextApp>(R.id.yijian_edit).text.toString().isEmpty()) {
                mContext.showToast("请输入举报描述")
                return@setOnClickListener
            }

            // Nothing is sent here. The report itself goes out in requestUpdateData once the
            // matching PhotoSelectEvent arrives.
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
        }
        initData()
    }

    private fun initData() {
        requestKindList()
    }

    private fun initViewData(list: ArrayList<String>) {
        mListProblem.clear()
        for (i in list.indices) {
            val kindInfoBean = KindInfoBean()
            // Preselecting the first reason makes the list start with exactly one selection, which
            // the click rule in the adapter then never lets drop to zero.
            kindInfoBean.isSelectBase = i == 0
            kindInfoBean.name = list[i]
            mListProblem.add(kindInfoBean)
        }
        mAdapterProblem?.notifyDataSetChanged()
    }

    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        contentEdit: EditText,
        textNumTip: TextView
    ) {
        // Tapping anywhere in the surrounding frame clears the current focus and opens the
        // keyboard on the edit, so the whole box acts as the input.
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }

        AppUtil.setInputFilterEmoji(contentEdit, length)
        textNumTip.text = "0/$length"
        // The counter text is kept current even while hidden, so it is correct if the view is
        // shown later.
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(contentEdit, true) {
            // The base watcher's behaviour runs first. The counter then shows the current length
            // against the limit, e.g. 12 typed characters give "12/500".
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                val editCount = contentEdit.text.length
                textNumTip.text = "$editCount/$length"
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data is ignored for every request code, including when the picker is
        // cancelled without data.
        if (data == null) return

        when (requestCode) {
            188 -> if (resultCode == Activity.RESULT_OK) {
                // Each picked media item becomes a PhotoListBean that carries only its local path.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val photoListBeans: ArrayList<PhotoListBean> = ArrayList()
                for (localMedia in selectList) {
                    val photoListBean = PhotoListBean()
                    photoListBean.photoPath = localMedia.path
                    photoListBeans.add(photoListBean)
                }

                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                    mContext,
                    photoListBeans,
                    findViewById<TextViewApp>(R.id.photo_num_tip_text)
                )
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events are delivered to every subscriber, so comparing the event type with this
        // activity's hash code keeps events meant for other screens from triggering a report.
        if (mContext.hashCode().toString() == event.eventType) {
            when (event.requestCode) {
                188 -> requestUpdateData()
            }
        }
    }


    /**
     * This is the fallback reason list, used when the server list is null, empty or the request
     * fails.
     */
    private fun initAutoLayout() {
        mListProblem.clear()
        var i = 0
        for (data in arrayOf(
            "色情低俗",
            "政治敏感",
            "垃圾广告",
            "谩骂羞辱",
            "诈骗欺诈",
            "恶意骚扰",
            "引流其他平台",
            "其他原因"
        )) {
            val kindInfoBean = KindInfoBean()
            // i++ == 0 compares before incrementing, so only the first of the eight reasons starts
            // selected.
            kindInfoBean.isSelectBase = i++ == 0
            kindInfoBean.name = data
            mListProblem.add(kindInfoBean)
        }
        mAdapterProblem?.notifyDataSetChanged()
    }


    /**
     * 举报
     */
    private fun requestUpdateData() {
        // The loading dialog opened here is expected to be handled by the common next and error
        // helpers below.
        mContext.showDialogLoading(true)

        val reportBody = BaseRequestBody.JubaoBody()
        // The target id is sent as a string. The text in the description field becomes the cause,
        // and the selected reasons, joined by commas, the typeContent.
        reportBody.beReportUserId = objectId.toString()
        reportBody.cause = findViewById<EditTextApp>(R.id.yijian_edit).text.toString()
        // For example, with "垃圾广告" and "其他原因" selected in grid order, typeContent is "垃圾广告,其他原因".
        reportBody.typeContent = mListProblem.filter { it.isSelectBase }.joinToString(",") { it.name }
        reportBody.imgList = AppUtil.getPhotoRealList(
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto()
        )

        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().jubao(reportBody),
            mContext, this@JubaoActivity,
            object :
                HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JubaoActivity, null, 1
                    )
                    mContext.showToastCenterText(t.msg)
                    // The screen closes only on success. On error it stays open with its input
                    // kept, so the user can try again.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JubaoActivity, errorInfo, null, 1
                    )
                }
            })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // Adds 12dp of horizontal padding. With clipToPadding off, items still draw into the
        // padded area while scrolling.
        AppUtil.dp2px(12f).apply {
            recyclerView.setPadding(this, 0, this, 0)
        }

        val adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.faxian_item_jindu_select_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list captured at build time, which is the same mListProblem
                    // that the fill methods change.
                    val kindInfoBean: KindInfoBean = list[position]

                    itemView.findViewById<LinearLayout>(R.id.jindu_select_tip_layout)
                        .isSelected = kindInfoBean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.jindu_select_tip_text)
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    itemView.findViewById<TextViewApp>(R.id.jindu_select_tip_text).text =
                        kindInfoBean.name
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Counts the current selections so the tap rule below can keep at least one reason
                // selected.
                var selectNum = 0
                for (bean in list) {
                    if (bean.isSelectBase) selectNum++
                }

                val infoBean: KindInfoBean = list[position]
                // 至少保留一个选中项
                if (selectNum > 1) {
                    infoBean.isSelectBase = !infoBean.isSelectBase
                    adapter.notifyDataSetChanged()
                } else if (!infoBean.isSelectBase) {
                    infoBean.isSelectBase = true
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Three columns, so the eight fallback reasons fill three rows (3, 3, 2).
        val mGridLayoutManager = GridLayoutManager(mContext, 3).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mGridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestKindList() {
        BaseRequestUtil.requestApiListString(BaseRequestUtil.getHttpApi().getJubaoList(), mContext, this,
            object : HttpObserver<ArrayList<String>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<String>>) {
                    val list = t.data
                    // A null or empty server list falls back to the local reasons, just as a
                    // failed request does.
                    if (list.isNullOrEmpty()) initAutoLayout() else initViewData(list)
                }

                override fun error(errorInfo: String?) {
                    initAutoLayout()
                }
            })
    }
}
