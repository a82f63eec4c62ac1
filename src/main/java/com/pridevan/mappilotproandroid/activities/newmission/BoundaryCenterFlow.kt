/*
 * Maps each boundary emitted upstream to its centre of mass and sends that nullable location
 * downstream through BoundaryCenterFlowCollector.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BoundaryCenterFlow(private val upstream : Flow<List<MMELocation>>) : Flow<MMELocation?>
{
    /**
     * Each collection starts a fresh collection of upstream and returns once upstream completes.
     */
    override suspend fun collect(collector: FlowCollector<MMELocation?>) {
            return upstream.collect(
                BoundaryCenterFlowCollector(collector)
            )
    }

}
