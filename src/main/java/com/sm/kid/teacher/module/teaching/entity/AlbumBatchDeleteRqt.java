/*
 * Request describing a batch removal of media from one album, identified by albumId together with
 * the class and platform ids. The media ids and URLs travel as single strings rather than lists.
 * The photo and video counts are separate ints set by the caller, and nothing here derives them
 * from the id string or checks that they match it.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseRequest;

public class AlbumBatchDeleteRqt extends BaseRequest {
    private long albumId;
    private String mediaIdList; //删除的照片和视频id列表
    private int photoCount;
    private int videoCount;
    private long classId;
    private long platformId;
    /**
     * Carried as one string, like mediaIdList; no format or separator is enforced here.
     */
    private String  mediaUrlList;

    public String getMediaUrlList() {
        return mediaUrlList;
    }

    public void setMediaUrlList(String mediaUrlList) {
        this.mediaUrlList = mediaUrlList;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getPlatformId() {
        return platformId;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    public String getMediaIdList() {
        return mediaIdList;
    }

    public void setMediaIdList(String mediaIdList) {
        this.mediaIdList = mediaIdList;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
