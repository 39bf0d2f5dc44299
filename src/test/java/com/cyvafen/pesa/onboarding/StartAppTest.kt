/*
 * Launches the app from its launcher with native graphics against a test server and waits for the
 * language selection step to be shown. It then renders the activity to a PNG and checks that the
 * file is not empty. The finally block stops the server even when waiting or saving fails.
 */
package com.cyvafen.pesa.onboarding

import android.view.View
import com.cyvafen.pesa.AppTesting
import com.cyvafen.pesa.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The program starts from its launcher and shows its first screen (saved to app/target/first-screen.png). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @Test
    fun theLauncherShowsTheFirstScreen() {
        val server = AppTesting.startServer()
        try {
            val activity = AppTesting.launch()
            AppTesting.waitUntil("the first screen") { activity.findViewById<View>(R.id.language_selection_step)?.isShown == true }
            val png = File("app/target/first-screen.png")
            AppTesting.screenshot(activity, png)
            assertTrue(png.length() > 0)
        } finally {
            server.stop()
        }
    }
}
