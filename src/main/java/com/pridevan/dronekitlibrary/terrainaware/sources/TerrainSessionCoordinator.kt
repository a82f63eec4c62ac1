/*
 * Keeps a terrain session with an elevator server in step with where the app is. The init block
 * combines the app token, the location manager state and an optional origin override, picks one
 * location, lets it through only if it is the first or has moved more than 100 distance units from
 * the last accepted one, and then calls startASession. startASession either creates a session,
 * which fetches a session id and data sources, or, once an id exists, asks the server to move the
 * home point when it has shifted more than 0.1 degrees. Results are published through three
 * StateFlows, while prevUsableLoc, currHomeRefLoc and startedSession are mutable state shared by
 * the collector and the public calls. endSession resets that state so the next location starts a
 * fresh session, and logout removes local terrain data.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerState
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.ElevatorSessionFetch
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorUpdateHomePoint
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import kotlin.math.abs

/**
 * The token flow is watched in init, and its current value is also read directly when a session is
 * created or the home point is updated, so that value can be newer than the one that fired the
 * combine.
 */
class TerrainSessionCoordinator(
    val scope: CoroutineScope,
    val elevatorAppTokenFlow: StateFlow<String?>, //we want this, for the app token so we kick off upon changes to it.
    val locationManagerStateFlow: StateFlow<LocationManagerState?>,
) {



    /**
     * When this holds a location it takes priority over the phone location in the combine, and
     * setting it to null falls back to the phone again.
     */
    private val _originLocationFlow = MutableStateFlow<MMELocation?>(null)
    val originLocationFlow = _originLocationFlow.asStateFlow()

    /**
     * An empty string means there is no session, and startASession and endSession both rely on
     * this.
     */
    private val _currentAccessSessionIDFlow = MutableStateFlow("")
    val currentAccessSessionIDFlow = _currentAccessSessionIDFlow.asStateFlow()

    /**
     * Each successful create or home point update replaces this list as a whole, and endSession
     * leaves it as it is.
     */
    private val _globalTerrainSessionSourcesFlow = MutableStateFlow(emptyList<TerrainDataSource>() )
    val globalTerrainSessionSourcesFlow = _globalTerrainSessionSourcesFlow.asStateFlow()

    /**
     * This is the reference for the distance gate. It is cleared on a failed create and on
     * endSession, so the next valid location passes the gate as a first location.
     */
    internal var prevUsableLoc: MMELocation? = null
    /**
     * This is the home point last sent to the server, which updateHomePoint compares against in
     * degrees rather than by distance.
     */
    private var currHomeRefLoc: MMELocation? = null
    /**
     * Set to true before the create request. It is only trusted together with a non-empty session
     * id.
     */
    private var startedSession = false

    init {

        scope.launch {

            // The filter drops blank tokens, so nothing emits until a non-blank token arrives.
            // After that, a blank token is ignored and the last non-blank one is kept.
            combine(elevatorAppTokenFlow.filter { !it.isNullOrBlank() } , locationManagerStateFlow, originLocationFlow ){ elevatorAppToken : String?, locationManagerState: LocationManagerState? , originLocation ->

                val chosenLocation = originLocation ?: locationManagerState?.phoneLocation

                if(chosenLocation != null && chosenLocation.isValid() ){

                    // The gate is measured from the last accepted location, not the last one seen.
                    // Prev at A, then new at 150 units from A: it emits. A new one at 40 units
                    // returns null and is dropped below, so slow drift only emits once it adds up
                    // past 100.
                    if( prevUsableLoc != null && chosenLocation.distance(prevUsableLoc!!) > 100.0  ){
                        Timber.tag("julia").d("TerrainSessionCoordinator: combine fired.... there is a prev and the new is greater then 100")
                        chosenLocation
                    }
                    else if( prevUsableLoc == null ){
                        Timber.tag("julia").d("TerrainSessionCoordinator: combine fired.... no previous, so use this new since its the first")
                        chosenLocation
                    }
                    else{
                        null
                    }
                }
                else {
                    Timber.tag("julia").d("TerrainSessionCoordinator: combine fired.... there isn't a new usable loc to use.")
                    null
                }
            }
                .filterNotNull()
                .collect{

                    // This is recorded before the request, so the next emission is measured from
                    // this point. It is cleared again if no session id comes back.
                    prevUsableLoc = it

                    Timber.tag("TESTINGAUDIT").d("TerrainSessionCoordinator: COLLECT chosenLocation: ${it.str} start a Session ------------------------------------")

                    // The collector suspends here until the request finishes.
                    startASession( it )

                }

        }



    }

    public fun setOriginLocation( location : MMELocation? ){

        _originLocationFlow.value = location

    }


    /**
     * Runs on the IO dispatcher. It returns the error from either the create path or the update
     * path.
     */
    public suspend fun startASession(location: MMELocation) : MMEError?{
        return withContext(Dispatchers.IO){

            cancelFetchers()

            // Set here as well, so direct callers also move the distance gate's reference.
            prevUsableLoc = location

            var rv: MMEError? = null
            // Both checks must pass before taking the update path. Otherwise a new session is
            // requested, and that also resets the home reference.
            if( startedSession && currentAccessSessionIDFlow.value != "" ) {
                Timber.tag("julia").d("TerrainSessionCoordinator: startASession has already STARTED, Don't ask for a new id, but we can check to update the homepoint")
                //we still check = we might have big movements to deal with
                rv = updateHomePoint( location )
            }
            else{
                Timber.tag("julia").d("TerrainSessionCoordinator: startASession")
                startedSession = true
                // Set before the request, so the following updateHomePoint calls measure movement
                // from this location.
                currHomeRefLoc = location
                val result = createNewSession(location)
                // On success createNewSession has already written the id. This write also stores
                // "" on failure.
                _currentAccessSessionIDFlow.value =  result.first
                rv = result.second
                // Rolls back on failure so the next emission from the combine tries again from
                // scratch.
                if( _currentAccessSessionIDFlow.value == ""   ){
                    startedSession = false
                    prevUsableLoc = null
                }
            }



            return@withContext rv

        }
    }

    /**
     * Returns the session id with a null error on success. Every failure path returns "" together
     * with an error.
     */
    private suspend fun createNewSession(location: MMELocation) : Pair< String,MMEError?>{

        Timber.tag("julia").d("TerrainSessionCoordinator: create New Session for location: lat: ${location.latitude}, lon: ${location.longitude}")
        cancelFetchers()

        // The UUID, the user name and the token are checked in that order, and the first one
        // missing returns before any network call.
        val userUUID: String? = MMEAccountManager.instance.storedUserUUID
        if (userUUID == null) {
            Timber.tag("julia").d("create Session ERROR no token, not logged in")
            return Pair( "" , MMEError(MMEErrorCode.NOT_LOGGED_IN ) )
        }

        val userName = MMEAccountManager.instance.storedUserName
        if (userName == null) {
            Timber.tag("julia").d("create Session ERROR no username, not logged in")
            return Pair( "" , MMEError(MMEErrorCode.NOT_LOGGED_IN ) )
        }

        val elevApptoken: String? = elevatorAppTokenFlow.value

        if(elevApptoken == null){
            Timber.tag("julia").d("create Session ERROR no elevator app token, most likely need to log in again...")
            return Pair( "" , MMEError(MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN ) )
        }

        // If the fetch returns an error it wins, even when a result is also present. Neither a
        // result nor an error maps to BUILD_ERROR.
        val result = ElevatorSessionFetch().getElevatorServerSession(location, elevApptoken, userUUID, userName)

        val elevatorSessionResult = result.first
        val err = result.second

        if( err != null ) {
            Timber.tag("julia").d("TerrainSessionCoordinator: CreateNewSession: ERROR getting currentAccessSessionID = ''")
            return Pair( "" , err )
        }

        else if( elevatorSessionResult != null ) {
            Timber.tag("julia").d("TerrainSessionCoordinator: CreateNewSession: currentAccessSessionID = ${elevatorSessionResult!!.session_id}")
            _currentAccessSessionIDFlow.value = elevatorSessionResult!!.session_id

            // Each server data source is wrapped so it can be published as a TerrainDataSource.
            val gtdsList = mutableListOf<TerrainDataSource>()
            elevatorSessionResult!!.data_sources.forEach {
                gtdsList.add( GlobalTerrainDataSource( it ) )
            }

            _globalTerrainSessionSourcesFlow.value = gtdsList

            return Pair( elevatorSessionResult!!.session_id , null )

        }

        else{
            return Pair( "" , MMEError(MMEErrorCode.BUILD_ERROR) )
        }

    }

    /**
     * Leaves currHomeRefLoc and the source list as they are. The next startASession then takes the
     * create path, which overwrites both.
     */
    public fun endSession(){

        Timber.tag("julia").d("TerrainSessionCoordinator: ENDING the SESSION. _currentAccessSessionIDFlow = ''")
        _currentAccessSessionIDFlow.value = ""
        startedSession = false
        prevUsableLoc = null

    }


    /**
     * The parameter shadows the field, so this. means the stored home point. The move is tested
     * per axis in degrees: prev latitude 45.00 and new 45.05 keeps the old point, while new 45.15
     * updates it. Every path returns null.
     */
    public suspend fun updateHomePoint(currHomeRefLoc: MMELocation) : MMEError?{

        cancelFetchers()

        var update = false
        val prevHomeRefLoc = this.currHomeRefLoc
        if( prevHomeRefLoc != null) {
            if ( (abs( prevHomeRefLoc.latitude - currHomeRefLoc.latitude )> 0.1) || (abs( prevHomeRefLoc.longitude - currHomeRefLoc.longitude )> 0.1)) {
                Timber.tag("charlie").d("TerrainSessionCoordinator: update home point (lat: ${String.format("%.2f",currHomeRefLoc.latitude)}, lon: ${String.format("%.2f",currHomeRefLoc.longitude)} because distance is large: ${ String.format("%.2f",currHomeRefLoc.distance(prevHomeRefLoc) )}")
                this.currHomeRefLoc = currHomeRefLoc
                update = true
            }
            else{
                Timber.tag("charlie").d("TerrainSessionCoordinator: chilling, because home point change distance is too small: ${ currHomeRefLoc.distance(prevHomeRefLoc)}")
            }
        }
        else {
            // This is reached when no home point was set, which happens when the method is called
            // directly before any session was created.
            Timber.tag("charlie").d("TerrainSessionCoordinator: update home point because there was no current ref home point - shouldn't be called, ever")
            this.currHomeRefLoc = currHomeRefLoc
            update = true
        }

        if( !update ){
            return null
        }

        val newHomeRefLoc = this.currHomeRefLoc
        if (newHomeRefLoc == null) {
            return null
        }

        val userUUID = MMEAccountManager.instance.storedUserUUID
        if(userUUID == null) {
            return null
        }

        val userName = MMEAccountManager.instance.storedUserName
        if(userName == null) {
            return null
        }

        val elevApptoken: String? = elevatorAppTokenFlow.value

        if(elevApptoken == null) {
            return null
        }

        // The stored home point was already changed above, so if this returns null the sources
        // stay as they are but later checks measure from the new point.
        val result = ElevatorUpdateHomePoint().updateHomePointOnElevatorServer(newHomeRefLoc, elevApptoken, userUUID, userName )

        if( result == null ) {
            return null
        }

        val gtdsList = mutableListOf<TerrainDataSource>()
        result.data_sources.forEach {
            gtdsList.add( GlobalTerrainDataSource( it ) )
        }

        _globalTerrainSessionSourcesFlow.value = gtdsList

        return null

    }


    /**
     * Runs on IO and leaves the session state and flows unchanged.
     */
    suspend fun logout(): MMEError? {
        return withContext(Dispatchers.IO){

            MMEApplication.instance.deleteDatabase("TerrainDB.db")

            // The layout is data folder, then source folder, then package folder. Only the third
            // level is deleted recursively, so the two upper levels of directories remain.
            val arcSecondsPremiumFolder = File( MMEFileUtilities.arcSecondsPremiumPath)
            if( arcSecondsPremiumFolder.exists() ){
                val dataFolders = arcSecondsPremiumFolder.listFiles()
                // listFiles gives null for a path that is not a directory or cannot be read, and
                // the safe calls skip those.
                dataFolders?.forEach {
                    val sourceFolders = it.listFiles()
                    sourceFolders?.forEach {
                        val packageFolders = it.listFiles()
                        packageFolders?.forEach {
                            it.deleteRecursively()
                            Timber.tag("TESTINGPREMIUM").d("TerrainSessionCoordinator: Logout: deleting ${it.path}")
                        }

                    }

                }
            }

            return@withContext null

        }
    }


    fun cancelFetchers(){
        //TODO: immplement
    }


}
