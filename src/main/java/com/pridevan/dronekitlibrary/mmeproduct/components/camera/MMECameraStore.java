/*
 * setCameraFlow publishes a camera, and getCameraFlow exposes the current one as an observable
 * StateFlow.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;

public interface MMECameraStore {
    public void setCameraFlow(@NotNull MMECamera camera);
    @NotNull
    public StateFlow<MMECamera> getCameraFlow();
}
