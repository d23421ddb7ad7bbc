/*
 * Defines the two sides of the image picker: View methods to show loading state, images,
 * categories and messages and to receive the final selection, and Presenter methods to load,
 * filter by category and select.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import com.cyridor.android.bean.BackgroundImage;

import java.util.List;

/**
 * 图片浏览页面契约接口
 */
public interface ImageGalleryContract {
    interface View {
        void showLoading();
        void hideLoading();
        void showImages(List<BackgroundImage> images);
        void showCategories(List<String> categories);
        void showMessage(String message);
        /**
         * The activity implements this by finishing with the image's image_url as its result.
         */
        void onImageSelected(BackgroundImage image);
    }

    interface Presenter {
        void loadImages();
        void filterImagesByCategory(String category);
        void selectImage(BackgroundImage image);
    }
}
