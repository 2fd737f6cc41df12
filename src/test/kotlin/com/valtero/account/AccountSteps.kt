package com.valtero.account

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.valtero.AppDriver
import org.robolectric.Shadows.shadowOf

private fun textOf(n: SemanticsNode): String =
    n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text ?: ""

private fun allViews(v: View): List<View> =
    listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

private fun dfs(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { dfs(it) }

/** Compose roots of every shown window, newest window first. */
private fun roots(): List<RootForTest> = windows().reversed().flatMap { allViews(it).filterIsInstance<RootForTest>() }

/**
 * Taps the Compose text showing [text] with a finger (down, up) near its first character, as a user
 * does: for texts that react to touch only (ClickableText), which have no click action to invoke.
 */
fun AppDriver.tap(text: String) {
    for (r in roots()) {
        val n = dfs(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { text in textOf(it) } ?: continue
        val b = n.boundsInRoot
        val v = r as View
        val t = SystemClock.uptimeMillis()
        // Near the text's start: the text's own layout decides which character a touch hits.
        val x = b.left + 1
        val y = (b.top + b.bottom) / 2
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle(100)
        return
    }
    error("nothing shows \"$text\"; windows show: ${allTexts()}")
}

/** Clicks the right-most clickable node of the newest window's top bar (an icon action without text). */
fun AppDriver.clickTopBarAction() {
    val r = roots().first()
    val clickable = dfs(r.semanticsOwner.unmergedRootSemanticsNode).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    val top = clickable.minOf { it.boundsInRoot.top }
    val n = clickable.filter { it.boundsInRoot.top < top + 10 }.maxBy { it.boundsInRoot.left }
    n.config[SemanticsActions.OnClick].action?.invoke()
    settle(100)
}

/** Installs another app ([pkg]) with an activity that takes [action] (and [scheme], if given), as a device has (maps, camera). */
fun AppDriver.installApp(pkg: String, action: String, scheme: String? = null) {
    val pm = shadowOf(app.packageManager)
    val cn = android.content.ComponentName(pkg, "$pkg.Main")
    pm.addActivityIfNotPresent(cn)
    pm.addIntentFilterForActivity(cn, android.content.IntentFilter(action).apply {
        addCategory(android.content.Intent.CATEGORY_DEFAULT)
        scheme?.let { addDataScheme(it) }
    })
}

/** Clicks the clickable node on the same line as the text [text] (a radio button beside its label), in the newest window showing it. */
fun AppDriver.clickBeside(text: String) {
    for (r in roots()) {
        val all = dfs(r.semanticsOwner.unmergedRootSemanticsNode)
        val t = all.firstOrNull { textOf(it) == text } ?: continue
        val mid = (t.boundsInRoot.top + t.boundsInRoot.bottom) / 2
        val n = all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top <= mid && it.boundsInRoot.bottom >= mid }
            .minBy { it.boundsInRoot.width * it.boundsInRoot.height }
        n.config[SemanticsActions.OnClick].action?.invoke()
        settle(100)
        return
    }
    error("nothing shows \"$text\"; windows show: ${allTexts()}")
}

/** Whether the clickable node showing [text] (or its clickable ancestor) takes clicks: a disabled button's click action still runs when invoked directly. */
fun AppDriver.isEnabled(text: String): Boolean {
    for (r in roots()) {
        val n = dfs(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { textOf(it) == text } ?: continue
        val c = generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: continue
        return c.config.getOrNull(SemanticsProperties.Disabled) == null
    }
    error("nothing shows \"$text\"; windows show: ${allTexts()}")
}
