/*
 * Adapts the DJI v5 FlyZoneManager to the MMEFlyZoneHandler contract by translating SDK fly-safe
 * types into their MME counterparts. Each instance registers itself as a fly-safe notification
 * listener when it is built. Every tip, warning, serious warning and return-to-home notification
 * is converted and pushed onto one shared flow, which consumers read through getSharedFlow. Zone
 * lookups go through getAllZones, which asks the manager for nearby zones, flattens each zone's
 * polygon and cylinder parts into MMEFlyZoneInformation entries, and hands them to the caller on
 * the main dispatcher. The unlock methods forward to the manager and report success as a null
 * message.
 */
package com.pridevan.com.version5.components.flyzonehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneCategory
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneHandler
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneInformation
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZonePolygonType
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneReason
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeReturnHomeEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeReturnHomeEventType
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeSeriousWarning
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeSeriousWarningEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeTip
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeTipEvent
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeWarning
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.events.MMEFlySafeWarningEvent

import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.flysafe.FlySafeNotificationListener
import dji.v5.manager.aircraft.flysafe.FlyZoneManager
import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeEvent
import dji.v5.manager.aircraft.flysafe.info.FlySafeReturnToHomeInformation
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningEvent
import dji.v5.manager.aircraft.flysafe.info.FlySafeSeriousWarningInformation
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipEvent
import dji.v5.manager.aircraft.flysafe.info.FlySafeTipInformation
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningEvent
import dji.v5.manager.aircraft.flysafe.info.FlySafeWarningInformation
import dji.v5.manager.aircraft.flysafe.info.FlyZoneCategory
import dji.v5.manager.aircraft.flysafe.info.FlyZoneInformation
import dji.v5.manager.aircraft.flysafe.info.FlyZoneType
import dji.v5.manager.aircraft.flysafe.info.MultiPolygonFlyZoneShape

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Receives SDK notifications through FlySafeNotificationListener and exposes them as
 * MMEFlyZoneEvent values; the only state the listener callbacks and getSharedFlow share is the
 * event flow below.
 */
class DJIV5FlyZoneHandler: MMEFlyZoneHandler(), FlySafeNotificationListener {
    private var authorized:Boolean = false
    private var loggedIn:Boolean = false

    /**
     * With replay 0 and 64 extra buffer slots, tryEmit never suspends, so it can be called
     * straight from the SDK listener callbacks. Events emitted while nobody collects are not kept.
     * Once 64 events are waiting on a slow collector, tryEmit returns false and the new event is
     * lost.
     */
    private var _sharedFlow: MutableSharedFlow<MMEFlyZoneEvent> = MutableSharedFlow(extraBufferCapacity = 64)
    /**
     * Read-only view handed out by getSharedFlow, so collectors cannot emit into the stream.
     */
    private val sharedFlow = _sharedFlow.asSharedFlow()

    init {
        Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: set up delegate")
        // Registration happens during construction, so notifications can arrive as soon as the
        // constructor returns, possibly before anything collects the flow.
        FlyZoneManager.getInstance().addFlySafeNotificationListener(this)
    }

    /**
     * A one-to-one mapping by constant. The when is an expression with no else branch, so a
     * constant added to the SDK enum stops compilation until it is mapped here; the same holds for
     * every converter in this class.
     */
    private fun convertDJIFlySafeReturnHomeEventType(event: FlySafeReturnToHomeEvent): MMEFlySafeReturnHomeEventType {
        return when(event){
            FlySafeReturnToHomeEvent.NEAR_NO_FLY_ZONE -> MMEFlySafeReturnHomeEventType.NEAR_NO_FLY_ZONE
            FlySafeReturnToHomeEvent.CROSS_NO_FLY_ZONE -> MMEFlySafeReturnHomeEventType.CROSS_NO_FLY_ZONE
            FlySafeReturnToHomeEvent.UNKNOWN -> MMEFlySafeReturnHomeEventType.UNKNOWN
        }
    }

