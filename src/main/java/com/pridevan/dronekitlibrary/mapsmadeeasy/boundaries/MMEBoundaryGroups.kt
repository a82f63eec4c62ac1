package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

//the groups retriever uses this class.
//
//It returns a list of groups.
//
data class MMEBoundaryGroups(
    // an array ( list object) of MMEBoundaryGroup
    var boundary_groups: List<MMEBoundaryGroup>
    )
