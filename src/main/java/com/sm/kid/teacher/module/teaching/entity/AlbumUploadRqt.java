/*
 * Request for uploading media into a named album for a class on a platform, along with a comment
 * and the editor's name. The media list reference is stored and returned as is, so changes made to
 * the list after setMedia are visible through getMedia.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseMediaModel;
import com.sm.kid.teacher.common.model.BaseRequest;

import java.util.ArrayList;

public class AlbumUploadRqt extends BaseRequest {

    /**
     * Pinned serialization id; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = -3067636043903551080L;
    private String albumName;
    private long classId;// 老师所在classid 注意不是幼儿所在class
    private long platformId;

    /**
     * Declared with the concrete ArrayList type rather than List, so callers must pass an
     * ArrayList.
     */
    private ArrayList<BaseMediaModel> media;
    private String comment;
    private String editorName;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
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

    public ArrayList<BaseMediaModel> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<BaseMediaModel> media) {
        this.media = media;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }
}
