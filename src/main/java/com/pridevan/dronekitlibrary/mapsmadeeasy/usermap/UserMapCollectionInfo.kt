/*
 * Holds a parsed nearby-maps response in which every field may be null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

data class UserMapCollectionInfo(
    internal val detail: String?,
    internal val nearby_maps: List<UserMapInfo>?,
    internal val user_uuid: String?
)
