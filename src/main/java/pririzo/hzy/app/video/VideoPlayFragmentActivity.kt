/*
 * Hosts video playback in a full-screen ViewPager. Callers start it through newInstance, which
 * posts a VodRequestParamsEvent as a sticky EventBus event and passes only entryType and showType
 * as intent extras. onCreate reads those extras before super.onCreate, so the fields are set
 * before anything the base onCreate triggers. initView applies immersive styling and then builds
 * the pager, whose pages depend on showType.
 */
package pririzo.hzy.app.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import org.greenrobot.eventbus.EventBus

import pririzo.hzy.app.R
import pririzo.hzy.app.base.AppBaseActivity

class VideoPlayFragmentActivity :AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById<ViewPager>(R.id.viewpager)
    }
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.video_activity_video_play
    }
    private var showType = SHOW_TYPE_NORMAL
    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The launching intent is already available before super.onCreate, so its extras can be
        // read this early.
        showType = intent.getIntExtra("showType",showType)
        entryType = intent.getIntExtra("entryType",entryType)
        super.onCreate(savedInstanceState)
    }
    companion object {
        const val SHOW_TYPE_NORMAL = 0
        const val SHOW_TYPE_TOUGAO_CHULI = 1 //投稿处理页面
        fun newInstance(mContext: Context, entryType:Int,event: VodRequestParamsEvent, showType: Int=SHOW_TYPE_NORMAL) {
            // The event is posted before startActivity so it is already stored when the new
            // screen's subscribers register; a later sticky post of the same class replaces it.
            EventBus.getDefault().postSticky(event) //粘性事件，页面启动后注册仍能收到
            mContext.startActivity(
                Intent(mContext, VideoPlayFragmentActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("showType", showType)
            )
        }
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(),mContext,true,false,R.color.black,false)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) //键盘弹出时不调整布局
        // Top padding equal to the status bar height keeps the back button out from under the
        // status bar in full-screen mode.
        findViewById<FrameLayout>(R.id.back_img_layout).setPadding(0, AppUtil.getStatusHeight(mContext),0,0)
        initData()
    }
    private fun initData(){
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding duplicate pages.
        mList.clear()
        // SHOW_TYPE_NORMAL and any unrecognized value add one TxVideoPlayFragment, while
        // SHOW_TYPE_TOUGAO_CHULI leaves the list empty.
        when(showType){
            SHOW_TYPE_NORMAL->{
                mList.add(TxVideoPlayFragment.newInstance(entryType,true))
            }
            SHOW_TYPE_TOUGAO_CHULI->{
            }
            else->{
                mList.add(TxVideoPlayFragment.newInstance(entryType,true))
            }
        }
        // Setting the limit to the page count keeps every page alive; ViewPager raises values
        // below 1 to 1, so one page or an empty list both end at 1.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager,mList)
        findViewById<ViewPager>(R.id.viewpager).adapter=mAdapter
    }

    /**
     * Carries the request to the playback screen through the sticky post rather than through
     * intent extras, so list data and position travel by reference.
     */
    class VodRequestParamsEvent {
        var userInfo:PersonInfoBean? = null
        var userId = 0
        var vodId =0
        var pageNum = 1 //当前页数
        var listInfo:ArrayList<DataInfoBean>? = null
        var positionInfo =0  //播放的位置
        var commentId = 0
        var categoryId = 0
        var entryTypeUser=0
        var isLocalVod = false
        var isLastPage = true    //是否是最后一页
        var eventType = ""
        /**
         * Defaults to -1 until a caller sets it.
         */
        var entryType:Int = -1 //入口
    }
}
