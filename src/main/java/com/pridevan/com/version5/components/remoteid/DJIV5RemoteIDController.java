/*
 * Mirrors the SDK's Remote ID status into three read-only state flows: whether any status has
 * arrived, whether broadcast is enabled, and the working state mapped to the library's own enum.
 * The constructor gives each mutable flow a default (false, UNKOWN, false) and wraps it in a
 * read-only view. Only after that does it register itself as the status listener and set the area
 * code, so onUpdate never writes to an uninitialized flow. Consumers read the getters, and only
 * onUpdate writes.
 */
package com.pridevan.com.version5.components.remoteid;

import com.pridevan.dronekitlibrary.mmeproduct.components.remoteid.MMERemoteIDController;
import com.pridevan.dronekitlibrary.mmeproduct.components.remoteid.MMERemoteIDWorkingStatus;

import dji.v5.manager.aircraft.uas.RemoteIdWorkingState;
import dji.v5.manager.aircraft.uas.UASRemoteIDManager;
import dji.v5.manager.aircraft.uas.UASRemoteIDStatus;
import dji.v5.manager.aircraft.uas.UASRemoteIDStatusListener;
import dji.v5.manager.areacode.AreaCode;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DJIV5RemoteIDController extends MMERemoteIDController implements UASRemoteIDStatusListener {
    /**
     * Read-only view of _receivedStatusFlow; it starts false and turns true on the first onUpdate
     * call, even one with a null status.
     */
    @NotNull
    private final StateFlow<Boolean> receivedStatusFlow;
    @NotNull
    private final StateFlow<MMERemoteIDWorkingStatus> statusFlow;
    @NotNull
    private final StateFlow<Boolean> enabledFlow;
    @NotNull
    private MutableStateFlow<Boolean> _receivedStatusFlow;
    @NotNull
    private MutableStateFlow<MMERemoteIDWorkingStatus> _statusFlow;
    @NotNull
    private MutableStateFlow<Boolean> _enabledFlow;

    public DJIV5RemoteIDController() {
        super();

        this._receivedStatusFlow = StateFlowKt.MutableStateFlow(false);
        this.receivedStatusFlow = FlowKt.asStateFlow(_receivedStatusFlow);

        this._statusFlow = StateFlowKt.MutableStateFlow(MMERemoteIDWorkingStatus.UNKOWN);
        this.statusFlow = FlowKt.asStateFlow(_statusFlow);

        this._enabledFlow = StateFlowKt.MutableStateFlow(false);
        this.enabledFlow = FlowKt.asStateFlow(_enabledFlow);


        // Clearing existing listeners first makes this instance the sole Remote ID status
        // listener, so constructing a second controller removes the first one's subscription.
        UASRemoteIDManager.getInstance().clearUASRemoteIDStatusListener();
        UASRemoteIDManager.getInstance().addUASRemoteIDStatusListener(this);
        UASRemoteIDManager.getInstance().setAreaCode(AreaCode.UNITED_STATES_OF_AMERICA);
    }

    @Override
    @NotNull
    public StateFlow<Boolean> getEnabledFlow() {
        return this.enabledFlow;
    }

    @Override
    @NotNull
    public StateFlow<Boolean> getReceivedStatusFlow() {
        return this.receivedStatusFlow;
    }

    @Override
    @NotNull
    public StateFlow<MMERemoteIDWorkingStatus> getStatusFlow() {
        return this.statusFlow;
    }

    @Override
    public void onUpdate(@Nullable UASRemoteIDStatus uasRemoteIDStatus) {
        // Set before the null check, so a null status still marks that an update arrived while
        // leaving the enabled and status flows at their previous values.
        _receivedStatusFlow.setValue(true);

        if (uasRemoteIDStatus != null) {
            _enabledFlow.setValue(uasRemoteIDStatus.isBroadcastRemoteIdEnabled());

            // Each known SDK state maps to one library value and returns early; for example,
            // OPERATOR_LOCATION_LOST_ERROR becomes LOCATION_LOST_ERROR.
            if (uasRemoteIDStatus.getRemoteIdWorkingState() == RemoteIdWorkingState.IDLE) {
                _statusFlow.setValue(MMERemoteIDWorkingStatus.IDLE);
                return;
            } else if (uasRemoteIDStatus.getRemoteIdWorkingState() == RemoteIdWorkingState.WORKING) {
                _statusFlow.setValue(MMERemoteIDWorkingStatus.WORKING);
                return;
            } else if (uasRemoteIDStatus.getRemoteIdWorkingState() == RemoteIdWorkingState.OPERATOR_LOCATION_LOST_ERROR) {
                _statusFlow.setValue(MMERemoteIDWorkingStatus.LOCATION_LOST_ERROR);
                return;
            } else if (uasRemoteIDStatus.getRemoteIdWorkingState() == RemoteIdWorkingState.FIRMWARE_ERROR) {
                _statusFlow.setValue(MMERemoteIDWorkingStatus.FIRMWARE_ERROR);
                return;
            } else if (uasRemoteIDStatus.getRemoteIdWorkingState() == RemoteIdWorkingState.UNKNOWN_ERROR) {
                _statusFlow.setValue(MMERemoteIDWorkingStatus.UNKOWN_ERROR_STATUS);
                return;
            }

            // Reached only for a state not matched above, including a null working state, which
            // resets the status to UNKOWN.
            _statusFlow.setValue(MMERemoteIDWorkingStatus.UNKOWN);
        }
    }
}
