/*
 * On confirm, deletes every stored search-history row whose type equals the activity's current
 * type, then has the activity re-query so the shown list reflects the deletion.
 */
package pririzo.hzy.app.common

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.db.HistoryLitePal

import org.litepal.LitePal

/**
 * @简介: 清空搜索历史确认
 */
class HistoryClearDialogListener(private val activity: SearchActivity) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        super.onConfirmClick()
        LitePal.deleteAll(
            HistoryLitePal::class.java,
            "type=?",
            activity.type.toString()
        )
//        重新查询
        activity.getHistoryData()
    }
}
