/*
 * Holds the month view of a class album and its photo selection mode. Events 3633 and 3632 raise
 * and lower a static count of checked photos. The first check switches the toolbar to 取消, an empty
 * title and 删除(n), and dropping back to zero restores 返回, 班级相册 and an empty button. Pressing back
 * in selection mode unchecks every photo in the adapter and resets the count; otherwise it closes
 * the screen. The count is static, so every instance shares it, and getCheckPhotoCount exposes it.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.model.BaseEventMsg;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.module.teaching.adapter.ClassAlbumListDefaultMonthAdapter;
import com.sm.kid.teacher.module.teaching.entity.AlbumData;
import com.sm.kid.teacher.module.teaching.entity.ClassAlbumListRqt;
import com.sm.kid.teacher.module.teaching.entity.HistoryClass;
import com.sm.kid.teacher.module.teaching.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册月份入口
 */
public class ClassAlbumMonthIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    //班级相册列表adapter
    private ClassAlbumListDefaultMonthAdapter mAdapter;

    //刷新控件
    private SwipeToLoadLayout swipeToLoadLayout;

    //历史班级
    private HistoryClass hsModel;
    //已勾选的照片总数
    private static int checkPhotoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_list_default);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // The history class is read from the "hsModel" extra; when it is present, the right button
        // is hidden.
        hsModel = (HistoryClass) getIntent().getSerializableExtra("hsModel");
        back.setVisibility(View.VISIBLE);
        title.setText("班级相册");
        if (hsModel != null) {
            right_btn.setVisibility(View.GONE);
        }
        mAdapter = new ClassAlbumListDefaultMonthAdapter(this, 0, 0, new ArrayList<AlbumData>());
        ListView listView = (ListView) findViewById(R.id.swipe_target);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    private void loadData(boolean isNeedAnim) {
        final ClassAlbumListRqt param = new ClassAlbumListRqt();
        if (isNeedAnim) {
            this.showAnimLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The back button's text doubles as the mode flag: 取消 means photos are checked.
                if (back.getText().toString().equals("取消")) {
                    //更改照片每一项的背景色
                    List<AlbumData> datas = mAdapter.getData();
                    //遍历每条数据中的照片
                    for (AlbumData data : datas) {
                        //取到已经勾选的照片,把照片变为未勾选
                        List<Photo> photos = data.getListPhoto();
                        // Albums whose photo list is null or empty are skipped.
                        if (photos != null && photos.size() > 0) {
                            for (Photo photo : photos) {
                                photo.setCheck(false);
                            }
                        }
                    }
                    //刷新,改变每个照片item的背景色
                    mAdapter.notifyDataSetChanged();
                    //改变toolBar
                    back.setText("返回");
                    title.setText("班级相册");
                    right_btn.setText("");
                    // The static count is reset along with the toolbar, so the next check starts
                    // again from one.
                    checkPhotoCount = 0;
                } else {
                    finish();
                }
                break;
            case R.id.right_btn:
                // The right button has text only while photos are checked, so taps with nothing
                // selected are ignored; otherwise a toast is shown.
                if (!TextUtils.isEmpty(right_btn.getText().toString())) {
                    DialogUtil.ToastMsg(getApplicationContext(), "删除");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        super.onEventMainThread(msg);
        if (3633 == msg.getMsgId()) {
            // Each check event adds one and puts the toolbar in selection mode; three checks, for
            // example, give 删除(3).
            checkPhotoCount++;
            back.setText("取消");
            title.setText("");
            right_btn.setText("删除(" + checkPhotoCount + ")");
        } else if (3632 == msg.getMsgId()) {
            // An uncheck lowers the count. Reaching zero leaves selection mode; otherwise only the
            // button label changes, for example from 删除(3) to 删除(2).
            checkPhotoCount--;
            if (checkPhotoCount == 0) {
                back.setText("返回");
                title.setText("班级相册");
                right_btn.setText("");
            } else {
                right_btn.setText("删除(" + checkPhotoCount + ")");
            }
        }
    }

    /**
     * Static, so the current count can be read without a reference to this activity.
     */
    public static int getCheckPhotoCount() {
        return checkPhotoCount;
    }
}
