/*
 * Shows a modal alert that asks for text. make resets the buttons, fills the title, message and
 * input field from an AlertTextInputSpec, wires one button per spec entry and shows the view. A
 * click hides the view and then sends AlertTextInputIntent.ButtonPressed with the requestId, that
 * button's id and the field's current text. show and hide change visibility and blur at once, but
 * they set isShowing and run their handler only after an MMETimer delay of 10, so for that span
 * isShowing lags the visible state.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntent
import com.pridevan.dronekitlibrary.alerts.AlertTextInputIntentSink
import com.pridevan.dronekitlibrary.alerts.AlertTextInputSpec
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

class MMEAlertTextInputView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MMEAlertView {

    override var actionButtonTitles: MutableList<String> = mutableListOf()

    override lateinit var titleLabel: TextView
    override lateinit var  scrollView: ScrollView
    override  lateinit var messageLabel: TextView
    lateinit var textInputView: TextInputEditText

    override lateinit var actionButton1: Button
    override lateinit var  actionButton2: Button
    override  lateinit var actionButton3: Button
    var isShowing = false
    var isRequired = false
    override var manager: MMEAlertMessageManager? = null

    init {
        inflate(context, R.layout.input_text_alert_mme, this)
        messageLabel = findViewById(R.id.messageTextView)
        titleLabel = findViewById(R.id.titleTextView)
        textInputView = findViewById(R.id.textInputEditText)
        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)
        // Starts hidden; manager is still null here, so only visibility changes now, and isShowing
        // is set after the delay.
        hide { }
    }

    fun make(spec: AlertTextInputSpec, sink: AlertTextInputIntentSink) {
        actionButton1.visibility = View.GONE
        actionButton2.visibility = View.GONE
        actionButton3.visibility = View.GONE
        titleLabel.text = spec.title
        messageLabel.text = spec.message
        // Prefilling replaces any text typed into an earlier alert that used this view.
        textInputView.setText(spec.initialText)
        actionButtonTitles.clear()
        for (i in 0 until spec.buttons.size) {
            addAction(spec.buttons[i].title) {
                // The text is read when hide's delayed handler runs after the press, not when make
                // runs, so it holds what the user typed.
                sink.onIntent(AlertTextInputIntent.ButtonPressed(spec.requestId, spec.buttons[i].id, textInputView.text.toString()))
            }
        }
        show { }
    }

    /**
     * Consuming every touch keeps taps on the alert from reaching views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    private fun addAction(title: String, completion: () -> Unit) {
        var button = findViewById<Button>(R.id.actionButton1)
        actionButtonTitles.add(title)
        // The title count picks the button: counts 2 and 3 map to actionButton2 and actionButton3,
        // and any other count uses actionButton1.
        if (actionButtonTitles.size == 2) {
            button = findViewById<Button>(R.id.actionButton2)
        } else if (actionButtonTitles.size == 3) {
            button = findViewById<Button>(R.id.actionButton3)
        }
        button.text = title
        button.visibility = View.VISIBLE
        button.setOnClickListener {
            hide {
                completion()
            }
        }
    }

    override fun hide(completionHandler: () -> Unit) {
        visibility = View.GONE
        manager?.hideBlur()
        // Only isShowing and the completion wait for the delay; a check of isShowing made right
        // after hide returns still sees the old value.
        MMETimer().startDelay(10) {
            isShowing = false
            completionHandler()
        }
    }
    override fun show(completionHandler: () -> Unit) {
        visibility = View.VISIBLE
        manager?.showBlur()

        MMETimer().startDelay(10) {
            isShowing = true
            completionHandler()
        }
    }

}
