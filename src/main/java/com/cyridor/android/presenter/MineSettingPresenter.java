/*
 * Presenter for the settings screen that forwards each switch or spinner change straight to
 * SettingManager. Each init method reads the stored value back and passes it to the matching view
 * initializer. It keeps no state beyond the view, the context and the manager.
 */
package com.cyridor.android.presenter;

import android.content.Context;

import com.cyridor.android.manager.SettingManager;
import com.cyridor.android.view.mainfragment.mine.setting.MineSettingContract;

public class MineSettingPresenter implements MineSettingContract.Presenter {
    private MineSettingContract.View view;
    private Context context;
    private SettingManager settingManager;
    // 构造函数
    public MineSettingPresenter(MineSettingContract.View view, Context context) {
        this.view = view;
        this.context = context;
        // The manager is fetched once here with getInstance(context) and reused by every method.
        this.settingManager = SettingManager.getInstance(context);
    }
    @Override
    public void changeVibrationFeedbackSwitch(boolean isOn) {
        settingManager.changeVibration(isOn);
    }

    @Override
    public void changeHomeGoldIndicesx(boolean isOn) {
        // The home gold-indices switch is written through the manager's fund setting, and
        // initHomeGoldIndicesx reads it back with isFund.
        settingManager.changeFund(isOn);
    }
    @Override
    public void changePersonalizedPush(boolean isOn) {
        settingManager.changePersonalizedPush(isOn);
    }

    /**
     * position is the spinner index; spinnerInit reads the same value back through getViewMode to
     * restore the selection.
     */
    public void changeViewMode(int position) {
        settingManager.changeViewMode(position);
    }
    @Override
    public void spinnerInit() {
        int position = settingManager.getViewMode();
        view.spinnerInit(position);
    }
    public void initVibrationFeedbackSwitch() {
        boolean isOn = settingManager.isVibration();
        view.initVibrationFeedbackSwitch(isOn);
    }
    public void initHomeGoldIndicesx() {
        boolean isOn = settingManager.isFund();
        view.initHomeGoldIndicesx(isOn);
    }

    public void initPersonalizedPush() {
        boolean isOn = settingManager.isPersonalizedPush();
        view.initPersonalizedPush(isOn);
    }

}
