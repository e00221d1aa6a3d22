package com.sm.kid.teacher.module.teaching.entity;

/**
 * Public fields with no accessors; any null or format rule on mNum is left to the code that fills
 * it.
 */
public class AlbumEntity {
    public String mName;
    public String mNum ;
    public String mCoverUrl;
}
