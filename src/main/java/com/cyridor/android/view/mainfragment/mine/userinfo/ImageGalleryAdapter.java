/*
 * Shows BackgroundImage items as grid cells loaded with Glide and passes taps on to a listener.
 * One flag set at construction controls both the cell height and how image_url is read: as a URL
 * in background mode, or as a decimal drawable resource id in avatar mode. The list is held by
 * reference, so the owner can change it and call notifyDataSetChanged, while updateImages swaps in
 * a new list instead.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.bean.BackgroundImage;
import com.cyridor.android.databinding.ItemImageGalleryBinding;
import com.cyridor.android.manager.AppLogger;

import java.util.List;

/**
 * 图片浏览适配器
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ImageViewHolder> {
    private static final String TAG = "ImageGallery-Adapter";
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder is not reached for an empty or
     * missing list.
     */
    private List<BackgroundImage> images;
    private OnImageClickListener listener;
    /**
     * Fixed for the adapter's lifetime; it decides both the height set in onCreateViewHolder and
     * the load path in bind.
     */
    private boolean isBackgroundGallery;

    public interface OnImageClickListener {
        void onImageClick(BackgroundImage image);
    }

    public ImageGalleryAdapter(List<BackgroundImage> images, OnImageClickListener listener, boolean isBackgroundGallery) {
        this.images = images;
        this.listener = listener;
        this.isBackgroundGallery = isBackgroundGallery;
        AppLogger.d(TAG, "Adapter初始化，图片数量: " + (images != null ? images.size() : 0));
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemImageGalleryBinding binding = ItemImageGalleryBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        
        // 设置不同的高度
        int height = isBackgroundGallery ? 
                (int)(200 * parent.getContext().getResources().getDisplayMetrics().density) : 
                (int)(100 * parent.getContext().getResources().getDisplayMetrics().density);
        
        // The height is in dp scaled by screen density: at a density of 2.0, background cells are
        // 400 px tall and avatar cells 200 px, always at full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        binding.imageView.setLayoutParams(params);
        
        return new ImageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.bind(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ItemImageGalleryBinding binding;

        ImageViewHolder(ItemImageGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(BackgroundImage image) {
            AppLogger.d(TAG, "开始加载图片: " + image.getImage_url());
            // In avatar mode a non-numeric image_url makes parseInt throw; the exception is caught
            // and only logged, and the click listener below is still attached.
            try {
                if (isBackgroundGallery) {
                    // 背景图模式：从URL加载
                    Glide.with(binding.getRoot().getContext())
                            .load(image.getImage_url())
                            .centerCrop()
                            .into(binding.imageView);
                } else {
                    // 头像模式：从resource ID加载
                    int resourceId = Integer.parseInt(image.getImage_url());
                    Glide.with(binding.getRoot().getContext())
                            .load(resourceId)
                            .centerCrop()
                            .into(binding.imageView);
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "加载图片失败: " + e.getMessage());
            }

            // Set again on every bind so that a recycled holder reports the item it currently
            // shows, not the one it was first bound to.
            binding.getRoot().setOnClickListener(v -> {
                if (listener != null) {
                    AppLogger.d(TAG, "图片被点击: " + image.getImage_url());
                    listener.onImageClick(image);
                }
            });
        }
    }

    /**
     * 更新图片列表
     * @param newImages 新的图片列表
     */
    public void updateImages(List<BackgroundImage> newImages) {
        AppLogger.d(TAG, "更新图片列表，新数量: " + (newImages != null ? newImages.size() : 0));
        // Replaces the reference, so from here on the adapter no longer shares the list the caller
        // passed to the constructor.
        this.images = newImages;
        notifyDataSetChanged();
    }
}
