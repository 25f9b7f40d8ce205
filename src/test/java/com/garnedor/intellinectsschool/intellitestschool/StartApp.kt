/*
 * Drives one launch from end to end. The package manager's launch intent gives the launcher class,
 * and the activity that launcher starts, if any, is built as the screen to inspect. The main
 * looper is then drained so posted work lands, and the screen's view tree is printed and drawn at
 * a fixed 1080 by 1920 size.
 */
package com.garnedor.intellinectsschool.intellitestschool

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.school.SchoolServer
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start on Robolectric, its host here (README: `mvn test -Dtest=StartApp -Dtests.quiet=false`): starts the
 * school server stand-in, lets Robolectric create the Application from the manifest, starts the
 * launcher activity and the screen it opens, prints what that screen shows and writes
 * target/first-screen.png. Not a test: surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = SchoolServer.start()
        println("School server stand-in: " + server.root())
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Class.forName plus asSubclass turns the manifest's class name into an Activity type
        // Robolectric can build. A launch entry that is not an Activity fails here with
        // ClassCastException.
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className)
            .asSubclass(android.app.Activity::class.java), launch).setup().get()
        val next: Intent? = shadowOf(launcher).nextStartedActivity
        // A launcher that started nothing is itself the screen shown. Otherwise only the first
        // started intent is followed, not any chain of screens after it.
        val screen = if (next == null) launcher else Robolectric.buildActivity(
            Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        // Idling runs the callbacks the screens posted during setup, so the text dump and the
        // picture show the state after they ran.
        shadowOf(Looper.getMainLooper()).idle()
        println("First screen: " + screen.javaClass.simpleName)
        val root = screen.window.decorView
        printTexts(root)
        // draw needs a laid-out tree, so the decor view is measured with EXACTLY specs and laid
        // out at the bitmap's own size; the picture then fills the 1080 by 1920 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so the file lands under target only when
        // run from the project root. FileOutputStream fails if that directory does not exist.
        val png = File("target/first-screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + png.absolutePath)
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all its
     * children. EditText is a TextView, so it is tested first and prints its hint instead of its
     * text. Empty TextViews print nothing.
     */
    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is EditText) println("  [field] " + view.hint)
        else if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
