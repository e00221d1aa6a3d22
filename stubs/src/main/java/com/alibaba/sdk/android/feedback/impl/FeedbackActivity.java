/*
 * Stand-in for the feedback screen of the Alibaba (Bailian) feedback SDK, whose screen and replies
 * come from Alibaba's servers. A plain screen instead: the title is the "pageTitle" the app set
 * through FeedbackAPI.setUICustomInfo; it lists what was sent before, and "发送" hands the typed text
 * to FeedbackAPI, which keeps it.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

    private LinearLayout mSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(FeedbackAPI.getPageTitle());
        root.addView(title);

        mSent = new LinearLayout(this);
        mSent.setOrientation(LinearLayout.VERTICAL);
        for (String text : FeedbackAPI.sentFeedback) {
            addSent(text);
        }
        root.addView(mSent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        final EditText input = new EditText(this);
        input.setHint("请输入反馈内容");
        root.addView(input);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    FeedbackAPI.sentFeedback.add(text);
                    addSent(text);
                    input.setText("");
                }
            }
        });
        root.addView(send);
        setContentView(root);
    }

    private void addSent(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        mSent.addView(row);
    }
}
