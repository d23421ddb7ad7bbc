/*
 * Supplies the full-screen pages of a ViewPager2, one per URL. Each bind starts two Glide loads of
 * the same URL: a plain one into transitionImageView for quick display, and a bitmap one whose
 * result goes to a SubsamplingScaleImageView for zooming, after which the plain view is hidden.
 * The bitmap request is kept on the holder so it can be cleared when the holder is rebound to
 * another page. A tap on a page is passed to OnImageClickListener with that page's position.
 */
package com.cyridor.android.view.threaddetail.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cyridor.android.R;

import java.util.List;

public class ImageViewPagerAdapter extends RecyclerView.Adapter<ImageViewPagerAdapter.ImageViewHolder> {

    /**
     * Read without a null check in getItemCount and onBindViewHolder, so the caller must pass a
     * non-null list.
     */
    private final List<String> imageUrls;
    private final OnImageClickListener listener;

    /**
     * Receives taps on a page; ImageViewerActivity uses it to toggle its bars.
     */
    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public ImageViewPagerAdapter(List<String> imageUrls, OnImageClickListener listener) {
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_viewer, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        String imageUrl = imageUrls.get(position);

        // 先用普通ImageView加载缩略图或快速显示
        Glide.with(holder.itemView.getContext())
                .load(imageUrl)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.glide_placeholder))
                .into(holder.transitionImageView);

        // 后台加载Bitmap用于SubsamplingScaleImageView
        Glide.with(holder.itemView.getContext()).clear(holder.bitmapTarget);
        // The holder's previous bitmap request is cleared first so a recycled holder cannot
        // receive the bitmap of the page it showed before. Clearing calls onLoadCleared, which
        // makes the plain view visible again for the new page. On the first bind the field is
        // still null.
        holder.bitmapTarget = Glide.with(holder.itemView.getContext())
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Once the full bitmap is in the zoomable view, the plain copy is hidden
                        // so the two do not overlap.
                        holder.scaleImageView.setImage(ImageSource.bitmap(resource));
                        holder.transitionImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Runs when this request is cleared on rebind, bringing the quick-display
                        // view back until the new bitmap arrives.
                        holder.transitionImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure the plain view stays on top and shows whatever the first load
                        // produced, which is the error drawable if that load failed as well.
                        holder.transitionImageView.setVisibility(View.VISIBLE);
                    }
                });

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // With a null listener, taps are ignored.
            if (listener != null) {
                listener.onImageClick(position);
            }
        });

        // 配置ScaleImageView的缩放参数
        setupScaleImageView(holder.scaleImageView);
    }

    /**
     * Applied on every bind because holders are reused. Zoom ranges from 0.5x to 5x with the whole
     * image fitting at minimum scale, a double tap zooms to 2x over 300 ms, panning keeps the
     * image inside the view, and tiles load eagerly.
     */
    private void setupScaleImageView(SubsamplingScaleImageView imageView) {
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        imageView.setMinScale(0.5f);
        imageView.setMaxScale(5f);
        imageView.setDoubleTapZoomDuration(300);
        imageView.setDoubleTapZoomScale(2.0f);
        imageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_INSIDE);
        imageView.setEagerLoadingEnabled(true);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final SubsamplingScaleImageView scaleImageView;
        final ImageView transitionImageView;
        /**
         * Set on each bind to that bind's bitmap request and cleared at the start of the next
         * bind.
         */
        CustomTarget<Bitmap> bitmapTarget;

        ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            scaleImageView = itemView.findViewById(R.id.fullscreen_image);
            transitionImageView = itemView.findViewById(R.id.image_transition);
        }
    }
}
