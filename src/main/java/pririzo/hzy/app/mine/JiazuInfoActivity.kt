/*
 * Shows one family's details and member list, and lets a user who is not yet a member join it.
 * newInstance passes the family id as the "objectId" extra, and onCreate reads it into objectId.
 * initView sets up the header edit button, the join button and the member adapter, then starts the
 * first load. requestData sends the member-list and detail requests independently: the member list
 * refills mListJiazuPerson, which the adapter reads directly, while the detail response fills the
 * header and decides which buttons are visible. retry and UpdateUserInfoEvent from EventBus run
 * the same pair of requests again.
 */
package pririzo.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.mine_activity_jiazu_info.*
import kotlinx.android.synthetic.main.mine_item_jiazu_person_list.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

/**
 * 家族详情
 */
@Deprecated("废弃")
class JiazuInfoActivity : AppBaseActivity() {

    companion object {

        /**
         * The family id travels under the "objectId" key, which onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, JiazuInfoActivity::class.java)
                    .putExtra("objectId", objectId)
            )
        }
    }

    /**
     * Stays 0 when the launching Intent carries no "objectId" extra, because onCreate passes the
     * current value as the default.
     */
    private var objectId = 0
    /**
     * Owned by this activity and shared by reference with the adapter, so it must be changed in
     * place and then followed by notifyDataSetChanged.
     */
    private val mListJiazuPerson = ArrayList<PersonInfoBean>()
    private var mAdapterJiauzPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jiazu_info
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so objectId is already set if the base setup runs initView,
        // which requests data with it.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        isFirstResume = false
    }

