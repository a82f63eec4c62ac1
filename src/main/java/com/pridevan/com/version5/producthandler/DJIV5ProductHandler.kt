/*
 * Connects the DJI Mobile SDK V5 to the app's MMEProductHandler interface and publishes what it
 * finds as StateFlows. Constructing the handler initializes the SDK with one callback object. That
 * callback registers the app once initialization completes, then on product connect listens for
 * the product type. Each type is mapped to a drone and camera pair, sometimes after an
 * asynchronous camera-type read, and startBuilding then fills the component flows and sets the
 * status. A disconnect clears the aircraft components but keeps the remote controller, and
 * separate methods log in to the DJI account and report its state.
 */
package com.pridevan.com.version5.producthandler

import com.pridevan.com.version5.components.battery.DJIV5BatteryBuilder
import com.pridevan.com.version5.components.cameracontroller.DJIV5CameraController
import com.pridevan.com.version5.components.communicator.DJIV5AirLinkBuilder
import com.pridevan.com.version5.components.diagnostics.DJIV5Diagnostics
import com.pridevan.com.version5.components.drone.DJIV5DroneBuilder
import com.pridevan.com.version5.components.flightcontroller.DJIV5FlightControllerBuilder
import com.pridevan.com.version5.components.flyzonehandler.DJIV5FlyZoneHandler
import com.pridevan.com.version5.components.gimbal.DJIV5GimbalBuilder
import com.pridevan.com.version5.components.mediamanager.DJIV5MediaManager
import com.pridevan.com.version5.components.remotecontroller.DJIV5RemoteBuilder
import com.pridevan.com.version5.components.remoteid.DJIV5RemoteIDController
import com.pridevan.com.version5.components.rtk.DJIV5RTK
import com.pridevan.com.version5.components.simulator.DJIV5Simulator
import com.pridevan.com.version5.executioners.DJIV5FlightExecutor
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandler
import com.pridevan.dronekitlibrary.mmeproduct.MMEProductHandlerStatus
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.hcameras.H20ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.hcameras.H20VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lidar.L1VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.M30ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.M30VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.Matrice4EnterpriseCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.Matrice4EnterpriseThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3EnterpriseCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3MultiSpectralVisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.DJIMini4ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini3ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.photogrammetry.P1Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController
import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.MMECommunicator
import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M300RTK
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M350RTK
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30Thermal
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice400
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice4Enterprise
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice4EnterpriseThermal
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3Enterprise
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3EnterpriseThermal
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3MultiSpectral
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3Pro
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini4Pro
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneHandler
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.mmeproduct.components.ninja.MMENinja
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController
import com.pridevan.dronekitlibrary.mmeproduct.components.remoteid.MMERemoteIDController
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK
import com.pridevan.dronekitlibrary.mmeproduct.components.simulator.MMESimulator
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.et.cancelListen
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.manager.SDKManager
import dji.v5.manager.account.LoginState
import dji.v5.manager.account.UserAccountManager
import dji.v5.manager.interfaces.SDKManagerCallback

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * The constructor's scope runs startBuilding from SDK listener callbacks, which cannot call a
 * suspend function themselves.
 */
class DJIV5ProductHandler(val scope: CoroutineScope): MMEProductHandler {
  override val companyName: String = "DJIV5"

  /**
   * Cancelled, if set, when registration fails; the safe call means nothing happens when no job
   * was ever started.
   */
  private var connectionCheckJob: Job? = null

  /**
   * Starts at NEUTRAL. It changes on registration failure, on the unregistered connection check,
   * once components are built, or when the aircraft disconnects.
   */
  private val _statusFlow = MutableStateFlow(MMEProductHandlerStatus.NEUTRAL)
  /**
   * Read-only view for callers; only this class writes the status.
   */
  override val statusFlow = _statusFlow.asStateFlow()
  /**
   * Becomes true only in onRegisterSuccess and goes back to false on registration failure;
   * checkConnection reads it to choose the unreachable status.
   */
  private val _registeredFlow = MutableStateFlow(false)
  override val registeredFlow = _registeredFlow.asStateFlow()

