/*
 * Shows a list of notices in a single AlertDialog with a fixed title and one dismiss button. The
 * notices are joined into one HTML message in which each title is bold above its content and each
 * notice is separated from the next by a blank line.
 */
package com.lansanex.yiboapp.view.dialog.notice

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import androidx.core.text.HtmlCompat

/**
 * The server's notices for one page, each title above its content.
 */
class NoticeDialog(context: Context, private val notices: List<Notice>) : AlertDialog(context) {

    enum class ShowPage(val code: Int) { LOBBY(1) }

    class Notice(val title: String? = null, val content: String? = null)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTitle("公告")
        /**
         * A null title or null content becomes an empty string. For example, notices (A, x) and
         * (B, y) give "<b>A</b><br>x<br><br><b>B</b><br>y".
         */
        setMessage(HtmlCompat.fromHtml(
            notices.joinToString("<br><br>") { "<b>${it.title ?: ""}</b><br>${it.content ?: ""}" },
            HtmlCompat.FROM_HTML_MODE_LEGACY
        ))
        setButton(BUTTON_POSITIVE, "知道了") { _, _ -> dismiss() }
        /**
         * The title, message and button are set before super.onCreate, which builds the dialog's
         * views from them.
         */
        super.onCreate(savedInstanceState)
    }
}
