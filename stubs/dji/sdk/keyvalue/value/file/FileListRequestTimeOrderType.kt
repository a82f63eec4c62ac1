// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.file

enum class FileListRequestTimeOrderType { NEW_FIRST }
