// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.interfaces;

import dji.v5.common.error.IDJIError;
import dji.v5.common.register.DJISDKInitEvent;

/** How the SDK reports its start, its registration and the aircraft coming and going. */
public interface SDKManagerCallback {
    void onInitProcess(DJISDKInitEvent event, int totalProcess);

    void onDatabaseDownloadProgress(long current, long total);

    void onProductConnect(int productId);

    void onProductDisconnect(int productId);

    void onProductChanged(int productId);

    void onRegisterFailure(IDJIError error);

    void onRegisterSuccess();
}
