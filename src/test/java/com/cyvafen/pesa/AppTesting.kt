package com.cyvafen.pesa

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.onboarding.OnboardingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.util.Locale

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

    /** The launcher on a fresh install: English picked on the language step, then the registration step. */
    fun launchToRegistration(): OnboardingActivity = launch().also { launcher ->
        val languages = launcher.findViewById<RecyclerView>(R.id.languages_list)
        waitUntil("the languages") { languages.childCount > 0 }
        languages.getChildAt(0).performClick()
        waitUntil("the registration step") { launcher.findViewById<View>(R.id.registration_submit_credentials_step).isShown }
    }

    /** On the registration step: [msisdn] (terms ticked unless [terms] is false), Next, then the SMS code and [pin], Register. */
    fun register(launcher: OnboardingActivity, server: StubServer, msisdn: String, pin: String, terms: Boolean = true) {
        launcher.findViewById<CheckBox>(R.id.terms_and_conditions).isChecked = terms
        launcher.findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText(msisdn)
        launcher.findViewById<View>(R.id.registration_next).performClick()
        waitUntil("the code step") { launcher.findViewById<View>(R.id.registration_authenticate_step).isShown }
        launcher.findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(server.lastOtp(msisdn))
        launcher.findViewById<PinSubmission>(R.id.registration_pin_code).setText(pin)
        launcher.findViewById<View>(R.id.register).performClick()
    }

    /** The launcher on a device the seed agent 255711000001 registered before, once its login step shows. */
    fun launchAsRegisteredAgent(): OnboardingActivity {
        app.services.preferences.run {
            saveMsisdn("255711000001"); saveGuid("device-agent-1"); saveDeviceStatus(DeviceStatus.REGISTERED); saveLanguage(Locale("en", "TZ"))
        }
        return launch().also { launcher -> waitUntil("the login step") { launcher.findViewById<View>(R.id.login_step).isShown } }
    }

    /** The seed agent types its PIN on the login step; the main screen the login starts. */
    fun logInToMain(): MainActivity = logInToMain(launchAsRegisteredAgent(), "1357")

    /** Types [pin] on [launcher]'s login step and logs in; the main screen the login starts. */
    fun logInToMain(launcher: OnboardingActivity, pin: String): MainActivity {
        launcher.findViewById<PinSubmission>(R.id.login_pin_code).setText(pin)
        launcher.findViewById<View>(R.id.log_in).performClick()
        waitUntil("main screen") { startedFrom(launcher)?.component?.className == MainActivity::class.java.name }
        return start(MainActivity::class.java, startedFrom(launcher)!!)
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
