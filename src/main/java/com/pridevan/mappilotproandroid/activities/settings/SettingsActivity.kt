/*
 * Hosts SettingsFragment inside the settings layout and fills the MMEActivity hooks: view model,
 * gaussian background view, alert message manager and loading views. onCreate enables edge-to-edge
 * before calling super, then inflates the layout and puts a new fragment into the settings
 * container. It then pads the root view for the system bars and hides the background and loading
 * views.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEViewModel
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager

class SettingsActivity : MMEActivity() {

    override val viewModel : SettingsViewModel by viewModels()

    override fun getGaussianBackground(): View? {
        return findViewById<View>(R.id.settingsGaussianBackground)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        messageManager = AndroidAlertMessageManager(this)

        // This runs on every onCreate, so after the activity is recreated the restored fragment is
        // replaced with a new one.
        supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment())
            .commit()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val rootView = findViewById<View>(android.R.id.content)
        // Only the bottom padding changes; for example, a 48px bottom bar inset gives
        // paddingBottom 48 and leaves the other sides as they were. Returning CONSUMED stops child
        // views from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val navBarInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBarInset)
            WindowInsetsCompat.CONSUMED
        }
        getGaussianBackground()?.visibility = View.GONE

        loadingSymbolTextView = findViewById(R.id.settingsLoadingTextView)
        loadingSymbolTextView?.visibility = View.GONE



        loadingSymbol = findViewById(R.id.settingsLoadingSymbol)
        loadingSymbol?.visibility = View.GONE

    }

}
