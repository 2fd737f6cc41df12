/*
 * Describes one shift slot built from snake_case JSON keys: its zone, time window, required
 * attribute, display texts, reservable flag and delivery area polygon.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Start and end times and the attribute are declared non-null, while zone id, name and the display
 * texts may be null.
 */
data class ResShiftDetail(
    @SerializedName("id")
    val id: Int, // シフトごとにユニークなID
    @SerializedName("zone_id")
    val zoneId: String?, // ゾーンID
    @SerializedName("name")
    val name: String?, // シフト区間名
    @SerializedName("start_time")
    val startTime: LocalDateTime, // シフト区間の開始時刻
    @SerializedName("end_time")
    val endTime: LocalDateTime, // シフト区間の終了時刻
    @SerializedName("attribute")
    val attribute: RequireAttribute, // 予約に必要な資格
    @SerializedName("promotion")
    val promotion: String?, // プロモーション表示等に用いる文言
    @SerializedName("condition")
    val condition: String?, // 条件表示等に用いる文言
    @SerializedName("reserve")
    val reserve: Boolean, // 予約可能フラグ
    @SerializedName("zone")
    val zone: List<Position> // 配達エリアの座標（ポリゴン）
)
