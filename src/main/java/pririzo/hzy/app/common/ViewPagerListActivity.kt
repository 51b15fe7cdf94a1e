/*
 * Shows one screen chosen by an integer showType from the launching Intent. It fills a ViewPager
 * with a single fragment picked for that type, then sets the header, background and search bar to
 * match. newInstance packs showType, title, entryType, objectId, userId and searchHint into
 * extras, which onCreate reads back before super.onCreate runs. initView then builds the search
 * bar and the pager. Each search action goes through insertHistory, which may store the keyword in
 * a LitePal history table and then passes the keyword to every fragment in mList so each one
 * reloads. onResume refreshes a header button, but only for the family list type.
 */
package pririzo.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFamilyId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.LitePal

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.base.TempFragment
import pririzo.hzy.app.chatroom.ChatRoomGuanliyuanListFragment
import pririzo.hzy.app.chatroom.ChatRoomListFragment
import pririzo.hzy.app.custom.ContactListFragmentCustom
import pririzo.hzy.app.gonghui.GonghuiGuangcListFragment
import pririzo.hzy.app.mine.BangzhuFankuiListFragment
import pririzo.hzy.app.mine.BeibaoTabFragment
import pririzo.hzy.app.mine.ChangjianwentiListFragment
import pririzo.hzy.app.mine.CheliangRenzhengInfoFragment
import pririzo.hzy.app.mine.CreateJiazuActivity
import pririzo.hzy.app.mine.FangchanRenzhengInfoFragment
import pririzo.hzy.app.mine.FensiBangListFragment
import pririzo.hzy.app.mine.HeimingdanListFragment
import pririzo.hzy.app.mine.JiazuInfoMineActivity
import pririzo.hzy.app.mine.JiazuListFragment
import pririzo.hzy.app.mine.JiazuPersonListFragment
import pririzo.hzy.app.mine.JifenListFragment
import pririzo.hzy.app.mine.QianbaoInfoWithMxFragment
import pririzo.hzy.app.mine.QianbaoMingxiListFragment
import pririzo.hzy.app.mine.RenwujiangliListFragment
import pririzo.hzy.app.mine.ShangchengMoreListFragment
import pririzo.hzy.app.mine.ShoudaoLiwuListFragment
import pririzo.hzy.app.mine.ShouhushenListFragment
import pririzo.hzy.app.mine.TousuJianyiActivity
import pririzo.hzy.app.mine.TujianInfoFragment
import pririzo.hzy.app.mine.UserChenghaoFragment
import pririzo.hzy.app.mine.XueliRenzhengInfoFragment
import pririzo.hzy.app.mine.YiyaoqingListFragment
import pririzo.hzy.app.mine.ZhenrenRenzhengInfoFragment

class ViewPagerListActivity : AppBaseActivity() {
    /**
     * Holds the header title from the "title" extra; it falls back to an empty string when the
     * extra is absent.
     */
    private var title = ""
    private var searchHint = ""
    private val mListHistory = ArrayList<HistoryLitePal>()
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    /**
     * Selects both the fragment and the header layout in initViewpager; it must match one of the
     * SHOW_TYPE_ constants, and any other value falls through to the placeholder TempFragment.
     */
    private var showType = 0
    private var userId = 0
    private var objectId = 0
    /**
     * Passed unchanged to several fragment factories; its meaning belongs to those fragments, not
     * to this activity.
     */
    private var entryType = 0 //进入类型

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so that title, showType and the ids already hold
        // their launch values if the base class builds the views during its own onCreate, since
        // initView reads every one of these fields.
        title = intent.getStringExtra("title") ?: ""
        searchHint = intent.getStringExtra("searchHint") ?: ""
        // Each int field's current value (0) serves as the default, so a missing extra leaves the
        // field at 0.
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        showType = intent.getIntExtra("showType", showType)
        entryType = intent.getIntExtra("entryType", entryType)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume rather than once in initView, so the header button reflects the
        // current family id after the user returns from creating or viewing a family.
        if (showType == SHOW_TYPE_JIAZU_LIST) { //家族
            // A nonzero family id means the user already has a family, so the button opens that
            // family; with 0 the same button is restyled to open the create screen instead.
            if (getFamilyId(mContext) != 0) {
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.visibility = View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setTextColor(
                    resources.getColor(
                        R.color.gray_3
                    )
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.paint.isFakeBoldText = true
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.text = "我的家族"
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setOnClickListener {
                    // isFastClick drops repeated taps so one press does not open the target
                    // activity twice.
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    JiazuInfoMineActivity.newInstance(mContext, getFamilyId(mContext))
                }
            } else {
                // This branch repeats the same styling as the one above, because the button text
                // and click target are reassigned on each resume and the view may still carry
                // state from the other branch.
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.visibility = View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14f
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setTextColor(
                    resources.getColor(
                        R.color.gray_3
                    )
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.paint.isFakeBoldText = true
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.text = "创建家族"
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoTextBg.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    CreateJiazuActivity.newInstance(mContext)
                }
            }

        }
    }

