/*
 * Stand-in for com.photoselector.ui.PhotoSelectorActivity (the PhotoSelector gallery picker), which
 * no package registry that this build reaches serves; the device's gallery is a device. A plain
 * screen instead: the photos come in its Intent as the string list extra "paths" (file paths); each
 * shows as a check box, checked up to the "limitCount" extra; "确定" returns the checked ones as the
 * extra "photos" (an ArrayList of PhotoModel) with RESULT_OK, as the callers read it in
 * onActivityResult. Back cancels.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

    private final List<CheckBox> mBoxes = new ArrayList<>();
    private int mLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLimit = getIntent().getIntExtra("limitCount", Integer.MAX_VALUE);
        List<String> paths = getIntent().getStringArrayListExtra("paths");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(paths == null || paths.isEmpty() ? "没有可选的照片" : "选择照片");
        root.addView(title);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        if (paths != null) {
            for (String path : paths) {
                CheckBox box = new CheckBox(this);
                box.setText(path);
                box.setChecked(mBoxes.size() < mLimit);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked && checked().size() > mLimit) {
                            button.setChecked(false);
                            Toast.makeText(PhotoSelectorActivity.this, "最多只能选择" + mLimit + "张照片",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                mBoxes.add(box);
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("photos", checked()));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private ArrayList<PhotoModel> checked() {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (CheckBox box : mBoxes) {
            if (box.isChecked()) {
                photos.add(new PhotoModel(box.getText().toString()));
            }
        }
        return photos;
    }
}
