/*
 * Computes dates for the current and previous week, month boundaries, and day or month offsets
 * from now, formatting with a SimpleDateFormat that defaults to yyyy-MM-dd. Weeks run Monday to
 * Sunday. getTimeInterval returns a "begin,end" string that findDates and findDatesStr split on
 * the comma and parse back, so a pattern passed to them must not contain a comma. Every method
 * makes its own Calendar in the default time zone, so calls share no state.
 */
package hzy.app.networklibrary.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Sunday is first stepped back to Saturday so that it ends the previous Monday's week rather
     * than starting a new one.
     */
    private fun getTimeInterval(date: Date, sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {
        val cal = Calendar.getInstance()
        cal.time = date
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1)
        }

        cal.firstDayOfWeek = Calendar.MONDAY //设置周一为一周的第一天
        val day_of_week = cal[Calendar.DAY_OF_WEEK]  //获取是周几
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so adding MONDAY (2) minus it lands on Monday:
        // Wednesday gives 2-4=-2, and a Sunday moved to Saturday gives 2-7=-5.
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day_of_week) //减去天数获取开始一天
        val imptimeBegin = sdf.format(cal.time)
        LogUtil.show("====imptimeBegin:$imptimeBegin======", "date")

        cal.add(Calendar.DATE, 6) //在当前日期加6天获取结束一天
        val imptimeEnd = sdf.format(cal.time)
        LogUtil.show("====imptimeEnd:$imptimeEnd======", "date")
        return "$imptimeBegin,$imptimeEnd"
    }

    /**
     * 获取上周的第一天（周一）和最后一天（周日）的字符串，中间用逗号隔开
     */
    fun getLastTimeInterval(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): String {
        val calendar1 = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        // Renumbers Calendar's Sunday=1..Saturday=7 as Monday=1..Sunday=7.
        var dayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK) - 1
        if (dayOfWeek == 0) {
            dayOfWeek = 7
        }
        // For Wednesday (3), 1-3-7=-9 reaches last week's Monday and 7-3-7=-3 reaches last Sunday.
        calendar1.add(Calendar.DATE, 1 - dayOfWeek - 7) // 减7 为上一周
        calendar2.add(Calendar.DATE, 7 - dayOfWeek - 7) // 上周日
        val lastBeginDate = sdf.format(calendar1.time)
        LogUtil.show("====lastBeginDate:$lastBeginDate======", "date")
        val lastEndDate = sdf.format(calendar2.time)
        LogUtil.show("====lastEndDate:$lastEndDate======", "date")
        return "$lastBeginDate,$lastEndDate"
    }

    /**
     * 返回本周的一周日期
     */
    fun findDates(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<Date> {
        val timeInterval = getTimeInterval(Date(), sdf).split(",")

        val firstDate = timeInterval[0]
        val lastDate = timeInterval[1]

// 获取开始时间和结束时间
        val dBegin = sdf.parse(firstDate)
        val dEnd = sdf.parse(lastDate)

// 存放每天日期的集合
        val listDate = mutableListOf<Date>()
        listDate.add(dBegin)

// 日历类实例化，开始时间赋值
        val calBegin = Calendar.getInstance()
        calBegin.time = dBegin

// 日历类实例化，结束时间赋值
        val calEnd = Calendar.getInstance()
        calEnd.time = dEnd

        // Stepping one day at a time until dEnd is reached yields, with the default pattern, seven
        // midnight dates from Monday to Sunday.
        while (dEnd.after(calBegin.time)) {
            // 日历开始日期 + 1，即开始日期的下一天
            calBegin.add(Calendar.DAY_OF_MONTH, 1)
            // 将下一天日期存入集合中
            listDate.add(calBegin.time)
        }
        return listDate
    }

    /**
     * 返回本周的一周日期
     */
    fun findDatesStr(sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)): List<String> {
        val timeInterval = getTimeInterval(Date(), sdf).split(",")

        val firstDate = timeInterval[0]
        val lastDate = timeInterval[1]

// 获取开始时间和结束时间
        val dBegin = sdf.parse(firstDate)
        val dEnd = sdf.parse(lastDate)

// 存放每天日期的集合
        val listDate = mutableListOf<String>()
        listDate.add(firstDate)

// 日历类实例化，开始时间赋值
        val calBegin = Calendar.getInstance()
        calBegin.time = dBegin

// 日历类实例化，结束时间赋值
        val calEnd = Calendar.getInstance()
        calEnd.time = dEnd

        while (dEnd.after(calBegin.time)) {
            // 日历开始日期 + 1，即开始日期的下一天
            calBegin.add(Calendar.DAY_OF_MONTH, 1)
            // 将下一天日期存入集合中
            listDate.add(sdf.format(calBegin.time))
        }
        return listDate
    }

    /**
     * 获取本月最后一天(几号）
     */
    fun getCurrentMonthLastDay(date: Date? = null): Int {
        val calendar: Calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar[Calendar.DATE] = 1 //把日期设置为当月第一天
        // roll changes DATE without carrying into MONTH, so rolling back from the 1st wraps to the
        // same month's last day: for February 2024 it returns 29.
        calendar.roll(Calendar.DATE, -1) //日期回滚一天，也就是最后一天
        return calendar.get(Calendar.DATE)
    }

    /**
     * 获取本月第一天是周几
     */
    fun getFirstDayWeekOfMonth(date: Date? = null): Int {
        val calendar: Calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        calendar[Calendar.DATE] = 1 //把日期设置为当月第一天
        // Returns Calendar's numbering, Sunday=1 through Saturday=7; a null date means the current
        // month.
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun getPastDaysList(intervals: Int): java.util.ArrayList<Date> {
        val pastDaysList = ArrayList<Date>()
        // Counts down so the list is oldest first and ends with today: intervals 3 gives today-2,
        // today-1, today.
        for (i in intervals - 1 downTo 0) {
            pastDaysList.add(getPastDate(i))
        }
        return pastDaysList
    }

    fun getFetureDaysList(intervals: Int): java.util.ArrayList<Date> {
        val pastDaysList = ArrayList<Date>()
        var i = 0
        // Counts up so the list starts with today: intervals 3 gives today, today+1, today+2.
        while (i < intervals) {
            pastDaysList.add(getFetureDate(i))
            i++
        }
        return pastDaysList
    }

    //获取当前日期的前几天
    private fun getPastDate(past: Int): Date {
        val calendar: Calendar = Calendar.getInstance()
        // The calendar is lenient by default, so a DAY_OF_YEAR below 1 carries into the previous
        // year: Jan 2 minus 5 days gives Dec 28. The time of day stays the current one.
        calendar[Calendar.DAY_OF_YEAR] = calendar[Calendar.DAY_OF_YEAR] - past
        return calendar.time
    }

    //获取当前日期的后几天
    private fun getFetureDate(past: Int): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_YEAR] = calendar[Calendar.DAY_OF_YEAR] + past
        return calendar.time
    }

    //获取当前日期的后几个月
    fun getFetureMonth(currentDate: Date, past: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Adding months carries into the year: December (11) plus 2 becomes February of
        // the next year.
        calendar.add(Calendar.MONTH, past)
        return calendar.time
    }

    //获取当前日期的前几个月
    fun getPastMonth(currentDate: Date, past: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // A day the target month lacks is pinned to its last day, so March 31 minus one month
        // gives February 28 or 29.
        calendar.add(Calendar.MONTH, -past)
        return calendar.time
    }
}
