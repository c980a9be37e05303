package com.lansanex.yiboapp.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    /**
     * Formats epoch milliseconds; null when no time is given.
     */
    fun formatTime(time: Long, pattern: String): String? =
        if (time <= 0) null else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    fun LOG(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
