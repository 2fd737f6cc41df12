package com.valtero.account

import com.google.gson.JsonObject
import androidx.compose.ui.semantics.getOrNull
import com.valtero.AppDriver
import com.valtero.stub.Store

/**
 * An applicant (as [savedApplicant]) whose personal info the backend already holds, and the first
 * [sent] documents: KYC resumes at the next document.
 */
fun AppDriver.applicantWithInfo(sent: Int = 0): Store.Driver = savedApplicant().also { d ->
    val a = d.applicant!!
    a.forms["info"] = JsonObject().apply {
        addProperty("title_name", "นาย"); addProperty("firstname", "สมชาย"); addProperty("lastname", "ใจดี")
        addProperty("citizen_id", "1101700123456")
    }
    a.evidenceStatus = "PREPARE"
    Store.DOCUMENTS.take(sent).forEach { a.docs[it] = 2 }
}

/**
 * Photographs a document as the user does: [button] on the KYC page opens CameraActivity, the
 * shutter takes the picture, "use" returns it to the page. Returns the camera's result intent.
 */
fun AppDriver.takePhoto(button: String = "photo icon button", nth: Int = 0): android.content.Intent {
    val page = current
    val click = androidx.compose.ui.semantics.SemanticsActions.OnClick
    allViews(page.window.decorView).filterIsInstance<androidx.compose.ui.node.RootForTest>()
        .flatMap { dfsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .filter { nodeText(it) == button }
        .map { n -> generateSequence(n) { it.parent }.first { it.config.getOrNull(click) != null } }[nth]
        .config[click].action!!.invoke()
    return shoot(page).also { settlePage() }
}

/** In the CameraActivity that [host] opened: the shutter, then "use"; the result goes back to [host]. */
fun AppDriver.shoot(host: android.app.Activity): android.content.Intent {
    val camera = runUntilOnTop(com.valtero.compose.camera.CameraActivity::class.java)
    clickAnywhere("Icon take photo")
    runUntilShows("Use Image Nah")
    clickAnywhere("Use Image Nah")
    deliverResult(camera, host)
    return org.robolectric.Shadows.shadowOf(camera).resultIntent
}

private fun allViews(v: android.view.View): List<android.view.View> =
    listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

private fun nodeText(n: androidx.compose.ui.semantics.SemanticsNode): String {
    val c = n.config
    return c.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: c.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.EditableText)?.text
        ?: c.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""
}

private fun dfsNodes(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> =
    listOf(n) + n.children.flatMap { dfsNodes(it) }

/** Taps the first tappable node at or after the one showing [label] (a date field or a drop-down below its label). */
fun AppDriver.clickAfter(label: String) {
    val click = androidx.compose.ui.semantics.SemanticsActions.OnClick
    for (r in allViews(current.window.decorView).filterIsInstance<androidx.compose.ui.node.RootForTest>()) {
        val all = dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode)
        val i = all.indexOfFirst { nodeText(it) == label || nodeText(it) == "$label*" }.takeIf { it >= 0 }
            ?: all.indexOfFirst { label in nodeText(it) }
        if (i < 0) continue
        val n = all.drop(i).firstOrNull { it.config.getOrNull(click) != null } ?: continue
        n.config[click].action?.invoke()
        return
    }
    error("nothing tappable after \"$label\"; windows show: ${allTexts()}")
}

/** Opens the date field below [label], turns the dialog's spinners to [date] as a finger does, and confirms. */
fun AppDriver.pickDate(label: String, date: java.time.LocalDate) {
    clickAfter(label)
    runUntil { windows().any { w -> allViews(w).any { it is com.valtero.view.DateSpinnerView } } }
    val spinner = windows().flatMap { allViews(it) }.filterIsInstance<com.valtero.view.DateSpinnerView>().last()
    val pickers = allViews(spinner).filterIsInstance<android.widget.NumberPicker>()
    val f = android.widget.NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
    // Year, then month, then day: the layout's pickers are day, month, year.
    for ((p, v) in listOf(pickers[2] to date.year, pickers[1] to date.monthValue, pickers[0] to date.dayOfMonth)) {
        val old = p.value
        p.value = v
        (f.get(p) as android.widget.NumberPicker.OnValueChangeListener).onValueChange(p, old, v)
    }
    settle(100)
    touch(app.getString(com.valtero.R.string.OK))
    settle(300)
}

/** Touches the middle of the text [text] in the newest window showing it (the picker's OK is ClickableText: touch only). */
private fun AppDriver.touch(text: String) {
    val w = windows().last { w -> allViews(w).filterIsInstance<androidx.compose.ui.node.RootForTest>().isNotEmpty() && text in allTextsOf(w) }
    val r = allViews(w).filterIsInstance<androidx.compose.ui.node.RootForTest>()
        .first { r -> dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode).any { nodeText(it) == text } }
    val c = dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode).first { nodeText(it) == text }.boundsInRoot.center
    val t = android.os.SystemClock.uptimeMillis()
    (r as android.view.View).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, c.x, c.y, 0))
    r.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, c.x, c.y, 0))
    settle(100)
}

private fun allTextsOf(w: android.view.View): List<String> = allViews(w).filterIsInstance<androidx.compose.ui.node.RootForTest>()
    .flatMap { r -> dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode).map { nodeText(it) } }

