package com.lansanex.yiboapp.extensions

import com.lansanex.yiboapp.data.Urls
import com.lansanex.yiboapp.helper.AppHelper

import java.text.DecimalFormat

import org.jsoup.Jsoup

/**
 * The default is only computed for null or empty input.
 */
fun String?.ifNullOrEmpty(defaultValue: () -> String): String? =
    if (this.isNullOrEmpty()) defaultValue() else this


fun String?.isValidUrl(): Boolean {
    return AppHelper.isValidUrl(this)
}

fun String?.transformValidUrl(): String? {
    // Valid URLs are returned as is; others get BASE_URL prefixed, e.g. "/pay" becomes BASE_URL +
    // "/pay", and null the plain BASE_URL.
    return if (isValidUrl()) this else "${Urls.BASE_URL}${this ?: ""}"
}

/**
 * Case is ignored, so "ON" and "On" also match.
 */
fun String.isOn(): Boolean = equals("on", true)

fun String.isOff(): Boolean = equals("off", true)

fun String.isV1(): Boolean = equals("V1", true)

fun String.isV2(): Boolean = equals("V2", true)

fun String.isV1V2(): Boolean = equals("V1V2", true)

fun String.isDjTy(): Boolean {
    return equals("V11", true) || equals("V12", true)
}

/**
 *@param isAutoHideDecimals : 当位小数点为零时不进行填充
 */
@JvmOverloads
fun String.toMoneyFormat(
    decimalPointNumber: Int = 0,
    isShowComma: Boolean = false,
    isAutoHideDecimals: Boolean = true,
): String {
    return try {
        // With 2 decimals and commas, "1234.50" gives "1,234.5", or "1,234.50" when zeros are
        // kept. With 0 decimals, "1234.5" gives "1234" (half-even rounding).
        val formatBuilder = StringBuilder(
            if (isShowComma)
                "###,###,###,###" else "############"
        )
        if (decimalPointNumber > 0) {
            formatBuilder.append(".")
            repeat(decimalPointNumber) {
                formatBuilder.append(if (isAutoHideDecimals) "#" else "0")
            }
        }
        DecimalFormat(formatBuilder.toString()).format(
            toBigDecimal()
        )
    } catch (e: Exception) {
        // Non-numeric input is returned unchanged.
        this
    }
}


/**
 *@return: true 判定字符串是 html 格式
 *  false 判定字符串不是 html 格式
 */
fun String.isHtmlString(): Boolean {
    val parse = Jsoup.parse(this)
    // Plain text yields no body elements, so only markup with body elements and an empty head
    // counts.
    return parse.head().children().isEmpty() &&
            parse.body().children().isNotEmpty()
}

/**
 *@return: true 字符串中包含 img 标签
 *  false 字符串中不包含 img 标签
 */
fun String.isHasImgTag(): Boolean {
    return Jsoup.parse(this).getElementsByTag("img").isNotEmpty()
}
