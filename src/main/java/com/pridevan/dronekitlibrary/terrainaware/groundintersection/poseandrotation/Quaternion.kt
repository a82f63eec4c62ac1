/*
 * Holds a quaternion (w, x, y, z) that is changed in place. makeFromEuler builds one from Euler
 * angles, multiplyWithRight composes rotations, and conjugate negates the vector part. Euler's
 * quaternion constructor reads the components back into angles.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation

internal class Quaternion(internal var w: Double, internal var x: Double, internal var y: Double, internal var z: Double) {

    /**
     * Replaces this with the Hamilton product this ⊗ quatInit. All four results are computed into
     * temporaries first, because each one reads the old w, x, y and z.
     */
    fun multiplyWithRight(quatInit: Quaternion) {
        val w2 = w * quatInit.w - x * quatInit.x - y * quatInit.y - z * quatInit.z
        val x2 = w * quatInit.x + x * quatInit.w + y * quatInit.z - z * quatInit.y
        val y2 = w * quatInit.y + y * quatInit.w + z * quatInit.x - x * quatInit.z
        val z2 = w * quatInit.z + z * quatInit.w + x * quatInit.y - y * quatInit.x

        w = w2
        x = x2
        y = y2
        z = z2
    }

    /**
     * For a unit quaternion, this is its inverse rotation.
     */
    fun conjugate() {
        x = -x
        y = -y
        z = -z
    }

    companion object {

        fun makeFromEuler(eulerInit: Euler): Quaternion {
            val roll = eulerInit.r
            val pitch = eulerInit.p
            val yaw = eulerInit.y

            // Each angle enters as a half angle. All-zero angles give w = 1 and x = y = z = 0, the
            // identity.
            val cr = Math.cos(roll / 2)
            val cp = Math.cos(pitch / 2)
            val cy = Math.cos(yaw / 2)

            val sr = Math.sin(roll / 2)
            val sp = Math.sin(pitch / 2)
            val sy = Math.sin(yaw / 2)

            val w = cy * cp * cr + sy * sp * sr
            val x = sy * cp * cr - cy * sp * sr
            val y = sy * cp * sr + cy * sp * cr
            val z = cy * cp * sr - sy * sp * cr

            return Quaternion(w, x, y, z)
        }
    }
}
