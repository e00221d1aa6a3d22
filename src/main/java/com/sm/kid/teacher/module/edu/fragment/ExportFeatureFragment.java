/*
 * Shows one course expert's photo, name, introduction and fields of expertise, and opens
 * ExpertItroActivity with that expert and the current course when the card is tapped. If
 * setExperInfo is called before the fragment is added, the expert is held in mCourseExpert and
 * drawn in onActivityCreated, after onCreateView has looked up the views. If it is called after,
 * the expert is drawn at once.
 */
package com.sm.kid.teacher.module.edu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.teacher.R;
import com.sm.kid.teacher.common.util.ImageLoadUtil;
import com.sm.kid.teacher.module.edu.entity.Course;
import com.sm.kid.teacher.module.edu.entity.CourseExpert;
import com.sm.kid.teacher.module.edu.ui.ExpertItroActivity;

public class ExportFeatureFragment extends Fragment {

    private Course course;
    /**
     * Holds an expert that arrived while the fragment was not yet added; it is read only in
     * onActivityCreated.
     */
    private CourseExpert mCourseExpert;
    private View mView;
    private RoundImageView img;
    private TextView name;
    private TextView desc;
    private TextView goodAtArea;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    /**
     * A null model is ignored, so whatever is already shown stays on screen.
     */
    public void setExperInfo(CourseExpert model) {
        if (model != null) {
            if (isAdded()) {
                rederExportInfo(model);
            } else {
                mCourseExpert = model;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_export_feature, container, false);
        initUI();
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mCourseExpert != null) {
            rederExportInfo(mCourseExpert);
        }
    }

    private void initUI() {
        img = (RoundImageView) mView.findViewById(R.id.export_img);
        name = (TextView) mView.findViewById(R.id.export_name);
        desc = (TextView) mView.findViewById(R.id.export_desc);
        goodAtArea = (TextView) mView.findViewById(R.id.goodAtArea);
    }

    /**
     * Needs initUI to have run, since it writes every view field. The introduction and expertise
     * lines are left untouched when their text is empty.
     */
    private void rederExportInfo(final CourseExpert model) {
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getExpertHeadPhotoUrl()), img, ImageLoadUtil.getImageOptions4Potrail());
        name.setText(model.getExpertName());

        if (!TextUtils.isEmpty(model.getExpertDesc())) {
            desc.setText("个人简介：" + model.getExpertDesc());
        }

        if (!TextUtils.isEmpty(model.getExpertGoodField())) {
            goodAtArea.setText("擅长领域：");
            // Splits on runs of whitespace and rejoins with two spaces, so 'a   b' becomes the
            // label followed by 'a  b  '.
            String[] words = model.getExpertGoodField().split("\\s+");
            for (String word : words) {
                goodAtArea.append(word + "  ");
            }
        }
        mView.findViewById(R.id.lyExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpertItroActivity.class);
                intent.putExtra("model", model);
                // Passes whatever setCourse last stored, so the course has to be set before the
                // card is tapped to reach the next screen.
                intent.putExtra("course", course);
                startActivity(intent);
            }
        });
    }

}
