/*
 * Shows a modal alert with a title, a scrollable message, up to three action buttons and a "do not
 * show" checkbox, all filled from a DoNotShowAlertMessageSpec. make resets the reused view, gives
 * each spec button its own slot and then shows the alert. Pressing a button hides the view first
 * and only then sends AlertIntent.ButtonPressed, carrying the spec's requestId and the button's
 * id, to the sink. The checkbox writes its state to MMEUserDefaults under spec.doNoShowKey on
 * every tap, whichever button is pressed later. show and hide switch visibility, ask the optional
 * manager to show or hide its blur and keep isShowing in step.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntentSink
import com.pridevan.dronekitlibrary.alerts.DoNotShowAlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.R

class MMEAlertDoNoShowMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MMEAlertView {

    override var messageLabel: TextView
    override var titleLabel: TextView
    override var scrollView: ScrollView
    override var actionButton1: Button
    override var actionButton2: Button
    override var actionButton3: Button

    override var actionButtonTitles: MutableList<String> = mutableListOf<String>()
    override var manager: MMEAlertMessageManager? = null

    /**
     * Set to true by show and to false by hide.
     */
    var isShowing = false
    /**
     * Tracks the checkbox for the current make call, so each new alert starts unchecked even when
     * the view is reused.
     */
    var localCheckmarked = false

    init {
        View.inflate(context, R.layout.message_alert_do_not_show, this)
        this.messageLabel = findViewById(R.id.messageTextView)
        this.titleLabel = findViewById(R.id.titleTextView)
        this.scrollView = findViewById(R.id.doNotShowScrollView)
        this.actionButton1 = findViewById(R.id.actionButton1)
        this.actionButton2 = findViewById(R.id.actionButton2)
        this.actionButton3 = findViewById(R.id.actionButton3)
        // The alert starts hidden; manager is still null at this point, so no blur call is made.
        hide { false }
    }

    fun make(spec: DoNotShowAlertMessageSpec, sink: AlertIntentSink) {

        this.actionButton1.visibility = View.GONE
        this.actionButton2.visibility = View.GONE
        this.actionButton3.visibility = View.GONE

        this.titleLabel.text = spec.title
        this.messageLabel.text = spec.message
        // Scrolls back to the top so a reused view does not open partway down the new message.
        this.scrollView.scrollY = 0
        // Clearing the titles restarts addAction's slot counting at actionButton1.
        this.actionButtonTitles.clear()

        for (i in 0 until spec.buttons.size) {
            this.addAction(spec.buttons[i].title) {
                sink.onIntent(
                    AlertIntent.ButtonPressed(spec.requestId, spec.buttons[i].id)
                )
            }
        }

        // The checkmark starts unchecked and then works as a normal toggle
        val checkMarkImageView: ImageView = findViewById(R.id.checkBoxImageView)
        checkMarkImageView.setImageResource(R.drawable.check_box_unchecked)
        this.localCheckmarked = false
        checkMarkImageView.setOnClickListener {
            if (!this.localCheckmarked) {
                checkMarkImageView.setImageResource(R.drawable.check_box_checked)
                // The preference is stored on each tap, not when the alert closes, so unchecking
                // again stores false under the same key.
                MMEUserDefaults.getInstance().setBoolValue(true, spec.doNoShowKey)
                this.localCheckmarked = true
            } else {
                checkMarkImageView.setImageResource(R.drawable.check_box_unchecked)
                MMEUserDefaults.getInstance().setBoolValue(false, spec.doNoShowKey)
                this.localCheckmarked = false
            }
        }

        show { }
    }

    private fun addAction(s: String, function: () -> Unit) {
        var button = findViewById<Button>(R.id.actionButton1)
        //IF we have only pushed one action and are trying to add the next to the screen
        //then set the button to the second button
        this.actionButtonTitles.add(s)
        // The slot follows the list size after adding. Size 1 keeps actionButton1, and sizes 2 and
        // 3 pick the next two buttons. A fourth title falls through to actionButton1 and replaces
        // its text and listener.
        if (this.actionButtonTitles.size == 2) {
            button = findViewById(R.id.actionButton2)
        } else if (this.actionButtonTitles.size == 3) {
            button = findViewById(R.id.actionButton3)
        }
        button.text = s
        button.visibility = View.VISIBLE
        // hide runs before the callback, so the sink receives the intent only after the view is
        // gone and the blur has been removed.
        button.setOnClickListener { this.hide { function() } }
    }

    override fun hide(completionHandler: () -> Unit) {
        this.visibility = View.GONE
        this.manager?.hideBlur()
        this.isShowing = false
        completionHandler()
    }

    override fun show(completionHandler: () -> Unit) {
        this.visibility = View.VISIBLE
        this.manager?.showBlur()
        this.isShowing = true
        completionHandler()
    }

    /**
     * Returning true stops taps on the alert's empty areas from reaching the views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Absorb every touch event.
        return true;
    }


}
