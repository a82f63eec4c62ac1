/*
 * Drives the New Mission screen through Robolectric, opened either from the main menu's button or
 * from a launch intent carrying a KML path, an account boundary or a saved plan's UUID. Tests mark
 * the first-run notices as seen, log in where the account's tier matters, then act through map
 * gestures, panel buttons and alerts and wait on the view model's flows until the route, boundary,
 * estimates or lock state settle. Drawing and alert helpers come from NewMissionScreen,
 * Aircraft.connect makes an aircraft appear in the middle of a test, and Places stands in for
 * Android's Geocoder so a place search returns coordinates the test sets.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.alert
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.alertTitle
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.answer
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.drawArea
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionScreen.waitFor
import com.pridevan.mappilotproandroid.TutorialVideoActivity
import com.pridevan.mappilotproandroid.activities.main.MainActivity
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.Aircraft
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.annotation.MMEMapBoxAnnotation
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox.annotation.MapBoxAnnotationPresenter
import unnamed.MMEMapBoxMapView
import java.io.File
import java.util.Locale

/**
 * Places is installed as the Geocoder shadow for every test in this class, so place lookups go to
 * its map.
 */
@RunWith(AppHost::class)
@Config(shadows = [Places::class])
class NewMissionActivityTest {
    /** Opens the screen from the main menu's New Mission button; [seen] marks the first-run notices as shown. */
    private fun seen() = MMEUserDefaults.getInstance().run {
        // These two flags hold back the tutorial offer and the notice; open(seen = false) leaves
        // them unset so start-up shows both.
        setBoolValue(true, "haveShownTutorialRequest"); setBoolValue(true, "doNotShowImportantAgain")
    }