    /**
     * 显示search布局
     */
    private fun isShowSearchLayout(): Boolean {
        // Only these four list types show the search bar; initView sets every other type's
        // search_parent_layout to GONE.
        if (showType == SHOW_TYPE_BAISHI_LIST ||
            showType == SHOW_TYPE_SHOUTU_LIST ||
            showType == SHOW_TYPE_JIAZU_PERSON_LIST||
            showType==SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST
        ) {
            return true
        }
        return false
    }

    /**
     * Shop and backpack screens get a dark background in initViewpager, so the status bar uses
     * light icons for them; every other type keeps dark icons.
     */
    private fun isBlackFont(): Boolean {
        if (showType == SHOW_TYPE_SHANGCHENG_LIST
            ||showType == SHOW_TYPE_BEIBAO_LIST
        ) {
            return false
        }
        return true
    }


    override fun initView() {
        // Status bar styling depends on isBlackFont, which reads showType, so it only works
        // because onCreate filled showType before this runs.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<View>(R.id.view_temp_common), true, isBlackFont())
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        findViewById<LinearLayout>(R.id.search_parent_layout).visibility = if (isShowSearchLayout()) View.VISIBLE else View.GONE
        findViewById<EditTextApp>(R.id.search_edit).hint = searchHint
        // Search text is limited to non-emoji input of at most 1000 characters.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(
            AppUtil.inputFilterEmoji,
            InputFilter.LengthFilter(1000)
        )
        // The image button, the text button and the keyboard search key below all follow the same
        // path: hide the keyboard, then send the current text to insertHistory.
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(
                findViewById<EditTextApp>(R.id.search_edit).text.toString()
            )
        }
        findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(
                findViewById<EditTextApp>(R.id.search_edit).text.toString()
            )
        }

        // setRect receives every touch, and returning false lets the EditText still handle the
        // touch normally for focus and cursor placement.
        findViewById<EditTextApp>(R.id.search_edit)
            .setOnTouchListener { _, event ->
                setRect(findViewById<EditTextApp>(R.id.search_edit), event)
                false
            }


        findViewById<EditTextApp>(R.id.search_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The delete drawable is reapplied after every text change, so it follows the
                    // current content.
                    setDrawable(mContext, findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
                    // Clearing the field calls insertHistory(""), which skips the history insert
                    // because of the empty check but still resets every fragment's keyword to
                    // empty and reloads its data.
                    if (findViewById<EditTextApp>(R.id.search_edit).text.isNullOrEmpty()) {
                        insertHistory("")
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            //键盘搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory(
                    findViewById<EditTextApp>(R.id.search_edit).text.toString()
                )
            }
            // Returning false leaves the editor action unconsumed, so default IME handling still
            // runs after the search.
            false
        }
        // The pager must be built first, because the search callbacks above iterate over mList,
        // which initViewpager fills.
        initViewpager()
        initData()
    }

    /**
     * Sort mode for the contribution ordering; it starts at paixuGongxianDesc (1).
     */
    private var paixuType = 1
    private val paixuGongxianDesc = 1
    private val paixuGongxianAsc = 2
    /**
     * Maps paixuType to a sort string: 1 gives "desc", 2 gives "asc", and any other value gives
     * null. With the starting value of 1 the result is "desc".
     */
    fun requestGetGongxianSort(): String? {
        return when (paixuType) {
            paixuGongxianDesc -> {
                return "desc"
            }
            paixuGongxianAsc -> {
                return "asc"
            }
            else -> null
        }
    }

    //插入历史
    private fun insertHistory(keyword: String) {
        // A TYPE_HISTORY of -1 turns off history recording entirely, and an empty keyword is never
        // stored; both cases skip straight to the fragment refresh below.
        if (TYPE_HISTORY != -1 && keyword.isNotEmpty()) {
            val pal = HistoryLitePal()
            pal.keyword = keyword
            pal.type = TYPE_HISTORY
            //历史记录按插入时间排序，时间取插入时的时间戳
            pal.time = System.currentTimeMillis().toString()

            // The lookup runs asynchronously, so the save and getHistoryData run later in the
            // listen callback, while the fragment refresh at the end of this method runs right
            // away.
            LitePal.where("type=?", TYPE_HISTORY.toString())
                .order("time desc")
                .findAsync(HistoryLitePal::class.java)
                .listen { list ->
                    LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                    // The query sorts newest first. When 10 rows (MAX_NUM) already exist, index 9
                    // is the oldest, and deleting every row with that time keeps the count at 10
                    // once the new row is saved.
                    if (list != null && list.size == MAX_NUM) {
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[9].time)
                    }
                    pal.saveOrUpdate()
                    getHistoryData()
                }
        }
        // Runs whether or not history was recorded; every hosted fragment gets the new keyword and
        // is asked to search again, with true passed to requestSearchData.
        mList.forEach {
            it.keyWord = keyword
            it.requestSearchData(true)
        }
    }

    //初始化viewPager
    private fun initViewpager() {
        // Clearing first means a repeated call cannot leave fragments from an earlier build in the
        // list.
        mList.clear()
        // Every branch adds exactly one fragment, including the else branch, so mList always holds
        // one page after this when block.
        when (showType) {
            SHOW_TYPE_BANGZHU_FANKUI_INFO ->{ //帮助与反馈问题详情
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
                    resources.getColor(
                        R.color.gray_3
                    )
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "我要反馈"
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    TousuJianyiActivity.newInstance(mContext)
                }
                // objectId comes from the launching Intent and selects which item this fragment
                // shows.
                mList.add(ChangjianwentiListFragment.newInstance(objectId))
            }
            SHOW_TYPE_BANGZHU_FANKUI_LIST ->{ //帮助与反馈列表
                mList.add(BangzhuFankuiListFragment.newInstance(objectId))
            }
            SHOW_TYPE_CHELIANG_RENZHENG_INFO -> {//车辆证明
                mList.add(CheliangRenzhengInfoFragment.newInstance())
            }

            SHOW_TYPE_FANGCHAN_RENZHENG_INFO -> {//房产证明
                mList.add(FangchanRenzhengInfoFragment.newInstance())
            }
            SHOW_TYPE_XUELI_RENZHENG_INFO -> { //学历证明
                mList.add(XueliRenzhengInfoFragment.newInstance())
            }
            SHOW_TYPE_ZHENREN_RENZHENG_INFO -> { //真人证明
                mList.add(ZhenrenRenzhengInfoFragment.newInstance())
            }
            SHOW_TYPE_RENWU_JIANGLI -> { //任务奖励
                mList.add(RenwujiangliListFragment.newInstance())
            }
            SHOW_TYPE_QIANBAO_MINGXI_LIST -> {
                mList.add(QianbaoMingxiListFragment.newInstance())
            }
            SHOW_TYPE_QIANBAO_INFO -> {
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
                    resources.getColor(
                        R.color.gray_3
                    )
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "充值明细"
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    // Opens a new instance of this same activity with the wallet details type, so
                    // it stacks a second copy rather than switching pages here.
                    newInstance(mContext, SHOW_TYPE_QIANBAO_MINGXI_LIST, "充值明细")
                }
                mList.add(QianbaoInfoWithMxFragment.newInstance())
            }
            SHOW_TYPE_CHATROOM_GUANLIYUAN_LIST -> { //聊天室管理员列表
                mList.add(ChatRoomGuanliyuanListFragment.newInstance(objectId, entryType))
            }
            SHOW_TYPE_CHATROOM_LIST -> {//聊天室列表
                mList.add(ChatRoomListFragment.newInstance(entryType))
            }
            SHOW_TYPE_BEIBAO_LIST -> {//个人背包
                // The dark background here goes with isBlackFont returning false and setWhiteFont,
                // so the header and status bar stay readable; the tip background is hidden for the
                // same screen.
                findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundColor(
                    resources.getColor(
                        R.color.color_13092c_black
                    )
                )
                findViewById<FrameLayout>(R.id.tip_bg_layout).visibility = View.GONE
                findViewById<LayoutHeader>(R.id.layout_header).setWhiteFont()
                // BeibaoTabFragment also backs SHOW_TYPE_SHANGCHENG_LIST below; the two types
                // differ only in the extra header button the shop type adds.
                mList.add(BeibaoTabFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_SHANGCHENG_MORE_LIST -> {//商城更多列表
                mList.add(ShangchengMoreListFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_JIAZU_PERSON_LIST -> {//家族成员列表
                mList.add(JiazuPersonListFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_JIAZU_LIST -> { //家族列表
                // This is the only type whose header button is set in onResume rather than here,
                // because it depends on the family id, which can change while the screen is open.
                mList.add(JiazuListFragment.newInstance(entryType, userId))
            }
            SHOW_TYPE_HEIMINGDAN_LIST -> { //黑名单列表
                mList.add(HeimingdanListFragment.newInstance())
            }
            SHOW_TYPE_PINGBI_LIST -> {//屏蔽
                mList.add(TempFragment.newInstance("页面"))
            }
            SHOW_TYPE_SHOUDAO_LIWU_LIST -> { //收到的礼物
                mList.add(ShoudaoLiwuListFragment.newInstance(userId))
            }
            SHOW_TYPE_FENSIBANG_LIST -> { //粉丝榜
                // FensiBangListFragment backs four types: this one forwards entryType, while the
                // next three pass the fixed values 4, 3 and 2 in its place.
                mList.add(FensiBangListFragment.newInstance(entryType, userId))
            }
            SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST->{//添加好友搜索人物列表
                mList.add(FensiBangListFragment.newInstance(4, userId))
            }
            SHOW_TYPE_SHOUTU_LIST -> { //收徒列表
                mList.add(FensiBangListFragment.newInstance(3, userId))
            }
            SHOW_TYPE_BAISHI_LIST -> {//拜师列表
                mList.add(FensiBangListFragment.newInstance(2, userId))
            }
            SHOW_TYPE_TUJIAN_INFO -> { //图鉴详情
                mList.add(TujianInfoFragment.newInstance(objectId))
            }
            SHOW_TYPE_CHENGHAO_LIST -> { //称号列表
                // The "所有称号" header button appears only when the viewed user is the current user;
                // for any other userId only the fragment is shown.
                if (userId == getUserId(mContext)) {
                    findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility =
                        View.VISIBLE
                    findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
                        resources.getColor(
                            R.color.gray_3
                        )
                    )
                    findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "所有称号"
                    findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.paint.isFakeBoldText =
                        true
                    findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener

                         // The 9 passed here is read by ViewPagerActivity and is not one of this
                         // class's SHOW_TYPE constants.
                         ViewPagerActivity.newInstance(mContext, 9)
                    }
                }
                mList.add(UserChenghaoFragment.newInstance(userId))
            }

            SHOW_TYPE_YIYAOQING_PERSON_LIST ->{
                mList.add( YiyaoqingListFragment.newInstance())
            }

            SHOW_TYPE_JIFEN_DUIHUAN ->{//积分兑换
                mList.add( JifenListFragment.newInstance(3))
            }

            SHOW_TYPE_QINMIGUANXI_LIST ->{
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
                    resources.getColor(
                        R.color.gray_3
                    )
                )
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "邀请我的"
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.paint.isFakeBoldText =
                    true
                findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                }

                mList.add( ShouhushenListFragment.newInstance(0, userId))
            }

            SHOW_TYPE_HAOYOU_LIST ->{ //好友列表
                mList.add( ContactListFragmentCustom.newInstance(entryType))
            }

            SHOW_TYPE_SHANGCHENG_LIST ->{
                findViewById<FrameLayout>(R.id.root_layout_parent).setBackgroundColor(
                    resources.getColor(
                        R.color.color_13092c_black
                    )
                )
                findViewById<FrameLayout>(R.id.tip_bg_layout).visibility = View.GONE
                findViewById<LayoutHeader>(R.id.layout_header).setWhiteFont()
                findViewById<TextViewApp>(R.id.wodebeibao_text).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.wodebeibao_text).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    // Opens a separate instance of this activity with the backpack type, reusing
                    // the same fragment but without this button.
                    newInstance(mContext, SHOW_TYPE_BEIBAO_LIST, "我的背包")
                }
                mList.add(BeibaoTabFragment.newInstance(entryType, objectId))
            }

            SHOW_TYPE_SHENQING_QIANYUE ->{  //申请签约
                mList.add( GonghuiGuangcListFragment.newInstance(1))
            }
            else ->mList.add(TempFragment.newInstance("页面"))
        }

        // Since mList holds one fragment, this sets the pager's offscreen limit to 1.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size //设置缓存页面个数

        // mAdapter is lateinit and gets its only assignment here, so it must not be read before
        // initViewpager has run.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
        getHistoryData()
    }

    //请求历史记录
    private fun getHistoryData() {

    }

    private fun initData() {

    }

    /**
     * Every view id this class looks up (header, search bar, pager, root layouts, wodebeibao_text)
     * must exist in this layout, or findViewById returns null and the call fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.common_activity_view_pager_list
    }

    companion object {
        /**
         * A private var left at -1, which insertHistory treats as the signal to record nothing.
         */
        private var TYPE_HISTORY = -1
        /**
         * These values are the only showType values initViewpager handles; callers pass one of
         * them to newInstance.
         */
        const val SHOW_TYPE_PINGBI_LIST = 1 //屏蔽列表
        const val SHOW_TYPE_FENSIBANG_LIST = 2 //粉丝榜
        const val SHOW_TYPE_CHENGHAO_LIST = 3 //称号列表
        const val SHOW_TYPE_SHOUDAO_LIWU_LIST = 4 //收到礼物列表
        const val SHOW_TYPE_TUJIAN_INFO = 5 //图鉴详情
        const val SHOW_TYPE_BAISHI_LIST = 6 //拜师列表
        const val SHOW_TYPE_SHOUTU_LIST = 7 //收徒列表
        const val SHOW_TYPE_QINMIGUANXI_LIST = 8 //亲密关系列表
        const val SHOW_TYPE_HEIMINGDAN_LIST = 9 //黑名单 列表
        const val SHOW_TYPE_JIAZU_LIST = 10 //家族列表
        const val SHOW_TYPE_JIAZU_PERSON_LIST = 11 //家族成员列表
        const val SHOW_TYPE_SHANGCHENG_MORE_LIST = 12 //商城 更多列表
        const val SHOW_TYPE_BEIBAO_LIST = 13 //个人背包
        const val SHOW_TYPE_CHATROOM_LIST = 14 //聊天室列表
        const val SHOW_TYPE_CHATROOM_GUANLIYUAN_LIST = 15 //聊天室管理员列表
        const val SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST = 16 //添加好友搜索人物列表
        const val SHOW_TYPE_QIANBAO_INFO = 17 //钱包信息（带有明细按钮）
        const val SHOW_TYPE_QIANBAO_MINGXI_LIST = 18 //钱包明细列表
        const val SHOW_TYPE_RENWU_JIANGLI = 19 //任务奖励
        const val SHOW_TYPE_ZHENREN_RENZHENG_INFO = 20 //真人认证
        const val SHOW_TYPE_XUELI_RENZHENG_INFO = 21 //学历认证
        const val SHOW_TYPE_FANGCHAN_RENZHENG_INFO = 22 //房产认证
        const val SHOW_TYPE_CHELIANG_RENZHENG_INFO = 23 //车辆认证
        const val SHOW_TYPE_BANGZHU_FANKUI_INFO = 24 //帮助与反馈详情
        const val SHOW_TYPE_BANGZHU_FANKUI_LIST = 25 //帮助与反馈列表
        const val SHOW_TYPE_HAOYOU_LIST = 26 //好友列表(通讯录)
        const val SHOW_TYPE_YIYAOQING_PERSON_LIST = 27 //已邀请人员列表
        const val SHOW_TYPE_JIFEN_DUIHUAN = 28 //积分兑换
        const val SHOW_TYPE_SHANGCHENG_LIST = 29 //商城列表
        const val SHOW_TYPE_SHENQING_QIANYUE = 30 //申请签约



        /**
         * Caps the stored history rows per type; insertHistory deletes at index 9, so that index
         * and this value must change together.
         */
        private const val MAX_NUM = 10

        /**
         * Starts the activity with every parameter stored under the same extra keys that onCreate
         * reads. Omitted ids default to 0, and searchHint defaults to "搜索".
         */
        fun newInstance(
            mContext: BaseActivity,
            showType: Int,
            title: String,
            entryType: Int = 0,
            objectId: Int = 0,
            userId: Int = 0,
            searchHint: String = "搜索"
        ) {

            // mContext is cast to Context? for the Intent constructor; each putExtra key must stay
            // spelled exactly as in onCreate, or the value silently falls back to its default
            // there.
            mContext.startActivity(Intent(mContext as Context?, ViewPagerListActivity::class.java)
                .putExtra("showType", showType)
                .putExtra("searchHint", searchHint)
                .putExtra("objectId", objectId)
                .putExtra("userId", userId)
                .putExtra("title", title)

                .putExtra("entryType", entryType) //进入类型

            )


        }
    }

}