    private var isFirstResume = true

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        layout_header.setTitle("家族详情")
        layout_header.fabiaoText.text = "编辑"
        layout_header.fabiaoText.setTextColor(resources.getColor(R.color.gray_3))
        layout_header.fabiaoText.paint.isFakeBoldText = true
        // The "编辑" button opens CreateJiazuActivity for this family; initViewData shows it only to
        // the family's owner.
        layout_header.fabiaoText.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            CreateJiazuActivity.newInstance(mContext, objectId)
        }

        mAdapterJiauzPerson = initMainRecyclerAdapter(recycler_view_chengyuan, mListJiazuPerson)

        // Join button; initViewData shows it only to non-members who are not the owner.
        confirm_text.setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            requestJiarujiazu(objectId)
        }

        initData()
    }

    private fun requestJiarujiazu(familyId: Int) {

        val mInfo = BaseRequestBody.JiazuInfo()
        // The request body carries the id as a string, e.g. 15 becomes "15".
        mInfo.familyId = familyId.toString()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiaruJiazu(mInfo), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {

            override fun next(t: BaseResponse<DataInfoBean>) {

                // Passes the extra argument 1 to the common success handler, unlike the detail
                // request, and then shows the server's message as a toast.
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoActivity, null, 1)

                mContext.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {

                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Delivered on the main thread, so the refresh can update views directly; it reloads without
     * showing the loading overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    private fun initData() {

        showEmptyLoading()

        requestData()
    }

    /**
     * Runs the same sequence as initData, loading overlay first and then both requests.
     */
    override fun retry() {

        showEmptyLoading()

        requestData()
    }

    private fun initViewData(info: DataInfoBean) {

        // The owner is the user whose id matches info.userId; only they see the edit button.
        layout_header.fabiaoText.visibility = if (info.userId == getUserId(mContext)) View.VISIBLE else View.GONE

        jiazu_title_img.setImageURLRound(info.headIcon, AppUtil.dp2px(8f))

        title_tip_text_jiazu.text = info.familyName
        // For example, peopleNum 12 and maxPeopleNum 50 display as "12/50".
        renshu_text_jiazu.text = info.peopleNum.toString() + "/" + info.maxPeopleNum

        // The gender hint is fixed to the "女生多" icon and text whatever the response contains.
        xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv, 0, 0, 0)
        xingbie_tip_text_jiazu.text = "女生多"

        content_tip_text_jiazu.text = info.greetingText

        val peopleNum = info.peopleNum.toString()
        // Builds "家族成员（12/50）" for the example above and passes peopleNum as the string to colour
        // with main_color.
        jiazuchengyuan_text.text = AppUtil.putStrSearch(mContext, peopleNum, "家族成员（" + peopleNum + "/" + info.maxPeopleNum + "）", R.color.main_color, false, true)

        // For example, isJoin 1 hides the button, and so does a matching owner id even when isJoin
        // is 0.
        confirm_text.visibility = if (info.isJoin == 0 && getUserId(mContext) != info.userId) View.VISIBLE else View.GONE
    }

    private fun requestJiazuPersonList() {

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().jiazuPersonList(objectId, null), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                val list = t.data
                // A null list leaves the current rows unchanged; a non-null list, even an empty
                // one, replaces them all.
                if (list != null) {
                    mListJiazuPerson.clear()
                    mListJiazuPerson.addAll(list)
                    mAdapterJiauzPerson?.notifyDataSetChanged()
                }
            }

            // Failures are ignored, so the screen keeps whatever members were last loaded.
            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun requestData() {
        // Started first but not awaited. Only the detail response below goes through the common
        // success and error handlers that manage the page state.
        requestJiazuPersonList()

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiazuInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {

            override fun next(t: BaseResponse<DataInfoBean>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoActivity, null)

                val info = t.data
                if (null != info) {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String?) {

                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoActivity, errorInfo, null)
            }
        })
    }

    private fun requestUpdateData() {
        finish()
    }


    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        // Lets rows draw into the RecyclerView's padding area.
        mRecyclerView.clipToPadding = false

        AppUtil.dp2px(8f)

        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_person_list, mList) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                val vh = MainViewHolder(view)

                return vh
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val location = holder.adapterPosition

                    LogUtil.show("holder.adapterPosition:" + location, "onViewAttachedToWindow")

                    // adapterPosition can be -1 or stale while items change, so it is
                    // bounds-checked before indexing.
                    if (location >= 0 && location < mList.size) {
                        val data = mList[location]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    with(holder.itemView) {

                        val item = mList[position]

                        type_text_chengyuan.visibility = View.GONE

                        image_view.setCircleImageUrl(item.headIcon, R.drawable.morentouxiang)

                        juewei_tip_img.setImageURL(item.currentIcoUrl)
                        // The title icon and its spacer view are hidden together when
                        // currentIcoUrl is null or empty.
                        juewei_tip_img.visibility = if (item.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        view_temp_juewei.visibility = if (item.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                        name_text.setText(item.nickname)
                        // A coloured nickname uses its colorValue, and white is the fallback.
                        if (item.useInColorNickName != null) {
                            AppUtil.setNichengYanse(mContext, item.useInColorNickName!!.colorValue, name_text, R.color.white)
                        } else {
                            name_text.setTextColor(resources.getColor(R.color.white))
                        }

                        sex_age_text.text = item.age.toString()
                        // The selected state marks sex == 1, so the layout's selector can style
                        // the age badge by gender.
                        sex_age_text.isSelected = item.sex == 1
                        // The level text is fixed and hidden, and the master-level text is fixed
                        // too; neither comes from the item.
                        dengji_tip_text.text = "三足鼎立"
                        dengji_tip_text.visibility = View.GONE
                        shifu_dengji_text.text = "1000000"
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the profile of the tapped member by their userId.
                val itemInfo = mList[position]

                UserInfoActivity.newInstance(mContext, itemInfo.userId)
            }
        })

        with(mRecyclerView) {
            val mLayoutManager = LinearLayoutManager(mContext)
            mLayoutManager.orientation = LinearLayoutManager.VERTICAL
            (mRecyclerView.itemAnimator)?.changeDuration = 0
            layoutManager = mLayoutManager

            adapter = mAdapter
        }

        return mAdapter
    }

}
