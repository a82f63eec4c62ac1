package com.pridevan.dronekitlibrary.surveyparameters

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone

class SurveyParameterUtilities {

    companion object {
        /**
         * Lowering overlap one point at a time lengthens the distance per image and so raises the
         * speed.
         */
        fun findReducedAlongTrack(takeoffOverlapAlong: Int, surveyAltitude: Double,  suggestedMinAlongTrack: Int, drone: MMEDrone, camera: MMECamera): SurveyParameterIntReturn {

            var overlapAlong = takeoffOverlapAlong

            var surveySpeed = getSurveySpeed(surveyAltitude, overlapAlong.toInt(), camera)

            while (surveySpeed < drone.minSpeedInMS){
                overlapAlong--
                if (overlapAlong < suggestedMinAlongTrack){
                    // When the drone minimum speed is not reached, the floor is returned with
                    // false.
                    return SurveyParameterIntReturn(suggestedMinAlongTrack.toInt(), false)
                }
                surveySpeed = getSurveySpeed(surveyAltitude, overlapAlong.toInt(), camera)
            }

            return SurveyParameterIntReturn(overlapAlong.toInt(), true)
        }

        /**
         * Raising altitude one meter at a time enlarges the footprint and so the speed. Going past
         * the ceiling returns the ceiling with false.
         */
        fun findIncreasedAltitude(takeoffSurveyAltitude: Double, overlapAlong: Int, suggestedMaxSurveyAltitude: Double, drone: MMEDrone, camera: MMECamera): SurveyParameterDoubleReturn {

            var surveyAltitude = takeoffSurveyAltitude
            val overLapInt = overlapAlong.toInt()

            var surveySpeed = getSurveySpeed(surveyAltitude, overLapInt, camera)

            while (surveySpeed < drone.minSpeedInMS){
                surveyAltitude++
                if (surveyAltitude > suggestedMaxSurveyAltitude){
                    return SurveyParameterDoubleReturn(suggestedMaxSurveyAltitude, false)
                }
                surveySpeed = getSurveySpeed(surveyAltitude, overLapInt, camera)
            }
            return SurveyParameterDoubleReturn(surveyAltitude, true)
        }
    }
}
/*
The functions above handle the case where the camera can't take photos fast enough to keep the drone at its minimum speed.
A false result means the parameters are out of bounds.
 */
