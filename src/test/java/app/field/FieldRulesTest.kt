/*
 * Checks the form field rules: required and range checks show an error in the field's error label,
 * web address checks apply only to a URI input type, and a form panel saves its fields under the
 * prefixed keys and loads them back. Fields are built from attribute sets the way layout inflation
 * would set them, inside the app theme.
 */
package app.field

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.android.lib.kore.ui.field.CheckField
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.android.lib.kore.ui.field.FormPanel
import com.valvanix.android.lib.kore.ui.field.TextField
import com.valvanix.android.lib.kore.ui.field.TextInputLayoutField
import com.valvanix.investmentcalc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FieldRulesTest {
    /**
     * The app theme supplies the styled attributes and layouts that the fields inflate.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    @Before
    fun installLogSink() {
        Logger2.INSTANCE.sink = LogcatSink()
    }

    /**
     * Turns each (attribute id, value) pair into an XML attribute for the field's constructor.
     */
    private fun floatField(vararg attrs: Pair<Int, String>): FloatField {
        val builder = Robolectric.buildAttributeSet()
        attrs.forEach { (id, value) -> builder.addAttribute(id, value) }
        return FloatField(context, builder.build())
    }

    /**
     * An error label that is not visible counts as no error, and then null is returned.
     */
    private fun errorOf(field: InputField<*, *>) = field.binding!!.errorLabel.let {
        if (it.visibility == View.VISIBLE) it.text.toString() else null
    }

    @Test
    fun aRequiredFieldLeftEmptyGetsAnErrorAndStopsThePanel() {
        val panel = FormPanel(context, null)
        val field = floatField(R.attr.required to "true", R.attr.label to "Amount")
        panel.addView(field)

        // Runs the checks on every field in the panel; the empty required field sets its message.
        panel.validateComponents()

        assertEquals("This value is required", errorOf(field))
        assertFalse(panel.areComponentsValid())
    }

    @Test
    fun aValueOutOfRangeIsRefused() {
        val field = floatField(R.attr.minValue to "1", R.attr.maxValue to "10")

        // Each assignment is checked at once: 12 is over the maximum of 10, and 0.5 is under the
        // minimum of 1.
        field.value = 12f
        assertEquals("The value must be at most 10", errorOf(field))
        field.value = 0.5f
        assertEquals("The value must be at least 1", errorOf(field))
        // The bounds are inclusive, so 10 itself clears the error.
        field.value = 10f
        assertEquals(null, errorOf(field))
    }

    @Test
    fun onlyAWebAddressFieldChecksForAWebAddress() {
        // Builds an attribute set holding only the platform inputType, named as in XML.
        fun type(inputType: String) = Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, inputType).build()

        // One widget kind reports errors on its input widget, the other in the error label; both
        // fields are checked with each of the two input types.
        assertEquals(null, TextInputLayoutField(context, type("numberPassword")).apply { value = "1234" }.fieldWidget!!.error)
        assertEquals("Not a valid web address", TextInputLayoutField(context, type("textUri")).apply { value = "1234" }.fieldWidget!!.error)
        assertEquals(null, errorOf(TextField(context, type("numberPassword")).apply { value = "1234" }))
        assertEquals("Not a valid web address", errorOf(TextField(context, type("textUri")).apply { value = "1234" }))
    }

    @Test
    fun valuesSavedToPreferencesComeBackUnderThePrefixedKey() {
        // Each call builds a new panel with the same layout: two keyed fields and one without a
        // key.
        fun panel() = FormPanel(context, null).apply {
            addView(floatField(R.attr.key to "rate"))
            addView(CheckField(context, Robolectric.buildAttributeSet().addAttribute(R.attr.key, "tax").build()))
            addView(floatField())
            keyPrefix = "3_"
        }
        val saved = panel()
        (saved.fields[0] as FloatField).value = 4.5f
        (saved.fields[1] as CheckField).value = true
        (saved.fields[2] as FloatField).value = 7f
        // Writes only the keyed fields, each under "3_" plus its key; the unkeyed value 7 is not
        // stored.
        saved.saveToPrefs()

        val restored = panel()
        // A new panel reads the same default preferences, so it gets back what the first one
        // saved.
        restored.loadFromPrefs()

        assertEquals(4.5f, (restored.fields[0] as FloatField).value)
        assertEquals(true, (restored.fields[1] as CheckField).value)
        // The field with no key was never saved, so it comes back empty.
        assertEquals(null, (restored.fields[2] as FloatField).value)
        val stored = PreferenceManager.getDefaultSharedPreferences(context).all.keys
        // Exactly two preference keys exist, which shows the prefix is applied and the unkeyed
        // field is skipped.
        assertEquals(setOf("3_rate", "3_tax"), stored)
        assertTrue(restored.areComponentsValid())
    }
}
