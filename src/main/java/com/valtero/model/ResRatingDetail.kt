/*
 * Rating summary with five scores, overall and default ratings, and good and bad text.
 */
package com.valtero.model

data class ResRatingDetail(
    val score1: Int,
    val score2: Int,
    val score3: Int,
    val score4: Int,
    val score5: Int,
    val maxRateOfJob: Int,
    val rating: Double,
    val defaultRating: Double,
    val good: String,
    val bad: String,
    val updatedTime: String?
) {
    /**
     * Summed on each read; for example, scores 2, 0, 1, 3 and 4 give 10.
     */
    val countJob: Int get() = score1 + score2 + score3 + score4 + score5
}
