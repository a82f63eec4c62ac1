package com.pridevan.dronekitlibrary.mmeproduct;

import com.pridevan.dronekitlibrary.MMEActivity;
import com.pridevan.dronekitlibrary.mmeproduct.components.MMEDroneAccountState;
import com.pridevan.dronekitlibrary.mmeproduct.components.battery.MMEBattery;
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera;
import com.pridevan.dronekitlibrary.mmeproduct.components.cameracontroller.MMECameraController;
import com.pridevan.dronekitlibrary.mmeproduct.components.communicator.MMECommunicator;
import com.pridevan.dronekitlibrary.mmeproduct.components.diagnostics.MMEDiagnosticController;
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone;
import com.pridevan.dronekitlibrary.mmeproduct.components.flightcontroller.MMEFlightController;
import com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler.MMEFlyZoneHandler;
import com.pridevan.dronekitlibrary.mmeproduct.components.gimbal.MMEGimbal;
import com.pridevan.dronekitlibrary.mmeproduct.components.mediamanager.MMEDroneMediaManager;
import com.pridevan.dronekitlibrary.mmeproduct.components.ninja.MMENinja;
import com.pridevan.dronekitlibrary.mmeproduct.components.remote.MMERemoteController;
import com.pridevan.dronekitlibrary.mmeproduct.components.remoteid.MMERemoteIDController;
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK;
import com.pridevan.dronekitlibrary.mmeproduct.components.simulator.MMESimulator;
import com.pridevan.dronekitlibrary.operation.MMEFlightExecutor;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each component is exposed as a StateFlow, so observers always read the current instance and also
 * see later replacements.
 */
public interface MMEProductHandler {
    @NotNull
    StateFlow<Boolean> getRegisteredFlow();
    /**
     * Suspend function seen from Java: it returns the Pair of success flag and account state
     * through the Continuation, or the suspension marker.
     */
    @Nullable
    Object loginToCompany(@NotNull MMEActivity activity, @NotNull Continuation<? super Pair<Boolean, ? extends MMEDroneAccountState>> continuation);
    void stopListeningToConnectionStatus();
    boolean getOnReconnect();
    void setOnReconnect(boolean state);
    void setConnectionWhenEnteringBackground(boolean state);
    void setCurrentlyLoggingIn(boolean state);
    boolean isCurrentlyLoggingIn();
    void setIpAddress(@Nullable String value);
    @Nullable
    String getIpAddress();
    /**
     * Non-suspending check that returns the same Pair shape as loginToCompany.
     */
    @NotNull
    Pair<Boolean, MMEDroneAccountState> doesUserNeedToReLogIn();

    /**
     * StateFlow always holds a value, so callers get the latest status without waiting for a
     * change.
     */
    @NotNull
    public StateFlow<MMEProductHandlerStatus> getStatusFlow();

    @NotNull
    public StateFlow<MMECommunicator> getCommunicatorFlow();

    @NotNull
    public StateFlow<MMERTK> getRtkFlow() ;

    @NotNull
    public StateFlow<MMESimulator> getSimulatorFlow();

    @NotNull
    public StateFlow<MMEBattery> getBatteryFlow();

    @NotNull
    public StateFlow<MMEGimbal> getGimbalFlow();

    @NotNull
    public StateFlow<MMECameraController> getCameraControllerFlow() ;

    @NotNull
    public StateFlow<MMECamera> getConnectedCameraFlow();

    @NotNull
    public StateFlow<MMEFlightController> getFlightControllerFlow();

    @NotNull
    public StateFlow<MMERemoteController> getRemoteControllerFlow();

    @NotNull
    public StateFlow<MMERemoteIDController> getRemoteIDControllerFlow();

    @NotNull
    public  StateFlow<MMEDiagnosticController> getDiagnosticControllerFlow();

    @NotNull
    public StateFlow<MMEDrone> getAircraftFlow();

    @NotNull
    public  StateFlow<MMEDroneMediaManager> getMediaManagerFlow();


    @NotNull
    public StateFlow<MMENinja> getNinjaFlow();

    @NotNull
    public StateFlow<MMEFlyZoneHandler> getFlyZoneHandlerFlow();

    @NotNull
    public StateFlow<MMEFlightExecutor> getFlightExecutorFlow();

    /**
     * Never null; callers need no null check.
     */
    @NotNull
    public String getCompanyName();
}
