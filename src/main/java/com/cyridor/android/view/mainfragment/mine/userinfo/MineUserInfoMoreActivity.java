/*
 * Shows and edits the user's extended profile. MineUserInfoMorePresenter loads the data and hands
 * it back through showUserInfoMore, which fills fixed rows plus address and bank-card rows built
 * in code from a UserInfo and a UserInfoPro. The isEditMode flag steers every render helper: empty
 * rows are hidden outside edit mode, inputs are enabled only inside it, and bank-card lookups run
 * only inside it. Done gathers the inputs into a deep copy of the loaded UserInfoPro, compares it
 * with a snapshot taken at load time and sends it through the presenter only when it differs.
 * Cancel restores from that snapshot. The screen also covers image picking, ID-card upload, a
 * two-step account-deletion dialog and a loading overlay that blocks navigation.
 */
package com.cyridor.android.view.mainfragment.mine.userinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyridor.android.R;
import com.cyridor.android.bean.BankCardValidationResponse;
import com.cyridor.android.bean.UserInfo;
import com.cyridor.android.bean.UserInfoPro;
import com.cyridor.android.databinding.MineUserInfoMoreBinding;
import com.cyridor.android.manager.AppConstants;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.manager.LoginHistoryManager;
import com.cyridor.android.manager.UserInfoManager;
import com.cyridor.android.network.RetrofitClient;
import com.cyridor.android.presenter.MineUserInfoMorePresenter;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.util.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View side of MineUserInfoMoreContract. The presenter calls back into showUserInfoMore,
 * hideLoading and showMessage, and this class calls loadUserInfoMore, updateUserAvatar,
 * updateUserBackground and updataUserInfoPro on the presenter.
 */
public class MineUserInfoMoreActivity extends AppCompatActivity implements MineUserInfoMoreContract.View {

    /**
     * The gender radio group and its two buttons are built in code, not inflated. They are
     * attached to the layout only on the first switch into edit mode, next to genderTextView.
     */
    private RadioGroup genderRadioGroup;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private String TAG = "MineUserInfoMore-V";
    /**
     * Read by every render helper. It must be set before updateFieldVisibility,
     * displayExistingAddresses or displayExistingBankCards run, because those helpers decide from
     * it whether empty rows are shown and whether inputs are enabled.
     */
    private boolean isEditMode = false; // 编辑模式状态
    private MineUserInfoMoreBinding binding; // 视图绑定
    private MineUserInfoMorePresenter presenter; // presenter引用
    // 存储原始数据以便取消编辑时恢复
    private UserInfoPro originalInfoPro; // 编辑前的原始数据
    /**
     * Working data that the screen renders from. It is replaced on each load and restored from
     * originalInfoPro on cancel. collectUserData writes into a deep copy of it, never into this
     * object.
     */
    private UserInfoPro infoPro;    // 当前数据
    /**
     * Base account record. Its status gates entering edit mode and its mobile fills the phone row.
     * On save its nickname is overwritten with the real-name text. showUserInfoMore assumes it is
     * non-null.
     */
    private UserInfo userInfo;
    /**
     * Commons Logging logger for this class; the methods here log through AppLogger instead.
     */
    private static final Log log = LogFactory.getLog(MineUserInfoMoreActivity.class);
    /**
     * Registered in a field initializer so the registration happens before the activity reaches
     * STARTED, which the Activity Result API requires. The background and avatar buttons share
     * this launcher, and the returned intent says which image to change.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The result is used only on RESULT_OK with a data intent; a cancelled picker
                // changes nothing.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    String selectedImage = result.getData().getStringExtra("selectedImage");
                    // If the gallery omits the flag, the default of true treats the pick as a
                    // background change.
                    boolean isBackground = result.getData().getBooleanExtra("isBackground", true);
                    // A missing selectedImage extra is ignored. A present one is sent to the
                    // presenter, which owns the upload and the refresh.
                    if (selectedImage != null) {
                        if (isBackground) {
                            AppLogger.d(TAG, "更新背景图片: " + selectedImage);
                            presenter.updateUserBackground(selectedImage);
                        } else {
                            AppLogger.d(TAG, "更新头像: " + selectedImage);
                            presenter.updateUserAvatar(selectedImage);
                        }
                    }
                }
            });

    /**
     * Builds the view through view binding, sets up the toolbar and overlay, then wires behaviour.
     * The gender views are created before init because init's setEditMode call reads
     * genderRadioGroup, maleRadioButton and femaleRadioButton.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用ViewBinding初始化视图
        binding = MineUserInfoMoreBinding.inflate(getLayoutInflater());
        // The binding root must be the content view before binding.toolbar can be passed to
        // setSupportActionBar.
        setContentView(binding.getRoot());

        // 设置Toolbar
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can be null, for example under a theme without an action bar, so
        // every access to it in this class is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false); // 隐藏标题
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 禁止加载overlay事件穿透
        binding.loadingOverlay.setVisibility(View.GONE);
        // An empty click listener makes the overlay clickable, so it consumes taps and the form
        // underneath gets no input while the overlay is visible.
        binding.loadingOverlay.setOnClickListener(v -> {
            // 什么都不做，只是拦截点击事件
        });
        //初始化单选框
        initGenderRadioGroup();

        // Starts the first data load and sets up all listeners. It also puts the screen into
        // read-only state before any data arrives.
        init();

    }

    /**
     * Read-only gender display that takes the place of binding.mineUserinfoGender in the layout.
     * Its text is the only source setGenderRadioGroupEnabled uses to decide which radio button to
     * check.
     */
    private TextView genderTextView;

    /**
     * Swaps the inflated gender view for genderTextView at the same child index, so the row keeps
     * its position and layout order. It also builds the hidden radio group that edit mode inserts
     * later.
     */
    private void initGenderRadioGroup() {
        // 创建性别显示文本视图
        genderTextView = new TextView(this);
        genderTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Right-aligned and vertically centred so the gender text lines up with the other
        // right-aligned value fields in the rows.
        genderTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL); // 靠右并垂直居中
        genderTextView.setTextColor(getResources().getColor(R.color.main_gray));
        genderTextView.setTextSize(14);

        // 创建单选按钮组
        genderRadioGroup = new RadioGroup(this);
        genderRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        genderRadioGroup.setLayoutParams(params);

        // 创建单选按钮
        maleRadioButton = new RadioButton(this);
        maleRadioButton.setText("男");
        maleRadioButton.setTextSize(14);
        // The generated ids let RadioGroup track which button is checked. getSelectedGender
        // compares getCheckedRadioButtonId against these same ids.
        maleRadioButton.setId(View.generateViewId());

        femaleRadioButton = new RadioButton(this);
        femaleRadioButton.setText("女");
        femaleRadioButton.setTextSize(14);
        femaleRadioButton.setId(View.generateViewId());

        // 添加到RadioGroup
        genderRadioGroup.addView(maleRadioButton);
        genderRadioGroup.addView(femaleRadioButton);

