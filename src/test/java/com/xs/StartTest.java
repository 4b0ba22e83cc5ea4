package com.xs;

import static com.xs.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.xs.activity.IndexActivity;
import com.xs.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHome() throws Exception {
        device(true);
        MainActivity main = start(MainActivity.class, new Intent());
        waitUntil(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        IndexActivity index = follow(main, IndexActivity.class);
        waitUntil(() -> index.findViewById(com.xs.activity.R.id.sy_sj_view) != null
                && ((android.widget.ListView) index.findViewById(com.xs.activity.R.id.sy_sj_view)).getAdapter().getCount() > 2);
    }
}
