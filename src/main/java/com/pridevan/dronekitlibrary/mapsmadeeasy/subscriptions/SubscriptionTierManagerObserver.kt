package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

/**
 * Something whose contents depend on the subscription tier, to be told when the subscription
 * status has been refreshed.
 */
interface SubscriptionTierManagerObserver {
    fun subscriptionStatusRefreshed()
}
