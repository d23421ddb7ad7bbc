/*
 * Callbacks MineCreateThreadPresenter uses to report messages and a successful post.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

public interface MineCreateThreadContract {
    // 定义视图接口
    interface View {
        void showMessage(String message);

        void createThreadSuccess();
    }

    // 定义展示者接口
    interface Presenter {
    }
}
