/*
 * Checks that the generated R and the merged resources work together under the plain Application
 * set in @Config, which keeps the app's own startup out. The app theme must resolve an AppCompat
 * attribute, and a layout must inflate with its view ids.
 */
package com.cyvafen.pesa.build

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.ImageView
import com.cyvafen.pesa.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** R and the resource package come from src/main/res and the AARs' res through aapt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcePipelineTest {

    @Test
    fun inflatesALayoutUnderTheAppThemeWithAppCompatAttributes() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // colorPrimary only resolves if the AppCompat attributes sit in the same resource package
        // as AppTheme.
        val attrs = themed.obtainStyledAttributes(intArrayOf(android.support.v7.appcompat.R.attr.colorPrimary))
        assertTrue(attrs.hasValue(0))
        attrs.recycle()

        val layout = LayoutInflater.from(themed).inflate(R.layout.seatsdialog, null)
        assertNotNull(layout.findViewById<ImageView>(R.id.seatchart))
    }
}