    /**
     * Maps the serious-warning event kind one-to-one, with UNKNOWN carried through unchanged
     * rather than used as a catch-all.
     */
    private fun convertDJIFlySafeSeriousWarningEvent(event: FlySafeSeriousWarningEvent): MMEFlySafeSeriousWarningEvent {
        return when(event) {
            FlySafeSeriousWarningEvent.IN_NO_FLY_ZONE -> MMEFlySafeSeriousWarningEvent.IN_NO_FLY_ZONE
            FlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA -> MMEFlySafeSeriousWarningEvent.IN_LIMIT_HEIGHT_AREA
            FlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING -> MMEFlySafeSeriousWarningEvent.IN_AUTHORIZATION_ZONE_WITHOUT_UNLOCKING
            FlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE -> MMEFlySafeSeriousWarningEvent.IN_UNLOCKED_AUTHORIZATION_ZONE
            FlySafeSeriousWarningEvent.HAVE_THREE_MIN_WILL_APPLY_TFRS -> MMEFlySafeSeriousWarningEvent.HAVE_THREE_MIN_WILL_APPLY_TFRS
            FlySafeSeriousWarningEvent.UNKNOWN -> MMEFlySafeSeriousWarningEvent.UNKNOWN
        }
    }

    /**
     * Maps warning event kinds one-to-one; takeoff failures and nearby-restriction notices keep
     * their distinct constants on the MME side.
     */
    private fun convertDJIFlySafeWarningEvent(event: FlySafeWarningEvent): MMEFlySafeWarningEvent {
        return when (event) {
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_NO_FLY_ZONE_WITHOUT_GPS
            FlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_WITHOUT_CUSTOM_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_AREA_WITHOUT_GPS_AND_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE_WITHOUT_UNLOCKING
            FlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_IN_AUTHORIZED_ZONE
            FlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_IN_ENHANCED_WARNING_ZONE
            FlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE -> MMEFlySafeWarningEvent.TAKE_OFF_NEAR_NO_FLY_ZONE
            FlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY -> MMEFlySafeWarningEvent.LIMITED_RESTRICTIONS_NEARBY
            FlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_WITHOUT_UNLOCKING_NEARBY
            FlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY -> MMEFlySafeWarningEvent.AUTHORIZED_ZONE_AND_RESTRICTIONS_NEARBY
            FlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY -> MMEFlySafeWarningEvent.RESTRICTIONS_IN_LIMITED_FLY_ZONE_NEARBY
            FlySafeWarningEvent.IN_AUTHORIZATION_ZONE -> MMEFlySafeWarningEvent.IN_AUTHORIZATION_ZONE
            FlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE -> MMEFlySafeWarningEvent.TAKE_OFF_FAILED_UNDER_LIMIT_AREA_WITH_GPS_ONCE
            FlySafeWarningEvent.HAVE_ONE_HOUR_WILL_APPLY_TFRS -> MMEFlySafeWarningEvent.HAVE_ONE_HOUR_WILL_APPLY_TFRS
            FlySafeWarningEvent.UNKNOWN -> MMEFlySafeWarningEvent.UNKNOWN
        }
    }

