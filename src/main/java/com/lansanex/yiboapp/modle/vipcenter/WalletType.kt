/*
 * Lists the wallet types, each pairing a numeric code with a display name; the companion lookup
 * scans the constants for a matching code.
 */
package com.lansanex.yiboapp.modle.vipcenter

enum class WalletType(val typeNumber: Int, val walletName: String) {
    BANK(1, "银行卡"),
    USDT(2, "USDT"),
    ALIPAY(3, "支付宝"),
    GOPAY(4, "Gopay"),
    OKPAY(5, "Okpay"),
    TOPAY(6, "Topay");

    companion object {
        /** 根据 typeNumber 获取对应的 WalletType，找不到时抛出异常 */
        fun fromTypeNumber(typeNumber: Int): WalletType {
            return values().first { it.typeNumber == typeNumber }
        }
    }
}
