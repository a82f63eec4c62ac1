/*
 * Immutable state value holding one flag, buttonsEnabled, which defaults to false.
 */
package com.pridevan.mappilotproandroid.activities.main

data class MainActivityUIState(
    val buttonsEnabled: Boolean = false
)
