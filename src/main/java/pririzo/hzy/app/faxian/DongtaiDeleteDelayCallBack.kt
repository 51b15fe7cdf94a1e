/*
 * Redraws the whole list of the given fragment when the executor's delayed callback fires; nothing
 * happens while the adapter is null.
 */
package pririzo.hzy.app.faxian

import hzy.app.networklibrary.util.ExecutorObj

class DongtaiDeleteDelayCallBack(private val fragment: DongtaiListFragment) : ExecutorObj.DelayCallBack{
    override fun callBack() {
        fragment.mAdapter?.notifyDataSetChanged()
    }
}