/** Opens the signature pad, draws a stroke on it with a finger and saves it. */
fun AppDriver.sign(hint: String = "เพิ่มลายเซ็นคนขับที่นี่") {
    clickAnywhere(hint)
    settle(1000)
    val pad = windows().flatMap { allViews(it) }.filterIsInstance<com.valtero.view.SignatureView>().last()
    val t = android.os.SystemClock.uptimeMillis()
    val ev = { a: Int, x: Float, y: Float -> android.view.MotionEvent.obtain(t, t + 10, a, x, y, 0) }
    pad.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_DOWN, 20f, 40f))
    pad.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_MOVE, 120f, 60f))
    pad.dispatchTouchEvent(ev(android.view.MotionEvent.ACTION_UP, 200f, 30f))
    // Robolectric renders no window: draw the pad once, as the screen does after each stroke.
    pad.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(pad.width, pad.height, android.graphics.Bitmap.Config.ARGB_8888)))
    settle(200)
    clickAnywhere(app.getString(com.valtero.R.string.Save))
    settle(1000)
}

/** Runs until a page change (the navigation's cross-fade) has ended: one page, one bottom button. */
fun AppDriver.settlePage() {
    val buttons = setOf(app.getString(com.valtero.R.string.next), app.getString(com.valtero.R.string.completed))
    var frames = 0
    runUntil { ++frames > 30 || allTexts().count { it in buttons } > 1 }
    runUntil { allTexts().count { it in buttons } <= 1 }
    settle(200)
}

/** Types [value] into the first text field after the label that reads exactly [label] (a required one ends in "*"). */
fun AppDriver.fill(label: String, value: String) {
    val set = androidx.compose.ui.semantics.SemanticsActions.SetText
    for (r in allViews(current.window.decorView).filterIsInstance<androidx.compose.ui.node.RootForTest>()) {
        val all = dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode)
        val i = all.indexOfFirst { nodeText(it) == label || nodeText(it) == "$label*" }
        if (i < 0) continue
        // The label inside its own field, else a label above the field.
        val f = generateSequence(all[i]) { it.parent }.firstOrNull { it.config.getOrNull(set) != null }
            ?: all.drop(i).firstOrNull { it.config.getOrNull(set) != null } ?: continue
        f.config[set].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
        return
    }
    error("no field after \"$label\"; windows show: ${allTexts()}")
}

/** Ticks the check box just before the text [label]. */
fun AppDriver.tick(label: String) {
    val toggle = androidx.compose.ui.semantics.SemanticsProperties.ToggleableState
    for (r in allViews(current.window.decorView).filterIsInstance<androidx.compose.ui.node.RootForTest>()) {
        val all = dfsNodes(r.semanticsOwner.unmergedRootSemanticsNode)
        val i = all.indexOfFirst { nodeText(it) == label }
        if (i < 0) continue
        val box = all.take(i).lastOrNull { it.config.getOrNull(toggle) != null } ?: continue
        box.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
        return
    }
    error("no check box before \"$label\"; windows show: ${allTexts()}")
}

/** Picks [option] from the drop-down below [label], once the list (from the backend) offers it. */
fun AppDriver.choose(label: String, option: String) {
    // The list comes from the backend: until it has, the field takes no tap.
    runUntil {
        runCatching { clickAfter(label) }.isSuccess && run { settle(100); allTexts().contains(option) }
    }
    clickAnywhere(option)
    settle(200)
}


/** Fills the personal info form (A11) as an applicant does: title, Thai and English names, birth date, [citizenId], the question. */
fun AppDriver.fillPersonalInfo(citizenId: String, birthDate: java.time.LocalDate = java.time.LocalDate.of(1990, 4, 15)) {
    choose("คำนำหน้าชื่อ", "นาย")
    fill("ชื่อจริง", "สมชาย")
    fill("นามสกุล", "ใจดี")
    fill("ชื่อจริงภาษาอังกฤษ (ตามบัตรประชาชน)", "Somchai")
    fill("นามสกุลภาษาอังกฤษ (ตามบัตรประชาชน)", "Jaidee")
    pickDate("วัน เดือน ปีเกิด (ระบุปี พ.ศ.)", birthDate)
    fill("หมายเลขบัตรประชาชน", citizenId)
    clickAnywhere("รับจันทร์-ศุกร์")
    settle()
}

/** From the saved applicant's start to the KYC personal info form, as KycTest goes ("online" training). */
fun AppDriver.openPersonalInfo() {
    grantLocation()
    savedApplicant()
    launch()
    runUntilOnTop(com.valtero.compose.activity.KYCActivity::class.java)
    runUntilShows("Motorcycle, Bangkok")
    clickAnywhere("อบรมออนไลน์")
    clickAnywhere("ถัดไป")
    runUntilShows("หมายเลขบัตรประชาชน")
    settlePage()
}

/** Fills the vehicle form with the demo motorcycle; the registration date sits below [dateLabel]. */
fun AppDriver.fillMotorcycle(dateLabel: String) {
    choose("ยี่ห้อรถ", "Honda")
    choose("รุ่นรถ(แบบ)", "Click 125i")
    fill("ทะเบียนรถ", "1กข 1234")
    choose("หมวดจังหวัดทะเบียนรถ", "Bangkok")
    fill("สีรถ(1)", "Red")
    pickDate(dateLabel, java.time.LocalDate.of(2020, 5, 10))
}
