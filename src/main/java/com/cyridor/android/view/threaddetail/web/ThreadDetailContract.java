package com.cyridor.android.view.threaddetail.web;

import com.cyridor.android.model.htmlparse.Reply;

import java.util.List;

/**
 * 使用MVP模式分离View和Presenter
 */
public interface ThreadDetailContract {

    /**
     * 帖子详情展示View接口
     */
    interface View {
        /**
         * 显示帖子详情
         */
        void showThreadDetail(List<Reply> replies, String threadTitle);

        /**
         * 显示回复输入框
         */
        void showReplyInput(String avatarUrl, String webUserName, String webUserLevel);

        /**
         * 隐藏回复输入框
         */
        void hideReplyInput();

        /**
         * 显示消息
         *
         * @param message 消息内容
         */
        void showMessage(String message);

        /**
         * 显示加载指示器
         */
        void showLoading();

        /**
         * 隐藏加载指示器
         */
        void hideLoading();

        /**
         * 更新收藏状态图标
         *
         * @param isFavorite 是否已收藏
         */
        void updateFavoriteStatus(boolean isFavorite);

        /**
         * 显示错误消息
         *
         * @param errorMessage 错误消息
         */
        void showError(String errorMessage);
    }

    /**
     * 帖子详情展示Presenter接口
     */
    interface Presenter {
        // 获取帖子详情
        void getThreadDetail(int categoryId, int threadId, String title);

        // 设置收藏
        void setFavThread();

        // 清理资源
        void onDestroy();
    }
}
