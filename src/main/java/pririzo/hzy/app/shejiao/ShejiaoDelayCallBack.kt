/*
 * Redraws every row of the fragment's list adapter, if one is set, when the delay fires.
 */
package pririzo.hzy.app.shejiao

import hzy.app.networklibrary.util.ExecutorObj

class ShejiaoDelayCallBack(private val fragment: ShejiaoListFragment) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        fragment.mAdapter?.notifyDataSetChanged()
    }
}
