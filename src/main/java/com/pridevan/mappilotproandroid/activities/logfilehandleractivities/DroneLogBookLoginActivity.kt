/*
 * Collects an email, a password and an optional custom URL, and logs in through the application's
 * droneLogBook service. A login tap checks for missing or empty fields and reports the first one
 * found with a toast. Otherwise it disables the button and calls login. The callback runs on the
 * UI thread and re-enables the button whatever the outcome. It finishes the activity only when no
 * error comes back, and Cancel simply finishes.
 */
package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.google.android.material.textfield.TextInputEditText

class DroneLogBookLoginActivity : MMEActivity() {

    override fun getGaussianBackground(): View? {
        return this.findViewById(R.id.gaussianBackground)
    }

    private lateinit var emailTextField: TextInputEditText
    private lateinit var passwordTextField: TextInputEditText
    private lateinit var customURLTextField: TextInputEditText

    private lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_drone_log_book_login)

        this.messageManager = AndroidAlertMessageManager(this)

        this.emailTextField = findViewById(R.id.dlbEmailTextField)
        this.passwordTextField = findViewById(R.id.dlbPasswordTextField)
        this.customURLTextField = findViewById(R.id.dlbCustomURLTextField)

        this.loginButton = findViewById(R.id.dlbLoginButton)
        this.loginButton.let {

            it.setOnClickListener {

                // A null text ends the handler; the run block shows its toast and returns Unit for
                // the labelled return.
                val password = this.passwordTextField.text?.toString() ?: return@setOnClickListener run {

                    this.showToast(this.resources.getString(DroneKitR.string.password_required_toast))

                }

                val email = this.emailTextField.text?.toString() ?: return@setOnClickListener run {

                    this.showToast(this.resources.getString(DroneKitR.string.username_is_required_toast))

                }

                // An empty custom URL becomes null, so the login call gets null rather than "",
                // and a null text also yields null.
                val customURL = {

                    this.customURLTextField.text?.toString().let {

                        if (it == "") {

                            null

                        } else {

                            it

                        }

                    }

                }()

                // The password is checked before the email, so only one toast appears when both
                // are empty.
                if (password == "") {

                    this.showToast(this.resources.getString(DroneKitR.string.password_required_toast))

                } else if (email == "") {

                    this.showToast(this.resources.getString(DroneKitR.string.username_is_required_toast))

                } else {

                    // Only the button is disabled; the text fields stay editable during the
                    // request.
                    this.loginButton.isEnabled = false

                    // The views are touched on the UI thread, whichever thread the answer comes on.
                    MMEApplication.getInstance().droneLogBook.login(email, password, customURL) { this.runOnUiThread {

                        this.loginButton.isEnabled = true

                        // A non-null callback argument is treated as failure, and null means the
                        // login succeeded.
                        if (it != null) {

                            this.showToast(this.resources.getString(DroneKitR.string.credentials_invalid_toast))

                        } else {

                            this.showToast(this.resources.getString(DroneKitR.string.login_successful_toast))

                            this.finish()

                        }

                    } }

                    // This toast is queued after login is called, so it follows the start of the
                    // request.
                    this.showToast(this.resources.getString(DroneKitR.string.checking_credentials_toast))

                }

            }

        }

        this.findViewById<TextView>(R.id.cancelTextView).let {

            it.setOnClickListener {

                this.finish()

            }

        }

        this.hideSystemBars()

    }
}
