package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.aircrafterrorpanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Intent turns on immutable model changes in the view, ie messages.<br/>
 * These represent Intents from the View to the BLoC.
 */

public interface AircraftErrorPanelIntent {

  /**
   * The done button has been clicked
   */
  final class OnDoneButton implements AircraftErrorPanelIntent {

    /**
     * Shared singleton. The private constructor below makes it the only instance, so send this
     * rather than a new object.
     */
    @NotNull
    public final static OnDoneButton INSTANCE = new OnDoneButton();

    private OnDoneButton() {
    }

    @NotNull
    @Override
    public String toString() {
      return "OnDoneButton";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      // False for null and for any other intent, so each button's intent stays distinct in
      // equality checks.
      if (!(other instanceof OnDoneButton)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Constant because every instance is equal. It must stay fixed but need not relate to the
      // other intents' values.
      return -648194021;
    }
  }

  /**
   * Same pattern as OnDoneButton: one INSTANCE, no state, and all instances are equal.
   */
  final class OnOpenButton implements AircraftErrorPanelIntent {

    @NotNull
    public final static OnOpenButton INSTANCE = new OnOpenButton();

    private OnOpenButton() {
    }

    @NotNull
    @Override
    public String toString() {
      return "OnOpenButton";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof OnOpenButton)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 569844963;
    }
  }

  final class OnClearButton implements AircraftErrorPanelIntent {

    @NotNull
    public final static OnClearButton INSTANCE = new OnClearButton();

    private OnClearButton() {
    }

    @NotNull
    @Override
    public String toString() {
      return "OnClearButton";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof OnClearButton)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -1630393864;
    }

  }
}
