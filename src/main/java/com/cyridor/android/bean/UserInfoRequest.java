/*
 * Request body for a profile update. The constructor turns each null argument into "", so every
 * text field ends up non-null. The id field is filled from the current user held by
 * MyApplication's user info manager.
 */
package com.cyridor.android.bean;

import com.cyridor.android.MyApplication;

public class UserInfoRequest {

    private String username;
    private String nickname;

    private String bio;

    private String mobie;

    private String avatar;
    //背景图
    private String background;

    /**
     * Field initializers run before the constructor body, so the user info must already be loaded
     * whenever an instance is built, or construction fails there.
     */
    private int id = MyApplication.getUserInfoManager().getUserInfo().getId();



    public UserInfoRequest(String username, String nickname, String bio, String mobie, String avatar, String background) {
        if (username == null) {
            this.username = "";
        }else{
            this.username = username;
        }
        if (nickname == null) {
            this.nickname = "";

        }else{
            this.nickname = nickname;
        }
        if (bio == null) {
            this.bio = "";
        }else{
            this.bio = bio;
        }
        if (mobie == null) {
            this.mobie = "";
        }else{
            this.mobie = mobie;
        }
        if (avatar == null) {
            this.avatar = "";
        }else{
            this.avatar = avatar;
        }
        if (background == null) {
            this.background = "";
        }else{
            this.background = background;
        }



    }
}
