package com.selnelor.cameralib.struct;

/**
 * Common configuration of the connected camera; camId is the camera shown in the live preview.
 */
public class CommonConfig {
    public String camId;
}
