/*
 * Asks a remote whitelist whether a serial number is listed and reports a boolean to a delegate.
 * check wraps the delegate in a Retrofit callback that WhitelistFeatureRetriever runs.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WhitelistFeatureFetch {

  var delegate: WhitelistFeatureFetchDelegate? = null
  private set

  fun check(urlStr: String, sn: String, delegate: WhitelistFeatureFetchDelegate?, appVersionInit: String) {
    // The callback uses the delegate passed to check, not the property.
    val callback = object : Callback<String> {
      override fun onResponse(call: Call<String>, response: Response<String>) {
        val info = response.body()
        info?.run {
          // This is a substring test on the raw body, so any occurrence of sn counts as listed.
          delegate?.whitelistFeatureFetched(info.contains(sn), sn)
              ?: return
          return
        }

        // A null body is reported as not listed, the same as a failed request.
        delegate?.whitelistFeatureFetched(false, sn)
      }

      override fun onFailure(call: Call<String>, t: Throwable) {
        print("CALLBACK FAILED")
        delegate?.whitelistFeatureFetched(false, sn)
      }
    }
    WhitelistFeatureRetriever(urlStr).retrieve(callback, appVersionInit)
  }
}
