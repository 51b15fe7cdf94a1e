/*
 * Hosts the chat pages inside the dialog. It builds its ViewPager lazily, only once the fragment
 * is visible. onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout when
 * the fragment is visible and not yet initialized, covering pager, add and show/hide hosting.
 * initData builds a single-page pager holding ChatRoomLiaotianFragment. The close button dismisses
 * the parent dialog.
 */
package pririzo.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import pririzo.hzy.app.R

/**
 * 聊天主页
 */
class ChatRoomLiaotianTabFragment : BaseFragment() {
    private var entryType = 0

    private var categoryId = 0

    private var objectId = 0

    private var isSearch = false

    /**
     * Assigned only in initViewpager. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter
    private var mFragment: ChatRoomLiaotianFragment? = null
    private var mFragment2: ChatRoomLiaotianShijieFragment? = null
    /**
     * Lets onResume skip its first call after initialization, so later code there would run only
     * when the user returns.
     */
    private var isFirstResume = true

    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ChatRoomLiaotianTabFragment {
            val args = Bundle()
            val fragment = ChatRoomLiaotianTabFragment()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_liaotian_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { b ->
            this.entryType = b.getInt("entryType")
            this.categoryId = b.getInt("categoryId")
            this.objectId = b.getInt("objectId")
            this.isSearch = b.getBoolean("isSearch")
        }
    }

    /**
     * When not visible, building is deferred to setUserVisibleHint or onHiddenChanged.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * Covers hosts that use show/hide transactions instead of a pager; it uses the same guard
     * against building twice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only dismisses when the parent is ChatRoomLiaotianDialogFragment. Under any other
            // parent the button does nothing.
            if(getParentFragment() is ChatRoomLiaotianDialogFragment){
                (getParentFragment() as ChatRoomLiaotianDialogFragment?)?.dismiss()
            }

        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {//是否还未加载视图
            return
        }

        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    /**
     * Holds the pager pages in display order; the adapter reads it.
     */
    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        mList.clear()
        mFragment = ChatRoomLiaotianFragment.newInstance(
           )
        mList.add(mFragment!!)

        // The limit equals the page count, which is 1 here, so every page stays alive.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // childFragmentManager nests the pages under this fragment rather than the activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }


}
