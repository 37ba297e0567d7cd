/*
 * Displays a single picture full screen, loading the url extra through Glide, and closes when the
 * picture is tapped.
 */
package com.example.electronic.xixin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.xixinelectronic.R;

/**
 * One picture full screen (Bundle "url"); a tap closes it.
 */
public class ImageShower extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);
        ImageView image = findViewById(R.id.image_shower);
        Glide.with(this).load(getIntent().getStringExtra("url")).into(image);
        // The listener sits on the image view, so only taps on the image close the screen.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
