/*
 * Holds the selection state behind a set of picker dialogs and opens those dialogs: three-level
 * area pickers, single-column option pickers and a year-month range picker. The three default
 * KindInfoBean fields record the chosen area per level as an index (option), an id and a name.
 * initAddressOption fills them from a place name, and the next showLocation call uses them to
 * position the picker before writing the new choice back. The option pickers copy fields from the
 * chosen list entry into a caller-owned KindInfoBean. The date methods chain a start picker into
 * an end picker through startTimeStr and endTimeStr.
 */
package pririzo.hzy.app.common

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import pririzo.hzy.app.R

/**
 * One instance keeps its state across calls, so a reopened dialog starts at the last choice.
 */
class KindData {

    /**
     * Filled only by initZhiweiData, which clears it first, so repeated calls never duplicate
     * entries.
     */
    val mListZhiwei = arrayListOf<KindInfoBean>()
    /**
     * Default targets for the area methods. option holds the wheel index at that level; idStr and
     * name copy the chosen area.
     */
    val option1Location = KindInfoBean()
    val option2Location = KindInfoBean()
    val option3Location = KindInfoBean()
    /**
     * Both are "yyyy-MM" strings or empty. They are written only by changeDateWithStartEnd and
     * cleared together when the range is left incomplete.
     */
    var startTimeStr = ""
    var endTimeStr = ""
    /**
     * Replaced on each changeDateWithStartEnd call to bound the wheel range. Not read elsewhere.
     */
    private var startCalendar = Calendar.getInstance()
    private var endCalendar = Calendar.getInstance()

    /**
     * 职位三级分类数据
     */
    private fun initZhiweiData() {

        // Builds a 19 × 5 × 7 tree (665 leaves) by crossing these arrays. Every level-1 entry gets
        // the same 5 children, and each child gets the same 7 grandchildren.
        val kind1 = arrayOf("人事/财务/行政", "高级管理", "销售", "运营", "市场", "技术"
                , "教育培训", "金融", "设计", "传媒", "房地产/建筑", "服务业", "产品", "医疗健康 "
                , "供应链/物流", "生产制造", "采购/贸易", "旅游", "其他")
        val kind2 = arrayOf("人力资源", "行政", "财务", "法务", "其他职能职位")
        val kind3 = arrayOf("行政专员/助理", "前台", "行政主管", "经理助理", "后勤", "行政经理", "行政总监")
        mListZhiwei.clear()
        var i1 = 0
        for (m in kind1) {
            val item1 = KindInfoBean()
            // i1 is incremented right after use, so the nested names use i1 - 1. For example, the
            // first top entry is "人事/财务/行政 0", its first child is "人力资源 0-0", and that child's
            // second grandchild is "前台 0-0-1".
            item1.name = m + " " + i1
            i1++
            var i2 = 0
            for (n in kind2) {
                val item2 = KindInfoBean()
                item2.name = n + " " + (i1 - 1) + "-" + i2
                i2++
                var i3 = 0
                for (z in kind3) {
                    val item3 = KindInfoBean()
                    item3.name = z + " " + (i1 - 1) + "-" + (i2 - 1) + "-" + i3
                    item2.items.add(item3)
                    i3++
                }
                item1.items.add(item2)
            }
            mListZhiwei.add(item1)
        }
    }

    /**
     * 初始化地址数据
     */
    fun initAddressDataHasCurrent(mContext: BaseActivity) {
        // Calls the OptionData loader for the "HasCurrent" area lists used by
        // showLocationHasCurrent.
        OptionData.getAreaListHasCurrent(mContext)
    }

    /**
     * 初始化地址数据
     */
    fun initAddressData(mContext: BaseActivity) {
        // Calls the OptionData loader for the plain area lists. showLocation calls it before each
        // display.
        OptionData.getAreaList(mContext)
    }

    fun initAddressOption(mContext: BaseActivity, city: String, isCity: Boolean = false
                          , option1: KindInfoBean = option1Location, option2: KindInfoBean = option2Location
                          , option3: KindInfoBean = option3Location) {
        // An empty name does nothing, and a name that never matches leaves the three options
        // unchanged.
        if (city.isNotEmpty()) {
            // The search is handed to an executor, so callers should not assume the options are
            // already filled when this method returns.
            ExecutorObj.newExecutorService().execute {
                var s = 0
                var isFinish = false
                // isFinish stops every loop level once the first match is written, so only the
                // first matching area in list order counts.
                while (!isFinish && s < OptionData.areaList1.size) {
                    val area1 = OptionData.areaList1[s]!!
                    var j = 0
                    while (!isFinish && j < area1.child.size) {
                        val area2 = area1.child[j]
                        //isCity 为 true 时只匹配二级地址
                        if (isCity && area2.name == city) {
                            // City mode records only levels 1 and 2. option3 keeps whatever it
                            // held before.
                            option1.option = s
                            option1.idStr = area1.id
                            option2.option = j
                            option2.idStr = area2.id
                            isFinish = true
                            // This break leaves the level-2 loop. isFinish then ends the level-1
                            // loop.
                            break
                        }
                        //否则匹配三级地址
                        if (!isCity) {
                            // District mode scans level 3. A hit breaks this loop, and isFinish
                            // ends the outer loops after j++.
                            var k = 0
                            while (k < area2.child.size) {
                                val area3 = area2.child[k]
                                if (area3.name == city) {
                                    option1.option = s
                                    option1.idStr = area1.id
                                    option2.option = j
                                    option2.idStr = area2.id
                                    option3.option = k
                                    option3.idStr = area3.id
                                    isFinish = true
                                    break
                                }
                                k++
                            }
                        }
                        j++
                    }
                    s++
                }
            }
        }
    }

