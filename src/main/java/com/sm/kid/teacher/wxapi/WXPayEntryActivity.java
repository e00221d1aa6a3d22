/*
 * Receives the results the WeChat SDK routes to this activity and turns a pay response into a
 * PaymentStatusEventMsg posted on the default EventBus. onCreate creates the API object and hands
 * it the launch intent. onNewIntent stores any later intent and hands it over the same way, with
 * this activity as the handler, so results that arrive while it is alive are processed too. Once a
 * pay response is handled, the activity finishes.
 */
package com.sm.kid.teacher.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.entity.PaymentStatusEventMsg;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements
    IWXAPIEventHandler {

  private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

  private IWXAPI api;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // setIntent keeps getIntent in step with the intent now being handled.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // 5: WeChat pay response; 244: payment status message id
    if (resp.getType() == 5) {
      if (resp.errCode != 0) {
        PaymentStatusEventMsg msgModel = new PaymentStatusEventMsg();
        msgModel.setMsgId(244);
        msgModel.setStatus(PaymentStatus.FAILURE);
        EventBus.getDefault().post(msgModel);
      }

      // The status follows errCode: 0 gives SUCCESS, -1 gives FAILURE, -2 gives USERQUIT, and any
      // other value gives EXCEPTION plus a toast.
      switch (resp.errCode) {
        case 0:
          PaymentStatusEventMsg msgModel = new PaymentStatusEventMsg();
          msgModel.setMsgId(244);
          msgModel.setStatus(PaymentStatus.SUCCESS);
          EventBus.getDefault().post(msgModel);

          break;
        case -1:
          PaymentStatusEventMsg msgModel1 = new PaymentStatusEventMsg();
          msgModel1.setMsgId(244);
          msgModel1.setStatus(PaymentStatus.FAILURE);
          EventBus.getDefault().post(msgModel1);

          break;
        case -2:
          PaymentStatusEventMsg msgModel2 = new PaymentStatusEventMsg();
          msgModel2.setMsgId(244);
          msgModel2.setStatus(PaymentStatus.USERQUIT);
          EventBus.getDefault().post(msgModel2);

          break;
        default:
          PaymentStatusEventMsg msgModel3 = new PaymentStatusEventMsg();
          msgModel3.setMsgId(244);
          msgModel3.setStatus(PaymentStatus.EXCEPTION);
          EventBus.getDefault().post(msgModel3);

          DialogUtil.ToastMsg(this, "系统异常");
          break;
      }

      // Only pay responses reach this finish; other response types leave the activity open.
      finish();
    }
  }

  /**
   * Outcome values set on each posted PaymentStatusEventMsg.
   */
  public enum PaymentStatus {
    SUCCESS, FAILURE, USERQUIT, EXCEPTION
  }
}
