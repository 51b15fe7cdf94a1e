/*
 * Reacts to taps on the gift-category list by making the tapped category the only selected entry,
 * refreshing that list and telling the send-gift fragment which gifts to load. The adapter is held
 * in an ObjectRef, so it can be assigned after this listener is built but must be set before the
 * first tap.
 */
package pririzo.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean

import kotlin.jvm.internal.Ref

//礼物分类执行逻辑操作
class MainKindItemClickListener(private val list: ArrayList<GiftListInfoBean>,
                                private val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<GiftListInfoBean>>,
                                private val fragment: SendGiftDialogFragment) : BaseRecyclerAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val temp = list[position]
        // Tapping the category that is already selected returns early, so nothing is refreshed or
        // reloaded.
        if (temp.isSelectBase){
            return
        }
        list.forEach {
            it.isSelectBase = false
        }
        temp.isSelectBase = true
        (mAdapter.element ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")).notifyDataSetChanged()
        fragment.showSelectLayout()
        // Category 22 with a non-empty gxConfigList is shown as sub-items: they replace
        // mListKindItem, the first one is marked selected, and its giftVoList is loaded; any other
        // category loads its own giftList directly.
        if (temp.categoryId == 22 && temp.gxConfigList!=null && temp.gxConfigList.isNotEmpty()){
            fragment.mListKindItem.clear()
            temp.gxConfigList.forEach {
                it.isSelectBase = false
            }
            fragment.mListKindItem.addAll(temp.gxConfigList)
            if (fragment.mListKindItem.isNotEmpty()){
                fragment.mListKindItem[0].isSelectBase = true
            }
            fragment.mAdapterKindItem?.notifyDataSetChanged()
            fragment.requestData(temp.gxConfigList[0].giftVoList)
        }else{
            fragment.requestData(temp.giftList)}
    }
}
