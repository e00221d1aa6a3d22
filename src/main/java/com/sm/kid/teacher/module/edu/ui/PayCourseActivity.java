/*
 * Lets the user pay for a course with Alipay or WeChat Pay. initView reads the Course passed under
 * "model" and shows its title and price. Tapping a payment row sets mPayType, which is Alipay by
 * default, and the confirm button posts the course id and price to the endpoint for that channel.
 * For Alipay, the returned order string is paid on a worker thread and the SDK result comes back
 * through mHandler. For WeChat, the returned parameters are sent to the WeChat app and the outcome
 * is expected later as an EventBus message with id 244, handled in onEventMainThread. On success,
 * either path closes this screen and opens BuySuccessActivity with the course's expert info and
 * the pay type.
 */
package com.sm.kid.teacher.module.edu.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.constant.APIConstan4RestFULL;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.net.HttpExcutor;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseBuyAlipayRsp;
import com.sm.kid.teacher.module.edu.entity.CourseBuyRqt;
import com.sm.kid.teacher.module.edu.entity.CourseBuyWeiXinRsp;
import com.sm.kid.teacher.module.edu.entity.PayResult;
import com.sm.kid.teacher.module.edu.entity.PaymentStatusEventMsg;
import com.sm.kid.teacher.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Map;

public class PayCourseActivity extends BaseActivity {
    private Course mModel;
    private ImageView payweixin, payzhifubao;
    private RelativeLayout rlweinxin, rlzhifubao;
    private Button paysure;
    private IWXAPI api;

