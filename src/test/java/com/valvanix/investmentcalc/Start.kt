package com.valvanix.investmentcalc

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valvanix.investmentcalc.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: boots the app through its manifest against the stand-in services, launches the
 * launcher activity (with the VIEW intent when -Dcalc=<typeCode> is given), prints the texts of the
 * visible screen and saves a PNG of the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class Start {
    companion object {
        /**
         * Runs when the test class is first loaded, before any test method, so the app finds the
         * service URL properties already set.
         */
        init { StandInServices.start() }
    }

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<ICApplication>()
        val intent = Intent(Intent.ACTION_MAIN).setComponent(ComponentName(context, MainActivity::class.java))
        // A blank or missing property keeps the MAIN launch; a value that is not a number makes
        // toInt throw.
        System.getProperty("calc")?.takeIf { it.isNotBlank() }?.let { intent.setAction(Intent.ACTION_VIEW).putExtra("calc", it.toInt()) }
        ActivityScenario.launch<MainActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val window = activity.window.decorView
            println("---- screen: ${activity.supportActionBar?.title}")
            texts(window).forEach { println(it) }
            // The size follows the window, which is 411 by 891 dp from the test qualifiers.
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- window saved to target/start-screen.png")
        }
    }

    /**
     * Hidden views, and everything under them, are skipped; TextView subclasses such as buttons
     * and edit fields count.
     */
    private fun texts(view: View): List<String> = when {
        // isShown is false if the view or any ancestor is not visible, which cuts whole subtrees.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
