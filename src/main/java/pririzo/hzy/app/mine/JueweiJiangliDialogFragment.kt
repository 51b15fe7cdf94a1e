/*
 * Shows a modal dialog for one JueweiInfoBean: its icon in a horizontal list, its name, and a
 * confirm button that closes the dialog. newInstance passes the bean as a sticky EventBus event
 * and passes the cancel flag through the arguments. eventInfo stores the bean, initView fills the
 * views from it, and onStart clears sticky events and sizes the dialog to its content. The
 * isCancel flag controls both cancel on outside touch and whether the back key is swallowed.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

class JueweiJiangliDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_juewei_jiangli

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout) as FrameLayout

    /**
     * This stays null until eventInfo runs, and initView reads it, so the event must arrive before
     * the view is built or the dialog shows no content.
     */
    private var info: JueweiInfoBean? = null
    /**
     * Defaults to true, so the dialog stays cancelable when there is no argument bundle.
     */
    private var isCancel: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    // Receives the info posted as a sticky event by newInstance
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        info = event.info
    }

    companion object {
        /**
         * When info is null no event is posted, so the fragment receives only the cancel flag.
         */
        fun newInstance(info: JueweiInfoBean?, isCancel: Boolean = true): JueweiJiangliDialogFragment {
            if (info != null) {
                val event = JueweiInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = JueweiJiangliDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    class JueweiInfoEvent {
        var info: JueweiInfoBean? = null
    }

    /**
     * Builds the content lazily, but only once the view exists, the fragment becomes visible and
     * the root has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private val mList: ArrayList<JueweiInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { p0, keyCode: Int, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back press, so a non-cancelable dialog stays open,
                // while other keys fall through to the default handling.
                return@setOnKeyListener !isCancel
            } else {
                return@setOnKeyListener false
            }
        }
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // The list holds at most one item, this bean. With no info the list stays empty, the texts
        // are not set and the confirm button gets no click listener.
        if (info != null) {
            mList.clear()
            mList.add(info!!)
            mAdapter?.notifyDataSetChanged()
            mView.findViewById<TextViewApp>(R.id.name_text).text = info!!.name
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                // Ignores rapid repeat taps.
                if (AppUtil.isFastClick()) return@setOnClickListener
                dismiss()
            }
        }
    }

    override fun onStart() {
        // This clears every sticky event on the bus, not only JueweiInfoEvent, so a later dialog
        // built without info cannot pick up this bean.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measuring with UNSPECIFIED gives the layout's natural height, and that becomes the
        // dialog height. The dialog is centered and uses the standard dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER,
                -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        list: ArrayList<JueweiInfoBean>): BaseRecyclerAdapter<JueweiInfoBean> {
        recyclerView.clipToPadding = false
        val mAdapter: BaseRecyclerAdapter<JueweiInfoBean> = object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_juewei_jiangli_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Here list is mList, so position 0 is the single bean added in initView.
                    val bean: JueweiInfoBean = list[position]
                    itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.icoUrl)
                    itemView.findViewById<TextViewApp>(R.id.content_tip_text).text = "身份徽章"
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration turns off the change animation when items are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {
    }

}
