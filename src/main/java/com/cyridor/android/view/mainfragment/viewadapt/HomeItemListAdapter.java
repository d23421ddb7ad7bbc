/*
 * Shows a home feed list whose rows begin with optional banner and fund headers, followed by the
 * feed items in one of four layouts picked by viewMode. The constructor starts an asynchronous
 * banner request. Its callback fills bannerList, sets isBannerLoaded and notifies the list, which
 * changes the header count and so shifts every data row. getItemViewType, onBindViewHolder and
 * getItemCount all convert positions through getHeaderCount. They share a small count cache that
 * binding marks valid and that every data or banner change clears before notifying. updateData,
 * replaceData and addMoreData change the shared newDataList; the latter two first drop items whose
 * category CategoryFilterUtils blocks.
 */
package com.cyridor.android.view.mainfragment.viewadapt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.api.BannerService;
import com.cyridor.android.bean.Banner;
import com.cyridor.android.bean.BannerResponse;
import com.cyridor.android.bean.NewHomeData;
import com.cyridor.android.manager.AppLogger;
import com.cyridor.android.model.base.ApiClient;
import com.cyridor.android.util.CategoryFilterUtils;
import com.cyridor.android.util.MyUtils;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.cyridor.android.view.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home feed adapter whose rows start with up to two headers followed by the data items. With a
 * non-empty banner list loaded, position 0 is the banner and 1 the fund header; otherwise position
 * 0 is the fund header. The fund header is left out while the settings switch (SettingManager.isFund)
 * is off. Data rows are indexed as position minus header count, e.g. with two
 * headers position 5 shows newDataList item 3.
 */
