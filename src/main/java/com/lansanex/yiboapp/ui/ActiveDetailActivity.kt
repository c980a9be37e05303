/*
 * Displays a promotion from intent extras: the title goes in the action bar and the HTML content
 * is rendered, scrollable, in a padded TextView. createIntent starts the activity itself rather
 * than returning an Intent.
 */
package com.lansanex.yiboapp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.text.HtmlCompat
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * A promotion's title and its HTML content.
 */
class ActiveDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val content = TextView(this).apply {
            // Padding is in pixels, not dp.
            setPadding(32, 32, 32, 32)
            // Legacy mode separates block elements with blank lines; a missing extra shows no
            // text.
            text = HtmlCompat.fromHtml(intent.getStringExtra(EXTRA_CONTENT) ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        setContentView(ScrollView(this).apply { addView(content) })
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"

        fun createIntent(context: Context, content: String?, title: String?) {
            context.startActivity(
                Intent(context, ActiveDetailActivity::class.java).putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
