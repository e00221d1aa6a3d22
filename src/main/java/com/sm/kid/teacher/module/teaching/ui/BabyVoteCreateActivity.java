/*
 * Lets the user pick one photo, upload it to QiNiu storage, and then join vote voteId with the
 * returned image URL. Two fields decide what submitting does. mLoadFile is the picked local file.
 * mUploadURL is its uploaded address. Picking a photo clears the URL, so the next submit uploads
 * first and commits in the upload callback. A later submit after a failed commit reuses the stored
 * URL and skips the upload.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseResponse;
import com.sm.kid.teacher.common.net.HttpCommand;
import com.sm.kid.teacher.common.task.AsyncTaskWithProgressT;
import com.sm.kid.teacher.common.task.QiNiuUploadTask;
import com.sm.kid.teacher.common.ui.TakePicActivity;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.teaching.entity.BabyVoteRqt;

import java.io.File;

public class BabyVoteCreateActivity extends TakePicActivity {

    private ImageView imgPickup;
    /**
     * Set only by the picker callback; stays null until a photo with a non-empty path is chosen.
     */
    private File mLoadFile;
    /**
     * Null means the current photo has not been uploaded yet.
     */
    private String mUploadURL;
    /**
     * Read from the "voteId" intent extra; 0 when the extra is absent.
     */
    private long voteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_babyvote_create);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        voteId = getIntent().getLongExtra("voteId", 0);
        back.setVisibility(View.VISIBLE);
        title.setText("报名参赛");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("提交");
        imgPickup = (ImageView) findViewById(R.id.imgPickup);
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        int id = arg0.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.imgPickup) {
            // A new handler is built per tap, on the thread running onClick. Its callback returns
            // true for every message, but only what 105 changes any state.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // photo picked successfully
                        case 105:
                            String path = msg.getData().getString("path");
                            // An empty path is ignored, so the earlier selection and URL stay as
                            // they were.
                            if (!TextUtils.isEmpty(path)) {
                                mLoadFile = new File(path);
                                // Dropping the old URL makes the next submit upload this new file
                                // rather than reuse the previous picture.
                                mUploadURL = null;
                                ImageLoader.getInstance().displayImage("file:/" + path, imgPickup,
                                        ImageLoadUtil.getImageOptions());
                            }
                            break;
                    }
                    return true;
                }
            });
            getPic(handler, PhotoTargetType.SINGLE);
        } else if (id == R.id.right_btn) {
            // Example: after a fresh pick, mLoadFile is set and the URL is null, so this uploads.
            // If the upload succeeded but the commit failed, the URL is kept and this commits
            // directly.
            if (mLoadFile == null && mUploadURL == null) {
                DialogUtil.ToastMsg(this, "您还没有选择照片");
                return;
            }
            if (mUploadURL != null) {
                commit2Server();
            } else {
                upload2QiNiu();
            }
        }
    }

    private void commit2Server() {
        final BabyVoteRqt rqt = new BabyVoteRqt();
        rqt.setVoteId(voteId);
        rqt.setImageUrl(mUploadURL);

        new AsyncTaskWithProgressT<BaseResponse>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(BabyVoteCreateActivity.this, rqt,
                        "http://platform.kidschool.example/app/family/appVote_joinVoteAjax.jspx", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Any other outcome (activity finishing, null or failed response) leaves the
                // screen open with no message here.
                if (!isFinishing() && result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(BabyVoteCreateActivity.this, result.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void upload2QiNiu() {
        new QiNiuUploadTask(this).uploadFile(mLoadFile,
                UUIDUtil.createUUIDWithSuffix(".jpg"),new QiNiuUploadTask.onUploadFinshListener() {
                    @Override
                    public void onSuccess(String downURL, long fileSize) {
                        // Stored before committing, so a retry after a failed commit does not
                        // upload again.
                        mUploadURL = downURL;
                        commit2Server();
                    }

                    @Override
                    public void onFailure() {
                        DialogUtil.ToastMsg(BabyVoteCreateActivity.this, "您的网络情况不佳");
                    }
                });
    }
}
