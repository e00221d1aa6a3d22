/*
 * Serializable holder for three stream address strings; their field names refer to a live source,
 * an RTMP downstream and an HLS downstream. PaymentLiveStatusRsp carries it as its data.
 */
package com.sm.kid.teacher.module.edu.entity;

import java.io.Serializable;

public class ChanneInfo implements Serializable {
    /**
     * Changing this value makes instances that were serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7923849072451947451L;

    private String live_SOURCE_ADDRESS;
    private String rtmp_DOWNSTREAM_ADDRESS;
    private String hls_DOWNSTREAM_ADDRESS;

    public String getLive_SOURCE_ADDRESS() {
        return live_SOURCE_ADDRESS;
    }

    public void setLive_SOURCE_ADDRESS(String live_SOURCE_ADDRESS) {
        this.live_SOURCE_ADDRESS = live_SOURCE_ADDRESS;
    }

    public String getRtmp_DOWNSTREAM_ADDRESS() {
        return rtmp_DOWNSTREAM_ADDRESS;
    }

    public void setRtmp_DOWNSTREAM_ADDRESS(String rtmp_DOWNSTREAM_ADDRESS) {
        this.rtmp_DOWNSTREAM_ADDRESS = rtmp_DOWNSTREAM_ADDRESS;
    }

    public String getHls_DOWNSTREAM_ADDRESS() {
        return hls_DOWNSTREAM_ADDRESS;
    }

    public void setHls_DOWNSTREAM_ADDRESS(String hls_DOWNSTREAM_ADDRESS) {
        this.hls_DOWNSTREAM_ADDRESS = hls_DOWNSTREAM_ADDRESS;
    }
}
