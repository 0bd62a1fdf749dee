package com.selnelor.cameralib.device.bean;

/**
 * A tag the album filters by (camera, storage or file type): dirName is what the protocol
 * understands, dirNoteName what is shown, downloadDirName the local folder it downloads into.
 */
public class FileDir {
    private String dirName;
    private String dirNoteName;
    private String downloadDirName;
    private int num;
    private boolean selected;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirNoteName() {
        return dirNoteName;
    }

    public void setDirNoteName(String dirNoteName) {
        this.dirNoteName = dirNoteName;
    }

    public void setDownloadDirName(String downloadDirName) {
        this.downloadDirName = downloadDirName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
