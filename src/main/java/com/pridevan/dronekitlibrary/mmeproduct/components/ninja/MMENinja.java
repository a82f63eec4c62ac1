/*
 * Declares a component contract that pairs an observer registry with outgoing commands. Observers
 * can be added or removed one at a time, cleared, or replaced wholesale. A flag records
 * communication with OBSDK, and there are commands for query, registration, spacing, focus line,
 * trigger and auto imaging.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.ninja;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MMENinja {
    void add(@NotNull MMENinjaObserver observer);
    void remove(@NotNull MMENinjaObserver observer);
    void removeAllObservers();

    @NotNull
    List<MMENinjaObserver> getObservers();
    void setObservers(@NotNull List<? extends MMENinjaObserver> observers);

    boolean isCommunicatingWithOBSDK();
    void setCommunicatingWithOBSDK(boolean referenced);

    void sendQueryCommand();
    void sendRegistrationMessage();
    void setSpacing(int spacing);
    void setFocusLine(boolean lock);
    void setTrigger(boolean trigger);
    void setAutoImaging(boolean auto);}
