/*
 * Shows the detail page of the family whose id arrives in the "objectId" extra, and lets the user
 * join, chat, exit or disband it. initView wires the header menu, the two lists and the confirm
 * button, then initData shows a loading state and requestData fires two separate requests: one for
 * the member list and one for the family info. The member request fills mListJiazuPerson, and the
 * info callback initViewData stores jiazuInfo and sets isMine. These two values then decide the
 * header title and menu, the confirm-button text, and what happens when the user exits. retry and
 * every UpdateUserInfoEvent repeat requestData, so the page reloads in place.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.common.AppTipDialogFragment
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.custom.ChatGroupActivityCustom

class JiazuInfoMineActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View?
        = findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Stays false until initViewData runs. It becomes true only when the info's userId equals the
     * current user's id. It picks the disband or exit wording, is passed to the more-menu dialog,
     * and decides whether the stored family id is reset after leaving.
     */
    private var isMine = false

    /**
     * The family id from the "objectId" extra, or 0 when the extra is absent. Every request and
     * every screen opened from here uses it.
     */
    private var objectId = 0

    private var isFirstResume = true

    /**
     * Backs the level list. initViewData refills it on each info response.
     */
    private val mListJiazuDengji by lazy { ArrayList<PersonInfoBean>() }

    private var mAdapterJiazuDengji: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Backs the member list. Each successful member-list response replaces its whole contents.
     */
    private val mListJiazuPerson by lazy { ArrayList<PersonInfoBean>() }

    private var mAdapterJiauzPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Holds the last family info. It is null until the first info response arrives, so a chat
     * opened before then gets a null family name.
     */
    private var jiazuInfo : DataInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads the id before super.onCreate, so any code the base onCreate runs already sees the
        // real objectId and not 0.
        objectId = getIntent().getIntExtra("objectId", objectId);
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_jiazu_info_mine

    public override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true);
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("家族详情")

        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.gengduo_b)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Places the popup from the icon's screen position. x = iconLeft − 120dp + iconWidth −
            // 16dp and y = iconTop − statusBar + iconHeight − 8dp. For example, with 3px per dp,
            // iconLeft 900, width 60, iconTop 100, status bar 75 and height 60, this gives x =
            // 900−360+60−48 = 552 and y = 100−75+60−24 = 61.
            val location = IntArray(2)
            findViewById<LayoutHeader>(R.id.layout_header).moreImg.getLocationOnScreen(location)
            val dp8 = AppUtil.dp2px(8f)
            val fragment = JiazuTuichuMoreDialogFragment.newInstance(location[0] - AppUtil.dp2px(120f) + findViewById<LayoutHeader>(R.id.layout_header).moreImg.width - dp8 * 2, location[1] - AppUtil.getStatusBarReal(mContext) + findViewById<LayoutHeader>(R.id.layout_header).moreImg.height - dp8,
                    isMine)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    // Only type 1 from the menu leads anywhere, and it leads to a second
                    // confirmation dialog rather than straight to the request.
                    if (type == 1) {
                        fragment.setClearAlpha(false)
                        // The owner disbands and everyone else exits. The same verb is used in the
                        // warning text and in the confirm button label.
                        val s = if (isMine) "解散" else "退出"
                        val tipFragment = AppTipDialogFragment.newInstance("${s}家族后，家族工资和贡献值等信息将会清空是否确定退出？", "温馨提示", R.color.gray_3, true, true, "${s}家族", "我再想想")
                        tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                // The exit/disband request is sent only after this second
                                // confirmation.
                                requestTuichuJiesanJiazu()
                            }
                        }
                        tipFragment.show(mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
                    }
                }
            }

            fragment.show(mContext.getSupportFragmentManager(), JiazuTuichuMoreDialogFragment::class.java.name)
        }

        // Both adapters are created before initData starts any request, so the response callbacks
        // always have an adapter to notify.
        mAdapterJiauzPerson = initMainRecyclerAdapter(findViewById(R.id.recycler_view_chengyuan), mListJiazuPerson)
        mAdapterJiazuDengji = initMainJiazuDengjiRecyclerAdapter(findViewById(R.id.recycler_view), mListJiazuDengji)

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The action depends on the button's current text. Text containing 申请 sends a join
            // request, and any other text opens the group chat using the family name and objectId
            // as a string. Before initViewData sets the text, the text from the layout decides.
            val toString = findViewById<TextViewApp>(R.id.confirm_text).text.toString()
            if(toString.contains("申请")){
                requestJiarujiazu(objectId)
            }else{
                ChatGroupActivityCustom.newInstance(mContext as Activity,jiazuInfo?.familyName,objectId.toString())
            }
        }

        initData()
    }

    /**
     * Sends a join request for the given id. On success it shows the server's message but does not
     * reload the page, so the button keeps its join text.
     */
    private fun requestJiarujiazu(familyId : Int){
        val jiazuInfo = BaseRequestBody.JiazuInfo().also {
            it.familyId = familyId.toString()
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiaruJiazu(jiazuInfo),mContext,this,object :
                HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null, 1)

                (mContext as Activity).showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoMineActivity, errorInfo, null, 1)
            }
        })
    }


    //家族退出解散
    internal fun requestTuichuJiesanJiazu(){
        // Shows a blocking loading dialog while the request runs.
        mContext.showDialogLoading(true)
        val jiazuInfo = BaseRequestBody.JiazuInfo().also {
            it.familyId = objectId.toString()
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.tuichuJiesanJiazu(jiazuInfo),mContext,this,object :
            HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null, 1)

                (mContext as Activity).showToastCenterText(t.msg)

                // Only the owner's stored family id is reset to 0 after success. A member who
                // exits keeps whatever value was stored.
                if(isMine){
                    mContext.setFamilyId(0)
                }
                // Closes the page after success, because the family is no longer the user's.
                finish()

            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoMineActivity, errorInfo, null, 1)
            }
        })

    }

    /**
     * Used once from initView. retry below does exactly the same for the base class's retry
     * action.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: DataInfoBean) {
        jiazuInfo = info
        // The owner is detected by id equality alone. Both the owner and any user whose isJoin is
        // non-zero see the more menu, the other title and the chat button, while everyone else
        // sees the join button.
        isMine = info.userId == getUserId(mContext)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = if(isMine || info.isJoin != 0) View.VISIBLE else View.GONE
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (isMine || info.isJoin != 0) "我的家族" else "家族详情")
        // The update tip, and therefore the edit entry it opens, is visible only to the owner.
        findViewById<LinearLayout>(R.id.update_tip_layout).visibility = if (isMine) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.confirm_text).text = if (isMine || info.isJoin != 0) "进入聊天" else "申请加入"
        findViewById<TextViewApp>(R.id.shenqing_tip_text).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens ViewPagerActivity with code 22 and this family's id.
            ViewPagerActivity.newInstance(mContext,22,objectId)
        }
        findViewById<TextViewApp>(R.id.update_tip_text).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens CreateJiazuActivity with this family's id.
            CreateJiazuActivity.newInstance(mContext,objectId)
        }
        //家族头像
        findViewById<ImageView>(R.id.jiazu_title_img).setImageURLRound(info.headIcon, AppUtil.dp2px(10f))
        findViewById<TextViewApp>(R.id.title_tip_text_jiazu).text = info.familyName
        // Shows current and maximum members, for example peopleNum 12 and maxPeopleNum 50 gives
        // "12/50".
        findViewById<TextViewApp>(R.id.renshu_text_jiazu).text = "${info.peopleNum}/${info.maxPeopleNum}"
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv_1,0,0,0)
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).text = "女生多"
        findViewById<TextViewApp>(R.id.content_tip_text_jiazu).text = info.greetingText

        val tempStrValue1 = info.peopleNum.toString()
        // Passes the count both on its own and inside the full label. For example, 12 and 50 give
        // 家族成员（12/50） with "12" as the searched part, coloured with main_color.
        findViewById<TextViewApp>(R.id.jiazuchengyuan_text).text = AppUtil.putStrSearch(mContext,tempStrValue1,"家族成员（${tempStrValue1}/${info.maxPeopleNum}）",R.color.main_color,false,true)

        findViewById<CircleImageView>(R.id.header_icon_img).setImageURLRound(mContext.getUrl(), AppUtil.dp2px(8f),true,0,0,placeholder = R.drawable.morentouxiang)

        findViewById<TextViewApp>(R.id.dengji_text_dangqian).text = "青铜"
        findViewById<TextViewApp>(R.id.dangqian_jingyan_tip_text).text = "我的经验：${1000}"

        // The bar is disabled so the user cannot drag it. progress is set before max, but because
        // a SeekBar's default max is already 100, the value 50 is kept.
        findViewById<SeekBar>(R.id.progress_jiazu_dengji).apply {
            isEnabled = false
            progress = 50
            max = 100
        }
        findViewById<TextViewApp>(R.id.next_jingyan_tip_text).text = "黄金：500000"

        findViewById<TextViewApp>(R.id.manghecishu_text).text = "今日可开盲盒次数：1"
        findViewById<TextViewApp>(R.id.manghecishu_text_tip).text = "已开0/1"
        findViewById<TextViewApp>(R.id.kaimanghe_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }

        //段位列表
        mListJiazuDengji.clear()
        // Adds 11 empty beans. The row binder shows fixed texts and never reads the bean, so only
        // the count of rows matters.
        for (i in 0 until 11){
            val dataInfo = PersonInfoBean().also {

            }

            mListJiazuDengji.add(dataInfo)
        }
        // The adapter is safe to call here because initView created it before any request was
        // sent.
        mAdapterJiazuDengji?.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread, so requestData and the view updates it triggers happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    /**
     * Sends the member-list request first and the info request second. Both are asynchronous, so
     * either response may arrive first, and each one updates only its own views.
     */
    private fun requestData() {
        requestJiazuPersonList()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jiazuInfo(objectId),mContext,this,object :
            HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null)

                // A response with null data leaves the page as it was.
                t.data?.let {
                    initViewData(it)
                }
            }
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoMineActivity, errorInfo, null)
            }
        })
    }

    /**
     * Errors are ignored, and a response with null data is ignored too. In both cases the previous
     * member list stays on screen.
     */
    private fun requestJiazuPersonList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.jiazuPersonList(objectId, null),mContext,this,object :
            HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                t.data?.let {
                    mListJiazuPerson.clear()
                    mListJiazuPerson.addAll(it)
                    mAdapterJiauzPerson?.notifyDataSetChanged()
                }
            }
            override fun error(errorInfo: String?) {
            }
        })
    }

    private fun requestUpdateData() {
        finish()
    }

    /**
     * Sets up the level list with nested scrolling turned off, so it moves with the outer
     * scrolling container instead of scrolling by itself.
     */
    private fun initMainJiazuDengjiRecyclerAdapter(recyclerView: RecyclerView, life_list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)//禁止滑动）

        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_dengji_list, life_list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val holder: RecyclerView.ViewHolder = holder
                    val dataInfo = life_list[position]
                    val itemView = holder.itemView

                    itemView.findViewById<TextViewApp>(R.id.title_text_jingyan).text = "青铜"
                    itemView.findViewById<TextViewApp>(R.id.content_text_jingyan).text = "0-500000"
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = life_list[position]

            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Adds dividers inset 16dp on both sides, with no divider after the last row.
        val builder = LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)

        recyclerView.addItemDecoration(builder.build())
        recyclerView.layoutManager = manager
        val animator = recyclerView.itemAnimator
        // A change duration of 0 makes notifyDataSetChanged redraw rows at once without the change
        // fade.
        animator?.changeDuration = 0
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Sets up the member list. Tapping a row opens that member's profile.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        recyclerView.setClipToPadding(false)
        val dp_8 = AppUtil.dp2px(8f)

        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_person_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    // adapterPosition can be NO_POSITION (−1) or beyond a list that was just
                    // replaced, so indexes outside 0 until size are skipped before indexing.
                    val index = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:${index}", "onViewAttachedToWindow")
                    if (index < 0 || index >= list.size) {
                        return
                    }
                    val bean = list[index]
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val holder: RecyclerView.ViewHolder = holder
                    val itemView = holder.itemView
                    val bean = list[position]

                    //家族层级
                    itemView.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility = View.GONE

                    // Falls back to morentouxiang when the member has no head icon.
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon, R.drawable.morentouxiang)

                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)
                    // The badge image and its spacer view follow the same rule. They are visible
                    // only when currentIcoUrl is non-null and non-empty, and gone otherwise.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if(bean.currentIcoUrl!=null && bean.currentIcoUrl.length !=0) View.VISIBLE else View.GONE
                    itemView.findViewById<View>(R.id.view_temp_juewei).visibility = if(bean.currentIcoUrl!=null && bean.currentIcoUrl.length !=0) View.VISIBLE else View.GONE

                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    // A member with useInColorNickName gets its colorValue applied through
                    // setNichengYanse, with white passed as the fallback. A member without it gets
                    // plain white.
                    if(bean.useInColorNickName !=null){
                        AppUtil.setNichengYanse(mContext,bean.useInColorNickName.colorValue,itemView.findViewById<TextViewApp>(R.id.name_text),R.color.white)
                    }else{
                        itemView.findViewById<TextViewApp>(R.id.name_text).setTextColor(itemView.resources.getColor(R.color.white))
                    }

                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text = "${bean.age}"
                    // Marks the view selected only when sex == 1, so any other value, including
                    // unknown, shows the unselected state.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1

                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "三足鼎立"
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.GONE

                    itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "1000000"
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Opens the tapped member's profile by userId.
                UserInfoActivity.newInstance(mContext,bean.userId)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // Turns off the change animation here too, so refreshing the member list does not fade
        // rows.
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    companion object {

        /**
         * The only shown way to start this page. It puts the family id under the same "objectId"
         * key that onCreate reads.
         */
        fun newInstance(mContext: BaseActivity,objectId: Int) {
            mContext.startActivity(Intent(mContext, JiazuInfoMineActivity::class.java)
                    .putExtra("objectId", objectId))
        }
    }
}
