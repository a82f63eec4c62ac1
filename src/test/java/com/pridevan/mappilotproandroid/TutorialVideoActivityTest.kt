/*
 * Opens the tutorial video screen and waits until its player is ready and set to play. It checks
 * that the loading bar is gone, then presses Back and expects the screen to finish.
 */
package com.pridevan.mappilotproandroid

import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.pridevan.mappilotproandroid.host.AppHost
import com.pridevan.mappilotproandroid.host.Host
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppHost::class)
class TutorialVideoActivityTest {
    @Test
    fun `the bundled tutorial plays and the back button leaves`() {
        val activity = Robolectric.buildActivity(TutorialVideoActivity::class.java).setup().get()
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)
        // playWhenReady is checked as well as the playback state, since a player can be ready
        // while still paused.
        Host.waitUntil { playerView.player?.playbackState == Player.STATE_READY && playerView.player?.playWhenReady == true }
        assertTrue(activity.findViewById<View>(R.id.videoLoadingBar).visibility == View.GONE)
        activity.findViewById<View>(R.id.BackTextView).performClick()
        assertTrue(activity.isFinishing)
    }
}
