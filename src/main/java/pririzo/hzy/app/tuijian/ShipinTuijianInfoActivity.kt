/*
 * Shows one user's profile, looked up by the id the launching Intent carries, and lets the viewer
 * follow that user or start a call with them. initView wires the back button and the list, then
 * calls requestData. When the profile arrives, initViewData fills the header, the follow toggle
 * and a five-row list, and requestTonghuaConfig loads the per-minute prices. Tapping the price
 * button opens ChatYuyinshipinDialogFragment, whose confirm result goes to requestFaqiTonghua, and
 * that method opens ChatCallInfoActivity with the id the server returns. objectId is set once in
 * onCreate, and every request sends it.
 */
package pririzo.hzy.app.tuijian

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.tuijian_activity_shipin_tuijian_info.*
import kotlinx.android.synthetic.main.tuijian_item_shipin_pingjia_list.view.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.chatcall.ChatCallInfoActivity
import pririzo.hzy.app.custom.ChatYuyinshipinDialogFragment
import pririzo.hzy.app.util.requestCareUser

/**
 * description: 视频推荐个人信息
 */
class ShipinTuijianInfoActivity : AppBaseActivity() {

    /**
     * Adapter built once in initView; initViewData refreshes it after filling mList, and the safe
     * call skips the refresh if initView has not run.
     */
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val mList: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Id of the profile being shown, taken from the "objectId" extra; stays 0 when the extra is
     * absent.
     */
    private var objectId = 0

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so objectId is already set for any code the base onCreate
        // runs; the current value, 0, is the default when the extra is missing.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Passes view_temp_shipin_tuijian to the full-screen immersion helper along with the two
        // true flags.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_shipin_tuijian, true, true)
        back_img.setOnClickListener {
            // Repeated taps inside the fast-click window are ignored here and in every other click
            // handler in this class.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            onBackPressed()
        }

        mAdapter = initMainRecyclerAdapter(recycler_view_content, mList)

