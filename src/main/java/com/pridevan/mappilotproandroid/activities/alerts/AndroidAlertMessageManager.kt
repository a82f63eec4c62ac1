/*
 * Connects the library's alert manager interface to four Android views looked up in the hosting
 * activity: a message view, a "do not show" message view, a text-input view and a login view. The
 * present...AndAwait methods suspend inside suspendCancellableCoroutine, hand the continuation and
 * a shared AtomicBoolean to a sink that the view calls with the user's intent, and hide the view
 * if the waiting coroutine is cancelled. The showExisting... methods wait on nothing and pass
 * button intents to handler code launched on the activity's lifecycleScope. View setup is posted
 * with runOnUiThread. presentMessageAndAwait keeps its sink in currSink so that
 * dismissingShowingSpec can resolve it later.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.ShowingLoginKioskState
import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntentSink
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntent
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntentSink
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.DialogAlertResult
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.LoginKioskAction
import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntent
import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntentSink
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.TextInputDialogAlertResult
import com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
import com.pridevan.mappilotproandroid.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The activity's layout must contain every view id looked up in init, because each found view is
 * stored in a non-null property and given this manager.
 */
class AndroidAlertMessageManager(activityInit: MMEActivity) : MMEAlertMessageManager {
    var mmeAlertMessageView: MMEAlertMessageView
    var mmeAlertMessageDoNotShowView: MMEAlertDoNoShowMessageView
    var mmeAlertTextInputView: MMEAlertTextInputView
    var mmeAlertLoginView: MMEAlertLoginView

    private var packages: MutableList<MMEAlertPackage> = ArrayList()
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private var currentPackage: MMEAlertPackage? = null
    private var activity: MMEActivity
    override fun getPackages(): List<MMEAlertPackage> = packages
    /**
     * toMutableList makes a new list, so later changes to the caller's list do not reach the
     * stored packages; getPackages hands back the stored list typed as read-only.
     */
    override fun setPackages(newPacks: List<MMEAlertPackage>) { packages = newPacks.toMutableList() }
    override fun getCurrentPackage() = currentPackage
    override fun setCurrentPackage(newPack: MMEAlertPackage?) { currentPackage = newPack }
    override fun getActivity() = activity
    /**
     * Later calls use the new activity for runOnUiThread, lifecycleScope and the blur background,
     * but the alert views stay the ones found during construction.
     */
    override fun setActivity(activity: MMEActivity) { this.activity = activity }

    // continuation of the message currently awaited via presentMessageAndAwait
    var continuationCurrent: CancellableContinuation<DialogAlertResult>? = null

    /**
     * Replaced by each presentMessageAndAwait call and read by dismissingShowingSpec, so a
     * dismissal only reaches the sink of the newest awaited message.
     */
    var currSink: AlertIntentSink? = null

    /**
     * Each view gets a back-reference to this manager, and the blurred background starts hidden.
     */
    init {
        // initialize alerts
        activity = activityInit
        this.mmeAlertMessageView = activity.findViewById(R.id.alertMessage)
        mmeAlertMessageView.manager = this
        mmeAlertMessageDoNotShowView = activity.findViewById(R.id.alertDoNotShowMessage)
        mmeAlertMessageDoNotShowView.manager = this
        mmeAlertMessageDoNotShowView = activity.findViewById(R.id.alertDoNotShowMessage)
        mmeAlertMessageDoNotShowView.manager = this
        mmeAlertTextInputView = activity.findViewById(R.id.alertTextInputView)
        mmeAlertTextInputView.manager = this
        mmeAlertLoginView = activity.findViewById(R.id.alertLoginView)
        mmeAlertLoginView.manager = this
        activity.getGaussianBackground()?.visibility = View.GONE
    }

