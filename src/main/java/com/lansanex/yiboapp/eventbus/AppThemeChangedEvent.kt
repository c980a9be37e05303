/*
 * Signal posted on the default EventBus each time MainActivity cycles the theme colour.
 */
package com.lansanex.yiboapp.eventbus

class AppThemeChangedEvent
