/*
 * Holds one photo's bitmaps, process info and ground corners, plus the layout quad and warped
 * bitmap that QuickDataHandler.adjust fills in later. The two flags selected and showingBorder
 * decide which foreground drawable the bound image view shows, and the selection border wins over
 * the nearby border. addBorder leaves a selected view alone, removeBorder puts the selection
 * border back, and removeSelectedBorder puts the nearby border back if showingBorder is set.
 */
package com.pridevan.mappilotproandroid.activities.quickmaps.quickdata

import android.graphics.Bitmap
import android.os.Build
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImageProcessInfo
import com.pridevan.mappilotproandroid.R

class QuickData(
    originalBitmap: Bitmap?,
    thumbBitmap: Bitmap?,
    processInfoInit: MissionImageProcessInfo,
    cornersInit: List<MMELocation>
) {
    var originalBitmap: Bitmap? = null //big
    var thumbBitmap: Bitmap? = null //small
    var processInfo: MissionImageProcessInfo
    var corners: List<MMELocation>
    /**
     * Null until adjust finds a distorted quad for these corners; it is in layout pixel space.
     */
    var quad: MMEQuad? = null
    /**
     * Corner-pinned copy of originalBitmap, set together with quad by adjust.
     */
    var warpedBitmap: Bitmap? = null
    var selected = false
    var showingBorder = false
    /**
     * While null, the border methods still update the flags but change nothing on screen.
     */
    var imageview: ImageView? = null

    init {
        this.originalBitmap = originalBitmap
        this.thumbBitmap = thumbBitmap
        processInfo = processInfoInit
        corners = cornersInit
    }

    fun setBorders(isNearby: Boolean) {
        if (isNearby) {
            addBorder()
        } else {
            removeBorder()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun addBorder() {
        // A selected view keeps its selection drawable; only the flag records the nearby border.
        if (!selected) {
            imageview?.let { view ->
                view.foreground = ContextCompat.getDrawable(view.context, R.drawable.image_black_background)
            }
        }
        showingBorder = true
    }

    fun wantsToSelect() {
        selected = true
        addSelectedBorder()
    }

    fun wantsToDeselect() {
        selected = false
        removeSelectedBorder()
    }


    @RequiresApi(Build.VERSION_CODES.M)
    fun addSelectedBorder() {
        // Raised above sibling image views so the selected image's border is not covered.
        imageview?.bringToFront()
        imageview?.let { view ->
            view.foreground = ContextCompat.getDrawable(view.context, R.drawable.selected_image_background)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun removeBorder() {
        imageview?.let { view ->
            view.foreground = ContextCompat.getDrawable(view.context, R.drawable.deselected_image_background)
        }
        showingBorder = false
        // The selection border has priority and is restored over the plain background.
        if (selected) {
            addSelectedBorder()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun removeSelectedBorder() {
        imageview?.let { view ->
            view.foreground = ContextCompat.getDrawable(view.context, R.drawable.deselected_image_background)
        }
        // Setting the flag here as well as in wantsToDeselect keeps it correct when this method is
        // called directly.
        selected = false
        // The nearby border is restored only after selected is cleared, because addBorder does
        // nothing while selected is true.
        if (showingBorder) {
            System.out.print("MPPRO: QuickMapImage: add border after removing selected border")
            addBorder()
        }
    }
}
