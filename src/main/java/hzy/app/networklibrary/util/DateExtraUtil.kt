/*
 * Top-level extension functions that turn epoch-millisecond timestamps, Dates and Calendars into
 * display strings, and parse strings back into millis or Dates. Each call builds a new
 * SimpleDateFormat with Locale.CHINA and the device's default time zone. Many helpers splice unit
 * words (year, month, day, weekday, "ago" suffixes) from App.instance() string resources into the
 * result, so those need the application instance available. The "same year" and "same day"
 * branches compare against the clock at call time, so the same timestamp can format differently on
 * a later day.
 */
package hzy.app.networklibrary.util

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * 日期相关工具类
 */

/**
 * 与当前时间的间隔 转为刚刚/分钟前/小时前 超过一天返回空
 */

fun Long.toOnline(): String {
    val s: String
    // A value of 0 is treated as zero elapsed and shows the "just now" text; abs makes future
    // timestamps count the same as past ones.
    val residue =
        if (this == 0L) 0L else abs(System.currentTimeMillis() - this)
    // Minutes round up and hours round down. For example, 90,000 ms gives 1 + 1 = 2 minutes, while
    // 5,400,000 ms gives 1 hour. At 24 hours or more the result is an empty string.
    s = if (0L <= residue && residue < 60 * 1000) {
        App.instance().getString(R.string.time_ganggang)
    } else if (60 * 1000 <= residue && residue < 60 * 60 * 1000) {
        ((residue / (60 * 1000)) + 1L).toInt().toString() + App.instance()
            .getString(R.string.time_fenzhong_qian)
    } else if (60 * 60 * 1000 <= residue && residue < 24 * 60 * 60 * 1000) {
        (residue / (60 * 60 * 1000)).toInt()
            .toString() + App.instance().getString(R.string.time_xiaoshi_qian)
    } else {
        ""
    }
    return s
}

/**
 * 时间转换毫秒
 */
fun String?.timToLong(): Long {
    var time: Long = 0
    // Null or empty input skips parsing and returns 0.
    if (!this.isNullOrEmpty()) {
        try {
            // Parses in the default time zone; a null parse result falls back to the current time.
            time =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(this)?.time
                    ?: System.currentTimeMillis()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the pattern does not match, a plain numeric string such as "12345" is taken as
            // millis. If that also fails, the result stays 0.
            try {
                time = this.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    return time
}


/**
 * Produces the same output as toSumTimeVod, as do the four functions below it.
 */
fun Long.toSumTime(): String {
    return this.toSumTimeVod()
}


fun Long.toSumTimeRangeHour(): String {
    return this.toSumTimeVod()
}


fun Long.toSumTimeRange(): String {
    return this.toSumTimeVod()
}


fun Long.toSumTimeRangeCreateTime(): String {
    return this.toSumTimeVod()
}


fun Long.toSumTime2(): String {
    return this.toSumTimeVod()
}


/**
 * 日期显示到分钟 48小时内的当天只显示时分
 * 跨年了才显示年
 */
fun Long.toSumTimeVod(): String {
    val s: String
    // Zero is treated as inside the 48-hour window, so it goes through the same-day check against
    // the epoch date.
    val residue =
        if (this == 0L) 0L else abs(System.currentTimeMillis() - this)
    // Only the same-calendar-day test changes the result here. The other inner branches give the
    // same year-dependent output as the outer else.
    s = if ((0L <= residue && residue < 48 * 60 * 60 * 1000)
    ) {
        if (SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
                .equals(SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()))
        ) {
            SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(this))
        } else {
            // Same year drops the year; a different year keeps it.
            if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
                    .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
            ) {
                SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
            } else {
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
            }

        }

    } else {
        if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
                .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
        ) {
            SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
        } else {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
        }
    }
    return s
}


fun Long.toMonthDayQianbao(): String {
    // The unit strings are spliced unquoted into the pattern, so they must not contain ASCII
    // letters, which SimpleDateFormat would read as pattern fields.
    return if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
            .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
    ) {
        SimpleDateFormat(
            "M" + App.instance().getString(R.string.time_yue)
                    + "dd" + App.instance().getString(R.string.time_ri) + " HH:mm:ss",
            Locale.CHINA
        ).format(Date(this))
    } else {
        SimpleDateFormat(
            "yyyy" + App.instance().getString(R.string.time_nian)
                    + "M" + App.instance().getString(R.string.time_yue)
                    + "dd" + App.instance().getString(R.string.time_ri) + " HH:mm:ss",
            Locale.CHINA
        ).format(Date(this))
    }
}

/**
 * 跨年了才显示年
 */
