/*
 * Full-screen activity that plays a bundled tutorial video in a loop with ExoPlayer. onCreate
 * hides the system bars, shows the view-binding layout and builds the player from a raw resource.
 * The listener shows the loading bar while the player is idle or buffering, attaches the player
 * and starts it when ready, and seeks back to the start when it ends. onPause and onResume toggle
 * playWhenReady, onDestroy releases the player, and the back text finishes the activity.
 */
package com.pridevan.mappilotproandroid

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.pridevan.mappilotproandroid.databinding.ActivityVideoTutorialBinding
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

class TutorialVideoActivity : AppCompatActivity() {

    lateinit var backButton: TextView
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Null before initPlayer and after releasePlayer; every use goes through ?., so calls made
     * while it is null do nothing.
     */
    private var player: ExoPlayer? = null

    /**
     * Lazy, so the first access in onCreate inflates it, and the listener reads that same
     * instance.
     */
    private val binding: ActivityVideoTutorialBinding by lazy {
        ActivityVideoTutorialBinding.inflate(layoutInflater)
    }

    /**
     * Maps each playback state to the loading bar's visibility and to playback actions; the state
     * name is only used for logging.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            val stateString: String

            when (state) {
                ExoPlayer.STATE_IDLE -> {
                    stateString = "ExoPlayer.STATE_IDLE      -"
                    binding.videoLoadingBar.visibility = View.VISIBLE
                }
                ExoPlayer.STATE_BUFFERING -> {
                    stateString = "ExoPlayer.STATE_BUFFERING -"
                    binding.videoLoadingBar.visibility = View.VISIBLE
                }
                ExoPlayer.STATE_READY -> {
                    stateString = "ExoPlayer.STATE_READY     -"
                    // Every READY, including one after restartPlayer's seek, attaches the player
                    // again and starts playback while the screen is resumed.
                    binding.playerView.player = player as Player?
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) play()
                    binding.videoLoadingBar.visibility = View.GONE
                }
                ExoPlayer.STATE_ENDED -> {
                    stateString = "ExoPlayer.STATE_ENDED     -"
                    // Seeking to the start on ENDED makes the video repeat with no stop at
                    // completion.
                    restartPlayer()
                }
                else -> stateString = "UNKNOWN_STATE             -"
            }
            Timber.tag("EXOPLAYERLEACKCANARY").d("changed state to $stateString")
        }
    }

    @UnstableApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_tutorial)
        hideSystemBars()
        // From here on the activity shows the binding's hierarchy, which every binding reference
        // in the listener uses.
        setContentView(binding.root)

        binding.playerView.controllerAutoShow = true
        // The controller only appears when useController is true; controllerAutoShow then shows it
        // on its own.
        binding.playerView.useController = true
        binding.BackTextView.setOnClickListener {
            onBackButton()
        }

        // Visible from the start; only the READY branch of the listener hides it.
        binding.videoLoadingBar.visibility = View.VISIBLE
        initPlayer()

    }

    private fun hideSystemBars() {
        // Lays content out behind the system bars, so hiding them leaves no gap; a swipe from an
        // edge shows them briefly.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player field is null, so any later play or pause call does nothing.
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Only clears playWhenReady; the player keeps its position and buffered media for
        // onResume.
        pause()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the player may still be preparing; setting playWhenReady now lets
        // playback begin once READY arrives.
        play()
    }






    @UnstableApi
    private fun initPlayer(){
        // Built on each onCreate, so a recreated activity gets a fresh player, and the old one is
        // released in its onDestroy.
        player = ExoPlayer.Builder(this).build()
        val dataSourceFactory = DefaultDataSource.Factory(this)

        val videoUri: Uri =Uri.parse("android.resource://"+packageName+"/"+R.raw.foundation_tutorial)

        val mediaItem = MediaItem.fromUri(videoUri)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)

        player?.setMediaSource(mediaSource)
        player?.prepare()
        // Added after prepare(); ExoPlayer delivers state changes later on the application looper,
        // so READY still reaches the listener.
        player?.addListener(playerListener)


    }


    /**
     * Stops playback before release; the null check and ?. make a second call harmless.
     */
    private fun releasePlayer(){
        if (player != null) {
            player?.let {
                it?.playWhenReady = false
                it?.release()

            }
        }
        player = null
    }

    private fun pause() {
        player?.playWhenReady = false
    }

    private fun play() {
        player?.playWhenReady = true
    }

    private fun restartPlayer(){
        // Only called from STATE_ENDED; the seek sends the player back through buffering before
        // READY.
        player?.seekTo(0)
        player?.playWhenReady = true
    }




    /**
     * Bound to the back text; finish() leads to onDestroy, which releases the player.
     */
    fun onBackButton() {
        finish()
    }


}
