/*
 * Supplies view model creation extras for a lazy view model lookup, preferring the caller-given
 * producer and otherwise using the activity's defaults.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class NewMissionActivityViewModelExtrasProducer constructor(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    public override operator fun invoke(): CreationExtras {
		var defaultViewModelCreationExtras: CreationExtras?
		return if (extrasProducer != null) {
			defaultViewModelCreationExtras = extrasProducer.invoke()
			// A producer that returns null still falls back to the activity's default extras, so
			// the returned extras are never null.
			if (defaultViewModelCreationExtras == null) {
				defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
			}
			defaultViewModelCreationExtras
		} else {
			activity.defaultViewModelCreationExtras
		}
    }
}
