/*
 * Immutable snapshot of the latest uplink percentage that MMECommunicator publishes through its
 * StateFlow.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.communicator

data class CommunicatorState(val percentage:Int = 0)
