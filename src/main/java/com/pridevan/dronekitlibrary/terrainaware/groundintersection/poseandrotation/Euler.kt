/*
 * Holds three rotation angles, r, p and y, in radians, and converts them to and from Quaternion.
 * The quaternion constructor here inverts Quaternion.makeFromEuler. Corner pointing angles are
 * added to a gimbal pose by multiplying quaternions and converting the product back.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation

internal class Euler(var r: Double, var p: Double, var y: Double) {

    /**
     * Recovers r, p and y from quatInit, using the inverse of makeFromEuler's formulas. p comes
     * from asin, so it lies in [-π/2, π/2]; r and y come from atan2. For example, (1,0,0,0) gives
     * r = atan2(0,1) = 0, p = 0 and y = 0.
     */
    internal constructor(quatInit: Quaternion) : this(Math.atan2(2 * (quatInit.x * quatInit.y + quatInit.w * quatInit.z), quatInit.w * quatInit.w + quatInit.x * quatInit.x - quatInit.y * quatInit.y - quatInit.z * quatInit.z), Math.asin(-2 * (quatInit.x * quatInit.z - quatInit.w * quatInit.y)), Math.atan2(2 * (quatInit.y * quatInit.z + quatInit.w * quatInit.x), quatInit.w * quatInit.w - quatInit.x * quatInit.x - quatInit.y * quatInit.y + quatInit.z * quatInit.z))

    companion object {

        fun getWithCornerPointingAngles(r: Double, p: Double, y: Double, cornerYaw: Double, cornerPitch: Double): Euler {
            val gimbal = Euler(r, p, y)
            val q = Quaternion.makeFromEuler(gimbal)
            val q2 = Quaternion.makeFromEuler(Euler(0.0, cornerPitch, cornerYaw))
            // Quaternion products do not commute, so this computes corner ⊗ gimbal, not gimbal ⊗
            // corner, and leaves the product in q2.
            q2.multiplyWithRight(q)
            return Euler(q2)
        }
    }

}