    /**
     * Redisplays the login view with the state's reason and credentials; no caller waits here, so
     * each intent is handed to its own handler object.
     */
    override fun showExistingLoginKiosk(
        loginKioskState: ShowingLoginKioskState,
        eventGateway: com.pridevan.dronekitlibrary.alerts.UIAlertEventGateway
    ) {
        val sink = object : MMEAlertLoginIntentSink {
            override fun onIntent(intent: MMEAlertLoginIntent) {
                when (intent) {
                    is MMEAlertLoginIntent.OnLogin -> {
                        // An empty field stops the attempt: username "pilot" with password "" only
                        // shows the missing-credentials alert, and the login view stays up.
                        if (intent.username == "" || intent.password == "") {
                            activity.lifecycleScope.launch {
                                showMissingCredentials(eventGateway)
                            }
                            return
                        }
                        // The attempt runs on Dispatchers.IO in a new scope that is not tied to
                        // the activity's lifecycle, so destroying the activity does not cancel it.
                        CoroutineScope(Dispatchers.IO).launch {
                            LoginKioskIntentHandler(intent, this@AndroidAlertMessageManager, eventGateway)()
                        }
                    }
                    MMEAlertLoginIntent.OnCancel -> {
                        activity.lifecycleScope.launch {
                            CancelKioskIntentHandler(this@AndroidAlertMessageManager)()
                        }
                    }
                    MMEAlertLoginIntent.OnSignUp -> {
                        activity.lifecycleScope.launch {
                            SignUpKioskIntentHandler(this@AndroidAlertMessageManager)()
                        }
                    }
                }
            }
        }

        // make builds and shows views, so it is posted to the main thread whatever thread this
        // method is called on.
        activity.runOnUiThread {
            mmeAlertLoginView.make(
                loginKioskState.reason,
                loginKioskState.username,
                loginKioskState.password,
                sink
            )
        }
    }

    /**
     * Suspends until the user cancels or signs up, or until a login attempt resumes the
     * continuation, then returns the resulting LoginKioskAction.
     */
    override suspend fun presentLoginKioskAndAwait(
        reason: String,
        initialUsername: String,
        initialPassword: String,
        gateway: UIAlertEventGateway
    ): LoginKioskAction = suspendCancellableCoroutine { cont ->
        val done = AtomicBoolean(false)

        val sink = object : MMEAlertLoginIntentSink {
            override fun onIntent(intent: MMEAlertLoginIntent) {
                when (intent) {
                    is MMEAlertLoginIntent.OnLogin -> {
                        // With an empty field the continuation stays suspended and the view stays
                        // up, so the user can correct the input and try again.
                        if (intent.username == "" || intent.password == "") {
                            activity.lifecycleScope.launch {
                                showLoginKioskMissingCredentials(this@AndroidAlertMessageManager)
                            }
                            return
                        }
                        CoroutineScope(Dispatchers.IO).launch {
                            // The attempt gets the same flag and continuation as the cancel and
                            // sign-up branches, so whichever of them resumes first wins.
                            presentLoginKioskAttempt(intent, this@AndroidAlertMessageManager, done, cont)
                        }
                    }
                    is MMEAlertLoginIntent.OnCancel ->
                        presentLoginKioskAndAwaitResumeOnce(done, cont, LoginKioskAction.Cancelled)

                    is MMEAlertLoginIntent.OnSignUp ->
                        presentLoginKioskAndAwaitResumeOnce(done, cont, LoginKioskAction.SignUp)
                }
            }
        }

        activity.runOnUiThread {
            mmeAlertLoginView.make(reason, initialUsername, initialPassword, sink)
        }

        // Cancelling the waiting coroutine hides the login view on the main thread and delivers no
        // action.
        cont.invokeOnCancellation {
            activity.runOnUiThread { mmeAlertLoginView.hide {} }
        }
    }

    /**
     * Only ButtonPressed intents are handled; any other AlertIntent does nothing.
     */
    override fun showExistingSpec(spec: AlertMessageSpec) {
        val sink = object : AlertIntentSink {
            override fun onIntent(intent: AlertIntent) {
                when (intent) {
                    is AlertIntent.ButtonPressed -> {
                        activity.lifecycleScope.launch {
                            ExistingSpecIntentHandler(this@AndroidAlertMessageManager, spec, intent)()
                        }
                    }
                }
            }
        }
        activity.runOnUiThread {
            mmeAlertMessageView.make(spec, sink)
        }
    }

