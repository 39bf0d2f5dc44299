/*
 * Checks the mask DateInputMask attaches to an EditText through listen(), by typing, deleting and
 * pasting into the field.
 */
package com.cyvafen.pesa.common

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The KYC date fields take typed digits into the dd/MM/yyyy form their checks read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateInputMaskTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own masked field.
     */
    private val field = EditText(RuntimeEnvironment.getApplication()).also { DateInputMask(it).listen() }

    @Test
    fun typedDigitsGetSlashesBeforeMonthAndYear() {
        val shown = "05031990".map { digit ->
            field.text.append(digit)
            field.text.toString()
        }
        // The slashes come with the third and fifth digits, never while only two digits are typed.
        assertEquals(listOf("0", "05", "05/0", "05/03", "05/03/1", "05/03/19", "05/03/199", "05/03/1990"), shown)

        // A ninth digit and any other character are dropped.
        field.text.append("7-")
        assertEquals("05/03/1990", field.text.toString())
    }

    @Test
    fun deletingAndPastingKeepTheMask() {
        field.setText("05/03/1")
        // Removing the last digit of 05/03/1 leaves a trailing slash, which the mask drops.
        field.text.delete(6, 7)
        assertEquals("05/03", field.text.toString())

        // The letters are dropped and the eight digits 31122000 are regrouped.
        field.setText("3a1b1220x00")
        assertEquals("31/12/2000", field.text.toString())
    }
}
