/*
 * Base Android activity that turns a view model's one-shot alert events and held UI state into
 * dialogs, toasts, loading indicators, permission requests and launched intents. Its init block
 * starts six collectors tied to the STARTED state, so they run only while the activity is visible
 * and restart on every start; the state flows then re-present whatever spec was showing, which
 * restores dialogs after recreation. One-shot events go through handleUIAlertEvent, which for
 * awaited dialogs waits for the user's answer and passes it back through viewModel.onIntent with
 * the request id. messageManager must be set before any collector reaches it, and the launcher's
 * callback must call completeSenderResult to resume the waiting caller.
 */
package com.pridevan.dronekitlibrary

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.UIAlertEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import timber.log.Timber

open class MMEActivity : AppCompatActivity() {

    /**
     * Optional loading views; while null, startLoadingSymbols and stopLoadingSumbols skip them.
     */
    var loadingSymbol: ProgressBar? = null
    var loadingSymbolTextView: TextView? = null

    /**
     * Deferred of the caller waiting on the launch from the most recent SenderResultLaunch;
     * completed either with the launcher's result or with null when superseded.
     */
    private var pendingSenderResult: CompletableDeferred<ActivityResult?>? = null

    /**
     * lateinit, so any collector or event that touches it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageManager: MMEAlertMessageManager

    /**
     * If this is still null, SenderResultLaunch launches nothing and its deferred stays pending
     * until the next SenderResultLaunch or completeSenderResult.
     */
    var senderResultLauncher: ActivityResultLauncher<Intent>? = null

    // Subclasses override this so activities that need a specific view model class
    // can create it instead of casting the base one. The base creates one MMEViewModel on first use.
    open val viewModel: MMEViewModel by lazy { MMEViewModel(application) }

    /**
     * Extra view shown and hidden with the loading indicator; the base has none.
     */
    open fun getGaussianBackground(): View? {
        return null
    }

