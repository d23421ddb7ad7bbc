/*
 * Collects a new post (gallery images, content text, price and stock, shipping fee, category and
 * an optional location) and passes it all to the presenter's sendThread when the send button is
 * tapped. Image Uris live in selectedImages, which drives both the thumbnail strip in
 * ctsPicLayout, where the add button is kept last, and the full-screen pager dialog. Location runs
 * from the permission check to getLocation, then to a recent cached fix or live updates with a
 * 15-second timeout, then processLocation, a background Geocoder lookup, and finally the UI
 * thread, where address and ctsIpTv are set. Any failure goes through setLocationFailed, which
 * resets the fields and reinstalls the tap-to-retry listener. onStart rechecks VIP and
 * verification each time the activity becomes visible, and onDestroy stops location updates.
 */
package com.cyridor.android.view.mainfragment.mine.fun;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.databinding.MineCreateThreadBinding;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.PermissionUtils;
import com.cyridor.android.util.UIUtils;
import com.cyridor.android.view.dialog.CategoryDialog;
import com.cyridor.android.view.dialog.MessageDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发帖页面：图片、价格库存、运费、分类及位置信息
 */
public class MineCreateThreadActivity extends AppCompatActivity implements MineCreateThreadContract.View {
    /**
     * Tag passed to every AppLogger call in this activity.
     */
    private String TAG = "MineCreateThread-View";
    private MineCreateThreadBinding binding;
    private MineCreateThreadPresenter presenter;

    /**
     * Order matters: an image's index here is its page in the pager and its place in the thumbnail
     * strip. The pager adapter is given this same list object, so removals made here show up in
     * the adapter without copying.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    private static final int PERMISSION_REQUEST_CODE = 100; // 权限请求码
    private Dialog showImageDialog;
    /**
     * Set from indexOf when a thumbnail is tapped; the delete handler reads the pager's page into
     * a local of the same name instead.
     */
    private int currentPosition = 0;

    private Dialog priceStockDialog; // 价格库存设置对话框
    private String price; // 价格
    private String stock; // 库存

    /**
     * categoryId stays null until a category is picked; collectibleId and isDraft are both set to
     * "0" at send time.
     */
    private String title,categoryId,isDraft,collectibleId;

    /**
     * Starts as "未知地点". It becomes the formatted region text, or a "lat, lng" string with four
     * decimals when geocoding gives no result or throws IOException.
     */
    private String address; // 省市区
    private String longitude; // 经度
    private String latitude; // 纬度
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 200;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * True from requestLocationUpdates until stopLocationUpdates. getLocation returns early while
     * it is set, so repeated taps cannot register a second listener.
     */
    private boolean isLocationRequesting = false;
    /**
     * Created per request only to post the timeout; stopLocationUpdates clears every pending
     * callback on it.
     */
    private Handler locationTimeoutHandler;

    /**
     * Null until the shipping dialog is confirmed. It holds "0" for free shipping, otherwise the
     * custom text exactly as typed.
     */
    private String shippingFee;

    private Dialog shippingMethodDialog;
    private TextInputLayout customShippingLayout;
    private TextInputEditText etCustomShipping;
    private RadioGroup shippingRadioGroup;

    /**
     * Kept as fields because the confirm listener reads them long after the dialog was built.
     */
    private TextInputEditText etPrice, etStock;

    /**
     * Appends one thumbnail. The add button is removed first and re-added after the new ImageView,
     * so it always stays last. The caller must add the Uri to selectedImages beforehand, because
     * the click handler finds it there with indexOf.
     */
    private void addImageToLayout(Uri imageUri) {
        // 使用 removeView 方法移除按钮
        binding.ctsPicLayout.removeView(binding.ctsPicBtn);

        // 创建 ImageView 并添加到布局
        ImageView imageView = new ImageView(this);
        // 100dp converted to pixels. At density 2.0 this gives 200px; at 2.625 it gives 262.5,
        // which the cast truncates to 262.
        int size = (int) (100 * getResources().getDisplayMetrics().density); // 100dp 转换为像素
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(imageUri);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        imageView.setPadding(8, 0, 8, 0); // 添加一些内边距
        imageView.setOnClickListener(v -> {
            // The index is looked up at click time rather than captured at creation, so it stays
            // correct after earlier images are deleted. If the same Uri was picked twice, indexOf
            // returns the first match and both thumbnails open that page.
            currentPosition = selectedImages.indexOf(imageUri);
            showImageDialog(currentPosition);
        });
        binding.ctsPicLayout.addView(imageView);

        // 重新添加按钮到布局
        binding.ctsPicLayout.addView(binding.ctsPicBtn);
    }