    /**
     * Produces one entry per POLYGON or CYLINDER part, not one per zone. A zone whose
     * multiPolygonFlyZoneInformation is null, or whose parts have any other shape, contributes
     * nothing, and empty input gives an empty list. For example, a zone with two polygon parts and
     * one cylinder yields three entries. All three share the zone's name, id, reason, category and
     * centre location.
     */
    private fun convertDJIFlyZonesToMME(list:List<FlyZoneInformation>):List<MMEFlyZoneInformation> {
        val returnList = mutableListOf<MMEFlyZoneInformation>()
        for (info in list) {
            // The zone's circle centre, at altitude 0.0, becomes the location of every part of
            // this zone, polygons included.
            val loc = MMELocation(info.circleCenter.latitude.toDouble(), info.circleCenter.longitude.toDouble(), 0.0)
            Timber.tag("TESTINGFLYZONE").d("FlyZoneInformation id " + info.flyZoneID + ", type: " + info.flyZoneType + " category:" + info.category + " upper Limit : " + info.upperLimit)
            // Reason and category depend only on the zone, so each part reuses them.
            val reason = convertZoneReason(info.flyZoneType)
            val multiInfo = info.multiPolygonFlyZoneInformation
            if (multiInfo != null) {
                for (part in multiInfo) {
                    if (part.shape == MultiPolygonFlyZoneShape.POLYGON) {
                        Timber.tag("TESTINGFLYZONE").d("POLYGON: pointCount = " + part.polygonPoints.size + " height = " + part.limitedHeight)
                        // create the locations for the poly
                        val polyGonLocation = mutableListOf<MMELocation>()
                        for (point:LocationCoordinate2D in part.polygonPoints) {
                            val newLoc = MMELocation(point.latitude.toDouble(), point.longitude.toDouble(), 0.0)
                            polyGonLocation.add(newLoc)
                        }
                        // The id is stored as the decimal string of the SDK id, which unlockZone
                        // later turns back into an Int. The last argument is true only when
                        // limitedHeight is positive: 120 gives true and heightLimit 120.0, while 0
                        // gives false and heightLimit 0.0.
                        val mmeFlyZoneInfo = MMEFlyZoneInformation(loc, info.name, info.flyZoneID.toString(), reason, convertDJIZoneCategory(info.category), part.limitedHeight > 0)
                        mmeFlyZoneInfo.heightLimit = part.limitedHeight.toDouble()
                        // polygonType is assigned only in the cylinder branch; polygon entries
                        // keep whatever the constructor set.
                        mmeFlyZoneInfo.polygon = polyGonLocation
                        returnList.add(mmeFlyZoneInfo)
                    }
                    else if (part.shape == MultiPolygonFlyZoneShape.CYLINDER) {
                        Timber.tag("TESTINGFLYZONE").d("CYLINDER: height = " + part.limitedHeight)
                        // The cylinder is centred on the zone's circle centre, not on a per-part
                        // point, so several cylinder parts of one zone share a centre and differ
                        // only in radius and height.
                        val cylinderInfo = MMEFlyZoneInformation(loc, info.name,info.flyZoneID.toString(), reason, convertDJIZoneCategory(info.category), part.limitedHeight > 0)
                        cylinderInfo.polygonType = MMEFlyZonePolygonType.CYLINDER
                        cylinderInfo.radius = part.cylinderRadius.toDouble()
                        cylinderInfo.heightLimit = part.limitedHeight.toDouble()
                        // The radius is stored twice, as the plain radius field and inside the
                        // circle object.
                        val circle = MMECircle(loc, part.cylinderRadius.toDouble())
                        cylinderInfo.circle = circle
                        returnList.add(cylinderInfo)
                    }
                }
            }
        }
        return returnList
    }

    /**
     * Category mapping used for every converted part.
     */
    private fun convertDJIZoneCategory(category: FlyZoneCategory):MMEFlyZoneCategory {
        return when(category) {
            FlyZoneCategory.WARNING -> MMEFlyZoneCategory.WARNING
            FlyZoneCategory.AUTHORIZATION -> MMEFlyZoneCategory.AUTHORIZATION
            FlyZoneCategory.RESTRICTED -> MMEFlyZoneCategory.RESTRICTED
            FlyZoneCategory.ENHANCED_WARNING -> MMEFlyZoneCategory.ENHANCED_WARNING
            FlyZoneCategory.UTMISS_REGULATION -> MMEFlyZoneCategory.UTMISS_REGULATION
            FlyZoneCategory.UTMISS_LAW_ALLOW -> MMEFlyZoneCategory.UTMISS_LAW_ALLOW
            FlyZoneCategory.UNKNOWN -> MMEFlyZoneCategory.UNKNOWN
        }
    }

