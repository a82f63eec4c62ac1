/*
 * Hands over the activity's view model store when invoked, so view models kept through it belong
 * to that activity.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0

class NewMissionActivityViewModelStoreProducer constructor(private val activity: ComponentActivity) : Function0<androidx.lifecycle.ViewModelStore> {
    public override operator fun invoke(): androidx.lifecycle.ViewModelStore {
		return activity.viewModelStore
    }
}
