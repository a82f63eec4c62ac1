/*
 * Declares a NormalRouteCreator subclass whose constructor accepts a mission state, drone and
 * up-and-over algorithm but neither stores them nor overrides anything.
 */
package com.pridevan.dronekitlibrary.routecreators

import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import com.pridevan.dronekitlibrary.routecreators.upandoveralgorithms.UpAndOverAlgorithm

open class SamplingRouteCreator (missionInit: MMEMissionState, droneInit: MMEDrone, upAndOverAlgorithmInit: UpAndOverAlgorithm): NormalRouteCreator() {
}
