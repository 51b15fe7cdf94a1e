/*
 * Hosts the hot and newest story lists as two tabs of a ViewPager, under a collapsing app bar with
 * a title header. Intent extras are read before the base setup runs. initView then wires the
 * header, the app bar listener and the publish button, and builds the pager. isExpand tracks
 * whether the app bar is collapsed, and changes only when that state actually flips.
 */
package pririzo.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import pririzo.hzy.app.base.AppBaseActivity
import pririzo.hzy.app.R

class TuodangushiMoreListActivity:AppBaseActivity() {

  companion object {
	/**
	 * Both extras default to 0, which for entryType is the hot tab's type.
	 */
	fun newInstance(mContext: Context, objectId:Int=0, entryType:Int=0) {
	  mContext.startActivity(Intent(mContext,TuodangushiMoreListActivity::class.java).putExtra("objectId",objectId).putExtra("entryType",entryType))
	}

  }

  private var mList=ArrayList<BaseFragment>()
  private var titles=ArrayList<String>()
  private var mAdapter: FragmentAdapter?=null

  private var entryType=0
  override fun getEmptyLayout(): View? {
	return findViewById<FrameLayout>(R.id.root_layout)
  }

  private var objectId=0

  override fun onCreate(savedInstanceState: Bundle?) {
  	// The current field values serve as defaults, so missing extras leave both fields at 0.
  	entryType=intent.getIntExtra("entryType",entryType)
  	objectId=intent.getIntExtra("objectId",objectId)
	super.onCreate(savedInstanceState)
  }

  override fun initView() {
	findViewById<LayoutHeader>(R.id.layout_header).setTitle("脱单故事")
	AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.layout_header_view_temp), true, true)
	findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
	findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
	  object :AppBarLayout.OnOffsetChangedListener{
		override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
		  LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}" , "offset")
		  // verticalOffset is 0 when fully expanded and grows negative as the bar collapses. For
		  // example, with a scroll range of 300, an offset of -300 counts as collapsed and -120 as
		  // expanded.
		  if(Math.abs(verticalOffset)>=appBarLayout.totalScrollRange){//完全折叠
			if (isExpand) {
			  isExpand=false
			  LogUtil.show("完全折叠" , "expand")
			}
		  }else{
			if (!isExpand) {
			  isExpand = true
			  LogUtil.show("展开" , "expand")
			}
		  }
		}
	  }
	)
	findViewById<ImageView>(R.id.fabu_img).setOnClickListener(object:View.OnClickListener{
	  override fun onClick(view: View?) {
		if(AppUtil.isFastClick()){
		  return
		}
		FabuTuodangushiActivity.newInstance(getMContext())
	  }
	})
	initViewpager()
	initData()
  }


  override fun getLayoutId(): Int {
	return R.layout.faxian_activity_tuodangushi_more_list
  }
  override fun onResume() {
	super.onResume()
	isFirstResume=false
  }

  private var isExpand=true
  private var isFirstResume=true

  /**
   * Titles and fragments are added at the same indices, so tab 0 is the hot list of type 0 and tab
   * 1 is the newest list of type 1.
   */
  private fun initViewpager() {
	mList.clear()
	titles.clear()
	titles.add("热门")
	titles.add("最新")
	mList.add(TuodangushiListFragment.newInstance(0))
	mList.add(TuodangushiListFragment.newInstance(1))
	// A limit equal to the page count keeps both fragments alive, so switching tabs does not
	// rebuild either list.
	findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=mList.size

	mAdapter= FragmentAdapter(supportFragmentManager,mList,titles)
	findViewById<ViewPager>(R.id.viewpager).adapter= mAdapter
	findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
	findViewById<XTabLayout>(R.id.tab_layout).visibility=View.VISIBLE


  }

  private fun initData(){
  }

  private fun requestData(){}


}
