/*
 * Base screen that places each subclass layout in a frame below a full-screen loading overlay.
 * onCreate installs the shell layout first. The overridden setContentView methods then put
 * subclass content inside the shell's content frame instead of replacing it, so subclasses must
 * call super.onCreate before setting their content.
 */
package com.obtavio.account.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obtavio.account.R;
import com.obtavio.account.iinterface.IView;

public class BaseActivity extends Activity implements IView {
    public FrameLayout mContentView;
    public RelativeLayout mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the overrides below add to mContentView,
        // which is still null at this point.
        super.setContentView(R.layout.activity_base);
        mContentView = findViewById(R.id.content);
        mLoadingView = findViewById(R.id.loading);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume touches so the views under the loading overlay can't be used
                return true;
            }
        });
    }

    @Override
    public void setContentView(View view) {
        mContentView.addView(view);
    }

    /**
     * Inflating with mContentView as the parent attaches the new views to it.
     */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, mContentView);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Hiding the overlay also stops its touch listener from swallowing input meant for the
        // content.
        mLoadingView.setVisibility(View.GONE);
    }
}