    /**
     * The continuation and sink are stored in fields before the view is shown, so
     * dismissingShowingSpec can finish this call from outside.
     */
    override suspend fun presentMessageAndAwait(spec: AlertMessageSpec): DialogAlertResult = suspendCancellableCoroutine { cont ->
        Timber.tag("TESTINGAUDIT").d("presetn message and await")
        continuationCurrent = cont
        val done = AtomicBoolean(false)
        val sink = MessageSink(done, cont)

        currSink = sink

        activity.runOnUiThread {
            mmeAlertMessageView.make(spec, sink)
        }

        // Cancellation clears continuationCurrent and hides the message view; currSink keeps the
        // old sink.
        cont.invokeOnCancellation {
            Timber.tag("TESTINGAUDIT").d("presetn message and await continuation invoked cancellation")
            continuationCurrent = null
            activity.runOnUiThread { mmeAlertMessageView.hide {} }
        }
    }

    /**
     * Button presses go straight to saveDoNotShowIntent, launched on the activity's
     * lifecycleScope.
     */
    override fun showExistingDoNotShowSpec(spec: DoNotShowAlertMessageSpec) {
        val sink = object : AlertIntentSink {
            override fun onIntent(intent: AlertIntent) {
                when (intent) {
                    is AlertIntent.ButtonPressed -> {
                        activity.lifecycleScope.launch {
                            saveDoNotShowIntent(this@AndroidAlertMessageManager, spec, intent)
                        }
                    }
                }
            }
        }

        activity.runOnUiThread {
            mmeAlertMessageDoNotShowView.make(spec, sink)
        }
    }

    /**
     * No field keeps this sink, so dismissingShowingDoNotShowSpec can only hide the view and
     * cannot give this call a result.
     */
    override suspend fun presentDoNotShowMessageAndAwait(spec: DoNotShowAlertMessageSpec): DialogAlertResult = suspendCancellableCoroutine { cont ->
        val done = AtomicBoolean(false)
        val sink = DoNotShowMessageSink(done, cont)

        activity.runOnUiThread {
            mmeAlertMessageDoNotShowView.make(spec, sink)
        }

        cont.invokeOnCancellation {
            activity.runOnUiThread { mmeAlertMessageDoNotShowView.hide {} }
        }
    }

    /**
     * Follows the same pattern as presentMessageAndAwait, but the result type carries the text
     * input, and no field keeps the sink.
     */
    override suspend fun presentTextInputSpecAndAwait(spec: AlertTextInputSpec): TextInputDialogAlertResult = suspendCancellableCoroutine { cont ->

        val done = AtomicBoolean(false)
        val sink = TextInputIntentSink(done, cont)

        activity.runOnUiThread {
            mmeAlertTextInputView.make(spec, sink)
        }

        cont.invokeOnCancellation {
            activity.runOnUiThread { mmeAlertTextInputView.hide {} }
        }
    }

    /**
     * Only ButtonPressed text-input intents are passed to ExistingTextInputSpecIntentHandler;
     * other kinds do nothing.
     */
    override fun showExistingTextInputSpec(spec: AlertTextInputSpec) {
        val sink = object : AlertTextInputIntentSink {
            override fun onIntent(intent: AlertTextInputIntent) {
                when(intent) {
                    is AlertTextInputIntent.ButtonPressed -> {
                        activity.lifecycleScope.launch {
                            ExistingTextInputSpecIntentHandler(this@AndroidAlertMessageManager, spec, intent)()
                        }
                    }

                }
            }

        }

        activity.runOnUiThread {
            mmeAlertTextInputView.make(spec, sink)
        }
    }

    /**
     * If getGaussianBackground returns null, this and showBlur do nothing.
     */
    override fun hideBlur() {
        activity.getGaussianBackground()?.visibility = (View.GONE)
    }