    /**
     * Tip event mapping used by onTipNotificationUpdate.
     */
    private fun convertTipEvent(event: FlySafeTipEvent): MMEFlySafeTipEvent {
        return when(event) {
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE_WITHOUT_GPS
            FlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE -> MMEFlySafeTipEvent.TAKE_OFF_IN_HEIGHT_LIMIT_ZONE
            FlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA -> MMEFlySafeTipEvent.TAKE_OFF_IN_WARNING_AREA
            FlySafeTipEvent.TOUCH_NO_FLY_ZONE -> MMEFlySafeTipEvent.TOUCH_NO_FLY_ZONE
            FlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE -> MMEFlySafeTipEvent.TOUCH_AUTHORIZATION_ZONE
            FlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT -> MMEFlySafeTipEvent.REACH_MAXIMUM_FLIGHT_HEIGHT
            FlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE -> MMEFlySafeTipEvent.RTH_AFFECTED_AT_BOUNDARY_OF_GEO_ZONE
            FlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE -> MMEFlySafeTipEvent.AT_BOUNDARY_OF_CUSTOM_UNLOCK_ZONE
            FlySafeTipEvent.ENTER_LIMIT_HEIGHT_AREA -> MMEFlySafeTipEvent.ENTER_LIMIT_HEIGHT_AREA
            FlySafeTipEvent.COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA -> MMEFlySafeTipEvent.COLLISION_WITH_LIMIT_HEIGHT_AREA_SOON_IN_WHITE_LIST_VALID_AREA
            FlySafeTipEvent.UNKNOWN -> MMEFlySafeTipEvent.UNKNOWN
        }
    }

    /**
     * Turns the SDK zone type into the MME reason; called once per zone by
     * convertDJIFlyZonesToMME.
     */
    private fun convertZoneReason(type:FlyZoneType) : MMEFlyZoneReason {
        return when(type) {
            FlyZoneType.AIRPORT -> MMEFlyZoneReason.AIRPORT
            FlyZoneType.SPECIAL -> MMEFlyZoneReason.SPECIAL
            FlyZoneType.MILITARY -> MMEFlyZoneReason.MILITARY
            FlyZoneType.COMMERCIAL_AIRPORTS -> MMEFlyZoneReason.COMMERCIAL_AIRPORTS
            FlyZoneType.PRIVATE_COMMERCIAL_AIRPORTS -> MMEFlyZoneReason.PRIVATE_COMMERCIAL_AIRPORTS
            FlyZoneType.RECREATIONAL_AIRPORTS -> MMEFlyZoneReason.RECREATIONAL_AIRPORTS
            FlyZoneType.PRIVATE_RECREATIONAL_AIRPORTS -> MMEFlyZoneReason.PRIVATE_RECREATIONAL_AIRPORTS
            FlyZoneType.CLASS_B_AIR_SPACE -> MMEFlyZoneReason.CLASS_B_AIR_SPACE
            FlyZoneType.CLASS_C_AIR_SPACE -> MMEFlyZoneReason.CLASS_C_AIR_SPACE
            FlyZoneType.CLASS_D_AIR_SPACE -> MMEFlyZoneReason.CLASS_D_AIR_SPACE
            FlyZoneType.CLASS_E_AIR_SPACE -> MMEFlyZoneReason.CLASS_E_AIR_SPACE
            FlyZoneType.HELIPORT -> MMEFlyZoneReason.HELIPORT
            FlyZoneType.NATIONAL_PARKS -> MMEFlyZoneReason.NATIONAL_PARKS
            FlyZoneType.NOAA -> MMEFlyZoneReason.NOAA
            FlyZoneType.PARCEL -> MMEFlyZoneReason.PARCEL
            FlyZoneType.POWER_PLANT -> MMEFlyZoneReason.POWER_PLANT
            FlyZoneType.PRISON -> MMEFlyZoneReason.PRISON
            FlyZoneType.SCHOOL -> MMEFlyZoneReason.SCHOOL
            FlyZoneType.STADIUM -> MMEFlyZoneReason.STADIUM
            FlyZoneType.PROHIBITED_SPECIAL_USE -> MMEFlyZoneReason.PROHIBITED_SPECIAL_USE
            FlyZoneType.RESTRICTED_SPECIAL_USE -> MMEFlyZoneReason.RESTRICTED_SPECIAL_USE
            FlyZoneType.TEMPORARY_FLIGHT_RESTRICTIONS -> MMEFlyZoneReason.TEMPORARY_FLIGHT_RESTRICTIONS
            FlyZoneType.NUCLEAR_POWER_PLANT -> MMEFlyZoneReason.NUCLEAR_POWER_PLANT
            FlyZoneType.UNPAVED_AIRPORT -> MMEFlyZoneReason.UNPAVED_AIRPORT
            FlyZoneType.UNKNOWN -> MMEFlyZoneReason.UNKNOWN
        }
    }

