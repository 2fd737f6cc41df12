package com.valtero.utils

import com.valtero.model.OptionData

object JobUtil {

    /**
     * Pairs each option id of jobOption with the text at the same place in jobExtra, whose texts
     * are separated by commas; an option without a text shows its id.
     */
    @JvmStatic
    fun getJobOptions(jobExtra: String?, jobOption: List<String>?): List<OptionData> {
        val texts = jobExtra.orEmpty().split(",").map { it.trim() }
        return jobOption.orEmpty().mapIndexed { index, id ->
            OptionData(id, texts.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: id)
        }
    }

    /**
     * The icon of a job type, or -1 to hide it. The resources hold no job-type icons, so every
     * type hides its icon and shows only its text.
     */
    @JvmStatic
    fun getImageJobType(deliveryType: String?, objectType: String?): Int = -1
}