    override fun showBlur() {
        activity.getGaussianBackground()?.visibility = View.VISIBLE
    }

    /**
     * Unlike the make calls, this and disableLoginButtons touch the view directly without
     * runOnUiThread, so they must be called on the main thread.
     */
    override fun reEnableLoginButtons() {
        mmeAlertLoginView.enable()
    }

    override fun disableLoginButtons() {
        mmeAlertLoginView.disable()
    }

    /**
     * showingSpecId is ignored and whatever the message view shows is changed; a null argument
     * leaves its label as it is, so title "A" with message null changes only the title.
     */
    override suspend fun updateShowingSpec(showingSpecId: String, title: String?, message: String?) {
        title?.let { mmeAlertMessageView.titleLabel.text = it }
        message?.let { mmeAlertMessageView.messageLabel.text = it }
    }

    /**
     * Only hides the view; nothing here resumes a pending presentTextInputSpecAndAwait.
     */
    override suspend fun dismissingShowingTextSpec(showingSpecId: String) {
        mmeAlertTextInputView.hide {}
    }

    /**
     * Hides the message view, then sends a made-up ButtonPressed carrying the given id to the
     * latest stored sink.
     */
    override suspend fun dismissingShowingSpec(showingSpecId: String) {
        Timber.tag("TESTINGAUDIT").d("dismissing shwoing spec. continutationCurrent.cancel()")

        // The awaiting caller of presentMessageAndAwait gets the button id "MyDismissal".
        mmeAlertMessageView.hide { }
        // resolves a pending presentMessageAndAwait through its sink
        currSink?.onIntent(AlertIntent.ButtonPressed(showingSpecId, "MyDismissal"))
    }

    override suspend fun dismissLoginView() {
        mmeAlertLoginView.hide {}
    }

    override suspend fun dismissingShowingDoNotShowSpec(showingSpecId: String) {
        mmeAlertMessageDoNotShowView.hide {}
    }

    /**
     * Each helper resumes at most once: with a shared flag, the first call sees false, sets it to
     * true and resumes, and any later call sees true and returns. The empty onCancellation lambda
     * means nothing needs releasing if the continuation is cancelled while the result is
     * dispatched.
     */
    companion object {
        // helpers to avoid double-resume
        fun presentMessageAndAwaitResumeOnce(
            resumed: AtomicBoolean,
            cont: CancellableContinuation<DialogAlertResult>,
            result: DialogAlertResult
        ) {
            Timber.tag("TESTINGAUDIT").d("resume continuation!")
            // compareAndSet runs before isActive, so the flag turns true even when the
            // continuation is already cancelled, and later calls also skip the resume.
            if (resumed.compareAndSet(false, true) && cont.isActive) {
                Timber.tag("TESTINGAUDIT").d("contiuation.resume called!")
                cont.resume(result) { }
            }
        }

        /**
         * Same once-only resume as above, used for the "do not show" message result.
         */
        fun presentDoNotShowMessageAndAwaitResumeOnce(
            resumed: AtomicBoolean,
            cont: CancellableContinuation<DialogAlertResult>,
            result: DialogAlertResult
        ) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(result) { }
        }

        /**
         * Same once-only resume, typed for the text-input result.
         */
        fun presentTextInputSpecAndAwaitResumeOnce(
            resumed: AtomicBoolean,
            cont: CancellableContinuation<TextInputDialogAlertResult>,
            result: TextInputDialogAlertResult
        ) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(result) { }
        }

        /**
         * Same once-only resume, typed for the login action; the Cancel and SignUp intents call it
         * directly.
         */
        fun presentLoginKioskAndAwaitResumeOnce(
            resumed: AtomicBoolean,
            cont: CancellableContinuation<LoginKioskAction>,
            action: LoginKioskAction
        ) {
            if (resumed.compareAndSet(false, true) && cont.isActive) cont.resume(action) { }
        }
    }
}
