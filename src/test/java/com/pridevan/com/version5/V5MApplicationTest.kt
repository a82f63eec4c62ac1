/*
 * Checks, under the AppHost runner, that the running application is V5MApplication and that its
 * product handler ends up connected with an aircraft.
 */
package com.pridevan.com.version5

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandlerStatus
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppHost::class)
class V5MApplicationTest {
    @Test
    fun `the application's product handler registers the SDK and builds the aircraft that connects`() {
        val app = MMEApplication.getInstance()
        assertTrue(app is V5MApplication)
        val handler = app.productHandler
        // Registration has to finish before connecting, so the test waits for registeredFlow
        // first.
        Host.waitUntil { handler.registeredFlow.value }
        Aircraft.connect(ProductType.DJI_MINI_3)
        // Status and aircraft are separate flows, so the test waits for both together.
        Host.waitUntil { handler.statusFlow.value == MMEProductHandlerStatus.CONNECTED_TO_AIRCRAFT && handler.aircraftFlow.value != null }
    }
}
