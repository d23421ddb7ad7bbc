/*
 * Shows a list of Images as rows with one picture each, loaded by Glide with the same placeholder
 * while loading and on failure. The two factories either wrap each raw URL string in a new Images
 * or use a given Images list as is. Tapping a row opens ImageViewerActivity with three extras: the
 * tapped URL, the row's adapter position, and every URL in this adapter that the emoji check does
 * not match, so the viewer can page through them.
 */
package com.cyridor.android.view.threaddetail.web;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.htmlparse.Images;
import com.cyridor.android.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Kept by reference and possibly null when built through fromImages or the constructor;
     * getItemCount guards against that.
     */
    private List<Images> images;

    public ImageAdapter(Context context, List<Images> images) {
        this.context = context;
        this.images = images;
    }

    // 由图片URL列表创建
    public static ImageAdapter fromUrls(Context context, List<String> urls) {
        // A null URL list gives an empty adapter rather than a null list, so getItemCount returns
        // 0 and nothing is bound.
        List<Images> imageList = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                imageList.add(new Images(url));
            }
        }
        return new ImageAdapter(context, imageList);
    }

    // 由Images列表创建
    public static ImageAdapter fromImages(Context context, List<Images> images) {
        // No copy and no null check: the caller's list is used directly, so later changes to it
        // show up here once the adapter is notified.
        return new ImageAdapter(context, images);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Only reached when getItemCount is above 0, so images is non-null here.
        Images image = images.get(position);
        String imageUrl = image.getUrl();
        AppLogger.d("Reply-View","加载图片："+imageUrl);
        Glide.with(holder.itemView.getContext())
                .load(imageUrl) // 加载图片的URL
                .placeholder(R.drawable.glide_placeholder) // 设置占位图
                .error(R.drawable.glide_placeholder) // 设置错误图
                .into(holder.imageView);
        // 添加点击事件
        holder.itemView.setOnClickListener(v -> {
            // The listener captures imageUrl and position as they were at bind time.
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("image_url", imageUrl);
            intent.putExtra("position", position);

            // 过滤掉emoji并转换为字符串数组传递（包括gif图片但不包括emoji）
            ArrayList<String> urlList = new ArrayList<>();
            // The URL list is rebuilt on every tap from all images in this adapter, not only the
            // tapped one.
            for (Images img : images) {
                // 检查图片URL是否为emoji，如果不是emoji则添加到列表中（包括gif图片）
                if (MyUtils.getEmojiResourceIdIfNeeded(context, img.getUrl()) == -1) {
                    urlList.add(img.getUrl());
                }
            }
            intent.putStringArrayListExtra("image_urls", urlList);

            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, e.g. fromImages(context, null) shows no rows.
        return images != null ? images.size() : 0;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
