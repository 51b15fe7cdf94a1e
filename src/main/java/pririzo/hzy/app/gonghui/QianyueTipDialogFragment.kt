/*
 * Shows a dialog listing selected people in one horizontal row, each with a round avatar and
 * nickname, plus a cancel button and a confirm button that calls mOnDismissListener before
 * dismissing. objectId and isCancel travel in the arguments Bundle, but the person list travels as
 * a sticky EventBus ShareInfoEvent posted by newInstance and received by eventInfo. initView
 * copies that list into mList for the adapter, so the event must arrive before initView runs.
 * onStart then clears the sticky events and sizes the dialog to its content.
 */
package pririzo.hzy.app.gonghui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class QianyueTipDialogFragment : BaseDialogFragment() {

    private var objectId = 0
    /**
     * When false, outside touches and the back key do not dismiss the dialog; it stays true only
     * if there are no arguments, and newInstance always writes it.
     */
    private var isCancel = true
    /**
     * Set only by eventInfo and copied into mList by initView.
     */
    private var qianyueSelectList: ArrayList<PersonInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_dialog_qianyue_tip
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * 传递的对象
     */
    class ShareInfoEvent {
        /**
         * Holds a reference to the caller's list, not a copy; PersonInfoBean never goes into the
         * Bundle.
         */
        var qianyueSelectList: ArrayList<PersonInfoBean>? = null
    }

    /**
     * 接收对象，并处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShareInfoEvent) {
        // Because the subscription is sticky, this is delivered on the main thread when the
        // fragment registers, even though newInstance posted the event before the fragment
        // existed.
        qianyueSelectList = event.qianyueSelectList
    }

    companion object {
        fun newInstance(
            objectId: Int, qianyueSelectList: ArrayList<PersonInfoBean>?, isCancel: Boolean = true
        ): QianyueTipDialogFragment {
            // A null list posts nothing, so the dialog shows an empty row unless an earlier sticky
            // ShareInfoEvent is still held.
            if (qianyueSelectList != null) {
                val event = ShareInfoEvent()
                event.qianyueSelectList = qianyueSelectList
                EventBusUtil.postSticky(event)
            }
            val fragment = QianyueTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists, then builds the root only once, the first time it is
        // visible and not yet built.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()

        initData()

        return mView
    }

    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && isCancel.not()) {
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Rapid repeats reported by AppUtil.isFastClick are dropped, so onConfirmClick does
            // not fire twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        // Clearing first keeps mList from doubling if initView runs again; three selected people
        // give exactly three items each time.
        mList.clear()
        qianyueSelectList?.let {
            mList.addAll(it)
        }

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 初始化列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.gonghui_item_qianyue_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // list is mList here, the same list the adapter was built with, so positions
                    // line up.
                    val itemBean = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<CircleImageView>(R.id.image_share).setCircleImageUrl(
                        itemBean.headIcon
                    )
                    itemView.findViewById<TextViewApp>(R.id.text_share).text = itemBean.nickname


                }
            }
        }
        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        }
        // A zero change duration stops the cross-fade when an item is rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onStart() {
        //清除所有粘性事件
        EventBusUtil.removeAllSticky()
        super.onStart()
        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the root reports its natural
        // height, which then becomes the dialog height; content 300px tall gives a 300px dialog.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }


    override fun retry() {
        super.retry()
    }

    /**
     * 数据初始化(在UI初始化后)
     */
    private fun initData() {

    }

}