  // Component flows

  private val _aircraftFlow = MutableStateFlow<MMEDrone?>(null)

  /**
   * The component flows start null and are filled together by startBuilding; observers should
   * treat null as "not available".
   */
  private val _cameraControllerFlow = MutableStateFlow<MMECameraController?>(null)

  /**
   * Holds the camera model that makeDroneFromProduct picked, not one made by a component builder.
   */
  private val _connectedCameraFlow = MutableStateFlow<MMECamera?>(null)

  private val _batteryFlow = MutableStateFlow<MMEBattery?>(null)

  /**
   * Unlike the other component flows, this one is not reset by clearComponentFlows, so the remote
   * controller survives an aircraft disconnect.
   */
  private val _remoteControllerFlow = MutableStateFlow<MMERemoteController?>(null)

  /**
   * startBuilding always sets this to null, so it never holds a value in this handler.
   */
  private val _ninjaFlow = MutableStateFlow<MMENinja?>(null)

  private val _communicatorFlow = MutableStateFlow<MMECommunicator?>(null)

  private val _flightControllerFlow = MutableStateFlow<MMEFlightController?>(null)

  private val _rtkFlow = MutableStateFlow<MMERTK?>(null)

  private val _gimbalFlow = MutableStateFlow<MMEGimbal?>(null)

  private val _simulatorFlow = MutableStateFlow<MMESimulator?>(null)

  private val _diagnosticControllerFlow = MutableStateFlow<MMEDiagnosticController?>(null)

  private val _mediaManagerFlow = MutableStateFlow<MMEDroneMediaManager?>(null)

  private val _flyZoneHandlerFlow = MutableStateFlow<MMEFlyZoneHandler?>(null)

  private val _remoteIDControllerFlow = MutableStateFlow<MMERemoteIDController?>(null)

  /**
   * Public read-only views of the private flows above, in the shape the MMEProductHandler
   * interface requires.
   */
  override val aircraftFlow = _aircraftFlow.asStateFlow()

  override val cameraControllerFlow = _cameraControllerFlow.asStateFlow()

  override val batteryFlow = _batteryFlow.asStateFlow()

  override val connectedCameraFlow = _connectedCameraFlow.asStateFlow()

  override val remoteControllerFlow = _remoteControllerFlow.asStateFlow()

  override val ninjaFlow = _ninjaFlow.asStateFlow()

  override val communicatorFlow = _communicatorFlow.asStateFlow()

  override val flightControllerFlow = _flightControllerFlow.asStateFlow()

  override val rtkFlow = _rtkFlow.asStateFlow()

  override val gimbalFlow = _gimbalFlow.asStateFlow()

  override val simulatorFlow = _simulatorFlow.asStateFlow()

  override val diagnosticControllerFlow = _diagnosticControllerFlow.asStateFlow()

  override val mediaManagerFlow = _mediaManagerFlow.asStateFlow()

  override val flyZoneHandlerFlow = _flyZoneHandlerFlow.asStateFlow()

  override val remoteIDControllerFlow = _remoteIDControllerFlow.asStateFlow()

  /**
   * Created eagerly and typed as non-null, and clearComponentFlows does not touch it, so a flight
   * executor is always present, even before any product connects.
   */
  private val _flightExecutorFlow = MutableStateFlow<MMEFlightExecutor>(DJIV5FlightExecutor())

  override val flightExecutorFlow = _flightExecutorFlow.asStateFlow()

  override var ipAddress: String? = null

  override var onReconnect: Boolean = false


  /**
   * Checked by the product-type listener; while true, incoming product types are ignored and no
   * components are built.
   */
  private var isDisassembled = false
  /**
   * Set back to false as soon as the product-type listener receives a non-null type.
   */
  var isActivelyLooking = false


  private var prevConnectionState: Boolean? = null
  private var prevRemoteKeyConnection: Boolean = false


  /**
   * Set to true when loginToCompany starts the SDK login.
   */
  override var isCurrentlyLoggingIn = false

