/*
 * Holds an optional loading message, which defaults to empty.
 */
package com.pridevan.dronekitlibrary

data class LoadingState(val message:String = "")
