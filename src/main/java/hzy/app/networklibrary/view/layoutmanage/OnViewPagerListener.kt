package hzy.app.networklibrary.view.layoutmanage

/**
 * Page events of ViewPagerLayoutManager.
 */
interface OnViewPagerListener {
    /** The first page has been laid out. */
    fun onInitComplete()

    /** The page at position left the screen; isNext tells whether the list moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The page at position settled on screen; isBottom when it is the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean)

    fun onScrollStateChanged(state: Int)
}
