/*
 * Defines what MineAccountBindPresenter may call on its View: login state, user-info fields and a
 * flag-controlled close; Presenter declares nothing.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

public interface MineAccountBindContract {
    interface View {
            // 设置登录状态和UI更新
            void setView(boolean isLogin);
            //设置用户信息【账号】、【等级】、【注册日期】、【登录次数】、【金钱】、【积分】、【魅力】、【主题】、【回复】、【信箱】、【头像】
            void setUserInfo(String username, String level, String registerDate, int loginCount,
            int money, int points, int charm, int topics, int posts, int inboxCount, String avatarUrl);
            void finishByFlag();
    }

    interface Presenter {

    }
}
