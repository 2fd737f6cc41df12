package com.valtero

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.valtero.stub.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Runs the app as its host would: starts the manifest's launcher activity, and each activity that
 * the app starts after it, against the backend stand-in.
 */
class AppDriver {
    val backend = Backend().startForApp()

    /** The app's services, by class name. */
    val services = mutableMapOf<String, org.robolectric.android.controller.ServiceController<out android.app.Service>>()

    init {
        // Frames come only as the clock moves (runUntil moves it a frame at a time): the app's
        // endless animations (loading spinners) would otherwise never let the main looper idle.
        ShadowChoreographer.setPaused(true)
        // Compose's UI dispatcher of the main thread outlives a test: a dispatch it had posted as the
        // previous test ended went with that test's looper queue, and its "posted" flags would hold
        // back every later dispatch (no recomposition in a class's second test). Clear them.
        val ui = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            ui.javaClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(ui, false)
        // A device has an Android id; Robolectric's has none.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // The saved user's cache is static (it outlives a test's Application): start each test without one.
        com.valtero.preferences.UserPreference(app).clear()
        // As the host does, the app's own services are there to bind to and to start.
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_SERVICES).services?.forEach { info ->
            val cn = android.content.ComponentName(app, info.name)
            @Suppress("UNCHECKED_CAST")
            val c = Robolectric.buildService(Class.forName(info.name) as Class<android.app.Service>, Intent().setComponent(cn)).create()
            services[info.name] = c
            c.get().onBind(Intent().setComponent(cn))?.let { shadowOf(app).setComponentNameAndServiceForBindService(cn, it) }
        }
    }
    val app get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity on top: the newest one not finished. */
    val current: Activity get() = controllers.map { it.get() }.last { !it.isFinishing && !it.isDestroyed }

    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        return start(intent)
    }

    /** Starts the app and signs in from the landing screen with [username] and [password]; returns once the form is sent. */
    fun signInFromLanding(username: String, password: String) {
        launch()
        runUntilOnTop(com.valtero.compose.activity.SignInMainActivity::class.java)
        click(app.getString(R.string.sign_in))
        runUntilOnTop(com.valtero.activity.WelcomeActivity::class.java)
        type("Username", username)
        type("Password", password)
        click(app.getString(R.string.sign_in))
    }

    /** Grants what a driver allows at the first start: location and notifications. */
    fun grantLocation() = shadowOf(app).grantPermissions(
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.POST_NOTIFICATIONS,
    )

    /** Puts the device at ([lat], [lng]) through the GPS provider, which the location stand-in reads. */
    fun standAt(lat: Double, lng: Double) {
        val lm = app.getSystemService(android.location.LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); accuracy = 5f
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val c = Robolectric.buildActivity(cls, intent).setup()
        controllers += c
        return c.get()
    }

    /** Every intent the app started an activity with, in order (also those no activity of the app takes, e.g. the dialer). */
    val started = mutableListOf<Intent>()

    /**
     * Lets the app run (main looper and its background calls) until [done] holds, starting what it starts.
     * The limit is for a slow, shared machine: a run that passes returns as soon as [done] holds.
     */
    fun runUntil(timeoutMs: Long = WAIT_MS, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Compose's global snapshot manager is started once per JVM, on the first test's main
            // dispatcher; later tests' state writes outside composition need their notice sent here.
            androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            shadowOf(app).nextStartedActivity?.let { started += it; if (it.component != null) start(it) }
            shadowOf(app).nextStartedService?.let { i -> services[i.component?.className]?.get()?.onStartCommand(i, 0, 1) }
            if (done()) return
            if (System.currentTimeMillis() > end) error("timed out; the screen shows: ${texts()}; backend calls: ${backend.calls.takeLast(8)}")
            Thread.sleep(20)
        }
    }

    /** Runs until an activity of [cls] is on top, then a few frames more, so that it shows. */
    fun <T : Activity> runUntilOnTop(cls: Class<T>, timeoutMs: Long = WAIT_MS): T {
        runUntil(timeoutMs) { runCatching { cls.isInstance(current) }.getOrDefault(false) }
        var frames = 0
        runUntil { ++frames > 10 }
        return cls.cast(current)!!
    }

    /** The dialog on top, if one shows. */
    val dialog: android.app.Dialog? get() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The window on top: the dialog's if one shows, else the top activity's. */
    val top: View get() = dialog?.window?.decorView ?: current.window.decorView

    /** The texts the top window shows: its text views and its Compose text. */
    fun texts(): List<String> = runCatching { lines(top) }.getOrDefault(emptyList())
        .mapNotNull { it.substringAfter(" \"", "").substringBeforeLast("\"", "").ifEmpty { null } }

    /** Clicks the Compose node or view showing [text]. */
    fun click(text: String) {
        val root = top
        composeNodes(root).firstOrNull { text in nodeText(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
        composeNodes(root).firstOrNull { text in nodeText(it) }?.let { n ->
            generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
                ?.let { it.config[SemanticsActions.OnClick].action?.invoke(); return }
        }
        views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            ?.let { it.performClick(); return }
        error("nothing shows \"$text\"; the screen shows: ${texts()}")
    }

    /** Types [value] into the Compose text field or EditText that shows [label] (its label, hint or text). */
    fun type(label: String, value: String) {
        val root = top
        composeNodes(root).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.SetText) != null &&
                (label in nodeText(n) || n.children.any { label in nodeText(it) } ||
                    generateSequence(n.parent) { it.parent }.take(2).any { label in nodeText(it) })
        }?.let { it.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value)); return }
        views(root).filterIsInstance<android.widget.EditText>()
            .firstOrNull { it.isShown && (it.hint?.toString() == label || it.text.toString() == label) }
            ?.let { it.setText(value); return }
        error("no field shows \"$label\"; the screen shows: ${texts()}")
    }

    /**
     * Once [from] finishes, hands its result to [to], which started it for a result, as the host
     * does; the host also takes the finished activity's dialogs down with it.
     */
    fun deliverResult(from: Activity, to: Activity) {
        runUntil { from.isFinishing || from.isDestroyed }
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && ownerOf(it.context) === from }.forEach { it.dismiss() }
        val s = shadowOf(from)
        shadowOf(to).receiveResult(from.intent, s.resultCode, s.resultIntent)
        var frames = 0
        runUntil { ++frames > 2 }
    }

    private fun ownerOf(c: android.content.Context?): android.content.Context? =
        if (c is Activity || c !is android.content.ContextWrapper) c else ownerOf(c.baseContext)

    /** The view tree, one line a view or Compose node, indented. */
    fun lines(v: View, depth: Int = 0): List<String> {
        val pad = "  ".repeat(depth)
        val name = runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()
        val own = "$pad${v.javaClass.simpleName}${name?.let { " #$it" } ?: ""}" +
            (if (v is TextView) " \"${v.text}\"" else "") + (if (!v.isShown) " (hidden)" else "")
        val out = mutableListOf(own)
        if (v is RootForTest) out += semanticsLines(v.semanticsOwner.unmergedRootSemanticsNode, depth + 1)
        if (v is ViewGroup) for (i in 0 until v.childCount) out += lines(v.getChildAt(i), depth + 1)
        return out
    }

    private fun semanticsLines(n: SemanticsNode, depth: Int): List<String> {
        val t = nodeText(n)
        val out = if (t.isNotEmpty()) mutableListOf("${"  ".repeat(depth)}node \"$t\"") else mutableListOf()
        n.children.forEach { out += semanticsLines(it, depth + (if (t.isNotEmpty()) 1 else 0)) }
        return out
    }

    private fun nodeText(n: SemanticsNode): String =
        (n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: n.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: "")

    private fun composeNodes(root: View): List<SemanticsNode> = views(root).filterIsInstance<RootForTest>()
        .flatMap { r -> generateSequence(listOf(r.semanticsOwner.unmergedRootSemanticsNode)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten() }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    fun close() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
        // Each test gets a new Application, whose onCreate starts Koin again.
        org.koin.core.context.stopKoin()
    }

    companion object {
        /** How long a wait may take before the test fails: three minutes, which a busy, shared machine meets. */
        const val WAIT_MS = 180_000L
    }
}
