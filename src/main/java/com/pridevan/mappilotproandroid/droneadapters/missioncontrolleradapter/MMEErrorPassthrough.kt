/*
 * Suspending function that returns the MMEError it is given, unchanged, wherever an error mapper
 * is expected.
 */
package com.pridevan.mappilotproandroid.droneadapters.missioncontrolleradapter

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

internal class MMEErrorPassthrough: suspend (MMEError) -> MMEError {
    override suspend fun invoke(mmeError: MMEError): MMEError {
        return mmeError
    }
}
