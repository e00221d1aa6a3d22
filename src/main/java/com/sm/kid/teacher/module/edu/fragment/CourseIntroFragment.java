package com.sm.kid.teacher.module.edu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sm.kid.teacher.R;

import java.util.List;

/**
 * The intro page of a course detail: the course's tags and its HTML description. Data set before
 * the page's view exists is kept and shown when the view is made.
 */
public class CourseIntroFragment extends Fragment {

    private View mView;
    private TextView txtTags;
    private WebView webView;
    private String mHtmlText;
    private List<String> mTagList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_course_intro, container, false);
        txtTags = (TextView) mView.findViewById(R.id.txtTags);
        webView = (WebView) mView.findViewById(R.id.webView);
        // Rendering here shows data that was set while no view existed.
        renderTags();
        renderHtml();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view. Clearing these makes later setters only store data,
        // since both render methods check for null.
        mView = null;
        txtTags = null;
        webView = null;
    }

    /**
     * A whole HTML page; it replaces the one shown.
     */
    public void setHtmlText(String htmlText) {
        mHtmlText = htmlText;
        renderHtml();
    }

    /**
     * The course's tags, shown in one line; a null or empty list hides the line.
     */
    public void setTagInfoList(List<String> tagList) {
        mTagList = tagList;
        renderTags();
    }

    private void renderHtml() {
        if (webView != null && mHtmlText != null) {
            // With a null base URL, relative links and images in the HTML have nothing to resolve
            // against, so they need absolute URLs. loadDataWithBaseURL is used because it takes
            // the text as is, while loadData treats characters such as # specially.
            webView.loadDataWithBaseURL(null, mHtmlText, "text/html", "utf-8", null);
        }
    }

    private void renderTags() {
        if (txtTags == null) {
            return;
        }
        if (mTagList == null || mTagList.isEmpty()) {
            // Hidden, not emptied, so no empty tag line takes space.
            txtTags.setVisibility(View.GONE);
            return;
        }
        StringBuilder sb = new StringBuilder("标签：");
        for (String tag : mTagList) {
            sb.append(tag).append("  ");
        }
        // trim drops the two spaces after the last tag: ["A", "B"] gives "标签：A  B".
        txtTags.setText(sb.toString().trim());
        // This is needed because an earlier empty list may have hidden the line.
        txtTags.setVisibility(View.VISIBLE);
    }
}