    /**
     * 显示所在地
     */
    fun showLocation(mContext: BaseActivity, textView: TextView?, title: String = "选择所在地", split: String = ""//分隔符号
                     , option1: KindInfoBean = option1Location
                     , option2: KindInfoBean? = option2Location, option3: KindInfoBean? = option3Location
                     , color: Int = R.color.gray_3, listener: LocationSelectListener? = null
                     , isDialog: Boolean = false) {
        // Hides the keyboard and reloads area data, then opens the picker at the saved indices. A
        // null option2 or option3 starts that wheel at 0 and passes null for its list.
        AppUtil.hideInput(mContext)
        initAddressData(mContext)
        PickerDialogUtil.initCityPickView(mContext
                , option1.option, option2?.option ?: 0, option3?.option ?: 0
                , OptionData.areaList1
                , if (option2 != null) OptionData.areaList2 else null
                , if (option3 != null) OptionData.areaList3 else null
                , { options1: Int, options2: Int, options3: Int, _: Int, _: View ->
            val s = OptionData.areaList1[options1]!!.name + split + (OptionData.areaList2[options1]!![options2]!!.name) + split + (OptionData.areaList3[options1]!![options2]!![options3]!!.name)
            // The display string always joins all three level names with split. For example, split
            // "-" gives "province-city-district", and split "" concatenates the names.
            option1.idStr = OptionData.areaList1[options1]?.id
            option2?.idStr = OptionData.areaList2[options1]!![options2]!!.id
            option3?.idStr = OptionData.areaList3[options1]!![options2]!![options3]!!.id
            option1.name = OptionData.areaList1[options1]!!.name
            option2?.name = OptionData.areaList2[options1]!![options2]!!.name
            option3?.name = OptionData.areaList3[options1]!![options2]!![options3]!!.name
            // textView is optional. listener gets the same string once the option fields are
            // updated.
            if (textView != null)
                textView.text = s
            option1.option = options1
            option2?.option = options2
            option3?.option = options3
            listener?.showLocationStr(s)
        }, title, color, isDialog).show()
    }

    /**
     * 显示所在地
     */
    fun showLocationHasCurrent(mContext: BaseActivity, textView: TextView?, title: String = "选择所在地", split: String = ""//分隔符号
                     , option1: KindInfoBean = option1Location
                     , option2: KindInfoBean? = option2Location, option3: KindInfoBean? = option3Location
                     , color: Int = R.color.gray_3, listener: LocationSelectListener? = null
                     , isDialog: Boolean = false) {
        AppUtil.hideInput(mContext)
        initAddressDataHasCurrent(mContext)
        // Same flow as showLocation, but it reads the HasCurrent lists that
        // initAddressDataHasCurrent loads.
        PickerDialogUtil.initCityPickView(mContext
                , option1.option, option2?.option ?: 0, option3?.option ?: 0
                , OptionData.areaList1HasCurrent
                , if (option2 != null) OptionData.areaList2HasCurrent else null
                , if (option3 != null) OptionData.areaList3HasCurrent else null
                , { options1: Int, options2: Int, options3: Int, _: Int, _: View ->
            var s = OptionData.areaList1HasCurrent[options1]!!.name + split + (OptionData.areaList2HasCurrent[options1]!![options2]!!.name) + split + (OptionData.areaList3HasCurrent[options1]!![options2]!![options3]!!.name)
            //“全国”、“不限”只显示一级名称
            if (OptionData.areaList1HasCurrent[options1]!!.name == "全国" || OptionData.areaList1HasCurrent[options1]!!.name == "不限") {
                // Only the shown text is shortened. The ids and names below are still taken from
                // all three levels.
                s = OptionData.areaList1HasCurrent[options1]!!.name
            }
            option1.idStr = OptionData.areaList1HasCurrent[options1]?.id
            option2?.idStr = OptionData.areaList2HasCurrent[options1]!![options2]!!.id
            option3?.idStr = OptionData.areaList3HasCurrent[options1]!![options2]!![options3]!!.id
            option1.name = OptionData.areaList1HasCurrent[options1]!!.name
            option2?.name = OptionData.areaList2HasCurrent[options1]!![options2]!!.name
            option3?.name = OptionData.areaList3HasCurrent[options1]!![options2]!![options3]!!.name
            if (textView != null)
                textView.text = s
            option1.option = options1
            option2?.option = options2
            option3?.option = options3
            listener?.showLocationStr(s)
        }, title, color, isDialog).show()
    }