    /**
     * Only latitude and longitude of loc are sent to the manager; its altitude is ignored. Both
     * callback paths hop to Dispatchers.Main with a new scope, so completionHandler runs on the
     * main thread. Failure reports an empty list with BUILD_ERROR.
     */
    override fun getAllZones(loc: MMELocation, completionHandler: (List<MMEFlyZoneInformation>, MMEError?) -> Unit) {
        Timber.tag("TESTINGFLYZONE").d("v5FlyZoneHandler: getAllZones():")
        FlyZoneManager.getInstance().getFlyZonesInSurroundingArea(LocationCoordinate2D(loc.latitude, loc.longitude),
            object: CommonCallbacks.CompletionCallbackWithParam<List<FlyZoneInformation>> {
                override fun onFailure(error: IDJIError) {
                    // Logs the SDK description, or a fixed message when it is null.
                    Timber.tag("TESTINGFLYZONE").d(if (error.description() != null) error.description() else "error on fly zone")
                    val mmeFlyZones: List<MMEFlyZoneInformation> = arrayListOf()
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(mmeFlyZones, MMEError(MMEErrorCode.BUILD_ERROR))
                    }
                }

                override fun onSuccess(p0: List<FlyZoneInformation>?) {
                    if (p0 != null) {
                        // Conversion runs on whatever thread delivers the SDK callback; only the
                        // handler call is moved to the main dispatcher.
                        val zones = convertDJIFlyZonesToMME(p0)
                        CoroutineScope(Dispatchers.Main).launch {
                            completionHandler(zones, null)
                        }
                    }
                }

            }
        )
    }

    /**
     * Returns the same read-only flow on every call, so all callers observe one event stream.
     */
    override fun getSharedFlow(): SharedFlow<MMEFlyZoneEvent> {
        return this.sharedFlow
    }

    /**
     * The event is built with a new, empty zone list, so return-to-home events never carry zone
     * details.
     */
    override fun onReturnToHomeNotificationUpdate(info: FlySafeReturnToHomeInformation) {
        Timber.tag("TESTINGFLYZONE").d("onReturnToHomeNotificationUpdate: event.name = " + info.event.name + ". Description: " + info.description + ".")
        val event = MMEFlySafeReturnHomeEvent(convertDJIFlySafeReturnHomeEventType(info.event), info.description, mutableListOf<MMEFlyZoneInformation>())
        // The boolean from tryEmit is not checked, so a dropped event leaves no trace beyond the
        // log line above.
        _sharedFlow.tryEmit(MMEFlyZoneEvent.FlySafeReturnHomeEventRecorded(event))
    }

    override fun onSurroundingFlyZonesUpdate(infos: List<FlyZoneInformation>) {
    }

    /**
     * Logs each zone before conversion. Zones with no polygon or cylinder parts appear in this log
     * but not in the emitted event. Zones with several parts appear once per part.
     */
    override fun onSeriousWarningNotificationUpdate(info: FlySafeSeriousWarningInformation) {
        Timber.tag("TESTINGFLYZONE").d("onSeriousWarningNotificationUpdate: event.name = " + info.event.name + ". Description: " + info.description + ". HeightLimit: " + info.heightLimit)
        for(zone in info.flyZoneInformation) {
            Timber.tag("TESTINGFLYZONE").d("onSeriousWarningNotificationUpdate: zone id: " + zone.flyZoneID + ", type: " + zone.flyZoneType + ", name:" + zone.name + ", category: " + zone.category)
        }
        // The event gets the MME kind, the SDK description and the flattened zone list.
        // info.heightLimit is logged but not passed on.
        val event = MMEFlySafeSeriousWarning(convertDJIFlySafeSeriousWarningEvent(info.event), info.description, convertDJIFlyZonesToMME(info.flyZoneInformation))
        _sharedFlow.tryEmit(MMEFlyZoneEvent.FlySafeSeriousWarningRecorded(event))
    }

    /**
     * Same flow as the serious-warning callback, but it wraps the result in MMEFlySafeTip and the
     * FlySafeTipRecorded event.
     */
    override fun onTipNotificationUpdate(info: FlySafeTipInformation) {
        Timber.tag("TESTINGFLYZONE").d("onTipNotificationUpdate: event.name = " + info.event.name + ". Description: " + info.description + ". HeightLimit: " + info.heightLimit)
        for(zone in info.flyZoneInformation) {
            Timber.tag("TESTINGFLYZONE").d("onTipNotificationUpdate: zone id: " + zone.flyZoneID + ", type: " + zone.flyZoneType + ", name:" + zone.name + ", category: " + zone.category)
        }
        val event = MMEFlySafeTip(convertTipEvent(info.event), info.description, convertDJIFlyZonesToMME(info.flyZoneInformation))
        _sharedFlow.tryEmit(MMEFlyZoneEvent.FlySafeTipRecorded(event))
    }

    /**
     * Same logging and conversion path, emitted as FlySafeWarningRecorded. Collectors tell the
     * notification kinds apart only by the event subclass.
     */
    override fun onWarningNotificationUpdate(info: FlySafeWarningInformation) {
        Timber.tag("TESTINGFLYZONE").d("onWarningNotificationUpdate: event.name = " + info.event.name + ". Description: " + info.description + ". HeightLimit: " + info.heightLimit)
        for(zone in info.flyZoneInformation) {
            Timber.tag("TESTINGFLYZONE").d("onWarningNotificationUpdate: zone id: " + zone.flyZoneID + ", type: " + zone.flyZoneType + ", name:" + zone.name + ", category: " + zone.category)
        }
        val event = MMEFlySafeWarning(convertDJIFlySafeWarningEvent(info.event), info.description, convertDJIFlyZonesToMME(info.flyZoneInformation))
        _sharedFlow.tryEmit(MMEFlyZoneEvent.FlySafeWarningRecorded(event))
    }

    /**
     * Completes at once, on the calling thread, with no error and without contacting the manager.
     */
    override fun reloadFlyZones(completionHandler: (MMEError?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Callers read a null message as success and a string as the failure reason. Unlike
     * getAllZones, there is no hop to the main dispatcher, so the handler runs on whatever thread
     * the SDK uses for its callback.
     */
    fun unlockEnhancedZones(completionHandler: (String?) -> Unit) {
        Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: start unlock enhanced zones")
        // Asks the manager to unlock every enhanced-warning zone at once; no zone list is needed.
        FlyZoneManager.getInstance().unlockAllEnhancedWarningFlyZone(object: CommonCallbacks.CompletionCallback {
            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: FAILED to unlock ALL enhanced zones, " + error.description())
                // A null message means success to the caller. description() can itself be null, as
                // the check in getAllZones allows for, so a fallback message is passed in that case.
                completionHandler(error.description() ?: "error unlocking enhanced zones")
            }

            // Success is signalled with a null message and no extra data.
            override fun onSuccess() {
                Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: unlocked ALL enhanced zones")
                completionHandler(null)
            }
        })
    }

    /**
     * The id goes back to an Int for the SDK. Ids made by convertDJIFlyZonesToMME round-trip
     * exactly: 12345 becomes "12345", which becomes 12345 again. As with unlockEnhancedZones, the
     * handler is called on the SDK callback thread.
     */
    fun unlockZone(zone: MMEFlyZoneInformation, completionHandler: (String?) -> Unit) {
        Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: start unlock authorizaon zoe: " + zone.flyZoneID)
        FlyZoneManager.getInstance().unlockAuthorizationFlyZone(zone.flyZoneID.toInt(), object: CommonCallbacks.CompletionCallback {
            override fun onFailure(error: IDJIError) {
                Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: FAILED to unlock zone: " + zone.flyZoneID + ", " + error.description())
                // description() may be null, so a fixed message is passed instead to keep the
                // null-means-success convention intact.
                completionHandler(error.description() ?: "error unlocking zone")
            }

            override fun onSuccess() {
                Timber.tag("TESTINGFLYZONE").d("FlyZoneHandler: unlocked zone: " + zone.flyZoneID)
                // Success is reported only through the null message; nothing in this class records
                // which zones were unlocked.
                completionHandler(null)
            }
        })
    }
}
