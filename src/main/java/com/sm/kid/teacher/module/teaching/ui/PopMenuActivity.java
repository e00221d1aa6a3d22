/*
 * A share-and-save menu shown as a title-less window; each action button closes it with a result
 * code that tells the caller which action was chosen. Cancel, the outside area and a touch outside
 * the window close it without setting a result, so the caller gets the default RESULT_CANCELED.
 * The public constants name the same numbers that onClick passes to setResult.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sm.kid.teacher.R;

public class PopMenuActivity extends Activity implements View.OnClickListener {

    /**
     * These values must match the literals passed to setResult in onClick, since callers compare
     * against the constants.
     */
    public static final int result_save = 1;
    public static final int result_sendqq = 2;
    public static final int result_sendwx = 3;
    public static final int result_sendfc = 4;
    public static final int result_sendqz = 5;
    private Button btnSave;
    private Button btnSendQQ;
    private Button btnSendWX;
    private Button btnSendFc;
    private Button btnReport;
    private Button btnCancel;
    private Button btnOutside;
    private Button btnSendQZ;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.pop_menu);

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSendQQ = (Button) findViewById(R.id.btn_sendqq);
        btnSendWX = (Button) findViewById(R.id.btn_sendwx);
        btnSendFc = (Button) findViewById(R.id.btn_sendfc);
        btnReport = (Button) findViewById(R.id.btn_report);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnOutside = (Button) findViewById(R.id.outside_btn);
        btnSendQZ = (Button) findViewById(R.id.btn_sendQzone);

        // The report button is hidden and gets no click listener.
        btnReport.setVisibility(View.GONE);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSendQQ.setOnClickListener(this);
        btnSendFc.setOnClickListener(this);
        btnSendWX.setOnClickListener(this);
        btnOutside.setOnClickListener(this);
        btnSendQZ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                this.setResult(1);
                finish();
                break;
            // Finishing without setResult returns RESULT_CANCELED (0), which differs from every
            // action code 1 to 5.
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sendwx:
                this.setResult(3);
                finish();
                break;
            case R.id.btn_sendfc:
                this.setResult(4);
                finish();
                break;
            case R.id.btn_sendqq:
                this.setResult(2);
                finish();
                break;
            case R.id.btn_sendQzone:
                this.setResult(5);
                finish();
                break;
            // A full-window button behind the menu, so a tap on the dimmed area cancels just like
            // the cancel button.
            case R.id.outside_btn:
                finish();
                break;
        }
    }

}
