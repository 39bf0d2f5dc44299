package com.cyvafen.pesa

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.onboarding.OnboardingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** Starts the program as a user does (stand-in server, then the launcher) and runs the main looper until the screen shows what a test waits for. */
object AppTesting {

    val app: TigoApplication get() = RuntimeEnvironment.getApplication() as TigoApplication

    /** The stand-in server on a free port, plain HTTP; the app's gateway setting points at it. */
    fun startServer(): StubServer = StubServer.start(0, false).also { System.setProperty("pesa.gateway", it.url()) }

    /** The launcher activity, started from the launcher's intent. */
    fun launch(): OnboardingActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper (the app's background calls go on meanwhile) until [condition] holds. */
    fun waitUntil(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /** The activity [from] started last, or null. */
    fun startedFrom(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

    /** Starts the activity that [intent] names, as the system would. */
    fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    /** Draws [activity]'s window into a PNG file (native graphics draw real pixels). */
    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
