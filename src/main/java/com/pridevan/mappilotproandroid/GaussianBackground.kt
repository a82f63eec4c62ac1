package com.pridevan.mappilotproandroid

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The backdrop that MMEActivity shows and hides with its loading indicator. It covers the screen
 * behind the indicator with a translucent dark tint; a background given in the layout replaces it.
 */
class GaussianBackground @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    init {
        if (background == null) setBackgroundColor(0xB0202020.toInt())
    }
}
