// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.v5.manager

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.standin.Aircraft
import dji.v5.standin.StandInError

/**
 * The aircraft's values by key: what is set is kept, each change is heard by the key's listeners,
 * and actions are carried out by the stand-in aircraft. Reads, writes and actions fail while no
 * aircraft is connected.
 */
class KeyManager private constructor() {
    private class Listener(val key: DJIKey<*>, val holder: Any, val onChange: (Any?) -> Unit)

    private val values = HashMap<DJIKey<*>, Any?>()
    private val listeners = ArrayList<Listener>()
    /** Listeners hear one change at a time, whichever thread reports it, as the SDK calls them back on one thread. */
    private val delivery = Any()

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: DJIKey<T>): T? = synchronized(this) { values[key] as T? }

    fun <T> getValue(key: DJIKey<T>, callback: CommonCallbacks.CompletionCallbackWithParam<T>) {
        val error = Aircraft.unreachable()
        if (error != null) callback.onFailure(error) else callback.onSuccess(getValue(key))
    }

    /** Setting an action's key carries out the action with the value as its parameter. */
    @Suppress("UNCHECKED_CAST")
    fun <T> setValue(key: DJIKey<T>, value: T, callback: CommonCallbacks.CompletionCallback) {
        if (key is DJIKey.ActionKey<*, *>) {
            performAction(key as DJIKey.ActionKey<T, Any?>, value, object : CommonCallbacks.CompletionCallbackWithParam<Any?> {
                override fun onSuccess(t: Any?) = callback.onSuccess()
                override fun onFailure(error: IDJIError) = callback.onFailure(error)
            })
            return
        }
        val error = Aircraft.unreachable()
        if (error != null) {
            callback.onFailure(error)
        } else {
            put(key, value)
            callback.onSuccess()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> listen(key: DJIKey<T>, holder: Any, getOnce: Boolean, onChange: (T?) -> Unit) {
        synchronized(this) { listeners.add(Listener(key, holder) { onChange(it as T?) }) }
        if (getOnce) synchronized(delivery) { onChange(getValue(key)) }
    }

    fun cancelListen(key: DJIKey<*>, holder: Any?) {
        synchronized(this) { listeners.removeAll { it.key == key && (holder == null || it.holder === holder) } }
    }

    /** Removes every listener the holder has, on any key. */
    fun cancelListen(holder: Any) {
        synchronized(this) { listeners.removeAll { it.holder === holder } }
    }

    @Suppress("UNCHECKED_CAST")
    fun <P, R> performAction(key: DJIKey.ActionKey<P, R>, param: P, callback: CommonCallbacks.CompletionCallbackWithParam<R>) {
        val result = try {
            Aircraft.unreachable()?.let { throw it }
            Aircraft.perform(key.actionInfo, param)
        } catch (error: StandInError) {
            callback.onFailure(error)
            return
        }
        callback.onSuccess(result as R)
    }

    fun <R> performAction(key: DJIKey.ActionKey<EmptyMsg, R>, callback: CommonCallbacks.CompletionCallbackWithParam<R>) =
        performAction(key, EmptyMsg(), callback)

    /** Stores a value the aircraft reports and tells the key's listeners when it changed (or, [again], each time it is sent). */
    internal fun <T> put(key: DJIKey<T>, value: T?, again: Boolean = false) {
        val heard = synchronized(this) {
            if (!again && values[key] == value && values.containsKey(key) == (value != null)) return
            if (value == null) values.remove(key) else values[key] = value
            listeners.filter { it.key == key }
        }
        synchronized(delivery) { heard.forEach { it.onChange(value) } }
    }

    /** Drops every listener, as when the app that registered them has ended. */
    internal fun dropListeners() = synchronized(this) { listeners.clear() }

    /** Forgets every value but the kept ones, as when the aircraft goes away; listeners hear null. */
    internal fun clear(keep: (DJIKey<*>) -> Boolean) {
        synchronized(this) { values.keys.filterNot(keep) }.forEach { put(it, null) }
    }

    companion object {
        private val instance = KeyManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
