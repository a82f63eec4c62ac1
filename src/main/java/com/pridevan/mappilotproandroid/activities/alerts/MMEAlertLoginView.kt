/*
 * Shows a modal login alert with a message, username and password fields and three fixed buttons,
 * and reports the user's choice as MMEAlertLoginIntent values to a sink. make re-enables the
 * buttons, fills the fields with the given initial values and assigns Sign up, Cancel and Login to
 * actionButton1, 2 and 3 in that order before showing the view. None of the button handlers hides
 * the view. Instead, Login disables all three buttons, so no further taps reach the sink until
 * enable or make runs again. show and hide only switch visibility and the manager's blur.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntent
import com.pridevan.dronekitlibrary.alerts.MMEAlertLoginIntentSink
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class MMEAlertLoginView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MMEAlertView {

    override var messageLabel: TextView
    override lateinit var titleLabel: TextView
    override lateinit var scrollView: ScrollView
    override var actionButton1: Button
    override var actionButton2: Button
    override var actionButton3: Button

    override var actionButtonTitles: MutableList<String> = mutableListOf<String>()
    override var manager: MMEAlertMessageManager? = null

    private var passwordTextInput: TextInputEditText
    private var loginTextInput: TextInputEditText

    init {
        View.inflate(context, R.layout.message_alert_login, this)
        this.messageLabel = findViewById(R.id.customMessage)
        this.passwordTextInput = findViewById(R.id.passwordTextInputField)
        this.loginTextInput = findViewById(R.id.loginTextInputField)
        this.actionButton1 = findViewById(R.id.actionButton1)
        this.actionButton2 = findViewById(R.id.actionButton2)
        this.actionButton3 = findViewById(R.id.actionButton3)
        // The alert starts hidden; manager is still null here, so no blur is touched yet.
        hide { false }
    }

    fun make(message: String, initialUsername: String, initialPassword: String, sink: MMEAlertLoginIntentSink) {
        // Undoes the disable left by an earlier Login press, because the same view is reused
        // across make calls.
        this.enable()
        this.loginTextInput.setText(initialUsername)
        this.passwordTextInput.setText(initialPassword)

        this.actionButton1.visibility = View.GONE
        this.actionButton2.visibility = View.GONE
        this.actionButton3.visibility = View.GONE

        this.messageLabel.text = message
        // Clearing the list restarts slot counting, so the three addAction calls below land on
        // actionButton1, 2 and 3 in order.
        this.actionButtonTitles.clear()

        val signUp: String = resources.getString(com.pridevan.dronekitlibrary.R.string.signUpButtonTitle)
        this.addAction(signUp) {
            Firebase.crashlytics.log("loginAlert sign up")
            sink.onIntent(MMEAlertLoginIntent.OnSignUp)

        }
        val cancel: String = resources.getString(com.pridevan.dronekitlibrary.R.string.cancelButtonTitle)
        this.addAction(cancel) {
            Firebase.crashlytics.log("loginAlert cancel")
            sink.onIntent(MMEAlertLoginIntent.OnCancel)
        }

        val login: String = resources.getString(com.pridevan.dronekitlibrary.R.string.loginButtonTitle)
        this.addAction(login) {
            Firebase.crashlytics.log("loginAlert login:")
            // The field's text may be null; an empty string is used instead, so OnLogin receives
            // non-null values for both fields.
            val password = passwordTextInput.text?.toString() ?: ""
            val login = loginTextInput.text?.toString() ?: ""
            // The buttons stay disabled while the login is handled, and the alert stays on screen;
            // enable or a new make call turns them back on.
            this.disable()
            sink.onIntent(MMEAlertLoginIntent.OnLogin(login, password))

        }
        show { }
    }


    private fun addAction(s: String, function: () -> Unit) {
        var button = findViewById<Button>(R.id.actionButton1)
        //IF we have only pushed one action and are trying to add the next to the screen
        //then set the button to the second button
        this.actionButtonTitles.add(s)
        // The list size after adding picks the button, so the first, second and third calls fill
        // actionButton1, 2 and 3.
        if (this.actionButtonTitles.size == 2) {
            button = findViewById(R.id.actionButton2)
        } else if (this.actionButtonTitles.size == 3) {
            button = findViewById(R.id.actionButton3)
        }
        // The handler runs directly without hiding the view, so Sign up and Cancel leave the alert
        // visible until something calls hide.
        button.setOnClickListener { function() }
        button.text = s
        button.visibility = View.VISIBLE
    }

    /**
     * Looks the buttons up by id rather than through the actionButton fields. The init block
     * assigned those fields from the same ids, so both reach the same views unless the fields are
     * reassigned.
     */
    fun disable() {
        findViewById<Button>(R.id.actionButton1).isEnabled = false
        findViewById<Button>(R.id.actionButton2).isEnabled = false
        findViewById<Button>(R.id.actionButton3).isEnabled = false
    }

    fun enable() {
        findViewById<Button>(R.id.actionButton1).isEnabled = true
        findViewById<Button>(R.id.actionButton2).isEnabled = true
        findViewById<Button>(R.id.actionButton3).isEnabled = true
    }

    /**
     * The completion handler runs at once, right after the visibility change. No isShowing flag is
     * kept in this view.
     */
    override fun hide(completionHandler: () -> Unit) {
        this.visibility = View.GONE
        this.manager?.hideBlur()
        completionHandler()
    }

    override fun show(completionHandler: () -> Unit) {
        this.visibility = View.VISIBLE
        this.manager?.showBlur()
        completionHandler()
    }

    /**
     * Returning true keeps touches on the alert's background from passing through to the screen
     * underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Absorb every touch event.
        return true;
    }

}
