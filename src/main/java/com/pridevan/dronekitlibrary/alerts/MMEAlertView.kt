/*
 * Alert view contract: title and message labels, a scroll view, three action buttons plus their
 * titles, an optional manager, and show/hide calls that report completion through a callback.
 */
package com.pridevan.dronekitlibrary.alerts

import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

interface MMEAlertView {

    // ----------- Views

    var titleLabel: TextView

    var messageLabel: TextView

    var scrollView: ScrollView

    var actionButton1: Button

    var actionButton2: Button

    var actionButton3: Button

    var actionButtonTitles: MutableList<String>

    var manager: MMEAlertMessageManager?


    // ----------- Functions
    fun show(onComplete: () -> Unit)
    fun hide(onComplete: () -> Unit)

}
