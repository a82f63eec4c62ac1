// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.rtkmobilestation

enum class RTKPositioningSolution { NONE, SINGLE_POINT, FLOAT, FIXED_POINT }
