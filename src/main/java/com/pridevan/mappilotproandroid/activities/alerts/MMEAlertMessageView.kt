/*
 * Shows a modal alert built from an AlertMessageSpec. make resets the three buttons, fills in the
 * title and message, wires one button per spec entry and then shows the view. Each button click
 * first hides the view, which clears the manager's blur, and then sends an
 * AlertIntent.ButtonPressed to the sink with the spec's requestId and that button's id. show and
 * hide run their completion handlers at once, so isShowing matches visibility as soon as either
 * call returns.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.dronekitlibrary.alerts.AlertIntent
import com.pridevan.dronekitlibrary.alerts.AlertIntentSink
import com.pridevan.dronekitlibrary.alerts.AlertMessageSpec
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertView
import com.pridevan.mappilotproandroid.R
import timber.log.Timber

class MMEAlertMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), MMEAlertView {

    override var actionButtonTitles: MutableList<String> = mutableListOf()

    override lateinit var titleLabel: TextView
    override lateinit var  scrollView: ScrollView
    override  lateinit var messageLabel: TextView

    override lateinit var actionButton1: Button
    override lateinit var  actionButton2: Button
    override  lateinit var actionButton3: Button
    override var manager: MMEAlertMessageManager? = null

    var isShowing = false
    var isRequired = false
    private val defaultButtonTextSizes = mutableMapOf<Button, Float>()

    init {
        inflate(context, R.layout.message_alert_mme, this)
        titleLabel = findViewById(R.id.titleTextView)
        scrollView = findViewById(R.id.customMessageScrollView)
        messageLabel = findViewById(R.id.customMessageScrollViewText)
        actionButton1 = findViewById(R.id.actionButton1)
        actionButton2 = findViewById(R.id.actionButton2)
        actionButton3 = findViewById(R.id.actionButton3)
        // Starting hidden makes a freshly inflated alert invisible; manager is still null at this
        // point, so only visibility and isShowing change.
        hide { }
    }

    fun make(spec: AlertMessageSpec, sink: AlertIntentSink) {
        actionButton1.visibility = View.GONE
        actionButton2.visibility = View.GONE
        actionButton3.visibility = View.GONE
        titleLabel.text = spec.title
        messageLabel.text = spec.message
        // Scrolling back to the top keeps a long message from an earlier alert from leaving the
        // new one half scrolled.
        scrollView.scrollY = 0
        // Clearing the titles resets the count that addAction uses to pick a button; without it, a
        // reused view would put the first new action on the wrong button.
        actionButtonTitles.clear()
        for (btn in spec.buttons) {
            addAction(btn.title) {
                Timber.tag("orange").d("MMEalertMEssageView: button completion, calling intentSink buttonPresed()")
                sink.onIntent(AlertIntent.ButtonPressed(spec.requestId, btn.id))
            }
        }
        show { }
    }

    /**
     * Consuming every touch keeps taps on the alert's background from reaching views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    private fun addAction(title: String, completion: () -> Unit) {
        var button = findViewById<Button>(R.id.actionButton1)
        actionButtonTitles.add(title)
        // The running title count picks the button: the first action goes to actionButton1, the
        // second to actionButton2 and the third to actionButton3, and any other count falls back
        // to actionButton1.
        if (actionButtonTitles.size == 2) {
            button = findViewById<Button>(R.id.actionButton2)
        } else if (actionButtonTitles.size == 3) {
            button = findViewById<Button>(R.id.actionButton3)
        }
        button.text = title
        button.visibility = View.VISIBLE

        // Titles longer than 10 characters get 14sp text; others keep the layout's text size.
        val defaultSize = defaultButtonTextSizes.getOrPut(button) { button.textSize }
        if (title.length > 10) {
            button.textSize = 14f
        } else {
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize)
        }

        // The completion runs inside hide's handler, so the view is already gone and isShowing is
        // false before the sink learns of the press.
        button.setOnClickListener {
            Timber.tag("orange").d("MMEalertMEssageView: setOnClickListener()")
            hide {
                completion()
            }
        }
    }

    override fun hide(completionHandler: () -> Unit) {
        Timber.tag("TESTINGAUDIT").d("MMEalertMEssageView: hide()")
        visibility = View.GONE
        manager?.hideBlur()
        isShowing = false
        completionHandler()
    }
    override fun show(completionHandler: () -> Unit) {
        this.visibility = View.VISIBLE
        manager?.showBlur()
        isShowing = true
        completionHandler()
    }


}
