/*
 * Shows the live camera feed inside the FPV side panel and turns touches, button clicks and
 * surface lifecycle events into intents. The layout supplies a SurfaceView and a TextureView, and
 * this view registers itself as the callback for both. Their destroy events become FPVPanelIntent
 * values, and a newly available texture is kept in availableSurfaceTexture. Every intent goes
 * through panel.intentSink or panel.settingsIntentSink, so panel must be assigned before any
 * gesture, click or surface event arrives. FPVPanel assigns it in its init.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent

import timber.log.Timber

class FPVInfoView(context : Context, attrs : AttributeSet) : LinearLayout(context,attrs), GestureControlDelegate, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    lateinit var panel: FPVPanel
    lateinit var exposureInfoLabel: TextView
    lateinit var surfaceView: SurfaceView
    lateinit var textureView: TextureView
    /**
     * Set when the TextureView's texture becomes available, and null until then.
     */
    var availableSurfaceTexture: SurfaceTexture?=null
    private var isShowingCameraInBigView = false
    var position=0
    private lateinit var settingsImageView: ImageView
    lateinit var videoRecordIcon: ImageView
    lateinit var toggleCameraViewButton: ImageView
    init {
        View.inflate(context, R.layout.view_info_fpv, this)
        surfaceView=findViewById(R.id.surfaceView)
        // Registered during construction, before the surface exists, so the surfaceCreated and
        // surfaceDestroyed calls reach this view.
        surfaceView.holder.addCallback(this)
        textureView=findViewById(R.id.textureView)
        textureView.surfaceTextureListener=this
        exposureInfoLabel = findViewById(R.id.exposureTextView)
        settingsImageView = findViewById(R.id.settingsImageView)
        settingsImageView.setOnClickListener {
            onSettingsButton()
        }
        toggleCameraViewButton = findViewById(R.id.toggleCameraViewButton)
        toggleCameraViewButton.setOnClickListener {
            showInspectionView()
        }
        videoRecordIcon = findViewById(R.id.recordIcon)
        // Starts hidden, and FPVPanel.renderUI shows it only when state.showRecordingRedDot is
        // true.
        videoRecordIcon.visibility= View.GONE
        setBackgroundColor(Color.GRAY)
        // This view is passed in all three roles.
        GestureControl().initialize(this, this, this)
    }

    /**
     * Claims every touch, including the initial down, so Android keeps delivering the rest of each
     * gesture to this view rather than to views beneath it.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * Vertical swipes keep the GestureControlDelegate default behaviour.
     */
    override fun swipeBottomToTop() {
        super.swipeBottomToTop()
    }

    override fun swipeTopToBottom() {
        super.swipeTopToBottom()
    }

    /**
     * Horizontal swipes slide the panel closed or open, the same mapping that FPVPanel and
     * FPVPullView use.
     */
    override fun swipeLeftToRight() {
        panel.intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        panel.intentSink.onIntent(FPVPanelIntent.SlideOpen.INSTANCE)
    }

    override fun onSingleTap() {
    }

    /**
     * Closing is tied to the confirmed single tap, while the plain onSingleTap above does nothing.
     */
    override fun onSingleTapConfirmed() {
        panel.intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onDoubleTap() {
        panel.intentSink.onIntent(FPVPanelIntent.DoubleClicked.INSTANCE)
    }

    override fun onLongTap() {
        panel.intentSink.onIntent(FPVPanelIntent.OnLongPressed.INSTANCE)
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        Timber.tag("fpvtrace").d( " fpvInfoView Surface Created")


    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.tag("fpvtrace").d( "fpvInfoView Surface Destroyed")
        // Forwarded as SurfaceDestroyed so the view model learns that the SurfaceView output is
        // gone.
        panel.intentSink.onIntent(FPVPanelIntent.SurfaceDestroyed.INSTANCE)

    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Timber.tag("fpvtrace").d( "fpvInfoView onSurfaceTextureAvailable!!! available surfaceTexture Set for fpvInfoView")
        // Only stored here, since nothing in this view renders into it.
        availableSurfaceTexture=surfaceTexture

    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {

        panel.intentSink.onIntent(FPVPanelIntent.TextureDestroyed.INSTANCE)
        // Returning true lets the TextureView release the SurfaceTexture itself after this call
        // returns.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    private fun onSettingsButton() {
        // Settings clicks go to the separate settings sink, not to intentSink.
        panel.settingsIntentSink.onIntent(SettingsSatelliteViewIntent.SettingsSatelliteClicked.INSTANCE)
    }

    private fun showInspectionView() {
        panel.intentSink.onIntent(FPVPanelIntent.InspectionClicked.INSTANCE)
    }

    /**
     * This entry point only emits BackToSmallViewClicked, and the view model decides what happens
     * next.
     */
    fun moveFPVBackToInfoView() {
        panel.intentSink.onIntent(FPVPanelIntent.BackToSmallViewClicked.INSTANCE)
    }



}
