/*
 * Converts Date values to and from strings in fixed patterns, and turns dates into epoch numbers.
 * Each formatting or parsing function builds a new SimpleDateFormat per call, so no formatter
 * state is shared between calls. Only dateFromMMEStr sets a time zone; the others use the device
 * default zone. dateFromStr and dateFromShortStr return the current time instead of failing, while
 * convertLocalDateStrToUSLocale hands its input back unchanged when parsing fails.
 */
package com.pridevan.dronekitlibrary.utilities

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateHandler {
    companion object {
        fun millsecondsSince1970(date: Date): Double {
            return date.time.toDouble()
        }
        fun secondsSince1970(date: Date): Double {
            // Floating division keeps the millisecond fraction, e.g. 1500 ms gives 1.5.
            return date.time/1000.0
        }


        fun technicalStringFromDate(date: Date, locale: Locale = Locale.US):String {

            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",locale)
            return sdf.format(date)
        }


        fun dashSplotStringFromDate(date: Date, locale: Locale = Locale.US):String {

            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm",locale)
            return sdf.format(date)
        }

        fun dateFromStr(string:String): Date {
            try {
                // No locale is passed, so the default locale applies; any exception yields the
                // current time, so callers cannot tell a bad string from now.
                val date = SimpleDateFormat("yyyy-MM-dd").parse(string)
                return date ?: Date()
            } catch (e:Exception) {
                return Date()
            }

        }

        fun dateFromShortStr(string: String, locale: Locale): Date {

            try {
                // The AM/PM marker is parsed with the given locale, so the locale must match the
                // one the text was written in.
                val date = SimpleDateFormat("M/dd/yyyy, hh:mm aa",locale).parse(string)
                return date ?: Date()
            } catch (e: Exception) {
                return Date()
            }
        }

        fun convertShortDateStrToDefaultLocale(string:String): String {
            // Reads the text as US-formatted and rewrites it with the device locale; unparseable
            // input becomes the current time.
            val date = dateFromShortStr(string,Locale.US)
            return shortStringFromDate(date,Locale.getDefault())
        }

        fun convertLocalDateStrToUSLocale(string:String): String {
            // Reverse of convertShortDateStrToDefaultLocale: parses with the default locale and
            // re-formats with US, on the same two-digit-year pattern shortStringFromDate writes.
            val dateFormatter = SimpleDateFormat("M/dd/yy, hh:mm aa",Locale.getDefault())
            try {
                val date = dateFormatter.parse(string)
                if (date != null) {
                    return SimpleDateFormat("M/dd/yy, hh:mm aa",Locale.US).format(date)
                }
            } catch (e: Exception) {}
            return string
        }

        fun dateFromMMEStr(string:String): Date {
            // Parses a UTC timestamp; a malformed string throws ParseException.
            val simpleDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            // The quoted 'Z' is matched as plain text rather than read as an offset, so the zone
            // must be forced to UTC here or the fields would be read in the device zone.
            simpleDateFormatter.timeZone = TimeZone.getTimeZone("UTC")
            val date = simpleDateFormatter.parse(string)
            date?.let {
                return date
            }
            return Date()
        }

        fun shortStringFromDate(date: Date, locale: Locale = Locale.US): String {
            // hh zero-pads the 12-hour clock, so 2:07 in the afternoon prints as 02:07 PM in the
            // US locale.
            return SimpleDateFormat("M/dd/yy, hh:mm aa",locale).format(date)
        }

        fun shortStringNoTime(date: Date, locale: Locale = Locale.US): String {
            return SimpleDateFormat("MMMM dd, yyyy",locale).format(date)
        }

        fun shortStrTimeOnly(date: Date, locale: Locale = Locale.US): String {
            val sdf = SimpleDateFormat("hh:mm aa",locale)
            return sdf.format(date)
        }


        fun longStringFromDate(date: Date, locale: Locale = Locale.US):String {

            val sdf = SimpleDateFormat("E, dd MMM yyyy hh:mm aa",locale)
            return sdf.format(date)
        }

        fun logStringFromDate(date: Date, locale: Locale = Locale.US):String {
            // Hyphens and an underscore replace colons and spaces, giving text with neither.
            val sdf = SimpleDateFormat("MM-dd-yyyy_HH-mm-ss",locale)
            return sdf.format(date)
        }

        fun logTimeStringFromDate(date: Date, locale: Locale = Locale.US):String {
            val sdf = SimpleDateFormat("HH:mm:ss.SSS",locale)
            return sdf.format(date)
        }

        fun flightIntervalStrFromDate(date: Date, locale: Locale = Locale.US):String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm",locale)
            return sdf.format(date)
        }
    }

}
