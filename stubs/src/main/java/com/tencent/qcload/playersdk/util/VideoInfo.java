/*
 * Stand-in for com.tencent.qcload.playersdk.util.VideoInfo of the Tencent cloud video player SDK,
 * the video player that no package registry serves. One video to play: its address, its name and
 * its format.
 */
package com.tencent.qcload.playersdk.util;

public class VideoInfo {

    public enum VideoType {
        MP4, TS, HLS, MP3, AAC, FMP4, WEBM, MKV
    }

    public String url;
    public String description;
    public VideoType type;
}
