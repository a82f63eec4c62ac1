// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.flysafe;

import java.util.List;

import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipInformation;
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningInformation;
import dji.v5.manager.aircraft.flysafe.info.FlyZoneInformation;

/** Hears the fly-safe notices that the aircraft gives near restricted zones. */
public interface FlySafeNotificationListener {
    void onWarningNotificationUpdate(FlySafeWarningInformation info);

    void onSeriousWarningNotificationUpdate(FlySafeSeriousWarningInformation info);

    void onReturnToHomeNotificationUpdate(FlySafeReturnToHomeInformation info);

    void onTipNotificationUpdate(FlySafeTipInformation info);

    void onSurroundingFlyZonesUpdate(List<FlyZoneInformation> infos);
}
