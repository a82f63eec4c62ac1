/*
 * Holds a temporary AWS access key, secret key and session token and hands them to the AWS SDK
 * through the AWSSessionCredentials getters.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.amazonaws.auth.AWSSessionCredentials

/**
 * MMESessionCredentials
 *
 * MMESessionCredentials implements the AWSSessionCredentials in order to authenticate
 * with AWS.
 *
 */
class MMESessionCredentials(accessInit: String, secreteInit: String, sessionTokenInit: String) : AWSSessionCredentials {

    /**
     * Each value is fixed at construction, so a changed token needs a new instance.
     */
    val accessKey = accessInit
    val secreteKey = secreteInit
    val aSessionToken = sessionTokenInit

    override fun getAWSAccessKeyId(): String {
        return accessKey
    }

    override fun getAWSSecretKey(): String {
        return secreteKey
    }

    override fun getSessionToken(): String {
        return aSessionToken
    }
}
