/*
 * Handles a tap on a recipient in the send-gift person list. It toggles that person's selection
 * and refreshes the list. It then updates the fragment's select-all and confirm labels and calls
 * showGuizuTip.
 */
package pririzo.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import pririzo.hzy.app.R

//人物选择对象执行逻辑操作
class MainPersonItemClickListener(private val list: ArrayList<PersonInfoBean>,
                                  private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<PersonInfoBean>>,
                                  private val fragment: SendGiftDialogFragment) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        list[position].apply {
            isSelectBase = !isSelectBase
            (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()

            // Counts the unselected people: any unselected person keeps the select-all label at
            // "全选", and only when everyone is selected does it become "取消". For example, 3 people
            // with 2 selected gives disTemp 1.
            var disTemp = 0
            list.forEach {
                if (!it.isSelectBase) {
                    disTemp++
                }
            }
            if (disTemp > 0) {
                fragment.mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "全选"
            } else {
                fragment.mView.findViewById<TextViewApp>(R.id.quanxuan_tip_text).text = "取消"
            }
            if (fragment.getSelectPersonList().isNotEmpty()) {
                fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
            } else {
                fragment.mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
            }
            fragment.showGuizuTip()
        }
    }
}
