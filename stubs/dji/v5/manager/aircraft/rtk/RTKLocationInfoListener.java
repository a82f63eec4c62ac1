// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.rtk;

public interface RTKLocationInfoListener {
    void onUpdate(RTKLocationInfo state);
}
