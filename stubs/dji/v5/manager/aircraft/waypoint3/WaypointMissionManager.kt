// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager.aircraft.waypoint3

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.standin.Aircraft
import dji.v5.standin.StandInError
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

/**
 * Keeps the KMZ missions pushed to the aircraft, by file name without ".kmz", and flies one: the
 * aircraft goes from waypoint to waypoint of its wayline, one step each STEP_MILLIS, reporting
 * that the mission runs, each waypoint reached, and that it has finished (then, where the wayline's
 * finish action says so, the aircraft flies home and lands). It takes the photos
 * that the wayline's actions ask for: on reaching a waypoint, and every so many metres of a leg.
 */
class WaypointMissionManager private constructor() {
    private class Waypoint(val location: LocationCoordinate3D, val photos: Int, val photoSpacing: Double)

    private val missions = HashMap<String, List<Waypoint>>()
    /** The missions whose wayline ends by flying home (its finish action). */
    private val goHomeAtEnd = HashSet<String>()
    private val stateListeners = CopyOnWriteArrayList<WaypointMissionExecuteStateListener>()
    private val infoListeners = CopyOnWriteArrayList<WaylineExecutingInfoListener>()
    private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "waypoint mission").apply { isDaemon = true } }
    private var running: String? = null
    private var paused = false
    private var next = 0
    private var ticking: ScheduledFuture<*>? = null

    fun addWaypointMissionExecuteStateListener(listener: WaypointMissionExecuteStateListener) {
        stateListeners.add(listener)
    }

    fun clearAllWaypointMissionExecuteStateListener() = stateListeners.clear()

    fun addWaylineExecutingInfoListener(listener: WaylineExecutingInfoListener) {
        infoListeners.add(listener)
    }

    /**
     * This stub reads only the wayline's Placemark coordinates, execute heights, takePhoto actions
     * and a goHome finish action, by regular expressions, and reports progress as 0 then 100 at
     * once; the SDK uploads the whole KMZ for the aircraft to run and reports progress as the
     * upload goes.
     */
    fun pushKMZFileToAircraft(path: String, callback: CommonCallbacks.CompletionCallbackWithProgress<Double>) {
        val error = Aircraft.unreachable()
        val file = File(path)
        val waypoints = if (error == null && file.isFile) readWaypoints(file) else null
        when {
            error != null -> callback.onFailure(error)
            waypoints.isNullOrEmpty() -> callback.onFailure(StandInError("No wayline with waypoints in $path"))
            else -> {
                callback.onProgressUpdate(0.0)
                synchronized(this) {
                    missions[file.nameWithoutExtension] = waypoints
                    if (finishesHome(file)) goHomeAtEnd.add(file.nameWithoutExtension) else goHomeAtEnd.remove(file.nameWithoutExtension)
                }
                callback.onProgressUpdate(100.0)
                callback.onSuccess()
            }
        }
    }

    /**
     * Unlike the SDK, where the aircraft flies the wayline itself, this stub moves it by writing
     * its location and altitude keys, one waypoint each STEP_MILLIS, starting from waypoint 0.
     */
    fun startMission(name: String, callback: CommonCallbacks.CompletionCallback) {
        val error = synchronized(this) {
            when {
                Aircraft.unreachable() != null -> Aircraft.unreachable()
                !missions.containsKey(name) -> StandInError("No mission $name on the aircraft")
                running != null -> StandInError("Mission $running is running")
                else -> null.also { running = name; paused = false; next = 0 }
            }
        }
        if (error != null) return callback.onFailure(error)
        callback.onSuccess()
        Aircraft.put(FlightControllerKey.KeyIsFlying, true)
        Aircraft.put(FlightControllerKey.KeyFlightMode, FlightMode.WAYPOINT)
        report(WaypointMissionExecuteState.EXECUTING)
        tick()
    }

    fun pauseMission(callback: CommonCallbacks.CompletionCallback) {
        val flying = synchronized(this) {
            (running != null && !paused).also { if (it) { paused = true; ticking?.cancel(false) } }
        }
        if (!flying) return callback.onFailure(StandInError("No mission is flying"))
        callback.onSuccess()
        report(WaypointMissionExecuteState.INTERRUPTED)
    }

    fun resumeMission(callback: CommonCallbacks.CompletionCallback) {
        val wasPaused = synchronized(this) { (running != null && paused).also { if (it) paused = false } }
        if (!wasPaused) return callback.onFailure(StandInError("No mission is paused"))
        callback.onSuccess()
        report(WaypointMissionExecuteState.EXECUTING)
        tick()
    }

    fun stopMission(name: String, callback: CommonCallbacks.CompletionCallback) {
        if (synchronized(this) { running } != name) return callback.onFailure(StandInError("Mission $name is not running"))
        end()
        callback.onSuccess()
    }

    /** Forgets the waylines pushed to an aircraft that has gone (each aircraft connected holds its own). */
    internal fun forget() = synchronized(this) { missions.clear(); goHomeAtEnd.clear() }

    /** Ends the running mission, if any, where the aircraft is. */
    internal fun end() {
        synchronized(this) {
            if (running == null) return
            ticking?.cancel(false)
            running = null
        }
        Aircraft.put(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL)
        report(WaypointMissionExecuteState.IDLE)
    }

    private fun tick() = synchronized(this) {
        if (running != null && !paused) ticking = clock.schedule({ step() }, STEP_MILLIS, TimeUnit.MILLISECONDS)
    }

    private fun step() {
        var home = false
        val (index, waypoint, following) = synchronized(this) {
            val name = running ?: return
            val waypoints = missions.getValue(name)
            if (paused) return
            if (next == waypoints.size) {
                running = null
                home = name in goHomeAtEnd
                null
            } else Triple(next, waypoints[next], waypoints.getOrNull(++next))
        } ?: run {
            Aircraft.put(FlightControllerKey.KeyFlightMode, FlightMode.GPS_NORMAL)
            report(WaypointMissionExecuteState.FINISHED)
            if (home) Aircraft.goHome() // the wayline's finish action
            return
        }
        flyTo(waypoint.location)
        infoListeners.forEach { it.onWaylineExecutingInfoUpdate(WaylineExecutingInfo(index)) }
        repeat(waypoint.photos) { Aircraft.shootPhoto() }
        if (following != null && waypoint.photoSpacing > 0) {
            val from = waypoint.location
            val to = following.location
            val length = Math.toRadians(Math.hypot(to.latitude - from.latitude,
                (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude)))) * EARTH_RADIUS
            var along = 0.0
            // Photos along a leg are all taken at once, at points spaced photoSpacing metres from
            // this waypoint up to but not including the next: a 25 m leg with 10 m spacing gives
            // shots at 0, 10 and 20 m, whereas the SDK's aircraft takes them as it flies.
            while (along < length) {
                val f = along / length
                flyTo(LocationCoordinate3D(from.latitude + f * (to.latitude - from.latitude),
                    from.longitude + f * (to.longitude - from.longitude), from.altitude + f * (to.altitude - from.altitude)))
                Aircraft.shootPhoto()
                along += waypoint.photoSpacing
            }
        }
        tick()
    }

    private fun flyTo(location: LocationCoordinate3D) {
        Aircraft.put(FlightControllerKey.KeyAircraftLocation, LocationCoordinate2D(location.latitude, location.longitude))
        Aircraft.put(FlightControllerKey.KeyAltitude, location.altitude)
    }

    private fun report(state: WaypointMissionExecuteState) = stateListeners.forEach { it.onMissionStateUpdate(state) }

    /** Whether the KMZ's wayline ends by flying home. */
    private fun finishesHome(kmz: File) = ZipFile(kmz).use { zip -> zip.entries().asSequence().filter { it.name.endsWith("waylines.wpml") }
        .any { Regex("<wpml:finishAction>\\s*goHome").containsMatchIn(zip.getInputStream(it).reader().readText()) } }

    /**
     * The waypoints of the KMZ's wayline: each Placemark's coordinates (longitude,latitude), height,
     * and photo actions, triggered on reaching it or every so many metres from it.
     */
    private fun readWaypoints(kmz: File): List<Waypoint>? = try {
        ZipFile(kmz).use { zip ->
            val entry = zip.entries().asSequence().firstOrNull { it.name.endsWith("waylines.wpml") } ?: return null
            val text = zip.getInputStream(entry).reader().readText()
            Regex("<Placemark>.*?</Placemark>", RegexOption.DOT_MATCHES_ALL).findAll(text).mapNotNull { placemark ->
                val point = Regex("<coordinates>\\s*([-0-9.Ee]+)\\s*,\\s*([-0-9.Ee]+)").find(placemark.value)
                    ?: return@mapNotNull null
                val height = Regex("<wpml:executeHeight>\\s*([-0-9.Ee]+)").find(placemark.value)
                var photos = 0
                var spacing = 0.0
                Regex("<wpml:actionGroup>.*?</wpml:actionGroup>", RegexOption.DOT_MATCHES_ALL).findAll(placemark.value)
                    .map { it.value }.forEach { group ->
                        val shots = Regex("<wpml:actionActuatorFunc>\\s*takePhoto\\s*<").findAll(group).count()
                        if (Regex("<wpml:actionTriggerType>\\s*multipleDistance").containsMatchIn(group) && shots > 0) {
                            spacing = Regex("<wpml:actionTriggerParam>\\s*([0-9.Ee]+)").find(group)?.groupValues?.get(1)
                                ?.toDouble() ?: 0.0
                        } else if (Regex("<wpml:actionTriggerType>\\s*reachPoint").containsMatchIn(group)) {
                            photos += shots
                        }
                    }
                Waypoint(LocationCoordinate3D(point.groupValues[2].toDouble(), point.groupValues[1].toDouble(),
                    height?.groupValues?.get(1)?.toDouble() ?: 0.0), photos, spacing)
            }.toList()
        }
    } catch (e: java.io.IOException) {
        null
    }

    companion object {
        const val STEP_MILLIS = 500L
        private const val EARTH_RADIUS = 6_371_000.0
        private val instance = WaypointMissionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
