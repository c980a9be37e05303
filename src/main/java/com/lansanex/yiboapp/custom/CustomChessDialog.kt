/*
 * Collects an amount for a game, posts it with the game's czCode to /native/transfer.do, and opens
 * the game once the server accepts. Call setOutsideTouchedCanceled first if it is needed, then
 * initDialog, then show. initDialog reads the outside-touch choice when it builds the dialog, and
 * show uses the dialog that initDialog built.
 */
package com.lansanex.yiboapp.custom

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.lansanex.yiboapp.data.LotteryData
import com.lansanex.yiboapp.data.UsualMethod
import com.lansanex.yiboapp.network.ApiParams
import com.lansanex.yiboapp.network.HttpUtil
import com.lansanex.yiboapp.ui.GameListActivity

/**
 * The balance transfer into a game's platform: the amount goes to the server, then the game opens.
 */
class CustomChessDialog(private val context: Context, private val game: LotteryData) {

    private val amount = EditText(context).apply {
        // Accepts digits with a decimal point; the text is sent as typed, an empty field included.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        hint = "转入金额"
    }
    private var outsideTouchedCanceled = true
    private lateinit var dialog: AlertDialog

    fun setOutsideTouchedCanceled(canceled: Boolean) = apply { outsideTouchedCanceled = canceled }

    fun initDialog() = apply {
        dialog = AlertDialog.Builder(context)
            .setTitle("转入 ${game.name}")
            .setView(amount)
            .setPositiveButton("确定", null)
            .setNegativeButton("取消", null)
            .create()
        dialog.setCanceledOnTouchOutside(outsideTouchedCanceled)
    }

    fun show() {
        dialog.show()
        // Set after show, so that a failed transfer keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val params = ApiParams()
            params["gameCode"] = game.czCode
            params["amount"] = amount.text.toString()
            HttpUtil.get(context, "/native/transfer.do", params, true, "正在转入...") { result ->
                if (!result.isSuccess) {
                    ToastUtils.showShort(result.msg)
                    return@get
                }
                dialog.dismiss()
                // isListGame 1 goes to GameListActivity.createIntent with name and czCode; any
                // other value asks forwardGame for the game's address.
                if (game.isListGame == 1) GameListActivity.createIntent(context, game.name, game.czCode)
                else UsualMethod.forwardGame(context, "", game.name, game.forwardUrl)
            }
        }
    }
}
