/*
 * Lets the user pick contacts from one embedded ContactListFragmentCustom and shows the chosen
 * people as a horizontal avatar strip. Pressing 完成 posts the choice as a SelectListEvent and
 * closes the screen. Callers launch it through newInstance, which passes the title and the type
 * and group values as Intent extras that onCreate reads back. Search text from the top box is
 * copied into the fragment, which then runs the query. The public listPerson getter exposes the
 * selection list, and notifyPersonDataSetChanged refreshes the strip after that list changes.
 */
package pririzo.hzy.app.sort

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.sort_activity_select_person_list.*

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.custom.ContactListFragmentCustom
import pririzo.hzy.app.mine.UserInfoActivity
import pririzo.hzy.app.util.isNoLoginToLogin

/**
 * 用途：选择人员界面
 */
class SelectPersonListActivity : AppBaseActivity() {
    /**
     * Passed to ContactListFragmentCustom.newInstance; if the extra is absent, getIntExtra keeps
     * the current value 0.
     */
    private var entryType = 0
    private val mList = ArrayList<ContactListFragmentCustom>()
    private var title=""
    private var groupId=""
    private var selectType= SELECT_TYPE_CREATE//1 邀请或踢人  0 创建群
    /**
     * Assigned only in initViewpager, so insertHistory must not run before initView has finished.
     */
    private lateinit var mFragment: ContactListFragmentCustom
    private lateinit var mAdapter: FragmentAdapter
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>?=null
    /**
     * One list object is shared by the avatar adapter, the listPerson getter and the
     * SelectListEvent sent on 完成.
     */
    private val mListPerson = ArrayList<PersonInfoBean>()

    companion object {
        const val SELECT_TYPE_CREATE = 0 //创建群

        const val SELECT_TYPE_INVITE = 1 //邀请或踢人

        const val SELECT_TYPE_ATE = 2 //@

        // The defaults differ: entryType defaults to SELECT_TYPE_ATE (2), while selectType
        // defaults to 0 (SELECT_TYPE_CREATE). Nothing is posted or started unless isNoLoginToLogin
        // returns true.
        fun newInstance(mContext: BaseActivity,  title: String = "选择联系人",
                        entryType: Int = SELECT_TYPE_ATE,listMember: ArrayList<String>? = null,selectType:Int = 0,groupId:String = "") {
            if (mContext.isNoLoginToLogin()) {
                listMember?.let {
                    // The event is posted as sticky so a subscriber that registers after the post
                    // still receives the member list; when listMember is null, no event is posted.
                    val event = ContactListFragmentCustom.GroupMemberListEvent()
                    event.listMember = it
                    EventBusUtil.postSticky(event)
                }
                val intent = Intent(mContext, SelectPersonListActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("entryType", entryType)
                intent.putExtra("selectType", selectType)
                intent.putExtra("groupId", groupId)
                mContext.startActivity(intent)
            }
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields hold the launch values before
        // the base class's setup runs; a missing string extra becomes "".
        title = intent.getStringExtra("title")?:""
        groupId = intent.getStringExtra("groupId")?:""
        entryType = intent.getIntExtra("entryType", entryType)
        selectType = intent.getIntExtra("selectType", selectType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true)

        layout_header.setTitle(title)
        // The header is turned into a 取消 / 完成 bar: the back icon is hidden, and the right button
        // gets white text on the main-colour background.
        layout_header.backText.visibility = View.VISIBLE
        layout_header.backText.text = "取消"
        layout_header.backText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        layout_header.backImg.visibility = View.GONE
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "完成"
        layout_header.fabiaoText.viewSetLayoutParamsWh( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout_header.fabiaoText.setTextColor(resources.getColor(R.color.white))
        layout_header.fabiaoText.setBackgroundResource(R.drawable.maincolor_bg_selector)
        // The same 12dp and 4dp values serve as the button's padding, and 12dp is reused as its
        // left and right margin.
        val paddingLeftRight = StringUtil.dp2px(12f)
        val paddingTopBottom = StringUtil.dp2px(4f)
        layout_header.fabiaoText.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom)
        layout_header.fabiaoText.viewSetLayoutParamsMarginLinear(paddingLeftRight, 0, paddingLeftRight, 0)

        // Blocks emoji through the AppUtil filter and caps the query at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))
        search_imgbtn.setOnClickListener {
            // Clicks that come too soon after the previous one are ignored; otherwise the keyboard
            // is hidden and the current text is searched.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            insertHistory()
        }
//        View.OnTouchListener是一个接触屏幕的监听器，当手指按下、抬起或者在屏幕上滑动，系统能够捕获到这些动作并且“报告”给onTouch()方法
        search_edit.setOnTouchListener { _, event ->
            setRect(search_edit, event)
            false
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box reruns the search with an empty keyword. The delete icon is set
                // again after every edit.
                if (search_edit.text.toString().isEmpty()) {
                    insertHistory()
                }
                setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                insertHistory()
            }
            // Returning false lets the editor's default action handling go on after the search.
            false
        }

        // In @ mode the search bar is hidden entirely.
        if (selectType == SELECT_TYPE_ATE){
            search_parent_layout.visibility = View.GONE
        }
        mAdapterPerson = initMainPhotoRecyclerAdapter(recycler_view, mListPerson)

        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // An empty selection shows a toast and keeps the screen open.
            if (mListPerson.isEmpty()){
                mContext.showToast("请选择联系人")
                return@setOnClickListener
            }

            val event = ContactListFragmentCustom.SelectListEvent()
            // The event carries the shared list itself, not a copy.
            event.list = mListPerson
            event.selectType = selectType
            EventBusUtil.post(event)
            finish()
        }

        initViewpager()
        initData()
    }

