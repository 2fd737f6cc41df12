package com.valtero.mission

import android.graphics.Bitmap
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.ParcelImageListActivity
import com.valtero.fragment.MissionAcceptJobFragment
import com.valtero.fragment.MissionActiveJobFragment
import java.io.File

/** Steps on the job detail that several tests share. */

/** Opens, from main tab [tab] (1 ACCEPT, 2 ACTIVE), the detail of the driver's job whose row shows [row]. */
fun AppDriver.openDetail(tab: Int, row: String): MissionDetailActivity {
    tab(tab)
    val page = if (tab == 1) MissionAcceptJobFragment::class.java else MissionActiveJobFragment::class.java
    runUntil { pageTexts(page).any { row in it } }
    clickOn(row)
    val detail = runUntilOnTop(MissionDetailActivity::class.java)
    runUntil { detail.viewModel.mission != null }
    return detail
}

/** How many times the detail of job [jobId] was loaded from the backend. */
fun AppDriver.detailLoads(jobId: String): Int = backend.calls.count { it.startsWith("GET v3/mission/$jobId/") }

/**
 * Completes point [index] of the open detail as the driver does: the parcel photo is in the photo
 * screen's folder, "complete point" opens that screen, Save uploads and reports it, and its result
 * goes back to the detail.
 */
fun AppDriver.completePoint(detail: MissionDetailActivity, index: Int) {
    val mission = detail.viewModel.mission!!
    val dir = File(app.filesDir, "Job/${mission.id}/${index + 1}").apply { mkdirs() }
    File(dir, "${mission.tasks[index].jobDetailId}_${System.currentTimeMillis()}.jpg").outputStream().use {
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    pointView(R.id.btn_complete_point, index).performClick()
    val photos = runUntilOnTop(ParcelImageListActivity::class.java)
    clickId(R.id.btn_save)
    deliverResult(photos, detail)
}
