/*
 * Response wrapping one DocumentPreview as its data, null until setData is called.
 */
package com.sm.kid.teacher.module.teaching.entity;

import com.sm.kid.teacher.common.model.BaseResponse;

/***
 * 文档预览
 */

public class DocumentPreviewRsp extends BaseResponse {

  public DocumentPreview getData(){
    return data;
  }

  public void setData(DocumentPreview data){
    this.data=data;
  }

  private DocumentPreview data;

}
