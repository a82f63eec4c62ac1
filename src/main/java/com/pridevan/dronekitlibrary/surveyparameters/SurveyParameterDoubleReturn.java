/*
 * Pairs a double with a validity flag, so one object can return both a value and whether it holds.
 * Both fields can still be changed after construction.
 */
package com.pridevan.dronekitlibrary.surveyparameters;

public final class SurveyParameterDoubleReturn {
    private double value;
    private boolean valid;

    public final double getValue() {
        return this.value;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public final boolean getValid() {
        return this.valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    public SurveyParameterDoubleReturn(double value, boolean valid) {
        super();
        this.value = value;
        this.valid = valid;
    }
}
