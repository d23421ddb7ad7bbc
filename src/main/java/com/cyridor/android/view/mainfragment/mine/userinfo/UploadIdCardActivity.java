/*
 * Lets a user pick the front and back images of an ID card from the gallery, preview each, and
 * upload each side on its own as a multipart request carrying the user token. A tap on a select or
 * reselect label stores the side in currentRequestCode, runs a permission check that depends on
 * the API level, and opens the picker. The picker result and any permission or settings round trip
 * come back to onRequestPermissionsResult or onActivityResult, which resume from that stored code.
 * The picked URIs and the visibility of the success labels are the shared state that decides which
 * upload buttons are enabled and when both sides are done. Once both uploads succeed, the screen
 * returns RESULT_OK with a flag and closes after a short delay.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.network.RetrofitClient;
import com.cyridor.android.util.FileUtils;
import com.cyridor.android.util.UIUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadIdCardActivity extends AppCompatActivity {

    /**
     * Log tag passed to AppLogger for picker, upload and cleanup errors.
     */
    private static final String TAG = "UploadIdCard-V";

    // 请求码
    private static final int REQUEST_PERMISSION_CODE = 1001;
    /**
     * These two codes are sent with the picker intent and come back in onActivityResult as the
     * only way to tell which side the picked image belongs to.
     */
    private static final int REQUEST_IMAGE_FRONT = 1002;
    private static final int REQUEST_IMAGE_BACK = 1003;
    /**
     * Marks the return from the all-files-access settings screen, which onActivityResult handles
     * before any image result.
     */
    private static final int REQUEST_MANAGE_ALL_FILES = 1004;
    /**
     * Side to resume after a permission dialog or settings detour; it defaults to the front side.
     */
    private int currentRequestCode = REQUEST_IMAGE_FRONT; // 当前请求的图片类型

    // UI 组件
    private ImageView ivIdCardFront, ivIdCardBack;
    private TextView tvSelectFront, tvSelectBack;
    private Button btnUploadFront, btnUploadBack;
    private ProgressBar progressBar;
    
    // 重新选择 TextView
    private TextView tvReselectFront, tvReselectBack;
    
    // 上传成功 TextView
    private TextView tvUploadSuccessFront, tvUploadSuccessBack;

    // 图片 URI
    private Uri frontImageUri, backImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById in initViews depends on it.
        setContentView(R.layout.activity_upload_id_card);

        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Title hidden and up arrow shown; the up arrow is handled in onOptionsItemSelected as
            // a plain finish.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // initViews must run before setupListeners, since the listeners are attached to the fields
        // it fills, and the tooltip pass then walks the fully inflated tree.
        initViews();
        setupListeners();
        
        // 禁用可长按视图的tips提示
        disableTooltipsOnLongClickableViews(findViewById(android.R.id.content));
    }

    /**
     * 初始化UI组件
     */
    private void initViews() {
        ivIdCardFront = findViewById(R.id.iv_id_card_front);
        ivIdCardBack = findViewById(R.id.iv_id_card_back);
        tvSelectFront = findViewById(R.id.tv_select_front);
        tvSelectBack = findViewById(R.id.tv_select_back);
        btnUploadFront = findViewById(R.id.btn_upload_front);
        btnUploadBack = findViewById(R.id.btn_upload_back);
        progressBar = findViewById(R.id.progress_bar);
        
        // 初始化重新选择 TextView
        tvReselectFront = findViewById(R.id.tv_reselect_front);
        tvReselectBack = findViewById(R.id.tv_reselect_back);
        
        // 初始化上传成功 TextView
        tvUploadSuccessFront = findViewById(R.id.tv_upload_success_front);
        tvUploadSuccessBack = findViewById(R.id.tv_upload_success_back);
        
        // 初始化时隐藏重新选择和上传成功 TextView
        tvReselectFront.setVisibility(View.GONE);
        // The reselect and success labels start hidden and appear only after a pick and after that
        // side's upload succeeds. The success label's visibility later doubles as the "side
        // uploaded" flag.
        tvReselectBack.setVisibility(View.GONE);
        tvUploadSuccessFront.setVisibility(View.GONE);
        tvUploadSuccessBack.setVisibility(View.GONE);
    }

    /**
     * 设置事件监听器
     */
    private void setupListeners() {
        // 选择正面照片
        tvSelectFront.setOnClickListener(v -> {
            // The select and reselect labels for a side run the same path; reselect is only shown
            // after a first pick.
            currentRequestCode = REQUEST_IMAGE_FRONT;
            checkPermissionAndSelectImage(currentRequestCode);
        });

        // 选择背面照片
        tvSelectBack.setOnClickListener(v -> {
            currentRequestCode = REQUEST_IMAGE_BACK;
            checkPermissionAndSelectImage(currentRequestCode);
        });

        // 重新选择正面照片
        tvReselectFront.setOnClickListener(v -> {
            currentRequestCode = REQUEST_IMAGE_FRONT;
            checkPermissionAndSelectImage(currentRequestCode);
        });

        // 重新选择背面照片
        tvReselectBack.setOnClickListener(v -> {
            currentRequestCode = REQUEST_IMAGE_BACK;
            checkPermissionAndSelectImage(currentRequestCode);
        });

        // 上传正面
        btnUploadFront.setOnClickListener(v -> {
            // The null check makes a tap do nothing until a side has an image. Side code "0" is
            // sent for the front and "1" for the back, and the upload callback maps those same
            // strings back to views.
            if (frontImageUri != null) {
                uploadImage(frontImageUri, "0");
            }
        });

        // 上传背面
        btnUploadBack.setOnClickListener(v -> {
            if (backImageUri != null) {
                uploadImage(backImageUri, "1");
            }
        });
    }

    /**
     * 检查权限并选择图片
     */
    private void checkPermissionAndSelectImage(int requestCode) {
        // Stores the side again so the permission callbacks reopen the picker for the same side.
        this.currentRequestCode = requestCode;
        
        // There are three branches by API level. API 33+ needs READ_MEDIA_IMAGES. API 30–32 skips
        // the check if all-files access is already held and otherwise needs READ_EXTERNAL_STORAGE.
        // Older versions need READ_EXTERNAL_STORAGE. A missing permission goes through
        // requestPhotoPermission, whose answer reaches onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用新的图片权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) 
                    != PackageManager.PERMISSION_GRANTED) {
                requestPhotoPermission();
            } else {
                openImagePicker(requestCode);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 先检查文件管理权限，再检查存储权限
            if (Environment.isExternalStorageManager()) {
                openImagePicker(requestCode);
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) 
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPhotoPermission();
                } else {
                    openImagePicker(requestCode);
                }
            }
        } else {
            // Android 10 及以下使用存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) 
                    != PackageManager.PERMISSION_GRANTED) {
                requestPhotoPermission();
            } else {
                openImagePicker(requestCode);
            }
        }
    }

    /**
     * 请求照片权限
     */
    private void requestPhotoPermission() {
        // The list follows the same version split, plus WRITE_EXTERNAL_STORAGE on API 28 and
        // below, so both must be granted there. For example, API 26 requests two permissions and
        // API 31 requests one.
        List<String> permissions = new ArrayList<>();
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用新的图片权限
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            // Android 12 及以下
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        
        String[] permissionArray = permissions.toArray(new String[0]);
        
        // 检查是否应该显示权限说明
        boolean shouldShowRationale = false;
        // The explanation dialog is shown if a rationale is due for any one permission; otherwise
        // the system prompt is raised at once. The system reports no rationale before the first
        // request and after a permanent denial, so those cases skip the dialog.
        for (String permission : permissionArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                shouldShowRationale = true;
                break;
            }
        }
        
        if (shouldShowRationale) {
            // 如果应该显示权限说明，显示自定义对话框
            showPermissionRequestDialog(permissionArray);
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions(this, permissionArray, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * 显示权限请求对话框
     */
    private void showPermissionRequestDialog(String[] permissions) {
        // The title follows the same API 33 split used for the permission list.
        String permissionTitle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 
            "读取图片权限" : "存储权限";
            
        new AlertDialog.Builder(this)
                .setTitle("权限申请说明")
                .setMessage("应用需要申请" + permissionTitle + "，具体说明如下：\n\n" +
                        "📱 权限名称：" + permissionTitle + "\n" +
                        "🔧 权限用途：访问设备中的图片文件\n" +
                        "⚡ 使用场景：实名认证时上传身份证照片\n" +
                        "🎯 具体功能：\n" +
                        "• 从相册中选择身份证照片\n" +
                        "• 读取身份证图片文件\n" +
                        "• 上传身份证照片进行实名认证\n\n" +
                        "🔒 隐私保护：\n" +
                        "• 仅用于实名认证目的\n" +
                        "• 照片经加密传输到服务器\n" +
                        "• 严格按照隐私政策保护您的信息")
                .setPositiveButton("同意并授权", (dialog, which) -> {
                    // 用户同意后申请权限
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
                })
                .setNegativeButton("暂不授权", (dialog, which) -> {
                    // Declining here makes no request, so onRequestPermissionsResult is not
                    // reached and no picker opens.
                    showMessage("暂未授权照片访问权限，您可以在设置中随时开启");
                    dialog.dismiss();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 显示文件管理权限对话框 (Android 11+)
     */
    private void showManageAllFilesDialog() {
        // Only reached from onRequestPermissionsResult after a denial. The guard keeps the
        // settings action, which exists only from API 30, off older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new AlertDialog.Builder(this)
                    .setTitle("需要文件访问权限")
                    .setMessage("由于Android系统限制，我们需要更多文件访问权限来选择照片。" +
                            "请在接下来的界面中授予\"允许管理所有文件\"的权限。")
                    .setPositiveButton("前往设置", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI targets this app's page rather than the general list;
                        // the return lands in onActivityResult under REQUEST_MANAGE_ALL_FILES.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_MANAGE_ALL_FILES);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker(int requestCode) {
        try {
            // Uses ACTION_PICK on the external images collection, narrowed to image types. The
            // request code is the side code, so onActivityResult can route the returned URI. If no
            // app handles the intent, the call throws and the catch reports it instead of
            // crashing.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            showMessage("打开相册失败: " + e.getMessage());
            AppLogger.e(TAG, "打开相册失败: " + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // Only this screen's permission request code is handled. Every entry in grantResults must
        // be granted to continue, so on API 28 and below a granted READ with a denied WRITE still
        // counts as a denial.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            boolean allPermissionsGranted = true;
            
            // 检查所有权限是否都被授予
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            
            // On a denial, API 30+ without all-files access is sent to the settings flow. Older
            // versions, or a device already holding that access, get the denied dialog with a
            // settings or retry choice.
            if (allPermissionsGranted) {
                // 所有权限都已授予，继续选择图片
                openImagePicker(currentRequestCode);
            } else {
                // 权限被拒绝，检查是否需要进行文件管理权限申请
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    // Android 11+ 且没有文件管理权限，显示文件管理权限申请
                    showManageAllFilesDialog();
                } else {
                    // 显示权限设置引导
                    showPermissionDeniedDialog();
                }
            }
        }
    }

    /**
     * 显示权限被拒绝的对话框
     */
    private void showPermissionDeniedDialog() {
        // "再次尝试" re-enters checkPermissionAndSelectImage with the stored side. That can show the
        // rationale dialog or the system prompt, or open the picker directly.
        new AlertDialog.Builder(this)
                .setTitle("权限设置提醒")
                .setMessage("您拒绝了存储权限，将无法上传身份证照片进行实名认证。\n\n" +
                        "如需进行实名认证，请按以下步骤开启权限：\n\n" +
                        "1️⃣ 点击下方「前往设置」按钮\n" +
                        "2️⃣ 在应用信息页面选择「权限」\n" +
                        "3️⃣ 找到「存储」或「照片和媒体」权限\n" +
                        "4️⃣ 开启对应权限开关\n" +
                        "5️⃣ 返回应用重新尝试上传照片\n\n" +
                        "💡 权限开启后，您就可以选择身份证照片完成实名认证")
                .setPositiveButton("前往设置", (dialog, which) -> {
                    // 跳转到应用设置页面
                    openAppSettings();
                })
                .setNegativeButton("再次尝试", (dialog, which) -> {
                    // 再次尝试权限申请
                    checkPermissionAndSelectImage(currentRequestCode);
                })
                .setNeutralButton("稍后再说", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSettings() {
        // Opens this app's details page without a request code, so returning from it does nothing
        // until the user taps a select label again.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 处理文件管理权限申请结果
        if (requestCode == REQUEST_MANAGE_ALL_FILES) {
            // The settings screen's resultCode is ignored. Whether access was granted is read from
            // Environment.isExternalStorageManager, and on success the picker opens for the side
            // stored before the detour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // 获得文件管理权限，继续选择图片
                openImagePicker(currentRequestCode);
            } else {
                showMessage("未获取文件访问权限，无法选择照片");
            }
            // Returning here keeps the settings round trip from being read as a picker result.
            return;
        }
        
        // 处理图片选择结果
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A cancelled pick or an intent without data leaves the earlier URI and preview
            // unchanged.
            Uri imageUri = data.getData();
            
            // 处理身份证照片
            if (imageUri != null) {
                // Any other request code is ignored. A new URI replaces the old one even if that
                // side was already uploaded.
                if (requestCode == REQUEST_IMAGE_FRONT) {
                    this.frontImageUri = imageUri;
                    loadImageAndUpdateUI(imageUri, ivIdCardFront, tvSelectFront, btnUploadFront);
                } else if (requestCode == REQUEST_IMAGE_BACK) {
                    this.backImageUri = imageUri;
                    loadImageAndUpdateUI(imageUri, ivIdCardBack, tvSelectBack, btnUploadBack);
                }
            }
        }
    }

    /**
     * 加载图片并更新UI
     */
    private void loadImageAndUpdateUI(Uri imageUri, ImageView imageView, TextView selectText, Button uploadButton) {
        // Glide loads the image asynchronously, and the placeholder covers both the loading time
        // and a failed decode. The side still looks selected and its upload button is enabled
        // either way.
        Glide.with(this)
                .load(imageUri)
                .placeholder(R.drawable.ic_image_placeholder)
                .error(R.drawable.ic_image_placeholder)
                .into(imageView);
        
        // 隐藏选择文字
        selectText.setVisibility(View.GONE);
        
        // 启用上传按钮
        uploadButton.setEnabled(true);
        // For a reselected side this undoes the success state: the button returns and the success
        // label is hidden below, so that side counts as not uploaded until it is sent again. The
        // side is found by comparing the ImageView instance.
        uploadButton.setVisibility(View.VISIBLE);
        
        // 显示重新选择按钮
        if (imageView == ivIdCardFront) {
            tvReselectFront.setVisibility(View.VISIBLE);
            tvUploadSuccessFront.setVisibility(View.GONE); // 隐藏上传成功提示
        } else if (imageView == ivIdCardBack) {
            tvReselectBack.setVisibility(View.VISIBLE);
            tvUploadSuccessBack.setVisibility(View.GONE); // 隐藏上传成功提示
        }
    }

    /**
     * 上传身份证照片
     */
    private void uploadImage(Uri imageUri, String side) {
        // The spinner is shown first, and every early return below hides it again, so the buttons
        // are re-enabled through showLoading.
        showLoading(true);

        try {
            // 获取文件路径
            String filePath = FileUtils.getPathFromUri(this, imageUri);
            // FileUtils turns the content URI into a file path. A null path or a missing file
            // stops the upload with a message and makes no request.
            if (filePath == null) {
                showMessage("无法获取文件路径");
                showLoading(false);
                return;
            }

            // 创建文件对象
            File imageFile = new File(filePath);
            if (!imageFile.exists()) {
                showMessage("文件不存在");
                showLoading(false);
                return;
            }

            // 创建请求体
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // The file goes in a form part named "image" under its own file name, and the side
            // code travels as a separate plain-text part.
            MultipartBody.Part image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
            RequestBody typeBody = RequestBody.create(MediaType.parse("text/plain"), side);

            // 获取用户Token
            String userToken = UserInfoManager.getInstance(this).getToken();
            // A null or empty token ends the upload before any network call.
            if (userToken == null || userToken.isEmpty()) {
                showMessage("未登录，请先登录");
                showLoading(false);
                return;
            }

            // 发起请求
            RetrofitClient.getInstance().getApiService().uploadIdCard(userToken, image, typeBody)
                    .enqueue(new Callback<Void>() {
                        // Retrofit delivers these callbacks on the Android main thread, so the
                        // views are updated directly.
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            showLoading(false);
                            
                            // Any status outside 200–299 goes to the else branch and shows the
                            // HTTP status message.
                            if (response.isSuccessful()) {
                                showMessage("上传成功");
                                
                                // 更新UI状态
                                if (side.equals("0")) {
                                    // 正面上传成功
                                    btnUploadFront.setVisibility(View.GONE);
                                    tvUploadSuccessFront.setVisibility(View.VISIBLE);
                                } else if (side.equals("1")) {
                                    // 背面上传成功
                                    btnUploadBack.setVisibility(View.GONE);
                                    tvUploadSuccessBack.setVisibility(View.VISIBLE);
                                }
                                
                                // 检查是否两个都上传成功了
                                boolean frontUploaded = tvUploadSuccessFront.getVisibility() == View.VISIBLE;
                                // Completion is read back from the two success labels instead of a
                                // counter. For example, front done earlier and back done now gives
                                // true and true; a reselect of the front in between would have
                                // hidden its label and kept this false.
                                boolean backUploaded = tvUploadSuccessBack.getVisibility() == View.VISIBLE;
                                
                                if (frontUploaded && backUploaded) {
                                    // 两张照片都上传成功，显示最终提示并关闭页面
                                    showMessage("身份证照片上传完成，请等待审核");
                                    
                                    // 返回结果通知上一页面
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("id_card_uploaded", true);
                                    // The result is set before the delayed finish, so the caller
                                    // receives RESULT_OK with id_card_uploaded set to true.
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    
                                    // 延迟关闭页面，让用户看到成功提示
                                    findViewById(android.R.id.content).postDelayed(() -> {
                                        // The 1500 ms delay is posted on the content view so the
                                        // final message can be seen before the screen closes.
                                        finish();
                                    }, 1500);
                                }
                                
                            } else {
                                showMessage("上传失败: " + response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // Network and conversion failures land here. The buttons come back
                            // through showLoading, so the user can retry that side.
                            showLoading(false);
                            showMessage("上传失败: " + t.getMessage());
                            AppLogger.e(TAG, "上传失败: " + t.getMessage());
                        }
                    });

        } catch (Exception e) {
            // Catches anything thrown while resolving the path or building the request, so the
            // spinner does not stay on.
            showLoading(false);
            showMessage("上传异常: " + e.getMessage());
            AppLogger.e(TAG, "上传异常: " + e.getMessage());
        }
    }

    /**
     * 显示加载状态
     */
    private void showLoading(boolean show) {
        // Button state is worked out again each time rather than toggled. A side is enabled only
        // when not loading, an image is picked and its success label is not showing. For example,
        // front picked but not uploaded with show false gives enabled, and while any upload runs
        // both buttons are disabled.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        btnUploadFront.setEnabled(!show && frontImageUri != null && tvUploadSuccessFront.getVisibility() != View.VISIBLE);
        btnUploadBack.setEnabled(!show && backImageUri != null && tvUploadSuccessBack.getVisibility() != View.VISIBLE);
    }

    /**
     * 显示消息
     */
    private void showMessage(String message) {
        // Every message on this screen goes through UIUtils.show.
        UIUtils.show(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes; the result stays unset unless both uploads have already set
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Walks the whole content tree on every pause to clear tooltip text and hide any shown
        // tooltip.
        super.onPause();
        // 隐藏所有可能存在的tips（长按信息等）
        dismissTooltips(findViewById(android.R.id.content));
    }
    
    @Override
    protected void onDestroy() {
        // 页面销毁前隐藏所有tips
        dismissTooltips(findViewById(android.R.id.content));
        
        // Tooltips are cleared before super.onDestroy. Glide requests for both previews are
        // cleared afterwards inside a try, so any error there is only logged.
        super.onDestroy();
        
        // 清理Glide资源
        try {
            Glide.with(this).clear(ivIdCardFront);
            Glide.with(this).clear(ivIdCardBack);
        } catch (Exception e) {
            AppLogger.e(TAG, "清理Glide资源出错: " + e.getMessage());
        }
    }

    /**
     * 禁用所有可长按视图的提示框
     */
    private void disableTooltipsOnLongClickableViews(View view) {
        // Recurses depth first from the content root and gives each long-clickable view an empty
        // tooltip text. Views that are not long-clickable keep theirs, but every child of a group
        // is still visited.
        if (view != null) {
            if (view.isLongClickable()) {
                view.setTooltipText("");
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    disableTooltipsOnLongClickableViews(viewGroup.getChildAt(i));
                }
            }
        }
    }


    /**
     * 清除Tooltip，无法直接取消时暂时隐藏并恢复View
     */
    private void dismissTooltips(View view) {
        if (view != null) {
            // Every view in the tree loses its tooltip text and any running animation, not only
            // long-clickable ones.
            view.clearAnimation();
            view.setTooltipText(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // cancelTooltip is looked up by reflection as a public View method; if the
                    // lookup or the call throws, the fallback below runs.
                    Method cancelMethod = View.class.getMethod("cancelTooltip");
                    cancelMethod.invoke(view);
                } catch (Exception e) {
                    // The fallback hides the view for 16 ms and then restores the visibility
                    // captured beforehand. For example, a VISIBLE view goes INVISIBLE and back,
                    // and a GONE view becomes INVISIBLE briefly and returns to GONE.
                    final int originalVisibility = view.getVisibility();
                    view.setVisibility(View.INVISIBLE);
                    view.postDelayed(() -> view.setVisibility(originalVisibility), 16L);
                }
            } else {
                // Below API 28 the same hide-and-restore is the only path.
                final int originalVisibility = view.getVisibility();
                view.setVisibility(View.INVISIBLE);
                view.postDelayed(() -> view.setVisibility(originalVisibility), 16L);
            }
            // Children are visited after their parent, so a single call from the content root
            // covers the whole tree.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    dismissTooltips(viewGroup.getChildAt(i));
                }
            }
        }
    }
}
