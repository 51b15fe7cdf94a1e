/*
 * Loads a province, city and district tree once from the bundled addr.json asset into shared
 * object state. The tree is held as three parallel lists indexed by province and then by city, the
 * shape a three-level picker uses. getAreaListHasCurrent calls getAreaList itself, so callers need
 * no set order. It then copies the lists and puts a "不限" entry at index 0 of every level.
 */
package hyz.app.gaodemaplibrary

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.Area

/**
 * Description : 不限
 */
object OptionData {
    /**
     * areaList1 holds the top-level areas, areaList2[i] is the child list of areaList1[i], and
     * areaList3[i][j] is the child list of areaList2[i][j].
     */
    val areaList1 = arrayListOf<Area>()
    val areaList2 = arrayListOf<ArrayList<Area>>()
    val areaList3 = arrayListOf<ArrayList<ArrayList<Area>>>()

    /**不含当前*/
    val areaList1HasCurrent = arrayListOf<Area>()
    val areaList2HasCurrent = arrayListOf<ArrayList<Area>>()
    val areaList3HasCurrent = arrayListOf<ArrayList<ArrayList<Area>>>()

    fun getAreaList(mContext: Context) {
        // Loads only while all three lists are empty, so repeated calls add nothing twice.
        if (areaList1.size == 0 && areaList2.size == 0 && areaList3.size == 0) {

            // 省市
            val sb = StringBuilder()
            // The asset's lines are joined with no separator, which leaves the JSON text valid.
            val bufferedReader = mContext.assets.open("addr.json").buffered().reader()
            bufferedReader.forEachLine {
                sb.append(it)
            }

            areaList1.addAll(Gson().fromJson(sb.toString(), object : TypeToken<ArrayList<Area>>() {}.type))
            for (area in areaList1) {
                // The child list is added by reference, so its index matches the province's index
                // in areaList1.
                areaList2.add(area.child)

                val list2 = arrayListOf<ArrayList<Area>>()
                for (area1 in area.child) {
                    list2.add(area1.child)
                }
                areaList3.add(list2)
            }
        }
    }

    fun getAreaListHasCurrent(mContext: Context) {
        // Builds the lists only on the first call that finds them empty.
        if (areaList1HasCurrent.size == 0 && areaList2HasCurrent.size == 0&&areaList3HasCurrent.size==0) {
            getAreaList(mContext)
            areaList1HasCurrent.clear()
            areaList2HasCurrent.clear()
            areaList3HasCurrent.clear()

            // Only the outer lists are copied, so inner lists stay shared with areaList2 and
            // areaList3.
            areaList1HasCurrent.addAll(areaList1)
            areaList2HasCurrent.addAll(areaList2)
            areaList3HasCurrent.addAll(areaList3)


            // 判断是否需要添加当前
            if(areaList1HasCurrent.isNotEmpty()) {
                // 添加不限
                areaList1HasCurrent.add(0, Area().apply {
                    id = "10000"
                    name = "不限"
                })
                // 第二级
                val list2 = arrayListOf<Area>()
                list2.add(Area().apply {
                    id = "10001"
                    name = "不限"
                })
                // The same list2 instance is put at index 0 of level two and inside level three.
                // Choosing indexes 0 then 0 therefore yields the "10001" entry at both lower
                // levels.
                areaList2HasCurrent.add(0, list2)
                // 第三级
                val list3 = arrayListOf<ArrayList<Area>>()
                list3.add(list2)
                areaList3HasCurrent.add(0, list3)
            }

        }
    }
}
