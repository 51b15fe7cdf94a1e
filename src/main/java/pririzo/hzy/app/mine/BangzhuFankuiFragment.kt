/*
 * Shows a help-and-feedback screen with two lists: a four-column grid of feedback categories and a
 * vertical list of question rows that expand to show their answer. initData calls requestData,
 * which loads the categories, refreshes the grid and then calls requestKindList with the first
 * category's type to fill the question list. Both adapters hold the fragment's own mListKind and
 * mListContent, so responses clear and refill those lists in place. Tapping a category opens
 * ViewPagerListActivity, and tapping a question flips its isSelectBase flag. Two fixed rows open
 * the complaint screen and the customer-service chat.
 */
package pririzo.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import pririzo.hzy.app.R
import pririzo.hzy.app.common.ViewPagerListActivity
import pririzo.hzy.app.custom.ChatActivityCustom

class BangzhuFankuiFragment : BaseFragment() {
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterContent: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Read back from the arguments in onCreate and stays 0 when no arguments were set.
     */
    private var entryType = 0

    /**
     * Banner size in pixels, computed in initView and applied to layout_banner.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    private val mListBanner = ArrayList<KindInfoBean>()

    companion object {
        // The value goes into the arguments Bundle under "entryType", the key onCreate reads back.
        // Android restores the arguments when it recreates the fragment.
        fun newInstance(entryType:Int = 0): BangzhuFankuiFragment { //只传入少数参数
            val fragment = BangzhuFankuiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }
    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    /**
     * Becomes false on the first onResume after the root layout has been initialized.
     */
    private var isFirstResume = true //是否重新可见
    private var isAddFirstAddLast = true

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout_faxian_tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    /**
     * initRootLayout runs here eagerly. setUserVisibleHint and onHiddenChanged call it again only
     * when isInitRoot reports that it has not yet run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Calls that arrive before isInitView is true are ignored. After that, root initialization
     * runs lazily the first time the fragment is visible without it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_bangzhu_fankui
    }

    override fun initView(mView: View) {
        // mListKind and mListContent are declared lower in the class, but property initializers
        // run at construction, so both lists exist before initView runs.
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind),mListKind)
        mAdapterContent = initMainContentRecyclerAdapter(mView.findViewById(R.id.recycler_view_content),mListContent)

        // Full screen width minus a 16dp margin on each side. For example, if dp2px(16f) returns
        // 48 on a 1080px-wide screen, the banner is 1080 - 96 = 984px wide.
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2

        heightBanner = AppUtil.dp2px(80f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        mView.findViewById<LinearLayout>(R.id.tousu_jianyi_layout).setOnClickListener {
            // isFastClick drops rapid repeat taps, so a double tap opens only one screen.
            if (AppUtil.isFastClick()) return@setOnClickListener
            TousuJianyiActivity.newInstance(mContext)
        }

        mView.findViewById<LinearLayout>(R.id.zaixian_kefu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Opens the chat with an empty string and the FROM_KEFU_ID source constant.
            ChatActivityCustom.newInstance(mContext, "", ChatRecyclerDataCustom.FROM_KEFU_ID)
        }
    }

    override fun initData() {
        //请求后台

        requestData()
    }



    private fun requestData() {
        //更新分类数据列表
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getFankuiTypeList(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                // The common success handling runs before data is checked, so it also happens when
                // the response carries no data.
                BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiFragment as BaseView, null, 1);

                val data = t.data
                if (data != null) {
                    // Clearing and refilling in place keeps the list instance the adapter was
                    // built with. Assigning a new list would leave the adapter on the old one.
                    mListKind.clear()
                    mListKind.addAll(data!!)
                    mAdapterKind?.notifyDataSetChanged()

                    //刷新第一项效果显示
                    if(!mListKind.isEmpty()){
                        // Only the first category's questions are fetched. When the category list
                        // is empty, the question list keeps its previous contents.
                        requestKindList(mListKind[0].type)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuFankuiFragment as BaseView, errorInfo, null, 1)
            }
        })
    }

    /**
     * Replaces the whole question list with the entries for the given type. Rows that were
     * expanded lose that state, because the new beans carry their own isSelectBase values.
     */
    private fun requestKindList(type:Int) {
        //更新分类数据列表
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().fankuiListByType(type), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiFragment as BaseView, null, 1);

