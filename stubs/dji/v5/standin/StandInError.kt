// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): not part of the SDK's API.
package dji.v5.standin

import dji.v5.common.error.IDJIError

/** The errors that the stand-in reports, with a plain description. */
class StandInError(private val text: String) : Exception(text), IDJIError {
    override fun description() = text
}
