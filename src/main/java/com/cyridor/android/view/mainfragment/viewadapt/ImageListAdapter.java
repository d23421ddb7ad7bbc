package com.cyridor.android.view.mainfragment.viewadapt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.databinding.HomeItemImageListBinding;
import com.cyridor.android.view.threaddetail.web.ImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal thumbnails of a home feed item's image URLs. Tapping one opens ImageViewerActivity at
 * that image with all the item's URLs.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private final Context context;
    private final List<String> imageUrls;

    public ImageListAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        // A null list counts as no images.
        this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<>();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(HomeItemImageListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String imageUrl = imageUrls.get(position);
        Glide.with(holder.itemView.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.glide_placeholder)
                .error(R.drawable.glide_placeholder)
                .centerCrop()
                .into(holder.binding.itemImage);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("image_url", imageUrl);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("image_urls", new ArrayList<>(imageUrls));
            // A context that is no activity can only start one in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final HomeItemImageListBinding binding;

        ImageViewHolder(HomeItemImageListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
