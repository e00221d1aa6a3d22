/*
 * Response type whose data payload is typed as the shared BaseRequest model.
 */
package com.sm.kid.teacher.module.home.entity;

import com.sm.kid.teacher.common.model.BaseRequest;
import com.sm.kid.teacher.common.model.BaseResponse;

public class RegisterRsp extends BaseResponse{

    private BaseRequest data;

    public BaseRequest getData() {
        return data;
    }

    public void setData(BaseRequest data) {
        this.data = data;
    }
}
