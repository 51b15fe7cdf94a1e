/*
 * Shows the end-of-chat-room summary: the sender's avatar and nickname, plus statistics from a
 * JPushBean. The bean arrives through a sticky EventBus event and is only stored when it comes in.
 * The root layout is built lazily, either when the view is created while visible or when the
 * fragment later becomes visible. After that, initData or retry calls requestData, which fills the
 * views from the stored bean.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.android.synthetic.main.chatroom_fragment_chatroom_finish.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R

class ChatRoomFinishFragment : BaseFragment() {
    //直播间页面显示
    private var isFirstResume = true

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chatroom_finish
    }

    private var entryType = 0

    private var objectId = 0

    private var data: JPushBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance; with no arguments both ids stay 0.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
    }

    //聊天室结束信息事件
    class ChatRoomEndInfoEvent {
        var data: JPushBean? = null
    }

    /**
     * Sticky, so an event posted before this fragment subscribes is still delivered; it only
     * stores the bean and draws nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChatRoomEndInfoEvent) {
        data = event.data
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not just ChatRoomEndInfoEvent, after the base start logic has
        // run.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot()) {
            return
        }
    }

    //获取是否用户当前可见
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        //初始化前返回
        if (!isInitView()) {
            return
        }

        // Builds the root at most once, and only after the view exists, because the hint can
        // arrive before onCreateView.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Covers a fragment already visible when its view is created, since setUserVisibleHint
        // returned early then.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun initView(mView: View) {
        mView.layout_header.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.backImg.setImageResource(R.drawable.tuichu)
        mView.layout_header.setTitle("")
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {
            return
        }

        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //请求数据
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Page number resets to 1 only on a first load; requestData(false) keeps the current
            // page.
            this.setPageNum(1)
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        //显示数据
        if (data != null) {
            initViewData(data!!)
        }
    }

    //显示数据
    private fun initViewData(data: JPushBean) {
        val details = data.details
        mView!!.header_icon_img.setCircleImageUrl(details.sendUserInfo.headIcon)
        mView!!.name_text.text = details.sendUserInfo.nickname
        // Avatar and nickname are set even when statistics are null; only the three stat fields
        // are skipped.
        if (details.statistics != null) {
            mView!!.fangjian_liushui_text.text = AppUtil.formatPrice(details.statistics.zbsy)
            try {
                // kbsc is treated as seconds and shown as hours to two decimals, e.g. 5400 becomes
                // 1.50 and 100 becomes 0.03 with HALF_UP.
                val b = BigDecimal(details.statistics.kbsc).divide(BigDecimal("3600"), 2, RoundingMode.HALF_UP)
                mView!!.zhibo_shichang_text.text = AppUtil.formatPrice(b.toDouble())
            } catch (e: Exception) {
                // On a conversion failure the duration text stays unchanged, while the visitor
                // count below is still set.
                e.printStackTrace()
            }
            mView!!.jinfangrenshu_text.text = details.statistics.jfrs.toString()
        }

    }

    companion object {

        //intent 传递参数
        fun newInstance(objectId: Int, entryType: Int = 0): ChatRoomFinishFragment {
            val fragment = ChatRoomFinishFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
