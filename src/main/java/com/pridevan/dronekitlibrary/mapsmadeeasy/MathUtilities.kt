package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * @suppress
 * A "class"
 * that provides static math helper functions, including an fmod
 * equivalent and a pi function.
 */
internal class MathUtilities {
    companion object {
        /**
         * Shave off any excess digits left over by rounding errors.
         * @param value The Double to have its accuracy limited.
         * @return The double rounded to the 6th place after the decimal.
         */
        fun round6(value: Double): Double {
            // Math.rint rounds halves to the even neighbour. For example, 0.1234567 becomes
            // 123456.7, then 123457, then 0.123457.
            return Math.rint(value * 1000000) / 1000000;
        }

        /**
         * Kotlin's % keeps the sign of the numerator, so -7.5 and 2.0 give -1.5, not 0.5.
         */
        fun FMOD(numerator: Double, denominator: Double): Double {
            return numerator % denominator;
        }
        fun pi(): Double {
            return Math.PI;
        }
    }
}
