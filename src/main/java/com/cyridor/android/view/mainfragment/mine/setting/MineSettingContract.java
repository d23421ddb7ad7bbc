/*
 * Defines the two sides of the settings screen: the presenter changes and restores stored
 * preferences, and the view applies restored values to its widgets and shows messages.
 */
package com.cyridor.android.view.mainfragment.mine.setting;

public interface MineSettingContract {
    interface View {
        void showMessage(String message);

        /**
         * Receives the saved mode index, which the Activity applies as the Spinner position.
         */
        void spinnerInit(int viewMode);
        
        void initVibrationFeedbackSwitch(boolean vibration);
        
        void initHomeGoldIndicesx(boolean fund);
        
        void initPersonalizedPush(boolean personalizedPush);
    }

    interface Presenter{
        void spinnerInit();
        
        void changeVibrationFeedbackSwitch(boolean vibration);
        
        void changeHomeGoldIndicesx(boolean fund);
        
        void changePersonalizedPush(boolean personalizedPush);
    }
}
