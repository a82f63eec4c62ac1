/*
 * Runs the drone-registration startup step. go skips everything when both the build device and
 * product names mark an emulator. Otherwise it may show a dismissible notice for one specific
 * device name, then calls continueOn. continueOn reads the closeConnectedDroneApps preference to
 * decide whether killDroneApps sweeps the installed packages and asks the system to end background
 * processes of those matching fixed substrings. Every path returns null, so this state never hands
 * a successor state back to its caller.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.connectionsus

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionViewModel
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import timber.log.Timber

class DroneRegistrationSUState(val viewModel: NewMissionViewModel) : StartUpState{
    override suspend fun go(): StartUpState? {
        // Return early when running on an emulator.
        val device = Build.DEVICE
        val sdk = Build.PRODUCT
        Timber.tag("TESTING").d("StartUpStateMachine device = $device, sdk = $sdk")
        // Both checks must pass. A device name containing emulator with a product lacking sdk
        // still proceeds: device emulator_x with product phone_y goes on to the checks below.
        if(device.contains("emulator")) {
            if (sdk.contains("sdk")) {
                Firebase.crashlytics.log( "DroneRegistrationSUState - returning - EMULATED SDK")
                return null
            }
        }
        // The flag is false only when the name equals this exact literal. For that device the
        // notice is offered, but every device still reaches continueOn afterwards.
        val droneRegistrationActivityIsRequired = DeviceUtilities.getDeviceName() != "DJIDJI RC Pro"
        if (!droneRegistrationActivityIsRequired) {
            Firebase.crashlytics.log( "startLookingForDrone - DJIDJI RC PRO ")
            // The key read here is the same one given to the alert as doNoShowKey; once it reads
            // true, the notice is skipped on later runs.
            if (!MMEUserDefaults.getInstance().getBoolValue("RCPROForceStopShowAgain")){
                val title = MMEApplication.getInstance().resources.getString(R.string.sus_drone_registration_force_stop_title)
                val message = MMEApplication.getInstance().resources.getString(R.string.sus_drone_registration_force_stop_message)
                val alertItem = DoNotShowAlertMessageSpec(title = title, message = message, required = false, doNoShowKey = "RCPROForceStopShowAgain")
                viewModel.promptDoNoShow(alertItem)
            }
        }
        return continueOn()
    }


    private suspend fun continueOn(): StartUpState?{
        // Killing other apps is opt-in; with the preference unset or false, only a log line is
        // written.
        if (MMEUserDefaults.getInstance().getBoolValue("closeConnectedDroneApps")) {
            killDroneApps()
        } else {
            Firebase.crashlytics.log("closing connecting apps is OFF")
        }

        Timber.tag("TESTINGJOSH").d("DroneRegistrationSUState: continueOn() -> startLookingForDrone:")
        Firebase.crashlytics.log("DroneRegistrationSUState: startLookingForDrone")
        return null
    }

    private fun killDroneApps(){
        // Any exception, whether from the service cast, the package query or a kill call, ends the
        // sweep early with the remaining packages untouched and nothing logged.
        try {
            val activityManager = MMEApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            //get a list of installed apps.
            val packages = MMEApplication.getInstance().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)
            // The else-if chain kills a package once even when its process name matches several
            // substrings. Matching uses processName, but the kill is issued by packageName.
            for (packageInfo in packages) {
                if (packageInfo.processName.contains("dji")){
                    Timber.tag("TESTING").d("Closing app: " + packageInfo.processName)
                    // The system call targets only that package's background processes, so an app
                    // in the foreground is left running.
                    activityManager.killBackgroundProcesses(packageInfo.packageName)
                    Firebase.crashlytics.log( "killed " + packageInfo.packageName)
                }

                else if (packageInfo.processName.contains("dronedeploy")){
                    Timber.tag("TESTING").d("Closing app: " + packageInfo.processName)
                    activityManager.killBackgroundProcesses(packageInfo.packageName)
                    Firebase.crashlytics.log( "killed " + packageInfo.packageName)
                }

                else if (packageInfo.processName.contains("dronelink")){
                    Timber.tag("TESTING").d("Closing app: " + packageInfo.processName)
                    activityManager.killBackgroundProcesses(packageInfo.packageName)
                    Firebase.crashlytics.log( "killed " + packageInfo.packageName)
                }

                else if (packageInfo.processName.contains("litchi")){
                    Timber.tag("TESTING").d("Closing app: " + packageInfo.processName)
                    activityManager.killBackgroundProcesses(packageInfo.packageName)
                    Firebase.crashlytics.log( "killed " + packageInfo.packageName)
                }

                else if (packageInfo.processName.contains("pix4d")){
                    Timber.tag("TESTING").d("Closing app: " + packageInfo.processName)
                    activityManager.killBackgroundProcesses(packageInfo.packageName)
                    Firebase.crashlytics.log( "killed " + packageInfo.packageName)
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
