/*
 * Checks that BaseActivity puts content views inside its own frame, mContentView, and that
 * showLoading and hideLoading switch mLoadingView between VISIBLE and GONE.
 */
package com.obtavio.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.obtavio.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Robolectric builds this empty subclass, which adds nothing to BaseActivity.
     */
    public static class ScreenActivity extends BaseActivity {
    }

    @Test
    public void contentGoesInTheFrameAndLoadingShowsAndHides() {
        BaseActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        TextView view = new TextView(activity);
        activity.setContentView(view);

        // The view's parent being mContentView shows that setContentView(View) places the view
        // inside the frame rather than making it the activity's root.
        assertSame(activity.mContentView, view.getParent());
        activity.setContentView(R.layout.activity_base);
        // Setting a layout id afterwards leaves the frame with exactly two children.
        assertEquals(2, activity.mContentView.getChildCount());
        // The loading view starts hidden, before showLoading is ever called.
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        activity.showLoading();
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
        activity.hideLoading();
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
    }
}
