package com.prirolix.base.oem.waycam;

import com.prirolix.base.oem.IAppConfiguration;

/**
 * Waycam feature switches.
 */
public class AppConfigurationWaycam implements IAppConfiguration {

    /**
     * GPS mode follows the firmware name on every protocol, as Mstar and Eeasytech do it
     * unconditionally.
     */
    @Override
    public boolean isNeedGpsModel() {
        return true;
    }
}
