/*
 * Shows one user's profile (the user given by objectId) as a fragment, fetching it once the view
 * is built. onCreate copies the fragment arguments into fields. The root layout is built either in
 * onCreateView or later in setUserVisibleHint, whichever first finds the fragment visible.
 * initView binds RecyclerViews to lists the fragment owns, and initData or retry calls
 * requestData, which hands a PersonInfoBean to initViewData to fill every section. Because the
 * adapters hold those same list objects, each refresh clears and refills the lists in place and
 * then notifies the adapter. A main-thread EventBus subscriber repeats the fetch when the profile
 * shown is the logged-in user's.
 */
package pririzo.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerActivity
import pririzo.hzy.app.common.ViewPagerListActivity

class UserInfoZiliaoFragment : BaseFragment() {

    /**
     * Copied from the "entryType" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private var entryType = 0
    /**
     * Id of the profile shown. A value of 0 or less makes requestData render a locally built bean
     * and makes requestShoudaoLiwuList return without a request. eventInfo compares it with the
     * logged-in id.
     */
    private var objectId: Int = 0
    /**
     * Set to false by the first onResume that finds the root layout already built.
     */
    private var isFirstResume = true

    companion object {

        /**
         * Stores both ids in the arguments Bundle under "objectId" and "entryType", the same keys
         * onCreate reads back. Arguments kept in a Bundle are restored with the fragment when
         * Android recreates it.
         */
        fun newInstance(objectId: Int, entryType: Int): UserInfoZiliaoFragment {

            val fragment = UserInfoZiliaoFragment()

            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Tags parsed from PersonInfoBean.label, numbered from 1 in order. initViewData rebuilds it
     * and initBiaoqianData draws it.
     */
    private val mTagList = ArrayList<KindInfoBean>()
    /**
     * The adapter keeps a reference to mListRenzheng, so that list is cleared and refilled in
     * place, never replaced.
     */
    private var mAdapterRenzheng: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListRenzheng = ArrayList<KindInfoBean>()
    /**
     * Bound in initView to mListLiwu, which requestShoudaoLiwuList refills.
     */
    private var mAdapterLiwu: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private val mListLiwu = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Unlike the other adapters, this one is built in initViewData, because its grid shape depends
     * on how many photos the profile has.
     */
    private var mAdapterZiwoJieshao: BaseRecyclerAdapter<String>? = null
    private val mListZiwoJieshao = ArrayList<String>()
    /**
     * Horizontal strip of fixed-size thumbnails, bound in initView to mListDongtai.
     */
    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mListDongtai = ArrayList<DataInfoBean>()
    /**
     * Gives the base class root_layout from the inflated mView, so mView must already be inflated
     * when this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<View>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info_ziliao
    }

    /**
     * Reads the arguments before calling super, so entryType and objectId are already set for
     * anything super.onCreate triggers. A missing Bundle or key leaves both at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
            objectId = arguments.getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * super.onCreateView provides mView. The root content is built here only if the fragment is
     * already visible; otherwise setUserVisibleHint builds it when the fragment becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists, so nothing happens until the view
        // is initialised.
        if (!isInitView()) return

        // isInitRoot stops a second build when the fragment is hidden and then shown again.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Binds three RecyclerViews to their backing lists. The lists start empty and are filled later
     * by initViewData and requestShoudaoLiwuList.
     */
    override fun initView(mView: View) {
        mAdapterRenzheng = initMainRenzhengRecyclerAdapter(mView.findViewById<View>(R.id.recycler_view_renzheng) as RecyclerView, mListRenzheng)
        mAdapterDongtai = initMainDongtaiRecyclerAdapter(mView.findViewById<View>(R.id.recycler_view_dongtai) as RecyclerView, mListDongtai)
        mAdapterLiwu = initMainLiwuRecyclerAdapter(mView.findViewById<View>(R.id.recycler_view_liwu_shoudao) as RecyclerView, mListLiwu)
    }

    /**
     * Shows the loading state first, so requestData's success or error path can replace it.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same path as initData, so a retry after an error shows loading again and refetches.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until the root layout exists, so isFirstResume stays true until then.
        if (!isInitRoot()) return

        isFirstResume = false
    }

    /**
     * Delivered on the main thread, so requestData and the view updates it causes run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Ignores events that arrive before the root layout exists.
        if (!isInitRoot()) return

        // Refetches only when viewing a real id that equals the logged-in user's id; events while
        // viewing another user's profile are dropped.
        if (objectId != 0 && getUserId(mContext) == objectId) {
            requestData()
        }
    }

    //收到礼物列表
    private fun requestShoudaoLiwuList() {
        // With no valid id there is nothing to fetch.
        if (objectId <= 0) return
        val observable = BaseRequestUtil.httpApi.shoudaoGiftList(objectId, 1)
        BaseRequestUtil.requestApiList<GiftListInfoBean.GiftListBean>(observable, mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>?>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>?>) {
                // When data is null the previous gifts stay on screen. Otherwise the list is
                // replaced whole and the adapter redrawn.
                val tipList = t.data
                if (tipList != null) {
                    mListLiwu.clear()
                    mListLiwu.addAll(tipList)
                    if (mAdapterLiwu != null) {
                        mAdapterLiwu!!.notifyDataSetChanged()
                    }
                }
            }

            // Failures are ignored, so the gift strip keeps whatever it last showed.
            override fun error(errorInfo: String?) {}
        })
    }

    /**
     * Loads the profile for objectId and renders it through initViewData, ending the loading state
     * on every branch.
     */
    private fun requestData() {
        // With no valid id, no request is sent: a bean with fixed head icon, nickname and
        // recodeCode is rendered directly, and nextInfoCommon is called just as after a network
        // success.
        if (objectId <= 0) {
            val bean: PersonInfoBean = PersonInfoBean()
            bean.setHeadIcon("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
            bean.setNickname("测试昵称")
            bean.recodeCode = "123456"
            initViewData(bean)

            BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment, null)
            return
        }
        // Fetches the profile for objectId and unwraps the entity from BaseResponse.
        val observable = BaseRequestUtil.httpApi.userInfo(objectId)
        BaseRequestUtil.requestApiEntity<PersonInfoBean>(observable, mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // Called before the null check, so it runs even when data is null, and the
                // sections then keep their previous contents.
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment, null)

                val info = t.data
                if (info != null) {
                    initViewData(info)
                }
            }

            // Passes the error text to the shared handler, which receives this fragment as well.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoZiliaoFragment, errorInfo, null)
            }
        })
    }

    //打招呼
    private fun requestSendChatContent(userId: Int) {
        // Sends one message of msgType "1" to userId, with content taken from ChatConstant. On
        // success or failure it shows a toast, casting mContext to Activity, so the fragment must
        // be attached to an Activity.
        val info = BaseRequestBody.DeleteChatInfo()
        // receiveUserId is a String, so the id is concatenated onto an empty string.
        info.receiveUserId = "" + userId
        info.msgType = "1"
        info.content = ChatConstant.getDazhaohuMsg()
        val observable = BaseRequestUtil.httpApi.sendChatContent(info)
        BaseRequestUtil.requestApiEntity<ChatInfoBean?>(observable, mContext, this, object : HttpObserver<ChatInfoBean?>(mContext) {
            public override fun next(t: BaseResponse<ChatInfoBean?>) {
                (mContext as Activity).showToastCenterText("已向对方打招呼")
            }

            public override fun error(errorInfo: String?) {
                (mContext as Activity).showToast(errorInfo)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Fills every profile section from info. Each section is reset first (views removed, lists
     * cleared, listeners replaced), so calling this again after a refresh does not duplicate
     * anything.
     */
    private fun initViewData(info: PersonInfoBean) {
        // Both groups of three views are hidden on every call, whatever info contains.
        mView.findViewById<View>(R.id.meili_juewei_tip_text).visibility = View.GONE
        mView.findViewById<View>(R.id.meili_info_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.meili_juewei_tip_view_caifu).visibility = View.GONE

        mView.findViewById<View>(R.id.meili_juewei_tip_text_meili).visibility = View.GONE
        mView.findViewById<View>(R.id.meili_info_layout_meili).visibility = View.GONE
        mView.findViewById<View>(R.id.meili_juewei_tip_view_meili).visibility = View.GONE


        // A null nickname is shown as an empty name.
        val nickName = if (info.getNickname() != null) info.getNickname() else ""
        mView.findViewById<TextViewApp>(R.id.name_text).text = nickName

        val recodeCode = info.recodeCode

        //靓号
        mView.findViewById<ImageView>(R.id.lianghao_tip_img).visibility = if (info.isGoodNumber != 0) View.VISIBLE else View.GONE
        // Text colour depends on the same isGoodNumber flag as lianghao_tip_img: main_color_a7e
        // when it is non-zero, gray_3 otherwise.
        mView.findViewById<TextViewApp>(R.id.id_text).setTextColor(resources.getColor(if (info.isGoodNumber != 0) R.color.main_color_a7e else R.color.gray_3))
        mView.findViewById<TextViewApp>(R.id.id_text).text = "" + recodeCode
        // The click listener replaces the one set by the previous call and copies the recodeCode
        // captured from this info. isFastClick drops rapid repeat taps.
        mView.findViewById<TextViewApp>(R.id.id_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, recodeCode, "ID已复制")
        }

        //官方
        mView.findViewById<ImageView>(R.id.guanfang_tip_img).visibility = if (info.isGf != 0) View.VISIBLE else View.GONE


        // Builds one chip per non-empty field, from nine fixed slots in display order.
        run {
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).removeAllViews()

            // Slots start empty, and an empty slot produces no chip, so absent fields leave no
            // gap.
            val list = arrayOf("", "", "", "", "", "", "", "", "")
            // Sex 1 chooses the first label and any other value chooses the second. For example,
            // sex 1 and age 25 give "女 25岁".
            list[0] = (if (info.getSex() == 1) "女" else "男") + " " + info.getAge() + "岁"
            list[1] = if (info.getConstellation() == null || info.getConstellation()!!.isEmpty()) "" else "星座：" + info.getConstellation()
            // Height and weight only get units appended: "170" becomes "170cm".
            list[2] = if (info.getHeight() == null || info.getHeight()!!.isEmpty()) "" else info.getHeight() + "cm"
            list[3] = if (info.getWeight() == null || info.getWeight()!!.isEmpty()) "" else info.getWeight() + "kg"
            list[4] = if (info.getLocation() == null || info.getLocation()!!.isEmpty()) "" else "所在地：" + info.getLocation()
            list[5] = if (info.getEducationBackground() == null || info.getEducationBackground()!!.isEmpty()) "" else info.getEducationBackground()
            list[6] = if (info.getAnnualIncome() == null || info.getAnnualIncome()!!.isEmpty()) "" else info.getAnnualIncome().toString()
            // The value "0" maps to one label and any other non-empty value to the other label.
            // The car slot below follows the same rule.
            list[7] = if (info.getPurchaseSituation() == null || info.getPurchaseSituation()!!.isEmpty()) "" else if (info.getPurchaseSituation() == "0") "未购房" else "已购房"
            list[8] = if (info.getCarPurchaseSituation() == null || info.getCarPurchaseSituation()!!.isEmpty()) "" else if (info.getCarPurchaseSituation() == "0") "未购车" else "已购车"
            for (str in list) {
                if (str.length > 0) {
                    val layout = UserInfoZiliaoLayout(mContext)
                    layout.findViewById<TextViewApp>(R.id.text_item_userinfo).text = str
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).addView(layout)
                }
            }
            // The container is hidden when every slot was empty.
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).childCount > 0) View.VISIBLE else View.GONE
        }

        // nameList, imgList and stateList are parallel arrays indexed together, so all three must
        // keep the same length and order.
        run {
            mListRenzheng.clear()
            val nameList = arrayOf("真人认证", "实名认证", "手机认证", "学历", "车辆", "房产")
            val imgList = intArrayOf(R.drawable.renzheng_zhenren_selector, R.drawable.renzheng_shiming_selector, R.drawable.renzheng_shouji_selector, R.drawable.renzheng_xueli_selector, R.drawable.renzheng_cheliang_selector, R.drawable.renzheng_fangchan_selector)
            // Only the first two states come from info; the other four are always false, so
            // mListRenzheng ends up with zero, one or two entries.
            val stateList = booleanArrayOf(info.getIsRealPersonAuth() != 0, info.getIsRealNameAuth() != 0, false, false, false, false)
            for (i in nameList.indices) {
                val bean: KindInfoBean = KindInfoBean()
                bean.name = nameList[i]
                bean.imgResources = imgList[i]
                bean.isSelectBase = stateList[i]
                // Only entries whose state is true are added, so an entry is never shown in its
                // false state.
                if (bean.isSelectBase) {
                    mListRenzheng.add(bean)
                }
            }
            if (mAdapterRenzheng != null) {
                mAdapterRenzheng!!.notifyDataSetChanged()
            }
        }


        //自我介绍
        val infoBean = AppUtil.getUpdateInfoBean(info.selfIntroduction)
        // When selfIntroduction cannot be parsed, the text is cleared and the photo grid keeps its
        // old list and adapter.
        if (infoBean != null) {
            mView.findViewById<TextViewApp>(R.id.ziwojieshao_text).text = if (infoBean.getSelfIntroduction() == null || infoBean.getSelfIntroduction()!!.isEmpty()) "" else infoBean.getSelfIntroduction()
            mListZiwoJieshao.clear()
            // Refills the photo list before the adapter is built, because the builder picks the
            // grid shape from list.size at that moment.
            mListZiwoJieshao.addAll(infoBean.photoAlbum)
            // A new DataInfoBean is passed, so imgWidth starts at 0 and a single photo is measured
            // again on every call.
            mAdapterZiwoJieshao = initMainZiwojieshaoRecyclerAdapter(mView.findViewById<View>(R.id.recycler_view_ziwojieshao) as RecyclerView, mListZiwoJieshao, DataInfoBean())
        } else {
            mView.findViewById<TextViewApp>(R.id.ziwojieshao_text).text = ""
        }
        // A null or empty signature is shown as an empty string.
        mView.findViewById<TextViewApp>(R.id.sign_text).text = if (info.getPersonalSignature() == null || info.getPersonalSignature()!!.isEmpty()) "" else info.getPersonalSignature()


        //动态
        mView.findViewById<TextViewApp>(R.id.dongtai_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens ViewPagerActivity with mode 14, passing objectId twice together with the
            // nickname.
            ViewPagerActivity.newInstance(mContext, 14, objectId, objectId, info.nickname)
        }

        //家族
        mView.findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).text = "暂未加入家族"
        // Both family views are hidden, although their text, level and image are still filled in
        // below.
        mView.findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.jiazu_info_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.jiazu_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }
        mView.findViewById<TextViewApp>(R.id.dengji_jiazu).text = "青铜"
        mView.findViewById<CircleImageView>(R.id.header_icon_img_jiazu).setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg", AppUtil.dp2px(6f), true, 0, 0, R.drawable.default_placeholder)

        //标签
        val tagList = AppUtil.getListString(info.getLabel())
        // Cleared even when label cannot be parsed, so the tag area then renders empty and is
        // hidden.
        mTagList.clear()
        if (tagList != null) {
            for (i in tagList.indices) {
                val bean: KindInfoBean = KindInfoBean()
                // Ids start at 1: labels ["a","b"] become id 1 "a" and id 2 "b".
                bean.id = i + 1
                bean.name = tagList[i]
                mTagList.add(bean)
            }
        }
        initBiaoqianData()

        //收到礼物
        mView.findViewById<TextViewApp>(R.id.shoudao_liwu_text).setOnClickListener {
            // The event carrying info is posted as sticky before the activity starts. EventBus
            // keeps sticky events, so the new screen can read the event after it subscribes.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val event: ShoudaoLiwuListFragment.UserInfoEvent = ShoudaoLiwuListFragment.UserInfoEvent()
            event.info = info
            EventBusUtil.postSticky(event)
            // Opens list mode 4 with the title, 0, and objectId passed twice.
            ViewPagerListActivity.newInstance(mContext, 4, "收到礼物", 0, objectId, objectId)
        }
    }

    /**
     * Redraws the tag chips from mTagList, removing the old ones first so repeated calls do not
     * stack chips.
     */
    private fun initBiaoqianData() {
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()
        // Colours rotate by index modulo 4. For example, tag index 5 takes colour index 1
        // (color_fec759). All four backgrounds are the same drawable.
        val colorList = intArrayOf(resources.getColor(R.color.color_3874f6), resources.getColor(R.color.color_fec759), resources.getColor(R.color.color_f75b0), resources.getColor(R.color.color_56efb1))
        val resourceList = intArrayOf(R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5, R.drawable.corner_big_gray_f5)
        for (i in mTagList.indices) {
            val bean = mTagList[i]
            val layout = TagLayout(mContext)
            layout.isClickable = true
            layout.findViewById<TextViewApp>(R.id.text_item).text = bean.name
            layout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(resourceList[i % resourceList.size])
            layout.findViewById<TextViewApp>(R.id.text_item).setTextColor(colorList[i % colorList.size])
            // The delete badge is hidden because these tags are displayed, not edited.
            layout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(layout)
        }
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount > 0) View.VISIBLE else View.GONE
    }

    //认证
    private fun initMainRenzhengRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Horizontal badge row. Padding with clipToPadding off lets items scroll through the 6dp
        // edge, and disabled nested scrolling keeps the row from competing with the parent scroll.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_user_renzheng_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img_renzheng).setImageResource(bean.imgResources)
                    // The selected state drives the selector drawable. Because only true entries
                    // reach this list, every shown icon is selected.
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img_renzheng).isSelected = bean.isSelectBase
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_renzheng).text = bean.name
                }
            }
        }
        // Taps on items do nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            public override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        // A zero change duration stops the change animation, so refreshed items redraw without a
        // fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    //收到礼物
    private fun initMainLiwuRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        // Horizontal gift strip with 8dp padding all round and double padding at the bottom.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, padding, padding, padding * 2)
        val adapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_user_liwu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.findViewById<ImageView>(R.id.header_icon_img_liwu).setImageURL(bean.url)
                    holder.itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = bean.name
                    // The count is shown with an "x" prefix, for example sumCount 3 shows "x3".
                    holder.itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = "x" + bean.sumCount
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            public override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    //自我介绍
    private fun initMainZiwojieshaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String> {
        // Declared before the adapter exists so the asynchronous size callback can reach it. It is
        // assigned at the end of this method.
        var mAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val sidePadding = AppUtil.dp2px(12f)
        val vPadding = AppUtil.dp2px(4f)
        recyclerView.setPadding(sidePadding, vPadding, sidePadding, vPadding)
        // Usable width is the display width minus both side paddings. For example, 1080px with
        // 12dp = 36px padding on each side gives 1008, and two columns give 504px squares.
        var maxSpace = AppUtil.getDisplayW()

        //宽
        maxSpace -= sidePadding * 2
        var spanCount = 2
        var itemWidth = maxSpace / spanCount //宽
        var itemHeight = maxSpace / spanCount //高


        // Grid shape follows the photo count. One photo gets a single column; two photos get 2
        // columns of squares; zero or three or more photos get 3 columns of squares (336px in the
        // example).
        when (list.size) {
            1 -> {
                spanCount = 1
                // With a known width the single photo is at most maxSpace wide and 0.8 × maxSpace
                // tall (806px in the example). When imgWidth is 0 the width starts at 0 until
                // measured.
                itemWidth = Math.min(outInfo.imgWidth, maxSpace)
                itemHeight = (0.8f * maxSpace).toInt()

                //有宽度就不请求
                if (outInfo.imgWidth == 0) {
                    // Measures the image off the main thread, then switches back to the UI thread
                    // before changing itemWidth or touching the adapter.
                    ExecutorObj.newExecutorService().execute(Runnable {
                        getIsGifWH(mContext, list[0], object : GifCallBack {
                            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                                mContext.runOnUiThread(Runnable {
                                    LogUtil.show("isGif:" + isGif + "===width:" + width + "====height:" + height, "gifCallback")
                                    val temp = outInfo.imgWidth
                                    if (width != 0 && height != 0) {
                                        // Scales the image to itemHeight while keeping its aspect
                                        // ratio, then clamps the result between 0.65 × maxSpace
                                        // and maxSpace. For example, a 600×400 image at height 806
                                        // gives 1209, which is capped to 1008; a 300×600 image
                                        // gives 403, which is raised to 655.
                                        itemWidth = Math.max(
                                            Math.min(
                                                (width * itemHeight / height.toFloat()).toInt(),
                                                (1.0f * maxSpace).toInt()),
                                            (maxSpace * 0.65f).toInt()
                                        )
                                    } else {
                                        // When a dimension is unknown, the photo falls back to 0.8
                                        // × maxSpace wide.
                                        itemWidth = (0.8f * maxSpace).toInt()
                                    }
                                    // Caching the width in outInfo means a call with the same bean
                                    // skips the measurement.
                                    outInfo.imgWidth = itemWidth
                                    //高度请求会刷新
                                    if (outInfo.imgWidth != temp) {
                                        LogUtil.show("outInfo.imgWidth:" + outInfo.imgWidth + "===temp:" + temp + "==itemHeight:" + itemHeight + "=mAdapter:" + mAdapter + "=notifyDataSetChanged", "gifCallback")
                                        if (mAdapter != null) {
                                            mAdapter!!.notifyDataSetChanged()
                                        }
                                    }
                                })
                            }
                        })
                    }) //处理图片的
                }
            }

            2 -> {
                itemWidth = maxSpace / spanCount
                itemHeight = itemWidth
            }

            else -> {
                spanCount = 3
                itemWidth = maxSpace / spanCount
                itemHeight = itemWidth
            }
        }

        //圆角
        val margin: Int = StringUtil.dp2px(8f)
        val adapter: BaseRecyclerAdapter<String> = object : BaseRecyclerAdapter<String>(R.layout.mine_item_jieshao_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                run {
                    if (holder !is MainViewHolder) return
                    val url = list[position]

                    val frameLayout = holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout)
                    // Reads the captured itemWidth and itemHeight at bind time, so a width changed
                    // by the callback applies on the next bind.
                    frameLayout.viewSetLayoutParamsWh(itemWidth, itemHeight)
                    holder.itemView.findViewById<ImageView>(R.id.image)
                            .setImageURLRound(url, margin, true)

                    //视频
                    holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

                    //图片/视频预览
                    holder.itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Previews every photo in the list, starting at the one tapped. Each entry
                        // is built against the tapped ImageView.
                        val photoList = list.mapTo(ArrayList()) { str ->
                            getImageInfo(mContext, str, holder.itemView.findViewById<ImageView>(R.id.image))
                        }
                        startPreviewImageActivity(mContext, photoList, position)
                    }
                }
            }
        }
        mAdapter = adapter

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            public override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        })
        // The span count chosen above is fixed into the layout manager; a new count needs a new
        // call to this builder.
        val layoutManager: GridLayoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //动态
    private fun initMainDongtaiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Horizontal strip of fixed 106dp square thumbnails with rounded corners, using the same
        // item layout as the photo grid.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val sidePadding = AppUtil.dp2px(12f)
        val vPadding = AppUtil.dp2px(4f)
        recyclerView.setPadding(sidePadding, vPadding, sidePadding, vPadding)

        val margin: Int = StringUtil.dp2px(8f)
        val itemWidth = AppUtil.dp2px(106f)
        val itemHeight = AppUtil.dp2px(106f)
        val adapter: BaseRecyclerAdapter<DataInfoBean> = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jieshao_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                run {
                    if (holder !is MainViewHolder) return
                    val bean = list[position]

                    val frameLayout = holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout)
                    frameLayout.viewSetLayoutParamsWh(itemWidth, itemHeight)
                    holder.itemView.findViewById<ImageView>(R.id.image)
                            .setImageURLRound(bean.photo, margin, true)

                    //视频
                    holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE

                    //图片/视频预览
                    holder.itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // The preview covers the photo field of every item, starting at the tapped
                        // position.
                        val photoList = list.mapTo(ArrayList()) { data ->
                            getImageInfo(mContext, data.photo, holder.itemView.findViewById<ImageView>(R.id.image))
                        }
                        startPreviewImageActivity(mContext, photoList, position)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            public override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
        })
        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestDongtaiInfo() {
    }
}
