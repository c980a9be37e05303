/*
 * Display patterns, from year to seconds, that toTimeUiString passes to SimpleDateFormat.
 */
package com.lansanex.yiboapp.extensions

enum class TimeUiFormat(val formatString: String) {
    YEAR("yyyy"),    MONTH("yyyy/MM"), DATE("yyyy/MM/dd"),
    HOUR("yyyy/MM/dd HH"), MINUTE("yyyy/MM/dd HH:mm"),
    SECOND("yyyy/MM/dd HH:mm:ss")
}
