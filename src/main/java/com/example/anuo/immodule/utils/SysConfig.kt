package com.example.anuo.immodule.utils

/**
 * The site configuration served by /native/get_config.do, parsed with Gson. The module switches
 * are on unless the configuration turns them off.
 */
class SysConfig {
    var active_open_in_dialog = ""
    var show_title_name_in_active_item = ""
    var show_title_time_in_active_item = ""
    var mainpage_module_indexs = ""
    var lottery_version = ""
    var switch_xfwf = ""
    var switch_optimize_mainpage_tabs = ""
    var tiyu_name_custom = ""
    var default_lot_code = ""
    var native_style_code = ""
    var game_item_circle_little_badge_switch = ""
    var lottery_show_mode_switch = ""
    var use_new_lottery_groud_icons = ""
    var third_auto_exchange = ""
    var mainPageVersion: String? = null
    var switch_lottery = "on"
    var switch_add_usual_game = "on"
    var switch_real = "on"
    var switch_dianzi = "on"
    var switch_sport = "on"
    var switch_sb_sport = "on"
    var switch_qipai = "on"
    var switch_lobby_chessboard = "on"
    var switch_red_packet = "on"
    var switch_esport = "on"
    var switch_fish = "on"
}
