package com.pridevan.mappilotproandroid.host

import android.os.Looper
import dji.v5.standin.Aircraft
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration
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
 * - the merged manifest's content providers (FirebaseInitProvider, androidx.startup) are created
 *   before Application.onCreate;
 * - no aircraft is connected unless a test calls Aircraft.connect; it is disconnected after each test.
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
}

/** Robolectric's environment with the host's additions (see [AppHost]). */
class HostEnvironment @Inject constructor(
    @Named("runtimeSdk") runtimeSdk: Sdk, @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>, plugins: Array<TestEnvironmentLifecyclePlugin>
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
    init { setInstallContentProviders(true) }

    override fun setUpApplicationState(tmpDirName: String, config: Configuration, appManifest: AndroidManifest) {
        System.setProperty(WebServices.SETTING, Host.services.url)
        super.setUpApplicationState(tmpDirName, config, appManifest)
    }

    override fun tearDownApplication() {
        Aircraft.disconnect()
        super.tearDownApplication()
    }
}
