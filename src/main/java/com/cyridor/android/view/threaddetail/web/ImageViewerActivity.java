/*
 * Full-screen image viewer started with the extras "image_url", "position" and "image_urls". It
 * pages through the URL list with ViewPager2 and ImageViewPagerAdapter and keeps a "current/total"
 * counter in step with the selected page. A tap on any image hides or shows the app bar and
 * counter, and the Up button finishes the activity.
 */
package com.cyridor.android.view.threaddetail.web;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.cyridor.android.R;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private TextView titleTextView;
    private ImageViewPagerAdapter adapter;
    private List<String> imageUrls;
    /**
     * Zero-based index of the page the counter describes, taken from the intent and then from page
     * selections.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        viewPager = findViewById(R.id.view_pager);
        titleTextView = findViewById(R.id.image_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String imageUrl = getIntent().getStringExtra("image_url");
        currentPosition = getIntent().getIntExtra("position", 0);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");

        // Without a list extra, the viewer falls back to a one-item list holding image_url, which
        // is itself null if that extra is missing too.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            imageUrls.add(imageUrl);
        }

        adapter = new ImageViewPagerAdapter(imageUrls, position -> toggleUiVisibility());
        viewPager.setAdapter(adapter);
        
        // Keeps one page on each side created and bound, so a neighbour's image loads start before
        // it is swiped to.
        viewPager.setOffscreenPageLimit(1);
        
        // 设置初始位置
        if (currentPosition < imageUrls.size()) {
            // The second argument false jumps straight to the page without scrolling; a position
            // at or past the list size leaves the pager on its first page.
            viewPager.setCurrentItem(currentPosition, false);
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Every page change rewrites the counter from the new position.
                updateTitle();
            }
        });

        // Called directly once so the counter appears for the starting page, even if no page
        // change is reported for it.
        updateTitle();
    }
    
    private void toggleUiVisibility() {
        View appBarLayout = findViewById(R.id.app_bar_layout);
        // The app bar's own visibility is the state being toggled; the counter follows it.
        if (appBarLayout.getVisibility() == View.VISIBLE) {
            // 隐藏UI元素
            appBarLayout.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
        } else {
            // 显示UI元素
            appBarLayout.setVisibility(View.VISIBLE);
            // Showing again goes through updateTitle instead of simply making the counter visible,
            // so a viewer with one image keeps it hidden.
            updateTitle();
        }
    }
    
    private void updateTitle() {
        // 更新标题显示当前页码和总页数
        if (imageUrls.size() > 1) {
            // The zero-based position is shown one-based, e.g. position 2 of 5 images gives "3/5".
            titleTextView.setText(String.format("%d/%d", currentPosition + 1, imageUrls.size()));
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            // 如果只有一张图片，隐藏页码
            titleTextView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate closes the viewer.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
