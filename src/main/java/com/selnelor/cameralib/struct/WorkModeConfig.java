package com.selnelor.cameralib.struct;

/**
 * Work mode settings of the camera as last set from the settings screen.
 */
public class WorkModeConfig {
    public String videoNormalResolution;
    public String videoNormalCodec;
}