        // 替换原来的TextView
        ViewGroup parent = (ViewGroup) binding.mineUserinfoGender.getParent();
        int index = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == binding.mineUserinfoGender) {
                index = i;
                break;
            }
        }

        // removeView comes before addView at the same index, so the new view takes exactly the old
        // slot. For example, an old view at index 1 is removed and genderTextView is inserted at
        // index 1.
        if (index != -1) {
            parent.removeView(binding.mineUserinfoGender);
            parent.addView(genderTextView, index);
        }

        // 默认隐藏
        genderRadioGroup.setVisibility(View.GONE);
    }

    /**
     * 初始化页面和事件处理
     */
    private void init() {
        // 创建并初始化presenter
        presenter = new MineUserInfoMorePresenter(this);

        // 从后台获取用户数据
        presenter.loadUserInfoMore();

        // 设置背景图片按钮点击事件
        binding.mineUserinfoMoreBgBtn.setOnClickListener(v -> {
            // The isBackground extra tells the gallery which image is being chosen. The gallery is
            // expected to send it back, and the launcher callback reads it to route the result.
            Intent intent = new Intent(this, ImageGalleryActivity.class);
            intent.putExtra("isBackground", true);
            imagePickerLauncher.launch(intent);
        });

        // 设置头像按钮点击事件
        binding.mineUserinfoMoreAvatarBtn.setOnClickListener(v -> {
            // Same gallery as the background button but with isBackground false. The launcher
            // result then goes to updateUserAvatar instead of updateUserBackground.
            Intent intent = new Intent(this, ImageGalleryActivity.class);
            intent.putExtra("isBackground", false);
            imagePickerLauncher.launch(intent);
        });

        // 设置编辑按钮点击事件
        binding.btnEdit.setOnClickListener(v -> {
            // 检查认证状态
            if (!isEditMode && userInfo != null && userInfo.getStatus() == 1) {
                // When userInfo status is 1 the edit button refuses to enter edit mode and shows
                // the verified message. The same check is repeated inside toggleEditMode. Leaving
                // edit mode is never blocked, because the check requires !isEditMode.
                showMessage("已通过实名认证，无法修改信息");
                return;
            }
            // Toggles in both directions. Entering edit mode rebuilds the rows, and leaving it
            // triggers saveUserData.
            toggleEditMode();
        });
        
        // 设置取消按钮点击事件
        binding.btnCancel.setOnClickListener(v -> {
            // Cancel is visible only while editing. cancelEdit itself does nothing when isEditMode
            // is false.
            cancelEdit();
        });

        // 设置注销账号按钮点击事件
        binding.btnDeleteAccount.setOnClickListener(v -> {
            // 显示确认对话框
            showDeleteAccountConfirmDialog();
        });

        // Hide all edit_tv indicators by default
        binding.editTv.setVisibility(View.GONE);
        // The three edit indicators start hidden. They are shown again by setEditMode(true) or
        // toggleEditMode, and hidden by cancelEdit and saveUserData.
        binding.editTv2.setVisibility(View.GONE);
        binding.editTv3.setVisibility(View.GONE);

        // Set the entire UI to non-editable by default
        setEditMode(false);
    }

    /**
     * 取消编辑，恢复到编辑前的原始数据
     */
    private void cancelEdit() {
        // Cancel restores infoPro from the load-time snapshot and leaves edit mode, then
        // re-renders. Nothing typed during the session is kept, and no request is sent.
        if (isEditMode) {
            // 恢复原始数据
            if (originalInfoPro != null) {
                // A fresh deep copy is taken, so later edits or saves never touch originalInfoPro
                // and repeated cancels keep restoring the same values. If the snapshot is null,
                // infoPro is left as it is.
                infoPro = originalInfoPro.deepCopy();
            }
            
            // 退出编辑模式
            isEditMode = false;
            // isEditMode is cleared before the render calls below. That makes
            // updateFieldVisibility hide rows that are still empty and keeps the rebuilt dynamic
            // rows read-only.
            binding.btnEdit.setText("编辑");
            binding.btnCancel.setVisibility(View.GONE);
            // 一级标题的编辑指示隐藏
            binding.editTv.setVisibility(View.GONE);
            binding.editTv2.setVisibility(View.GONE);
            binding.editTv3.setVisibility(View.GONE);
            
            // 设置字段为不可编辑状态
            setAllFieldsEnabled(false);
            // Disables every EditText under the address and bank-card containers at any depth,
            // including rows added during edit mode.
            enableAddressAndBankCardEditing(false);
            
            // 恢复字段可见性和数据
            updateFieldVisibility();
            // Both containers are cleared and rebuilt from the restored infoPro. Any placeholder
            // address or card row added for editing is dropped, along with its typed text.
            displayExistingAddresses();
            displayExistingBankCards();
            
            // 显示取消编辑提示
            showMessage("已取消编辑");
        }
    }

    /**
     * 设置视图的编辑状态
     *
     * @param editable 是否可编辑
     */
    private void setEditMode(boolean editable) {
        // 姓名
        setEditTextEditable(binding.realName, editable);
        
        // 性别
        setGenderRadioGroupEnabled(editable);
        
        // 手机号 - 不可编辑
        setEditTextEditable(binding.mineUserinfoPhoneNumber, false);
        
        // 身份证号
        setEditTextEditable(binding.mineUserinfolCreatedAt, editable);
        
        // 其他可编辑字段
        setEditTextEditable(binding.mineUserinfoLandline, editable);
        // The phone field is always kept read-only here, whatever editable is; setAllFieldsEnabled
        // applies the same rule.
        setEditTextEditable(binding.mineUserinfoWechat, editable);
        setEditTextEditable(binding.mineUserinfoAlipay, editable);
        setEditTextEditable(binding.mineUserinfoEmail, editable);
        setEditTextEditable(binding.mineUserinfoQq, editable);
        
        // 处理地址容器内的动态EditText
        LinearLayout addressContainer = binding.addressContainer;
        // Walks three fixed levels: container item, the item's LinearLayout children, and their
        // direct EditText children. An EditText nested deeper than that is not reached by this
        // loop.
        for (int i = 0; i < addressContainer.getChildCount(); i++) {
            View child = addressContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout addressItem = (LinearLayout) child;
                for (int j = 0; j < addressItem.getChildCount(); j++) {
                    View subChild = addressItem.getChildAt(j);
                    if (subChild instanceof LinearLayout) {
                        LinearLayout editLayout = (LinearLayout) subChild;
                        for (int k = 0; k < editLayout.getChildCount(); k++) {
                            View editChild = editLayout.getChildAt(k);
                            if (editChild instanceof EditText) {
                                setEditTextEditable((EditText) editChild, editable);
                            }
                        }
                    }
                }
            }
        }

        // 处理银行卡容器内的动态EditText
        LinearLayout bankCardContainer = binding.bankCardContainer;
        // Same three-level walk as the address container, applied to the bank-card rows.
        for (int i = 0; i < bankCardContainer.getChildCount(); i++) {
            View child = bankCardContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                LinearLayout item = (LinearLayout) child;
                for (int j = 0; j < item.getChildCount(); j++) {
                    View subChild = item.getChildAt(j);
                    if (subChild instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) subChild;
                        for (int k = 0; k < layout.getChildCount(); k++) {
                            View childView = layout.getChildAt(k);
                            if (childView instanceof EditText) {
                                setEditTextEditable((EditText) childView, editable);
                            }
                        }
                    }
                }
            }
        }

        // 更新按钮文本和描述
        binding.btnEdit.setText(editable ? "完成" : "编辑");
        // The content description follows the button text so accessibility services announce the
        // current action.
        binding.btnEdit.setContentDescription(editable ? "完成" : "编辑");

        // Show/hide edit indicators based on mode
        binding.editTv.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.editTv2.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.editTv3.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Edit mode shows the radio group and hides the text; read-only mode does the reverse. The
     * buttons' enabled state follows the same flag.
     */
    private void setGenderRadioGroupEnabled(boolean enabled) {
        // 设置显示状态
        genderRadioGroup.setVisibility(enabled ? View.VISIBLE : View.GONE);
        genderTextView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        
        // 设置可用状态
        genderRadioGroup.setEnabled(enabled);
        maleRadioButton.setEnabled(enabled);
        femaleRadioButton.setEnabled(enabled);
        
        // 如果是编辑模式，确保RadioGroup在正确的位置
        if (enabled) {
            // 更新RadioButton的选中状态
            String currentGender = genderTextView.getText().toString();
            // The checked button is derived from the displayed text each time edit mode turns on.
            // For example, text 男 checks the male button, and any other non-matching text clears
            // the group.
            if ("男".equals(currentGender)) {
                maleRadioButton.setChecked(true);
            } else if ("女".equals(currentGender)) {
                femaleRadioButton.setChecked(true);
            } else {
                genderRadioGroup.clearCheck();
            }
            
            // 获取TextView的父容器
            ViewGroup parent = (ViewGroup) genderTextView.getParent();
            // isChildOf stops a second insertion, since addView would throw for a view that
            // already has a parent in this group. The radio group goes in at the text view's
            // current index, which shifts the hidden text view one place right. For example, text
            // view at 2 means radio group at 2 and text view at 3.
            if (parent != null && !isChildOf(genderRadioGroup, parent)) {
                // 找到TextView在父容器中的索引
                int index = -1;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == genderTextView) {
                        index = i;
                        break;
                    }
                }
                
                if (index != -1) {
                    // 将RadioGroup添加到原来TextView的位置
                    parent.addView(genderRadioGroup, index);
                }
            }
        }
    }

    /**
     * 检查一个视图是否是另一个视图的子视图
     */
    private boolean isChildOf(View child, ViewGroup parent) {
        // Checks only direct children by identity, not the whole subtree. That is enough here
        // because the radio group is only ever inserted directly into genderTextView's parent.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收集所有界面数据并转换为List<Map<String, String>>格式
     *
     * @return 收集的用户数据
     */
    private List<Map<String, String>> collectAllData() {
        // Builds one single-entry map per non-blank field in a fixed order: basic fields first,
        // then at most one address map and at most one bank-card map. Blank fields produce no
        // entry at all, not an empty one.
        List<Map<String, String>> dataList = new ArrayList<>();

        // 收集基本信息
        addToDataList(dataList, "姓名", binding.realName.getText().toString());
        addToDataList(dataList, "性别", getSelectedGender());
        addToDataList(dataList, "手机", binding.mineUserinfoPhoneNumber.getText().toString());
        addToDataList(dataList, "身份证号码", binding.mineUserinfolCreatedAt.getText().toString());
        addToDataList(dataList, "座机", binding.mineUserinfoLandline.getText().toString());
        addToDataList(dataList, "微信", binding.mineUserinfoWechat.getText().toString());
        addToDataList(dataList, "支付宝", binding.mineUserinfoAlipay.getText().toString());
        addToDataList(dataList, "QQ", binding.mineUserinfoQq.getText().toString());
        addToDataList(dataList, "Email", binding.mineUserinfoEmail.getText().toString());

        // 收集地址信息
        collectAddressData(dataList);

        // 收集银行卡信息
        collectBankCardData(dataList);

        return dataList;
    }
    /**
     * 添加数据到列表的辅助方法
     */
    private void addToDataList(List<Map<String, String>> dataList, String key, String value) {
        // Values are trimmed before storing, and null or whitespace-only values are skipped. For
        // example, "  abc " is stored as "abc", and "   " adds nothing.
        if (value != null && !value.trim().isEmpty()) {
            Map<String, String> item = new HashMap<>();
            item.put(key, value.trim());
            dataList.add(item);
        }
    }

    /**
     * 添加数据到列表的辅助方法
     */
    private void addToDataList(List<Map<String, String>> dataList, String key, String value, String bankName, String bankCode) {
        // Same rule as the two-value overload, but the same map also gets bank_name and bank_code
        // when they are non-empty. Bank details are never added without a non-blank main value.
        if (value != null && !value.trim().isEmpty()) {
            Map<String, String> item = new HashMap<>();
            item.put(key, value.trim());

            // 添加银行信息
            if (bankName != null && !bankName.isEmpty()) {
                item.put("bank_name", bankName);
            }
            // Unlike value, bankName and bankCode are stored untrimmed.
            if (bankCode != null && !bankCode.isEmpty()) {
                item.put("bank_code", bankCode);
            }

            dataList.add(item);
        }
    }
    /**
     * 收集地址数据
     */
    private void collectAddressData(List<Map<String, String>> dataList) {
        // Reads the first address row built by addAddressItem. Its Tag holds the address type, and
        // its first EditText found depth-first holds the text.
        LinearLayout addressContainer = binding.addressContainer;
        AppLogger.d(TAG, "地址修改：开始从UI收集地址信息，容器子视图数量：" + addressContainer.getChildCount());

        // 只收集第一个地址项的数据
        if (addressContainer.getChildCount() > 0) {
            // Only index 0 is read. displayExistingAddresses never puts more than one row in the
            // container, so later rows are not expected.
            View child = addressContainer.getChildAt(0);
            if (child instanceof LinearLayout) {
                LinearLayout addressLayout = (LinearLayout) child;

                // 获取地址类型
                String addressType = "地址";
                // addAddressItem sets the Tag to the type string. If the Tag is missing, the type
                // falls back to the generic address label.
                if (addressLayout.getTag() != null) {
                    addressType = addressLayout.getTag().toString();
                }

                // 直接遍历子视图查找EditText
                String addressValue = findEditTextValueInLayout(addressLayout);
                // An empty address adds no map, so the server-bound list has no address entry
                // instead of a blank one.
                if (!addressValue.isEmpty()) {
                    AppLogger.d(TAG, "地址修改：收集到地址信息，地址=" + addressValue + "，类型=" + addressType);
                    Map<String, String> addressData = new HashMap<>();
                    addressData.put("地址", addressValue);
                    addressData.put("address_type", addressType);
                    dataList.add(addressData);
                }
            }
        }
        AppLogger.d(TAG, "地址修改：收集完成");
    }
    
    /**
     * 收集银行卡数据
     */
    private void collectBankCardData(List<Map<String, String>> dataList) {
        // Reads the first bank-card row built by addBankCardItem. The row's Tag may be a String
        // card id or a Map with bankCode, bankName and id after a bank lookup; both forms are
        // handled below.
        LinearLayout bankCardContainer = binding.bankCardContainer;
        AppLogger.d(TAG, "银行卡修改：开始从UI收集银行卡信息，容器子视图数量：" + bankCardContainer.getChildCount());

        // 只收集第一个银行卡项的数据
        if (bankCardContainer.getChildCount() > 0) {
            View child = bankCardContainer.getChildAt(0);
            if (child instanceof LinearLayout) {
                LinearLayout cardLayout = (LinearLayout) child;

                // 获取银行卡ID
                int cardId = 0;
                // The card id stays 0 when the Tag is missing or unparsable. A 0 id later produces
                // an empty id part in the stored value.
                Object tagObj = cardLayout.getTag();
                if (tagObj != null) {
                    // 尝试从Tag中获取ID
                    if (tagObj instanceof String) {
                        try {
                            String tagStr = tagObj.toString();
                            // A String tag such as "7" gives cardId 7. A non-numeric string is
                            // logged and leaves 0.
                            cardId = Integer.parseInt(tagStr);
                        } catch (NumberFormatException e) {
                            AppLogger.e(TAG, "银行卡ID解析错误：" + e.getMessage());
                        }
                    } else if (tagObj instanceof Map) {
                        // 如果存储的是Map，尝试获取id字段
                        try {
                            // An unchecked cast: a Map tag is assumed to hold String values, as
                            // both validateBankCard and addBankCardItem build it. Any cast or
                            // parse error is logged and cardId stays 0.
                            Map<String, String> tagMap = (Map<String, String>) tagObj;
                            if (tagMap.containsKey("id")) {
                                cardId = Integer.parseInt(tagMap.get("id"));
                            }
                        } catch (Exception e) {
                            AppLogger.e(TAG, "从Map中获取银行卡ID失败: " + e.getMessage());
                        }
                    }
                }

                // Each field starts as an empty string, not null, so the isEmpty checks below are
                // safe even when the row structure is missing.
                String cardNumber = "";
                String bankName = "";
                String bankCode = "";

                // The row's first child is the horizontal row layout, holding the title TextView
                // and the input container with the EditText.
                if (cardLayout.getChildCount() > 0 && cardLayout.getChildAt(0) instanceof LinearLayout) {
                    LinearLayout headerLayout = (LinearLayout) cardLayout.getChildAt(0);

                    // 查找银行名称（第一个非输入框的TextView）
                    for (int i = 0; i < headerLayout.getChildCount(); i++) {
                        View headerChild = headerLayout.getChildAt(i);
                        // EditText is a TextView subclass, so it is excluded explicitly to make
                        // the first plain TextView, the title, the one read.
                        if (headerChild instanceof TextView && !(headerChild instanceof EditText)) {
                            String text = ((TextView) headerChild).getText().toString();
                            // The placeholder title means no bank is known yet, so bankName stays
                            // empty. Only the first plain TextView is examined in either case.
                            if (!"开户银行名".equals(text)) {
                                bankName = text;
                            }
                            break;
                        }
                    }

                    // 查找银行卡号
                    for (int i = 0; i < headerLayout.getChildCount(); i++) {
                        // Looks inside each nested LinearLayout in the row for an EditText, which
                        // is where addBankCardItem places the card number field.
                        View headerChild = headerLayout.getChildAt(i);
                        if (headerChild instanceof LinearLayout) {
                            LinearLayout inputLayout = (LinearLayout) headerChild;
                            for (int j = 0; j < inputLayout.getChildCount(); j++) {
                                View inputChild = inputLayout.getChildAt(j);
                                if (inputChild instanceof EditText) {
                                    // 获取卡号
                                    cardNumber = ((EditText) inputChild).getText().toString().trim();
                                    // This break leaves only the inner loop. If several nested
                                    // layouts held EditTexts, the last one found would win; the
                                    // rows built here contain one.
                                    break;
                                }
                            }
                        }
                    }

                    // 获取银行代码
                    if (cardLayout.getTag() instanceof Map) {
                        try {
                            // The bank code is present only after a bank lookup or when the stored
                            // card already had both bank name and code.
                            Map<String, String> tagMap = (Map<String, String>) cardLayout.getTag();
                            bankCode = tagMap.get("bankCode");
                        } catch (Exception e) {
                            AppLogger.e(TAG, "获取银行代码失败: " + e.getMessage());
                        }
                    }
                }

                // 只处理有卡号的数据
                if (!cardNumber.isEmpty()) {
                    // 日志中只保留卡号后四位
                    String maskedCardNumber = cardNumber.length() > 4
                            ? "****" + cardNumber.substring(cardNumber.length() - 4) : "****";
                    // Only the last four digits reach the log. For example, "12345678" is logged
                    // as "****5678", and a number of four digits or fewer is logged as "****".
                    AppLogger.d(TAG, "银行卡修改：收集到银行卡信息，卡号=" + maskedCardNumber +
                            "，ID=" + cardId + "，银行=" + bankName + "，代码=" + bankCode);

                    // 创建银行卡数据Map
                    Map<String, String> cardData = new HashMap<>();

                    // 格式：卡号,ID
                    String cardValue = cardNumber + "," + (cardId > 0 ? cardId : "");
                    // Stored as "number,id". For example, number "12345678" with cardId 7 gives
                    // "12345678,7", and with cardId 0 gives "12345678," with an empty id part.
                    cardData.put("银行卡", cardValue);

                    // 添加银行信息
                    if (bankName != null && !bankName.isEmpty()) {
                        // Bank name and code travel in the same map under separate keys, next to
                        // the combined number-and-id value.
                        cardData.put("bank_name", bankName);
                    }
                    if (bankCode != null && !bankCode.isEmpty()) {
                        cardData.put("bank_code", bankCode);
                    }
                    // 添加到数据列表
                    dataList.add(cardData);
                }
            }
        }
        AppLogger.d(TAG, "银行卡修改：收集完成");
    }

    /**
     * 收集用户数据并创建一个UserInfoPro对象
     *
     * @return 当前用户数据对象
     */
    private UserInfoPro collectUserData() {
        // 创建或复制一个UserInfoPro对象
        UserInfoPro infoPro = this.infoPro != null ? this.infoPro.deepCopy() : new UserInfoPro();

        // 创建一个临时的Map列表来存储UI收集的数据
        List<Map<String, String>> collectedData = new ArrayList<>();

        // 收集基本信息
        addToDataList(collectedData, "姓名", binding.realName.getText().toString());
        // getSelectedGender reads the radio group, not genderTextView. If the group was never
        // checked, the gender entry is left out as blank.
        addToDataList(collectedData, "性别", getSelectedGender());
        addToDataList(collectedData, "手机", binding.mineUserinfoPhoneNumber.getText().toString());
        addToDataList(collectedData, "身份证号码", binding.mineUserinfolCreatedAt.getText().toString());
        addToDataList(collectedData, "座机", binding.mineUserinfoLandline.getText().toString());
        addToDataList(collectedData, "微信", binding.mineUserinfoWechat.getText().toString());
        addToDataList(collectedData, "支付宝", binding.mineUserinfoAlipay.getText().toString());
        addToDataList(collectedData, "QQ", binding.mineUserinfoQq.getText().toString());
        addToDataList(collectedData, "Email", binding.mineUserinfoEmail.getText().toString());

        // 收集地址信息
        collectAddressData(collectedData);

        // 收集银行卡信息
        collectBankCardData(collectedData);

        // 更新UserInfoPro对象
        if (infoPro != null) {
            // The collected entries are merged into the copy by
            // UserInfoPro.updateOrAddDetailedInfo. this.infoPro and the snapshot stay unchanged,
            // and the result is compared with the snapshot in hasDataChanged.
            infoPro.updateOrAddDetailedInfo(collectedData);
        }

        // Returns the merged copy. The caller compares it with the snapshot before sending.
        return infoPro;
    }

    /**
     * 收集容器中第一个EditText的值
     */
    private String collectFirstEditTextValue(ViewGroup container) {
        // Only the container's first child is searched. An empty container or a first child that
        // is not a ViewGroup gives "".
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof ViewGroup) {
                return findEditTextValueInLayout((ViewGroup) child);
            }
        }
        return "";
    }

    /**
     * 在布局中递归查找EditText的值
     */
    private String findEditTextValueInLayout(ViewGroup layout) {
        // Depth-first search. A direct EditText returns at once even if its value is empty, but a
        // nested group's empty result is skipped. For example, [EditText ""] returns "", while
        // [group[EditText ""], EditText "x"] returns "x".
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof EditText) {
                return ((EditText) child).getText().toString().trim();
            } else if (child instanceof ViewGroup) {
                String nestedValue = findEditTextValueInLayout((ViewGroup) child);
                if (!nestedValue.isEmpty()) {
                    return nestedValue;
                }
            }
        }
        return "";
    }


    // 显示用户信息
    @Override
    public void showUserInfoMore(UserInfo userInfo, UserInfoPro infoPro) {
        // 保存原始UserInfo
        this.userInfo = userInfo;

        // 保存详细信息数据
        this.infoPro = infoPro;

        // 复制一份原始数据，以便取消编辑时恢复
        this.originalInfoPro = infoPro != null ? infoPro.deepCopy() : null;

        // 设置背景图
        if (userInfo.getBackground() != null && !userInfo.getBackground().isEmpty()) {
            // userInfo is dereferenced without a null check here and in updateFieldVisibility, so
            // the presenter must always pass a non-null UserInfo. The background path goes through
            // MyUtils.fixUrl before Glide loads it.
            AppLogger.d(TAG, "正在设置BG图片" +  MyUtils.fixUrl(userInfo.getBackground())    );
            Glide.with(this)
                    .load(MyUtils.fixUrl(userInfo.getBackground()))
                    .into(binding.mineUserinfoMoreBg);
        }

        // 设置头像
        if (userInfo.getAvatar() != null && !userInfo.getAvatar().isEmpty()) {
            AppLogger.d(TAG, "正在设置头像");
            // The avatar is resolved through MyUtils.getDrawableResourceIdWithAvatar, not fixUrl,
            // and cropped to a circle. Empty or null avatar values leave the current image in
            // place.
            Glide.with(this)
                    .load(MyUtils.getDrawableResourceIdWithAvatar(this, userInfo.getAvatar()))
                    .circleCrop()
                    .into(binding.mineUserinfoMoreAvatar);
        }

        // 更新UI可见性和数据显示
        updateFieldVisibility();

        // 显示现有地址和银行卡
        displayExistingAddresses();
        displayExistingBankCards();
    }

    /**
     * 根据用户数据更新各个字段的可见性
     */
    private void updateFieldVisibility() {
        // 更新姓名显示
        String realNameValue = getDetailedInfoValue("姓名");
        // Each fixed row takes its value from the detailed_info entry with a matching name. A
        // missing entry yields "", which hides the row unless editing.
        updateInfoFieldVisibility(
                binding.llRealName,
                binding.dividerRealName,
                realNameValue,
                binding.realName,
                "姓名");

        // 更新性别显示
        String genderValue = getDetailedInfoValue("性别");
        // Gender uses its own helper because it shows the value in genderTextView and the radio
        // group, not in an EditText.
        updateGenderVisibility(
                binding.llGender,
                binding.dividerGender,
                genderValue);

        // 更新手机号显示
        updateInfoFieldVisibility(
                binding.llPhoneNumber,
                binding.dividerPhoneNumber,
                userInfo.getMobile(),
                binding.mineUserinfoPhoneNumber,
                "手机");
        
        // 更新身份证号显示
        updateIdCardVerificationStatus();
        
        // 更新座机显示
        String landlineValue = getDetailedInfoValue("座机");
        // Landline, messaging-account, payment-account, QQ and email rows all go through the same
        // helper, with a visibility rule, hint and required-star handling.
        updateInfoFieldVisibility(
                binding.llLandline, 
                binding.dividerLandline,
                landlineValue, 
                binding.mineUserinfoLandline,
                "座机");
        
        // 更新微信显示
        String wechatValue = getDetailedInfoValue("微信");
        updateInfoFieldVisibility(
                binding.llWechat, 
                binding.dividerWechat,
                wechatValue, 
                binding.mineUserinfoWechat,
                "微信");
        
        // 更新支付宝显示
        String alipayValue = getDetailedInfoValue("支付宝");
        updateInfoFieldVisibility(
                binding.llAlipay, 
                binding.dividerAlipay,
                alipayValue, 
                binding.mineUserinfoAlipay,
                "支付宝");
        
        // 更新QQ显示
        String qqValue = getDetailedInfoValue("QQ");
        updateInfoFieldVisibility(
                binding.llQq,
                binding.dividerEmail,
                qqValue,
                binding.mineUserinfoQq,
                "QQ");
        
        // 更新Email显示
        String emailValue = getDetailedInfoValue("Email");
        updateInfoFieldVisibility(
                binding.llEmail, 
                binding.dividerEmail,
                emailValue, 
                binding.mineUserinfoEmail,
                "Email");

        // 更新地址显示
        String addressValue = "";
        // The fixed address row shows only the first address's text. The editable address rows are
        // built separately by displayExistingAddresses.
        if (this.infoPro != null && this.infoPro.getAddresses() != null && !this.infoPro.getAddresses().isEmpty()) {
            UserInfoPro.AddressBean address = this.infoPro.getAddresses().get(0);
            if (address != null) {
                addressValue = address.getAddress();
            }
        }
        updateInfoFieldVisibility(
                binding.llAddress,
                binding.dividerAddress,
                addressValue,
                binding.mineUserinfoAddress,
                "地址");

        // 更新银行卡显示
        String bankCardValue = "";
        // Likewise, the fixed bank-card row shows only the first card's number. An empty list or a
        // null first card leaves "" and hides the row outside edit mode.
        if (this.infoPro != null && this.infoPro.getBank_cards() != null && !this.infoPro.getBank_cards().isEmpty()) {
            UserInfoPro.BankCardBean bankCard = this.infoPro.getBank_cards().get(0);
            if (bankCard != null) {
                bankCardValue = bankCard.getBank_number();
            }
        }
        updateInfoFieldVisibility(
                binding.llBankCard,
                binding.dividerBankCard,
                bankCardValue,
                binding.mineUserinfoBankCard,
                "银行卡");
    }
    
    /**
     * 更新身份证状态显示和上传按钮
     */
    private void updateIdCardVerificationStatus() {
        // 获取视图引用
        TextView idCardStatus = binding.getRoot().findViewById(R.id.id_card_status);
        // Both views are looked up by id from the root, not through binding fields. A layout
        // without these ids would make them null and the calls below would throw.
        TextView uploadIdCardBtn = binding.getRoot().findViewById(R.id.btn_upload_id_card);
        
        // 获取身份证号
        String idCardValue = getDetailedInfoValue("身份证号码");
        // 检查身份证号是否有效（不为null且不为空字符串）
        boolean hasIdCardNumber = idCardValue != null && !idCardValue.trim().isEmpty();
        
        // 获取身份证照片和审核状态
        boolean hasIdCardPhoto = false;
        // Stays 0 unless an ID-photo entry exists. Only the first such entry in detailed_info is
        // used.
        int idCardStatusValue = 0;
        
        // 遍历detailed_info，查找身份证相关信息
        if (infoPro != null && infoPro.getDetailed_info() != null) {
            // The presence of the ID-photo entry alone decides between the status badge and the
            // upload button. The ID number does not affect that choice.
            for (UserInfoPro.DetailedInfoBean detailedInfo : infoPro.getDetailed_info()) {
                if ("身份证照片".equals(detailedInfo.getName())) {
                    hasIdCardPhoto = true;
                    idCardStatusValue = detailedInfo.getStatus();
                    break;
                }
            }
        }
        
        // 根据是否有身份证号和是否处于编辑模式来控制行的显示/隐藏
        boolean shouldShowRow = hasIdCardNumber || isEditMode;
        
        // 控制整行的可见性
        binding.llIdCard.setVisibility(shouldShowRow ? View.VISIBLE : View.GONE);
        // The row is shown when an ID number exists or edit mode is on, mirroring
        // updateInfoFieldVisibility's rule. The required star is not applied to this row.
        binding.dividerIdCard.setVisibility(shouldShowRow ? View.VISIBLE : View.GONE);
        
        // 只有在有身份证号或编辑模式下才显示身份证号
        if (!hasIdCardNumber && isEditMode) {
            // 编辑模式下显示输入框
            binding.mineUserinfolCreatedAt.setText("");
            binding.mineUserinfolCreatedAt.setHint("请输入");
            // With no number in edit mode, the field is cleared and given a hint and a minimum
            // width of 120 dp so there is an empty box to type into. With no number outside edit
            // mode, the row is already hidden.
            binding.mineUserinfolCreatedAt.setMinWidth(UIUtils.dp2px(120));
        } else if (hasIdCardNumber) {
            binding.mineUserinfolCreatedAt.setText(idCardValue);
        }
        
        // 设置输入框状态变化的指示
        setEditTextEditable(binding.mineUserinfolCreatedAt, isEditMode);
        
        // 根据是否已上传身份证照片决定显示状态和按钮
        if (hasIdCardPhoto) {
            // 已经上传了身份证照片
            idCardStatus.setVisibility(View.VISIBLE);
            uploadIdCardBtn.setVisibility(View.GONE);
            
            // Status 3 shows the approved badge in green. Every other value, including 0, shows
            // the pending badge in orange.
            if (idCardStatusValue == 3) {
                idCardStatus.setText("已通过");
                idCardStatus.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                idCardStatus.setBackgroundResource(R.drawable.status_badge_success_bg);
            } else {
                // 待审核
                idCardStatus.setText("待审核");
                idCardStatus.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                idCardStatus.setBackgroundResource(R.drawable.status_badge_bg);
                // The pending badge is made non-clickable. The approved branch leaves clickability
                // as it was.
                idCardStatus.setClickable(false); // 不允许点击
            }
        } else {
            // 未上传身份证照片，显示上传按钮
            idCardStatus.setVisibility(View.GONE);
            uploadIdCardBtn.setVisibility(View.VISIBLE);

            // The listener is reset on every render. Request code 1001 must match the check in
            // onActivityResult, which marks the badge pending and reloads.
            uploadIdCardBtn.setOnClickListener(v -> {
                Intent intent = new Intent(this, UploadIdCardActivity.class);
                startActivityForResult(intent, 1001);
            });
        }
    }

    /**
     * 从UserInfoPro中获取指定名称的字段值
     */
    private String getDetailedInfoValue(String name) {
        // Returns fields_ext of the first entry whose name matches exactly. With no infoPro, no
        // list or no match it returns "", but it can return null if the matching entry's
        // fields_ext is null.
        if (infoPro != null && infoPro.getDetailed_info() != null) {
            for (UserInfoPro.DetailedInfoBean info : infoPro.getDetailed_info()) {
                if (name.equals(info.getName())) {
                    return info.getFields_ext();
                }
            }
        }
        return "";
    }

    /**
     * 检查字段是否是必填字段
     */
    private boolean isRequiredField(String fieldName) {
        // A field counts as required only if an entry with that exact name has required == 1. An
        // unloaded infoPro makes every field optional.
        if (infoPro != null && infoPro.getDetailed_info() != null) {
            for (UserInfoPro.DetailedInfoBean info : infoPro.getDetailed_info()) {
                if (fieldName.equals(info.getName()) && info.getRequired() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通用的字段更新方法
     */
    private void updateInfoFieldVisibility(View container, View divider, String value,
                                           EditText editText, String fieldName) {
        // 如果值为空字符串，也视为无效值
        boolean hasValue = value != null && !value.trim().isEmpty();

        // 只有在非编辑模式且字段无值时才隐藏整行
        if (!hasValue && !isEditMode) {
            // Hidden only when both conditions hold: no non-blank value and not editing. In edit
            // mode even empty fields are shown so they can be filled in.
            container.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            // 编辑模式或有值时都显示整行
            container.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // A non-blank value is written untrimmed. Blank or null values clear the box and show
            // a hint with a minimum width of 120 dp.
            if (hasValue) {
                editText.setText(value);
            } else {
                // 编辑模式下没有值时，显示空文本框
                editText.setText("");
                editText.setHint("请输入");
                editText.setMinWidth(UIUtils.dp2px(120));
            }

            // 设置输入框状态变化的指示
            setEditTextEditable(editText, isEditMode);

            // 必填字段的标题添加*标记
            if (container instanceof ViewGroup) {
                // Assumes the row's first TextView child is its title. The search stops at that
                // first TextView whether or not a star is added.
                ViewGroup viewGroup = (ViewGroup) container;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof TextView) {
                        TextView titleView = (TextView) child;

                        // The star is only ever added here, never removed. A field that stops
                        // being required keeps the star until the views are recreated.
                        if (isRequiredField(fieldName)) {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.ic_required_star),
                                    null, null, null);
                            titleView.setCompoundDrawablePadding(2);
                        }
                        // The loop also stops at the first EditText, since EditText is a TextView.
                        // A row whose input comes before its title would get the star on the
                        // input.
                        break; // 只处理第一个TextView
                    }
                }
            }
        }
    }

    /**
     * 更新性别字段的可见性和状态
     */
    private void updateGenderVisibility(View container, View divider, String value) {
        // 如果值为空字符串，也视为无效值
        boolean hasValue = value != null && !value.trim().isEmpty();

        // 设置整行的可见性
        if (!hasValue && !isEditMode) {
            // Same visibility rule as updateInfoFieldVisibility, applied to the gender row.
            container.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // 设置性别TextView的内容
            if (hasValue) {
                // genderTextView must hold the value before setGenderRadioGroupEnabled runs,
                // because that call derives the checked button from this text.
                genderTextView.setText(value);
            } else {
                genderTextView.setText("");
            }

            // 设置RadioGroup的可见性和状态
            setGenderRadioGroupEnabled(isEditMode);

            // 必填字段的标题添加*标记
            if (container instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) container;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    // genderTextView is skipped so the star lands on the row's title, not the
                    // gender value.
                    if (child instanceof TextView && child != genderTextView) {
                        TextView titleView = (TextView) child;

                        if (isRequiredField("性别")) {
                            titleView.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources().getDrawable(R.drawable.ic_required_star),
                                    null, null, null);
                            titleView.setCompoundDrawablePadding(2);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // 检查是否已通过实名认证
        if (!isEditMode && userInfo != null && userInfo.getStatus() == 1) {
            // 已通过实名认证，不允许切换到编辑模式
            showMessage("已通过实名认证，无法修改信息");
            // Repeats the click-listener check, so any caller entering edit mode is blocked for a
            // status-1 user.
            return;
        }

        if (isEditMode) {
            // Leaving edit mode always goes through saveUserData. isEditMode is cleared there only
            // when the data changed and the save was sent.
            saveUserData(); // 完成编辑并保存
        } else {
            // 进入编辑模式
            isEditMode = true;
            // isEditMode is set before the re-render below, so updateFieldVisibility shows empty
            // rows and the rebuilt dynamic rows are created editable.
            binding.btnEdit.setText("完成");
            binding.btnCancel.setVisibility(View.VISIBLE);

            // Show edit indicators
            binding.editTv.setVisibility(View.VISIBLE);
            binding.editTv2.setVisibility(View.VISIBLE);
            // Order matters: fixed fields are enabled first, then rows are re-rendered, then the
            // rebuilt address and card containers are enabled at every depth.
            binding.editTv3.setVisibility(View.VISIBLE);

            // 设置所有可编辑字段的状态
            setAllFieldsEnabled(true);

            // 重置并更新可见性
            updateFieldVisibility(); // 这会重新应用基于当前数据的显示逻辑

            // 显示现有地址和银行卡信息
            displayExistingAddresses();
            displayExistingBankCards();

            // 启用地址和银行卡编辑功能
            enableAddressAndBankCardEditing(true);
        }
    }
    /**
     * Shows the blocking overlay and disables navigation and the edit and cancel buttons.
     * runOnUiThread allows calls from any thread, and it runs immediately when already on the UI
     * thread.
     */
    private void showLoadingOverlay() {
        runOnUiThread(() -> {
            // 显示loading
            binding.loadingOverlay.setVisibility(View.VISIBLE);
            // Raises the overlay above sibling views so it covers the form and catches its taps.
            binding.loadingOverlay.bringToFront();

            // 禁用导航但不禁用输入
            if (getSupportActionBar() != null) {
                // Turning off home-as-up hides the toolbar back arrow. onOptionsItemSelected also
                // refuses home while the overlay is visible.
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            // 只禁用关键按钮，不影响其他交互
            binding.btnEdit.setEnabled(false);
            // Each show posts its own 30 000 ms auto-hide. The timer is never cancelled, so a
            // later hide runs even if the overlay was hidden earlier.
            binding.btnCancel.setEnabled(false);

            // 防止loading一直不消失，30秒后自动消失
            binding.getRoot().postDelayed(() -> {
                hideLoadingOverlay();
            }, 30000);
        });
    }

    /**
     * 隐藏全屏Loading并恢复UI状态
     */
    private void hideLoadingOverlay() {
        // Undoes showLoadingOverlay. It is skipped once binding is null or the activity is
        // finishing, because the timer and presenter callbacks can arrive after teardown.
        runOnUiThread(() -> {
            // binding is nulled in onDestroy, so this check stops late callbacks from touching
            // released views.
            if (binding != null && !isFinishing()) {
                // 隐藏loading
                binding.loadingOverlay.setVisibility(View.GONE);

                // 恢复导航
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                // 恢复按钮状态
                binding.btnEdit.setEnabled(true);
                binding.btnCancel.setEnabled(true);
            }
        });
    }
    /**
     * 保存用户数据
     */
    private void saveUserData() {
        // 显示loading
        showLoadingOverlay();

        // 收集UI中的数据
        UserInfoPro newData = collectUserData();

        // 检查数据是否有变化
        if (!hasDataChanged(newData)) {
            // 数据没有变化，直接返回
            hideLoadingOverlay();
            // If nothing changed, the overlay is hidden and the method returns while still in edit
            // mode. The user stays on the editable form with Done showing.
            showMessage("数据未修改，无需保存");
            return;
        }

        // 更新服务器数据
        presenter.updataUserInfoPro(newData);

        // 同时更新关联的用户信息
        if (userInfo != null) {
            // The nickname takes the trimmed real-name text even if it is empty. It is saved
            // locally right away, before the presenter reports any result.
            userInfo.setNickname(binding.realName.getText().toString().trim());

            // 更新到本地存储
            UserInfoManager manager = UserInfoManager.getInstance(this);
            // The local user store and the login-history store are both updated with the same
            // UserInfo, keyed by its id in string form.
            manager.updateUserInfo(manager.getToken(), userInfo);

            // 同步到LoginHistoryManager
            LoginHistoryManager.getInstance(this)
                    .syncUserInfoUpdate(String.valueOf(userInfo.getId()), userInfo);
        }

        // 更新编辑模式状态
        isEditMode = false;
        // Leaves edit mode without re-rendering. Typed values stay on screen and empty rows stay
        // visible until the next load calls showUserInfoMore.
        binding.btnEdit.setText("编辑");
        binding.btnCancel.setVisibility(View.GONE);
        
        // Hide edit indicators
        binding.editTv.setVisibility(View.GONE);
        binding.editTv2.setVisibility(View.GONE);
        binding.editTv3.setVisibility(View.GONE);

        // 更新字段状态
        setAllFieldsEnabled(false);

        // 禁用地址和银行卡编辑功能
        enableAddressAndBankCardEditing(false);

    }

    /**
     * 获取选中的性别文本
     */
    private String getSelectedGender() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
        // generated id and so gives "".
        int selectedId = genderRadioGroup.getCheckedRadioButtonId();
        if (selectedId == maleRadioButton.getId()) {
            return "男";
        } else if (selectedId == femaleRadioButton.getId()) {
            return "女";
        }
        return "";
    }

    /**
     * 检查数据是否有变化
     *
     * @param newData 待提交的新数据
     * @return 是否有变化
     */
    private boolean hasDataChanged(UserInfoPro newData) {
        // 如果原始数据为空，认为有变化
        if (originalInfoPro == null || newData == null) {
            // A missing snapshot or missing new data counts as changed, so the save proceeds.
            // Otherwise the result rests on UserInfoPro.equals between the snapshot and the merged
            // copy.
            return true;
        }

        // 检查关键字段是否变化
        return !originalInfoPro.equals(newData);
    }
    /**
     * 显示现有地址
     */
    private void displayExistingAddresses() {
        // The container is cleared first, so each call builds at most one address row and never
        // stacks duplicates across renders.
        binding.addressContainer.removeAllViews();

        // 检查是否有地址数据
        if (infoPro != null && infoPro.getAddresses() != null && !infoPro.getAddresses().isEmpty()) {
            // 只显示第一个地址
            UserInfoPro.AddressBean address = infoPro.getAddresses().get(0);
            // Only the first address is shown, and only if its text is non-empty. A blank type
            // falls back to the generic address label.
            if (address != null && address.getAddress() != null && !address.getAddress().isEmpty()) {
                String addressType = address.getAddress_type();
                if (addressType == null || addressType.isEmpty()) {
                    addressType = "地址";
                }

                // 添加地址项
                addAddressItem(address.getAddress(), addressType, false);
                // A stored address gets no delete button; only the placeholder row added in edit
                // mode can be removed.
                return;
            }
        }
        // Outside edit mode with no stored address, the container stays empty.
        if (isEditMode) {
            // 编辑模式下，如果没有地址，添加一个空的地址输入框
            addAddressItem("", "地址", true);
        }
    }

    /**
     * 添加地址项
     */
    private void addAddressItem(String value, String addressType, boolean isEditable) {
        // 创建地址输入项容器
        LinearLayout itemContainer = new LinearLayout(this);
        // Each row is a vertical item holding a horizontal row and a divider. collectAddressData
        // relies on the item's Tag and on finding the EditText nested inside.
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // The Tag carries the address type string that collectAddressData sends as address_type.
        itemContainer.setTag(addressType); // 存储地址类型

        // 创建第一行布局（包含标题、输入框和删除按钮）
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(UIUtils.dp2px(12), UIUtils.dp2px(8), UIUtils.dp2px(12), UIUtils.dp2px(8));

        // 创建标题TextView
        TextView titleView = new TextView(this);
        // Zero width with weight 1 lets the title take the free space, pushing the input container
        // to the right edge.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f
        ));
        titleView.setText(addressType);
        titleView.setTextSize(14);

        // 添加必填标记
        titleView.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_required_star),
                null, null, null);
        titleView.setCompoundDrawablePadding(2);

        // 创建输入框容器
        LinearLayout inputContainer = new LinearLayout(this);
        inputContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        inputContainer.setOrientation(LinearLayout.HORIZONTAL);
        inputContainer.setGravity(Gravity.CENTER_VERTICAL);

        // 创建地址输入框
        EditText addressEditText = new EditText(this);
        addressEditText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // A minimum width of 180 dp keeps the field tappable when empty. The editable state comes
        // from isEditMode, not from the isEditable parameter.
        addressEditText.setMinWidth(UIUtils.dp2px(180)); // 设置最小宽度
        addressEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL); // 内容靠右并垂直居中
        addressEditText.setText(value);
        addressEditText.setTextColor(getResources().getColor(R.color.main_gray));
        addressEditText.setTextSize(14);
        addressEditText.setHint("需要精确到门牌号"); // 添加提示文本

        // 设置输入框状态
        setEditTextEditable(addressEditText, isEditMode);

        inputContainer.addView(addressEditText);

        // 仅在新添加的地址项添加删除按钮
        if (isEditable) {
            TextView deleteBtn = new TextView(this);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            deleteParams.setMargins(UIUtils.dp2px(8), 0, 0, 0);
            deleteBtn.setLayoutParams(deleteParams);
            deleteBtn.setText("×");
            deleteBtn.setTextSize(18);
            deleteBtn.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            deleteBtn.setPadding(UIUtils.dp2px(8), 0, UIUtils.dp2px(8), 0);
            // Removing the item drops its text from the next save, because collectAddressData then
            // finds an empty container or a different first row.
            deleteBtn.setOnClickListener(v -> {
                binding.addressContainer.removeView(itemContainer);
            });
            // The button is hidden when the row is built outside edit mode. It is not toggled
            // later by mode changes, which rebuild the rows instead.
            deleteBtn.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            inputContainer.addView(deleteBtn);
        }

        // 将标题和输入框添加到行布局
        rowLayout.addView(titleView);
        rowLayout.addView(inputContainer);

        // 将行布局添加到项容器
        itemContainer.addView(rowLayout);

        // 创建分隔线
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
        );
        dividerParams.setMargins(UIUtils.dp2px(4), 0, UIUtils.dp2px(4), 0);
        divider.setLayoutParams(dividerParams);
        // A 1-pixel divider with 4 dp side margins ends each item, matching the fixed rows'
        // separators.
        divider.setBackgroundResource(R.color.light_gary_bg);

        // 将分隔线添加到项容器
        itemContainer.addView(divider);

        // 将项容器添加到地址容器
        binding.addressContainer.addView(itemContainer);
    }

    /**
     * 添加地址项（不带删除按钮）
     */
    private void addAddressItem(String value, String addressType) {
        // Two-argument form that builds a stored address row without a delete button.
        addAddressItem(value, addressType, false);
    }

    /**
     * 显示现有银行卡
     */
    private void displayExistingBankCards() {
        // 清空容器
        binding.bankCardContainer.removeAllViews();

        // 检查是否有银行卡数据
        if (infoPro != null && infoPro.getBank_cards() != null && !infoPro.getBank_cards().isEmpty()) {
            // 只显示第一条银行卡
            UserInfoPro.BankCardBean firstCard = infoPro.getBank_cards().get(0);
            // Only the first card is shown, and only when its number is non-empty. Its id, bank
            // name and abbreviation go to addBankCardItem.
            if (firstCard != null && firstCard.getBank_number() != null && !firstCard.getBank_number().isEmpty()) {
                // 添加银行卡项
                addBankCardItem(
                        firstCard.getBank_number(),
                        firstCard.getId(),
                        firstCard.getBank_name(),
                        firstCard.getBank_abbreviation()
                );
                // A stored card uses the overload without a delete button, so it cannot be removed
                // from this screen.
                return;
            }
        }
        // The placeholder card has id 0, so its Tag is "0" and the collected value ends with an
        // empty id part.
        if (isEditMode) {
            // 编辑模式下，如果没有银行卡，添加一个空的
            addBankCardItem("", 0, "", "", true);
        }
    }

    /**
     * 添加银行卡项
     */
    private void addBankCardItem(String cardNumber, int cardId, String bankName, String bankCode) {
        // Four-argument form for stored cards, with no delete button.
        addBankCardItem(cardNumber, cardId, bankName, bankCode, false);
    }

    /**
     * 添加银行卡项
     */
    private void addBankCardItem(String cardNumber, int cardId, String bankName, String bankCode, boolean isNewCard) {
        // 创建银行卡项容器
        LinearLayout itemContainer = new LinearLayout(this);
        // Each card is a vertical item with a row and a divider. The row holds the title and an
        // input container with the number field, a hidden bank-name label and an optional delete
        // button.
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        // The Tag starts as the card id string. It is replaced by a bank-info Map when bank
        // details are known now or found later.
        itemContainer.setTag(String.valueOf(cardId)); // 存储银行卡ID

        // 创建第一行布局（包含标题、输入框和删除按钮）
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(UIUtils.dp2px(12), UIUtils.dp2px(8), UIUtils.dp2px(12), UIUtils.dp2px(8));

        // 创建标题TextView
        TextView titleView = new TextView(this);
        // Zero width with weight 1 lets the title fill the free space so the input sits at the
        // right edge.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                0, // 使用0宽度
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f // 赋予权重1
        ));

        // 如果有银行名称，显示银行名称，否则显示"开户银行名"
        if (bankName != null && !bankName.isEmpty()) {
            // The title is either the known bank name or the placeholder label.
            // collectBankCardData treats the placeholder as no bank name.
            titleView.setText(bankName);
        } else {
            titleView.setText("开户银行名");
        }

        titleView.setTextSize(14);

        // 添加必填标记
        titleView.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.ic_required_star),
                null, null, null);
        titleView.setCompoundDrawablePadding(2);

        // 创建银行名称TextView（用于显示验证后的银行名称）
        TextView bankNameView = new TextView(this);
        bankNameView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        bankNameView.setTextColor(getResources().getColor(R.color.icon_select));
        bankNameView.setTextSize(12);
        // Stays hidden in every path shown here; validateBankCard also hides it on each outcome.
        bankNameView.setVisibility(View.GONE); // 初始隐藏

        // 创建包装容器，用于输入框和银行名称
        LinearLayout inputContainer = new LinearLayout(this);
        inputContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        inputContainer.setOrientation(LinearLayout.HORIZONTAL);
        inputContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL); // 内容靠右并垂直居中

        // 创建银行卡号输入框
        EditText cardNumberEditText = new EditText(this);
        cardNumberEditText.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        cardNumberEditText.setMinWidth(UIUtils.dp2px(180)); // 设置最小宽度
        cardNumberEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL); // 内容靠右并垂直居中

        // 处理银行卡号，移除所有空格
        String formattedCardNumber = cardNumber.replaceAll("\\s+", "");
        // Whitespace is stripped from stored numbers before display. For example, "1234 5678" is
        // shown as "12345678".
        cardNumberEditText.setText(formattedCardNumber);

        cardNumberEditText.setHint("请输入银行卡号"); // 添加提示文本
        cardNumberEditText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        // InputType limits the keyboard to digits, and LengthFilter caps the field at 19
        // characters. The watcher also strips any non-digit that gets past the keyboard, such as
        // pasted text.
        cardNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) }); // 设置最大长度19位
        cardNumberEditText.setTextColor(getResources().getColor(R.color.main_gray));
        cardNumberEditText.setTextSize(14);

        // 设置输入框状态
        setEditTextEditable(cardNumberEditText, isEditMode);

        // 如果有银行信息，存储银行代码到Tag
        if (bankName != null && !bankName.isEmpty() && bankCode != null && !bankCode.isEmpty()) {
            // 创建一个包含银行信息的Map
            Map<String, String> bankInfo = new HashMap<>();
            // When both bank name and code are already known, the Map Tag keeps the card id, so
            // collectBankCardData can read id and bankCode from one place.
            bankInfo.put("bankCode", bankCode);
            bankInfo.put("bankName", bankName);
            bankInfo.put("id", String.valueOf(cardId));

            // 存储在itemContainer的Tag中
            itemContainer.setTag(bankInfo);
        } else {
            // 如果没有银行信息但有卡号，则尝试验证获取银行信息
            if (!formattedCardNumber.isEmpty() && formattedCardNumber.length() >= 6) {
                // Only numbers of 6 or more digits are handed over. validateBankCard still returns
                // early unless edit mode is on and bankNameView is already attached under its row.
                validateBankCard(formattedCardNumber, bankNameView);
            }
        }

        // Keeps the field digits-only and triggers a bank lookup once there are 6 or more digits,
        // running again on every later change.
        cardNumberEditText.addTextChangedListener(new android.text.TextWatcher() {
            private String previousText = "";

            // Captures the text before each change; the later callbacks here do not read it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 存储修改前的文本
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不进行操作
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // 移除所有非数字字符
                String text = s.toString();
                // \D matches every non-digit. For example, "12-34 56" becomes "123456".
                String formattedText = text.replaceAll("\\D", ""); // 只保留数字

                // 如果格式化后的文本与原文本不同，则更新EditText
                if (!text.equals(formattedText)) {
                    // 暂时移除监听器，避免递归调用
                    cardNumberEditText.removeTextChangedListener(this);

                    // 更新文本
                    s.replace(0, s.length(), formattedText);

                    // 按移除的字符数调整光标位置
                    int cursorPosition = Math.max(0, cardNumberEditText.getSelectionStart() -
                            (text.length() - formattedText.length()));
                    // The cursor moves back by the number of removed characters, measured from the
                    // selection start read after the replacement, and is clamped to 0. It is set
                    // only if it falls within the new text. For example, a selection of 5 with one
                    // character removed gives 4.
                    if (cursorPosition <= formattedText.length()) {
                        cardNumberEditText.setSelection(cursorPosition);
                    }

                    // 重新添加监听器
                    cardNumberEditText.addTextChangedListener(this);
                }

                // 获取纯数字的卡号
                String cardNumberOnly = s.toString();

                // 当银行卡号达到合适长度时进行验证
                if (cardNumberOnly.length() >= 6) {
                    // A lookup runs on every change at or past 6 digits. Below 6 the bank-name
                    // label is hidden and the title is left as it was.
                    validateBankCard(cardNumberOnly, bankNameView);
                } else {
                    bankNameView.setVisibility(View.GONE);
                }
            }
        });

        inputContainer.addView(cardNumberEditText);
        // bankNameView must sit inside inputContainer, three levels below the item.
        // validateBankCard walks exactly that path to reach the title and the Tag.
        inputContainer.addView(bankNameView);

        // 仅在新添加的银行卡项添加删除按钮
        if (isNewCard) {
            // The delete button is added only for the placeholder card, and only as a sibling of
            // the input so the EditText search still finds the number field first.
            TextView deleteBtn = new TextView(this);
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            deleteParams.setMargins(UIUtils.dp2px(8), 0, 0, 0);
            deleteBtn.setLayoutParams(deleteParams);
            deleteBtn.setText("×");
            deleteBtn.setTextSize(18);
            deleteBtn.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            deleteBtn.setPadding(UIUtils.dp2px(8), 0, UIUtils.dp2px(8), 0);
            deleteBtn.setOnClickListener(v -> {
                binding.bankCardContainer.removeView(itemContainer);
            });
            // Visibility is fixed when the row is built; later mode changes rebuild the rows
            // instead of toggling it.
            deleteBtn.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            inputContainer.addView(deleteBtn);
        }

        // 将标题和输入框添加到行布局
        rowLayout.addView(titleView);
        rowLayout.addView(inputContainer);

        // 将行布局添加到项容器
        itemContainer.addView(rowLayout);

        // 创建分隔线
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1
        );
        dividerParams.setMargins(UIUtils.dp2px(4), 0, UIUtils.dp2px(4), 0);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundResource(R.color.light_gary_bg);

        // 将分隔线添加到项容器
        itemContainer.addView(divider);

        // 将项容器添加到银行卡容器
        binding.bankCardContainer.addView(itemContainer);
    }

    /**
     * 验证银行卡并更新银行名称
     *
     * @param cardNumber 银行卡号
     * @param bankNameView 用于显示银行名称的TextView
     */
    private void validateBankCard(String cardNumber, TextView bankNameView) {
        // Lookups run only in edit mode, so read-only renders and stored cards never trigger
        // network calls.
        if (!isEditMode) {
            return;
        }

        // 获取标题TextView（开户银行名）
        ViewGroup container = findParentContainer(bankNameView);
        // Needs bankNameView attached under its row. A detached view has no parents,
        // findParentContainer returns null, and no request is made.
        if (container == null) return;

        // 查找标题TextView
        TextView titleView = null;
        // The row's first plain TextView is the title, because EditText is excluded even though it
        // is a TextView.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView && !(child instanceof EditText)) {
                titleView = (TextView) child;
                break;
            }
        }
        if (titleView == null) return;

        // The title is copied into an effectively final local so the async callback can capture
        // it.
        final TextView finalTitleView = titleView;

        // 调用API验证银行卡
        Call<BankCardValidationResponse> call = RetrofitClient.getInstance().getAlipayApiService()
                .validateBankCard(cardNumber);

        // Each call sends its own request and nothing cancels earlier ones, so on fast typing
        // whichever response arrives last sets the title.
        call.enqueue(new Callback<BankCardValidationResponse>() {
            @Override
            public void onResponse(Call<BankCardValidationResponse> call, Response<BankCardValidationResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BankCardValidationResponse result = response.body();

                    // A response counts only if validated is true and stat is "ok". Every other
                    // outcome puts the title back to the placeholder.
                    if (result.isValidated() && "ok".equals(result.getStat())) {
                        // 获取银行代码
                        String bankCode = result.getBank();

                        // 获取银行名称
                        String bankName = AppConstants.BANK_CODE_TO_NAME.get(bankCode);
                        // The bank code is mapped to a display name through
                        // AppConstants.BANK_CODE_TO_NAME. An unknown code is handled like a failed
                        // check.
                        if (bankName != null && !bankName.isEmpty()) {
                            // 存储银行信息
                            View parentContainer = (View) bankNameView.getParent().getParent().getParent();

                            // 获取银行卡ID
                            String itemId = "0";
                            // The parent three levels up is the item container. Its Tag is either
                            // the id string set at build time or a Map from an earlier lookup, and
                            // the id is carried over from either form.
                            Object existingTag = parentContainer.getTag();
                            if (existingTag instanceof String) {
                                itemId = (String) existingTag;
                            } else if (existingTag instanceof Map) {
                                try {
                                    Map<?, ?> existingData = (Map<?, ?>) existingTag;
                                    if (existingData.containsKey("id")) {
                                        // If the Map has no "id" key, itemId keeps "0", which
                                        // collectBankCardData then reads as card id 0.
                                        itemId = (String) existingData.get("id");
                                    }
                                } catch (Exception e) {
                                    AppLogger.e(TAG, "获取ID失败: " + e.getMessage());
                                }
                            }

                            // 更新Tag，存储银行信息
                            Map<String, String> bankInfo = new HashMap<>();
                            bankInfo.put("bankCode", bankCode);
                            bankInfo.put("bankName", bankName);
                            bankInfo.put("id", itemId);
                            // Replaces the Tag with a Map holding bankCode, bankName and id. These
                            // are the keys collectBankCardData reads.
                            parentContainer.setTag(bankInfo);

                            // 将标题更新为银行名称
                            if (finalTitleView != null) {
                                // The title now shows the bank name, which collectBankCardData
                                // picks up as bank_name because it differs from the placeholder.
                                finalTitleView.setText(bankName);

                                // 保留必填标记
                                finalTitleView.setCompoundDrawablesWithIntrinsicBounds(
                                        getResources().getDrawable(R.drawable.ic_required_star),
                                        null, null, null);
                                finalTitleView.setCompoundDrawablePadding(2);
                            }

                            // 隐藏银行名称TextView
                            bankNameView.setVisibility(View.GONE);
                        } else {
                            // 恢复默认标题
                            if (finalTitleView != null) {
                                // On an unknown code the title reverts to the placeholder, but any
                                // Map Tag from an earlier successful lookup is left in place.
                                finalTitleView.setText("开户银行名");
                            }
                            bankNameView.setVisibility(View.GONE);
                        }
                    } else {
                        // 恢复默认标题
                        if (finalTitleView != null) {
                            finalTitleView.setText("开户银行名");
                        }
                        bankNameView.setVisibility(View.GONE);
                    }
                } else {
                    // 恢复默认标题
                    if (finalTitleView != null) {
                        finalTitleView.setText("开户银行名");
                    }
                    bankNameView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BankCardValidationResponse> call, Throwable t) {
                // A network failure only logs and resets the title and label. The typed number is
                // kept and the user sees no message.
                AppLogger.e(TAG, "验证银行卡失败: " + t.getMessage());
                // 恢复默认标题
                if (finalTitleView != null) {
                    finalTitleView.setText("开户银行名");
                }
                bankNameView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 查找父容器的辅助方法
     */
    private LinearLayout findParentContainer(View view) {
        // Climbs three parents from the given view, e.g. bankNameView to inputContainer to row to
        // item, and returns the item's first child when it is a LinearLayout, which for bank rows
        // is the title row.
        if (view == null) return null;
        ViewParent parent = view.getParent();
        if (parent == null) return null;

        parent = parent.getParent();
        if (parent == null) return null;

        // Any missing parent along the way gives null, as does a third ancestor that is not a
        // ViewGroup or has no children.
        parent = parent.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup grandParent = (ViewGroup) parent;
            if (grandParent.getChildCount() != 0) {
                View firstChild = grandParent.getChildAt(0);
                if (firstChild instanceof LinearLayout) {
                    return (LinearLayout) firstChild;
                }
            }
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // binding is null after onDestroy, so this guard also covers a late resume during
        // teardown.
        if (binding != null) {
            // 在Activity恢复时禁用所有长按提示
            disableTooltipsOnLongClickableViews(binding.getRoot());

            // 如果不是在编辑模式，刷新数据
            if (!isEditMode && presenter != null) {
                // Runs after onCreate and on every return to the screen, including after the
                // gallery or ID-card upload. It is skipped while editing because showUserInfoMore
                // would rebuild the rows and drop unsaved input.
                presenter.loadUserInfoMore();
            }
        }
    }
    
    /**
     * 遍历视图树，禁用所有可长按视图的提示
     * @param view 要处理的视图
     */
    private void disableTooltipsOnLongClickableViews(View view) {
        // Walks the whole tree recursively and blanks the tooltip text of every long-clickable
        // view.
        if (view == null) return;
        
        // 如果是长按视图，禁用提示
        if (view.isLongClickable()) {
            // Uses an empty tooltip string here, while dismissTooltips passes null to clear it.
            view.setTooltipText("");
        }
        
        // 递归处理子视图
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableTooltipsOnLongClickableViews(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tooltips are cleared whenever the activity leaves the foreground.
        if (binding != null) {
            dismissTooltips(binding.getRoot());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 清理Glide资源
        if (binding != null) {
            try {
                // Clears pending Glide loads and images on both image views when the screen stops.
                // The next onResume reload sets them again through showUserInfoMore; errors are
                // only logged.
                Glide.with(this).clear(binding.mineUserinfoMoreAvatar);
                Glide.with(this).clear(binding.mineUserinfoMoreBg);
            } catch (Exception e) {
                AppLogger.e(TAG, "清理Glide资源时出错: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            dismissTooltips(binding.getRoot());
        }
        // Nulling presenter and binding is what the binding checks in hideLoadingOverlay and the
        // lifecycle methods rely on after teardown.
        presenter = null;
        binding = null;
        super.onDestroy();
    }

    // 空实现
    private void addAddAddressButton() {
    }

    // 空实现
    private void addAddBankCardButton() {
    }

    /**
     * 消失所有长按提示
     * @param view 要处理的视图
     */
    private void dismissTooltips(View view) {
        // Clears animations and tooltip text on every view in the tree, then tries to cancel any
        // tooltip currently showing.
        if (view == null) return;

        // 清除所有动画效果，防止提示框显示动画
        view.clearAnimation();
        view.setTooltipText(null);

        // 取消正在显示的提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // On Android P or later it calls a method named cancelTooltip by reflection. If
                // the lookup or the call fails, the catch block falls back to the hide-and-restore
                // trick.
                View.class.getMethod("cancelTooltip").invoke(view);
            } catch (Exception e) {
                // 反射失败时临时隐藏视图再显示
                final int originalVisibility = view.getVisibility();
                view.setVisibility(View.INVISIBLE);
                // The fallback hides the view and restores its former visibility after 16 ms,
                // about one frame at 60 Hz, so an open tooltip loses its anchor. This runs per
                // view, recursively.
                view.postDelayed(() -> view.setVisibility(originalVisibility), 16); // 大约一帧的时间
            }
        } else {
            // 为旧版本提供替代方案
            final int originalVisibility = view.getVisibility();
            view.setVisibility(View.INVISIBLE);
            view.postDelayed(() -> view.setVisibility(originalVisibility), 16); // 大约一帧的时间
        }

        // 递归处理所有子视图
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dismissTooltips(group.getChildAt(i));
            }
        }
    }

    /**
     * 启用或禁用地址和银行卡编辑功能
     * @param enable 是否启用编辑
     */
    private void enableAddressAndBankCardEditing(boolean enable) {
        // 处理地址容器
        setContainerEditTextsEditable(binding.addressContainer, enable);

        // 处理银行卡容器
        setContainerEditTextsEditable(binding.bankCardContainer, enable);
    }

    /**
     * 设置容器内所有EditText的可编辑状态
     * @param container 容器
     * @param editable 是否可编辑
     */
    private void setContainerEditTextsEditable(ViewGroup container, boolean editable) {
        // Covers each item in the container and every EditText inside it at any depth. This is the
        // recursive path used when entering edit mode, leaving it and cancelling.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                findAndSetEditTextsEditable((ViewGroup) child, editable);
            }
        }
    }

    /**
     * 递归查找并设置EditText的可编辑状态
     * @param layout 布局容器
     * @param editable 是否可编辑
     */
    private void findAndSetEditTextsEditable(ViewGroup layout, boolean editable) {
        // Depth-first through all nested groups, so EditTexts inside the input containers of
        // address and card rows are reached.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof EditText) {
                setEditTextEditable((EditText) child, editable);
            } else if (child instanceof ViewGroup) {
                findAndSetEditTextsEditable((ViewGroup) child, editable);
            }
        }
    }

    /**
     * Contract callback the presenter uses to end the loading overlay after a request.
     */
    @Override
    public void hideLoading() {
        hideLoadingOverlay();
    }

    /**
     * 获取当前UTC时间的ISO格式字符串
     */
    private String getCurrentISOTime() {
        // Formats the current time as year-month-day, a literal T, 24-hour time and a literal Z.
        // The formatter's zone is set to UTC so the Z suffix holds whatever the device zone is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Contract callback; every user-facing message in this class, including the presenter's, goes
     * through UIUtils.show.
     */
    @Override
    public void showMessage(String message) {
        // 使用UIUtils显示消息
        UIUtils.show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1001 from the ID-card upload button, and only when the result
        // carries id_card_uploaded set to true.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            boolean uploaded = data.getBooleanExtra("id_card_uploaded", false);
            if (uploaded) {
                // 获取视图引用
                TextView idCardStatus = binding.getRoot().findViewById(R.id.id_card_status);
                TextView uploadIdCardBtn = binding.getRoot().findViewById(R.id.btn_upload_id_card);
                
                // The badge is switched to pending at once, before the reload returns the server's
                // own status.
                if (idCardStatus != null && uploadIdCardBtn != null) {
                    idCardStatus.setVisibility(View.VISIBLE);
                    uploadIdCardBtn.setVisibility(View.GONE);
                    
                    // 设置为待审核状态
                    idCardStatus.setText("待审核");
                    idCardStatus.setTextColor(getResources().getColor(android.R.color.holo_orange_dark));
                    idCardStatus.setBackgroundResource(R.drawable.status_badge_bg);
                    idCardStatus.setClickable(false);
                }

                // The reload then replaces the screen's data. updateIdCardVerificationStatus
                // redraws the badge from whatever detailed_info the server returns.
                presenter.loadUserInfoMore();
            }
        }
    }

    /**
     * 显示注销账号确认对话框
     */
    private void showDeleteAccountConfirmDialog() {
        // First of two confirmation dialogs. Only its positive button goes on to the final
        // confirmation, and cancelling or dismissing it stops the flow.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("注销账号确认");
        builder.setMessage("您确定要注销账号吗？这将会删除您的账号数据。");
        // The first dialog is dismissed before the second is shown, so only one confirmation is
        // ever on screen.
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 关闭第一个对话框
            dialog.dismiss();

            // 显示最终确认对话框
            showFinalDeleteAccountConfirmDialog();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            // 取消操作，关闭对话框
            dialog.dismiss();
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 显示最终确认对话框
     */
    private void showFinalDeleteAccountConfirmDialog() {
        // Second and last confirmation; only its positive button starts processAccountDeletion.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("最终确认");
        builder.setMessage("警告：这是最后一次提醒！确认注销后，您的账号将进入注销流程，并将在1个月后被彻底删除。此操作不可撤销！");
        // Dismissing this dialog first leaves only the loading overlay and the result dialog on
        // screen.
        builder.setPositiveButton("确定注销", (dialog, which) -> {
            // 关闭对话框
            dialog.dismiss();
            
            // 执行账号注销流程
            processAccountDeletion();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            // 取消操作，关闭对话框
            dialog.dismiss();
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 执行账号注销流程
     */
    private void processAccountDeletion() {
        // 显示加载指示器
        showLoadingOverlay();
        
        // 延迟2秒
        new android.os.Handler().postDelayed(() -> {
            // 隐藏加载指示器
            hideLoadingOverlay();
            
            // 显示确认信息
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            // Shown after a 2000 ms delay under the overlay. Within this method the deletion flow
            // consists of that wait and this dialog.
            builder.setTitle("注销流程已启动");
            builder.setMessage("您的账号已进入注销流程，将在1个月后被彻底删除。在此期间，您可以联系客服取消注销流程。");
            builder.setPositiveButton("我知道了", (dialog, which) -> {
                // 关闭对话框并返回上一个界面
                dialog.dismiss();
                // Closing the result dialog finishes the activity. The dialog is not cancelable,
                // so this button is the only way out of it.
                finish();
            });
            builder.setCancelable(false);
            builder.show();
        }, 2000);
    }

    /**
     * 设置EditText是否可编辑的样式和状态
     *
     * @param editText 要设置的EditText
     * @param editable 是否可编辑
     */
    private void setEditTextEditable(EditText editText, boolean editable) {
        // 设置启用状态
        editText.setEnabled(editable);
        // Read-only fields are disabled, unfocusable and lose the cursor, so touches cannot open
        // the keyboard. The background makes the two states look different.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);

        // 设置光标行为
        editText.setCursorVisible(editable);
        
        // 设置背景样式，区分可编辑和不可编辑状态
        if (editable) {
            // Editable fields get the bordered edit_text_background, and read-only ones get a
            // transparent background so they look like plain text.
            editText.setBackgroundResource(R.drawable.edit_text_background); // 可编辑样式
        } else {
            editText.setBackgroundResource(android.R.color.transparent); // 不可编辑样式
        }
    }

    /**
     * Covers the fixed fields, including the single address and bank-card rows, but not the
     * dynamic containers, which enableAddressAndBankCardEditing handles. The phone stays read-only
     * in both modes.
     */
    private void setAllFieldsEnabled(boolean enabled) {
        setEditTextEditable(binding.realName, enabled);
        setGenderRadioGroupEnabled(enabled);
        setEditTextEditable(binding.mineUserinfoPhoneNumber, false); // 手机号不可编辑
        setEditTextEditable(binding.mineUserinfolCreatedAt, enabled);
        setEditTextEditable(binding.mineUserinfoLandline, enabled);
        setEditTextEditable(binding.mineUserinfoWechat, enabled);
        setEditTextEditable(binding.mineUserinfoAlipay, enabled);
        setEditTextEditable(binding.mineUserinfoEmail, enabled);
        setEditTextEditable(binding.mineUserinfoQq, enabled);
        setEditTextEditable(binding.mineUserinfoAddress, enabled);
        setEditTextEditable(binding.mineUserinfoBankCard, enabled);
    }
    /**
     * 处理工具栏按钮点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen unless the loading overlay is visible, in
        // which case the event is consumed and ignored.
        if (item.getItemId() == android.R.id.home) {
            // 如果当前正在处理数据，防止返回
            if (binding.loadingOverlay.getVisibility() == View.VISIBLE) {
                // Returning true marks the event handled, so nothing else finishes the activity
                // while a save is running.
                return true; // 消费事件
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 处理返回按钮
     */
    @Override
    public void onBackPressed() {
        // 如果当前正在处理数据，不允许返回
        if (binding.loadingOverlay.getVisibility() == View.VISIBLE) {
            // The system back press is ignored while the overlay is visible, matching the toolbar
            // rule so a save cannot be left midway.
            return; // 防止返回
        }

        super.onBackPressed();
    }
    /**
     * 检查用户信息是否已更改
     *
     * @param collectedData UI中收集的数据
     * @return 是否有变化
     */
    private boolean hasUserInfoChanged(List<Map<String, String>> collectedData) {
        // 如果原始数据为空，认为有变化
        if (originalInfoPro == null) {
            // With no snapshot, any collected data counts as changed. Otherwise the collected
            // entries are merged into a deep copy of the snapshot and compared with the snapshot
            // through UserInfoPro.equals.
            return true;
        }

        // 复制原始数据，再应用收集的数据
        UserInfoPro newUserInfoPro = originalInfoPro.deepCopy();

        // 更新detailed_info
        newUserInfoPro.updateOrAddDetailedInfo(collectedData);

        // 比较两个对象是否相同
        return !originalInfoPro.equals(newUserInfoPro);
    }

}