    /**
     * Builds a fresh full-screen dialog on every call. Its ViewPager2 pages through the live
     * selectedImages list, starting at the given position.
     */
    private void showImageDialog(int position) {
        showImageDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_image, null);
        showImageDialog.setContentView(view);

        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(selectedImages);
        viewPager.setAdapter(adapter);
        // false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(position, false); // 设置当前页

        // 添加点击事件
        TextView deleteButton = view.findViewById(R.id.dialog_delete_text);
        deleteButton.setOnClickListener(v -> {
            // Reads the page actually on screen, which can differ from the tapped thumbnail if the
            // user swiped.
            int currentPosition = viewPager.getCurrentItem(); // 获取当前页
            Uri imageUri = selectedImages.get(currentPosition);

            // 移除图片
            selectedImages.remove(currentPosition);
            // The adapter holds the same list object, so it only needs to be told that the data
            // changed.
            adapter.notifyDataSetChanged(); // 通知适配器数据已改变

            // 关闭对话框并移除相应的 ImageView
            if (selectedImages.isEmpty()) {
                // 如果没有图片，关闭对话框
                showImageDialog.dismiss();
                // With no images left, the strip is reset to just the add button.
                binding.ctsPicLayout.removeAllViews(); // 清空布局
                binding.ctsPicLayout.addView(binding.ctsPicBtn); // 添加发图按钮
            } else {
                // The whole strip is rebuilt from the list, so thumbnail order and click lookups
                // match the list again.
                updateImageLayout(); // 更新图片布局
                // Example: with three images, deleting on page 2 leaves size 2. Index 2 is now out
                // of range, so the pager moves to page 1.
                if (currentPosition >= selectedImages.size()) {
                    viewPager.setCurrentItem(selectedImages.size() - 1, false); // 设置到最后一页
                }
            }
        });

        // 添加点击事件来关闭对话框
        viewPager.setOnClickListener(v -> showImageDialog.dismiss());

