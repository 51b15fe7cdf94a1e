package hzy.app.networklibrary.util

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * The extensions of DateExtraUtil.kt that callers also call with the receiver as first argument.
 */

fun timToLong(str: String?) = str.timToLong()

fun toCustomFormat(time: Long, sdf: SimpleDateFormat) = time.toCustomFormat(sdf)

fun toSumTime(time: Long) = time.toSumTime()

fun toSumTime2(time: Long) = time.toSumTime2()

fun toSumTimeRange(time: Long) = time.toSumTimeRange()

fun toYearMonthDayVip(time: Long, formatStr: String = "yyyy-MM-dd") = time.toYearMonthDayVip(formatStr)
