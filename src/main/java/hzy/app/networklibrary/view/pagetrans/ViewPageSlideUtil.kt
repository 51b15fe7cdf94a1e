/*
 * Drives a ViewPager carousel with a row of indicator dots, an optional "n/total" text, and an
 * 8-second auto-advance timer. When isAddFirstAddLast is set, mList is expected to hold one extra
 * entry at each end, and the page-scroll listener jumps silently from those ends to the matching
 * real page so swiping appears endless. setPoint wires everything together, including the scroll
 * and touch listeners and the timer. After that, onPageSelected drives initPosition to move the
 * dot highlight, and touch events pause and restart the timer. Pages come from
 * AddViewListener.addView through the inner SlideViewPagerAdapter, and the listener may also
 * supply custom dots and dot sizes.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * 图布局页面， 带轮播/点
 */
class ViewPageSlideUtil(
    private val mContext:Context,
    private val viewPager: ViewPager,
    private val mList:ArrayList<*>,
    private val mListener:AddViewListener,
    private val point_layout:LinearLayout,
    private val position_text:TextView? = null,
    private val isAddFirstAddLast:Boolean = true,//列表的首尾各多一项，用于首尾相连轮播
    ) {
    private var isFromUser: Boolean = false
    /**
     * Index of the currently highlighted dot, which initPosition uses to deselect the old dot
     * before selecting the new one.
     */
    private var lastPosition=0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var isLoop=true
    private var mScroller: MyScroller? = null
    /**
     * Auto-advance period in milliseconds, used both as the first delay and as the repeat
     * interval.
     */
    private val duration = 8000L

    init {
        mScroller= MyScroller(mContext)
    }

    /**
     * Runs on the Timer thread and holds the util only weakly, so a pending timer does not by
     * itself keep the util reachable.
     */
    class MyTimerTask(pageSlideUtil: ViewPageSlideUtil):TimerTask() {
        private val weakReference=WeakReference(pageSlideUtil)
        override fun run() {
            weakReference.get()?.let {
                if (it.isLoop&&it.mList.size>1){
                    // The page change is posted to the ViewPager's thread because ViewPager must
                    // not be touched from the Timer thread. In padded mode, stepping onto the
                    // trailing pad is wrapped back to page 1 by the scroll-state handler.
                    it.viewPager.post {
                        it.viewPager.setCurrentItem(it.viewPager.currentItem + 1, true)
                    }
                }
            }
        }
    }

    private fun initPointLayout(mList:ArrayList<*>,point_layout:LinearLayout,lastPosition:Int){
        // With padding, fewer than 4 entries means at most one real page, so no dots are built.
        if (isAddFirstAddLast&&mList.size<4){
            return
        }
        point_layout.removeAllViews()
        // One dot per real page. For example, 5 padded entries give 3 dots.
        val size=if (isAddFirstAddLast){
            mList.size.minus(2)
        }else{
            mList.size
        }
        for (index in 0 until size){
            // A null from the listener means the default dot is used: a 6dp view with the selector
            // background, a 6dp left margin, and selected only when it matches lastPosition.
            val view: ImageView = if (mListener.initPointParams(index,lastPosition)==null) {
                val image = ImageView(mContext)
                image.setBackgroundResource(R.drawable.viewpager_point_selector)
                val params = LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                if (index == lastPosition) {
                    image.isSelected = true
                } else {
                    image.isSelected = false
                }
                params.leftMargin = AppUtil.dp2px(6f)
                image.layoutParams = params
                image
            }else{
                mListener.initPointParams(index,lastPosition)!!
            }
            point_layout.addView(view)
        }
    }


    private fun initPosition(position: Int){
        // No dots are built for fewer than 4 padded entries, so there is nothing to select.
        if (isAddFirstAddLast&&mList.size<4){
            return
        }
        if (isAddFirstAddLast){
            // Padded page p maps to dot (p-1) mod realCount. With 5 entries (3 real), p=4 is the
            // trailing pad, and (4-1)%3 = 0 selects dot 0 with the text "1/3".
            if (position > 0) {
                // The modulo is needed because lastPosition may hold realCount after the trailing
                // pad was shown. In that case 3%3 = 0 still names a valid dot.
                val last = (lastPosition) % (mList.size.minus(2))
                point_layout.getChildAt(last).isSelected = false
                point_layout.getChildAt((position - 1) % (mList.size.minus(2))).isSelected = true
                position_text?.let {
                    it.text = "${(position - 1) % (mList.size.minus(2)) + 1}/${mList.size.minus(2)}"
                }
                val size = point_layout.childCount
                for (index in 0 until size) {
                    val params = point_layout.getChildAt(index)!!.layoutParams
                    if (index==(position - 1) %(mList.size.minus(2))) {
                        // If the listener returns null, the dot falls back to 6dp square.
                        // Otherwise the listener is expected to have adjusted params itself, since
                        // those same params are reassigned below.
                        if (mListener.selectPointParams(params,true)==null) {
                            params.width = AppUtil.dp2px(6f)
                            params.height = AppUtil.dp2px(6f)
                        }
                    } else {
                        if (mListener.selectPointParams(params,false)==null) {
                            params.width = AppUtil.dp2px(6f)
                            params.height = AppUtil.dp2px(6f)
                        }
                    }
                    point_layout.getChildAt(index)!!.layoutParams = params
                }
                lastPosition = (position - 1)
            } else {
                //位置 0 是首部补位项，对应最后一个点
                val last = (lastPosition) % (mList.size.minus(2))
                point_layout.getChildAt(last).isSelected = false
                // The leading pad, at page 0, shows the last real page. With 3 real pages, (3-1)%3
                // = 2 highlights dot 2 and sets the text to "3/3".
                point_layout.getChildAt((mList.size.minus(2).minus(1)) % (mList.size.minus(2))).isSelected =
                    true
                position_text?.let {
                    it.text = "${(mList.size.minus(2).minus(1)) % (mList.size.minus(2)) + 1}/${mList.size.minus(2)}"
                }
                val size = point_layout.childCount
                for (index in 0 until size) {
                    val params = point_layout.getChildAt(index)!!.layoutParams
                    if (index == (mList.size.minus(2).minus(1)) % (mList.size.minus(2))) {
                        if (mListener.selectPointParams(params,true)==null) {
                            params.width = AppUtil.dp2px(6f)
                            params.height = AppUtil.dp2px(6f)
                        }
                    } else {
                        if (mListener.selectPointParams(params,false)==null) {
                            params.width = AppUtil.dp2px(6f)
                            params.height = AppUtil.dp2px(6f)
                        }
                    }
                    point_layout.getChildAt(index)!!.layoutParams = params
                }
                lastPosition = mList.size.minus(2).minus(1)
            }
        }else{
            // Without padding, page numbers equal dot indices directly.
            point_layout.getChildAt(lastPosition).isSelected = false
            point_layout.getChildAt(position).isSelected = true
            position_text?.let {
                it.text = "${position + 1}/${mList.size}"
            }
            val size = point_layout.childCount
            for (index in 0 until size) {
                val params = point_layout.getChildAt(index)!!.layoutParams
                if (index==position) {
                    if (mListener.selectPointParams(params,true)==null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                } else {
                    if (mListener.selectPointParams(params,false)==null) {
                        params.width = AppUtil.dp2px(6f)
                        params.height = AppUtil.dp2px(6f)
                    }
                }
                point_layout.getChildAt(index)!!.layoutParams = params
            }
            lastPosition = position
        }
    }


    /**
     * @param isLoop 是否轮播
     */
    fun setPoint(isLoop:Boolean=true, isSetPageTrans:Boolean=false, isSetGalleryTrans:Boolean=false){
        this.isLoop=isLoop
        // Keeps every page alive instead of letting the ViewPager release off-screen pages.
        viewPager.offscreenPageLimit=mList.size
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                if (isAddFirstAddLast){
                    // Wraps the pads as soon as scrolling goes idle (0) or a drag starts (1). With
                    // 5 entries, page 0 jumps without animation to 3 (the last real page) and page
                    // 4 jumps to 1. Posting defers the jump until the current callback returns.
                    if (viewPager.currentItem == 0) {
                        if (state == 0 || state == 1) {
                            viewPager.post {
                                viewPager.setCurrentItem(mList.size.minus(2), false)
                            }
                        }
                    } else if (viewPager.currentItem == mList.size.minus(1)) {
                        if (state == 0 || state == 1) {
                            viewPager.post {
                                viewPager.setCurrentItem(1, false)
                            }
                        }
                    }
                }
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels:Int) {

            }
            override fun onPageSelected(position: Int) {
                // Dots are updated before the listener is told, so the listener sees them already
                // in their new state.
                initPosition(position)
                mListener.onPageSelected(position)
            }
        })
        // The page listener is registered before this early exit, so even a near-empty padded list
        // gets page callbacks, but it gets no dots, touch handling or timer.
        if (isAddFirstAddLast&&mList.size<2){
            position_text?.let {
                it.text = "1/${mList.size}"
            }
            return
        }
        // Stops any timer left from an earlier call and resets to the first dot before the dots
        // are rebuilt.
        cancelRunnable()
        this.lastPosition=0
        initPointLayout(mList,point_layout,lastPosition)

        if (isSetPageTrans) {
            viewPager.setPageTransformer(true, DepthPageTransformer())
        }
        // setPageTransformer replaces any earlier transformer, so the gallery effect wins when
        // both flags are true.
        if (isSetGalleryTrans) {
            viewPager.setPageTransformer(true, GalleryTransformer())//画廊效果
        }
        viewPager.setOnTouchListener { _, event ->
            when (event.action) {
                //down关闭自动轮播
                MotionEvent.ACTION_DOWN->{
                    this.isFromUser = true
                    cancelRunnable()
                }
                MotionEvent.ACTION_UP -> {
                    this.isFromUser = false
                    postRunnable()
                }
                MotionEvent.ACTION_CANCEL -> {
                    this.isFromUser = false
                    postRunnable()
                }
                //滑动时不开启轮播
                MotionEvent.ACTION_MOVE -> {
                    this.isFromUser = true
                    cancelRunnable()
                }
            }
            // Returning false lets the ViewPager still receive the event and handle the swipe
            // itself. This listener only pauses auto-advance while a finger is down or moving, and
            // restarts it on release.
            return@setOnTouchListener false
        }
        mScroller?.let {
            it.acttchToViewPager(viewPager)
        }
        if (isAddFirstAddLast){
            position_text?.let {
                it.text = "1/${mList.size.minus(2)}"
            }
            // In padded mode page 1 is the first real page, selected without animation. This
            // posted change triggers onPageSelected, which highlights dot 0.
            viewPager.post {
                viewPager.setCurrentItem(1,false)
            }
        }else{
            position_text?.let {
                it.text = "1/${mList.size}"
            }
        }
        postRunnable()
    }

    /**
     * Stops the current Timer. A cancelled Timer cannot be scheduled again, so postRunnable always
     * creates a new one.
     */
    fun cancelRunnable(){
        timer?.cancel()
    }

    fun postRunnable(){
        // When looping is off nothing is scheduled, so touch releases do not start auto-advance
        // either. Each call restarts the full 8-second wait from that moment.
        if (isLoop){
            timer?.cancel()
            timer=Timer()
            val task = MyTimerTask(this)
            timerTask= task
            timer?.schedule(task, duration, duration)
        }
    }

    interface AddViewListener{
        fun addView(position: Int): View
        fun onPageSelected(position: Int){}
        /**
         * Returning null here selects the default dot built in initPointLayout.
         */
        fun initPointParams(index: Int, lastPosition:Int):ImageView?{
            return null
        }
        /**
         * Returning null makes the dot fall back to 6dp square.
         */
        fun selectPointParams(params: ViewGroup.LayoutParams, isSelect:Boolean): ViewGroup.LayoutParams?{
            return null
        }
    }

    inner class SlideViewPagerAdapter : PagerAdapter(){
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * The count includes any padding entries, so addView receives padded positions, and the
         * listener must map 0 and size-1 to the wrapped real items itself.
         */
        override fun getCount(): Int{
            return mList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The returned view is also the page key, which is why isViewFromObject compares the
            // view with the object.
            val item = mListener.addView(position)
            container.addView(item)
            return item
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        }
    }
}
