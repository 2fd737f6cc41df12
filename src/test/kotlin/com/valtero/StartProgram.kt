package com.valtero

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: `build/build.sh run` runs this to start the program as a user would (ValteroApp and
 * the manifest's launcher activity, against the backend stand-in), let it settle, and write what
 * the screen shows to screen.png, with the view tree in screen.txt, in the folder named by the
 * system property valtero.run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun run() {
        val out = File(System.getProperty("valtero.run") ?: "target/run").apply { mkdirs() }
        val driver = AppDriver()
        try {
            driver.launch()
            // Start-up runs its calls and opens the next screen: let it settle.
            var last = ""
            var stable = 0
            driver.runUntil(30_000) {
                val now = driver.current.javaClass.name + driver.texts()
                stable = if (now == last) stable + 1 else 0
                last = now
                stable > 50
            }
            val root = driver.current.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File(out, "screen.txt").writeText(
                "activity: ${driver.current.javaClass.name}\n" + driver.lines(root).joinToString("\n") + "\n"
            )
            println("screen written to ${File(out, "screen.png").absolutePath}")
        } finally {
            driver.close()
        }
    }
}