    /**
     * The launched bodies first run once the activity reaches STARTED, after construction, so
     * reading an overridden viewModel there sees a fully built subclass.
     */
    init {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Awaited dialogs suspend inside handleUIAlertEvent, so this collector takes no
                // further events until the user answers, except for ShowMessageAlert, which runs
                // in its own coroutine.
                viewModel.uiAlertEvents.collect { it ->
                    handleUIAlertEvent(it)
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showingAlertSpec.collect { alertSpec ->
                    if (alertSpec != null) {
                        messageManager.showExistingSpec(alertSpec)

                    } else {
                        // no spec is showing, so dismiss any displayed one
                        messageManager.dismissingShowingSpec("")
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only a non-null state re-shows the kiosk; null does nothing here, and the kiosk
                // is closed by the DismissLoginView event.
                viewModel.showingLoginKioskState.collect { loginKioskSpec ->
                    if (loginKioskSpec != null) {
                        Timber.tag("orange")
                            .d("MMEACtivity: lifecyle started with LoginKiosk: so show previously showing prompt?")
                        messageManager.showExistingLoginKiosk(loginKioskSpec, viewModel)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showingDoNoShowSpec.collect { doNoShowSpec ->
                    if (doNoShowSpec != null) {
                        messageManager.showExistingDoNotShowSpec(doNoShowSpec)

                    } else {
                        // no spec is showing, so dismiss any displayed one
                        messageManager.dismissingShowingDoNotShowSpec("")
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null spec dismisses nothing here; dismissal comes from the
                // DismissTextInputAlert event.
                viewModel.showingTextInputSpec.collect { alert ->
                    if (alert != null) {
                        messageManager.showExistingTextInputSpec(alert)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A null state does not hide the indicator; hiding happens only on StopLoading.
                viewModel.loadingState.collect { loadingState ->
                    if (loadingState != null) {
                        startLoadingSymbols(loadingState.message)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The review tracker opens the Play review flow over the screen on top.
        MMEApplication.instance.appStoreReviewManager.activity = java.lang.ref.WeakReference(this)
    }

    fun hideSystemBars() {
        // Lets content draw under the bars; with the behavior below, a swipe shows the bars
        // briefly and they hide again.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController =
            androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    suspend fun handleUIAlertEvent(event: UIAlertEvent) {

        when (event) {
            is UIAlertEvent.ShowMessageAlert -> {
                // A separate coroutine keeps the event collector free while the message is open;
                // it belongs to lifecycleScope, not to the STARTED block, so stopping the activity
                // does not cancel it.
                lifecycleScope.launch {
                    val result = messageManager.presentMessageAndAwait(event.alertSpec)
                    viewModel.onIntent(
                        MMEAlertEventIntent.AlertEventIntent(
                            event.alertSpec.requestId,
                            result
                        )
                    )
                }
            }

            is UIAlertEvent.ShowDoNoShowAlert -> {
                // Runs inside the collector coroutine, so the answer is reported before the next
                // event is taken.
                val result =
                    messageManager.presentDoNotShowMessageAndAwait(event.doNoShowSpec)
                viewModel.onIntent(
                    MMEAlertEventIntent.DoNoShowEventIntent(
                        event.doNoShowSpec.requestId,
                        result
                    )
                )
            }

            is UIAlertEvent.ShowTextSpecAlert -> {
                val result =
                    messageManager.presentTextInputSpecAndAwait(event.textSpecAlert)
                viewModel.onIntent(
                    MMEAlertEventIntent.AlertTextInputEventIntent(
                        event.textSpecAlert.requestId, result
                    )
                )
            }

            is UIAlertEvent.ShowToast -> {
                showToast(event.message)
            }

            is UIAlertEvent.UpdateAlert -> {
                messageManager.updateShowingSpec(event.requestID, event.title, event.message)
            }

            is UIAlertEvent.DismissMessageAlert -> {
                messageManager.dismissingShowingSpec(event.requestID)
            }

            is UIAlertEvent.DismissDoNoShowAlert -> {
                messageManager.dismissingShowingDoNotShowSpec(event.requestID)
            }

            is UIAlertEvent.DismissTextInputAlert -> {
                messageManager.dismissingShowingTextSpec("")
            }

            is UIAlertEvent.DismissLoginView -> {
                messageManager.dismissLoginView()
            }

            is UIAlertEvent.EnabledLoginButtons -> {
                messageManager.reEnableLoginButtons()
            }

            is UIAlertEvent.ShowWebPage -> {
                val uri: Uri = Uri.parse(event.urlStr)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // With no app able to handle the URL, the failure is logged and nothing is shown
                // to the user.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e, "MMEActivity: no app can open ${event.urlStr}")
                }
            }

            is UIAlertEvent.RequestPermissions -> {
                // Every request uses request code 1, so the permission result callback cannot tell
                // separate requests apart by code.
                ActivityCompat.requestPermissions(
                    this,
                    event.permissions.toTypedArray(),
                    1
                )
            }

            is UIAlertEvent.ShowLoginKiosk -> {
                Timber.tag("orange").d("MMEActivity: handleUIAlertEvent: SHowLoginKiosk")
                val action = messageManager.presentLoginKioskAndAwait(
                    event.reason, event.username, event.password, viewModel
                )
                Timber.tag("orange")
                    .d("MMEActivity: handleUIAlertEvent: SHowLoginKiosk got an action: ${action}")
                viewModel.onIntent(
                    MMEAlertEventIntent.KioskIntent(action)
                )
            }

            is UIAlertEvent.StartLoading -> {
                startLoadingSymbols(event.message)
            }

            is UIAlertEvent.StopLoading -> {
                stopLoadingSumbols()
            }

            is UIAlertEvent.StartActivity -> {
                startActivity(event.intent)
            }

            is UIAlertEvent.SenderResultLaunch -> {
                // For example, two SenderResultLaunch events in a row: the first caller resumes
                // with null, and only the second waits for the launcher's result.
                pendingSenderResult?.complete(null) // release any earlier waiter
                pendingSenderResult = event.result
                senderResultLauncher?.launch(event.intent)
            }
        }
    }

    /**
     * Call this from the launcher's result callback; clearing the field afterwards makes a second
     * call do nothing.
     */
    fun completeSenderResult(result: ActivityResult?) {
        pendingSenderResult?.complete(result)
        pendingSenderResult = null
    }

    fun showToast(message: String) {
        // lifecycleScope runs on the main dispatcher, so the toast is shown on the UI thread even
        // when this is called from elsewhere.
        lifecycleScope.launch {
            Toast.makeText(this@MMEActivity, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun stopLoadingSumbols() {
        // INVISIBLE keeps the views' layout space, so the screen does not shift when loading
        // starts or stops.
        loadingSymbol?.visibility = View.INVISIBLE
        loadingSymbolTextView?.visibility = View.INVISIBLE
        getGaussianBackground()?.visibility = View.INVISIBLE
    }

    fun startLoadingSymbols(message: String?) {
        loadingSymbol?.visibility = View.VISIBLE
        loadingSymbolTextView?.visibility = View.VISIBLE
        // A null message clears the text.
        loadingSymbolTextView?.text = message
        getGaussianBackground()?.visibility = View.VISIBLE
    }


}
