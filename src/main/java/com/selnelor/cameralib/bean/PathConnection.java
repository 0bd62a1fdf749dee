package com.selnelor.cameralib.bean;

import com.selnelor.cameralib.device.bean.FileItem;

/**
 * One row of the album grid: a file cell (viewType 0) or a date header (viewType 1) with the time
 * it stands for, plus the selection flag and the row id.
 */
public class PathConnection {
    private int viewType;
    private FileItem fileItem;
    private long nPathID;
    private long nameTime;
    private boolean bSelect;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public void setFileItem(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public long getnPathID() {
        return nPathID;
    }

    public void setnPathID(long nPathID) {
        this.nPathID = nPathID;
    }

    public long getNameTime() {
        return nameTime;
    }

    public void setNameTime(long nameTime) {
        this.nameTime = nameTime;
    }

    public boolean isbSelect() {
        return bSelect;
    }

    public void setbSelect(boolean bSelect) {
        this.bSelect = bSelect;
    }
}
