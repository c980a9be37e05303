package com.lansanex.yiboapp.helper

import android.graphics.Color
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.app.YiboApplication

/**
 * Holds the app's theme colour and applies it.
 */
object AppThemeHelper {

    /** The colours the theme entry switches between, the first being the default. */
    val themeColors = intArrayOf(R.color.color_main, R.color.color4, R.color.green2)

    var themeIndex = 0

    fun getColor(res: Int): Int = ContextCompat.getColor(YiboApplication.getAppContext(), res)

    fun getThemeColor(): Int = getColor(themeColors[themeIndex])

    /**
     * The selected tab and the indicator take the theme colour; unselected tabs are grey, or a
     * faded theme colour when highlighted.
     */
    fun applyTabTheme(tabLayout: TabLayout, isUnselectedHighlight: Boolean = false) {
        val theme = getThemeColor()
        val unselected = if (isUnselectedHighlight)
            Color.argb(160, Color.red(theme), Color.green(theme), Color.blue(theme)) else getColor(R.color.gray)
        tabLayout.setSelectedTabIndicatorColor(theme)
        tabLayout.setTabTextColors(unselected, theme)
    }

    fun applyThemeColorFilter(img: ImageView) {
        img.setColorFilter(getThemeColor())
    }
}
