/*
 * Pages through the intent's picture addresses with a ViewPager and a one-based position counter.
 * onCreate reads the list once into urls, which both the inline adapter (one ImageView per page,
 * loaded by Glide) and showIndex read, so the page count and the counter's total always agree. The
 * counter is updated by the page-change listener and is also set once directly after the start
 * page is chosen.
 */
package com.example.electronic.sealsignbao;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xixinelectronic.R;

import java.util.ArrayList;

/**
 * Full-screen pages ("image_urls"), opened at "image_index"; a tap closes it.
 */
public class ImagePagerSealBaoActivity extends AppCompatActivity {

    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // A missing extra yields null; it is replaced by an empty list so getCount and showIndex
        // never read null, and the pager then simply has zero pages.
        urls = getIntent().getStringArrayListExtra("image_urls");
        if (urls == null) {
            urls = new ArrayList<>();
        }
        indicator = findViewById(R.id.image_indicator);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePagerSealBaoActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide.with(activity) ties the load to this activity's lifecycle, so pending
                // loads stop when the screen closes.
                Glide.with(ImagePagerSealBaoActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The ViewPager keeps only the pages near the current one, so views are created
                // and removed here as the user swipes.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // setCurrentItem reports no selection when the index is already current (0 on a fresh
        // pager), so the counter is set directly as well. For example, index 2 with 5 urls shows
        // "3/5".
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        indicator.setText((position + 1) + "/" + urls.size());
    }
}
