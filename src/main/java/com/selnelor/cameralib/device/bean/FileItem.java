/*
 * Carries one camera media file between listing, download and display, and can be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order and with the same types. copy overwrites another instance with all
 * fields, and exists checks the phone's file system for a downloaded or transcoded copy. Paths are
 * plain strings; nothing here creates or deletes files.
 */
package com.selnelor.cameralib.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One media file of the camera: where it is on the camera (http), where it goes on the phone
 * (local, transcoded copy, thumbnail), its GPS side file, times, size and duration.
 */
public class FileItem implements Parcelable {
    private String fileName;
    /**
     * Camera-side address of the file; fileLocalPath is where a download goes on the phone.
     */
    private String fileHttpPath;
    private String fileLocalPath;
    private String thmPath;
    private String transcodePath;
    /**
     * The three videoGps fields describe the GPS side file the same way as the three file paths
     * above.
     */
    private String videoGpsFileName;
    private String videoGpsHttpPath;
    private String videoGpsLocalPath;
    /**
     * Times are kept twice, as text and as numbers; nothing here keeps the two forms in step.
     */
    private String startTime;
    private String endTime;
    private long startTimeStamp;
    private long endTimeStamp;
    private long fileSize;
    private int duration;
    /**
     * Stored in the parcel as an int, 1 or 0.
     */
    private boolean needTranscoding;

    public FileItem() {
    }

    /**
     * Must read in exactly the order and types writeToParcel writes; a single field out of step
     * shifts all later ones and they get wrong values.
     */
    protected FileItem(Parcel in) {
        fileName = in.readString();
        fileHttpPath = in.readString();
        fileLocalPath = in.readString();
        thmPath = in.readString();
        transcodePath = in.readString();
        videoGpsFileName = in.readString();
        videoGpsHttpPath = in.readString();
        videoGpsLocalPath = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        startTimeStamp = in.readLong();
        endTimeStamp = in.readLong();
        fileSize = in.readLong();
        duration = in.readInt();
        // Any non-zero int reads as true, which matches the 1/0 written.
        needTranscoding = in.readInt() != 0;
    }

    /**
     * Parcelable requires a public static CREATOR field; Android uses it to rebuild single items
     * and arrays of them.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            // Returns an array of nulls; the caller fills it.
            return new FileItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defines the parcel layout: adding a field means adding it in the same place in the
        // Parcel constructor, and in copy as well.
        dest.writeString(fileName);
        dest.writeString(fileHttpPath);
        dest.writeString(fileLocalPath);
        dest.writeString(thmPath);
        dest.writeString(transcodePath);
        dest.writeString(videoGpsFileName);
        dest.writeString(videoGpsHttpPath);
        dest.writeString(videoGpsLocalPath);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeLong(startTimeStamp);
        dest.writeLong(endTimeStamp);
        dest.writeLong(fileSize);
        dest.writeInt(duration);
        dest.writeInt(needTranscoding ? 1 : 0);
    }

    /**
     * True when the file is on the phone: downloaded, or as its transcoded copy.
     */
    public boolean exists() {
        // A null path skips its check instead of throwing, and two null paths give false. Both
        // checks touch the file system on every call.
        return (fileLocalPath != null && new File(fileLocalPath).exists())
                || (transcodePath != null && new File(transcodePath).exists());
    }

    /**
     * Copies every field of this item into the given one.
     */
    public void copy(FileItem to) {
        // Shallow copy: the target shares the same String objects, which is harmless because
        // strings are immutable. Every earlier value of the target is overwritten, including with
        // nulls.
        to.fileName = fileName;
        to.fileHttpPath = fileHttpPath;
        to.fileLocalPath = fileLocalPath;
        to.thmPath = thmPath;
        to.transcodePath = transcodePath;
        to.videoGpsFileName = videoGpsFileName;
        to.videoGpsHttpPath = videoGpsHttpPath;
        to.videoGpsLocalPath = videoGpsLocalPath;
        to.startTime = startTime;
        to.endTime = endTime;
        to.startTimeStamp = startTimeStamp;
        to.endTimeStamp = endTimeStamp;
        to.fileSize = fileSize;
        to.duration = duration;
        to.needTranscoding = needTranscoding;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileHttpPath() {
        return fileHttpPath;
    }

    public void setFileHttpPath(String fileHttpPath) {
        this.fileHttpPath = fileHttpPath;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getThmPath() {
        return thmPath;
    }

    public void setThmPath(String thmPath) {
        this.thmPath = thmPath;
    }

    public String getTranscodePath() {
        return transcodePath;
    }

    public void setTranscodePath(String transcodePath) {
        this.transcodePath = transcodePath;
    }

    public String getVideoGpsFileName() {
        return videoGpsFileName;
    }

    public void setVideoGpsFileName(String videoGpsFileName) {
        this.videoGpsFileName = videoGpsFileName;
    }

    public String getVideoGpsHttpPath() {
        return videoGpsHttpPath;
    }

    public void setVideoGpsHttpPath(String videoGpsHttpPath) {
        this.videoGpsHttpPath = videoGpsHttpPath;
    }

    public String getVideoGpsLocalPath() {
        return videoGpsLocalPath;
    }

    public void setVideoGpsLocalPath(String videoGpsLocalPath) {
        this.videoGpsLocalPath = videoGpsLocalPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isNeedTranscoding() {
        return needTranscoding;
    }

    public void setNeedTranscoding(boolean needTranscoding) {
        this.needTranscoding = needTranscoding;
    }

    @Override
    public String toString() {
        // Leaves out videoGpsFileName and both timestamps.
        return "FileItem{fileName='" + fileName + "', fileHttpPath='" + fileHttpPath + "', fileLocalPath='"
                + fileLocalPath + "', thmPath='" + thmPath + "', transcodePath='" + transcodePath
                + "', videoGpsHttpPath='" + videoGpsHttpPath + "', videoGpsLocalPath='" + videoGpsLocalPath
                + "', startTime='" + startTime + "', endTime='" + endTime + "', fileSize=" + fileSize
                + ", duration=" + duration + ", needTranscoding=" + needTranscoding + '}';
    }
}
