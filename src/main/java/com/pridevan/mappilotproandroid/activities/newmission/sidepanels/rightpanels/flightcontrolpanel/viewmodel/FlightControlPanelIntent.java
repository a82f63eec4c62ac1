package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Intent turns on immutable model changes in the view, ie messages.<br/>
 * These represent Intents from the View to the BLoC.
 */

public interface FlightControlPanelIntent {

  /**
   * Sliding control panel to side
   */
  final class SlideOpen implements FlightControlPanelIntent {

    /**
     * The only instance, as the constructor is private. Senders reuse it, and receivers may
     * compare with == or equals.
     */
    @NotNull
    public final static SlideOpen INSTANCE = new SlideOpen();

    private SlideOpen() {
    }

    @NotNull
    @Override
    public String toString() {
      // Same text as MissionDetailPanelIntent.SlideOpen.toString(), so a log line alone does not
      // show which panel sent it.
      return "SlideOpen";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      // Keeps this SlideOpen unequal to the same-named class in MissionDetailPanelIntent, and
      // makes null compare false.
      if (!(other instanceof SlideOpen)) return false;

      // There are no fields to compare, so every SlideOpen is equal to every other.
      return true;
    }

    @Override
    public int hashCode() {
      // Fixed because all instances are equal. The value only has to stay constant, not be unique
      // among intents.
      return 1313737912;
    }
  }

  /**
   * SlideClosed mirrors SlideOpen. A separate SlideClosed also exists in MissionDetailPanelIntent
   * and never equals this one.
   */
  final class SlideClosed implements FlightControlPanelIntent {

    @NotNull
    public final static SlideClosed INSTANCE = new SlideClosed();

    private SlideClosed() {
    }

    @NotNull
    @Override
    public String toString() {
      return "SlideClosed";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof SlideClosed)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -565189542;
    }
  }

  /**
   * Each click intent below follows the same pattern: a stateless singleton whose equals is a type
   * check and whose hashCode is a constant.
   */
  final class TakeOffClicked implements FlightControlPanelIntent {

    @NotNull
    public final static TakeOffClicked INSTANCE = new TakeOffClicked();

    private TakeOffClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "TakeOffClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof TakeOffClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -1373841246;
    }
  }

  /** The upload button was clicked */
  final class UploadClicked implements FlightControlPanelIntent {

    @NotNull
    public final static UploadClicked INSTANCE = new UploadClicked();

    private UploadClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "UploadClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof UploadClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Distinct constants spread intents across buckets if they are used as map keys. Equality
      // does not rely on them.
      return 1475618179;
    }
  }

  final class SimulateClicked implements FlightControlPanelIntent {

    @NotNull
    public final static SimulateClicked INSTANCE = new SimulateClicked();

    private SimulateClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "SimulateClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof SimulateClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -1352621888;
    }
  }

  final class PauseClicked implements FlightControlPanelIntent {

    @NotNull
    public final static PauseClicked INSTANCE = new PauseClicked();

    private PauseClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "PauseClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof PauseClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -1847846124;
    }
  }

  final class ResumeClicked implements FlightControlPanelIntent {

    @NotNull
    public final static ResumeClicked INSTANCE = new ResumeClicked();

    private ResumeClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "ResumeClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof ResumeClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 1591271895;
    }
  }

  /**
   * Export button clicked
   */
  final class ExportClicked implements FlightControlPanelIntent {

    @NotNull
    public final static ExportClicked INSTANCE = new ExportClicked();

    private ExportClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "ExportClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof ExportClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 1468129392;
    }
  }

  /**
   * Return To Home clicked
   */
  final class RTHClicked implements FlightControlPanelIntent {

    @NotNull
    public final static RTHClicked INSTANCE = new RTHClicked();

    private RTHClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      // The abbreviated class name is what appears in logs, not the full Return To Home wording.
      return "RTHClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof RTHClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 2019934564;
    }
  }
}
