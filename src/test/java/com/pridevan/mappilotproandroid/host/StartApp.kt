package com.pridevan.mappilotproandroid.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.pridevan.mappilotproandroid.R
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not part of the normal test run):
 *     mvn -B test -Dtest=StartApp [-Daircraft=DJI_MINI_3]
 * On the host (AppHost: web-services stand-in, Firebase's provider, V5MApplication from the manifest)
 * it launches the manifest's launcher activity, connects the aircraft stand-in if -Daircraft names a
 * ProductType, waits for the main menu and writes what the screen shows to target/start-screen.png.
 */
@RunWith(AppHost::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land")
class StartApp {
    @Test
    fun start() {
        System.getProperty("aircraft")?.let { Aircraft.connect(ProductType.valueOf(it)) }
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
            .setup().get()
        Host.waitUntil { activity.findViewById<View>(R.id.newMissionImageview).isEnabled }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File(System.getProperty("build.dir") ?: "target", "start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The screen shown: $png")
    }
}
