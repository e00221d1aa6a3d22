/*
 * Lists the user's classes from UserSingleton with checkboxes and, on the right button, hands back
 * the checked ones to the caller under the "model" extra with RESULT_OK, the key that the upload
 * screens read. The back button finishes without setting any result.
 */
package com.sm.kid.teacher.module.teaching.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.ui.BaseActivity;
import com.sm.kid.teacher.factory.UserSingleton;
import com.sm.kid.teacher.module.teaching.adapter.PlatformClassCheckAdapter;
import com.sm.kid.teacher.module.teaching.entity.PlatformClass;

import java.util.ArrayList;
import java.util.List;

public class ClassCheckActivity extends BaseActivity{

    private ListView listView;
    private PlatformClassCheckAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_class_check);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("批量选择班级");
        right_btn.setText("完成");
        right_btn.setVisibility(View.VISIBLE);

        // The adapter starts with its own empty list and is then filled with the user's classes,
        // so getData() in onClick walks the same entries that are shown.
        mAdapter = new PlatformClassCheckAdapter(this, 0, 0, new ArrayList<PlatformClass>());
        List<PlatformClass> listClass = UserSingleton.getInstance().getClassInfos();
        mAdapter.getData().addAll(listClass);

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_btn) {
            // Only entries whose isChecked flag is set are returned, in list order. With nothing
            // checked, an empty list still comes back as RESULT_OK.
            ArrayList<PlatformClass> listClass = new ArrayList<PlatformClass>();
            for(PlatformClass model : mAdapter.getData()){
                if(model.isChecked()) {
                    listClass.add(model);
                }
            }
            Intent backIntent = new Intent();
            backIntent.putExtra("model", listClass);
            setResult(RESULT_OK, backIntent);
            finish();
        }
    }
}
