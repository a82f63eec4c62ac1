package com.pridevan.mappilotproandroid.activities.newmission.sidepanels

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class PullView  constructor(context: Context, attrs: AttributeSet):
    LinearLayout(context, attrs), GestureControlDelegate {


    /**
     * Defaults to null, so a single tap does nothing unless a subclass supplies a panel.
     */
    open val panel: SidePanel?
        get() = null


    // Consume every touch event
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean = true


    override fun onSingleTap() {
        // 위치 정보를 저장할 배열 (x, y)
        val location = IntArray(2)
        // 상태바 등 포함한 절대부피 기준 픽셀
        getLocationOnScreen(location)
        val rect = Rect()
        // 화면에 보이는 영역의 위치를 갖는 Rect 입니다.
        getDrawingRect(rect)
        // The open animation runs on the main dispatcher because it touches views.
        CoroutineScope(Dispatchers.Main).launch {
            this@PullView.panel?.animateOpen()
        }

    }

}
