package com.valtero.account

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.valtero.AppDriver

/** Every window shown (activity, dialogs, popups such as drop-down menus), newest last. */
fun windows(): List<View> {
    val g = Class.forName("android.view.WindowManagerGlobal")
    val inst = g.getMethod("getInstance").invoke(null)
    val f = g.getDeclaredField("mViews").apply { isAccessible = true }
    @Suppress("UNCHECKED_CAST")
    return (f.get(inst) as List<View>).toList().filter { it.isShown && ownerOf(it)?.let { a -> a.isFinishing || a.isDestroyed } != true }
}

/** The activity a window belongs to (a DecorView's window context), if any. */
private fun ownerOf(v: View): android.app.Activity? = activityOf(v.context) ?: runCatching {
    val f = v.javaClass.getDeclaredField("mWindow").apply { isAccessible = true }
    activityOf((f.get(v) as android.view.Window).context)
}.getOrNull()

private fun activityOf(c: android.content.Context?): android.app.Activity? = when (c) {
    is android.app.Activity -> c
    is android.content.ContextWrapper -> activityOf(c.baseContext)
    else -> null
}

private fun text(n: SemanticsNode): String =
    n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text
        ?: n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""

private fun views(v: View): List<View> =
    listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

private fun nodes(root: View): List<SemanticsNode> = views(root).filterIsInstance<RootForTest>()
    .flatMap { r -> generateSequence(listOf(r.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten() }

/** Texts of every shown window, newest window first. */
fun allTexts(): List<String> = windows().reversed().flatMap { w ->
    nodes(w).map { text(it) } + views(w).filterIsInstance<android.widget.TextView>().filter { it.isShown }.map { it.text.toString() }
}.filter { it.isNotEmpty() }

/** Clicks the Compose node showing [text] in the newest window that has one (e.g. a drop-down menu item). */
fun AppDriver.clickAnywhere(text: String) {
    for (w in windows().reversed()) {
        val n = nodes(w).firstOrNull { text == text(it) } ?: nodes(w).firstOrNull { text in text(it) } ?: continue
        // The node itself or an ancestor; else a clickable sibling (a radio button beside its label).
        (generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: n.parent?.children?.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null })
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
    }
    views(current.window.decorView).firstOrNull { it is android.widget.TextView && it.text.toString() == text && it.isShown }
        ?.let { it.performClick(); return }
    error("nothing shows \"$text\"; windows show: ${allTexts()}")
}

/** Lets the app run until some window shows [text]. */
fun AppDriver.runUntilShows(text: String, timeoutMs: Long = AppDriver.WAIT_MS) =
    runUntil(timeoutMs) { allTexts().any { text in it } }

private fun dfs(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { dfs(it) }

/** Types [value] into the first text field at or after the node showing [label] (a label above its field). */
fun AppDriver.typeAfter(label: String, value: String) {
    for (w in windows().reversed()) {
        for (r in views(w).filterIsInstance<RootForTest>()) {
            val all = dfs(r.semanticsOwner.unmergedRootSemanticsNode)
            val i = all.indexOfFirst { label in text(it) }
            if (i < 0) continue
            val f = generateSequence(all[i]) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
                ?: all.drop(i).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: continue
            f.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
            return
        }
    }
    error("no field after \"$label\"; windows show: ${allTexts()}")
}

/** Lets the app run for [ms] of its time (frames) and as long on the clock (background calls). */
fun AppDriver.settle(ms: Long = 300) {
    val end = System.currentTimeMillis() + ms
    var frames = 0
    runUntil { ++frames * 16 > ms && System.currentTimeMillis() > end }
}

