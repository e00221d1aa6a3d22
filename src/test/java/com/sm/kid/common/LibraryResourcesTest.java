package com.sm.kid.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's hand-written R names the app's own resources by number. */
@RunWith(RobolectricTestRunner.class)
public class LibraryResourcesTest {

    @Test
    public void layoutInflatesWithTheIdsThatTheLibraryRGives() {
        Context context = RuntimeEnvironment.getApplication();
        View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);

        TextView text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        assertEquals(context.getString(R.string.pull_to_refresh_pull_label), text.getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.pull_to_refresh_progress).getVisibility());
    }
}
