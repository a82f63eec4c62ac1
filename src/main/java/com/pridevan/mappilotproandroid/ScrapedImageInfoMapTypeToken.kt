/*
 * Gson type token that keeps Map<String, ScrapedImageInfo> as a supertype argument, so its generic
 * arguments survive erasure.
 */
package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.ScrapedImageInfo
import com.google.gson.reflect.TypeToken

class ScrapedImageInfoMapTypeToken : TypeToken<Map<String,ScrapedImageInfo>>()
