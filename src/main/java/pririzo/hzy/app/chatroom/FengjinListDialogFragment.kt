/*
 * Shows a dialog with two swipeable list pages for one objectId, each page a FengjinListFragment
 * with its own tab. newInstance puts objectId and isCancel into the arguments, and onCreate reads
 * them back before any view exists. The pages and tabs are built both from onCreateView and from
 * setUserVisibleHint, so initViewpager clears its list before adding pages again. isCancel
 * controls whether the back key, an outside touch or a touch on the overlay view closes the
 * dialog. onStart sizes the dialog twice: first to the full content height, then to the measured
 * height of root_layout.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.R

class FengjinListDialogFragment : BaseDialogFragment() {
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * When false, back presses are consumed and outside or overlay touches do nothing; the
     * cancel_img button still dismisses.
     */
    private var isCancel = true
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private var objectId=0

    companion object {
        fun newInstance(objectId:Int,isCancel: Boolean = true): FengjinListDialogFragment {
            val fragment = FengjinListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel",isCancel)
            bundle.putInt("objectId",objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_fengjin_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so a bundle without this key
            // makes the dialog non-cancelable.
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the content lazily the first time the fragment becomes visible, if the root was
        // not set up yet.
        if (isUserVisible() && !isInitRoot()) {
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
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key so the dialog stays open; the action is not
        // checked, so both the down and the up event are handled.
        dialog?.setOnKeyListener { _, p1, _ ->
            if (p1 == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {
                    false
                } else {
                    true
                }
            } else {
                false
            }
        }
        // Width -1 is MATCH_PARENT; height is capped at 600dp, e.g. 1800px at density 3 when the
        // content height is 2200px.
        viewSetLayoutParamsWh(
            mView.findViewById<LinearLayout>(R.id.content_tip_layout_height),
            -1,
            Math.min(AppUtil.dp2px(600f), AppUtil.realFullScreenContentHeight)
        )
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener(OnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isCancel) {
                            dismiss()
                        }
                    }
                }
                // Returning false lets the touch pass on to the views underneath after the
                // optional dismiss.
                false
            })
        mView.findViewById<ImageView>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.realFullScreenContentHeight,80,-1,R.style.AnimToUp,0,0,true)
        // Queued on the view so it runs later, once root_layout has a measured height to shrink
        // the dialog to.
        mView.findViewById<LinearLayout>(R.id.root_layout).post { setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height,80,-1,R.style.AnimToUp,0,0,true) }

    }


    private fun initData() {
        initViewpager()
    }

    /**
     * 初始化分页器
     */
    private fun initViewpager() {
        // Without clearing, the second build path would add the two pages again.
        mList.clear()

        val titles = ArrayList<String>()
        titles.add("房间被踢人员")
        titles.add("公屏禁言人员")

        // Type 1 pairs with the first title and type 2 with the second, so mList and titles must
        // stay in the same order.
        val fragment2=FengjinListFragment.newInstance(objectId,1)
        mList.add(fragment2)

        val fragment3=FengjinListFragment.newInstance(objectId,2)
        mList.add(fragment3)


        //viewpager预加载全部页面
        mView.findViewById<ViewPager>(R.id.viewpager_pk_tab).offscreenPageLimit=mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager_pk_tab).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_pk).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_pk_tab))
        for (i in mList.indices) {
            val tab_pk_layout = mView.findViewById<XTabLayout>(R.id.tab_layout_pk).getTabAt(i)
            if (tab_pk_layout == null) {
                // A missing tab stops the loop, which leaves the remaining tabs without a custom
                // view.
                return
            }
            val v =
                LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab_pk_layout.setCustomView(v)
            //此处的标题文字或描述，根据自己页面或产品的需求来确定
            v.findViewById<ImageViewApp>(R.id.tab_img).setVisibility(View.INVISIBLE)
            v.findViewById<ImageViewApp>(R.id.tab_img2).setVisibilityBySelected(true)
            // The first tab starts with tab_img2 and tab_text2 showing and the other tabs with
            // tab_text, matching page 0 being selected; the BySelected flags switch them as the
            // selection changes.
            v.findViewById<ImageViewApp>(R.id.tab_img2).setVisibility(if (i == 0) View.VISIBLE else View.INVISIBLE)
            v.findViewById<TextViewApp>(R.id.tab_text).setVisibilityBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text).setVisibility(if (i == 0) View.INVISIBLE else View.VISIBLE)
            v.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text).setText(titles.get(i))
            // About 18dp per character plus 6dp, e.g. a 6-character title gets 114dp.
            v.findViewById<TextViewApp>(R.id.tab_text).minWidth = AppUtil.dp2px(18f) * titles.get(i).length + AppUtil.dp2px(6f)
            v.findViewById<TextViewApp>(R.id.tab_text2).setVisibilityBySelected2(true)
            v.findViewById<TextViewApp>(R.id.tab_text2).setVisibility(if (i == 0) View.VISIBLE else View.INVISIBLE)
            v.findViewById<TextViewApp>(R.id.tab_text2).setBoldBySelected(true)
            v.findViewById<TextViewApp>(R.id.tab_text2).setText(titles.get(i))
            v.findViewById<TextViewApp>(R.id.tab_text2).minWidth =
                AppUtil.dp2px(18f) * titles.get(i).length + AppUtil.dp2px(6f)
            // Marks the first custom view as selected, since setCustomView happens after
            // setupWithViewPager has already chosen page 0.
            v.isSelected = i == 0//第一个被选中
        }
    }
}
