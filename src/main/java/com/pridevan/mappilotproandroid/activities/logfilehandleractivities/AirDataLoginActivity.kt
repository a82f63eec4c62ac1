/*
 * Lets the user enter an upload token and checks it with the application's airData service before
 * leaving. On a login tap, an empty token shows a toast and stops. Otherwise the button and field
 * are locked while validateToken runs, and its callback decides the outcome. An error or an
 * invalid token shows a toast and unlocks both views so the user can retry. A valid token closes
 * the activity.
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

class AirDataLoginActivity : MMEActivity() {

    override fun getGaussianBackground(): View? {
        return this.findViewById(R.id.gaussianBackground)
    }

    lateinit var tokenTextField: TextInputEditText
    lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        this.setContentView(R.layout.activity_air_data_login)

        // The alert manager is set before any toast can be shown from the click handlers below.
        this.messageManager = AndroidAlertMessageManager(this)

        this.tokenTextField = this.findViewById(R.id.uploadTokenTextInput)

        this.findViewById<TextView>(R.id.adCancelTextView).let {

            it.setOnClickListener { this.finish() }

        }

        this.loginButton = this.findViewById(R.id.adLoginButton)
        this.loginButton.let {

            it.setOnClickListener { _ ->

                val uploadToken = this.tokenTextField.text?.toString() ?: return@setOnClickListener

                // Only the exact empty string is rejected here, so a token of spaces still goes on
                // to validation.
                if (uploadToken == "") {

                    this.showToast(this.resources.getString(DroneKitR.string.password_required_toast))
                    return@setOnClickListener

                }

                this.showToast(this.resources.getString(DroneKitR.string.checking_token_toast))

                // Locking both views stops a second request from starting while the first is still
                // pending.
                this.loginButton.isEnabled = false
                this.tokenTextField.isEnabled = false

                MMEApplication.getInstance().airData.validateToken(uploadToken)  { error, isValid ->

                    if (error != null) {

                        this.showToast(this.resources.getString(DroneKitR.string.unable_to_verify_token_toast))

                        this.loginButton.isEnabled = true
                        this.tokenTextField.isEnabled = true

                    } else if (isValid) {

                        this.showToast(this.resources.getString(DroneKitR.string.token_is_valid_toast))

                        this.finish()

                    } else {

                        this.showToast(this.resources.getString(DroneKitR.string.token_is_not_valid_toast))

                        this.loginButton.isEnabled = true
                        this.tokenTextField.isEnabled = true

                    }

                }

            }

        }

        // System bars are hidden once the views and listeners are set up.
        this.hideSystemBars()

    }

}
