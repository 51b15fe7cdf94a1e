/*
 * Shows a 240dp bottom dialog with three pages of emoji and a row of dot indicators, and passes
 * taps on to an external listener. Unlike the tab fragment, onCreateView builds the root at once
 * with no visibility check, then runs the local initData, which is empty. initView sizes the
 * container and builds the adapter from three emoji lists. It routes the adapter's emoji and back
 * events to mListener's emojiClick and emojiDelete, and keeps exactly one dot selected by tracking
 * lastPosition. onStart then applies the dialog size and the AnimToUp style.
 */
package pririzo.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.EmojiViewPagerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import pririzo.hzy.app.R

/**
 * 表情弹框
 */
class PublishEmojiFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): PublishEmojiFragment {
            val args = Bundle()
            args.putInt("type", 0)
            val fragment = PublishEmojiFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = 0

    // 上一个选中的圆点位置
    var lastPosition = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.viewpage_layout_comment) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built eagerly here, because a dialog is on screen as soon as it is created.
        initRootLayout()
        initData()
        return getMView()
    }

    private var mListener: EmojiFragment.OnEmojiClick? = null

    /**
     * Until a listener is set, emoji taps and deletes are ignored.
     */
    fun setOnEmojiClick(listener: EmojiFragment.OnEmojiClick) {
        this.mListener = listener
    }

    override fun initView(mView: View) {
        // The 240dp height for the pager container matches the 240dp passed to setDialogHeight in
        // onStart.
        viewSetLayoutParamsWh(
            mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment),
            LinearLayout.LayoutParams.MATCH_PARENT,
            AppUtil.dp2px(240f)
        )

        // Each inner list becomes one pager page. Three lists give three pages, and setPoint draws
        // one dot per page.
        val list = ArrayList<List<String>>()/*表情集合数据源*/
        list.add(ChatConstant.mListEmoji1)
        list.add(ChatConstant.mListEmoji2)
        list.add(ChatConstant.mListEmoji3)
        val adapter = EmojiViewPagerAdapter(mContext, list)
        /*设置点击监听*/
        adapter.setEmojiClickListener(object : EmojiFragment.OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (mListener != null) {
                    mListener?.emojiDelete()
                }
            }
        })
        // An offscreen limit of 3 keeps all three emoji pages in memory, so swiping does not
        // recreate them.
        mView.findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = list.size
        mView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = adapter
        /*设置圆点*/
        mView.findViewById<ViewPager>(R.id.view_pager_comment)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // The modulo keeps the child index within the dot count. For example, with 3
                // pages, moving from position 1 to 2 clears dot 1, lights dot 2, and stores 2.
                override fun onPageSelected(position: Int) {
                    mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                        .getChildAt(lastPosition % list.size).isSelected =
                        false
                    mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                        .getChildAt(position % list.size)
                        .isSelected = true
                    lastPosition = position
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        // The dots are created after the pager is set up, with one ImageView per list entry.
        setPoint(
            list,
            mView.findViewById<LinearLayout>(R.id.point_layout_comment)
        )/*设置圆点*/
    }

    /**
     * 设置viewpager下面的小点
     */
    private fun setPoint(list: ArrayList<*>, point_layout: LinearLayout) {
        // Removing the existing children first stops a repeated call from doubling the dots.
        point_layout.removeAllViews()
        var layoutParams: LinearLayout.LayoutParams
        // Each dot is 12dp by 4dp. For 3 pages, dot 0 is selected with no margin, and dots 1 and 2
        // are unselected with an 8dp left margin.
        for (i in list.indices) {
            val pointImageView = ImageView(context)
            pointImageView.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            layoutParams = LinearLayout.LayoutParams(
                StringUtil.dp2px(12f),
                StringUtil.dp2px(4f)
            )
            if (i == 0) {
                pointImageView.isSelected = true
            } else {
                pointImageView.isSelected = false
                layoutParams.leftMargin = StringUtil.dp2px(8f)
            }
            pointImageView.layoutParams = layoutParams
            point_layout.addView(pointImageView)
        }
    }

    override fun onStart() {
        super.onStart()
        // The size and animation are applied in onStart, after the dialog's window exists.
        setDialogHeight(
            AppUtil.dp2px(240f),
            80,
            ViewGroup.LayoutParams.MATCH_PARENT,
            R.style.AnimToUp,
            0,
            0,
            false
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    private fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_emoji
    }
}
