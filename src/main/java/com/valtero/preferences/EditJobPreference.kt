/*
 * Keeps the job being edited as two JSON strings in the "edit_job" file, a header and a detail
 * item, converted with one lazily created Gson.
 */
package com.valtero.preferences

import android.content.Context
import com.google.gson.Gson
import com.valtero.model.EditJobHeaderData
import com.valtero.model.MissionNewListItem

class EditJobPreference(context: Context) : BasePreference(context, "edit_job") {

    private val gson: Gson by lazy { Gson() }

    private var header: String? by StringPreference(prefs, HEADER)

    private var detail: String? by StringPreference(prefs, DETAIL)

    fun setDetail(detailItem: MissionNewListItem) {
        detail = gson.toJson(detailItem, MissionNewListItem::class.java)
    }

    /**
     * Null or blank stored text yields null, so a cleared or never-set detail reads as absent
     * instead of failing to parse.
     */
    fun getDetail(): MissionNewListItem? {
        if (detail.isNullOrBlank()) {
            return null
        }
        return gson.fromJson(detail, MissionNewListItem::class.java)
    }

    fun setHeader(headerData: EditJobHeaderData) {
        header = gson.toJson(headerData, EditJobHeaderData::class.java)
    }

    fun getHeader(): EditJobHeaderData? {
        if (header.isNullOrBlank()) {
            return null
        }
        return gson.fromJson(header, EditJobHeaderData::class.java)
    }

    /**
     * Wipes the file through the base class, then also assigns null through both delegates.
     */
    override fun clear() {
        super.clear()
        header = null
        detail = null
    }

    companion object {
        const val HEADER = "HEADER"
        const val DETAIL = "DETAIL"
    }
}