fun Long.toTimeSameYear(
    monthStr: String = "MM-dd HH:mm:ss",
    monthYearStr: String = "yyyy-MM-dd HH:mm:ss"
): String {
    // The caller picks both patterns; the year check only decides which of the two is used.
    return if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
            .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
    ) {
        SimpleDateFormat(
            monthStr,
            Locale.CHINA
        ).format(Date(this))
    } else {
        SimpleDateFormat(
            monthYearStr,
            Locale.CHINA
        ).format(Date(this))
    }
}


fun Long.toMonthPyq(): String {
    // Month without zero padding, followed by the month unit string.
    return SimpleDateFormat("M" + App.instance().getString(R.string.time_yue), Locale.CHINA).format(Date(this))
}

fun Long.toDayPyq(): String {
    return SimpleDateFormat("dd", Locale.CHINA).format(Date(this))
}

fun Long.toYearMonthPyq(): String {
    return SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date(this))
}


/**
 * 时间转换
 * 日期显示到分钟
 * 默认跨年了才显示年
 */
fun Long.toSumTime3(isShowYear: Boolean = false): String {
    // When isShowYear is true, the year is always shown, skipping the same-year check.
    if (isShowYear) {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
    }
    return if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
            .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
    ) {
        SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(this))
    } else {
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(this))
    }
}


/**
 * 要约 时间转换
 */

fun Long.toYaoyueTime(isShowYear: Boolean = false): String {
    // The date and the time are separated by a newline. M and d are unpadded, so a two-line label
    // is produced.
    if (isShowYear) {
        return SimpleDateFormat(
            "yyyy年M月d日\nHH:mm",
            Locale.CHINA
        ).format(Date(this))
    }
    return if (SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
            .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
    ) {
        SimpleDateFormat("M月d日\nHH:mm", Locale.CHINA).format(Date(this))
    } else {
        SimpleDateFormat("yyyy年M月d日\nHH:mm", Locale.CHINA).format(Date(this))
    }
}


/**
 * 时间转换 生日
 */
fun Long.toBirthday(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(this))
}

/**
 * 按年份格式解析
 */
fun String.toYear(): Date {
    // The result is January 1 of that year at midnight, default time zone. Input that cannot be
    // read as a year throws ParseException.
    return SimpleDateFormat("yyyy", Locale.CHINA).parse(this)
}

fun Long.toYearWx(): String {
    return SimpleDateFormat("yyyy" + App.instance().getString(R.string.time_nian), Locale.CHINA).format(
        Date(
            this
        )
    )
}

fun Long.toDayWx(): String {
    return SimpleDateFormat("dd" + App.instance().getString(R.string.time_ri), Locale.CHINA).format(
        Date(
            this
        )
    )
}

/**
 * 是否与当前为同一年
 */
fun Long.isSameYear(): Boolean {
    // This is the same year comparison used inline by the formatters above.
    return SimpleDateFormat("yyyy", Locale.CHINA).format(Date(this))
        .equals(SimpleDateFormat("yyyy", Locale.CHINA).format(Date()))
}


/**
 * A formatter built here can be reused with toCustomFormat. A shared instance must not be used
 * from several threads at once, because SimpleDateFormat is not thread-safe.
 */
fun getSimpleDateFormat(format: String = "yyyy-MM-dd"): SimpleDateFormat {
    return SimpleDateFormat(format, Locale.CHINA)
}

/**
 * Formats with whatever pattern and time zone the given formatter carries.
 */
fun Long.toCustomFormat(sdf: SimpleDateFormat): String {
    return sdf.format(Date(this))
}


/**
 * Uses zero-padded month and day, unlike toMonthDayQianbao, which uses an unpadded month.
 */
fun Long.toYearMonthDayWx(): String {
    return SimpleDateFormat(
        "yyyy" + App.instance().getString(R.string.time_nian) +
                "MM" + App.instance().getString(R.string.time_yue) +
                "dd" + App.instance().getString(R.string.time_ri), Locale.CHINA
    ).format(
        Date(this)
    )
}

/**
 * Defaults to a date-only pattern; callers may pass any SimpleDateFormat pattern.
 */
fun Long.toYearMonthDayVip(formatStr: String = "yyyy-MM-dd"): String {
    return SimpleDateFormat(
        formatStr, Locale.CHINA
    ).format(
        Date(this)
    )
}

fun Long.toYearMonthDayQianbao(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.CHINA
    ).format(
        Date(this)
    )
}


fun Long.toMonthWx(): String {
    return SimpleDateFormat("MM" + App.instance().getString(R.string.time_yue), Locale.CHINA).format(
        Date(
            this
        )
    )
}


/**
 * Unlike timToLong, there is no fallback here. Text not matching "yyyy-MM-dd HH:mm" throws
 * ParseException.
 */
fun String.toDateLong(): Long {
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(this).time
}

/**
 * Month and day each carry their unit string, with no year.
 */
fun Date.toMonth(): String {
    return SimpleDateFormat(
        "MM" + App.instance().getString(R.string.time_yue) + "dd" +
                App.instance().getString(R.string.time_ri), Locale.CHINA
    ).format(
        this
    )
}

