/*
 * Shows a rating form inside a TuijianPingjiaInfoDialogFragment, built only once the page is
 * visible to the user. onCreate reads the target id, avatar and nickname from the arguments.
 * initData and retry both show loading and then call requestData, which reveals the content, fires
 * BaseRequestUtil.nextInfoCommon, and fills the views with fixed values and four selectable tags.
 * The cancel button closes the parent dialog. The confirm button does the same, but only once the
 * comment box holds text. A sticky event can hand over a PersonInfoBean, and onStart clears all
 * sticky events.
 */
package pririzo.hzy.app.tuijian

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
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pririzo.hzy.app.R
import pririzo.hzy.app.common.Star

class PingjiaInfoDialogFragment : BaseFragment() {

    /**
     * The loading and empty states from BaseFragment are drawn inside root_layout.
     */
    override fun getEmptyLayout(): View? {
        return getMView().findViewById(R.id.root_layout)
    }

    /**
     * Carries a user to this fragment through a sticky EventBus post.
     */
    class PingjiaUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment subscribes is still
     * delivered once it does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: PingjiaUserInfoEvent) {
        userInfo = event.userInfo
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>?= null
    private val mList = ArrayList<KindInfoBean>()

    private var objectId = 0
    private var headIcon = ""
    private var nickName = ""
    private var userInfo: PersonInfoBean? = null

    companion object {
        /**
         * Null avatar or nickname is stored as an empty string, so the bundle never holds null for
         * these keys.
         */
        fun newInstance(objectId: Int, headIcon: String?, nickName: String?): PingjiaInfoDialogFragment {
            val fragment = PingjiaInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putString("headIcon",headIcon?:"")
            bundle.putString("nickName",nickName?:"")
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The arguments are copied before super.onCreate, so base-class setup already sees them. A
     * missing key gives 0 or an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            objectId = it.getInt("objectId")
            headIcon = it.getString("headIcon")?:""
            nickName = it.getString("nickName")?:""
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is hidden at this point, setUserVisibleHint builds the root later, when the
        // page becomes visible.
        if (isUserVisible()){
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored. In that case
        // onCreateView handles the visible case.
        if (!isInitView())return
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_pingjia_info_dialog
    }

    /**
     * Does nothing unless the parent fragment is a TuijianPingjiaInfoDialogFragment.
     */
    private fun dismiss() {
        val parent = parentFragment
        if (parent is TuijianPingjiaInfoDialogFragment) {
            parent.dismiss()
        }
    }

    override fun initView(mView: View) {
        // The content stays hidden until requestData makes it visible, so only the loading state
        // shows at first.
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.cancel_img)
            .setOnClickListener {
                // Repeated fast taps are dropped, so dismiss is not called twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }
        // The adapter holds mList itself, so initViewData only has to refill that list and notify
        // the adapter.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())return
        isFirstResume = false
    }

    private var isFirstResume = true

    private fun requestData() {
        // Stops if the fragment is detached, because the view lookups and mContext below need an
        // attached activity.
        if (activity ==null|| !isAdded ) {
            return
        }
        getMView().findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.VISIBLE
        getMView().findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.VISIBLE
        // The third argument is null. The views are then filled at once from a new, empty
        // PersonInfoBean, without waiting for any reply.
        BaseRequestUtil.nextInfoCommon(mContext,this,null)

        initViewData(PersonInfoBean())
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event on each start, so a PingjiaUserInfoEvent is not handed again
        // to later subscribers.
        EventBusUtil.removeAllSticky()
    }

    private fun initViewData(info: PersonInfoBean) {
        getMView().apply {
            // Loads the avatar with 8dp rounded corners and falls back to morentouxiang.
            findViewById<CircleImageView>(R.id.header_icon_img).setImageURLRound(headIcon, AppUtil.dp2px(8F), true, 0,0,R.drawable.morentouxiang)
            findViewById<TextViewApp>(R.id.name_text).setText(nickName)
            findViewById<TextViewApp>(R.id.tonghuashichang).setText(
                FormatTimeUtil.formatTimeMsToHmsmEn(
                    1805000
                )
            )
            findViewById<TextViewApp>(R.id.price_text).setText(
                AppUtil.formatPrice(
                    1000.0
                )
            )

            findViewById<Star>(R.id.score_star).setMark(5F)

            // The list is cleared before it is rebuilt, so a retry does not add the tags twice.
            mList.clear()
            val jinduTextArr = arrayOf("心态很好","很漂亮哦","聊天有度","声音好听")
            for (i in 0..3){
                val kindInfoBean = KindInfoBean()
                // Only the tag at i = 0 starts selected. Indices 1 to 3 start unselected.
                kindInfoBean.selectBase = i ==0
                kindInfoBean.name = jinduTextArr[i]
                mList.add(kindInfoBean)
            }
            mAdapter?.notifyDataSetChanged()
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick()){
                    return@setOnClickListener
                }
                val content = findViewById<EditTextApp>(R.id.content_edit).text
                // A null or empty comment shows a toast and keeps the dialog open. A comment of
                // only spaces is not empty, so it passes.
                if (content.isNullOrEmpty()){
                    (mContext as Activity).showToast("请输入您的评价")
                    return@setOnClickListener
                }

                // Once text is present, the handler only closes the parent dialog.
                dismiss()
            }


        }
    }

    /**
     * Sets up the tag grid on the given RecyclerView. Padding is 12dp left and right and 4dp top
     * and bottom, and clipToPadding is off so items can draw into that padding.
     */
    private fun initMainRecyclerAdapter(
        mainRecyclerView: RecyclerView,
        mList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        mainRecyclerView.apply {
            isNestedScrollingEnabled = false
            clipToPadding = false
            val padding10 =
                AppUtil.dp2px(12F)
            val padding5 =
                AppUtil.dp2px(4F)
            setPadding(
                padding10,
                padding5,
                padding10,
                padding5
            )
        }

        val adapter1 = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.faxian_item_jindu_select_list,
            mList
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    // Each row reads its bean by position from the list passed in, which is the
                    // fragment's mList.
                    val bean = mList[position]
                    mView.findViewById<LinearLayout>(R.id.jindu_select_tip_layout).isSelected = bean.selectBase
                    mView.findViewById<TextViewApp>(R.id.jindu_select_tip_text).setText(bean.name)
                }
            }

        }
        adapter1.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = mList[position]
                // Each tap flips only the tapped tag, so any number of tags can be selected at
                // once.
                bean.selectBase = !bean.selectBase
                adapter1.notifyDataSetChanged()
            }
        })
        // Three columns, so the four tags fill one row of three plus a second row of one.
        val linearLayoutManager = GridLayoutManager(mContext, 3)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        (mainRecyclerView.itemAnimator)?.apply {
            // Zero change duration makes selection redraws after notifyDataSetChanged happen at
            // once, without the default change animation.
            changeDuration = 0
        }

        mainRecyclerView.layoutManager = linearLayoutManager
        mainRecyclerView.adapter = adapter1
        return adapter1
    }
}
