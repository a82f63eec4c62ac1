/*
 * Holds one mission image's state: which resolutions exist, whether it is selected and processed,
 * its angles, scraped metadata, name, offsets and UUID.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

/**
 * Every property is var; data-class equality compares all thirteen, including the nullable
 * scraped_image_info.
 */
data class MissionImageProcessInfo(var full_res_exists:Boolean,
                                   var low_res_exists: Boolean,
                                   var thumbnail_exists:Boolean,
                                   var selected_to_process: Boolean,
                                   var is_processed_on_mme: Boolean,
                                   var yaw: Double,
                                   var pitch:Double,
                                   var roll:Double,
                                   var scraped_image_info: ScrapedImageInfo?,
                                   var name:String,
                                   var droneYawOffset:Double,
                                   var triggerOffset: Double,
                                   var imageUUID: String)
