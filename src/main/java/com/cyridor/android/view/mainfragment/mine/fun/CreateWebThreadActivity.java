/*
 * Screen for posting a new thread to the web forum, prefilled from a YBKThreadDetailData passed as
 * the serializable extra "thread_detail_data" with its title, the first post's message, the
 * category name and the images attached to that first post. init sets things up in order: it
 * creates the presenter, whose constructor already starts loading the logged-in user's profile
 * into setUserInfo. It then builds the image strip, configures a hidden WebView and fills the
 * form. The submit button passes the WebView, the current form text and the image list to
 * CreateWebThreadPresenter, which posts through the WebView and closes this screen on success.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.databinding.ActivityCreateThreadBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.CategoryUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.dialog.CategoryDialog;
import com.cyridor.android.view.threaddetail.web.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateWebThreadActivity extends AppCompatActivity implements CreateWebThreadContract.View {

    private ActivityCreateThreadBinding binding;
    private CreateWebThreadPresenter presenter;
    private ImageAdapter imageAdapter;
    /**
     * Image URLs shown in the strip and sent on submit; setupUserInfo replaces this with a new
     * list, and submit passes whichever list the field holds at click time.
     */
    private List<String> images = new ArrayList<>();
    private String title;            // 标题
    private String content;          // 内容
    private String catagoryName;     // 分类名
    /**
     * Set from the thread in setupUserInfo; submit does not read it, because the presenter finds
     * the board from the category label text.
     */
    private int categoryId;          // 分类 ID
    private YBKThreadDetailData threadDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreateThreadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }

    private void init() {
        // Created before the extra is checked, so the user-info request starts even when the
        // screen finishes just below.
        presenter = new CreateWebThreadPresenter(this);

        // 获取传递的对象参数
        threadDetailData = (YBKThreadDetailData) getIntent().getSerializableExtra("thread_detail_data");

        // 只需要检查对象是否为null
        if (threadDetailData == null) {
            showMessage("数据获取失败");
            finish();
            return;
        }
// 添加图片
        for (YBKThreadDetailData.Attachment attachment : threadDetailData.getAttachments()) {
            // Keeps only attachments whose type_id equals the first post's id; posts must have at
            // least one entry, or get(0) throws.
            if (attachment.getType_id() == threadDetailData.getPosts().get(0).getId()) {
                images.add(attachment.getImages_url());
            }
        }
        // The adapter is set here first; setupUserInfo recreates it only because imageAdapter is
        // already non-null.
        setupImagesRecyclerView();

        // 配置WebView
        WebSettings settings = binding.hiddenWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The WebView stays hidden and is handed to the presenter for submitting. JavaScript, DOM
        // storage and database storage are enabled on it, and network images are not fetched.
        settings.setBlockNetworkImage(true); // 设置为true禁止加载图片
// 设置Toolbar
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 显示返回箭头
        getSupportActionBar().setTitle("发表主题"); // 设置标题
// 初始化用户信息加载
        setupUserInfo();
        binding.ctsCategorySelected.setOnClickListener(v -> {
            CategoryDialog dialog = new CategoryDialog(CreateWebThreadActivity.this, new CategoryDialog.CategoryDialogListener() {
                @Override
                public void onCategorySelected(String threadName, int threadId) {
                    //点击事件回调
                    binding.ctsCategorySelectedTv.setText(threadName);
                }
            });
            dialog.show();
        });
        binding.submitButton.setOnClickListener(v -> {
            AppLogger.d("TAG", "点击");
            presenter.createWebThread(binding.hiddenWebview,binding.titleInput.getText().toString(),
                    binding.ctsCategorySelectedTv.getText().toString(),
                    binding.contentInput.getText().toString(),
                    images);
        });
    }

    private void setupImagesRecyclerView() {
        // 设置横向布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
        );
        binding.imagesRecyclerView.setLayoutManager(layoutManager);

        // 创建并设置适配器
        imageAdapter = ImageAdapter.fromUrls(this, images);
        binding.imagesRecyclerView.setAdapter(imageAdapter);
    }
    private void setupUserInfo(){
    // 从 YBKThreadDetailData 中获取主题相关信息
        if (threadDetailData != null && threadDetailData.getThread() != null && threadDetailData.getPosts() != null) {
         // 默认值
            title = "";
            content = "";
            categoryId = 0;

            title = threadDetailData.getThread().getTitle();

            // 设置标题到 UI 组件（例如 EditText）
            binding.titleInput.setText(title);
            content = threadDetailData.getPosts().get(0).getMessage();

            // 设置内容到 UI 组件（例如 EditText）
            binding.contentInput.setText(content);


            categoryId = threadDetailData.getThread().getCategory_id();
            // The id is turned back into a display name, the same text the presenter later maps to
            // a board id.
            catagoryName= CategoryUtils.getCategoryNameById(this,categoryId);
            binding.ctsCategorySelectedTv.setText(catagoryName);
            // 添加图片
            images=new ArrayList<>();
            for (YBKThreadDetailData.Attachment attachment : threadDetailData.getAttachments()) {
                if (threadDetailData.getPosts().get(0).getId() == attachment.getType_id()) {
                    images.add(attachment.getImages_url());
                }
            }

                // 已设置过适配器时，用新的图片列表重新创建
                if (imageAdapter != null) {

                    // Because images now points to a new list, the adapter is recreated around it;
                    // the previous adapter still holds the old list.
                    imageAdapter = ImageAdapter.fromUrls(this, images);

                    binding.imagesRecyclerView.setAdapter(imageAdapter);
                }
        // 加载默认头像
            Glide.with(this)
                    .load(R.drawable.circle_bg)
                    .into(binding.userAvatar);
        }else {
            showMessage("数据获取失败");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 处理返回箭头点击事件
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the presenter's user-info callback, possibly off the main thread, so all widget
     * updates are posted with runOnUiThread.
     */
    @Override
    public void setUserInfo(String username,
                            String level,
                            String registerDate,
                            int loginCount,
                            int money,
                            int points,
                            int charm,
                            int topics,
                            int posts,
                            int inboxCount,
                            String avatarUrl) {
        // 在主线程中更新 UI
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The screen may be gone before the user info arrives; onDestroy clears the binding.
                if (binding == null) return;
                // 使用 Glide 加载头像
                Glide.with(CreateWebThreadActivity.this)
                        .load(avatarUrl)
                        .placeholder(R.drawable.glide_placeholder) // 占位图
                        .error(R.drawable.glide_placeholder)       // 错误图
                        .circleCrop()
                        .into(binding.userAvatar);

                // 设置用户名和等级
                binding.userInfo1.setText("账号：" + username + "   等级：" + level);
                // 设置注册日期和登录和信箱
                binding.userInfo2.setText("注册：" + registerDate + "   登录：" + loginCount + "   信箱：" + inboxCount);
                // 设置金钱和积分和魅力
                binding.userInfo3.setText("金钱：" + money + "   积分：" + points + "   魅力：" + charm);
                // 设置主题和回复
                binding.userInfo4.setText("主题：" + topics + "   回复：" + posts);
            }
        });
    }


    @Override
    public void showMessage(String message) {
        UIUtils.show(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        // The WebView is destroyed while binding still references it; binding is cleared
        // afterwards so a late setUserInfo returns early.
        binding.hiddenWebview.destroy();
        binding = null;
    }
}
