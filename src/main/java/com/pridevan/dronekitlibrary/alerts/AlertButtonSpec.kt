/*
 * Holds an alert button's id and display title, and builds the standard ok and cancel buttons from
 * localized string resources.
 */
package com.pridevan.dronekitlibrary.alerts

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R

data class AlertButtonSpec(
    val id: String = "x",
    val title: String = "xx"
) {
    /**
     * Uses none of this instance's fields, so AlertButtonSpec() serves only as a receiver here.
     */
    fun makeOkButton() : AlertButtonSpec {
        val okButtonTitle = MMEApplication.instance.resources.getString(R.string.okButtonTitle)
        return AlertButtonSpec("ok", okButtonTitle)
    }

    fun makeCancelButton() : AlertButtonSpec {
        val cancelButtonTitle = MMEApplication.instance.resources.getString(R.string.cancelButtonTitle)
        return AlertButtonSpec("cancel", cancelButtonTitle)
    }
}
