/*
 * Shows a dialog with a horizontal list of people to greet, all of them preselected, and passes
 * the ones still selected to the dismiss listener on confirm. The list does not travel in the
 * arguments: newInstance posts it as a sticky EventBus event. The sticky subscriber copies it into
 * mList, and onStart then clears all sticky events. mList is the same list the adapter reads, so
 * the event fills it in place without any notify call. Back-key and outside-touch cancelling
 * follow the isCancel argument.
 */
package pririzo.hzy.app.main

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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R
import pririzo.hzy.app.mine.UserInfoActivity

class DazhaohuTipDialogFragment : BaseDialogFragment() {

    private var isCancel: Boolean = true
    private var entryType: Int = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var isFirstVisible: Boolean = true
    private val mList = ArrayList<PersonInfoBean>()

    companion object {
        // A null personList posts nothing, so mList stays empty unless an older sticky event of
        // this type is still held. EventBus keeps only the latest sticky event per type, so a
        // second call before onStart replaces the first list.
        fun newInstance(personList: ArrayList<PersonInfoBean>?, entryType: Int = 0, isCancel: Boolean = true): DazhaohuTipDialogFragment {
            if (personList != null) {
                EventBusUtil.postSticky(DazhaohuPersonListEvent().apply {
                    this.list = personList
                })
            }
            return DazhaohuTipDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt("entryType", entryType)
                bundle.putBoolean("isCancel", isCancel)
                arguments = bundle
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to the Bundle defaults of false and 0, so an instance created
        // without newInstance cannot be cancelled.
        arguments?.apply {
            this@DazhaohuTipDialogFragment.isCancel = getBoolean("isCancel")
            this@DazhaohuTipDialogFragment.entryType = getInt("entryType")
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DazhaohuPersonListEvent) {
        // The list is cleared before copying, so a repeated delivery does not duplicate people.
        // Only references are copied, so marking each entry selected changes the caller's beans
        // too.
        if (null != event.list) {
            mList.clear()
            mList.addAll(event.list!!)
            mList.forEach {
                it.selectBase = true
            }
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            //可见时
            isFirstVisible = false
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        // Outside touches dismiss the dialog only while isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when isCancel is false; other
        // keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            ///返回键进行拦截
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mAdapter = mView.findViewById<RecyclerView>(R.id.recycler_view).initMainRecyclerAdapter(mList)



        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Collects the selected people in list order. If none are selected, the toast shows
            // and the dialog stays open.
            val selectList = ArrayList<PersonInfoBean>()
            mList.forEach {
                if (it.selectBase) {
                    selectList.add(it)
                }
            }
            if (selectList.isEmpty()) {
                mContext.showToast("请至少选择一个打招呼的对象")
                return@setOnClickListener
            }
            // The listener gets the selection before dismiss runs. With no listener set, confirm
            // only closes the dialog.
            mOnDismissListener?.onConfirmClick(selectList)
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // This removes every sticky event, not just this one, after the subscriber has had its
        // chance to run.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so measuredHeight is the content's
        // natural height, which becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    /**
     * 在onResume中初始化根布局
     */
    override fun onResume() {
        super.onResume()
        isInitRoot()
    }


    private fun RecyclerView.initMainRecyclerAdapter(personList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        this.clipToPadding = false
        val headIconR: Int = AppUtil.dp2px(8f)
        val dp6: Int = AppUtil.dp2px(6f)
        // The 6dp side padding with clipToPadding false lets items scroll through the padded edge.
        setPadding(dp6, 0, dp6, 0)
        // Fits three avatars: 32dp margins on each side and eight 6dp gaps are removed, then the
        // rest is split three ways. On a 1080px-wide screen at 3x density: (1080 − 192 − 144) / 3
        // = 248px.
        val width: Int = (AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2 - dp6 * 8) / 3


        //主Adapter
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_dazhaohu_list_dialog, personList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as? MainViewHolder)?.itemView?.apply {
                    val bean = personList[position]
                    val w = width
                    val r = headIconR
                    // Each avatar is made a w×w square with 8dp rounded corners and falls back to
                    // the default head drawable.
                    viewSetLayoutParamsWh(findViewById<CircleImageView>(R.id.header_icon), w, w)
                    findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(bean.headIcon, r, true, 0, 0, R.drawable.morentouxiang)

                    findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.selectBase
                    // The toggle flips selectBase and updates the image directly, without a
                    // rebind. The listener is set again on every bind, so it always acts on the
                    // bean at this position.
                    findViewById<ImageView>(R.id.select_tip_img).setOnClickListener {
                        bean.selectBase = !bean.selectBase
                        findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.selectBase
                    }

                    // Location wins over city. With location empty and city null, the text becomes
                    // "" and the next line hides the view.
                    findViewById<TextViewApp>(R.id.city_tip_text).text = if (bean.location.isNullOrEmpty()) bean.city ?: "" else bean.location
                    findViewById<TextViewApp>(R.id.city_tip_text).visibility = if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The rank image stays hidden even though its URL is still loaded.
                    findViewById<ImageView>(R.id.juewei_tip_img).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean.currentIcoUrl)

                    findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    //判断，如果用户设置了彩色昵称，修改昵称颜色
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(this@DazhaohuTipDialogFragment.mContext, bean.useInColorNickName.getColorValue(), findViewById<TextViewApp>(R.id.name_text), R.color.gray_9)
                    } else {
                        findViewById<TextViewApp>(R.id.name_text).setTextColor(resources.getColor(R.color.gray_9))
                    }
                }
            }
        }
        // Tapping an item opens that person's profile, with the same fast-click guard used by the
        // buttons.
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = personList[position]
                UserInfoActivity.newInstance(this@DazhaohuTipDialogFragment.mContext, bean.userId)
            }
        }
        val layoutManager = LinearLayoutManager(this@DazhaohuTipDialogFragment.mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        // A zero change duration makes item changes redraw at once, without a cross-fade.
        if (itemAnimator != null) {
            itemAnimator?.changeDuration = 0
        }
        this.layoutManager = layoutManager
        this.adapter = adapter
        return adapter
    }


    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_dazhaohu
    }


    /**
     * Carries the list from newInstance to the sticky subscriber. A null list is ignored there.
     */
    class DazhaohuPersonListEvent {
        var list: ArrayList<PersonInfoBean>? = null
    }

}
