package com.lorvivan.hicam.iface;

/**
 * Result of an app update check; isManual tells whether the user asked for the check.
 */
public interface IAppUpgrade {
    void onUpgradeSuccess(boolean isManual);

    void onUpgradeFailed(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgrading(boolean isManual);

    void onDownloadCompleted(String filePath);
}
