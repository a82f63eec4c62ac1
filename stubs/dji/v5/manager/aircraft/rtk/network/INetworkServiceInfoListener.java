// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.rtk.network;

import dji.sdk.keyvalue.value.rtkbasestation.RTKServiceState;
import dji.v5.common.error.IDJIError;

/** Hears the state of the network RTK service. */
public interface INetworkServiceInfoListener {
    void onServiceStateUpdate(RTKServiceState state);

    void onErrorCodeUpdate(IDJIError error);
}
