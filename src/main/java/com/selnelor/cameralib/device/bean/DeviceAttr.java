/*
 * Adds a firmware version name and package to the inherited model, product and versionCode fields,
 * and gives all five getters and setters. HIDevUtil.isGoke reads its model to tell Goke cameras
 * apart.
 */
package com.selnelor.cameralib.device.bean;

import com.selnelor.cameralib.utils.Common;

/**
 * Model and firmware of the connected camera, as the protocols read it: the fields of
 * Common.DeviceAttr plus the firmware version name and package.
 */
public class DeviceAttr extends Common.DeviceAttr {
    private String versionName;
    private String versionPackageName;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionPackageName() {
        return versionPackageName;
    }

    public void setVersionPackageName(String versionPackageName) {
        this.versionPackageName = versionPackageName;
    }

    @Override
    public String toString() {
        // The parent's text comes first, so this output's format also depends on
        // Common.DeviceAttr.toString.
        return super.toString() + " versionName='" + versionName + "', versionPackageName='" + versionPackageName + "'";
    }
}
