/*
 * Pairs a login check's type and route with a token, user name and UUID, which all start empty.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

class MMELoginStatusCheck(typeInit: MMELoginStatusCheckType, viaInit: MMELoginStatusVia)
{
    var type = typeInit
    var via = viaInit
    var validToken: String = ""
    var validUserName: String = ""
    var validUserUUID:String = ""
}