        showImageDialog.show();
    }

    /**
     * Binds each Uri into an item_image_view layout. Its item count follows whatever list it was
     * given, which here is selectedImages itself.
     */
    private class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageViewHolder> {
        private List<Uri> images;

        public ImagePagerAdapter(List<Uri> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            Uri imageUri = images.get(position);
            holder.imageView.setImageURI(imageUri);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_image_view);
            }
        }
    }

    /**
     * Rebuilds every thumbnail in list order with the same setup as addImageToLayout, then puts
     * the add button back at the end.
     */
    private void updateImageLayout() {
        binding.ctsPicLayout.removeAllViews(); // 清空布局
        for (Uri imageUri : selectedImages) {
            ImageView imageView = new ImageView(this);
            int size = (int) (100 * getResources().getDisplayMetrics().density); // 100dp 转换为像素
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURI(imageUri);
            imageView.setPadding(8, 0, 8, 0); // 添加一些内边距
            imageView.setOnClickListener(v -> {
                currentPosition = selectedImages.indexOf(imageUri);
                showImageDialog(currentPosition);
            });
            binding.ctsPicLayout.addView(imageView);
        }
        binding.ctsPicLayout.addView(binding.ctsPicBtn); // 重新添加发图按钮
    }
    /**
     * The binding must be inflated and set before any view is touched. The price and shipping
     * dialogs are built once here and reused, so entered values persist between openings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MineCreateThreadBinding.inflate(getLayoutInflater()); // 绑定布局
        setContentView(binding.getRoot()); // 设置视图

        // The activity is passed for both constructor arguments.
        presenter = new MineCreateThreadPresenter(this,this);

        binding.creatThreadBack.setOnClickListener(v -> finish());

        initPriceStockDialog(); // 初始化价格库存设置对话框

        initShippingMethodDialog();

        // 添加点击事件监听器
        setupClickListeners();

        // Only the content field is prefilled, from the "auto_content" extra. A missing or empty
        // extra leaves the field as it is.
        autoFillTitleAndContent(); // 自动填充内容

        // No location is requested at startup; ctsIpTv only becomes a clickable placeholder.
        initLocationDisplay();
    }

    /**
     * 从 Intent 中获取内容并填充到输入框
     */
    private void autoFillTitleAndContent() {
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("auto_content");
            if (content != null && !content.isEmpty()) {
                binding.creatThreadEtContent.setText(content);  // 自动填充内容
            }
        }

    }


    /**
     * 设置各控件的点击事件监听器
     */
    private void setupClickListeners() {
        // 设置价格点击事件
        binding.ctsSetPrice.setOnClickListener(v -> priceStockDialog.show());

        binding.ctsShippingMethod.setOnClickListener(v -> shippingMethodDialog.show());

        // 设置选图按钮点击事件
        binding.ctsPicBtn.setOnClickListener(v -> {
            // Opens the gallery straight away if access is already granted; otherwise the
            // explanation dialog comes first.
            checkAndRequestPermissions();// 请求权限
        });

        // 选择发帖分类点击事件
        binding.ctsCategorySelected.setOnClickListener(v -> showCategoryDialog());

        // 发帖按钮点击事件
        binding.ctsSendBtm.setOnClickListener(v -> {
            // Both values are fixed to "0" on every send. The title is derived from the content
            // text by MyUtils.getTitleByContent. price, stock, shippingFee and categoryId are null
            // if their dialogs were never confirmed, and latitude and longitude are empty strings
            // unless a fix was obtained. All of them are passed on as they stand.
            collectibleId="0";
            isDraft="0";
            presenter.sendThread(categoryId,collectibleId,MyUtils.getTitleByContent(binding.creatThreadEtContent.getText().toString()),binding.creatThreadEtContent.getText().toString(),price,stock,shippingFee,longitude,latitude,address,isDraft,selectedImages);
        });
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity is started, as the Activity Result API requires. Multi-select results arrive as
     * ClipData, a single pick arrives as getData. Each Uri is appended to the list and then to the
     * strip. Duplicates are not filtered, and a cancelled pick or null data changes nothing.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    if (result.getData().getClipData() != null) {
                        int count = result.getData().getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri imageUri = result.getData().getClipData().getItemAt(i).getUri();
                            selectedImages.add(imageUri);
                            AppLogger.i(TAG,"Uri: "+imageUri.toString());
                            addImageToLayout(imageUri);
                        }
                    } else if (result.getData().getData() != null) {
                        Uri imageUri = result.getData().getData();
                        selectedImages.add(imageUri);
                        AppLogger.i(TAG,"Uri: "+imageUri.toString());
                        addImageToLayout(imageUri);
                    }
                }
            });

    /**
     * 检查并请求相应的权限
     */
    private void checkAndRequestPermissions() {
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        String permission;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // Only a missing permission triggers the explanation dialog, and that dialog's positive
        // button sends the system request.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        } else {
            showStoragePermissionDialog(permission);
        }
    }

    /**
     * 显示关于权限请求的对话框
     */
    private void showStoragePermissionDialog(String permission) {
        String permissionName;
        String permissionUsage;
        
        // Uses the same SDK split as checkAndRequestPermissions, so the text names the permission
        // that is actually requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionName = "读取图片权限";
            permissionUsage = "访问设备中的图片文件";
        } else {
            permissionName = "存储权限";
            permissionUsage = "访问设备存储空间中的文件";
        }
        
        new AlertDialog.Builder(this)
                .setTitle("权限申请说明")
                .setMessage("应用需要申请" + permissionName + "，具体说明如下：\n\n" +
                        "📱 权限名称：" + permissionName + "\n" +
                        "🔧 权限用途：" + permissionUsage + "\n" +
                        "⚡ 使用场景：发表主题时选择和上传图片\n" +
                        "🎯 具体功能：\n" +
                        "• 从相册中选择图片\n" +
                        "• 读取图片文件内容\n" +
                        "• 上传图片到服务器\n" +
                        "• 为您的主题添加图片内容\n\n" +
                        "🔒 隐私保护：\n" +
                        "• 仅在您主动选择时访问图片\n" +
                        "• 不会后台扫描或上传您的图片\n" +
                        "• 严格按照隐私政策保护您的数据")
                .setPositiveButton("同意并授权", (dialog, which) -> {
                    // The result comes back in onRequestPermissionsResult with code 100.
                    PermissionUtils.requestPermission(this, permission, PERMISSION_REQUEST_CODE);
                })
                .setNegativeButton("暂不授权", (dialog, which) -> {
                    Toast.makeText(this, "您可以在设置中随时授予权限以使用图片上传功能", Toast.LENGTH_LONG).show();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 检查位置权限，未授予时显示权限申请说明对话框
     */
    private void checkAndRequestLocationPermissions() {
        // Both location permissions are checked and requested together; holding either one is
        // enough.
        String[] locationPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Location counts as granted when either fine or coarse permission is held.
        // Otherwise the explanation dialog is shown.
        boolean hasPermissions = false;
        for (String permission : locationPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
                break;
            }
        }

        if (hasPermissions) {
            getLocation();
        } else {
            showLocationPermissionDialog(locationPermissions);
        }
    }

    /**
     * Declining restores the placeholder text and colour and leaves any existing tap listener on
     * ctsIpTv in place.
     */
    private void showLocationPermissionDialog(String[] permissions) {
        new AlertDialog.Builder(this)
                .setTitle("位置权限申请说明")
                .setMessage("应用需要申请位置权限，具体说明如下：\n\n" +
                        "📍 权限名称：位置信息权限\n" +
                        "🔧 权限用途：获取您的地理位置信息\n" +
                        "⚡ 使用场景：发表主题时自动获取位置信息\n" +
                        "🎯 具体功能：\n" +
                        "• 自动获取并显示发帖IP地址信息\n" +
                        "• 提供基于位置的内容推荐\n" +
                        "• 增强社区安全和防作弊机制\n" +
                        "• 帮助用户发现附近的相关内容\n\n" +
                        "🔒 隐私保护：\n" +
                        "• 仅在您主动发表主题时获取位置\n" +
                        "• 位置信息仅用于上述功能\n" +
                        "• 不会持续后台定位或跟踪\n" +
                        "• 严格按照隐私政策保护您的位置数据")
                .setPositiveButton("同意并授权", (dialog, which) -> {
                    // The result comes back in onRequestPermissionsResult with code 200.
                    PermissionUtils.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
                })
                .setNegativeButton("暂不授权", (dialog, which) -> {
                    binding.ctsIpTv.setText("未知地点 (点击获取位置)");
                    binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.icon_select));
                    Toast.makeText(this, "您可以随时点击位置信息来获取定位", Toast.LENGTH_LONG).show();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only one permission was requested under code 100, so only grantResults[0] is checked. An
        // empty array, which a cancelled request can produce, counts as denied.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，打开相册
                openGallery();
            } else {
                // 权限被拒绝，显示设置说明对话框
                showPermissionDeniedDialog();
            }
        } else if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Either ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION being granted is enough.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                // 权限被授予，获取位置
                getLocation();
            } else {
                // 权限被拒绝，显示设置说明对话框
                showLocationPermissionDeniedDialog();
            }
        }
    }

    /**
     * 显示权限被拒绝后的说明对话框
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("权限设置提醒")
                .setMessage("您拒绝了存储权限，将无法上传图片。\n\n" +
                        "如需使用图片上传功能，请按以下步骤开启权限：\n\n" +
                        "1️⃣ 点击下方「前往设置」按钮\n" +
                        "2️⃣ 在应用信息页面选择「权限」\n" +
                        "3️⃣ 找到「存储」或「照片和媒体」权限\n" +
                        "4️⃣ 开启对应权限开关\n" +
                        "5️⃣ 返回应用重新尝试上传图片\n\n" +
                        "💡 您也可以继续发表纯文字主题，无需权限")
                .setPositiveButton("前往设置", (dialog, which) -> {
                    // 跳转到应用设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package:" URI for this app's own name opens its details page in system
                    // settings.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("稍后再说", (dialog, which) -> {
                    Toast.makeText(this, "您可以继续发表纯文字主题，需要上传图片时再开启权限", Toast.LENGTH_LONG).show();
                })
                .setCancelable(true)
                .show();
    }

    /**
     * 显示位置权限被拒绝后的说明对话框
     */
    private void showLocationPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("位置权限设置提醒")
                .setMessage("您拒绝了位置权限，将无法自动获取位置信息。\n\n" +
                        "如需使用位置功能，请按以下步骤开启权限：\n\n" +
                        "1️⃣ 点击下方「前往设置」按钮\n" +
                        "2️⃣ 在应用信息页面选择「权限」\n" +
                        "3️⃣ 找到「位置信息」权限\n" +
                        "4️⃣ 开启位置权限开关\n" +
                        "5️⃣ 返回应用重新尝试获取位置\n\n" +
                        "💡 不开启位置权限也可以正常发表主题，只是无法显示位置信息")
                .setPositiveButton("前往设置", (dialog, which) -> {
                    // 跳转到应用设置页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("稍后再说", (dialog, which) -> {
                    binding.ctsIpTv.setText("未知地点 (点击获取位置)");
                    binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.icon_select));
                    Toast.makeText(this, "您可以随时点击位置信息来获取定位", Toast.LENGTH_LONG).show();
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Returns at once if a request is already in flight. It needs the GPS or network provider to
     * be enabled; passive alone sends the user to the settings dialog. A cached fix under five
     * minutes old is used directly, otherwise live updates are started. Any exception ends in
     * setLocationFailed.
     */
    private void getLocation() {
        if (isLocationRequesting) {
            AppLogger.d(TAG, "位置请求已在进行中");
            return;
        }

        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                AppLogger.e(TAG, "LocationManager 获取失败");
                setLocationFailed();
                return;
            }

            // 检查定位服务是否开启
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isPassiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

            AppLogger.d(TAG, "定位服务状态 - GPS: " + isGpsEnabled + ", 网络: " + isNetworkEnabled + ", 被动: " + isPassiveEnabled);

            // 如果所有定位方式都未开启，提示用户开启定位服务
            if (!isGpsEnabled && !isNetworkEnabled && !isPassiveEnabled) {
                AppLogger.e(TAG, "所有定位服务都未开启");
                showLocationServiceDialog();
                return;
            }

            // 如果只有被动定位，提示用户开启主动定位
            if (!isGpsEnabled && !isNetworkEnabled) {
                AppLogger.w(TAG, "GPS和网络定位都未开启，只有被动定位可用");
                showLocationServiceDialog();
                return;
            }

            // 先尝试获取最后已知位置
            Location lastKnownLocation = getLastKnownLocation();
            if (lastKnownLocation != null && isLocationValid(lastKnownLocation)) {
                AppLogger.d(TAG, "使用最后已知位置");
                processLocation(lastKnownLocation);
                return;
            }

            // 请求主动位置更新
            AppLogger.d(TAG, "开始主动请求位置更新");
            requestLocationUpdates();

        } catch (SecurityException e) {
            AppLogger.e(TAG, "位置权限不足", e);
            setLocationFailed();
        } catch (Exception e) {
            AppLogger.e(TAG, "获取位置时发生异常", e);
            setLocationFailed();
        }
    }

    /**
     * 显示定位服务开启对话框
     */
    private void showLocationServiceDialog() {
        // The positive button opens system location settings with request code 300, and
        // onActivityResult retries getLocation one second after the user returns. Dismissing the
        // dialog leaves ctsIpTv unchanged.
        new AlertDialog.Builder(this)
                .setTitle("获取位置信息")
                .setMessage("需要开启手机的定位服务才能获取您的位置信息。\n\n开启后可以显示：\n• 发帖位置信息\n• 基于位置的内容推荐")
                .setPositiveButton("去设置", (dialog, which) -> {
                    try {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 300);
                    } catch (Exception e) {
                        AppLogger.e(TAG, "无法打开位置设置", e);
                        Toast.makeText(this, "请手动前往设置->位置信息，开启定位服务", Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton("暂不获取", (dialog, which) -> {
                    Toast.makeText(this, "您可以随时点击位置信息来获取定位", Toast.LENGTH_SHORT).show();
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Reads the cached fix of each enabled provider, GPS and network, and returns the newer one by
     * getTime. Example: GPS at t=1000 and network at t=2000 returns the network fix; equal times
     * also return the network fix because the comparison is strict. Returns null if neither
     * provider has a cached fix.
     */
    private Location getLastKnownLocation() {
        try {
            Location gpsLocation = null;
            Location networkLocation = null;

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // 优先选择较新的位置
            if (gpsLocation != null && networkLocation != null) {
                return gpsLocation.getTime() > networkLocation.getTime() ? gpsLocation : networkLocation;
            } else if (gpsLocation != null) {
                return gpsLocation;
            } else {
                return networkLocation;
            }
        } catch (SecurityException e) {
            AppLogger.e(TAG, "获取最后已知位置失败", e);
            return null;
        }
    }

    /**
     * Accepts a fix if it is less than 300000 ms old. One 240000 ms old passes; one exactly 300000
     * ms old does not. A timestamp in the future gives a negative age and passes.
     */
    private boolean isLocationValid(Location location) {
        // 检查位置是否在5分钟内
        long currentTime = System.currentTimeMillis();
        long locationTime = location.getTime();
        return (currentTime - locationTime) < 5 * 60 * 1000; // 5分钟
    }

    /**
     * Registers one listener with every enabled provider, GPS and network. The first fix from
     * either one stops all updates and moves on, and if nothing arrives within 15 seconds the
     * request fails.
     */
    private void requestLocationUpdates() {
        if (isLocationRequesting) {
            return;
        }

        isLocationRequesting = true;
        
        // 更新UI显示正在获取位置
        binding.ctsIpTv.setText("正在获取位置信息...");

        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                AppLogger.d(TAG, "收到位置更新: " + location.getLatitude() + ", " + location.getLongitude());
                // Stopping before processing removes the listener from both providers and cancels
                // the timeout, so a fix from the second provider cannot start a second geocode.
                stopLocationUpdates();
                processLocation(location);
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                AppLogger.d(TAG, "定位提供者启用: " + provider);
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                AppLogger.d(TAG, "定位提供者禁用: " + provider);
            }
        };

        // 设置超时处理
        locationTimeoutHandler = new Handler(Looper.getMainLooper());
        locationTimeoutHandler.postDelayed(() -> {
            // The flag is rechecked in case the request already finished.
            if (isLocationRequesting) {
                AppLogger.w(TAG, "获取位置超时");
                stopLocationUpdates();
                setLocationFailed();
                Toast.makeText(this, "获取位置超时，请检查定位设置", Toast.LENGTH_SHORT).show();
            }
        }, 15000); // 15秒超时

        try {
            // 同时请求可用的GPS和网络定位
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppLogger.d(TAG, "开始GPS定位");
                // The 1-second and 1-metre limits barely matter, since the listener is removed
                // after its first fix.
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000, // 最小时间间隔 1秒
                        1,    // 最小距离 1米
                        locationListener
                );
            }

            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                AppLogger.d(TAG, "开始网络定位");
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000,
                        1,
                        locationListener
                );
            }

        } catch (SecurityException e) {
            // Clears the timeout and the flag before showing failure, so the user can tap to
            // retry.
            AppLogger.e(TAG, "请求位置更新失败", e);
            stopLocationUpdates();
            setLocationFailed();
        }
    }

    /**
     * Can be called when no request is active: the null checks skip removal, and the flag and
     * listener are reset either way. It is called on success, timeout, error and in onDestroy.
     */
    private void stopLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                AppLogger.e(TAG, "停止位置更新失败", e);
            }
        }

        if (locationTimeoutHandler != null) {
            // The null argument removes every pending callback on this handler; the timeout is the
            // only thing posted to it.
            locationTimeoutHandler.removeCallbacksAndMessages(null);
        }

        isLocationRequesting = false;
        locationListener = null;
    }

    /**
     * Stores the coordinates as the plain String.valueOf of the doubles, then shows a loading
     * state while the address is resolved. A null location goes to the failure state.
     */
    private void processLocation(Location location) {
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            AppLogger.d(TAG, "位置获取成功: " + latitude + ", " + longitude);

            // 更新UI显示加载状态
            binding.ctsIpTv.setText("正在解析地址...");
            binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.sub_text));

            // 在后台线程中获取地址信息
            getAddressFromLocation(location);
        } else {
            setLocationFailed();
        }
    }

    /**
     * Geocoder.getFromLocation blocks, so it runs on a new thread. Every field and view update is
     * posted back with runOnUiThread. There are three outcomes: a formatted address, coordinates
     * as a fallback, or setLocationFailed.
     */
    private void getAddressFromLocation(Location location) {
        new Thread(() -> {
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Asks for at most one result.
                List<Address> addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1
                );

                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    String formattedAddress = formatAddress(address);

                    runOnUiThread(() -> {
                        this.address = formattedAddress;
                        binding.ctsIpTv.setText(formattedAddress);
                        binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
                        // 移除点击事件，避免重复触发定位
                        binding.ctsIpTv.setOnClickListener(null);
                        AppLogger.d(TAG, "地址获取成功: " + formattedAddress);
                    });
                } else {
                    runOnUiThread(() -> {
                        // 如果地址解析失败，使用坐标信息
                        this.address = String.format("%.4f, %.4f", location.getLatitude(), location.getLongitude());
                        binding.ctsIpTv.setText(this.address);
                        binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
                        // 移除点击事件，避免重复触发定位
                        binding.ctsIpTv.setOnClickListener(null);
                    });
                }
            } catch (IOException e) {
                AppLogger.e(TAG, "地址解析异常", e);
                // IOException falls back to coordinates rather than the failure state.
                runOnUiThread(() -> {
                    // 如果地址解析失败，使用坐标信息
                    this.address = String.format("%.4f, %.4f", location.getLatitude(), location.getLongitude());
                    binding.ctsIpTv.setText(this.address);
                    binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.main_gray));
                    // 移除点击事件，避免重复触发定位
                    binding.ctsIpTv.setOnClickListener(null);
                });
            } catch (Exception e) {
                AppLogger.e(TAG, "处理地址时发生异常", e);
                // Any other exception resets to the failure state on the UI thread.
                runOnUiThread(() -> setLocationFailed());
            }
        }).start();
    }

    /**
     * Builds "province city district" from the admin area, locality and sub-locality, stripping
     * unit suffixes and skipping names repeated at a lower level. Example: 广东省, 深圳市, 南山区 gives "广东
     * 深圳 南山". For 北京市 with locality 北京市, both strip to "北京", so the city is skipped. replace
     * removes every occurrence of the character, not only the trailing one.
     */
    private String formatAddress(Address address) {
        StringBuilder addressStringBuilder = new StringBuilder();
        
        // 获取省、市、区信息
        String province = address.getAdminArea();      // 省
        String city = address.getLocality();           // 市  
        String district = address.getSubLocality();    // 区
        
        // 按优先级构建地址字符串：省 市 区
        // 确保省份信息存在
        if (province != null && !province.isEmpty()) {
            // 处理省份名称，去掉"省"或"市"字样
            province = province.replace("省", "").replace("市", "").trim();
            if (!province.isEmpty()) {
                addressStringBuilder.append(province);
            }
        }
        
        // 添加城市信息（如果城市与省份名称不重复）
        if (city != null && !city.isEmpty()) {
            city = city.replace("市", "").trim();
            // province may still be null here; equals(null) returns false, so the city is kept.
            if (!city.isEmpty() && !city.equals(province)) {
                if (addressStringBuilder.length() > 0) {
                    addressStringBuilder.append(" ");
                }
                addressStringBuilder.append(city);
            }
        }
        
        // 添加区县信息（如果不重复）
        if (district != null && !district.isEmpty()) {
            // The stripped district is compared against the already stripped province and city.
            String processedDistrict = district.replace("区", "").replace("县", "").trim();
            if (!processedDistrict.isEmpty() && 
                !processedDistrict.equals(province) && 
                !processedDistrict.equals(city)) {
                if (addressStringBuilder.length() > 0) {
                    addressStringBuilder.append(" ");
                }
                addressStringBuilder.append(processedDistrict);
            }
        }
        
        String result = addressStringBuilder.toString().trim();
        
        // 调试信息
        AppLogger.d(TAG, String.format("地址格式化: 原始[省:%s, 市:%s, 区:%s] -> 结果[%s]", 
            address.getAdminArea(), address.getLocality(), address.getSubLocality(), result));
        
        // Falls back to "位置信息" when no component survives stripping.
        return result.isEmpty() ? "位置信息" : result;
    }

    /**
     * Restores the same state as initLocationDisplay: empty coordinates, the "未知地点" address, and
     * tap-to-retry. Every caller runs it on the UI thread because it touches views.
     */
    private void setLocationFailed() {
        // 清空位置信息
        this.latitude = "";
        this.longitude = "";
        this.address = "未知地点";

        binding.ctsIpTv.setText("未知地点 (点击获取位置)");
        binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.icon_select));
        
        // 设置点击事件以重新获取位置
        binding.ctsIpTv.setOnClickListener(v -> checkAndRequestLocationPermissions());
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Asks the picker for images with multi-select allowed. Results arrive in galleryLauncher
        // either as ClipData or as a single data Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); // 允许多选
        intent.setType("image/*");
        galleryLauncher.launch(intent); // 使用 ActivityResultLauncher
    }

    /**
     * 显示选择发帖分类的对话框
     */
    private void showCategoryDialog() {
        // Creates a new dialog on each tap. A selection updates the label, its colour and
        // categoryId.
        new CategoryDialog(this, new CategoryDialog.CategoryDialogListener() {
            @Override
            public void onCategorySelected(String categoryName, int categoryId) {
                // 设置分类名称
                binding.ctsCategorySelectedTv.setText(categoryName); // 设置分类名称
                binding.ctsCategorySelectedTv.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.main_gray));
                setCategoryId(categoryId);
            }
        }).show();
    }

    /**
     * Built once in onCreate. The window width is 90% of the screen, for example 1080px becomes
     * 972.
     */
    private void initShippingMethodDialog() {
        shippingMethodDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_shipping_method, null);
        shippingMethodDialog.setContentView(dialogView);

        // 设置对话框窗口属性
        shippingMethodDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = shippingMethodDialog.getWindow().getAttributes();
        // 设置对话框宽度为屏幕宽度的90%
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        shippingMethodDialog.getWindow().setAttributes(params);

        // 获取对话框中的视图控件
        customShippingLayout = dialogView.findViewById(R.id.ctssm_custom_layout); // 自定义运费布局
        etCustomShipping = dialogView.findViewById(R.id.ctssm_et_custom); // 自定义运费输入框
        shippingRadioGroup = dialogView.findViewById(R.id.ctssm_radio_group); // 发货方式选择组
        Button btnConfirm = dialogView.findViewById(R.id.ctssm_btn_confirm); // 初始化确认按钮

        // 关闭按钮的点击事件
        ImageView btnClose = dialogView.findViewById(R.id.ctssm_close_btn);
        btnClose.setOnClickListener(v -> shippingMethodDialog.dismiss());

        // 单选按钮组的监听器，根据选择显示或隐藏自定义运费输入框
        shippingRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.ctssm_radio_custom) {
                customShippingLayout.setVisibility(View.VISIBLE);
            } else {
                customShippingLayout.setVisibility(View.GONE);
            }
        });

        // 确认按钮点击事件，处理配送方式的确认逻辑
        btnConfirm.setOnClickListener(v -> {
            // -1 means no button is checked. Only the custom id is singled out; any other checked
            // button is treated as free shipping with fee "0".
            int selectedId = shippingRadioGroup.getCheckedRadioButtonId(); // 获取选中的配送方式ID
            if (selectedId == -1) {
                // 如果没有选中任何配送方式，提示用户选择
                Toast.makeText(this, "请选择发货方式", Toast.LENGTH_SHORT).show();
                return;
            } else if (selectedId == R.id.ctssm_radio_custom) {
                // 如果选择了自定义运费，获取输入框中的值
                String customShipping = etCustomShipping.getText().toString();
                if (customShipping.isEmpty()) {
                    // 如果输入框为空，提示用户输入运费
                    Toast.makeText(this, "请输入运费", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    binding.ctsShippingMethodValue.setText(customShipping + "元"); // 更新配送方式显示
                    shippingFee=customShipping; // 保存运费信息
                }
            } else {
                // 如果选择了包邮，更新显示并设置运费为0
                binding.ctsShippingMethodValue.setText("包邮"); // 更新配送方式显示
                shippingFee="0"; // 包邮则运费为0
            }
            shippingMethodDialog.dismiss(); // 关闭对话框
        });
    }

    // 初始化价格库存设置对话框
    private void initPriceStockDialog() {
        priceStockDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_price_stock, null);
        priceStockDialog.setContentView(dialogView);

        // 设置对话框窗口属性
        priceStockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = priceStockDialog.getWindow().getAttributes();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        params.width = width;
        priceStockDialog.getWindow().setAttributes(params);

        // 初始化对话框中的视图控件
        etPrice = dialogView.findViewById(R.id.ctssp_et_price); // 价格输入框
        etStock = dialogView.findViewById(R.id.ctssp_et_stock); // 库存输入框
        Button btnConfirm = dialogView.findViewById(R.id.ctssp_btn_confirm); // 确认按钮
        ImageView btnClose = dialogView.findViewById(R.id.ctssp_closs_btn); // 关闭按钮

        // 关闭按钮点击事件
        btnClose.setOnClickListener(v -> priceStockDialog.dismiss());

        // 确认按钮点击事件，处理价格和库存的确认逻辑
        btnConfirm.setOnClickListener(v -> {
            String priceStr = etPrice.getText().toString(); // 获取输入的价格
            String stockStr = etStock.getText().toString(); // 获取输入的库存

            if (priceStr.isEmpty() || stockStr.isEmpty()) {
                // 如果价格或库存为空，提示用户填写
                Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
            } else {
                price = priceStr; // 保存价格信息
                stock = stockStr; // 保存库存信息
                // Example: price "12.5" and stock "3" display as "12.5元、库存3".
                binding.ctsSetPriceValue.setText(priceStr + "元、库存" + stockStr); // 更新价格库存显示
                priceStockDialog.dismiss(); // 关闭对话框
            }
        });
    }

    /**
     * Stored as a String for sendThread; for example 7 becomes "7".
     */
    public void setCategoryId(int categoryId){
        this.categoryId=String.valueOf(categoryId);
    }

    /**
     * Runs on every onStart, so it also repeats after returning from settings, the gallery or
     * another screen. A non-VIP user gets a dialog whose confirm finishes the activity, and the
     * early return skips the verification check. Only VIP users are then checked for verification.
     */
    private void checkVipStatus() {
        // 首先检查VIP状态
        if (!MyApplication.getUserInfoManager().isVip()) {
            new MessageDialog(MineCreateThreadActivity.this, new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
            return;
        }

        // VIP状态检查通过后，再检查实名认证状态
        if (!MyApplication.getUserInfoManager().isVerified()) {
            new MessageDialog(MineCreateThreadActivity.this, "使用该功能需实名", new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void showMessage(String message) {
        // View callback for the presenter; messages are shown through UIUtils.show.
        UIUtils.show(message);
    }

    @Override
    public void createThreadSuccess() {
        // Called by the presenter after a successful post, and closes the form.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkVipStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location listener and any pending timeout so they do not outlive the
        // activity.
        stopLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used when opening location settings. The result code is ignored;
        // after a one-second delay getLocation runs again and rechecks the providers itself.
        if (requestCode == 300) { // 位置设置返回
            AppLogger.d(TAG, "从位置设置页面返回");
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                getLocation();
            }, 1000); // 延迟1秒再获取位置
        }
    }

    /**
     * 初始化位置显示
     */
    private void initLocationDisplay() {
        // 初始化位置信息
        this.latitude = "";
        this.longitude = "";
        this.address = "未知地点";

        // 设置默认显示
        binding.ctsIpTv.setText("未知地点 (点击获取位置)");
        binding.ctsIpTv.setTextColor(ContextCompat.getColor(this, R.color.icon_select));

        // 设置点击事件来手动获取位置
        binding.ctsIpTv.setOnClickListener(v -> checkAndRequestLocationPermissions());
    }

}
