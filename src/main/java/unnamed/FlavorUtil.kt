package unnamed

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.GoogleMapProvider
import com.pridevan.mappilotproandroid.MapBoxMapProvider
import com.pridevan.mappilotproandroid.MapProvider

/**
 * Picks the map provider from the setting baseMapTypeSelection: "0" is Google, any other value or
 * none is Mapbox.
 */
class FlavorUtil {
    val mapProvider: MapProvider =
        if (MMEUserDefaults.instance.getStringValue("baseMapTypeSelection") == "0") GoogleMapProvider() else MapBoxMapProvider()
}
