// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
// The Kotlin shorthands for KeyManager's get, set, listen and actions.
package dji.v5.et

import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager

fun <T> DJIKeyInfo<T>.create(componentIndex: Int = 0): DJIKey<T> = KeyTools.createKey(this, componentIndex)

fun <P, R> DJIActionKeyInfo<P, R>.create(componentIndex: Int = 0): DJIKey.ActionKey<P, R> =
    KeyTools.createKey(this, componentIndex)

@JvmName("createKey")
fun <T> create(keyInfo: DJIKeyInfo<T>, componentIndex: Int = 0): DJIKey<T> = KeyTools.createKey(keyInfo, componentIndex)

fun <T> DJIKey<T>.get(onSuccess: (T?) -> Unit, onFailure: (IDJIError) -> Unit) {
    KeyManager.getInstance().getValue(this, object : CommonCallbacks.CompletionCallbackWithParam<T> {
        override fun onSuccess(t: T?) = onSuccess(t)
        override fun onFailure(error: IDJIError) = onFailure(error)
    })
}

fun <T> DJIKey<T>.set(value: T, onSuccess: () -> Unit, onFailure: (IDJIError) -> Unit) {
    KeyManager.getInstance().setValue(this, value, object : CommonCallbacks.CompletionCallback {
        override fun onSuccess() = onSuccess()
        override fun onFailure(error: IDJIError) = onFailure(error)
    })
}

/** Hears each change of the key's value; with getOnce it also hears the current value at once. */
fun <T> DJIKey<T>.listen(holder: Any, getOnce: Boolean = false, onChange: (T?) -> Unit) {
    KeyManager.getInstance().listen(this, holder, getOnce, onChange)
}

/** Ends the holder's listeners on this key; with no holder, every listener on it. */
fun <T> DJIKey<T>.cancelListen(holder: Any? = null) {
    KeyManager.getInstance().cancelListen(this, holder)
}

fun <P, R> DJIKey.ActionKey<P, R>.action(param: P, onSuccess: (R?) -> Unit, onFailure: (IDJIError) -> Unit) {
    KeyManager.getInstance().performAction(this, param, object : CommonCallbacks.CompletionCallbackWithParam<R> {
        override fun onSuccess(t: R?) = onSuccess(t)
        override fun onFailure(error: IDJIError) = onFailure(error)
    })
}
