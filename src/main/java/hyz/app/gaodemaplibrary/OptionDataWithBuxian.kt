/*
 * Builds the same three-level province, city and district lists from addr.json. Here, though, a
 * "不限" entry with id "10000" is put at the head of each city's district list rather than at the
 * top of each level. getAreaListHasCurrent fills the base lists if needed and then copies their
 * references into the HasCurrent lists. The inner lists stay shared between the two sets.
 */
package hyz.app.gaodemaplibrary

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.Area

import java.io.IOException

/**
 * Description : 不限
 */
object OptionDataWithBuxian {
    val areaList1 = arrayListOf<Area>()
    val areaList2 = arrayListOf<ArrayList<Area>>()
    val areaList3 = arrayListOf<ArrayList<ArrayList<Area>>>()

    /**不含当前*/
    val areaList1HasCurrent = arrayListOf<Area>()
    val areaList2HasCurrent = arrayListOf<ArrayList<Area>>()
    val areaList3HasCurrent = arrayListOf<ArrayList<ArrayList<Area>>>()

    /**
     * IOException comes from opening the asset and is declared for Java callers.
     */
    @Throws(IOException::class)
    private fun getAreaList(mContext: Context) {
        if (areaList1.size == 0 && areaList2.size == 0 && areaList3.size == 0) {

            // 省市
            val sb = StringBuilder()
            val bufferedReader = mContext.assets.open("addr.json").buffered().reader()
            bufferedReader.forEachLine {
                sb.append(it)
            }

            areaList1.addAll(Gson().fromJson(sb.toString(), object : TypeToken<ArrayList<Area>>() {}.type))
            for (area in areaList1) {
                areaList2.add(area.child)

                val list2 = arrayListOf<ArrayList<Area>>()
                for (area1 in area.child) {
                    // 添加不限
                    if(area1.name != "不限") {
                        // This inserts into the parsed child list itself. Only the empty check at
                        // the top keeps it from running twice, and cities already named "不限" are
                        // skipped.
                        area1.child.add(0, Area().apply {
                            id = "10000"
                            name = "不限"
                        })
                    }

                    list2.add(area1.child)
                }
                areaList3.add(list2)
            }
        }
    }

    @Throws(IOException::class)
    fun getAreaListHasCurrent(mContext: Context) {
        // When the lists are already filled, this call does nothing, so the data is read from the
        // asset only once.
        if (areaList1HasCurrent.size == 0 && areaList2HasCurrent.size == 0 && areaList3HasCurrent.size == 0) {
            getAreaList(mContext)

            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()

            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)

        }
    }
}
