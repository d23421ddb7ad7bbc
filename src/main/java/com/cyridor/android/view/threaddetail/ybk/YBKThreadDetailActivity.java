/*
 * Shows one forum thread with its replies, and lets the user reply with an optional image, follow
 * the thread's author, and open or copy the thread link. onCreate reads the thread id and wires up
 * the views. onStart creates the presenter the first time and asks it to reload on later starts.
 * The presenter answers through the View methods: showThreadDetial rebuilds the reply list and
 * records the author id, name and type the follow button needs, and updateFollowStatus sets the
 * button's selected state, which the next click inverts.
 */
package com.cyridor.android.view.threaddetail.ybk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.activity.ConversationActivity;
import com.cyridor.android.bean.YBKThreadDetailData;
import com.cyridor.android.databinding.ThreadDetailActivityBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.web.WebViewActivity;

public class YBKThreadDetailActivity extends AppCompatActivity implements YBKThreadDetailContract.View {
    private String TAG = "YBKThreadDetail-View";
    private YBKThreadDetailPresenter presenter;
    private ThreadDetailActivityBinding binding;
    private int threadId;
    private YBKThreadDetailAdapter adapter;
    private String threadurl;
    /**
     * -1 means no author is known yet; the follow click rejects any id of zero or below until
     * showThreadDetial fills this in.
     */
    private int authorUserId = -1;
    private String authorUserName = "";
    private int authorUserType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ThreadDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT); // 设置透明
        // With LAYOUT_FULLSCREEN, the content is laid out behind the transparent status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 背景浅色则状态栏字为深色

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // init must run here because onStart reads the threadId it sets; presenter is still null
        // at this point.
        init();
        setupReplyUI();
        setupFollowButton();
    }

    private Uri selectedImageUri;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED. A cancelled pick, or a result with no data, leaves the
     * previous selection unchanged.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    selectedImageUri = result.getData().getData();
                    if (selectedImageUri != null) {
                        binding.ivImagePreview.setImageURI(selectedImageUri);
                        binding.imagePreviewContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
    );

    private void setupReplyUI() {
        // 添加图片按钮
        binding.btnAddImage.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImageLauncher.launch(intent);
        });

        // 移除图片按钮
        binding.btnRemoveImage.setOnClickListener(v -> {
            // Clearing the URI matters: the send button passes whatever is held here, so hiding
            // the preview alone would still attach the image.
            selectedImageUri = null;
            binding.imagePreviewContainer.setVisibility(View.GONE);
        });

        // 发送回复按钮
        binding.btnSendReply.setOnClickListener(v -> {
            // Input that is only whitespace trims to empty and is rejected, so "   " never reaches
            // the presenter.
            String content = binding.etReplyContent.getText().toString().trim();
            if (content.isEmpty()) {
                showMessage("回复内容不能为空");
                return;
            }
            // 调用Presenter发送回复
            presenter.reply(content, selectedImageUri);

            // 清空输入
            binding.etReplyContent.setText("");
            // The input and image are cleared right after the hand-off, without waiting for the
            // presenter's result.
            selectedImageUri = null;
            binding.imagePreviewContainer.setVisibility(View.GONE);
        });
    }

    private void setupFollowButton() {
        binding.btnFollowUser.setVisibility(View.VISIBLE);
        binding.btnFollowUser.setOnClickListener(v -> {
            if (authorUserId <= 0) {
                showMessage("无法获取用户信息，请稍后再试");
                return;
            }

            // 根据当前选中状态决定操作：如果已选中则取消关注，否则添加关注
            boolean isCurrentlyFollowed = binding.btnFollowUser.isSelected();
            // Example: an unselected button sends true; after updateFollowStatus(true) the button
            // is selected, so the next click sends false.
            boolean newFollowStatus = !isCurrentlyFollowed;

            presenter.followUser(authorUserId, authorUserType, authorUserName, newFollowStatus);
        });
    }

    private void startConversationWithAuthor(View view) {
        // 跳转到与作者的私信会话
        ConversationActivity.startConversation(this, authorUserId, authorUserName, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_thread_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_open_in_browser) {
            openInBrowser();
            return true;
        } else if (itemId == R.id.action_share) {
            UIUtils.show("近期开放");
            return true;
        } else if (itemId == R.id.action_copy_link) {
            copyLinkToClipboard();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openInBrowser() {
        if (threadurl != null && !threadurl.isEmpty()) {
            WebViewActivity.start(this, threadurl, "原始页面");
        } else {
            UIUtils.show("链接不可用");
        }
    }

    private void copyLinkToClipboard() {
        if (threadurl != null && !threadurl.isEmpty()) {
            // The first argument is the clip's label; the copied text is the thread link itself.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("帖子链接", threadurl);
            clipboard.setPrimaryClip(clip);
            UIUtils.show("链接已复制到剪贴板");
        } else {
            UIUtils.show("链接不可用");
        }
    }

    /**
     * Builds a bottom sheet with one row per target app; each row dismisses the sheet before
     * starting the share.
     */
    private void showShareDialog() {
        // 创建底部弹窗
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_share, null);
        bottomSheetDialog.setContentView(view);

        // 初始化按钮
        view.findViewById(R.id.ll_share_qq).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            shareToPlatform("com.tencent.mobileqq", "QQ");
        });

        view.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            shareToPlatform("com.tencent.mm", "微信");
        });

        // 取消按钮
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.show();
    }

    private void shareToPlatform(String packageName, String platformName) {
        // Setting a package makes the intent resolve only to that app; if the app is not
        // installed, startActivity throws, and the catch reports it as not installed.
        try {
            // 分享文本
            String shareText = "复制这条消息进入我的App之后便能实现跳转: " + threadurl;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            // QQ 额外添加 NEW_TASK 标志
            if (packageName.equals("com.tencent.mobileqq")) {
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setPackage(packageName);
            }

            startActivity(intent);
        } catch (Exception e) {
            UIUtils.show("未安装" + platformName + "应用");
        }
    }

    private void init() {
        // A missing extra gives -1, which is still used to build the link and is passed to the
        // presenter.
        threadId = getIntent().getIntExtra("threadId", -1);
        AppLogger.i(TAG,"获取参数 threadId = " + threadId);

        // The link is built from the id, so thread 42 gives a path ending in /thread/42.
        threadurl = "https://www.forum.example/thread/"+threadId;

        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // presenter is created only in onStart and cleared in onDestroy, hence the null check
            // before reloading.
            if (presenter != null) {
                presenter.getThreadDetail(threadId);
            }
        });
    }

    @Override
    public void showThreadDetial(YBKThreadDetailData data) {
        if (getSupportActionBar() != null) {
            if (data != null && data.getThread() != null){
                getSupportActionBar().setTitle(data.getThread().getTitle());
            }
        }

        // 解析帖子作者信息
        if (data != null && data.getThread() != null) {
            // These fields feed the follow button's request and the conversation shortcut; they
            // keep their old values when data or its thread is null.
            authorUserId = data.getThread().getUser_id();
            authorUserName = data.getThread().getUser_name();
            authorUserType = 0; // YBK用户
            AppLogger.i(TAG, "提取作者信息 - userId: " + authorUserId + ", userName: " + authorUserName);
        }

        // A new adapter is built on every call, replacing the previous list. It receives the
        // presenter so row actions can reach it, and the current user info is read at this moment.
        adapter = new YBKThreadDetailAdapter(this, data, MyApplication.getUserInfoManager().getUserInfo(), presenter);
        binding.rvReplyList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvReplyList.setAdapter(adapter);

        // Ends the pull-to-refresh spinner once the new data is shown.
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoading() {
        // runOnUiThread lets the presenter call this from a background thread; it runs at once
        // when already on the main thread.
        runOnUiThread(() -> binding.loadingContainer.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(() -> {
            binding.loadingContainer.setVisibility(View.GONE);
            if (binding.swipeRefreshLayout.isRefreshing()) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        UIUtils.show(msg);
    }

    @Override
    public void updateFollowStatus(boolean isFollowed) {
        runOnUiThread(() -> {
            // The selected state is what the follow click reads to decide whether to follow or
            // unfollow.
            binding.btnFollowUser.setSelected(isFollowed);
            binding.btnFollowUser.setText(isFollowed ? "✓ 已关注" : "关注");
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // adapter stays null until the first showThreadDetial, so this branch creates the
        // presenter on first start; once data has been shown, returning to the activity reloads
        // the thread instead.
        if (adapter == null) {
            presenter = new YBKThreadDetailPresenter(this, threadId);
        } else {
            presenter.getThreadDetail(threadId);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references to the view binding and the presenter so neither is held after the
        // activity is gone.
        binding = null;
        presenter = null;
        super.onDestroy();
    }
}