    /**
     * Message code the Alipay worker thread attaches to its result, so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    public enum PayType implements Serializable {WeiXin, Alipay}

    /**
     * Channel used when the user taps confirm without choosing a row.
     */
    private PayType mPayType = PayType.Alipay;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    // msg.obj is the result map returned by payV2; its status string decides
                    // between the success and failure branches.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        finish();
                        // finish only marks this screen for closing, so starting the success
                        // screen afterwards still works. The pay type is fixed to Alipay because
                        // only the Alipay path reaches this handler.
                        Intent intent = new Intent(PayCourseActivity.this, BuySuccessActivity.class);
                        intent.putExtra("model", mModel.getExperInfo());
                        intent.putExtra("payType", PayType.Alipay);
                        startActivity(intent);

                    } else {
                        // 支付失败发消息让前台失败去
                        PaymentStatusEventMsg msgModel = new PaymentStatusEventMsg();
                        // Any status other than the success code is posted as a FAILURE event with
                        // id 244, the same id onEventMainThread listens for. That method acts only
                        // on SUCCESS, so this screen itself stays open for another try.
                        msgModel.setMsgId(244);
                        msgModel.setStatus(WXPayEntryActivity.PaymentStatus.FAILURE);
                        EventBus.getDefault().post(msgModel);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paycourse);
        super.onCreate(savedInstanceState);

        // The same app id string is used both to create and to register the API object. api is
        // later used for the install and support checks and to send the pay request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        // Only id 244 is treated as a payment status, and the cast assumes every message with that
        // id is a PaymentStatusEventMsg.
        if (msg.getMsgId() == 244) {
            PaymentStatusEventMsg msgModel = (PaymentStatusEventMsg) msg;
            // A FAILURE event, such as the one the Alipay branch posts, falls through with no
            // action.
            if (msgModel.getStatus() == WXPayEntryActivity.PaymentStatus.SUCCESS) {

                finish();
                Intent intent = new Intent(this, BuySuccessActivity.class);
                intent.putExtra("model", mModel.getExperInfo());
                intent.putExtra("payType", PayType.WeiXin);
                startActivity(intent);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The course must be read before the title and price lines below, which dereference it.
        mModel = (Course) getIntent().getSerializableExtra("model");

        back.setVisibility(View.VISIBLE);
        title.setText("课程支付");

        payweixin = (ImageView) findViewById(R.id.pay_payweixin);
        payzhifubao = (ImageView) findViewById(R.id.pay_zhifubao);
        rlweinxin = (RelativeLayout) findViewById(R.id.pay_weixin_rl);
        rlzhifubao = (RelativeLayout) findViewById(R.id.pay_zhifubao_rl);
        paysure = (Button) findViewById(R.id.pay_sure);

        back.setOnClickListener(this);
        rlweinxin.setOnClickListener(this);
        rlzhifubao.setOnClickListener(this);
        paysure.setOnClickListener(this);


        // The price is formatted to two decimals after a yen sign. For example, 19.9 gives
        // "¥19.90", and the button then reads "确认支付¥19.90".
        String strPrice = "¥" + new DecimalFormat("0.00").format(mModel.getPrice());
        ((TextView) findViewById(R.id.txtCourseName)).setText(mModel.getTitle());
        ((TextView) findViewById(R.id.txtCoursePrice)).setText(strPrice);
        paysure.setText(String.format("确认支付" + strPrice));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.pay_zhifubao_rl:
                mPayType = PayType.Alipay;
                // Each row sets mPayType and swaps the two marker images, so only the chosen
                // channel shows pay_choosed.
                payweixin.setImageResource(R.drawable.pay_choose);
                payzhifubao.setImageResource(R.drawable.pay_choosed);
                break;

            case R.id.pay_weixin_rl:
                mPayType = PayType.WeiXin;

                payweixin.setImageResource(R.drawable.pay_choosed);
                payzhifubao.setImageResource(R.drawable.pay_choose);
                break;

            case R.id.pay_sure:
                // mPayType always holds one of the two values, so exactly one of these starts a
                // request.
                if (mPayType == PayType.WeiXin)
                    ready4WeXin();
                if (mPayType == PayType.Alipay)
                    ready4Alipay();
                break;
        }
    }

    private void ready4Alipay() {
        final CourseBuyRqt rqt = new CourseBuyRqt();
        // The order request carries the course id and price from the passed Course. The response's
        // data field is passed to payV2 as the order info.
        rqt.setCourseId(mModel.getCourseId());
        rqt.setPrice(mModel.getPrice());
        new AsyncTaskWithProgressT<CourseBuyAlipayRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected CourseBuyAlipayRsp doInBackground(Void... params) {
                return (CourseBuyAlipayRsp) HttpCommand.genericMethod(PayCourseActivity.this, rqt, APIConstan4RestFULL.postPayAlipay(), CourseBuyAlipayRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(CourseBuyAlipayRsp result) {
                super.onPostExecute(result);
                if(isFinishing())
                {
                    return;
                }
                // A null or unsuccessful response ends silently here, while a success with empty
                // data shows a system-error toast.
                if (result!=null&&result.isSuc()) {
                    if (!TextUtils.isEmpty(result.getData())) {
                        launchAliPay(result.getData());
                    } else {
                        DialogUtil.ToastMsg(PayCourseActivity.this, "系统异常");
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void ready4WeXin() {
        final CourseBuyRqt rqt = new CourseBuyRqt();
        // The WeChat order uses the same request shape as Alipay. Its response data is a map of
        // the parameters that PayReq needs.
        rqt.setCourseId(mModel.getCourseId());
        rqt.setPrice(mModel.getPrice());
        new AsyncTaskWithProgressT<CourseBuyWeiXinRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected CourseBuyWeiXinRsp doInBackground(Void... params) {
                return (CourseBuyWeiXinRsp) HttpCommand.genericMethod(PayCourseActivity.this, rqt, APIConstan4RestFULL.postPayWeiXin(), CourseBuyWeiXinRsp.class, HttpExcutor.MethodType.POST);
            }

            @Override
            protected void onPostExecute(CourseBuyWeiXinRsp result) {
                super.onPostExecute(result);
                if(isFinishing())
                {
                    return;
                }
                if (result!=null&&result.isSuc()) {
                    if (result.getData() != null) {

                        // Before launching, WeChat must be installed and must report a supported
                        // API level of at least the fixed constant. If either check fails, only a
                        // toast is shown.
                        if (!api.isWXAppInstalled()) {
                            DialogUtil.ToastMsg(PayCourseActivity.this, "没有安装微信");
                        } else if (api.getWXAppSupportAPI() < 570425345) {
                            DialogUtil.ToastMsg(PayCourseActivity.this, "当前版本不支持支付功能");
                        } else {
                            launchWeiXinPay(result.getData());
                        }
                    } else {
                        DialogUtil.ToastMsg(PayCourseActivity.this, "系统异常");
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void launchAliPay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread. The
        // result map is then handed to mHandler as a message tagged SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayCourseActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The whole result map is written to the log under the tag "msp".
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void launchWeiXinPay(Map<String, String> map) {
        // Each PayReq field is copied from the server's map by its key, so a missing key leaves
        // that field null. sendReq only hands the request to the WeChat app; the outcome arrives
        // later as the id-244 event.
        try {
            PayReq req = new PayReq();
            req.appId = map.get("appid");
            req.partnerId = map.get("partnerid");
            req.prepayId = map.get("prepayid");
            req.nonceStr = map.get("noncestr");
            req.timeStamp = map.get("timestamp");
            req.packageValue = map.get("package");
            req.sign = map.get("sign");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PayCourseActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
