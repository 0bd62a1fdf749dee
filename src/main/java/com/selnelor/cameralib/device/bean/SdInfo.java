package com.selnelor.cameralib.device.bean;

import com.selnelor.cameralib.utils.Common;

/**
 * SD card or eMMC state of the camera, with the fields of Common.SdCardInfo (state 0 normal,
 * 2 no card, 3 card error; sizes in MB, -1 unknown).
 */
public class SdInfo extends Common.SdCardInfo {

    public int getSdState() {
        return sdState;
    }

    public void setSdState(int sdState) {
        this.sdState = sdState;
    }

    public int getSdtotalspace() {
        return sdtotalspace;
    }

    public void setSdtotalspace(int sdtotalspace) {
        this.sdtotalspace = sdtotalspace;
    }

    public int getSdfreespace() {
        return sdfreespace;
    }

    public void setSdfreespace(int sdfreespace) {
        this.sdfreespace = sdfreespace;
    }

    public void setPartitionnum(int partitionnum) {
        this.partitionnum = partitionnum;
    }

    /**
     * Back to the state of a new SdInfo.
     */
    public void clear() {
        sdState = 0;
        sdtotalspace = -1;
        sdfreespace = -1;
        partitionnum = -1;
    }

    /**
     * Copies this card's state into the given one.
     */
    public void copy(SdInfo to) {
        to.sdState = sdState;
        to.sdtotalspace = sdtotalspace;
        to.sdfreespace = sdfreespace;
        to.partitionnum = partitionnum;
    }

    @Override
    public String toString() {
        return "SdInfo{sdState=" + sdState + ", sdtotalspace=" + sdtotalspace + ", sdfreespace=" + sdfreespace
                + ", partitionnum=" + partitionnum + '}';
    }
}
