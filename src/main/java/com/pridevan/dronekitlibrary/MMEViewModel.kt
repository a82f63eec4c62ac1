/*
 * Bridges suspending requests for alerts, login, loading and navigation to the UI. Each request is
 * sent as a UIAlertEvent on a buffered channel that the UI collects through getUiAlertEvents, and
 * the prompt-style calls also publish their spec to a state flow. Each prompt registers a
 * CompletableDeferred under its request id, suspends on it, and resumes when onIntent completes
 * that entry with the user's result; dismissSpec can also complete an alert prompt. The finally
 * blocks clear the showing state and the map entry whether the await returns or the coroutine is
 * cancelled. The maps are plain mutable maps with no locking.
 */
package com.pridevan.dronekitlibrary

import android.app.Application
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.AndroidViewModel
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber
import java.util.UUID

open class MMEViewModel(application: Application):
    AndroidViewModel(application),
    UIAlertEventGateway,
    MMEAlertEventIntentSink {

    /**
     * The same Application passed to AndroidViewModel, exposed as a public property.
     */
    val context: Application = application

    //Show States
    val showingAlertSpec: MutableStateFlow<AlertMessageSpec?> =
        MutableStateFlow(null)
    val showingLoginKioskState:
            MutableStateFlow<ShowingLoginKioskState?> = MutableStateFlow(null)
    val showingDoNoShowSpec: MutableStateFlow<DoNotShowAlertMessageSpec?> =
        MutableStateFlow(null)
    val showingTextInputSpec: MutableStateFlow<AlertTextInputSpec?> =
        MutableStateFlow(null)

    /**
     * Set by startLoading and cleared by stopLoading, so a UI that subscribes late can still read
     * the loading state without having received the event.
     */
    val loadingState: MutableStateFlow<LoadingState?> =
        MutableStateFlow(null)



    /**
     * With BUFFERED capacity, send suspends only once the buffer is full and no collector is
     * draining it.
     */
    private var _uiAlertEvents: Channel<UIAlertEvent> =
        Channel(Channel.BUFFERED)
    /**
     * receiveAsFlow delivers each event to exactly one collector, so two collectors would split
     * the events between them.
     */
    private val uiAlertEventsFlow: Flow<UIAlertEvent> =
        _uiAlertEvents.receiveAsFlow()
    override fun getUiAlertEvents(): Flow<UIAlertEvent> = uiAlertEventsFlow

    //Pending Promise Maps
    private val pendingAlerts: MutableMap<String,
            CompletableDeferred<DialogAlertResult>> =
        mutableMapOf()
    /**
     * Keyed by request id like pendingAlerts, but filled only by promptDoNoShow and completed only
     * by DoNoShowEventIntent.
     */
    private val pendingDoNoShowAlerts: MutableMap<String,
            CompletableDeferred<DialogAlertResult>> =
        mutableMapOf()
    private val pendingTextAlerts: MutableMap<String,
            CompletableDeferred<TextInputDialogAlertResult>> =
        mutableMapOf()
    /**
     * A single slot rather than a map, so a second requestLogin call replaces it and onIntent can
     * then reach only the newest login request.
     */
    private var pendingLoginKioskAction: CompletableDeferred<LoginKioskAction>? =
        null

    /**
     * Passes any event straight to the channel, with no state flow update and no pending entry.
     */
    suspend fun sendEvent(
        event: UIAlertEvent,
    ) {
        _uiAlertEvents.send(event)
    }

    override suspend fun showToast(message: String) {
        _uiAlertEvents.send(UIAlertEvent.ShowToast(message = message))
    }

    /**
     * An empty requestId is replaced by a random UUID and the spec is copied with it, while a
     * non-empty id is used unchanged; this id is what onIntent and dismissSpec must use to reach
     * this prompt.
     */
    override suspend fun prompt(
        spec: AlertMessageSpec,
    ): DialogAlertResult {
        //Prompt and wait for onIntent to deliver the result
        //Add Reference and emit Event
        //Await Result and then finally reset showingAlertSpec
        val alertID = spec.requestId.ifEmpty { UUID.randomUUID().toString() }

        // alertID equals spec.requestId only when the incoming id was non-empty, so the copy
        // happens only for generated ids.
        val requestSpec = if(spec.requestId == alertID) {
            spec
        } else {
            spec.copy(
                requestId = alertID
            )
        }
        showingAlertSpec.value = requestSpec
        val deferred: CompletableDeferred<DialogAlertResult> = CompletableDeferred()
        // The entry is stored before the event is sent, so a result that arrives as soon as the UI
        // shows the alert still finds it; an id that is already pending has its entry overwritten.
        pendingAlerts[alertID] = deferred
        Timber.tag("TESTINGAUDIT").d(
            "prompt add requestID=$alertID size=${pendingAlerts.size}"
        )
        _uiAlertEvents.send(
            UIAlertEvent.ShowMessageAlert(alertSpec = requestSpec)
        )
        // finally also runs when the awaiting coroutine is cancelled, so the map entry and the
        // showing state are cleared on cancellation too.
        return try {
            deferred.await()
        } finally {
            showingAlertSpec.value = null
            Timber.tag("TESTINGAUDIT").d(
                "prompt finally remove requestID=$alertID isCancelled=${deferred.isCancelled} isCompleted=${deferred.isCompleted} sizeBefore=${pendingAlerts.size}"
            )
            pendingAlerts.remove(alertID)
            Timber.tag("TESTINGAUDIT").d(
                "prompt removed requestID=$alertID sizeAfter=${pendingAlerts.size}"
            )
        }
    }

    /**
     * Sends only an update event and leaves pendingAlerts and showingAlertSpec untouched; a null
     * title keeps spec.title.
     */
    override suspend fun updateSpec(
        spec: AlertMessageSpec,
        title: String?,
        message: String
    ) {
        _uiAlertEvents.send(
            UIAlertEvent.UpdateAlert(
                requestID = spec.requestId,
                title = title ?: spec.title,
                message = message
            )
        )
    }

    override suspend fun dismissSpec(
        spec: AlertMessageSpec
    ) {
        showingAlertSpec.value = null
        Timber.tag("TESTINGAUDIT").d("dismissSpec: requestID=${spec.requestId}")
        // The entry is removed first and the prompt is completed with "dismissed". The dismiss
        // event is sent only when no other alert is pending afterwards.
        val deferred = pendingAlerts.remove(spec.requestId)
        deferred?.complete(DialogAlertResult.Button("dismissed"))
        // For example, with two alerts pending, dismissing one leaves one entry, so no
        // DismissMessageAlert is sent and the UI keeps its alert on screen.
        if (pendingAlerts.isEmpty()) {
            _uiAlertEvents.send(UIAlertEvent.DismissMessageAlert(requestID = spec.requestId))
        }
    }

    /**
     * Same request id handling and await cycle as prompt, but it uses pendingDoNoShowAlerts and
     * showingDoNoShowSpec.
     */
    override suspend fun promptDoNoShow(
        spec: DoNotShowAlertMessageSpec
    ): DialogAlertResult {
        val alertID = spec.requestId.ifEmpty { UUID.randomUUID().toString() }

        val requestSpec = if(spec.requestId == alertID) {
            spec
        } else {
            spec.copy(
                requestId = alertID
            )
        }
        showingDoNoShowSpec.value = requestSpec
        val deferred: CompletableDeferred<DialogAlertResult> = CompletableDeferred()
        pendingDoNoShowAlerts[alertID] = deferred
        Timber.tag("orange").d("prompt add requestID=$alertID size=${pendingDoNoShowAlerts.size}")
        _uiAlertEvents.send(
            UIAlertEvent.ShowDoNoShowAlert(doNoShowSpec = requestSpec)
        )
        return try {
            deferred.await()
        } finally {
            showingDoNoShowSpec.value = null

            Timber.tag("orange").d(
                "prompt finally remove requestID=$alertID isCancelled=${deferred.isCancelled} isCompleted=${deferred.isCompleted} sizeBefore=${pendingAlerts.size}"
            )
            pendingDoNoShowAlerts.remove(alertID)
            Timber.tag("orange").d("prompt removed requestID=$alertID sizeAfter=${pendingDoNoShowAlerts.size}")
        }
    }
    /**
     * Same cycle as prompt for text input; the result type is TextInputDialogAlertResult,
     * delivered by AlertTextInputEventIntent.
     */
    override suspend fun promptTextSpec(
        spec: AlertTextInputSpec
    ): TextInputDialogAlertResult {
        val alertID = spec.requestId.ifEmpty { UUID.randomUUID().toString() }

        val requestSpec = if(spec.requestId == alertID) {
            spec
        } else {
            spec.copy(
                requestId = alertID
            )
        }
        showingTextInputSpec.value = requestSpec
        val deferred: CompletableDeferred<TextInputDialogAlertResult> = CompletableDeferred()
        pendingTextAlerts[alertID] = deferred
        Timber.tag("orange").d("prompt add requestID=$alertID size=${pendingTextAlerts.size}")
        _uiAlertEvents.send(
            UIAlertEvent.ShowTextSpecAlert(textSpecAlert = requestSpec)
        )
        return try {
            deferred.await()
        } finally {
            showingTextInputSpec.value = null
            Timber.tag("orange").d(
                "prompt finally remove requestID=$alertID isCancelled=${deferred.isCancelled} isCompleted=${deferred.isCompleted} sizeBefore=${pendingAlerts.size}"
            )
            pendingTextAlerts.remove(alertID)
            Timber.tag("orange").d("prompt removed requestID=$alertID sizeAfter=${pendingTextAlerts.size}")
        }
    }

    override suspend fun dismissLoginView() {
        _uiAlertEvents.send(UIAlertEvent.DismissLoginView)
    }

    override suspend fun enableLoginButtons() {
        _uiAlertEvents.send(UIAlertEvent.EnabledLoginButtons)
    }


    /**
     * kioskId is passed on as the reason field in both the state flow and the ShowLoginKiosk
     * event.
     */
    override suspend fun requestLogin(
        username: String,
        password: String,
        kioskId: String
    ): LoginKioskAction {
        val deferred: CompletableDeferred<LoginKioskAction> = CompletableDeferred()
        pendingLoginKioskAction = deferred
        showingLoginKioskState.value = ShowingLoginKioskState(
            username = username,
            password = password,
            reason = kioskId
        )

        _uiAlertEvents.send(
            UIAlertEvent.ShowLoginKiosk(
                username = username,
                password = password,
                reason = kioskId,
            )
        )
        return try {
            deferred.await()
        } finally {
            showingLoginKioskState.value = null
            // The identity check keeps the finally of an older, replaced call from clearing the
            // deferred of a newer requestLogin.
            if (pendingLoginKioskAction === deferred) {
                pendingLoginKioskAction = null
            }
        }
    }

    /**
     * Returns once the event is queued; the caller owns the deferred and awaits the ActivityResult
     * itself.
     */
    override suspend fun senderResultLaunch(
        intent: Intent,
        deferred: CompletableDeferred<ActivityResult?>
    ) {
        _uiAlertEvents.send(
            UIAlertEvent.SenderResultLaunch(
                intent = intent,
                result = deferred
            )
        )
    }
    override suspend fun goToWebPage(url: String) {
        _uiAlertEvents.send(
            UIAlertEvent.ShowWebPage(
                urlStr = url
            )
        )
    }

    override suspend fun startLoading(message: String) {
        loadingState.value = LoadingState(
            message = message
        )
        _uiAlertEvents.send(
            UIAlertEvent.StartLoading(
                message = message
            )
        )
    }

    /**
     * Clears the state flow before sending the event, so a late subscriber sees no loading even if
     * the event is still buffered.
     */
    override suspend fun stopLoading() {
        loadingState.value = null
        _uiAlertEvents.send(
           UIAlertEvent.StopLoading
        )
    }

    override suspend fun startActivity(intent: Intent) {
        _uiAlertEvents.send(
            UIAlertEvent.StartActivity(
                intent = intent
            )
        )
    }


    /**
     * Routes each result by intent type; an id with no pending entry is ignored, and completing an
     * already completed deferred has no effect, so a repeated result cannot change the first one.
     */
    override suspend fun onIntent(intent: MMEAlertEventIntent) {
        when(intent) {
            is MMEAlertEventIntent.KioskIntent -> {
                // The slot is not cleared here; requestLogin's finally clears it once its await
                // returns.
                pendingLoginKioskAction?.complete(intent.kioskAction)
            }
            is MMEAlertEventIntent.AlertEventIntent -> {
                Timber.tag("orange").d(
                    "onIntent alert requestId=${intent.requestId} pendingKeys=${pendingAlerts.keys}"
                )
                pendingAlerts[intent.requestId]?.complete(intent.result)
            }
            is MMEAlertEventIntent.DoNoShowEventIntent -> {
               pendingDoNoShowAlerts[intent.requestId]?.complete(intent.result)
            }
            is MMEAlertEventIntent.AlertTextInputEventIntent -> {
                pendingTextAlerts[intent.requestId]?.complete(intent.result)
            }
        }
    }
}