        // Starts the first load only after the adapter exists, because a response refreshes
        // mAdapter.
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        // The loading state is shown before the request; retry repeats the same pair of calls
        // after a failure.
        showEmptyLoading()
        requestData()
    }

    /**
     * 加载错误，点击重试
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 获取用户信息
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShipinTuijianInfoActivity, null)
                    // With null data neither step runs, so the screen stays empty and no call
                    // prices are fetched. The price request runs only after the profile succeeds,
                    // because its dialog needs the loaded info.
                    t.data?.let {
                        initViewData(it)
                        requestTonghuaConfig(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShipinTuijianInfoActivity, errorInfo, null)
                }
            })
    }

    /**
     * Stores the last loaded profile; initViewData writes it, and the handlers in this class use
     * the info they capture instead.
     */
    private var userInfo: PersonInfoBean? = null

    /**
     * 填充界面数据
     */
    private fun initViewData(info: PersonInfoBean) {
        userInfo = info
        user_info_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Null headIcon and nickname are passed as empty strings; the full info object is
            // passed as well.
            val fragment = TuijianPingjiaInfoDialogFragment.newInstance(objectId, info.headIcon ?: "", info.nickname ?: "", info)
            fragment.show(mContext.supportFragmentManager, TuijianPingjiaInfoDialogFragment::class.java.name)
        }

        header_icon_img.setImageURLRound(info.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
        name_text.text = info.nickname

        // Any nonzero isOnline shows the tag, so 1 and 2 both count as online.
        zaixian_tip_layout.visibility = if (info.isOnline != 0) View.VISIBLE else View.GONE
        zaixian_tip_text.text = "在线"

        guanzhu_tip_layout.visibility = View.VISIBLE
        guanzhu_tip_text.text = "关注"
        // Nonzero isCare marks the follow toggle as selected: gradient background, text hidden,
        // image selected.
        if (info.subjoinParameter.isCare != 0) {
            guanzhu_tip_layout.setBackgroundResource(R.drawable.mine_bg_maincolor_gradient)
            guanzhu_tip_text.visibility = View.GONE
            guanzhu_tip_img.isSelected = true
        } else {
            guanzhu_tip_layout.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            guanzhu_tip_text.visibility = View.VISIBLE
            guanzhu_tip_img.isSelected = false
        }
        guanzhu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Sends the follow request with the same subjoinParameter object. The styling below
            // then re-reads isCare from that object right after the call returns, with no wait for
            // a response.
            requestCareUser(mContext, mContext, info.subjoinParameter, 0, objectId, guanzhu_tip_img, "")
            if (info.subjoinParameter.isCare != 0) {
                guanzhu_tip_layout.setBackgroundResource(R.drawable.mine_bg_maincolor_gradient)
                guanzhu_tip_text.visibility = View.GONE
                guanzhu_tip_img.isSelected = true
            } else {
                guanzhu_tip_layout.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                guanzhu_tip_text.visibility = View.VISIBLE
                guanzhu_tip_img.isSelected = false
            }
        }

        // The stars are display-only and always show the full mark of 5, whatever the profile
        // holds.
        score_star.setAllowTouch(false)
        score_star.setMark(5f)

        content_image.setImageURLRound(info.headIcon, 0, true, 0, 0, R.drawable.morentouxiang)

        // The five labels are fixed text and are not taken from the profile.
        val titleList = arrayOf("声音好听~", "很漂亮哦", "对方态度很好~", "心态很好", "聊天有度")

        mList.clear()
        // The range 0..4 matches the five entries in titleList; adding a label without widening
        // the range leaves it out, and a wider range than the array would throw.
        for (i in 0..4) {
            val bean = KindInfoBean()
            bean.name = titleList[i]
            mList.add(bean)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Prices from requestTonghuaConfig; they stay 0.0 until that request succeeds, and they are
     * passed together to the call dialog.
     */
    private var videoMinutesGold = 0.0
    private var voiceMinutesGold = 0.0

    /**
     * 获取通话配置信息
     */
    private fun requestTonghuaConfig(info: PersonInfoBean) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getTonghuaConfig(objectId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                // The confirm button gets its click listener only inside this success path, so
                // after an error or null data, tapping it does nothing.
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    t.data?.let {
                        videoMinutesGold = it.videoMinutesGold
                        voiceMinutesGold = it.voiceMinutesGold
                        // The label shows only the video price, formatted by AppUtil.formatPrice.
                        confirm_text.text = "${AppUtil.formatPrice(videoMinutesGold)}金币/分钟"
                        confirm_text_layout.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            val fragment = ChatYuyinshipinDialogFragment.newInstance(videoMinutesGold, voiceMinutesGold, info)
                            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick(type: Int) {
                                    // The dialog type maps to the opposite number: dialog 1 starts
                                    // call type 2 and dialog 2 starts call type 1. Any other value
                                    // starts nothing.
                                    if (type == 1) {
                                        requestFaqiTonghua(info, 2)
                                    } else if (type == 2) {
                                        requestFaqiTonghua(info, 1)
                                    }
                                }
                            })
                            fragment.show(mContext.supportFragmentManager, ChatYuyinshipinDialogFragment::class.java.name)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * Id of the call created by the last requestFaqiTonghua; requestTonghuaInfo reads it.
     */
    private var communicateTelephoneId = 0

    /**
     * 发起通话
     */
    fun requestFaqiTonghua(info: PersonInfoBean, type: Int) {
        // The loading dialog opens before the request; the common handlers below receive the extra
        // argument 1 on both success and error.
        mContext.showDialogLoading(true)
        val chatBean = BaseRequestBody.DeleteChatInfo()
        // The request body carries the target user id and the call type, both as strings.
        chatBean.receiveUserId = objectId.toString()
        chatBean.type = type.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().faqitonghua(chatBean), mContext, this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShipinTuijianInfoActivity, null, 1)
                    communicateTelephoneId = 0
                    t.data?.let {
                        communicateTelephoneId = it.communicateTelephoneId
                        // Call type 1 opens ChatCallInfoActivity with mode 0, and any other type
                        // uses mode 2. For example, dialog result 2 leads to type 1 and then mode
                        // 0.
                        if (type == 1) {
                            ChatCallInfoActivity.newInstance(mContext, objectId, info, 0, communicateTelephoneId)
                        } else {
                            ChatCallInfoActivity.newInstance(mContext, objectId, info, 2, communicateTelephoneId)
                        }
                    }
                    // This checks the field, which is cleared before each response is read, so a
                    // null data shows the toast.
                    if (communicateTelephoneId <= 0) {
                        (mContext as Activity).showToast("发起通话失败")
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShipinTuijianInfoActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * 获取通话信息
     */
    private fun requestTonghuaInfo() {
        // Returns without a request until a call id above zero has been stored.
        if (communicateTelephoneId <= 0) {
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tonghuaInfo(communicateTelephoneId), mContext, this,
            object : HttpObserver<ChatInfoBean>(mContext) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShipinTuijianInfoActivity, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ShipinTuijianInfoActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * 评价列表
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // clipToPadding false together with 16dp side padding insets the rows while the list still
        // scrolls across the full width.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(16f)
        recyclerView.setPadding(padding, 0, padding, 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> = object :
            BaseRecyclerAdapter<KindInfoBean>(
                R.layout.tuijian_item_shipin_pingjia_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is the same mList instance, so the rows
                    // reflect its contents when they are bound.
                    val bean = list[position]
                    holder.itemView?.run {
                        content_tip_text.text = bean.name
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes notifyDataSetChanged redraw rows with no cross-fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.tuijian_activity_shipin_tuijian_info
    }

    companion object {
        /**
         * activity跳转
         * [mContext] 上下文
         */
        fun newInstance(mContext: Context, objectId: Int) {
            // The "objectId" key must match the one onCreate reads; otherwise the screen loads
            // profile 0.
            val intent = Intent(mContext, ShipinTuijianInfoActivity::class.java)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }
}
