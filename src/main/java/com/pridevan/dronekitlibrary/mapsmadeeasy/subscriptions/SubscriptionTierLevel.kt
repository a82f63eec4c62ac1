/*
 * Enumerates the subscription levels, each carrying an integer rawValue.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

enum class SubscriptionTierLevel ( val rawValue: Int )
{
  FREE(0),
  BASE(1),
  PRO(2),
  ELITE(3),
  UNKOWN(4);

companion object
{
  // Lets callers write SubscriptionTierLevel(n); it returns null when no entry has that rawValue,
  // e.g. 5.
  operator fun invoke( rawValue: Int ) : SubscriptionTierLevel?
  {
    return values().find{ it.rawValue == rawValue }
  }
}
}
