/*
 * A plain bean with getters and setters that holds three strings about one file: a local path, a
 * file name and a remote URL, each set on its own with no checks.
 */
package com.sm.kid.teacher.module.queue.entity;

public class FieldFilePathUnit {
    public String getLocalFileURL() {
        return localFileURL;
    }
    public void setLocalFileURL(String localFileURL) {
        this.localFileURL = localFileURL;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String localFileURL;
    private String fileName;
    private String remoteFileURL;
    public String getRemoteFileURL() {
        return remoteFileURL;
    }
    public void setRemoteFileURL(String remoteFileURL) {
        this.remoteFileURL = remoteFileURL;
    }
}