  override fun setConnectionWhenEnteringBackground(isConnected: Boolean) {
  }

  /**
   * Acts only while registration has not succeeded; it then reports DENIED_UNREACHABLE. A
   * registered handler keeps its current status. The Crashlytics log line records the timeout in
   * crash reports.
   */
  private fun checkConnection() {
    if (!_registeredFlow.value) {
      Firebase.crashlytics.log("connectToDrone time out with registration false")
      Timber.tag("TESTINGJOSH").d("Connection Timer fired - we are NOT Registered -> Denied for Internet")
      _statusFlow.value = MMEProductHandlerStatus.DENIED_UNREACHABLE
    }
  }

  /**
   * SDK listeners are cancelled by holder object, so the product-type listener is removed through
   * the SDK callback object that holds it.
   */
  override fun stopListeningToConnectionStatus() {

    Timber.tag("LEAKCANARY exception").d("stopListeningToConnectionStatus")

    // The connection-key listener is removed using this handler as the holder.
    FlightControllerKey.KeyConnection.create().cancelListen(this)

    // Inside onProductConnect, `this` is the anonymous SDKManagerCallback and not the handler, so
    // the same callback object must be passed here to match that registration.
    ProductKey.KeyProductType.create().cancelListen(callback)
  }


  /**
   * Sets every aircraft component back to null so observers drop stale objects. A StateFlow emits
   * nothing for a flow that is already null.
   */
  private fun clearComponentFlows() {
    _aircraftFlow.value = null
    _cameraControllerFlow.value = null
    _batteryFlow.value = null
    _connectedCameraFlow.value = null
    _ninjaFlow.value = null
    _communicatorFlow.value = null
    _flightControllerFlow.value = null
    _rtkFlow.value = null
    _gimbalFlow.value = null
    _simulatorFlow.value = null
    _diagnosticControllerFlow.value = null
    _mediaManagerFlow.value = null
    _flyZoneHandlerFlow.value = null
    _remoteIDControllerFlow.value = null
  }

