package com.valtero.model

import java.time.LocalDateTime

/**
 * Answer to cancelling a mission reservation; the same penalty fields as ResReserveMission.
 */
data class ResCancelReserveMission(
    val nextAcceptTime: LocalDateTime?, // 次のミッション取得が可能になる時刻（現在時刻と比較）
    val temporaryBanTime: LocalDateTime?, // ベンを解除する時刻（現在時刻と比較）
    val serverTime: LocalDateTime?, // サーバー時刻
    val reservationFailAttempts: Int, // ミッション予約の失敗回数
    val driverStatus: Int // ドライバーステータス
)
