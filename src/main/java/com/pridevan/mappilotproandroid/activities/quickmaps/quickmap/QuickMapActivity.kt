package com.pridevan.mappilotproandroid.activities.quickmaps.quickmap

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEMapRect
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEQuad
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.quickmaps.quickdata.DeltaMeters
import com.pridevan.mappilotproandroid.activities.quickmaps.quickdata.QuickData
import com.pridevan.mappilotproandroid.activities.quickmaps.quickdata.QuickDataHandler

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class QuickMapActivity : MMEActivity() {
    override fun getGaussianBackground(): View? = findViewById(R.id.gaussianBackground)

    var myQuickDataSet: MutableList<QuickData> = mutableListOf()
    lateinit var listView: ListView
    lateinit var listAdapter: QuickMapImageListAdapter
    private lateinit var bordersButton: ImageView
    private lateinit var tableToggleButton: ImageView
    private var initialRect: MMEMapRect? = null

    private var holderView: ConstraintLayout? = null
    private var holderViewScale: Float = 1.0f

    private lateinit var stitchZoomPlusImageView: ImageView
    private lateinit var stitchZoomMinusImageView: ImageView

    private lateinit var processingInfo: MissionImagesProcessingInfo

    private var x: Float = 0.0f
    private var y: Float = 0.0f
    private var dx: Float = 0.0f
    private var dy: Float = 0.0f

    private var selectedQuickData: QuickData? = null
    private var selectedIndexPath: Int? = null

    private var startClickTime: Long = 0
    private var addBorders = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_quick)

        listView = findViewById<ListView>(R.id.QuickMapImagesListView)
        findViewById<TextView>(R.id.BackTextView).setOnClickListener { onBackButton() }

        bordersButton = findViewById(R.id.borderToggleImageView)
        bordersButton.setOnClickListener { onBordersButton() }

        tableToggleButton = findViewById(R.id.tableToggleImageView)
        tableToggleButton.setOnClickListener { onTableButton() }

        findViewById<ImageView>(R.id.stitchReCenterImageView).setOnClickListener {
            holderViewScale = 1.0f
            holderView?.scaleX = holderViewScale
            holderView?.scaleY = holderViewScale

            // initialRect is null until initializeHolderView has run; before that, recentring only
            // resets the scale.
            initialRect?.let { rect ->
                holderView?.layoutParams?.width = rect.size.width.toInt()
                holderView?.layoutParams?.height = rect.size.height.toInt()

                holderView?.x = rect.origin.x.toFloat()
                holderView?.y = rect.origin.y.toFloat()
            }

            checkZoomButtonEnabling()
        }

        loadingSymbol = findViewById<ProgressBar?>(R.id.quickMapLoadingSymbol)
        findViewById<View>(R.id.gaussianBackground).visibility = View.VISIBLE

        stitchZoomPlusImageView = findViewById(R.id.stitchZoomPlusImageView)
        stitchZoomMinusImageView = findViewById(R.id.stitchZoomMinusImageView)

        stitchZoomPlusImageView.setOnClickListener {
            holderViewScale += 0.1f
            // The clamp also pins the value to exactly 5.0f, which checkZoomButtonEnabling
            // compares with ==.
            if (holderViewScale >= 5.0f) {
                holderViewScale = 5.0f
            }

            holderView?.scaleX = holderViewScale
            holderView?.scaleY = holderViewScale

            checkZoomButtonEnabling()
        }

        stitchZoomMinusImageView.setOnClickListener {
            holderViewScale -= 0.1f
            // The clamp also pins the value to exactly 0.6f, which checkZoomButtonEnabling
            // compares with ==.
            if (holderViewScale <= 0.6f) {
                holderViewScale = 0.6f
            }

            holderView?.scaleX = holderViewScale
            holderView?.scaleY = holderViewScale

            checkZoomButtonEnabling()
        }

        // Start the data processing

        // The bundle carries the mission UUID
        val bundle: Bundle? = intent.extras
        bundle?.getString("MissionUUID")?.let { missionUUID ->

            lifecycleScope.launch {
                val processingInfoFilePath = MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(
                    missionUUID
                )

                processingInfo = MissionImagesProcessingInfo.readFromFile(processingInfoFilePath)

                // now we need to access the ground photo and get its coordinates to retrieve the
                // terrain display dictionary
                val photo = processingInfo.groundPhoto
                photo?.let {
                    val photoInfo = it.scraped_image_info
                    photoInfo?.let {
                        val location = MMELocation(it.lat, it.lon, 0.0)

                        // Use the SRTM dataset at a 3000-meter resolution
                        val localDataSource = GlobalTerrainDataSource(
                            sourceIDInit = "srtm-30m",
                            nameInit = "SRTM",
                            gsdCmInit = 3000.0,
                            dateCreatedStrInit = "February 2000",
                            agencyInit = "NASA"
                        )

                        // start a terrain-aware session
                        MMEApplication.getInstance().terrainSessionCoordinator.startASession(location)

                        val manager = ArcSecDictionaryManager()

                        val rect = manager.getGenericArcSecDictionary(
                            location,
                            9.0,
                            localDataSource,
                            MMEApplication.getInstance().terrainSessionCoordinator.currentAccessSessionIDFlow.value,
                            MMEApplication.getInstance().subscriptionTierManager.elevatorAppTokenFlow.value?:"")

                        // When the dictionary is empty and the mission is not the sample one,
                        // nothing is started, and the background and loading symbol are hidden here.
                        if(!rect.isEmpty()) {
                            startQuickData(localDataSource, rect.toMutableMap())
                        } else {
                            // succeed if a sample mission
                            if (processingInfo.missionUUID == "SAMPLE_MISSION_UUID") {
                                // The sample mission proceeds with an empty terrain dictionary.
                                startQuickData(localDataSource, mutableMapOf())
                            } else {
                                findViewById<View>(R.id.gaussianBackground).visibility = View.INVISIBLE
                                loadingSymbol?.visibility = View.INVISIBLE
                            }
                        }
                    }
                }

            }
        }

        hideSystemBars()

        messageManager = AndroidAlertMessageManager(this)

    }

    private fun startQuickData(dataSource: TerrainDataSource,
                               terrainDict: MutableMap<String, MMEArcSecTile>) {
        QuickDataHandler().initializeQuickData(processingInfo, dataSource, terrainDict)
        { dataSet ->

            myQuickDataSet = dataSet.toMutableList()

            // The holder view and list adapter are built only on the Main dispatcher, whatever
            // thread the callback runs on.
            CoroutineScope(Dispatchers.Main).launch {
                initializeHolderView(myQuickDataSet)
                // Setup any Array Adapter for the Table
                listAdapter = QuickMapImageListAdapter(this@QuickMapActivity, myQuickDataSet)
                listAdapter.activityInit = this@QuickMapActivity
                listView.adapter = listAdapter
            }
        }
    }

    private fun checkZoomButtonEnabling() {
        // ok, figure out if the zoom buttons should be enabled or disabled. Minimum is 0.6, maximum is 5.0
        if (holderViewScale == 0.6f) {
            stitchZoomMinusImageView.isEnabled = false
            stitchZoomMinusImageView.alpha = 0.5f
        } else {
            stitchZoomMinusImageView.isEnabled = true
            stitchZoomMinusImageView.alpha = 1.0f
        }

        if (holderViewScale == 5.0f) {
            stitchZoomPlusImageView.isEnabled = false
            stitchZoomPlusImageView.alpha = 0.5f
        } else {
            stitchZoomPlusImageView.isEnabled = true
            stitchZoomPlusImageView.alpha = 1.0f
        }
    }

    fun onBackButton() {
        finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun initializeHolderView(mySet: MutableList<QuickData>) {
        // get the stitch rect, the total lat and lon delta, and actual distances in meters for the dataset

        // get the layout Size values
        val layout = findViewById<ConstraintLayout>(R.id.myLayout)
        // Get the extent of data in the entire set of quaddata
        val extents = QuickDataHandler().findExtents(mySet)
        val deltaMeters = QuickDataHandler().findDeltaMeters(extents)
        // The layout's size is read at the time of the call, so it has to run after the layout has
        // been measured.
        val layoutSize = MMESize(layout.width.toDouble(), layout.height.toDouble())
        // get a rectangle for the set that is proportionated correctly and fits in the layout
        val stitchRect: MMEMapRect = makeContainerRect(deltaMeters, layoutSize)
        // The Zoom setting should be reset to 1.0, so save the rect with the most recent calculation
        initialRect = stitchRect

        // Create a container LL view to add images to and set it to the layout
        holderView = ConstraintLayout(this)
        // addView must come before the layoutParams writes. A view gets default layout params only
        // when it is added, so before that the safe calls below would skip the sizing. Index 0
        // places holderView beneath the layout's other children, so the buttons and list stay on
        // top.
        layout.addView(holderView, 0)

        // Size the rectangle for the view, and position appropriately
        holderView?.layoutParams?.width = stitchRect.size.width.toInt()
        holderView?.layoutParams?.height = stitchRect.size.height.toInt()
        holderView?.x = stitchRect.origin.x.toFloat()
        holderView?.y = stitchRect.origin.y.toFloat()

        // Take all the needed photos and fit them to the stitch rect
        QuickDataHandler().adjust(mySet, extents, MMESize(stitchRect.size.width, stitchRect.size.height))

        for (item in mySet) {
            val warpedBitmap = item.warpedBitmap
            if (warpedBitmap != null) {

                // Create an imageview
                val imageview = ImageView(holderView!!.context)
                // set the bitmap to the image, then add to the holderview
                imageview.setImageBitmap(warpedBitmap)
                // The image is added before its size is set, because imageview.layoutParams is
                // null until the view has a parent and the width assignment would throw.
                holderView?.addView(imageview)

                // set values based on where they are in the entire set
                val quad = item.quad ?: MMEQuad(MMEPoint(0.0, 0.0), MMEPoint(0.0, 0.0), MMEPoint(0.0, 0.0), MMEPoint(0.0, 0.0))
                imageview.layoutParams.width = quad.getBiggestWidth().toInt()
                imageview.layoutParams.height = quad.getBiggestHeight().toInt()

                imageview.x = quad.getMinX().toFloat()
                imageview.y = quad.getMinY().toFloat()
                // MATRIX draws the bitmap with the view's image matrix rather than fitting it to
                // the view bounds.
                imageview.setScaleType(ImageView.ScaleType.MATRIX)
                item.imageview = imageview;

                imageview.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        handleTouch(holderView!!, event, item)
                        // Returning true consumes ACTION_DOWN, so this image keeps receiving the
                        // MOVE and UP events of the same gesture.
                        return true
                    }
                })

                imageview.requestLayout()
                holderView?.requestLayout()
            }
        }

        findViewById<View>(R.id.gaussianBackground).visibility = View.INVISIBLE
        loadingSymbol?.visibility = View.INVISIBLE
    }

    fun userTouchedAQuickMapImage(quickData: QuickData) {
        // method invoked when the user touches a quickmap image
        if (quickData.selected) {
            // take away its "selected" status and set selected image to null
            quickData.wantsToDeselect()
            selectedQuickData = null
        } else {
            // first deselect any selected image
            selectedQuickData?.wantsToDeselect()

            // select the imviewer and make that the most recent selected image
            quickData.wantsToSelect()
            selectedQuickData = quickData
        }
        // Select the proper row in the view
        // have to figure out what row it is by iterating through the data set, pick the current index as the row of the text view

        // highlight an accompanying row of what was just touched
        var currentIndex = 0
        for (item in myQuickDataSet) {
            // Rows are matched by processInfo.name. If two items share a name, the first one's row
            // is highlighted.
            if (quickData.processInfo.name == item.processInfo.name) {
                // Set the list adapter again and do some scrolling
                listAdapter = QuickMapImageListAdapter(this, myQuickDataSet)
                listAdapter.activityInit = this
                listView.adapter = listAdapter
                listView.setSelection(currentIndex)

                // Touching the same row twice clears selectedIndexPath, matching the toggle of
                // quickData above.
                selectedIndexPath?.let { myindexpath ->
                    if (myindexpath == currentIndex) {
                        // fix the problem of them touching the same image twice and having two things selected
                        selectedIndexPath = null
                    } else {
                        selectedIndexPath = currentIndex
                    }
                } ?: run {  // no values have been assigned to anything
                    selectedIndexPath = currentIndex
                }

                break
            }

            // increment the index in the loop
            currentIndex++
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleTouch(
        view: View,
        event: MotionEvent,
        mydata: QuickData
    ) {
        val pointerId = 0 //arbitrary pointer ID

        // Find the index of the active pointer and fetch its position
        val pointerIndex: Int = event.findPointerIndex(pointerId)

        // findPointerIndex returns -1 when pointer id 0 is not in the event, so events for other
        // pointers are ignored.
        if (pointerIndex == 0) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                startClickTime = Calendar.getInstance().timeInMillis
                // Remember where we started (for dragging)
                x = event.x
                y = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // test for timing of a tap
                val clickDuration = Calendar.getInstance().timeInMillis - startClickTime
                // Any press released within 200 ms counts as a tap, even if the finger moved in
                // between.
                if (clickDuration < MAX_CLICK_DURATION) {
                    //user tapped
                    userTouchedAQuickMapImage(mydata)
                }
            }
            // x and y are only set on ACTION_DOWN. Each move shifts holderView, not the touched
            // image, by the pointer's offset from that point in the image's own coordinates.
            if (event.action == MotionEvent.ACTION_MOVE) {
                // Calculate the distance moved
                dx = event.getX(pointerIndex) - x
                dy = event.getY(pointerIndex) - y

                // Move the frame
                view.x = view.x + dx
                view.y = view.y + dy
            }
        }

        super.onTouchEvent(event)
    }

    private fun makeContainerRect(meters: DeltaMeters, mySize: MMESize): MMEMapRect {
        // ratio of degrees per meter in latitude to degrees per meter in longitude
        val factor = (meters.deltaLat / meters.deltaLatMeters
                ) / (meters.deltaLon / meters.deltaLonMeters
                )

        Timber.tag("QUAD").d("Factor = " + factor)

        // find the shortest side dimension of the screen
        val minSide = findMinSideLength(mySize)

        Timber.tag("QUAD").d("minside length = " + minSide)

        // useHeight always comes out as 0.8 * minSide, because factor cancels; only the width
        // carries the lat/lon proportion. Example: a 1000 x 2000 layout with factor 0.5 gives
        // minSide 1000, useLength 1600 and useHeight 800, centred at (-300, 600).
        val useLength = 0.8 * minSide / factor
        Timber.tag("QUAD").d("usable length = " + useLength)
        val useHeight = factor * useLength

        var tempRect =
            MMEMapRect(
                originInit = MMEPoint(
                    mySize.width / 2.0 - useLength / 2.0,
                    mySize.height / 2.0 - useHeight / 2.0
                ), 
                sizeInit = MMESize(width = useLength, height = useHeight)
            )

        // make sure it fits in the layout
        if (tempRect.size.width > mySize.width) {
            // Shrinking both sides by the same ratio keeps the proportion. Continuing the example,
            // 1000 / 1600 = 0.625 gives 1000 x 500. The clamped rect is placed at (0, 0), not
            // re-centred.
            val ratio2 = mySize.width / tempRect.size.width

            tempRect = MMEMapRect(
                originInit = MMEPoint(0.0, 0.0),
                sizeInit = MMESize(mySize.width, tempRect.size.height * ratio2)
            )
        } else if (tempRect.size.height > mySize.height) {
            val ratio2 = mySize.height / tempRect.size.height

            tempRect = MMEMapRect(
                originInit = MMEPoint(0.0, 0.0),
                sizeInit = MMESize(tempRect.size.width * ratio2, mySize.height)
            )
        }

        return tempRect
    }

    private fun findMinSideLength(mySize: MMESize): Double {
        // For equal sides this returns the height, which is the same value.
        if (mySize.width < mySize.height) {
            return mySize.width
        }
        return mySize.height
    }

    private fun onBordersButton() {
        // One shared flag is flipped and copied to every item, so all borders switch together.
        addBorders = !addBorders
        for (eachData in myQuickDataSet) {
            eachData.setBorders(addBorders)
        }
    }

    private fun onTableButton() {
        if (listView.visibility == View.VISIBLE) {
            listView.visibility = View.GONE
        } else {
            listView.visibility = View.VISIBLE
        }
    }

    fun hideQuickData(quickData: QuickData) {
        // Hiding by alpha keeps the image in its place in the layout, and it still receives
        // touches.
        quickData.imageview?.alpha = 0.0f
    }


    fun showQuickData(quickData: QuickData) {
        quickData.imageview?.alpha = 1.0f
    }

    companion object {
        private const val MAX_CLICK_DURATION: Long = 200
    }
}