  // Maps the connected product (and, where needed, its camera type) to a drone and camera model;
  // unsupported products yield (null, null)
  private fun makeDroneFromProduct(type: ProductType, function: (MMEDrone?, MMECamera?) -> Unit) {
    // Built once from the user defaults at call time and shared by every camera made in this call;
    // a later settings change applies only on the next call.
    val qualifiers = MMECameraUtilities.makeCameraSettingsQualifier(MMEUserDefaults.getInstance())

    // For this series, `function` runs from the asynchronous camera-type callbacks, so the result
    // arrives later. Only CameraType.M30T gives the thermal pair; any other type, a null type or a
    // failed read gives the visual pair.
    if (type == ProductType.M30_SERIES) {
      CameraKey.KeyCameraType.create().get({
        if (it != null) {
          if (it == CameraType.M30T) {
            function(Matrice30Thermal(), M30ThermalCamera(qualifiers))
          } else {
            function(Matrice30(), M30VisualCamera(qualifiers))
          }
        } else {
          function(Matrice30(), M30VisualCamera(qualifiers))
        }
      }, {
        function(Matrice30(), M30VisualCamera(qualifiers))
      })
    } else if (type == ProductType.M300_RTK || type == ProductType.M350_RTK) {
      CameraKey.KeyCameraType.create().get({
        if (it != null) {
          var drone: MMEDrone = M300RTK()
          if (type == ProductType.M350_RTK) {
            drone = M350RTK()
          }

          // P1 is the default, so any camera type not listed below still yields a P1 camera.
          var camera: MMECamera = P1Camera(qualifiers)

          if (it == CameraType.ZENMUSE_P1) {
            camera = P1Camera(qualifiers)
          } else if (it == CameraType.ZENMUSE_H20 || it == CameraType.ZENMUSE_H20T || it == CameraType.ZENMUSE_H20N) {
            // The thermal or visual choice reads the "settingCamera" preference directly instead
            // of the qualifiers, and compares it with the H20 thermal number.
            camera = if (MMEUserDefaults.getInstance().getIntegerValue("settingCamera") == CameraSettingsNumberController.h20ThermalCamera()) {
              H20ThermalCamera(qualifiers)
            } else {
              H20VisualCamera(qualifiers)
            }
          }

          else if (it == CameraType.ZENMUSE_L1) {
            camera = L1VisualCamera(qualifiers)
          }

          function(drone, camera)

        } else {
          // A null camera type reports P1, with the drone following the product type.
          function(if (type == ProductType.M350_RTK) M350RTK() else M300RTK(), P1Camera(qualifiers))
        }
      }, {
        if (type == ProductType.M350_RTK) {
          function(M350RTK(), P1Camera(qualifiers))
        } else {
          function(M300RTK(), P1Camera(qualifiers))
        }
      })
    } else if (type == ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES) {
      CameraKey.KeyCameraType.create().get({
        if (it != null) {
          if (it == CameraType.M3M) {
            function(
              Mavic3MultiSpectral(), if (
              MMEUserDefaults.getInstance()
                .getIntegerValue("settingCamera") == CameraSettingsNumberController.mavic3MultiSpectralVisual()
            ) {
              Mavic3MultiSpectralVisualCamera(
                qualifiers
              )
            } else {
              Mavic3EnterpriseCamera(qualifiers)
            }
            )

          } else if (it == CameraType.M3T) {
            function(
              Mavic3EnterpriseThermal(), if (
              MMEUserDefaults.getInstance()
                .getIntegerValue("settingCamera") == CameraSettingsNumberController.mavic3EnterpriseCamera()
            ) {
              Mavic3EnterpriseCamera(qualifiers)
            } else {
              Mavic3ThermalCamera(qualifiers)
            }
            )
          } else {
            function(Mavic3Enterprise(), Mavic3EnterpriseCamera(qualifiers))
          }
        } else {
          function(Mavic3Enterprise(), Mavic3EnterpriseCamera(qualifiers))
        }
      }, {
        function(Mavic3Enterprise(), Mavic3EnterpriseCamera(qualifiers))
      })
    } else if (type == ProductType.DJI_MINI_3_PRO) {
      // The three products that follow need no camera read, so `function` runs synchronously
      // before this method returns.
      function(Mini3Pro(), Mini3ProCamera(qualifiers))
    }  else if (type == ProductType.DJI_MINI_3) {
      function(Mini3(), Mini3Camera(qualifiers))
    }  else if (type == ProductType.DJI_MINI_4_PRO) {
      function(Mini4Pro(), DJIMini4ProCamera(qualifiers))
    } else if (type == ProductType.DJI_MATRICE_4_SERIES) {
      // The lambdas capture this var. The M4T case replaces it with the thermal drone just before
      // calling `function`, and every other outcome keeps the non-thermal drone.
      var drone: MMEDrone = Matrice4Enterprise()
      CameraKey.KeyCameraType.create().get({
        if (it != null) {
          if (it == CameraType.M4T) {
            drone = Matrice4EnterpriseThermal()
            function(drone, Matrice4EnterpriseThermalCamera(qualifiers))
          } else {
            function(drone, Matrice4EnterpriseCamera(qualifiers))
          }
        } else {
          function(drone, Matrice4EnterpriseCamera(qualifiers))
        }

      }, {
        function(drone, Matrice4EnterpriseCamera(qualifiers))
      })
    } else if (type == ProductType.DJI_MATRICE_400) {

      // Every outcome of the camera read gives this drone with a P1 camera; the read only decides
      // when `function` is called.
      val drone = Matrice400()

      CameraKey.KeyCameraType.create().get({
        if (it != null) {
          function(drone, P1Camera(qualifiers))
        } else {
          function(drone, P1Camera(qualifiers))
        }

      }, {
        function(drone, P1Camera(qualifiers))
      })

    }
    else {
      // An unsupported product yields (null, null) synchronously, and the listener reports that as
      // connected to the remote only.
      function(null, null)
    }
  }

