package hzy.app.networklibrary.util

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.App
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * The functions of DateExtraUtil.kt that callers also use as extensions, written with the first parameter as receiver.
 */

fun String.getSimpleDateFormat() = getSimpleDateFormat(this)
