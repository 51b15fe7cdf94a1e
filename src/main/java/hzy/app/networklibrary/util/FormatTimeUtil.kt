/*
 * Converts millisecond or second durations into display strings and whole-unit counts. The
 * formatters split the total into days, hours, minutes and seconds with integer division and
 * remainder, then join the pieces. The colon styles zero-pad units below 10, and the China
 * variants append Chinese unit characters instead. The count helpers return the seconds left in
 * the current minute, or round partial minutes, hours or days up, and they return 0 for negative
 * input.
 */
package hzy.app.networklibrary.util

object FormatTimeUtil {

    /**
     * 毫秒转日时分秒
     */
    fun formatTimeMsToDHmsEn(ms: Long): String {
        var day = ""
        var hour = ""
        var minute = ""
        var second = ""

        // Integer division drops any remainder under one second.
        val time = ms / 1000
        val days = time / (60 * 60 * 24)
        val hours = (time % (60 * 60 * 24)) / (60 * 60)
        val minutes = (time % (60 * 60)) / 60
        val seconds = time % 60

        // The day part appears only for at least one full day; 90,061,000 ms is 90,061 s, which
        // splits into 1 day, 1 hour, 1 minute and 1 second and gives 01:01:01:01, while 3,661,000
        // ms gives 01:01:01.
        if (days > 0) {
            day = if (days > 9) "$days:" else "0$days:"
        }

        hour = when {
            hours > 9 -> "$hours:"
            hours > 0 -> "0$hours:"
            else -> "00:"
        }

        minute = when {
            minutes > 9 -> "$minutes:"
            minutes > 0 -> "0$minutes:"
            else -> "00:"
        }

        second = when {
            seconds > 9 -> "$seconds"
            seconds > 0 -> "0$seconds"
            else -> "00"
        }

        return day + hour + minute + second
    }

    /**
     * Uses the same split without zero padding, and hours, minutes and seconds always appear;
     * 3,661,000 ms gives 1小时1分钟1秒 and 0 gives 0小时0分钟0秒.
     */
    fun formatTimeMsToDHmsEnChina(ms: Long): String {
        var day = ""
        var hour = ""
        var minute = ""
        var second = ""

        val time = ms / 1000
        val days = time / (60 * 60 * 24)
        val hours = (time % (60 * 60 * 24)) / (60 * 60)
        val minutes = (time % (60 * 60)) / 60
        val seconds = time % 60

        if (days > 0) {
            day = if (days > 9) "${days}天" else "${days}天"
        }

        hour = when {
            hours > 9 -> "${hours}小时"
            hours > 0 -> "${hours}小时"
            else -> "0小时"
        }

        minute = when {
            minutes > 9 -> "${minutes}分钟"
            minutes > 0 -> "${minutes}分钟"
            else -> "0分钟"
        }

        second = when {
            seconds > 9 -> "${seconds}秒"
            seconds > 0 -> "${seconds}秒"
            else -> "0秒"
        }

        return day + hour + minute + second
    }

    /**
     * 毫秒转时分秒
     */
    fun formatTimeMsToHmsEn(ms: Int): String = formatTimeMsToHmsEn(ms.toLong())

    /**
     * Hours are omitted below one and are not folded into days, so 3,725,000 ms gives 01:02:05,
     * 65,000 gives 01:05, and 100 hours gives 100:00:00.
     */
    fun formatTimeMsToHmsEn(ms: Long): String {
        var hour = ""
        var minute = ""
        var second = ""

        val time = ms / 1000
        val hours = time / (60 * 60)
        val minutes = (time % (60 * 60)) / 60
        val seconds = time % 60

        hour = when {
            hours > 9 -> "$hours:"
            hours > 0 -> "0$hours:"
            else -> ""
        }

        minute = when {
            minutes > 9 -> "$minutes:"
            minutes > 0 -> "0$minutes:"
            else -> "00:"
        }

        second = when {
            seconds > 9 -> "$seconds"
            seconds > 0 -> "0$seconds"
            else -> "00"
        }

        return hour + minute + second
    }

    /**
     * 毫秒转时分秒
     */
    fun formatTimeMsToHmsmEn(ms: Long): String {
        var hour = ""
        var minute = ""
        var second = ""
        var mills = ""

        val totalSeconds = ms / 1000
        mills = "" + ms % 1000
        val seconds = totalSeconds % 60
        val totalMinutes = totalSeconds / 60
        val minutes = totalMinutes % 60
        val hours = totalMinutes / 60

        // Hours always appear, even when 0: 5,000 ms gives 00:00:05 and 36,000,000 gives 10:00:00.
        hour = when {
            hours > 9 -> "$hours:"
            hours > 0 -> "0$hours:"
            else -> "00:"
        }

        minute = when {
            minutes > 9 -> "$minutes:"
            minutes > 0 -> "0$minutes:"
            else -> "00:"
        }

        second = when {
            seconds > 9 -> "$seconds"
            seconds > 0 -> "0$seconds"
            else -> "00"
        }

        return "$hour$minute$second"
    }

