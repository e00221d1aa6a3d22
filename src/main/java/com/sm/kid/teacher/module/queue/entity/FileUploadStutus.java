package com.sm.kid.teacher.module.queue.entity;

/**
 * 文件上传状态
 *  OK：成功  TimeOut：超时  FileNotFound：文件未找到  ServerException：服务器返回异常
 */
public enum FileUploadStutus {
    /**
     * Success is the only value that is not a failure.
     */
    OK,
    TimeOut,
    FileNotFound,
    ServerException;
}