    private fun insertHistory() {
        // Pushes the box text into the fragment's keyWord and asks it to reload; true is passed to
        // requestSearchData on every call.
        mFragment.keyWord = search_edit.text.toString()
        mFragment.requestSearchData(true)
    }

    fun showSoft() {
        // Swaps the avatar strip for the search bar and opens the keyboard on the box.
        search_layout.visibility = View.VISIBLE
        recycler_view.visibility = View.INVISIBLE
        EditTextUtil.showSoft(mContext, search_edit)
    }

    /**
     * Returns the live selection list, so callers that change it must then call
     * notifyPersonDataSetChanged.
     */
    val listPerson: ArrayList<PersonInfoBean> get() {
        return mListPerson
    }

    fun notifyPersonDataSetChanged() {
        // The search bar and the strip share a slot. With zero people the search bar shows; after
        // the first person is added the strip shows instead. The hidden view is INVISIBLE, not
        // GONE, so the layout keeps its space.
        if (mListPerson.isEmpty()) {
            search_layout.visibility = View.VISIBLE
            recycler_view.visibility = View.INVISIBLE
        } else {
            search_layout.visibility = View.INVISIBLE
            recycler_view.visibility = View.VISIBLE
        }
        mAdapterPerson?.notifyDataSetChanged()
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = ContactListFragmentCustom.newInstance(entryType,groupId)
        mList.add(mFragment)
        // With a single fragment the limit is 1, which keeps that page alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    /**
     * 初始化主页图片recyclerView
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Avatars are 40dp squares, and the 4dp value is passed to setImageURLRound with each head
        // icon.
        val size = StringUtil.dp2px(40f)
        val width = StringUtil.dp2px(4f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = list[position]
                    // The video tip icon of the shared photo item layout is hidden for every
                    // person.
                    view.vod_tip_img.visibility = View.INVISIBLE
                    view.image_root_layout.viewSetLayoutParamsWh( size, size)
                    view.image_photo.setImageURLRound(bean.headIcon, width)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A tap opens the profile of the tapped person by userId, with fast repeat taps
                // ignored.
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val manage = LinearLayoutManager(mContext)
        manage.orientation = LinearLayoutManager.HORIZONTAL
        val itemAnimator = recyclerView.itemAnimator
        // The change animation is turned off so that notifyDataSetChanged redraws the avatars
        // without a fade.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manage

        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        // This layout supplies root_layout, returned by getEmptyLayout, and the header, search,
        // pager and strip views used above.
        return R.layout.sort_activity_select_person_list
    }

}
