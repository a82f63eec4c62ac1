/*
 * Hosts the FPV info view and its pull tab as one sliding side panel, links both children back to
 * itself, and renders view-model state onto them. renderUI copies flags and the exposure text from
 * FPVPanelUIState onto the info view's widgets. renderNewAspectRatio sizes the panel and sibling
 * views from the screen and stats panel geometry. After the next layout it parks the panel so only
 * the pull view shows, spreads the new slide distance to the settings views and emits
 * ResizeCompleted. activity, intentSink and settingsIntentSink must be set before these calls or
 * any gesture.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.exposuresettings.MMEAspectRatio
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.view.satellites.viewmodel.SettingsSatelliteViewIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntent
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelIntentSink
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.viewmodel.FPVPanelUIState

class FPVPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs),GestureControlDelegate{
    lateinit var infoView: FPVInfoView

    lateinit var pullView: FPVPullView
    lateinit var activity: NewMissionActivity
    lateinit var intentSink: FPVPanelIntentSink
    lateinit var settingsIntentSink: SettingsSatelliteViewIntentSink

    init {
        View.inflate(context, R.layout.panel_fpv, this)
        infoView=findViewById(R.id.fpvInfoView)
        pullView=findViewById(R.id.fpvPullView)
        // The children reach intentSink through panel, so panel is assigned right after they are
        // found.
        pullView.panel=this
        infoView.panel=this
        GestureControl().initialize(this,this,this)
        // Starting slide distance, which renderNewAspectRatio later replaces with a value derived
        // from the measured width.
        changeDistance = 225f
        // Exposure text stays hidden until renderUI sets showExposureStringLabel.
        infoView.exposureInfoLabel.visibility= View.GONE
    }

    /**
     * Only assigns view properties, with each flag mapping true to VISIBLE and false to GONE, so
     * hidden views take no layout space.
     */
    suspend fun renderUI(state: FPVPanelUIState) {
        infoView.videoRecordIcon.visibility = if (state.showRecordingRedDot) View.VISIBLE else View.GONE
        infoView.exposureInfoLabel.visibility =  if(state.showExposureStringLabel) View.VISIBLE else View.GONE
        infoView.exposureInfoLabel.text=state.exposureString
        infoView.surfaceView.visibility=if(state.surfaceViewVisible) View.VISIBLE else View.GONE
        infoView.textureView.visibility = if(state.textureViewVisible) View.VISIBLE else View.GONE
        infoView.toggleCameraViewButton.visibility=if(state.toggleCameraViewButtonVisible) View.VISIBLE else View.GONE
    }
    fun renderNewAspectRatio(aspectRatio: MMEAspectRatio) {
        val stats = IntArray(2)
        activity.flightStatsPanel.getLocationOnScreen(stats)
        val flightInfoHeight=activity.flightStatsPanel.layoutParams.height
        val height = activity.resources.displayMetrics.heightPixels
        val lp = layoutParams
        // Space below the stats panel is the screen height minus its top edge and its height, less
        // one pixel. For example, height 1080, top 40 and stats height 100 give 1080 - 140 - 1 =
        // 939.
        val aspectRatioHeight=height - (flightInfoHeight+stats[1])-1
        //set aspect ration height to no more than half of screen size
        var finalHeight=aspectRatioHeight
        // Caps the height at half the screen, so 939 > 540 makes finalHeight 540 - 1 = 539.
        if (aspectRatioHeight>(height*.5)){
            finalHeight=(height*.5).toInt()-1
        }
        lp.height=finalHeight

        //also height of settingsSatelliteView
        val settingsSatelliteView = activity.settingsSatelliteView
            // The settings satellite view gets the same height as the panel.
            val params= settingsSatelliteView.layoutParams
            params.height=finalHeight
            settingsSatelliteView.layoutParams=params


        // Width follows the ratio, 1.5 for ASPECT3_2 and 4/3 for any other value, then 25 px
        // padding is subtracted. For 539 this gives 808 - 25 = 783 or 718 - 25 = 693.
        val mul = if (aspectRatio == MMEAspectRatio.ASPECT3_2) 1.5 else 4.0/3.0
        val padding=25
        val actualViewWidth = (mul * finalHeight).toInt()-padding
        lp.width = actualViewWidth

        //now set width of fpvInfoView
        val fpvInfoView = activity.fpvPanel.infoView
        val infoParams= fpvInfoView.layoutParams
        infoParams.width=actualViewWidth
        fpvInfoView.layoutParams=infoParams

        // Reassigning layoutParams requests a new layout, and the size changes above apply only
        // after it.
        layoutParams = lp
        //now update distance
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed first so that later layouts do not repeat this work.
                v?.removeOnLayoutChangeListener(this)
                // Shifts the panel right by all but the pull view's width, leaving only the pull
                // tab on screen.
                activity.fpvPanel.translationX = (activity.fpvPanel.width - activity.fpvPanel.pullView.width).toFloat()
                val metrics = activity.resources.displayMetrics
                // Converts the pixel width to dp and subtracts the same 25. For example, 783 px at
                // densityDpi 320 gives 783 / 2 - 25 = 366.5.
                val dpWidth = activity.fpvPanel.width/ (metrics.densityDpi / 160f)-padding
                activity.fpvPanel.changeDistance = dpWidth
                activity.settingsSatelliteView.changeDistance = dpWidth
                activity.exposureSettingsView.changeDistance = dpWidth
                activity.focusSettingsView.changeDistance = dpWidth
                activity.whiteBalanceSettingsView.changeDistance = dpWidth
                activity.exposureSettingsView.exposureModePickerView.changeDistance = dpWidth
                activity.exposureSettingsView.shutterSpeedPickerView.changeDistance = dpWidth
                activity.exposureSettingsView.isoPickerView.changeDistance = dpWidth
                activity.exposureSettingsView.aperturePickerView.changeDistance = dpWidth
                // The panel becomes opaque only after it is sized and positioned.
                activity.fpvPanel.alpha=1f
                // Sent last, after every distance has been updated.
                intentSink.onIntent(FPVPanelIntent.ResizeCompleted.INSTANCE)
            }
        })

    }

    override fun swipeLeftToRight() {
        intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

    override fun swipeRightToLeft() {
        intentSink.onIntent(FPVPanelIntent.SlideOpen.INSTANCE)
    }

    /**
     * Taps and long taps on the panel body close it.
     */
    override fun onSingleTap() {
        intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

    override fun onLongTap() {

       intentSink.onIntent(FPVPanelIntent.SlideClosed.INSTANCE)
    }

}