    /**
     * Held in a field so that the same instance is given to SDK init and also serves as the
     * product-type listener holder that stopListeningToConnectionStatus cancels.
     */
    private val callback: SDKManagerCallback = object : SDKManagerCallback {
      override fun onInitProcess(event: DJISDKInitEvent?, code: Int) {

        Timber.tag("churches").d("myApp onInitProcess ${event?.name}")

        // Registration is requested only after the SDK reports INITIALIZE_COMPLETE; other init
        // events are only logged.
        if (event == DJISDKInitEvent.INITIALIZE_COMPLETE) {
          Timber.tag("churches").d("myApp start registerApp")

          SDKManager.getInstance().registerApp()
        }
      }

      override fun onDatabaseDownloadProgress(progress: Long, total: Long) {

      }

      override fun onProductConnect(code: Int) {
        Timber.tag("churches").d("product connected")

        // Removing any earlier listener first means repeated connect events do not stack duplicate
        // product-type listeners on this holder.
        ProductKey.KeyProductType.create().cancelListen(this)

        // Build the components once the connected product type is known
        ProductKey.KeyProductType.create().listen(this) {
          Timber.tag("Churches").d("DJIV5ProductHandler: KeyProductType listener called")
          if (isDisassembled) return@listen
          if (it == null) return@listen

          Timber.tag("Churches").d("DJIV5ProductHandler: KeyProductType listener ${it}")

          isActivelyLooking = false

          // Inside this lambda, `it` is still the ProductType, because the inner parameters are
          // named. The drone object is used only to test for support, and startBuilding rebuilds
          // the aircraft from the type itself.
          makeDroneFromProduct(it) { drone, camera ->
            if (drone == null) {
              _statusFlow.value = MMEProductHandlerStatus.CONNECTED_TO_ONLY_REMOTE
            } else {
              // startBuilding is a suspend function, so it runs in the handler's scope instead of
              // on the SDK callback thread.
              scope.launch {
                startBuilding(it, camera)
              }
            }
          }
        }
      }

      override fun onProductDisconnect(code: Int) {
        Timber.tag("churches").d("product disconnected")
        // The aircraft's components go; the remote controller stays.
        clearComponentFlows()
        // This is reported even if no aircraft had been built, because the remote controller link
        // is assumed to remain.
        _statusFlow.value = MMEProductHandlerStatus.CONNECTED_TO_ONLY_REMOTE
      }

      override fun onProductChanged(code: Int) {
        Timber.tag("TESTINGREGISTER").d("product changed")
      }

      override fun onRegisterFailure(error: IDJIError?) {
        // Any pending job is cancelled before both flows are set, so the failure status is the
        // last value written here.
        connectionCheckJob?.cancel()
        _registeredFlow.value = false
        _statusFlow.value = MMEProductHandlerStatus.DENIED_FAILED_REGISTRATION
      }

      override fun onRegisterSuccess() {
        Timber.tag("churches").d("onRegisterSuccess")

        // This changes only the registration flag; the status moves only once a product connects
        // and is built.
        _registeredFlow.value = true
      }

    }