    /**
     * @param totalSeconds 总时长。单位：秒
     */
    fun formatTimeMinuteAndSecond(totalSeconds: Int): String {
        var hour = ""
        // The input is in seconds, not milliseconds: 3,725 gives 01:02:05 and 125 gives 02:05.
        val hours = totalSeconds / 60 / 60
        val minutes = totalSeconds / 60 % 60
        val seconds = totalSeconds % 60
        //小时 大于0的话才显示
        if (hours > 0) {
            hour = if (hours > 9) "$hours:" else "0$hours:"
        }
        //分钟和秒 不管在什么时候都显示
        val minute = if (minutes > 9) "$minutes:" else if (minutes > 0) "0$minutes:" else "00:"
        val second = if (seconds > 9) "$seconds" else if (seconds > 0) "0$seconds" else "00"

        return hour + minute + second
    }

    /**
     * 毫秒转时分秒
     */
    fun formatTimeMsToHMSChina(ms: Long): String {
        var hour = ""
        var minute = ""
        var second = ""

        val time = ms / 1000
        val hours = time / (60 * 60)
        // Subtraction here gives the same result as modulo for non-negative input.
        val minutes = time / 60 - hours * 60
        val seconds = time - hours * 60 * 60 - minutes * 60

        // Each unit string extends the previous one; hours and minutes drop out when they are zero
        // but seconds always appear, so 3,725,000 ms gives 01时02分05秒, 65,000 gives 01分05秒,
        // 3,600,000 gives 01时00秒 and 0 gives 00秒.
        hour = when {
            hours > 9 -> hours.toString() + "时"
            hours > 0 -> "0$hours" + "时"
            else -> ""
        }

        minute = when {
            minutes > 9 -> hour + minutes + "分"
            minutes > 0 -> hour + "0$minutes" + "分"
            else -> hour
        }

        second = when {
            seconds > 9 -> minute + seconds + "秒"
            seconds > 0 -> minute + "0$seconds" + "秒"
            else -> minute + "00秒"
        }
        return second
    }


    /**
     * 只显示剩下的秒数
     */
    fun getSecondByMs(ms: Long): String {
        if (ms < 0) return 0.toString()
        // Only the seconds within the current minute are returned, so 125,000 ms gives 5.
        val toSeconds = (ms / 1000) % 60
        return toSeconds.toString()
    }

    /**
     * 只显示剩下的分钟例如：20分钟
     */
    fun getMinuteByMs(ms: Long): String {
        if (ms < 0) return 0.toString()
        // Rounds up to whole minutes, and any leftover full second adds one: 125,000 ms gives 3,
        // 120,000 gives 2, and 120,500 also gives 2 because sub-second time is dropped.
        var toSeconds = ms / 1000
        val mins = (toSeconds % 3600) / 60
        val hours = toSeconds / 3600
        toSeconds %= 60
        var toMins: Long = 0
        if (hours > 0) {
            toMins = hours * 60
        }
        toMins += mins
        if (toSeconds > 0) {
            toMins++
        }
        return toMins.toString()
    }

    /**
     * 获取多少小时
     */
    fun getHoursByMs(ms: Long): Long {

        if (ms < 0) return 0
        // The constant 86,400,000 fits in Int and is widened to Long in the division.
        val day = ms / (24 * 60 * 60 * 1000)
        val hours = (ms % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (ms % (60 * 60 * 1000)) / (60 * 1000)
        val second = (ms % (1000 * 60)) / 1000
        // Logs the breakdown under the tag format on every call.
        LogUtil.show("$day days $hours hours $minutes minutes $second seconds ", "format")
        // Rounds up to whole hours: 90,000,000 ms is 1 day and 1 hour and gives 25, while
        // 90,001,000 gives 26.
        var toHours = day * 24 + hours
        if (minutes > 0 || second > 0) {
            toHours++
        }
        return toHours
    }

    /**
     * 获取多少天
     */
    fun getDaysByMs(ms: Long): Long {
        if (ms < 0) return 0
        val day = ms / (24 * 60 * 60 * 1000)
        val hours = (ms % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (ms % (60 * 60 * 1000)) / (60 * 1000)
        val second = (ms % (1000 * 60)) / 1000
        LogUtil.show(
            "$day days $hours hours $minutes minutes $second seconds ",
            "format"
        )
        // Rounds up to whole days: 86,400,000 ms gives 1, 86,401,000 gives 2 and 0 gives 0.
        var toDays = day
        if (hours > 0 || minutes > 0 || second > 0) {
            toDays++
        }
        return toDays
    }
}
