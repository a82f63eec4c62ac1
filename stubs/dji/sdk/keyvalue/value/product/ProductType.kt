// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.product

/** The aircraft that the app supports. */
enum class ProductType {
    M300_RTK, M350_RTK, M30_SERIES, DJI_MAVIC_3_ENTERPRISE_SERIES, DJI_MINI_3, DJI_MINI_3_PRO,
    DJI_MINI_4_PRO, DJI_MATRICE_4_SERIES, DJI_MATRICE_400
}
