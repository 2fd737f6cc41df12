/*
 * One transaction log entry: deposit and driver-pay changes with their resulting totals, creation
 * time, ids and a display name, mapped from snake_case JSON keys.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class ResTransactionLogs(
    @SerializedName("adjust_deposit")
    val adjustDeposit: Double, // 事前デポジットの変化量
    @SerializedName("adjust_pay_driver")
    val adjustPayDriver: Double, // ドライバーへの支払い額の変化量
    @SerializedName("after_deposit")
    val afterDeposit: Double, // デポジットの推移
    @SerializedName("after_pay_driver")
    val afterPayDriver: Double, // ドライバーへの支払い額の推移
    @SerializedName("created_date_time")
    val createdDateTime: LocalDateTime, // 取引発生時刻
    @SerializedName("id")
    val id: String, // 取引ID
    @SerializedName("missions_id")
    val missionsId: String?, // 取引に紐ずくミッションID
    @SerializedName("trans_name")
    val transName: String, // 取引名（表示用）
) {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it, and it only
     * tracks whether the row is expanded.
     */
    var expanded: Boolean = false // アプリ内での行のエクスパンド用フラグ
}
