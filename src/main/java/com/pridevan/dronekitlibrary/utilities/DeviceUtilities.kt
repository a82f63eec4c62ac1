/*
 * Reads device identity, OS level, memory totals and cache disk usage through Android and file
 * APIs. The functions sit in the companion object and keep no state; each RAM call queries the
 * ActivityManager afresh. Memory and disk sizes use decimal steps of 1000, not 1024.
 */
package com.pridevan.dronekitlibrary.utilities

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings

import java.io.File
import java.util.Locale

import timber.log.Timber

open class DeviceUtilities {
    companion object {
        fun getVendorUUID(contextInit: Context): String? {


            val vendorID = Settings.Secure.getString(contextInit.contentResolver, Settings.Secure.ANDROID_ID)

            Timber.tag("TESTINGVENDOR").d("VENDORUUID = "+vendorID.uppercase(Locale.ROOT))

            return vendorID.uppercase(Locale.ROOT)

        }

        fun getFriendlyName(): String {
            // An empty model string falls back to a fixed placeholder, so the returned name is
            // never empty.
            return if (Build.MODEL == "") {
                "BuildModel"
            } else {
                Build.MODEL
            }
        }

        fun getDeviceName(): String {
            // Manufacturer and model are joined with no separator, and commas become hyphens so
            // the result contains no commas.
            return "${Build.MANUFACTURER}${Build.MODEL}".replace(",", "-")
        }

        fun getOSVersion(): String {
            return "Android ${Build.VERSION.RELEASE} Level ${Build.VERSION.SDK_INT}"
        }

        fun getTotalRamGB(contextInit:Context): Double {
            val actManager = contextInit.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            // Divides by 10^9, so 4,000,000,000 bytes reports 4.0; the 1000.0 literal makes this
            // floating division.
            return memInfo.totalMem / (1000 * 1000 * 1000.0)
        }


        fun getAvailableRamGB(contextInit:Context): Double {
            val actManager = contextInit.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memInfo = ActivityManager.MemoryInfo()
            actManager.getMemoryInfo(memInfo)
            return memInfo.availMem / (1000 * 1000 * 1000.0)
        }


        fun getSavedCacheDiskSpaceStr(pathName:String): String {
            val dir = File(pathName)
            if (!dir.exists()) {
                return "0 B"
            }

            // Walks every subdirectory but sums only regular files; an empty directory totals 0
            // and prints as 0 B.
            val folderSizeLong = dir.walkTopDown().filter{it.isFile}.map{it.length()}.sum()
            if (folderSizeLong > -1000 && folderSizeLong < 1000) {
                return "${folderSizeLong.toString()} B"
            }
            // Scale down by 1000 per step, advancing to the next SI prefix each time.
            var folderSizeTemp:Long = folderSizeLong
            // Starts at 'k' because the size is already at least 1000 when this line is reached.
            val ci = java.text.StringCharacterIterator("kMGTPE")
            // The 999950 cutoff moves values that would round to 1000.0 up one prefix: 999,999
            // becomes 999 with M and prints 1.0 MB, 1,500,000 prints 1.5 MB, and 12,345 skips the
            // loop and prints 12.3 kB.
            while (folderSizeTemp <= -999950 || folderSizeTemp >= 999950) {
                folderSizeTemp /= 1000
                ci.next()
            }
            return java.lang.String.format(Locale.US,"%.1f %cB", folderSizeTemp / 1000.0, ci.current())
        }


    }


}
