/*
 * A modal dialog that is 85% of the screen width and shows a message, a confirm button and,
 * optionally, a button that opens VipStoreActivity. Confirm closes the dialog and then calls the
 * listener. Neither the back key nor a touch outside closes it.
 */
package com.cyridor.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyridor.android.R;
import com.cyridor.android.view.store.VipStoreActivity;

public class MessageDialog extends Dialog {
    
    private OnConfirmListener listener;
    /**
     * Default text, kept when the three-argument constructor gets a null or empty message.
     */
    private String message = "此功能仅限VIP用户使用，请升级VIP后再试";

    /**
     * Only the two-argument constructor sets this to true. The three-argument constructor leaves
     * it false in both of its cases, so the store button is hidden whenever a listener is passed
     * together with a message argument.
     */
    private boolean isView;

    public MessageDialog(Context context, String message, OnConfirmListener listener) {
        super(context);
        this.listener = listener;

        if (message != null && !message.isEmpty()) {
            this.message = message;
            this.isView = false;
        }
    }
    public MessageDialog(Context context, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        this.isView = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_required);

        // 设置弹窗宽度为屏幕宽度的85%
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 85% of the screen width in pixels. For example, a 1080 px wide screen gives
        // (int) 918.0 = 918.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setAttributes(params);
        // A transparent window background lets the layout's own background and shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView messageText = findViewById(R.id.vip_required_message);
        Button confirmBtn = findViewById(R.id.vip_required_confirm_btn);
        Button btn_go_vip_store = findViewById(R.id.go_vip_store_btn);

        messageText.setText(message);

        if (isView) {
            btn_go_vip_store.setVisibility(View.VISIBLE);
        } else {
            btn_go_vip_store.setVisibility(View.GONE);
        }

        confirmBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        btn_go_vip_store.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(getContext(), VipStoreActivity.class);
            getContext().startActivity(intent);
        });

        // With cancelable false, the dialog closes only through its buttons.
        setCancelable(false);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
