package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.missiondetailpanel.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Intent turns on immutable model changes in the view, ie messages.<br/>
 * These represent Intents from the View to the BLoC.
 */

public interface MissionDetailPanelIntent {


  /**
   * And Intent represents an action
   */
   final class SaveButtonClicked implements MissionDetailPanelIntent {

    /**
     * The single shared instance. Senders pass this instead of creating new objects, so identity
     * comparison also works.
     */
    @NotNull
    public final static MissionDetailPanelIntent.SaveButtonClicked INSTANCE = new MissionDetailPanelIntent.SaveButtonClicked();

    /**
     * Private so that INSTANCE stays the only object of this class, short of reflection.
     */
    private SaveButtonClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "SaveButtonClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      // Null and any other intent type fail here, since instanceof is false for null.
      if (!(other instanceof MissionDetailPanelIntent.SaveButtonClicked)) return false;

      // The class holds no state, so any instance of it is equal to any other.
      return true;
    }

    @Override
    public int hashCode() {
      // A fixed constant keeps hashCode consistent with equals, because all equal instances must
      // hash alike. Any value works as long as it never varies.
      return 1645852204;
    }
  }

  /**
   * And Intent represents an action
   */
   final class TrashButtonClicked implements MissionDetailPanelIntent {

    @NotNull
    public final static MissionDetailPanelIntent.TrashButtonClicked INSTANCE = new MissionDetailPanelIntent.TrashButtonClicked();

    private TrashButtonClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "TrashButtonClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof MissionDetailPanelIntent.TrashButtonClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -845623639;
    }
  }

  /**
   * And Intent represents an action
   */
   final class UnlockButtonClicked implements MissionDetailPanelIntent {

    @NotNull
    public final static MissionDetailPanelIntent.UnlockButtonClicked INSTANCE = new MissionDetailPanelIntent.UnlockButtonClicked();

    private UnlockButtonClicked() {
    }

    @NotNull
    @Override
    public String toString() {
      return "UnlockButtonClicked";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      if (!(other instanceof MissionDetailPanelIntent.UnlockButtonClicked)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -640500027;
    }
  }


  /**
   * And Intent represents an action
   */
   final class SlideOpen implements MissionDetailPanelIntent {

    @NotNull
    public final static MissionDetailPanelIntent.SlideOpen INSTANCE = new MissionDetailPanelIntent.SlideOpen();

    private SlideOpen() {
    }

    @NotNull
    @Override
    public String toString() {
      // This matches the text of FlightControlPanelIntent.SlideOpen, so log lines alone cannot
      // tell the two panels' intents apart.
      return "SlideOpen";
    }

    /**
     * Check for equality of this Message to another Message. All messages are equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) return true;
      // This check keeps MissionDetailPanelIntent.SlideOpen unequal to
      // FlightControlPanelIntent.SlideOpen, even though both print "SlideOpen".
      if (!(other instanceof MissionDetailPanelIntent.SlideOpen)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return 941702063;
    }
  }

  /**
   * And Intent represents an action
   */
   final class SlideClosed implements MissionDetailPanelIntent {

    @NotNull
    public final static MissionDetailPanelIntent.SlideClosed INSTANCE = new MissionDetailPanelIntent.SlideClosed();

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
      if (!(other instanceof MissionDetailPanelIntent.SlideClosed)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return -1609354863;
    }
  }
}
