// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.value.rtkbasestation

enum class RTKReferenceStationSource { NONE, CUSTOM_NETWORK_SERVICE }

enum class RTKServiceState {
    DISABLED, NETWORK_NOT_REACHABLE, AIRCRAFT_DISCONNECTED, LOGIN_FAILURE, TRANSMITTING, DISCONNECTED,
    ACCOUNT_ERROR, SERVER_NOT_REACHABLE, CONNECTING, SERVICE_SUSPENSION, INVALID_REQUEST
}

class RTKCustomNetworkSetting {
    var serverAddress: String = ""
    var port: Int = 0
    var userName: String = ""
    var password: String = ""
    var mountPoint: String = ""
}
