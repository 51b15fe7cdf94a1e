/*
 * Shows a dialog listing gifts in a three-column grid, with a close icon. The gift list does not
 * travel in the arguments Bundle: newInstance posts it as a sticky EventBus event, eventInfo
 * copies it into mList and refreshes the adapter, and onStart then clears all sticky events. The
 * other options go into the Bundle in newInstance and are read back in onCreate. In onStart the
 * root layout is measured, and its height is passed to setDialogHeight to size the dialog.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pririzo.hzy.app.R

/**
 * 礼品列表提示弹框
 * 参数
 * title:顶部的标题
 * content:标题下方的文字内容
 * confirmStr:确认按钮的文字提示
 * gravity:文字居左  居中  居右
 * contentTextSize:内容文字大小
 *
 * isCancel:点击空白处能否关闭弹框
 */
class TianxingLipinTipDialogFragment : BaseDialogFragment() {

    /**
     * Built in initView and null until then, which is why eventInfo reaches it with a safe call.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    private var content: CharSequence = ""//显示的内容
    private var isCancel = true//是否能点击空白处关闭弹框
    private var confirmStr: String = ""//"我知道了"
    private var cancelString: String = ""//取消按钮提示文字
    private var title: String = ""//顶部的标题
    private var contentTextSize = 14f//默认文字大小
    private var gravity: Int = 0//文字对齐方式
    private var isHideCancel = false
    /**
     * The adapter is given this same instance, so eventInfo replaces the contents in place instead
     * of assigning a new list, and a notify call is enough to show the new items.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // With no arguments every field keeps its initializer. With arguments, a missing key gives
        // the platform default (0, false, 0f, or empty through the elvis), not the default in
        // newInstance.
        if (bundle != null) {
            confirmStr = bundle.getString("confirmStr") ?: ""
            title = bundle.getString("title") ?: ""
            cancelString = bundle.getString("cancelString") ?: ""
            gravity = bundle.getInt("gravity")
            content = bundle.getCharSequence("content") ?: ""
            isCancel = bundle.getBoolean("isCancel")
            isHideCancel = bundle.getBoolean("isHideCancel")
            // The Bundle key isShowAlpha feeds isClearAlpha, a property of the base class.
            isClearAlpha = bundle.getBoolean("isShowAlpha")
            contentTextSize = bundle.getFloat("contentTextSize")
        }
    }

    /**
     * Binds the given list to a vertical grid with three columns and returns the adapter. Each
     * bind reads the list by reference, so later changes to the list appear after a notify call.
     */
    @Suppress("SameParameterValue")
    private fun initMainMangheRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<GiftListInfoBean.GiftListBean>
    ):
            BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {

        recyclerView.clipToPadding = false
        val mainAdapter =
            object :
                BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.chatroom_item_tianxing_gift_list,
                    list) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        val mBean = list[position]
                        //封面
                        view.findViewById<ImageView>(R.id.liwu_tip_img_small).setImageURL(
                            mBean.url, 0)
                        view.findViewById<TextViewApp>(R.id.gift_name_text_small)
                            .text = mBean.name ?: ""

                        // categoryId 6 is labelled as a physical prize, and every other value as a
                        // virtual prize.
                        view.findViewById<TextViewApp>(R.id.gift_type_text_small)
                            .text = if (mBean.categoryId == 6) {
                                "实物奖品"
                            } else {
                                "虚拟奖品"
                            }
                    }
                }

                override fun getViewHolder(view: View):
                        RecyclerView.ViewHolder = MainViewHolder(view)

            }

        mainAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })

        //设置Recyclerview
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL

        val itemAnimator = recyclerView.itemAnimator
        // A change duration of zero makes items refreshed by notifyDataSetChanged redraw at once,
        // without the change animation.
        itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)
    /**
     * Builds the root only once the view exists, the fragment is visible and isInitRoot is still
     * false, so repeated visibility changes do not run initRootLayout again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Root setup runs here unconditionally, apart from the visibility path in
        // setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)//是否能点击外面
        // Returning true consumes the key, so back is swallowed only when isCancel is false. With
        // isCancel true, the default handling closes the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }//back监听

        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            // isFastClick drops a rapid second tap, so dismiss is not triggered twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }


        mAdapter = initMainMangheRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_lipin),mList)
    }

    /**
     * Because delivery is sticky, a list posted by newInstance before this fragment existed still
     * arrives once the fragment subscribes. A null list is ignored and the current items stay.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TianxingGiftListEvent) {
        val list = event.list
        if (list != null) {
            mList.clear()
            mList.addAll(list)
            mAdapter?.notifyDataSetChanged()
        }

    }


    override fun onStart() {
        super.onStart()
        // Drops every sticky event, not only this one, so the gift list is not redelivered to a
        // later dialog. The list has to reach eventInfo before this point, because no copy remains
        // afterwards.
        EventBusUtil.removeAllSticky()
        // A spec of 0 is UNSPECIFIED mode, so the root is measured at its full content height with
        // no limit, and that height is used without any cap to the screen.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        val animAlert = android.R.style.Animation_Dialog
        //动态设置高度
        setDialogHeight(measuredHeight,
            Gravity.CENTER,
            FrameLayout.LayoutParams.MATCH_PARENT,
            animAlert)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    private fun initData() {

    }

    override fun getLayoutId() = R.layout.mine_fragment_dialog_lipin_tip_tianxing

    override fun retry() {
        super.retry()

    }

    companion object {
        fun newInstance(
            giftList: ArrayList<GiftListInfoBean.GiftListBean>?,
            content: CharSequence = "",
            title: String = "",
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "我知道了",
            cancelString: String = "取消",
            isHideCancel: Boolean = false,
            gravity: Int = Gravity.CENTER_VERTICAL,
            contentTextSize: Float = 14f
        ): TianxingLipinTipDialogFragment {
            // With a null giftList nothing is posted, and the grid shows any TianxingGiftListEvent
            // still held as sticky, or stays empty.
            if (giftList != null) {
                EventBusUtil.postSticky(TianxingGiftListEvent().apply {
                    this.list = giftList
                })
            }
            val fragment = TianxingLipinTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("cancelString", cancelString)
            bundle.putFloat("contentTextSize", contentTextSize)
            bundle.putInt("gravity", gravity)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries the sticky post. It holds the caller's list reference, and eventInfo copies that
     * list's items into mList.
     */
    class TianxingGiftListEvent {
        var list: java.util.ArrayList<GiftListInfoBean.GiftListBean>? = null
    }
}
