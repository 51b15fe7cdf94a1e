/*
 * Shows a dialog that hosts a one-page ViewPager holding a QianbaoInfoFragment. The isCancel
 * argument decides whether an outside touch, the back key or a touch on a spacer view closes the
 * dialog. onCreateView always builds the root and the pager. onStart sizes the dialog twice: first
 * to the full content height, then, after layout, to the measured height of the root layout.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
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
import pririzo.hzy.app.R

class ChongzhiInfoDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * isCancel defaults to true, so the dialog can be dismissed unless the caller passes
         * false.
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): ChongzhiInfoDialogFragment {
            val fragment = ChongzhiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    private var isCancel = true
    private val mList = ArrayList<BaseFragment>()


    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chongzhi_info
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.content_info_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                // initData is called here as well because this path bypasses onCreateView's own
                // setup.
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog must not be cancelled
        dialog?.setOnKeyListener { di, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The height is capped at the smaller of 420dp and the full content height. For example,
        // at density 3, 420dp is 1260px, so a 1000px content area gives 1000px. -1 is the
        // LayoutParams match-parent width.
        viewSetLayoutParamsWh(mView.findViewById<LinearLayout>(R.id.content_tip_layout_height), -1, Math.min(AppUtil.dp2px(420F), AppUtil.realFullScreenContentHeight))
        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener { v, event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                if(isCancel)dismiss()
            }
            // Returning false leaves the touch unconsumed; a press on the spacer dismisses the
            // dialog only when it is cancelable.
            false
        }
        // isFastClick drops rapid repeat taps before dismiss runs.
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener;dismiss() }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(AppUtil.realFullScreenContentHeight, 80, -1, R.style.AnimToUp, 0, 0, true)
        // post runs after the layout pass, when the root has a measured height, so the second call
        // shrinks the dialog from the first full-height guess to the real content height.
        mView.findViewById<LinearLayout>(R.id.root_layout).post {
            setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).height, 80, -1, R.style.AnimToUp, 0, 0, true)
        }
    }

    private fun initData() {

        initViewpager()
    }


    private fun initViewpager() {
        // Clearing prevents a duplicate page if setUserVisibleHint runs setup again.
        mList.clear()
        mList.add(QianbaoInfoFragment.newInstance())
        mView.findViewById<ViewPager>(R.id.viewpager_info).setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_info).setAdapter(mAdapter)
    }
}
