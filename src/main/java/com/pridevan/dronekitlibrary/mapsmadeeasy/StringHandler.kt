package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * @suppress
 * A "class" that performs string operations.
 */
internal class StringHandler {
    companion object {
        /**
         * Surrogate / short hand for str.split(delimeter).
         * @param str The string to be split.
         * @param delimeter The string to split the input with.
         * @return An array of strings containing the split components of the input.
         */
        fun components(str: String, delimeter: String): List<String> {
            // The delimiter is matched literally, not as a regex. Empty pieces are kept, so "a,,b"
            // split on "," gives ["a", "", "b"].
            return str.split(delimeter);
        }
    }
}
