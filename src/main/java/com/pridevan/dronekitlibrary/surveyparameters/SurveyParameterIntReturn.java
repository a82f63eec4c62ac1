package com.pridevan.dronekitlibrary.surveyparameters;

/**
 * Mutable pair of an int and a validity flag. The constructor sets both, and the setters can
 * change either later.
 */
public final class SurveyParameterIntReturn {
    private int value;
    private boolean valid;

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final boolean getValid() {
        return this.valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    public SurveyParameterIntReturn(int value, boolean valid) {
        super();
        this.value = value;
        this.valid = valid;
    }
}