public class HomeItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeItemListAdapter";

    /**
     * Data rows use viewMode values 0 to 3 directly as view types, so the header types and the two
     * image-dependent types start at 10 to keep clear of them.
     */
    private static final int TYPE_HEADER_AD = 10;
    private static final int TYPE_HEADER_FUND = 11;
    private static final int TYPE_TEXT_AND_PHOTO_WITH_IMAGE = 12; // 纯文本布局-有图
    private static final int TYPE_TEXT_AND_PHOTO_NO_IMAGE = 13;   // 纯文本布局-无图

    /**
     * Only the banner click handler uses this context, to start WebViewActivity.
     */
    private Context context;
    /**
     * The constructor and updateData store the caller's list object itself, and replaceData and
     * addMoreData then clear or append to that same object.
     */
    private List<NewHomeData> newDataList;
    /**
     * Selects the layout: 0 inflates home_item_large_pic, 1 home_item_list and 3 home_item_detail,
     * while 2 is split per item into TYPE_TEXT_AND_PHOTO_WITH_IMAGE or
     * TYPE_TEXT_AND_PHOTO_NO_IMAGE.
     */
    private int viewMode;

    /**
     * Filled only by the banner callback and handed by reference to the ad header's pager adapter,
     * so a later clear and addAll changes what that pager shows.
     */
    private List<Banner> bannerList = new ArrayList<>();
    /**
     * Becomes true after the first accepted response even when the banner list is empty; an empty
     * list still leaves the header count at one.
     */
    private boolean isBannerLoaded = false;

    // 统计缓存，提升性能
    private int cachedItemCount = -1;
    /**
     * A value of -1 means not yet computed since the last invalidateCache.
     */
    private int cachedHeaderCount = -1;
    /**
     * Set by onBindViewHolder and getItemViewType and cleared by invalidateCache. getItemCount and
     * getHeaderCount return their stored values only while this is true.
     */
    private boolean cacheValid = false;

    /**
     * The banner request is sent at once. Until it answers, positions are laid out with the fund
     * header alone, or with no header when the fund setting is off.
     */
    public HomeItemListAdapter(Context context, List<NewHomeData> newDataList, int viewMode) {
        this.context = context;
        this.newDataList = newDataList != null ? newDataList : new ArrayList<>();
        this.viewMode = viewMode;

        // 异步加载banner数据，不阻塞主线程
        loadBannerData();
    }

    /**
     * 异步加载banner数据
     */
    private void loadBannerData() {
        // A response is used only when the HTTP call succeeded, the body is present, its code is
        // 200 and its data is non-null. Any other result leaves bannerList and isBannerLoaded as
        // they were.
        ApiClient.getClient("").create(BannerService.class).getBanners().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    BannerResponse bannerResponse = response.body();
                    if (bannerResponse.getCode() == 200 && bannerResponse.getData() != null) {
                        bannerList.clear();
                        bannerList.addAll(bannerResponse.getData());

                        // 切换到主线程更新UI
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Flag changes and notifications are posted to the main looper so that
                            // they run where RecyclerView reads the counts.
                            try {
                                // 记录之前的状态
                                boolean wasEmpty = !isBannerLoaded;

                                // 更新缓存标记
                                invalidateCache();

                                // The cache is cleared before the flag flips so that the next
                                // getHeaderCount recomputes. A first non-empty load raises the
                                // header count from 1 to 2 (0 to 1 with the fund header off) and
                                // moves every row down by one, hence the full refresh. A non-empty
                                // load after an earlier one only redraws position 0. An empty list
                                // sends no notification.
                                isBannerLoaded = true;

                                AppLogger.d(TAG, "Banner loaded: wasLoaded=" + !wasEmpty +
                                          ", bannerCount=" + bannerList.size());

                                // 优化UI更新：根据变化情况选择最合适的通知方式
                                if (wasEmpty && !bannerList.isEmpty()) {
                                    // 从无banner变为有banner：需要插入banner header项
                                    notifyDataSetChanged();
                                } else if (!wasEmpty && !bannerList.isEmpty()) {
                                    // 只是更新banner内容：只更新banner项
                                    notifyItemChanged(0);
                                }
                            } catch (Exception e) {
                                // If the partial update throws, the counts are recomputed and the
                                // whole list is redrawn.
                                AppLogger.e(TAG, "Error updating banner UI", e);
                                // 发生异常时回退到完全刷新
                                invalidateCache();
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                // After a failure isBannerLoaded stays false, so position 0 remains the fund
                // header, or the first data row with the fund header off.
                AppLogger.e(TAG, "Failed to load banner data: " + t.getMessage());
                // 失败时不影响正常显示，继续显示fund
            }
        });
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Types 2 and 12 share the text-and-photo layout and holder, and types 1 and 13 share the list
     * layout and holder. Any other type throws, so getItemViewType must only return these values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.home_item_large_pic, parent, false);
                return new LargePicViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.home_item_list, parent, false);
                return new ListViewHolder(view);
            case 2:
                view = inflater.inflate(R.layout.home_item_text_and_photo, parent, false);
                return new TextPhotoViewHolder(view);
            case 3:
                view = inflater.inflate(R.layout.home_item_detail, parent, false);
                return new DetailViewHolder(view);
            case TYPE_HEADER_AD:
                view = inflater.inflate(R.layout.item_header_ad, parent, false);
                return new HeaderAdViewHolder(view);
            case TYPE_HEADER_FUND:
                view = inflater.inflate(R.layout.item_header_fund, parent, false);
                return new HeaderFundViewHolder(view);
            case TYPE_TEXT_AND_PHOTO_WITH_IMAGE:
                view = inflater.inflate(R.layout.home_item_text_and_photo, parent, false);
                return new TextPhotoViewHolder(view);
            case TYPE_TEXT_AND_PHOTO_NO_IMAGE:
                view = inflater.inflate(R.layout.home_item_list, parent, false);
                return new ListViewHolder(view);
            default:
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    /**
     * Marking the cache valid first lets the header count computed here be reused by getItemCount
     * until the next invalidateCache. Each bounds check logs and returns, leaving the holder's
     * earlier content. For example, with 2 headers and 10 items, positions 0 to 11 bind and 12 is
     * rejected.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // 标记缓存为有效
            validateCache();

            if (newDataList == null) {
                AppLogger.e(TAG, "Data list is null at position: " + position);
                return;
            }

            int headerCount = getHeaderCount();
            int totalItems = newDataList.size() + headerCount;
            if (position >= totalItems) {
                AppLogger.e(TAG, "Position out of bounds: " + position + " >= " + totalItems +
                           " (data: " + newDataList.size() + ", headers: " + headerCount + ")");
                return;
            }

            if (position >= headerCount) {
                int dataPosition = position - headerCount;
                if (dataPosition < 0) {
                    AppLogger.e(TAG, "Negative data position: " + dataPosition +
                               " (position: " + position + ", headerCount: " + headerCount + ")");
                    return;
                }
                if (dataPosition >= newDataList.size()) {
                    AppLogger.e(TAG, "Data position out of bounds: " + dataPosition + " >= " + newDataList.size() +
                               " (position: " + position + ", headerCount: " + headerCount + ")");
                    return;
                }

                NewHomeData data = newDataList.get(dataPosition);
                if (data == null) {
                    AppLogger.e(TAG, "Null data at dataPosition: " + dataPosition);
                    return;
                }

                // The type is derived again from the position so that each cast matches the holder
                // onCreateViewHolder built for that same type.
                int itemViewType = getItemViewType(position);
                switch (itemViewType) {
                    case 0:
                        ((LargePicViewHolder) holder).bind(data);
                        break;
                    case 1:
                        ((ListViewHolder) holder).bind(data);
                        break;
                    case 2:
                        ((TextPhotoViewHolder) holder).bind(data);
                        break;
                    case 3:
                        ((DetailViewHolder) holder).bind(data);
                        break;
                    case TYPE_TEXT_AND_PHOTO_WITH_IMAGE:
                        ((TextPhotoViewHolder) holder).bind(data);
                        break;
                    case TYPE_TEXT_AND_PHOTO_NO_IMAGE:
                        ((ListViewHolder) holder).bind(data);
                        break;
                    default:
                        AppLogger.w(TAG, "Unknown view type: " + itemViewType);
                }
            } else {
                // 处理 header
                if (isBannerLoaded && !bannerList.isEmpty() && position == 0) {
                    // 绑定广告banner
                    HeaderAdViewHolder adHolder = (HeaderAdViewHolder) holder;
                    // The ad pager receives the live bannerList. These three header branches match
                    // the header types getItemViewType assigns, so the casts succeed.
                    adHolder.bind(bannerList);
                } else if (isBannerLoaded && !bannerList.isEmpty() && position == 1) {
                    // 绑定基金数据
                    HeaderFundViewHolder fundHolder = (HeaderFundViewHolder) holder;
                    fundHolder.bind();
                } else if ((!isBannerLoaded || bannerList.isEmpty()) && position == 0) {
                    // 只有基金数据时，fund在position 0
                    HeaderFundViewHolder fundHolder = (HeaderFundViewHolder) holder;
                    fundHolder.bind();
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Error in onBindViewHolder at position " + position, e);
        }
    }

    /**
     * Headers are resolved first. With a banner and the fund header on, position 0 gives 10, 1
     * gives 11 and 2 is data item 0. With a banner and the fund header off, the header count is 1,
     * so 0 gives 10 and 1 is data item 0. Every invalid state and every exception falls back to
     * type 1.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            // 标记缓存为有效
            validateCache();

            if (newDataList == null) {
                AppLogger.e(TAG, "Data list is null in getItemViewType at position: " + position);
                return 1; // 返回默认类型
            }

            int headerCount = getHeaderCount();
            int totalItems = newDataList.size() + headerCount;
            if (position >= totalItems) {
                AppLogger.e(TAG, "Position out of bounds in getItemViewType: " + position + " >= " + totalItems +
                           " (data: " + newDataList.size() + ", headers: " + headerCount + ")");
                return 1; // 返回默认类型
            }

            if (position < headerCount) {
                if (isBannerLoaded && !bannerList.isEmpty() && position == 0) {
                    return TYPE_HEADER_AD;
                } else if (isBannerLoaded && !bannerList.isEmpty() && position == 1) {
                    return TYPE_HEADER_FUND;
                } else if ((!isBannerLoaded || bannerList.isEmpty()) && position == 0) {
                    return TYPE_HEADER_FUND;
                }
            }

            int dataPosition = position - headerCount;
            if (dataPosition < 0) {
                AppLogger.e(TAG, "Negative data position in getItemViewType: " + dataPosition +
                           " (position: " + position + ", headerCount: " + headerCount + ")");
                return 1; // 返回默认类型
            }
            if (dataPosition >= newDataList.size()) {
                AppLogger.e(TAG, "Data position out of bounds in getItemViewType: " + dataPosition + " >= " + newDataList.size() +
                           " (position: " + position + ", headerCount: " + headerCount + ")");
                return 1; // 返回默认类型
            }

            // In mode 2 each item chooses its own layout: has_image above 0 or a non-empty images
            // list gives type 12 (text-and-photo), otherwise type 13 (plain list layout).
            if (viewMode == 2) {
                NewHomeData data = newDataList.get(dataPosition);
                if (data == null) {
                    AppLogger.e(TAG, "Null data in getItemViewType at dataPosition: " + dataPosition);
                    return 1; // 返回默认类型
                }
                if (data.getHas_image() > 0 || (data.getImages() != null && !data.getImages().isEmpty())) {
                    return TYPE_TEXT_AND_PHOTO_WITH_IMAGE;
                } else {
                    return TYPE_TEXT_AND_PHOTO_NO_IMAGE;
                }
            }
            // Modes 0, 1 and 3 use the mode number itself as the view type.
            return viewMode;
        } catch (Exception e) {
            AppLogger.e(TAG, "Error in getItemViewType at position " + position, e);
            return 1; // 返回安全的默认类型
        }
    }

    /**
     * The stored total is returned only after a bind or type lookup has marked the cache valid,
     * and only until the next invalidateCache. Otherwise it is recounted as data size plus header
     * count, e.g. 10 items and 2 headers give 12.
     */
    @Override
    public int getItemCount() {
        // 使用缓存提升性能，避免频繁计算
        if (cacheValid && cachedItemCount >= 0) {
            return cachedItemCount;
        }

        if (newDataList == null) {
            cachedItemCount = getHeaderCount();
            return cachedItemCount;
        }

        int count = newDataList.size();
        int headerCount = getHeaderCount();
        cachedItemCount = count + headerCount;

        AppLogger.d(TAG, "getItemCount: dataSize=" + count + ", headerCount=" + headerCount +
                    ", total=" + cachedItemCount + ", isBannerLoaded=" + isBannerLoaded);
        return cachedItemCount;
    }

    // 安全的数据更新方法
    public void updateData(List<NewHomeData> newData, int newViewMode) {
        // 确保在主线程中执行UI更新
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the whole call is reposted and this invocation returns before
            // the data is swapped.
            new Handler(Looper.getMainLooper()).post(() -> updateData(newData, newViewMode));
            return;
        }

        try {
            AppLogger.d(TAG, "Updating data: oldSize=" + (newDataList != null ? newDataList.size() : 0) +
                       ", newSize=" + (newData != null ? newData.size() : 0) +
                       ", viewMode=" + newViewMode);

            // 更新缓存标记
            invalidateCache();

            // The list is stored as given, with no category filtering, unlike replaceData and
            // addMoreData. The cache was cleared just before, so the full refresh sees fresh
            // counts.
            newDataList = newData != null ? newData : new ArrayList<>();
            viewMode = newViewMode;

            // 强制完全刷新，避免RecyclerView状态不一致
            notifyDataSetChanged();

            AppLogger.d(TAG, "Data update completed");
        } catch (Exception e) {
            // After a failure the list is kept non-null and the counts are forced to be
            // recomputed, but no refresh is sent.
            AppLogger.e(TAG, "Error updating data", e);
            // 发生异常时保持数据一致性
            if (newDataList == null) {
                newDataList = new ArrayList<>();
            }
            // 强制刷新缓存状态
            invalidateCache();
        }
    }

    /**
     * 过滤屏蔽的分类数据
     */
    private List<NewHomeData> filterBlockedCategories(List<NewHomeData> dataList) {
        // Null or empty input is returned as the same object. Otherwise a new list is built and
        // the input is left unchanged.
        if (dataList == null || dataList.isEmpty()) {
            return dataList;
        }

        List<NewHomeData> filteredData = new ArrayList<>();
        int blockedCount = 0;

        for (NewHomeData data : dataList) {
            // An item is kept unless CategoryFilterUtils.shouldBlockCategory reports its
            // category_id as blocked.
            if (!CategoryFilterUtils.shouldBlockCategory(data.getCategory_id())) {
                filteredData.add(data);
            } else {
                blockedCount++;
                AppLogger.d(TAG, "过滤主题: " + data.getTitle() + " (分类ID: " + data.getCategory_id() + ")");
            }
        }

        if (blockedCount > 0) {
            AppLogger.d(TAG, String.format("过滤主题数据: 原始%d个, 屏蔽%d个, 剩余%d个",
                dataList.size(), blockedCount, filteredData.size()));
        }

        return filteredData;
    }

    // 追加更多数据的方法，带过滤功能
    public void addMoreData(List<NewHomeData> moreData) {
        // Null or empty input is ignored before any filtering or notification.
        if (moreData == null || moreData.isEmpty()) {
            return;
        }

        // 过滤屏蔽的分类数据
        List<NewHomeData> filteredData = filterBlockedCategories(moreData);
        AppLogger.d(TAG, "addMoreData: 增加数据数量: " + filteredData.size());

        // 确保在主线程中执行UI更新
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The reposted call passes the original unfiltered moreData, so the filtering runs
            // again on the main thread and the result computed above is discarded.
            new Handler(Looper.getMainLooper()).post(() -> addMoreData(moreData));
            return;
        }

        if (newDataList == null) {
            newDataList = new ArrayList<>();
        }

        int oldDataSize = newDataList.size();
        int moreDataSize = filteredData.size();

        // 更新缓存标记
        invalidateCache();

        // 直接添加过滤后的新数据到现有列表
        newDataList.addAll(filteredData);

        // 通知RecyclerView只更新新插入的部分，避免不必要的性能开销
        int insertPosition = oldDataSize + getHeaderCount();
        // New rows follow the existing rows and headers. For example, with 2 headers and 10 items,
        // 5 filtered additions are reported as inserted at position 12 with count 5. If everything
        // was filtered out, the count is 0.
        notifyItemRangeInserted(insertPosition, moreDataSize);

        AppLogger.d(TAG, "More data added: newSize=" + newDataList.size() +
                    ", insertPosition=" + insertPosition + ", addedCount=" + moreDataSize);
    }

    /**
     * 替换数据（用于刷新）
     */
    public void replaceData(List<NewHomeData> newData) {
        // 过滤屏蔽的分类数据
        if (newData == null) {
            // A null argument is treated as an empty list, which clears the feed but keeps the
            // headers.
            newData = new ArrayList<>();
        }
        List<NewHomeData> filteredData = filterBlockedCategories(newData);
        AppLogger.d(TAG, "replaceData: 替换数据数量: " + filteredData.size());

        invalidateCache();
        // The held list is emptied and refilled in place, so a list object the caller passed to
        // the constructor or updateData changes too. Unlike updateData and addMoreData, this
        // method does not move to the main thread itself.
        this.newDataList.clear();
        this.newDataList.addAll(filteredData);
        notifyDataSetChanged();
    }

    /**
     * Holder for the list layout, used by type 1 and by type 13 in text-and-photo mode.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView title, userName, type, time;

        public ListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.itemListTitle);
            userName = itemView.findViewById(R.id.itemListPerson);
            type = itemView.findViewById(R.id.itemListType);
            time = itemView.findViewById(R.id.itemListTime);
        }

        public void bind(NewHomeData data) {
            title.setText(data.getTitle());
            userName.setText("作者：" + data.getUser_name());
            // The type label is set to a single space, and the category name is shown on the time
            // line instead, followed by three spaces and the relative time.
            type.setText(" ");
            time.setText(data.getCategory_name() + "   " + data.getFormattedTimeAgo());
            // A click on an item of type 1 opens ThreadDetailActivity with categoryId, threadId
            // and threadTitle. Type 0 opens YBKThreadDetailActivity with threadId only. Any other
            // type does nothing. The intent is built with the application context but started from
            // the view's context. The other holders route clicks in the same way.
            itemView.setOnClickListener(v -> {
                if (data.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", data.getCategory_id());
                    intent.putExtra("threadId", data.getThread_id());
                    intent.putExtra("threadTitle", data.getTitle());
                    v.getContext().startActivity(intent);
                } else if (data.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", data.getThread_id());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for viewMode 0. It is the only type configureGridLayoutManager gives a single grid
     * column.
     */
    class LargePicViewHolder extends RecyclerView.ViewHolder {
        TextView title, type, userName, time;
        ImageView image, avatar;

        public LargePicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemLargePicImage);
            title = itemView.findViewById(R.id.itemLargePicTitle);
            type = itemView.findViewById(R.id.itemLargePicType);
            time = itemView.findViewById(R.id.itemLargePicTime);
            userName = itemView.findViewById(R.id.itemLargePicName);
        }

        public void bind(NewHomeData data) {
            title.setText(data.getTitle());
            type.setText(data.getCategory_name());
            // The time here is formatted from created_at through MyUtils, whereas the other
            // holders call getFormattedTimeAgo on the item.
            time.setText(MyUtils.getFormattedTimeAgo(data.getCreated_at()));
            userName.setText(data.getUser_name());
            try {
                // A null or empty image list throws at get(0); the exception is caught and the
                // placeholder replaces a recycled holder's picture.
                Glide.with(itemView.getContext())
                        .load(data.getImages().get(0))
                        .placeholder(R.drawable.glide_placeholder)
                        .error(R.drawable.glide_placeholder)
                        .into(image);
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(itemView.getContext()).clear(image);
                image.setImageResource(R.drawable.glide_placeholder);
            }
            // Click routing matches ListViewHolder: type 1 opens the web detail, type 0 opens the
            // YBK detail.
            itemView.setOnClickListener(v -> {
                if (data.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", data.getCategory_id());
                    intent.putExtra("threadId", data.getThread_id());
                    intent.putExtra("threadTitle", data.getTitle());
                    v.getContext().startActivity(intent);
                } else if (data.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", data.getThread_id());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the text-and-photo layout, used by type 2 and type 12.
     */
    class TextPhotoViewHolder extends RecyclerView.ViewHolder {
        TextView title, detail, type, name, time;
        ImageView image;

        public TextPhotoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.itemTextAndPhoto);
            detail = itemView.findViewById(R.id.itemTextAndPhotoDetail);
            name = itemView.findViewById(R.id.itemTextAndPhotoName);
            type = itemView.findViewById(R.id.itemTextAndPhotoType);
            time = itemView.findViewById(R.id.itemTextAndPhotoTime);
            image = itemView.findViewById(R.id.itemTextAndPhotoPic);
        }

        public void bind(NewHomeData data) {
            title.setText(data.getTitle());
            detail.setText(data.getContent());
            name.setText("作者：" + data.getUser_name());
            type.setText(data.getCategory_name());
            time.setText(data.getFormattedTimeAgo());
            itemView.setOnClickListener(v -> {
                if (data.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", data.getCategory_id());
                    intent.putExtra("threadId", data.getThread_id());
                    intent.putExtra("threadTitle", data.getTitle());
                    v.getContext().startActivity(intent);
                } else if (data.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", data.getThread_id());
                    v.getContext().startActivity(intent);
                }
            });

            // An image is loaded only when has_image is non-zero; the images list must then have
            // an entry, or the caught exception shows the placeholder.
            if (data.getHas_image()!=0) {
                try {
                    Glide.with(itemView.getContext())
                            .load(data.getImages().get(0))
                            .centerCrop()
                            .into(image);
                }catch (Exception e){
                    e.printStackTrace();
                    Glide.with(itemView.getContext()).clear(image);
                    image.setImageResource(R.drawable.glide_placeholder);
                }
            }
        }
    }

    /**
     * Holder for viewMode 3, which shows the item's images in a nested horizontal list.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView title, detail, type, name, time;
        RecyclerView imageList;

        public DetailViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.itemDetailTitle);
            detail = itemView.findViewById(R.id.itemDetailDetail);
            name = itemView.findViewById(R.id.itemDetailName);
            type = itemView.findViewById(R.id.itemDetailType);
            time = itemView.findViewById(R.id.itemDetailTime);
            imageList = itemView.findViewById(R.id.itemDetailPicList);
        }

        public void bind(NewHomeData data) {
            title.setText(data.getTitle());
            detail.setText(data.getContent());
            name.setText("作者：" + data.getUser_name());
            type.setText(data.getCategory_name());
            time.setText(data.getFormattedTimeAgo());
            itemView.setOnClickListener(v -> {
                if (data.getType() == 1) {
                    Intent intent = new Intent(MyApplication.getContext(), ThreadDetailActivity.class);
                    intent.putExtra("categoryId", data.getCategory_id());
                    intent.putExtra("threadId", data.getThread_id());
                    intent.putExtra("threadTitle", data.getTitle());
                    v.getContext().startActivity(intent);
                } else if (data.getType() == 0) {
                    Intent intent = new Intent(MyApplication.getContext(), YBKThreadDetailActivity.class);
                    intent.putExtra("threadId", data.getThread_id());
                    v.getContext().startActivity(intent);
                }
            });

            // A new ImageListAdapter and horizontal LinearLayoutManager are attached on each bind
            // that has images. has_image equal to 0 detaches the adapter so that a recycled row
            // shows no earlier pictures. Exceptions are printed and leave the nested list as it
            // was.
            if (data.getHas_image()!=0) {
                try {
                    ImageListAdapter adapter = new ImageListAdapter(itemView.getContext(), data.getImages());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    imageList.setLayoutManager(layoutManager);
                    imageList.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                imageList.setAdapter(null);
            }
        }
    }

    /**
     * Callback type held by setOnItemClickListener; the holders handle clicks with their own
     * listeners.
     */
    public interface OnItemClickListener {
        void onItemClick(NewHomeData data);
    }

    /**
     * Every type except large-picture type 0 spans the full row. With a span count of 2,
     * large-picture items therefore sit two per row while headers and other layouts take whole
     * rows. The lookup calls getItemViewType, which also marks the count cache valid.
     */
    public void configureGridLayoutManager(GridLayoutManager layoutManager) {
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case TYPE_HEADER_AD:
                        case TYPE_HEADER_FUND:
                            return layoutManager.getSpanCount(); // 全行
                        case 1: // 列表
                        case 2: // 文本+图片
                        case 3: // 详情
                            return layoutManager.getSpanCount(); // 全行
                        case TYPE_TEXT_AND_PHOTO_WITH_IMAGE:
                        case TYPE_TEXT_AND_PHOTO_NO_IMAGE:
                            return layoutManager.getSpanCount(); // 全行
                        case 0: // 大图
                            return 1; // 占1列
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * The main-looper handler drives the auto-scroll timer, so page changes run on the UI thread.
     */
    class HeaderAdViewHolder extends RecyclerView.ViewHolder {
        ViewPager2 viewPager;
        private Handler handler = new Handler(Looper.getMainLooper());
        private Runnable autoScrollRunnable;

        public HeaderAdViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.headerAdViewPager);
            // Keeps one page on each side of the current one created.
            viewPager.setOffscreenPageLimit(1);
        }

        public void hideViewPager() {
            viewPager.setVisibility(View.GONE);
        }

        /**
         * Each bind installs a new pager adapter, jumps to its middle page without animation and
         * restarts the three-second timer.
         */
        public void bind(List<Banner> data) {
            if (data != null && !data.isEmpty()) {
                viewPager.setVisibility(View.VISIBLE);
                BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(data);
                viewPager.setAdapter(adapter);

                // 设置初始位置在中间，实现自动无限循环效果
                viewPager.setCurrentItem(adapter.getInitialPosition(), false);

                // 开始自动滚动
                startAutoScroll();

                // When scrolling settles on either end page, the pager jumps without animation
                // into the range. For example, with 3 banners (3000 pages), idle at 0 jumps to
                // 2998 and idle at 2999 jumps to 1.
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public
                    void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // 监听用户手动滑动，确保自动滚动的一致性
                        if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            // 用户停止滑动时，检查是否需要重置位置
                            int currentItem = viewPager.getCurrentItem();
                            if (currentItem == 0) {
                                viewPager.setCurrentItem(adapter.getItemCount() - 2, false);
                            } else if (currentItem == adapter.getItemCount() - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                        }
                    }
                });
            } else {
                // An empty or null banner list hides the pager.
                hideViewPager();
                viewPager.setVisibility(View.GONE);
            }
        }

        /**
         * Any pending run is removed first so that repeated binds do not stack several timers on
         * the same pager.
         */
        private void startAutoScroll() {
            // 先停止之前的自动滚动
            stopAutoScroll();

            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // The pager advances one page with animation and then reschedules itself. When
                    // the pager is not shown the run ends without rescheduling, and only the next
                    // bind starts it again.
                    if (viewPager.isShown()) {
                        int currentItem = viewPager.getCurrentItem();
                        int nextItem = currentItem + 1;

                        // 平滑滚动到下一个位置
                        viewPager.setCurrentItem(nextItem);

                        // 每3秒自动滚动一次
                        handler.postDelayed(this, 3000);
                    }
                }
            };
            // 首次延迟3秒再开始自动滚动
            handler.postDelayed(autoScrollRunnable, 3000);
        }

        /**
         * Removes the pending advance; it does nothing before startAutoScroll has created a
         * runnable.
         */
        public void stopAutoScroll() {
            if (handler != null && autoScrollRunnable != null) {
                handler.removeCallbacks(autoScrollRunnable);
            }
        }
    }

    /**
     * Maps a long run of virtual pages onto the few banners by modulo, so the pager can be swiped
     * a long way in either direction.
     */
    private class BannerViewPagerAdapter extends RecyclerView.Adapter<BannerViewPagerAdapter.ViewHolder> {
        /**
         * This is the list passed to HeaderAdViewHolder.bind, which is the outer adapter's
         * bannerList object.
         */
        private List<Banner> bannerList;

        // 为了实现无限循环，创建一个很大的虚拟数量
        private static final int LOOP_COUNT = 1000;

        /**
         * getInitialPosition returns the banner count times 500, and at least 1. Three banners
         * start at page 1500, which is 0 modulo 3, so the first banner shows with 1500 pages on
         * each side.
         */
        public BannerViewPagerAdapter(List<Banner> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * Zero or one banner reports the real size with no looping. More banners report the size
         * times LOOP_COUNT, e.g. 3 give 3000.
         */
        @Override
        public int getItemCount() {
            // 返回一个很大的数字来实现无限循环
            if (bannerList.size() <= 1) {
                return bannerList.size();
            }
            return bannerList.size() * LOOP_COUNT;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(imageView);
        }

        /**
         * Page 1501 with 3 banners shows banner index 1 (1501 modulo 3).
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 实现循环：使用取模运算
            int actualPosition = position % bannerList.size();
            Banner banner = bannerList.get(actualPosition);

            Glide.with(holder.imageView.getContext())
                    .load(banner.getImageUrl())
                    .into(holder.imageView);

            // 设置点击事件
            holder.imageView.setOnClickListener(v -> {
                // A click opens WebViewActivity with the outer adapter's context and the title
                // "详情". A null or empty target URL is ignored.
                String targetUrl = banner.getTargetUrl();
                if (targetUrl != null && !targetUrl.isEmpty()) {
                    // 打开WebView浏览器
                    WebViewActivity.start(context, targetUrl, "详情");
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }

        // 获取初始位置（中间位置）
        public int getInitialPosition() {
            // 从中间开始，这样可以向前和向后滑动
            return Math.max(1, bannerList.size() * (LOOP_COUNT / 2));
        }
    }

    /**
     * The fund header's content comes from its layout alone. bind sets nothing, and fundScrollView
     * is only looked up.
     */
    class HeaderFundViewHolder extends RecyclerView.ViewHolder {
        HorizontalScrollView fundScrollView;

        public HeaderFundViewHolder(View itemView) {
            super(itemView);
            fundScrollView = itemView.findViewById(R.id.headerFundScroll);
        }

        public void bind() {
            // 暂无需要绑定的数据
        }
    }

    /**
     * 获取当前header的数量
     */
    private int getHeaderCount() {
        // 使用缓存提升性能
        if (cacheValid && cachedHeaderCount >= 0) {
            // Once binding has marked the cache valid, this stored value is reused. A change to
            // the fund setting or to the banner state is therefore counted only after the next
            // invalidateCache.
            return cachedHeaderCount;
        }

        // 计算header数量
        if (isBannerLoaded && !bannerList.isEmpty()) {
            // Header count is 2 only when isBannerLoaded is true and bannerList is non-empty; a
            // loaded but empty banner list still gives 1 (one less for each with the fund header off).
            cachedHeaderCount = 2; // 广告和基金
        } else {
            cachedHeaderCount = 1; // 只有基金
        }
        // 设置中关闭“首页显示金价”时不显示基金header
        if (!MyApplication.getSettingManager().isFund()) {
            // With the fund header off, a loaded non-empty banner leaves 1 header (the ad at
            // position 0), and no banner leaves 0, so data starts at position 0.
            cachedHeaderCount--;
        }

        return cachedHeaderCount;
    }

    /**
     * 刷新统计缓存
     */
    private void invalidateCache() {
        // The -1 values force both counts to be recomputed. Each data or banner change calls this
        // before its notify, so RecyclerView reads fresh counts after the notification.
        cacheValid = false;
        cachedItemCount = -1;
        cachedHeaderCount = -1;
        AppLogger.d(TAG, "Cache invalidated");
    }

    /**
     * 标记缓存为有效
     */
    private void validateCache() {
        // Only the flag is set here. The counts are stored by the next getHeaderCount or
        // getItemCount computation and reused from then on.
        cacheValid = true;
    }
}
