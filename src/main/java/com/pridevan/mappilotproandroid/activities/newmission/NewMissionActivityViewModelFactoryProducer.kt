/*
 * Returns the activity's default view model factory each time it is invoked, so a lazy view model
 * lookup can build view models with it.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0

class NewMissionActivityViewModelFactoryProducer constructor(private val activity: ComponentActivity) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    public override operator fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
		return activity.defaultViewModelProviderFactory
    }
}
