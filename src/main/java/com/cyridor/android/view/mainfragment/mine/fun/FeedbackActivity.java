package com.cyridor.android.view.mainfragment.mine.fun;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyridor.android.R;

/**
 * 意见反馈：填写反馈内容和联系方式。The app has no feedback endpoint, so the text is handed to the
 * system share sheet, where the user picks how to send it.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText("意见反馈");

        EditText content = findViewById(R.id.et_feedback_content);
        EditText contact = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            String contactText = contact.getText().toString().trim();
            if (!contactText.isEmpty()) {
                text += "\n联系方式：" + contactText;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, "发送反馈"));
        });
    }
}
