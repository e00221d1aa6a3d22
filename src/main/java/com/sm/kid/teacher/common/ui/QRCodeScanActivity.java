/*
 * Handles scanned QR content taken from an edit box. When the decode button is pressed, the
 * trimmed text is checked. A web address opens in HTML5Activity and closes this screen, while any
 * other text is shown in a dialog.
 */
package com.sm.kid.teacher.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;

/**
 * 扫码加入班级。摄像头是设备，这里只有取景区的占位和一个输入框：识别出（或输入）的二维码内容
 * 点"确定"后处理——网址（如班级二维码的入班页面）在应用内网页打开，其他文字直接显示。
 */
public class QRCodeScanActivity extends BaseActivity {

    private EditText txtQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qrcode_scan);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("扫一扫");
        txtQRCode = (EditText) findViewById(R.id.txtQRCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnDecode:
                // Trimming means input made only of spaces counts as empty.
                handleDecode(txtQRCode.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 处理识别出的二维码内容
     */
    private void handleDecode(String text) {
        if (TextUtils.isEmpty(text)) {
            DialogUtil.ToastMsg(this, "未识别到二维码");
            return;
        }
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, HTML5Activity.class);
            intent.putExtra(HTML5Activity.URLSTR_HTML, text);
            startActivity(intent);
            // Finishing here means going back from the web page skips this screen.
            finish();
        } else {
            DialogUtil.AlertDialogMsg(this).setTitle("扫描结果").setMessage(text)
                    .setPositiveButton("确定", null).show();
        }
    }
}
