package com.prirolix.base.oem;

/**
 * Feature switches of a variant.
 */
public interface IAppConfiguration {
    /**
     * Whether the app decides GPS mode from the connected camera's firmware name.
     */
    boolean isNeedGpsModel();
}
