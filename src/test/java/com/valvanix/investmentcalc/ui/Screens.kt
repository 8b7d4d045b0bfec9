/*
 * Shared steps for the main-screen tests. launchMain starts MainActivity and settles it, and type
 * and label write inputs and read results by view id. calculate taps the FAB and drains the main
 * looper so the result is on screen before it is read.
 */
package com.valvanix.investmentcalc.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.field.InputField
import com.valvanix.android.lib.kore.ui.field.LabelField
import com.valvanix.investmentcalc.R
import org.robolectric.Shadows.shadowOf

/** The steps the app's screen tests share: start the main screen, type, calculate, read. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Launches the main screen (with the VIEW intent of a calculator's type code), settles it, runs the test on it. */
internal fun launchMain(calc: Int? = null, test: MainActivity.() -> Unit) {
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    // Without a code, the plain launch shows the calculator list.
    if (calc != null) intent.setAction(Intent.ACTION_VIEW).putExtra("calc", calc)
    ActivityScenario.launch<MainActivity>(intent).use { scenario ->
        scenario.onActivity { idle(); it.test() }
    }
}

/**
 * Writes into the EditText inside the InputField, as typing would.
 */
internal fun MainActivity.type(id: Int, text: String) =
    (findViewById<InputField<*, *>>(id).fieldWidget as EditText).setText(text)

internal fun MainActivity.label(id: Int) = findViewById<LabelField>(id).value

/** Taps the FAB. */
internal fun MainActivity.calculate() {
    findViewById<View>(R.id.fab).performClick()
    // Runs the work the tap posted so the labels hold the result.
    idle()
}

/** The view and all views under it. */
internal fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
