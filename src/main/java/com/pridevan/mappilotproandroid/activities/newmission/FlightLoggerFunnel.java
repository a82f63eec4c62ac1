package com.pridevan.mappilotproandroid.activities.newmission;

import org.jetbrains.annotations.NotNull;

/**
 * A way for other processes to send information to be logged.
 */
public interface FlightLoggerFunnel {
    /**
     * One method per message kind; text must not be null.
     */
    void addNewDJIDiagnosticStr(@NotNull String text);
    void addAppTip(@NotNull String text);
    void addAppWarning(@NotNull String text);
}
