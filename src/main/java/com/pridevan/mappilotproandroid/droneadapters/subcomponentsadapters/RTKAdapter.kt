/*
 * Exposes the state of whichever RTK rtkFlow currently holds as one read-only flow. A separate
 * inner collector for each RTK feeds that flow, and its job is cancelled whenever the RTK changes.
 */
package com.pridevan.mappilotproandroid.droneadapters.subcomponentsadapters

import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTK
import com.pridevan.dronekitlibrary.mmeproduct.components.rtk.MMERTKState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RTKAdapter(
	val scope: CoroutineScope,
	val rtkFlow: StateFlow<MMERTK?>) {
	/**
	 * Collector for the current RTK's states. It is cancelled before each switch so that a
	 * previous RTK cannot overwrite the newer RTK's state.
	 */
	var job: Job? = null
	private val _rtkStateFlow = MutableStateFlow(MMERTKState())

	val rtkTelemetryFlow = _rtkStateFlow.asStateFlow()

	// Follows the current RTK and mirrors its state; resets to the default state when there is none.
	init {
		scope.launch {
			rtkFlow.collect { rtk ->
				job?.cancel()
				if (rtk == null) {
					_rtkStateFlow.value = MMERTKState()
					return@collect
				} else {
					job = scope.launch {
						rtk.rtkStateFlow.collect { rtkState ->
							_rtkStateFlow.value = rtkState
						}
					}
				}
			}
		}
	}
}
