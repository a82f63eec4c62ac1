// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.common.error;

/** An error reported by the SDK; the app reads its description. */
public interface IDJIError {
    String description();
}
