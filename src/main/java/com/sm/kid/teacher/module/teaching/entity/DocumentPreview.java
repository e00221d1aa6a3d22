/*
 * Serializable result of converting a document for preview. It holds the original file URL, the
 * conversion status and a list of page previews as DocumentPreviewUnit entries.
 */
package com.sm.kid.teacher.module.teaching.entity;

import java.io.Serializable;
import java.util.List;

public class DocumentPreview implements Serializable {

  public String getOrginalUrl(){
    return orginalUrl;
  }

  public void setOrginalUrl(String orginalUrl){
    this.orginalUrl=orginalUrl;
  }

  public List<DocumentPreviewUnit> getPreview(){
    return preview;
  }

  public void setPreview(List<DocumentPreviewUnit> preview){
    this.preview=preview;
  }

  private String orginalUrl;

  public int getStatus(){
    return status;
  }

  public void setStatus(int status){
    this.status=status;
  }

  /**
   * An unset status reads as 0, which matches none of the three listed states.
   */
  private  int status;//文档转码状态（2：转码中，1：成功，3：失败）

  private List<DocumentPreviewUnit> preview; //每页预览图, 有转码状态为1时才不为null
  private static final long serialVersionUID = 3732961610092937539L;

}
