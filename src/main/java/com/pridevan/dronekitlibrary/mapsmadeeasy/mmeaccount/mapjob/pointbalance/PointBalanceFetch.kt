/*
 * Requests a user's point balance and reports it to a delegate through foundUserPointCount as
 * promo count, purchased count and an optional error. A 200 reply carrying both counts passes them
 * on with no error. Every other outcome reports 0 and 0. An error body mentioning an invalid token
 * also tells the account manager that the token is invalid.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

open class PointBalanceFetch {

    var delegate: PointBalanceFetchDelegate? = null
        private set

    open fun getPointBalance(token:String, delegate: PointBalanceFetchDelegate?, appVersionInit:String) {

        // The callback captures the delegate argument of this call. A null delegate means the
        // result is dropped.
        val callback:Callback<MMEPointBalance> = object : Callback<MMEPointBalance> {

            // Transport failures and timeouts report zero counts with a null error.
            override fun onFailure(call: Call<MMEPointBalance>, t: Throwable) {
                print("CALLBACK FAILED")
                delegate?.foundUserPointCount(0, 0, null)
            }

            override fun onResponse(
                call: Call<MMEPointBalance>,
                response: Response<MMEPointBalance>
            ) {

                // Only exactly 200 counts as success. A 204, for example, falls to the else
                // branch, where errorBody is null, and ends as BUILD_ERROR.
                if (response.code() == 200) {
                    // Both counts must be present. Promo 50 with Purchased null reports 0, 0 and
                    // BUILD_ERROR.
                    if (response.body()?.Promo != null &&
                        response.body()!!.Purchased != null) {

                        val promoPointCount = response.body()?.Promo!!
                        val purchasedPointCount = response.body()?.Purchased!!

                        delegate?.foundUserPointCount(promoPointCount, purchasedPointCount, null)
                    } else {
                        delegate?.foundUserPointCount(0, 0, MMEError(
                            MMEErrorCode.BUILD_ERROR))
                    }
                } else {
                    val errorBody = response.errorBody()

                    if (errorBody != null) {
                        // Reading the body consumes it, so the text is read once and reused for
                        // logging and matching.
                        val bodyString = errorBody.charStream().readText()
                        Timber.tag("TESTING").d(bodyString)
                        // The match is a case-sensitive substring test.
                        if (bodyString.contains("Invalid token")) {
                            delegate?.foundUserPointCount(0, 0, MMEError(
                                MMEErrorCode.INVALID_TOKEN))

                            // The return stops BUILD_ERROR from also being reported after
                            // INVALID_TOKEN.
                            MMEAccountManager.getInstance().tokenIsInvalid()
                            return
                        }
                    }

                    delegate?.foundUserPointCount(0, 0, MMEError(
                        MMEErrorCode.BUILD_ERROR))
                }
            }
        }

        // A new retriever, and so a new HTTP client, is built for every fetch.
        MMEPointBalanceRetriever().retrieve(token, callback, appVersionInit)
    }
}