    private fun open(seen: Boolean = true): NewMissionActivity {
        // The flags are written before the menu and the screen are built.
        if (seen) seen()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.waitUntil { main.newMissionButton.isEnabled }
        main.newMissionButton.performClick()
        // The first intent the menu recorded becomes the screen's launch intent.
        return Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Waits for an alert titled [title] and presses its button labelled [button]. */
    private fun NewMissionActivity.answer(title: String, button: String) {
        // Polls until the title matches, then presses the first shown button carrying the label; a
        // null alert at that point throws.
        waitFor { alertTitle() == title }
        listOf(R.id.actionButton1, R.id.actionButton2, R.id.actionButton3).map { alert()!!.findViewById<Button>(it) }
            .first { it.isShown && it.text == button }.performClick()
    }

    /**
     * Casts the map view to the Mapbox one and long-clicks there; Point.fromLngLat takes longitude
     * first, so the arguments are passed in reverse order.
     */
    private fun NewMissionActivity.longPress(lat: Double, lon: Double) =
        (mmeMapView as MMEMapBoxMapView).mapView.longClickMap(Point.fromLngLat(lon, lat))


    @Test
    fun `the start-up machine offers the tutorial, shows the notice, runs the checks and plans with no aircraft`() {
        val activity = open(seen = false)
        // With the flags unset, the tutorial offer comes first and is declined, then the notice is
        // dismissed with its first button.
        activity.answer("Tutorial", "Later")
        waitFor { activity.alert()?.id == R.id.alertDoNotShowMessage }
        activity.alert()!!.findViewById<Button>(R.id.actionButton1).performClick()
        // the daily build and version checks ran against the server; the machine now waits for an aircraft
        waitFor { MMEUserDefaults.getInstance().objectExists("lastMMELastAcceptableVersionCheck") }
        // A null start-up state is taken as the machine waiting for an aircraft, with no alert
        // left on screen.
        waitFor { activity.viewModel.getSuState() == null }
        assertNull(activity.alert())
        // an aircraft connects: the machine goes on to the drone checks; the free tier refuses an M30
        login()
        Aircraft.connect(ProductType.M30_SERIES)
        activity.answer("Drone Connected", "OK")
        waitFor { activity.alertTitle() == "Subscription Needed" }
    }

    private fun login() = runBlocking { MMEAccountManager.getInstance().startLoginAttempt("flysafe", "pilot@example.com") }

    @Test
    fun `with the drone-app setting on, start-up stops another drone app's background processes`() {
        val app = RuntimeEnvironment.getApplication()
        // A package whose process shares its name is installed to act as another drone app the
        // setting should close.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.djiflight"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.djiflight"; processName = "com.example.djiflight" }
        })
        // With closeConnectedDroneApps on, start-up must ask the activity manager to kill that
        // package's background processes, which the shadow records as backgroundPackage.
        MMEUserDefaults.getInstance().setBoolValue(true, "closeConnectedDroneApps")
        open()
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        waitFor { activityManager.backgroundPackage == "com.example.djiflight" }
    }

    @Test
    fun `an aircraft the tier allows passes the drone check and its camera becomes the survey's camera`() {
        val activity = open()
        // The camera before connecting is kept to show that the connected aircraft's camera
        // replaced it.
        val before = activity.viewModel.userSurveyParametersFlow.value.camera.cameraName
        // DJI_MINI_3 is allowed with no login, so Drone Connected is the only alert, and none may
        // remain afterwards.
        Aircraft.connect(ProductType.DJI_MINI_3)
        activity.answer("Drone Connected", "OK")
        val connected = activity.viewModel.productAdapter.connectedCameraFlow
        waitFor { connected.value != null && activity.viewModel.userSurveyParametersFlow.value.camera.cameraName == connected.value!!.cameraName }
        assertNotEquals(before, connected.value!!.cameraName)
        assertNull(activity.alert())
    }

    @Test
    fun `watching the tutorial starts its video`() {
        val activity = open(seen = false)
        activity.answer("Tutorial", "Watch")
        // peekNextStartedActivity does not consume the intent, so it can still be taken and
        // checked on the next line.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TutorialVideoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `long presses set the home point and the area, and the route is computed and drawn on the map`() {
        val activity = open()
        // drawArea sets the home point and the area through long presses on the map.
        activity.drawArea()
        val route = activity.viewModel.routeSpecificationsFlow.value.route
        assertTrue(route.size > 3)
        waitFor { activity.viewModel.missionEstimatesFlow.value.estimatedSurveyArea > 0 }
        // half of 111 m by 158 m
        assertEquals(2.17, activity.viewModel.missionEstimatesFlow.value.estimatedSurveyArea, 0.1) // acres
        val style = (activity.mmeMapView as MMEMapBoxMapView).mapView.mapboxMap.style!!
        // The route counts as drawn once the white flight path source's GeoJSON holds a
        // LineString.
        waitFor { (style.sources["whiteFlightPathSource"] as? GeoJsonSource)?.data?.contains("LineString") == true }
        // Three boundary markers mean drawArea left a three-cornered area.
        assertEquals(3, activity.viewModel.boundaryMarkersUIState.value.markerLocations.size)
        // dragging the midpoint marker of the first side adds a corner there
        val presenter = (activity.mmeMapView as MMEMapBoxMapView).annotationPresenter as MapBoxAnnotationPresenter
        // One midpoint handle per side of the three-cornered area; the one tagged -1 is taken as
        // the first side's.
        waitFor { presenter.bisectionAnnotations.size == 3 }
        val midpoint = presenter.bisectionAnnotations.first { it.tag == -1 } as MMEMapBoxAnnotation
        // Dragging it to latitude 45.0015 must insert a fourth corner at index 1, between the
        // first two corners.
        midpoint.pointAnnotationManager.drag(midpoint.pointAnnotation, Point.fromLngLat(-75.0005, 45.0015))
        waitFor { activity.viewModel.boundaryLocationsFlow.value.size == 4 }
        assertEquals(45.0015, activity.viewModel.boundaryLocationsFlow.value[1].latitude, 1e-9)
    }

    @Test
    fun `save writes the plan to MissionPlans json under the name given, and syncs it when the setting is on`() {
        login()
        // Logged in with the sync setting on, so saving must also upload the plan to the server.
        MMEUserDefaults.getInstance().setBoolValue(true, "MissionPlanSyncSetting")
        val activity = open()
        activity.drawArea()
        activity.findViewById<View>(R.id.saveImageView).performClick()
        // Saving opens a text input alert; actionButton2 confirms the name typed into it.
        waitFor { activity.alert()?.id == R.id.alertTextInputView }
        activity.alert()!!.findViewById<EditText>(R.id.textInputEditText).setText("North field")
        activity.alert()!!.findViewById<Button>(R.id.actionButton2).performClick()
        var plan: MissionPlan? = null
        // Polls the plans file until a plan appears, storing it in plan.
        waitFor { plan = runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.firstOrNull(); plan != null }
        assertEquals("North field", plan!!.name)
        waitFor { Host.services.missionPlanUUIDs("pilot@example.com", deleted = false).contains(plan!!.uuid) }
        activity.answer("Mission Plan Saved", "OK") // the save counts toward the review question
        // Once the Mission Plan Saved alert is answered, the review manager must have recorded a
        // saved action.
        waitFor { runBlocking { MMEApplication.instance.appStoreReviewManager.getActions() }.contains("saved") }
    }

    @Test
    fun `the options menu's mission type and altitude each re-generate the route`() {
        val activity = open()
        activity.drawArea()
        val normal = activity.viewModel.routeSpecificationsFlow.value.route
        // The orbit image switches the mission type; the route must differ from the normal one,
        // then change again after the altitude rises.
        activity.findViewById<View>(R.id.orbitMissionImageView).performClick()
        waitFor { activity.viewModel.routeSpecificationsFlow.value.userSurveyParameters.missionType == MMEMissionType.ORBIT }
        waitFor { activity.viewModel.routeSpecificationsFlow.value.route.let { it.isNotEmpty() && it != normal } }
        val orbit = activity.viewModel.routeSpecificationsFlow.value
        activity.findViewById<View>(R.id.plusAltitudeImageView).performClick()
        // One tap on the plus image must raise the orbit altitude by exactly 1.
        waitFor { activity.viewModel.routeSpecificationsFlow.value.userSurveyParameters.orbitAltitude == orbit.userSurveyParameters.orbitAltitude + 1 }
        waitFor { activity.viewModel.routeSpecificationsFlow.value.route != orbit.route }
    }

    @Test
    fun `a mission type above the account's tier ends in the service-level refusal`() {
        login()
        val activity = open()
        // Logged in on the free tier, choosing the grid type must be refused and leave the type at
        // NORMAL.
        activity.findViewById<View>(R.id.gridMissionImageView).performClick()
        waitFor { activity.alertTitle() == "Subscription Needed" }
        assertEquals(MMEMissionType.NORMAL, activity.viewModel.userSurveyParametersFlow.value.missionType)
    }

    @Test
    fun `the map type panel switches the basemap, refuses user maps on the free tier and searches a place`() {
        login()
        val activity = open()
        val map = (activity.mmeMapView as MMEMapBoxMapView).mapView.mapboxMap
        // Each map button must load its own style URI; waitFor gives the style time to load.
        activity.findViewById<View>(R.id.streetsImageView).performClick()
        waitFor { map.style?.styleURI == "mapbox://styles/mapbox/streets-v12" }
        activity.findViewById<View>(R.id.satImageView).performClick()
        waitFor { map.style?.styleURI == "mapbox://styles/mapbox/satellite-streets-v12" }
        // The third-party maps button on the free tier raises the Third-Party Maps alert, closed
        // with its first button.
        activity.findViewById<View>(R.id.thirdParthImageView).performClick()
        waitFor { activity.alertTitle() == "Third-Party Maps" }
        activity.alert()!!.findViewById<Button>(R.id.actionButton1).performClick()
        // Places answers only for the exact name Quebec, so the search must centre the camera on
        // 46.81, -71.21.
        Places.found = mapOf("Quebec" to (46.81 to -71.21))
        activity.findViewById<View>(R.id.searchImageView).performClick()
        waitFor { activity.alert()?.id == R.id.alertTextInputView }
        activity.alert()!!.findViewById<EditText>(R.id.textInputEditText).setText("Quebec")
        // The search alert's title is not fixed here, so the current title is passed along with
        // the Search label.
        activity.answer(activity.alertTitle()!!, "Search")
        waitFor { map.cameraState.center.latitude() == 46.81 }
        // Delta 0 makes the longitude check exact, as it must equal the value Places returned.
        assertEquals(-71.21, map.cameraState.center.longitude(), 0.0)
    }

    @Test
    fun `zone control opens its satellite, where the geo zones switch turns the zone categories on and off`() {
        val activity = open()
        val zones = activity.findViewById<View>(R.id.geoZonesToggle)
        // Zone control must show the geo zones switch before it can be tapped.
        activity.findViewById<View>(R.id.zoneControlImageView).performClick()
        waitFor { zones.isShown }
        val restricted = activity.findViewById<View>(R.id.restrictedButton)
        zones.performClick()
        // Each switch tap flips the restricted button between full alpha and clickable, and half
        // alpha and not clickable.
        waitFor { restricted.alpha == 1.0f && restricted.isClickable }
        zones.performClick()
        waitFor { restricted.alpha == 0.5f && !restricted.isClickable }
    }

    @Test
    fun `a KML boundary from the launch intent becomes the survey area`() {
        // A single-ring KML polygon whose last point repeats its first, written to the app's files
        // folder; its path and title reach the screen only through the launch intent.
        val kml = File(RuntimeEnvironment.getApplication().filesDir, "fields.kml")
        kml.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document>
            <Placemark><name>Pond</name><Polygon><outerBoundaryIs><LinearRing><coordinates>
            -75.0,45.0,0 -75.0,45.001,0 -74.998,45.001,0 -74.998,45.0,0 -75.0,45.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>
            </Document></kml>""")
        seen()
        val intent = Intent(RuntimeEnvironment.getApplication(), NewMissionActivity::class.java)
            .putExtra("kmlBoundaryFilePath", kml.path).putExtra("kmlBoundaryTitle", "Pond")
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        // At least four corners are required, as the ring lists five points with the first
        // repeated.
        waitFor { activity.viewModel.boundaryLocationsFlow.value.size >= 4 }
        // Only the home point is set by long press, just south-west of the square; the route must
        // then be built.
        activity.longPress(44.999, -75.001) // the home point
        waitFor { activity.viewModel.routeSpecificationsFlow.value.route.isNotEmpty() }
    }

    @Test
    fun `an account boundary from the launch intent becomes the survey area`() {
        login()
        seen()
        // The account's boundaries are fetched into the handler before the screen is built, so the
        // group and boundary UUIDs in the intent can be found.
        runBlocking { MMEApplication.instance.mmeBoundariesHandler.fetchUserBoundaries(MMEAccountManager.getInstance().storedToken!!) }
        val intent = Intent(RuntimeEnvironment.getApplication(), NewMissionActivity::class.java)
            .putExtra("MMEBoundaryGroupUUID", "group-farm").putExtra("MMEBoundaryUUID", "boundary-north")
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        // The account boundary must load with four corners, the first at latitude 45.2310, and
        // become the selected boundary.
        waitFor { activity.viewModel.boundaryLocationsFlow.value.size == 4 }
        assertEquals(45.2310, activity.viewModel.boundaryLocationsFlow.value.first().latitude, 1e-9)
        assertEquals("boundary-north", activity.viewModel.selectedMMEBoundaryFlow.value?.uuid)
    }

    /** Saves the drawn plan through the mission details panel, then opens it as the plans list does. */
    private fun savedPlanOpened(): NewMissionActivity {
        // A first screen draws and saves North field; a second screen is then built with only the
        // plan's UUID, the way the plans list launches it.
        val first = open()
        first.drawArea()
        first.findViewById<View>(R.id.saveImageView).performClick()
        waitFor { first.alert()?.id == R.id.alertTextInputView }
        first.alert()!!.findViewById<EditText>(R.id.textInputEditText).setText("North field")
        first.alert()!!.findViewById<Button>(R.id.actionButton2).performClick()
        var plan: MissionPlan? = null
        waitFor { plan = runBlocking { MMEFileUtilities.readFromMissionPlansFile() }.firstOrNull(); plan != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), NewMissionActivity::class.java).putExtra("MissionPlanUUID", plan!!.uuid)
        val activity = Robolectric.buildActivity(NewMissionActivity::class.java, intent).setup().get()
        // Loading counts as done once the view model is locked and has a route; the loaded plan's
        // UUID and its three corners show the saved plan was used.
        waitFor { activity.viewModel.isLockedFlow.value && activity.viewModel.routeSpecificationsFlow.value.route.isNotEmpty() }
        assertEquals(plan!!.uuid, activity.viewModel.missionController.missionStateFlow.value.loadedMissionPlan?.uuid)
        assertEquals(3, activity.viewModel.boundaryLocationsFlow.value.size)
        return activity
    }

    @Test
    fun `a saved plan opened from the launch intent is loaded locked, and a tap near its route picks the restart point`() {
        val activity = savedPlanOpened()
        val route = activity.viewModel.routeSpecificationsFlow.value.route
        (activity.mmeMapView as MMEMapBoxMapView).mapView.clickMap(Point.fromLngLat(route[2].longitude, route[2].latitude + 0.00005))
        // The tap is 0.00005 degrees north of route point 2, and the controller must pick index 3,
        // the point after it, as the restart target.
        waitFor { activity.viewModel.missionController.missionStateFlow.value.targetRouteLocationIndex == 3 }
    }

    @Test
    fun `mission details unlock the loaded plan and clear it`() {
        val activity = savedPlanOpened()
        // The lock image asks to unlock; once unlocked, the trash image clears both the boundary
        // and the manual origin.
        activity.findViewById<View>(R.id.lockImageView).performClick()
        activity.answer("Unlock Mission?", "OK")
        waitFor { !activity.viewModel.isLockedFlow.value }
        activity.findViewById<View>(R.id.trashImageView).performClick()
        activity.answer("Clear Boundary", "OK")
        waitFor { activity.viewModel.boundaryLocationsFlow.value.isEmpty() && activity.viewModel.manualOriginLocationFlow.value == null }
    }

    @Test
    fun `dragging the home point moves the origin and the route follows`() {
        val activity = open()
        activity.drawArea()
        val before = activity.viewModel.routeSpecificationsFlow.value
        // The home point's annotation is dragged to a new spot; the origin must follow it and the
        // route specifications must change.
        val home = ((activity.mmeMapView as MMEMapBoxMapView).annotationPresenter as MapBoxAnnotationPresenter).homePointAnnotation as MMEMapBoxAnnotation
        home.pointAnnotationManager.drag(home.pointAnnotation, Point.fromLngLat(-74.999, 45.0005))
        waitFor { activity.viewModel.originLocationFlow.value?.latitude == 45.0005 }
        waitFor { activity.viewModel.routeSpecificationsFlow.value != before }
    }

    @Test
    fun `the exit panel goes back to the main menu`() {
        val activity = open()
        // The exit panel must finish the screen rather than start another.
        activity.findViewById<View>(R.id.exitInfoView).performClick()
        waitFor { activity.isFinishing }
    }
}

/** Android's Geocoder with the places a test gives it (the framework's looks them up on a server). */
@Implements(Geocoder::class)
class Places {
    /**
     * Kept in the companion so a test can set it before searching; it is never reset here.
     */
    companion object { var found = mapOf<String, Pair<Double, Double>>() }

    /**
     * Keeps only an exact name match, takes at most max results and builds US-locale Addresses
     * from the pair's latitude and longitude; an unknown name gives an empty list.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
        found.filterKeys { it == name }.values.take(max).map { (lat, lon) -> Address(Locale.US).apply { latitude = lat; longitude = lon } }
}