fun Long.toDate(): Date {
    return Date(this)
}

/**
 * Delegates through the millis to Long.toWeek.
 */
fun Date.toWeek(): String {
    return this.time.toWeek()
}

fun Long.toWeek(): String {
    // Uses a default-zone Calendar, so the weekday follows the device time zone.
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = Date(this)
    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> {
            App.instance().getString(R.string.time_zhouri)
        }
        Calendar.MONDAY -> {
            App.instance().getString(R.string.time_zhouyi)
        }
        Calendar.TUESDAY -> {
            App.instance().getString(R.string.time_zhouer)
        }
        Calendar.WEDNESDAY -> {
            App.instance().getString(R.string.time_zhousan)
        }
        Calendar.THURSDAY -> {
            App.instance().getString(R.string.time_zhousi)
        }
        Calendar.FRIDAY -> {
            App.instance().getString(R.string.time_zhouwu)
        }
        Calendar.SATURDAY -> {
            App.instance().getString(R.string.time_zhouliu)
        }
        else -> {
            ""
        }
    }
}

fun Calendar.toWeek(): String {
    // Reads DAY_OF_WEEK in this Calendar's own time zone, whereas Long.toWeek uses the default
    // zone.
    return when (this.get(Calendar.DAY_OF_WEEK)) {
        Calendar.SUNDAY -> {
            App.instance().getString(R.string.time_zhouri)
        }
        Calendar.MONDAY -> {
            App.instance().getString(R.string.time_zhouyi)
        }
        Calendar.TUESDAY -> {
            App.instance().getString(R.string.time_zhouer)
        }
        Calendar.WEDNESDAY -> {
            App.instance().getString(R.string.time_zhousan)
        }
        Calendar.THURSDAY -> {
            App.instance().getString(R.string.time_zhousi)
        }
        Calendar.FRIDAY -> {
            App.instance().getString(R.string.time_zhouwu)
        }
        Calendar.SATURDAY -> {
            App.instance().getString(R.string.time_zhouliu)
        }
        else -> {
            ""
        }
    }
}




fun Calendar.toMonthDay(): String {
    // The formatter applies the default time zone to the Calendar's instant, not the Calendar's
    // own zone. A Calendar set to another zone can therefore show different fields from its own
    // getters. The same holds for the Calendar formatters below.
    return SimpleDateFormat(
        "MM" + App.instance().getString(R.string.time_yue) + "dd",
        Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toYear(): String {
    // Returns the year as text; Date.toYear returns it as an Int.
    return SimpleDateFormat("yyyy", Locale.CHINA).format(
        this.time
    )
}

fun Calendar.toHH(): String {
    return SimpleDateFormat("HH", Locale.CHINA).format(
        this.time
    )
}

fun Calendar.toMM(): String {
    return SimpleDateFormat("MM", Locale.CHINA).format(
        this.time
    )
}

fun Calendar.toYearMonthDay(): String {
    return SimpleDateFormat(
        "yyyy" + App.instance().getString(R.string.time_nian) +
                "MM" + App.instance().getString(R.string.time_yue) +
                "dd", Locale.CHINA
    ).format(
        this.time
    )
}

/**
 * 格式化日期 yyyy-MM-dd 舍弃 nian yue ri
 */
fun Calendar.toYearMonthDayFormatLine(): String {
    // Same date as toYearMonthDay but joined with hyphens instead of unit strings.
    return SimpleDateFormat(
        "yyyy-MM-dd", Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toYearMonthDayHourMinute(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm", Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toYearMonthDayHourMinuteSecond(): String {
    return SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.CHINA
    ).format(
        this.time
    )
}

fun Calendar.toHourMinuteSecond(): String {
    return SimpleDateFormat(
        "HH:mm:ss", Locale.CHINA
    ).format(
        this.time
    )
}

fun Long.toHourMinuteSecond(): String {
    return SimpleDateFormat(
        "HH:mm:ss", Locale.CHINA
    ).format(
        Date(this)
    )
}




fun Long.toAge(): Int {
    // Only calendar years are subtracted, and month and day are ignored. For example, a birth in
    // December of one year checked in January of the next gives 1.
    return Date().toYear() - this.toDate().toYear()
}

fun Date.toYear(): Int {
    // The year in the default time zone, parsed back to Int.
    return SimpleDateFormat("yyyy", Locale.CHINA).format(
        this
    ).toInt()
}

fun String.toAge(): Int {
    // Parses the string as a year and then takes that year, so it throws ParseException when the
    // string cannot be read as a year.
    return Date().toYear() - this.toYear().toYear()
}

fun Date.toAge(): Int {
    // Subtracts years the same way as Long.toAge, without checking whether the birthday has passed
    // this year.
    return Date().toYear() - this.toYear()
}
