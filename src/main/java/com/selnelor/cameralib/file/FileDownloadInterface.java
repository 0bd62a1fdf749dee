package com.selnelor.cameralib.file;

/**
 * Callbacks of a file download. FileOper.download reports progress(total bytes, percent),
 * then complete(local path) or fail(code, message); update is for callers that track several
 * files.
 */
public interface FileDownloadInterface {
    void progress(float total, float progress);

    void complete(String filePath);

    void fail(int code, String msg);

    void update(int currentFile, String totalFile, String currentFileProgress, String totalFileProgress);
}
