/*
 * Contract between the thread-posting screen and its presenter. The view receives profile fields
 * and messages, and the presenter interface declares nothing, so callers use
 * CreateWebThreadPresenter's own createWebThread.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

public interface CreateWebThreadContract {
    interface View {
        void setUserInfo(String username,
                         String level,
                         String registerDate,
                         int loginCount,
                         int money,
                         int points,
                         int charm,
                         int topics,
                         int posts,
                         int inboxCount,
                         String avatarUrl);
        void showMessage(String message);
    }

    interface Presenter {

    }
}
