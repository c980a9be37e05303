package com.lansanex.yiboapp.entify

/**
 * A usual game the user kept; the empty one stands for the "add" entry. The newest comes first.
 */
data class SavedGameData(
    val name: String = "",
    val code: String? = null,
    val moduleCode: Int = -1,
    val addTime: Long = 0
) : Comparable<SavedGameData> {
    override fun compareTo(other: SavedGameData): Int = other.addTime.compareTo(addTime)
}
