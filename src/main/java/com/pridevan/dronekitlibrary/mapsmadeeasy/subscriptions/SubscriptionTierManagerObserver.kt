package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

/**
 * Marks a view whose contents depend on the subscription tier; it reads the tier from
 * SubscriptionTierManager when it loads.
 */
interface SubscriptionTierManagerObserver
