/*
 * State-saving ViewPager adapter that serves pages from a fixed list of BaseFragment instances
 * with optional titles. Titles can be replaced one at a time. A flag makes the pager rebuild every
 * page whenever notifyDataSetChanged is called.
 */
package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import hzy.app.networklibrary.base.BaseFragment

/**
 * 功能描述: 通用FragmentStatePagerAdapter扩展
 * {@link BaseFragment}
 */
class FragmentAdapter : FragmentStatePagerAdapter {
    private var listFragment: List<BaseFragment>
    private var isPositionNone = false
    var listTitle: ArrayList<String> = ArrayList<String>()

    constructor(fm: FragmentManager, list: List<BaseFragment>, listTitle: ArrayList<String> = ArrayList(), isPositionNone: Boolean = false) : super(fm) {
        this.listFragment = list
        this.listTitle = listTitle
        this.isPositionNone = isPositionNone
    }

    override fun getItem(position: Int): Fragment {
        return listFragment[position]
    }

    override fun getCount(): Int {
        return listFragment.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A missing or out-of-range title falls back to the superclass, which returns null in
        // PagerAdapter.
        if (listTitle.isNotEmpty() && position >= 0 && position < listTitle.size)
            return listTitle[position]
        return super.getPageTitle(position)
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE tells ViewPager that each page is gone, so notifyDataSetChanged destroys
        // the pages and recreates them from getItem.
        return if (isPositionNone) PagerAdapter.POSITION_NONE else super.getItemPosition(obj)
    }

    fun setPageTitle(position: Int, title: String) {
        // Only existing entries are replaced. An out-of-range position leaves the titles unchanged
        // and triggers no refresh.
        if (position >= 0 && position < listTitle.size) {
            listTitle[position] = title
            notifyDataSetChanged()
        }
    }
}
