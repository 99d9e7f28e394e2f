package br.com.velrerix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.velrerix.testing.AppTestRunner
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test: `mvn test` does not run it). The app starts in
 * Robolectric as Android starts it: the stand-in server up, the Application and its initializers,
 * then the launcher Activity of the manifest; each screen reached is saved as a PNG (in
 * target/start, or the folder the property velrerix.start.dir names) and its text is printed.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val out = File(System.getProperty("velrerix.start.dir") ?: "target/start").apply { mkdirs() }
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        var screen = 0
        while (intent != null && screen < MAX_SCREENS) {
            val component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(component) as Class<Activity>, intent).setup().get()
            idle(Duration.ofSeconds(1))
            screen++
            val name = "%02d-%s".format(screen, component.substringAfterLast('.'))
            save(activity.window.decorView, File(out, "$name.png"))
            println("== $name (${File(out, "$name.png").path})")
            texts(activity.window.decorView).forEach { println("   $it") }

            intent = null
            repeat(WAIT_STEPS) {
                if (intent == null) {
                    idle(Duration.ofMillis(200))
                    intent = shadowOf(activity).nextStartedActivity
                }
            }
        }
    }

    private fun idle(time: Duration) {
        shadowOf(Looper.getMainLooper()).idleFor(time)
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The text of each visible text view, in layout order; a field's hint when it is empty. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val MAX_SCREENS = 8
        const val WAIT_STEPS = 25
    }
}
