/*
 * Hosts one contact-list fragment in a ViewPager and feeds the search box's text into it. onCreate
 * reads the title and entry type from the launching intent before calling super.onCreate. initView
 * wires the search button, the keyboard search action and clearing of the box to insertHistory.
 * insertHistory passes the current text to mFragment as the keyword and asks it to reload.
 * initView calls initViewpager, which assigns mFragment, so the search listeners only reach the
 * fragment once it exists.
 */
package pririzo.hzy.app.sort

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import androidx.viewpager.widget.ViewPager
import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.custom.ContactListFragmentCustom
import pririzo.hzy.app.util.isNoLoginToLogin

class ContactListActivity : AppBaseActivity() {
    private var title = ""
    private var entryType = 0
    private val mList = ArrayList<ContactListFragmentCustom>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: ContactListFragmentCustom

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true, and otherwise starts nothing.
         * The title and entryType go as intent extras that onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, title: String = "通讯录", entryType: Int = 0) {
            if (isNoLoginToLogin(mContext)) {
                mContext.startActivity(Intent(mContext, ContactListActivity::class.java)
                        .putExtra("title", title)
                        .putExtra("entryType", entryType))
            }
        }
    }

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        this.title = intent.getStringExtra("title") ?: ""
        // A missing extra keeps the field's current value, which is 0 at this point.
        this.entryType = intent.getIntExtra("entryType", this.entryType)
        // Both fields are assigned before super.onCreate, so they are already set for any setup it
        // triggers.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun showSoft() {
        EditTextUtil.showSoft(mContext, findViewById<EditTextApp>(R.id.search_edit))
    }

    override fun getLayoutId(): Int {
        return R.layout.sort_activity_contact_list
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // Emoji input is filtered out and the text is capped at 1000 characters.
        findViewById<EditTextApp>(R.id.search_edit).filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            // A tap that comes too soon after the previous one is ignored.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory()
        }
        findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            setRect(findViewById<EditTextApp>(R.id.search_edit), event)
            // Returning false leaves the touch unconsumed, so normal cursor and focus handling
            // still run.
            false
        }
        findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //---------------搜索删除状态------------------
                if (findViewById<EditTextApp>(R.id.search_edit).text.isEmpty()) {
                    insertHistory()
                }
                setDrawable(mContext, findViewById<EditTextApp>(R.id.search_edit), R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener { _, actionId, _ ->
            // 3: IME search action
            if (actionId == 3) {
                AppUtil.hideInput(mContext)
                insertHistory()
            }
            // Returns false even after searching, so the editor action is not consumed.
            false
        }
        initViewpager()
        initData()
    }

    private fun insertHistory() {
        // Relies on mFragment, which initViewpager assigns, and sends the raw text as the keyword.
        mFragment.setKeyWord(findViewById<EditTextApp>(R.id.search_edit).text.toString())
        // Passes true to requestSearchData.
        mFragment.requestSearchData(true)
    }

    private fun initViewpager() {
        // Clearing first means a repeated call does not keep the old fragment alongside the new
        // one.
        mList.clear()
        mFragment = ContactListFragmentCustom.newInstance(this.entryType)
        mList.add(mFragment)
        // The offscreen limit equals the page count, here 1.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }


}
