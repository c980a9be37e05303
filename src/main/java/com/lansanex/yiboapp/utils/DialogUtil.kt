/*
 * Dialog helpers. showSimpleDialog renders HTML in an AlertDialog whose 确定 and 取消 buttons only
 * dismiss it, and returns a SimpleDialog wrapper for tweaks chained after showing.
 * showNoticeDialog asks the server for a page's notices and opens a NoticeDialog only when the
 * list is not empty.
 */
package com.lansanex.yiboapp.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.text.HtmlCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansanex.yiboapp.network.ApiParams
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.view.dialog.notice.NoticeDialog

object DialogUtil {

    class SimpleDialog(val dialog: AlertDialog) {
        fun setTitle(title: String?) = apply { dialog.setTitle(title) }

        /**
         * getButton returns a button only once the dialog is shown, which showSimpleDialog has
         * already done.
         */
        fun hideNegativeButton() = apply { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE }
    }

    /**
     * Shows HTML in a dialog with confirm and cancel buttons.
     */
    fun showSimpleDialog(context: Context, html: String?): SimpleDialog = SimpleDialog(
        AlertDialog.Builder(context)
            .setMessage(HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton("确定", null)
            .setNegativeButton("取消", null)
            .show()
    )

    /**
     * Shows the page's notices from the server, if it has any.
     */
    fun showNoticeDialog(context: Context, showPage: NoticeDialog.ShowPage) {
        val params = ApiParams()
        params["showPage"] = showPage.code
        // No loading dialog; a failed reply shows nothing.
        HttpUtil.get(context, "/native/notices.do", params, false, "") { result ->
            if (!result.isSuccess) return@get
            val notices: List<NoticeDialog.Notice> =
                Gson().fromJson(result.content, object : TypeToken<List<NoticeDialog.Notice>>() {}.type) ?: emptyList()
            if (notices.isNotEmpty()) NoticeDialog(context, notices).show()
        }
    }
}
