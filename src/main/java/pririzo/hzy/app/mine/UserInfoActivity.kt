/*
 * Opens a user's detail page as an activity that holds one UserInfoFragment in a ViewPager. The
 * viewed user's id, entry type and position arrive as intent extras and are read before
 * super.onCreate runs, so the fields already hold them while the base class does its creation
 * work. initView sets immersive full screen, then builds the pager. The companion newInstance
 * starts the activity directly and returns nothing.
 */
package pririzo.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.mine_activity_user_info.*

import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.R

/**
 * 用户详情主页
 */
class UserInfoActivity : AppBaseActivity() {
    /** 进入方式 **/
    private var entryType = 0
    /** 被查看对象ID **/
    private var objectId = 0

    private var position:Int? = 0

    override fun getEmptyLayout(): View = root_layout

    override fun finish() {
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The current field value, 0, is the default when the extra is absent.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        position = intent.getIntExtra("position", 0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_user_info
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(),mContext,true,false)
        initData()
        initViewpager()

    }




    private val mList=ArrayList<BaseFragment>()
    private lateinit var mAdapter:FragmentAdapter

    /**
     * 初始化ViewPager及其Fragment
     */
    private fun initViewpager() {
        mList.clear()
        // position is declared nullable, so it falls back to 0 before being passed to the
        // fragment.
        val mFragment2= UserInfoFragment.newInstance(objectId,entryType,position?:0)
        mList.add(mFragment2)

        // The page limit equals the page count, so every page stays alive; with one page the limit
        // is 1.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {
    }

    companion object {
        /**
         *
         * @param mContext Context
         * @param objectId Int     被点击对象ID
         * @param entryType Int       进入方式
         * @param position Int
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int = 0,position:Int=0) {
            // These extra keys are the ones onCreate reads back.
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java).putExtra("objectId", objectId).putExtra("entryType",entryType).putExtra("position",position))
        }
    }


}
