package com.pridevan.mappilotproandroid.host

import android.Manifest
import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.app.Instrumentation
import android.graphics.Rect
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import dji.v5.standin.Aircraft
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowInstrumentation
import webservices.WebServices
import java.io.File
import javax.inject.Inject
import javax.inject.Named

/**
 * The host every job test and the start command run on: `@RunWith(AppHost::class)`.
 * Robolectric (sdk=35, src/test/resources/robolectric.properties) boots the manifest's application,
 * V5MApplication, for each test, as the OS would:
 * - the web-services stand-in runs once on loopback (Host.services), and its setting (mme.services.url)
 *   points the app's hosts at it before the application starts;
 * - the device has its ANDROID_ID and a charged battery, and the merged manifest's content providers (FirebaseInitProvider,
 *   androidx.startup) are created before Application.onCreate;
 * - the app's process-wide instances (user defaults, account, their DataStore) start anew for each test;
 * - no aircraft is connected unless a test calls Aircraft.connect; it is disconnected after each test;
 * - the screens a test left open are closed after it, so their work posts nothing into the next test.
 * Host.waitUntil runs the main looper while the app's background work finishes.
 */
class AppHost(testClass: Class<*>) : RobolectricTestRunner(testClass, injector) {
    private companion object {
        val injector = defaultInjector()
            .bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(HostEnvironment::class.java)).build()
    }
}

object Host {
    /** The web-services stand-in, seeded from stubs/webservices/seed.json, started on first use. */
    val services: WebServices by lazy { WebServices.start(File("stubs/webservices/seed.json")) }

    /** Set (a system property) by a test class whose phone gave the app its location before the app started. */
    const val LOCATION_GRANTED = "host.locationGranted"

    /** Runs the main looper until [done] holds, failing after [seconds]. */
    fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Fails unless the given views that are shown lie apart on the screen: none is drawn over another or takes its touch. */
    fun assertApart(vararg views: View) {
        val shown = views.filter { it.isShown && it.width > 0 && it.height > 0 }
        val place = shown.map { v -> IntArray(2).also(v::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        fun name(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName else v.resources.getResourceEntryName(v.id)
        for (i in shown.indices) for (j in i + 1 until shown.size)
            check(!Rect.intersects(place[i], place[j])) { "${name(shown[i])} ${place[i]} and ${name(shown[j])} ${place[j]} overlap" }
    }
}

/** Robolectric's environment with the host's additions (see [AppHost]). */
class HostEnvironment @Inject constructor(
    @Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>, plugins: Array<TestEnvironmentLifecyclePlugin>
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    init { setInstallContentProviders(true) }

    override fun setUpApplicationState(tmpDirName: String, config: Configuration, appManifest: AndroidManifest) {
        newProcess()
        System.setProperty(WebServices.SETTING, Host.services.url)
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5eed1e55c0ffee42") // each device has one
        // bindService starts the manifest's service and hands back its binder, as the OS does (Firebase's sessions service)
        System.setProperty("robolectric.bindRealServices", "true")
        super.setUpApplicationState(tmpDirName, config, appManifest)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager::class.java))
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityDestroyed(activity: Activity) { screens -= activity }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
        })
    }

    /** The screens (activities) of the test not yet destroyed. */
    private val screens = mutableListOf<Activity>()

    /** The permissions the app holds at its start: the location, when the test class set [Host.LOCATION_GRANTED]. */
    override fun pickInstrumentation(): Instrumentation = super.pickInstrumentation().also {
        if (System.getProperty(Host.LOCATION_GRANTED) != null) ShadowInstrumentation::class.java
            .getDeclaredMethod("grantPermissions", Array<String>::class.java).apply { isAccessible = true }
            .invoke(Shadow.extract(it), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /** The app's process-wide instances go, as at a new process start (Robolectric keeps the app's classes loaded). */
    private fun newProcess() {
        fun clear(type: Class<*>, owner: Any?, field: String) = type.getDeclaredField(field).run { isAccessible = true; set(owner, null) }
        clear(MMEUserDefaults::class.java, null, "INSTANCE")
        clear(MMEAccountManager::class.java, null, "INSTANCE")
        val dataStore = Class.forName(MMEUserDefaults::class.java.`package`.name + ".UserPreferenceDataStoreHelperKt")
            .getDeclaredField("mmeDataStore\$delegate").run { isAccessible = true; get(null) }
        clear(dataStore.javaClass, dataStore, "INSTANCE")
        // the view models' factory keeps the first application, and FileProvider its files folder
        clear(ViewModelProvider.AndroidViewModelFactory::class.java, null, "sInstance")
        (FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; get(null) } as MutableMap<*, *>).clear()
        // as on the JVM, an uncaught exception on a background thread is printed: Crashlytics' handler, which
        // hands it to the platform's handler, would otherwise find none and end the whole test run
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.print("Exception in thread \"${thread.name}\" "); e.printStackTrace() }
    }

    override fun tearDownApplication() {
        // the screens the test left open close (through the controller that opened each), as when the user leaves them: their
        // view models' coroutines end and their windows go, so none of their work lays out a frame in the next test's set-up
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
        screens.toList().forEach { (controller.get(shadowOf(it)) as ActivityController<*>).close() }
        Aircraft.disconnect()
        // a tier that a test granted goes with the test: the licence server answers "free" again
        JsonParser.parseString(File("stubs/webservices/seed.json").readText()).asJsonObject.getAsJsonArray("accounts")
            .forEach { Host.services.setServiceLevel(it.asJsonObject["username"].asString, "free") }
        super.tearDownApplication()
    }
}
