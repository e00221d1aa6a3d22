/*
 * Stand-in for com.photoselector.model.PhotoModel (the PhotoSelector gallery picker), which no
 * package registry that this build reaches serves. One picked photo: the path of its file.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
