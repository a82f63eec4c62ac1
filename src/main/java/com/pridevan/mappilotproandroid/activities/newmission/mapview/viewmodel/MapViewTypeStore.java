package com.pridevan.mappilotproandroid.activities.newmission.mapview.viewmodel;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface MapViewTypeStore {

    /**
     * StateFlow always holds a current map type for collectors, and setting an equal value emits
     * nothing.
     */
    @NotNull
    StateFlow<Integer> getMapTypeUIFlow();

    void updateMapTypeUI(int updateMapTypeUI);

}
