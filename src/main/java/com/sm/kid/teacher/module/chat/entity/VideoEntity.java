package com.sm.kid.teacher.module.chat.entity;

/**
 * Plain public-field holder for one video's id, title, duration, size and file path.
 */
public class VideoEntity {
	public int ID;
	public String title;
	public int duration;
	public int size;
	public String filePath;
}
