/*
 * Reservation result: expiry as both a timestamp and a seconds count, next-accept and ban-release
 * times, server time, failure count, driver status.
 */
package com.valtero.model

import java.time.LocalDateTime

data class ResReserveMission(
    var expireDateTime: LocalDateTime?, // 予約の有効期限
    val expireSec: Int, // 有効期限までの秒数
    val nextAcceptTime: LocalDateTime?, // 次のミッション取得が可能になる時刻（現在時刻と比較）
    val temporaryBanTime: LocalDateTime?, // ベンを解除する時刻（現在時刻と比較）
    val serverTime: LocalDateTime?, // サーバー時刻
    val reservationFailAttempts: Int, // ミッション予約の失敗回数
    val driverStatus: Int // ドライバーステータス
)