    /**
     * 展示可选项
     */
    fun changeKindData(mContext: BaseActivity, textView: TextView?, list: ArrayList<KindInfoBean>,
                       optionData: KindInfoBean?, title: String = "请选择", color: Int = R.color.gray_3, isHasEmpty:Boolean=true) {
        // Both guards show a toast and return before any dialog opens. A null target or an empty
        // list therefore changes nothing.
        AppUtil.hideInput(mContext)
        if (optionData == null) {
            showToast(mContext, "数据索引不能为空")
            return
        }
        if (list.isEmpty()) {
            showToast(mContext, "暂无数据")
            return
        }
        // Shows one column starting at optionData.option. Only options1 is used, and options2 and
        // options3 are ignored.
        PickerDialogUtil.initKindInfoPickerView(mContext
                , optionData.option, list
                , { options1: Int, options2: Int, options3: Int, _: Int, _: View ->
            if(isHasEmpty){
                // With isHasEmpty, an entry whose id is 0 or below acts as a blank choice. The
                // field is cleared, but the id, min, max and index are still copied.
                textView?.text = if (list[options1].id <= 0) "" else list[options1].name
            }else{
                textView?.text = list[options1].name
            }
            // optionData.option keeps the chosen index, so the next call reopens the picker on
            // this entry.
            optionData.id = list[options1].id
            optionData.min = list[options1].min
            optionData.max = list[options1].max
            optionData.option = options1
        }, title, color).show()
    }

    /**
     * 展示可选项
     */
    fun changeKindDataWithListener(mContext: BaseActivity, textView: TextView?, list: ArrayList<KindInfoBean>,
                                   optionData: KindInfoBean?, listener: SelectInfoListener, title: String = "请选择", color: Int = R.color.gray_3) {
        // Same guards as changeKindData.
        AppUtil.hideInput(mContext)
        if (optionData == null) {
            showToast(mContext, "数据索引不能为空")
            return
        }
        if (list.isEmpty()) {
            showToast(mContext, "暂无数据")
            return
        }
        PickerDialogUtil.initKindInfoPickerView(mContext
                , optionData.option, list
                , { options1: Int, options2: Int, options3: Int, _: Int, _: View ->
            textView?.text = list[options1].name
            optionData.id = list[options1].id
            optionData.min = list[options1].min
            optionData.max = list[options1].max
            // Unlike changeKindData, this also copies position and type.
            optionData.position = list[options1].position
            optionData.type = list[options1].type
            optionData.option = options1
            // Called last, after optionData has been updated.
            listener.selectInfo(list[options1].name)
        }, title, color).show()
    }

    /**
     * 选择起止时间
     */
    fun changeDateWithStartEnd(mContext: BaseActivity, isStart: Boolean, textView: TextView) {
        AppUtil.hideInput(mContext)
        // The wheel starts at the current date, or at the saved start month if one exists. This
        // also applies to the end picker.
        val selectedDate = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        if (!TextUtils.isEmpty(startTimeStr)) {
            selectedDate.time = dateFormat.parse(startTimeStr)
        }
        //设置起始时间
        if (isStart) {
            // The start picker ranges from January 1955 to now.
            startCalendar = Calendar.getInstance()
            startCalendar.set(1955, 0, 1)
            endCalendar = Calendar.getInstance()
        } else {
            startCalendar = Calendar.getInstance()
            // The end picker's lower bound is the start month. startTimeStr must be parseable
            // here, which the start flow ensures by setting it before recursing.
            startCalendar.time = dateFormat.parse(startTimeStr)
            endCalendar = Calendar.getInstance()
        }
        val dialog = PickerDialogUtil.initTimePickViewOnlyYearMonth(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date == null) {
                    return
                }
                val selectedDateStr = dateFormat.format(date)
                // Choosing a start clears any old end, shows for example "开始时间：2020-03", and opens
                // the end picker right away.
                if (isStart) {
                    startTimeStr = selectedDateStr
                    endTimeStr = ""
                    textView.text = "开始时间：$startTimeStr"
                    changeDateWithStartEnd(mContext, false, textView)
                } else {
                    endTimeStr = selectedDateStr
                    // This produces, for example, "2020-03 - 2021-06".
                    textView.text = "$startTimeStr - $endTimeStr"
                }
            }

            // Returns an empty string for every date.
            override fun onCurrentTimeSelect(date: Date?): String? {
                return ""
            }

        }, selectedDate, startCalendar, endCalendar, if (isStart) "开始时间选择" else "结束时间选择")
        // Only the end dialog resets state. If it closes while either string is empty, both
        // strings and the text are cleared, so a half-picked range never remains.
        dialog.setOnDismissListener {
            if (!isStart && (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr))) {
                startTimeStr = ""
                endTimeStr = ""
                textView.text = ""
            }
        }
        dialog.show()
    }


    /**
     * Receives the same string written to the TextView.
     */
    interface LocationSelectListener {
        fun showLocationStr(name: String)
    }

    interface SelectInfoListener {
        /**
         * The default empty body lets implementers skip this callback.
         */
        fun selectInfo(selectStr: String) {
        }
    }


}
