/*
 * Common base for the xixin screens. onCreate sets the subclass's layout, binds views with
 * ButterKnife and then calls init, so subclasses put their setup in init rather than in onCreate.
 */
package com.example.electronic.xixin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of the xixin screens: sets the layout, binds the views, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same object as this; it is set before init so subclasses can use it there.
        mcontext = this;
        setContentView(getLayoutId());
        // Must follow setContentView, because binding looks views up in the layout just set.
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Sets up the screen once its views are bound; subclasses call super first.
     */
    protected void init(Bundle savedInstanceState) {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
