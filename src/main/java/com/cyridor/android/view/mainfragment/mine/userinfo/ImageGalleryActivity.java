/*
 * Lets the user pick either a background image or an avatar and hands the choice back to the
 * calling screen as an activity result. The boolean extra "isBackground" (default true) sets the
 * mode once in onCreate: background mode asks the presenter to load images and shows a category
 * chip row, while avatar mode scans local drawables itself. Both paths end in showImages, which
 * refills the one list the adapter was built with. A tap goes from the adapter to onImageClick and
 * on to the presenter, and onImageSelected packs the chosen image_url and the mode into the result
 * intent and finishes.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.chip.Chip;
import com.cyridor.android.R;
import com.cyridor.android.bean.BackgroundImage;
import com.cyridor.android.databinding.ActivityImageGalleryBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.presenter.ImageGalleryPresenter;
import com.cyridor.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择 Activity
 * 用于用户选择背景图或头像
 */
public class ImageGalleryActivity extends AppCompatActivity 
        implements ImageGalleryContract.View, ImageGalleryAdapter.OnImageClickListener {

    private static final String TAG = "ImageGallery-Activity";
    private ActivityImageGalleryBinding binding;
    private ImageGalleryPresenter presenter;
    private ImageGalleryAdapter adapter;
    private Chip currentSelectedChip;
    /**
     * Shared by reference with the adapter created in initView, so its contents are replaced in
     * place and never reassigned.
     */
    private List<BackgroundImage> images = new ArrayList<>();
    private boolean isBackgroundGallery; // 是否为背景图模式
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d(TAG, "Activity创建");
        binding = ActivityImageGalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取图片类型
        isBackgroundGallery = getIntent().getBooleanExtra("isBackground", true);
        
        // 添加加载视图，默认隐藏
        loadingView = getLayoutInflater().inflate(R.layout.layout_loading, binding.getRoot(), false);
        // The loading view is added to the binding's root and starts hidden; only showLoading and
        // hideLoading change its visibility.
        binding.getRoot().addView(loadingView);
        loadingView.setVisibility(View.GONE);

        // 初始化 Toolbar
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 初始化 Presenter
        presenter = new ImageGalleryPresenter(this);

        // 初始化 RecyclerView
        initView();

        // 加载数据
        if (isBackgroundGallery) {
            presenter.loadImages();
        } else {
            // 如果是头像模式，直接加载本地图片
            loadAvatarImages();
        }
    }

    /**
     * Must run before any showImages call, because showImages calls adapter.notifyDataSetChanged
     * and the adapter is created only here.
     */
    private void initView() {
        AppLogger.d(TAG, "初始化视图");
        // Background images are shown two per row and avatars four per row; the adapter uses the
        // same flag to pick the cell height.
        int spanCount = isBackgroundGallery ? 2 : 4; // 背景图2列，头像4列
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        
        // 根据类型设置标题
        binding.toolbarTitle.setText(isBackgroundGallery ? "背景图片" : "头像图片");
        
        // 只在背景图模式下显示分类
        binding.categoryContainer.setVisibility(isBackgroundGallery ? View.VISIBLE : View.GONE);
        
        adapter = new ImageGalleryAdapter(images, this, isBackgroundGallery);
        binding.recyclerView.setAdapter(adapter);
    }

    private void loadAvatarImages() {
        List<BackgroundImage> avatarImages = new ArrayList<>();
        // Tries drawables named image1 to image60; getIdentifier returns 0 for a missing name, so
        // gaps are skipped and no empty entries are added.
        for (int i = 1; i <= 60; i++) {
            BackgroundImage image = new BackgroundImage();
            int resId = getResources().getIdentifier("image" + i, "drawable", getPackageName());
            if (resId != 0) { // 确认资源存在
                // The resource id is stored as a decimal string, and the adapter's avatar mode
                // reads it back with Integer.parseInt.
                image.setImage_url(String.valueOf(resId)); // 这里存储资源ID
                avatarImages.add(image);
            }
        }
        showImages(avatarImages);
    }

    @Override
    public void showLoading() {
        AppLogger.d(TAG, "显示加载中");
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        AppLogger.d(TAG, "隐藏加载中");
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showImages(List<BackgroundImage> images) {
        AppLogger.d(TAG, "显示图片列表，数量: " + images.size());
        // Copies into the existing list instead of assigning the field, because the adapter still
        // holds the original reference.
        this.images.clear();
        this.images.addAll(images);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCategories(List<String> categories) {
        AppLogger.d(TAG, "显示分类列表，数量: " + categories.size());
        binding.categoryChipGroup.removeAllViews();
        
        for (String category : categories) {
            Chip chip = new Chip(this);
            chip.setText(category);
            chip.setCheckable(true);
            // "全部" starts checked and becomes currentSelectedChip; the listener is attached only
            // afterwards, so this default check does not trigger a filter request.
            chip.setChecked(category.equals("全部")); // 默认选中"全部"
            if (category.equals("全部")) {
                currentSelectedChip = chip;
            }
            
            chip.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    AppLogger.d(TAG, "选择分类: " + category);
                    // Unchecks the previous chip so that only one stays selected; that chip's
                    // listener then sees isChecked false and does nothing, so only the newly
                    // checked category is filtered.
                    if (currentSelectedChip != null && currentSelectedChip != chip) {
                        currentSelectedChip.setChecked(false);
                    }
                    currentSelectedChip = chip;
                    presenter.filterImagesByCategory(category);
                }
            });
            
            binding.categoryChipGroup.addView(chip);
        }
    }

    @Override
    public void showMessage(String message) {
        AppLogger.d(TAG, "显示消息: " + message);
        UIUtils.show(message);
    }

    @Override
    public void onImageSelected(BackgroundImage image) {
        AppLogger.d(TAG, "图片被选中: " + image.getImage_url());
        // 返回选中的图片URL
        Intent resultIntent = new Intent();
        // The caller reads back "selectedImage", which holds a URL in background mode and a
        // drawable id string in avatar mode, plus "isBackground" to tell the two apart.
        resultIntent.putExtra("selectedImage", image.getImage_url());
        resultIntent.putExtra("isBackground", isBackgroundGallery);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onImageClick(BackgroundImage image) {
        AppLogger.d(TAG, "图片被点击: " + image.getImage_url());
        presenter.selectImage(image);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppLogger.d(TAG, "返回按钮被点击");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        AppLogger.d(TAG, "Activity销毁");
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
    }
}
