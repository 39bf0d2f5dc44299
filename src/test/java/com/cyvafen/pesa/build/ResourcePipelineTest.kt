package com.cyvafen.pesa.build

import android.app.Application
import android.view.ContextThemeWrapper
import com.cyvafen.pesa.R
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
    fun appThemeResolvesAppCompatAttributes() {
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val attrs = themed.obtainStyledAttributes(intArrayOf(android.support.v7.appcompat.R.attr.colorPrimary))
        assertTrue(attrs.hasValue(0))
        attrs.recycle()
    }
}
