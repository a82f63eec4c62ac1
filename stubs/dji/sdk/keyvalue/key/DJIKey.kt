// Stand-in for the DJI Mobile SDK v5 (the aircraft and its SDK are a device): only what the app calls.
package dji.sdk.keyvalue.key

/** Names one value (or, as DJIActionKeyInfo, one action) of a component; T is the value's type. */
open class DJIKeyInfo<T>(val name: String) {
    override fun toString() = name
}

/** An action of a component, taking a P and answering an R. */
class DJIActionKeyInfo<P, R>(name: String) : DJIKeyInfo<P>(name)

/** A key of one component, by its index (0 is the main one). */
open class DJIKey<T>(val keyInfo: DJIKeyInfo<T>, val componentIndex: Int = 0) {
    class ActionKey<P, R>(val actionInfo: DJIActionKeyInfo<P, R>, componentIndex: Int = 0) : DJIKey<P>(actionInfo, componentIndex)

    override fun equals(other: Any?) = other is DJIKey<*> && other.keyInfo === keyInfo && other.componentIndex == componentIndex

    override fun hashCode() = keyInfo.hashCode() * 31 + componentIndex

    override fun toString() = "$keyInfo[$componentIndex]"
}

object KeyTools {
    @JvmStatic
    @JvmOverloads
    fun <T> createKey(keyInfo: DJIKeyInfo<T>, componentIndex: Int = 0): DJIKey<T> = DJIKey(keyInfo, componentIndex)

    @JvmStatic
    @JvmOverloads
    fun <P, R> createKey(keyInfo: DJIActionKeyInfo<P, R>, componentIndex: Int = 0): DJIKey.ActionKey<P, R> =
        DJIKey.ActionKey(keyInfo, componentIndex)
}