    /**
     * The callback field is declared above this block, so it is already initialized when init
     * passes it to the SDK. Exceptions are recorded and not rethrown, so construction still
     * succeeds with status NEUTRAL.
     */
    init {
      Timber.tag("Churches").d("DJIV5ProductHandler: init")

      try {
        SDKManager.getInstance().init(MMEApplication.getInstance(), callback)
      } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
      }
    }

    /**
     * Handles the virtual-stick flag first. A camera that does not need virtual control turned off
     * resets "HasInteractedWithForcedVirtualStick" to false. A camera that does need it forces the
     * toggle only while that flag is false. A null camera skips both steps. Then each component
     * flow is filled, and the status is chosen from the result.
     */
    suspend fun startBuilding(type: ProductType, camera: MMECamera?) {

      if (camera != null && !camera.requiresVirtualControlToBeTurnedOff) {
        MMEUserDefaults.getInstance().setBoolValue(false, "HasInteractedWithForcedVirtualStick")
      } else if (camera != null && camera.requiresVirtualControlToBeTurnedOff &&
        !MMEUserDefaults.getInstance().getBoolValue("HasInteractedWithForcedVirtualStick")) {
        MMECameraUtilities.forceVirtualStickToggle(true, false, MMEApplication.getInstance())
      }


      // The aircraft is rebuilt from the product type by the drone builder, separately from the
      // drone picked in makeDroneFromProduct.
      _aircraftFlow.value = DJIV5DroneBuilder().makeDroneFromProductType(type)
      _connectedCameraFlow.value = camera
      _flightControllerFlow.value = DJIV5FlightControllerBuilder().setUpDelegate()
      _cameraControllerFlow.value = DJIV5CameraController()
      _ninjaFlow.value = null
      _rtkFlow.value = DJIV5RTK()
      _batteryFlow.value = DJIV5BatteryBuilder().setUp()
      _communicatorFlow.value = DJIV5AirLinkBuilder().setUp()
      _remoteIDControllerFlow.value = DJIV5RemoteIDController()
      _flyZoneHandlerFlow.value = DJIV5FlyZoneHandler()
      _gimbalFlow.value = DJIV5GimbalBuilder().setUpDelegate()
      _simulatorFlow.value = DJIV5Simulator()
      _mediaManagerFlow.value = DJIV5MediaManager()
      _diagnosticControllerFlow.value = DJIV5Diagnostics()


      // This must come after _aircraftFlow is set because it reads that value, with
      // MMEDefaultDrone as the fallback if the builder returned null.
      _remoteControllerFlow.value = DJIV5RemoteBuilder().setUpDelegate(_aircraftFlow.value ?: MMEDefaultDrone())

      // A flight controller means the aircraft is connected. Without one, a remote controller
      // gives the remote-only status. If both are null, the status stays as it was.
      if (_flightControllerFlow.value != null) {
        Timber.tag("churches").d("status is now connected to aircraft")
        _statusFlow.value = MMEProductHandlerStatus.CONNECTED_TO_AIRCRAFT
      } else if (_remoteControllerFlow.value != null) {
        Timber.tag("churches").d("status is now CONNECTED_TO_ONLY_REMOTE")
        _statusFlow.value = MMEProductHandlerStatus.CONNECTED_TO_ONLY_REMOTE
      }

    }


    /**
     * Suspends until the SDK login callback fires. Resuming only while the continuation is active
     * means a cancelled caller is never resumed. Success maps to (true, AUTHORIZED), and any
     * failure maps to (false, NOT_LOGGED_IN) whatever the error.
     */
    override suspend fun loginToCompany(activity: MMEActivity): Pair<Boolean, MMEDroneAccountState> = suspendCancellableCoroutine { continuation ->

      isCurrentlyLoggingIn = true

      UserAccountManager.getInstance().logInDJIUserAccount(activity, true,
        object : CommonCallbacks.CompletionCallback {
          override fun onSuccess() {

            if (continuation.isActive) {
              continuation.resume(Pair(true, MMEDroneAccountState.AUTHORIZED))
            }
          }

          override fun onFailure(error: IDJIError) {

            if (continuation.isActive) {
              continuation.resume(Pair(false, MMEDroneAccountState.NOT_LOGGED_IN))
            }
          }
        })

    }


    /**
     * The first value tells whether a login is needed. Only LOGGED_IN gives false, and any state
     * other than the three checked gives (true, UNKNOWN).
     */
    override fun doesUserNeedToReLogIn(): Pair<Boolean, MMEDroneAccountState> {

      val state = UserAccountManager.getInstance().loginInfo.loginState

      if (state == LoginState.LOGGED_IN) {
        return Pair(false, MMEDroneAccountState.AUTHORIZED)
      } else if (state == LoginState.NOT_LOGGED_IN) {
        return Pair(true, MMEDroneAccountState.NOT_LOGGED_IN)
      } else if (state == LoginState.TOKEN_OUT_OF_DATE) {
        return Pair(true, MMEDroneAccountState.TOKEN_OUT_OF_DATE)
      } else {
        return Pair(true, MMEDroneAccountState.UNKNOWN)
      }
    }

}