                val data = t.data
                if (data != null) {
                    mListContent.clear()
                    mListContent.addAll(data!!)
                    mAdapterContent?.notifyDataSetChanged()
                }
            }

            // On failure the question list is left unchanged, and only the common error handling
            // runs.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuFankuiFragment as BaseView, errorInfo, null, 1)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // Resumes before the root layout exists return early, so the flag changes only once the
        // root has been initialized.
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }

        // Runs only after the root has been initialized. isDestroyActOnPause below returns false
        // for this fragment.
        destroyActOnPause()
    }


    /**
     * 初始化列表类型
     */
    private val mListKind = ArrayList<KindInfoBean>()
    private fun initMainKindRecyclerAdapter(mRecyclerView: RecyclerView, mList : ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>{
        mRecyclerView!!.clipToPadding = false
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView!!.setPadding(0, 0, 0, 0)
        //grid
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_kind_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder!!.itemView
                val bean = mList[position]
                // A null or empty icoUrl falls back to the bundled bz_cjwt drawable, so no row is
                // left without an icon.
                if(bean.icoUrl.isNullOrEmpty()){
                    itemView.findViewById<CircleImageView>(R.id.leixing_image).setCircleImageUrl(R.drawable.bz_cjwt)
                }else{
                    itemView.findViewById<CircleImageView>(R.id.leixing_image).setCircleImageUrl(bean.icoUrl)
                }

                itemView.findViewById<TextViewApp>(R.id.leixing_name_text).text = bean.name



            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = mList[position]
                // A null name is passed as an empty string. The category's type is passed along
                // with the fixed values 25 and 0.
                ViewPagerListActivity.newInstance(mContext,25,bean.name?:"",0,bean.type)
            }

        })
        // Four columns, so for example six categories fill two rows of four and two.
        val mLayoutManager = GridLayoutManager(mContext, 4)
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A change duration of 0 makes rebinds from notifyDataSetChanged apply without a change
        // animation.
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * 初始化列表类型
     */
    private val mListContent = ArrayList<KindInfoBean>()
    private fun initMainContentRecyclerAdapter(mRecyclerView: RecyclerView, mList : ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean>{
        mRecyclerView!!.clipToPadding = false
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView!!.setPadding(0, 0, 0, 0)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_content_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder!!.itemView
                val bean = mList[position]

                // The expanded state drives two views at once: isSelectBase true shows the answer
                // with the xial arrow, and false hides it (GONE) with the xiayibu arrow.
                itemView.findViewById<TextViewApp>(R.id.fankui_content_text).visibility = if(bean.isSelectBase) View.VISIBLE else View.GONE
                itemView.findViewById<ImageView>(R.id.fankui_title_img).setImageResource(if(bean.isSelectBase) R.drawable.xial else R.drawable.xiayibu)

                itemView.findViewById<TextViewApp>(R.id.fankui_content_text).text = bean.content
                itemView.findViewById<TextViewApp>(R.id.fankui_title_text).text = bean.title


            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //点击切换内容的展开与收起
                val bean = mList[position]
                // The toggle is stored on the bean in mList, so it survives scrolling and
                // rebinding until requestKindList refills the list. notifyDataSetChanged then
                // rebinds every row.
                bean.isSelectBase = !bean.isSelectBase
                mAdapter.notifyDataSetChanged()
            }

        })
        val mLayoutManager = LinearLayoutManager(mContext)
        // GridLayoutManager.VERTICAL is the same orientation constant that LinearLayoutManager
        // uses, so the list scrolls vertically.
        mLayoutManager.orientation = GridLayoutManager.VERTICAL
        // Draws a gray_e1 divider of dp_05 height, inset by dp_16 on both sides, with no line
        // after the last row.
        mRecyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_16).setRightPadding(R.dimen.dp_16).setShowLastLine(false).setColorResource(R.color.gray_e1).build())

        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mAdapter

        return mAdapter
    }

    private fun initViewBannerData(mList: List<KindInfoBean>) {

    }

    override fun isDestroyActOnPause(): Boolean {
        //fragment 不进行销毁操作
        return false
    }


}
