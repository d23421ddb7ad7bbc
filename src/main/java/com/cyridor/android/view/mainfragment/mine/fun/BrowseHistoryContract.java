package com.cyridor.android.view.mainfragment.mine.fun;

import com.cyridor.android.manager.database.BrowseHistory;

import java.util.List;

/**
 * 主要作用是定义了 MVP（Model-View-Presenter）架构中的契约接口，它将视图和表示层的接口进行定义，并规定了它们之间的交互方式。
 * 在这个接口中，定义了两个内部接口 View 和 Presenter，分别代表视图和表示层。视图接口 View 定义了两个方法，
 * 一个用于显示浏览记录列表，另一个用于显示消息。表示层接口 Presenter 定义了两个方法，一个用于获取浏览记录列表，
 * 另一个用于清空浏览历史。这两个方法都没有具体的实现，只是定义了方法的签名。
 * 通过这个接口，视图和表示层可以进行解耦，使得它们之间的交互更加清晰和可扩展。例如，视图可以通过实现 View 接口来实现对浏览记录列表的显示，
 * 而不需要关心具体的实现细节；表示层可以通过实现 Presenter 接口来实现对浏览记录列表的获取和清空等操作，而不需要关心具体的视图实现细节。
 */
public interface BrowseHistoryContract {

    /**
     * BrowseHistoryPresenter calls these from worker threads, so implementations must move any UI
     * work onto the main thread themselves.
     */
    interface View {
        // 显示通知消息
        void showMessage(String message);

        // 显示浏览历史记录
        void showBrowseHistory(List<BrowseHistory> browseHistory);
    }

    /**
     * Neither method returns data; results arrive only through the View callbacks.
     */
    interface Presenter {
        // 获取浏览历史记录
        void getBrowseHistory();

        // 清除浏览历史记录
        void clearBrowseHistory();
    }
}
