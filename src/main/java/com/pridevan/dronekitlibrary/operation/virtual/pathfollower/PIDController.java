/*
 * Turns the gap between a wanted value and a measured one into a correction from proportional,
 * derivative and integral terms, clamped between a minimum and a maximum. Error history is kept
 * between calls, so findOutput should be called in time order, with the real step since the last
 * call.
 */
package com.pridevan.dronekitlibrary.operation.virtual.pathfollower;

public class PIDController {
    private double Kp;
    private double Kd;
    private double Ki;
    private double prevError;
    /**
     * Sum of error times time step over past calls; it is cleared only by a reset.
     */
    private double totalError;
    private double maxOutput;
    private double minOutput;

    /**
     * The gains come in the order Kp, Kd, Ki, and the upper bound comes before the lower one.
     */
    public PIDController(double Kp, double Kd, double Ki, double maxOutput, double minOutput) {
        this.Kp = Kp;
        this.Kd = Kd;
        this.Ki = Ki;
        this.maxOutput = maxOutput;
        this.minOutput = minOutput;
    }
    public double getKp$dronekitlibrary_release() {
        return Kp;
    }
    public void setKp$dronekitlibrary_release(double Kp) {
        this.Kp = Kp;
    }
    public double getKd$dronekitlibrary_release() {
        return Kd;
    }
    public void setKd$dronekitlibrary_release(double Kd) {
        this.Kd = Kd;
    }
    public double getKi$dronekitlibrary_release() {
        return Ki;
    }
    public void setKi$dronekitlibrary_release(double Ki) {
        this.Ki = Ki;
    }
    public double getPrevError$dronekitlibrary_release() {
        return prevError;
    }
    public void setPrevError$dronekitlibrary_release(double prevError) {
        this.prevError = prevError;
    }
    public double getTotalError$dronekitlibrary_release() {
        return totalError;
    }
    public void setTotalError$dronekitlibrary_release(double totalError) {
        this.totalError = totalError;
    }
    public double getMaxOutput() {
        return maxOutput;
    }
    public void setMaxOutput(double maxOutput) {
        this.maxOutput = maxOutput;
    }
    public double getMinOutput() {
        return minOutput;
    }
    public void setMinOutput(double minOutput) {
        this.minOutput = minOutput;
    }

    public double findOutput(double currPoint, double wantedPoint, boolean reset, double timeStep) {
        double proportional = this.getKp$dronekitlibrary_release() * (wantedPoint - currPoint);
        // This needs a nonzero timeStep. On the first call prevError is zero, so the whole error
        // counts as change.
        double derivative = this.getKd$dronekitlibrary_release() * ((((wantedPoint - currPoint) - this.getPrevError$dronekitlibrary_release()) / timeStep));
        double integral = this.getKi$dronekitlibrary_release() * (this.getTotalError$dronekitlibrary_release());

        double pidOutput = proportional + derivative + integral;

        // Example: with Kp 2, Kd 0.5, Ki 0.1, prevError 1, totalError 3, current 4, wanted 6 and
        // step 0.5, the terms are 4 + 1 + 0.3 = 5.3, which becomes 5 if maxOutput is 5.
        if (pidOutput < this.getMinOutput()) {
            pidOutput = this.getMinOutput();
        }

        else if (pidOutput > this.getMaxOutput()) {
            pidOutput = this.getMaxOutput();
        }

        // Reset clears the history only after this output is formed, so it affects the next call,
        // not this one.
        if (reset) {
            this.setPrevError$dronekitlibrary_release(0.0);
            this.setTotalError$dronekitlibrary_release(0.0);
        }

        this.setPrevError$dronekitlibrary_release(wantedPoint - currPoint);
        this.setTotalError$dronekitlibrary_release(this.getTotalError$dronekitlibrary_release() + (wantedPoint - currPoint) * timeStep);

        return pidOutput;
    }


}
