/*
 * Converts strings, epoch millis and calendars into Calendar values or formatted display text.
 * Whenever input is null, unparseable or of an unhandled type, it falls back to the current time.
 * toTimeUiString sends each input type through the matching toCalendar overload.
 */
package com.lansanex.yiboapp.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun String?.toCalendar(): Calendar {
    val cal = Calendar.getInstance()
    if (this == null) return cal
    return try {
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        // Dashes become slashes so that dash-separated values fit the pattern. A value without the
        // time part throws, so it yields the current time.
        val parse = format.parse(replace("-", "/"))
        parse?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar
        } ?: cal
    } catch (e: Exception) {
        e.printStackTrace()
        cal
    }
}

fun Long?.toCalendar(): Calendar {
    return Calendar.getInstance().apply {
        // A null receiver leaves the instance at the current time.
        this@toCalendar?.let { timeInMillis = it }
    }
}

fun Any?.toTimeUiString(timeUiFormat: TimeUiFormat = TimeUiFormat.SECOND): String {
    val simpleDateFormat =
        SimpleDateFormat(timeUiFormat.formatString, Locale.getDefault())
    return try {
        simpleDateFormat.format(
            when (this) {
                is Calendar -> time //Calender 类型
                is String -> replace("-", "/").toCalendar().time //字符串类型
                is Long -> toCalendar().time //long 类型
                else -> Calendar.getInstance().time //默认为当前时间
            }
        )
    } catch (e: Exception) {
        e.printStackTrace()
        simpleDateFormat.format(Calendar.getInstance().time) //默认为当前时间
    }
}
