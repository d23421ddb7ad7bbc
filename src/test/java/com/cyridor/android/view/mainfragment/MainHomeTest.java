/*
 * Drives the Home tab of MainActivity against the threads table of the StandIn server, and
 * compares what the feed shows with the same table sorted in the test. stored() rebuilds the
 * expected order, the titles() helpers read the shown rows by binding every adapter position, and
 * openHome waits until the first page is in. Settings a test changes (view mode, visible
 * categories, selected category) outlive the test, so end() puts back the values the other tests
 * expect.
 */
package com.cyridor.android.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cyridor.android.MyApplication;
import com.cyridor.android.R;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.activity.CategorySelectionActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.cyridor.android.view.web.WebViewActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** The Home tab of MainActivity: the feed from the stand-in's stored threads, 10 a page, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    private MainActivity activity;

    @After
    public void end() {
        // Mode 2 is the 图文 layout, index 2 in the order the view-mode test uses.
        MyApplication.getSettingManager().changeViewMode(2);
        MyApplication.getSettingManager().setVisibleCategories(new HashSet<>());
        MyApplication.getSettingManager().changeSelectedCategory("全部");
    }

    /** MainActivity (Home is its first tab) once the tab shows n rows of the feed. */
    private View openHome(int rows) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.nav_home)).requireView();
        // Rows of every layout are counted, because the view mode kept in the settings decides
        // which title view the rows use.
        assertTrue(Await.until(() -> titles(home, 0).size() == rows));
        // MainHome asks for its first page twice; let the second answer come back too
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static RecyclerView feed(View home) {
        return home.findViewById(R.id.goodlist);
    }

    /** The stored threads the feed shows for a category (0: all), only those with pictures if asked, newest first. */
    private static List<JsonObject> stored(int category, boolean pictures) {
        // Category 0 means every board; with pictures set, only threads whose images array exists
        // and is not empty are kept.
        List<JsonObject> threads = StandIn.start().table("threads").where(t ->
                (category == 0 || t.get("category_id").getAsInt() == category)
                        && (!pictures || t.has("images") && !t.getAsJsonArray("images").isEmpty()));
        // Sorts by created_at and then by id to break ties, with both reversed, so the newest
        // thread comes first and the highest id wins a tie. Comparing created_at as strings
        // assumes a timestamp format that sorts as text.
        threads.sort(Comparator.comparing((JsonObject t) -> t.get("created_at").getAsString())
                .thenComparing(t -> t.get("id").getAsInt()).reversed());
        return threads;
    }

    /** Titles of the first n of them (those with a picture only, if asked). */
    private static List<String> titles(List<JsonObject> threads, int n, boolean withPicture) {
        List<String> titles = new ArrayList<>();
        // Only the first n threads are taken before filtering, so with withPicture the result can
        // be shorter than n; this matches the 图文 mode, which keeps the page and changes only the
        // layout.
        for (JsonObject t : threads.subList(0, Math.min(n, threads.size()))) {
            if (!withPicture || !t.getAsJsonArray("images").isEmpty()) titles.add(t.get("title").getAsString());
        }
        return titles;
    }

    /** Each row of a list as its adapter binds it (the list itself is not laid out again, as that would scroll it). */
    public static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Each position is bound into a new holder created against the list, so rows come out in
        // adapter order whether they are on screen or not; headers such as the banner count as
        // rows too.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The titles in the feed's rows of one layout (id of its title view; 0: every layout). */
    private static List<String> titles(View home, int id) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(feed(home))) {
            // A row adds one title for each of these views it has; rows with none of them, such as
            // the banner, add nothing.
            for (int each : new int[]{R.id.itemTextAndPhoto, R.id.itemListTitle, R.id.itemLargePicTitle}) {
                TextView title = row.findViewById(each);
                if (title != null && (id == 0 || id == each)) titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The first thread row, below the banner and gold headers. */
    private static View firstRow(View home) {
        for (View row : rows(feed(home))) {
            // Large-picture rows are not looked for, so this helper works only in list or 图文 mode.
            if (row.findViewById(R.id.itemTextAndPhoto) != null || row.findViewById(R.id.itemListTitle) != null) return row;
        }
        throw new AssertionError("no rows");
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Calls the listener a real pull would fire; setRefreshing alone would only show the
        // spinner without notifying it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void loadsMorePagesOnceEachAndPullToRefreshStartsOver() throws Exception {
        List<JsonObject> all = stored(0, false);
        View home = openHome(10);
        assertEquals(titles(all, 10, false), titles(home, 0));
        RecyclerView list = feed(home);
        // Layout gives the list a real size so that scrollBy can move it; 100000 pixels reaches
        // the end, which triggers loading the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 100_000);
        // Exactly the first 20 threads afterwards shows that page 2 was loaded once and appended.
        assertTrue(Await.until(() -> titles(all, 20, false).equals(titles(home, 0))));

        pullToRefresh(home.findViewById(R.id.swipeRefreshLayout));
        // A refresh replaces the list with page 1 instead of adding to it.
        assertTrue(Await.until(() -> titles(all, 10, false).equals(titles(home, 0))));
    }

    @Test
    public void viewModeMenuSwitchesLayoutsAndTheBigPictureModeShowsOnlyThreadsWithPictures() throws Exception {
        View home = openHome(10);
        String[] labels = {"大图", "列表", "图文"};
        int[] items = {R.id.view_mode_large, R.id.view_mode_list, R.id.view_mode_grid};
        for (int mode = 0; mode < 3; mode++) {
            TextView button = home.findViewById(R.id.viewModeButton);
            button.performClick();
            // The popup is not drawn here, so its item is fired through the menu of the latest
            // PopupMenu.
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(items[mode], 0);
            assertEquals(labels[mode], button.getText().toString());
            // The chosen mode is saved at once; the menu order large, list, grid maps to modes 0,
            // 1 and 2.
            assertEquals(mode, MyApplication.getSettingManager().getViewMode());
            if (mode == 0) {
                // Large mode shows the first ten threads that have pictures, not the first ten
                // threads, and lays them out in a grid.
                assertTrue(Await.until(() -> titles(stored(0, true), 10, false).equals(titles(home, R.id.itemLargePicTitle))));
                assertTrue(feed(home).getLayoutManager() instanceof GridLayoutManager);
            } else if (mode == 1) {
                assertTrue(Await.until(() -> titles(stored(0, false), 10, false).equals(titles(home, R.id.itemListTitle))));
            } else {
                // 图文: rows with a picture in their own layout, the others as list rows
                assertTrue(Await.until(() -> titles(stored(0, false), 10, true).equals(titles(home, R.id.itemTextAndPhoto))));
                // Across all layouts, the 图文 rows still show the first ten threads in feed order.
                assertEquals(titles(stored(0, false), 10, false), titles(home, 0));
            }
        }
    }

    @Test
    public void aCategoryTabShowsItsThreadsAndATapOpensTheRightDetailScreen() throws Exception {
        View home = openHome(10);
        // 流通纪念币 holds an app thread, JT邮票 a forum thread
        for (int category : new int[]{12, 119}) {
            JsonObject board = StandIn.start().table("boards").get(category);
            tab(home, board.get("name").getAsString()).performClick();
            List<JsonObject> threads = stored(category, false);
            assertTrue(Await.until(() -> titles(threads, 10, false).equals(titles(home, 0))));
            // The chosen tab is saved by name in the settings, which end() resets to 全部.
            assertEquals(board.get("name").getAsString(), MyApplication.getSettingManager().getSelectedCategory());

            firstRow(home).performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            JsonObject first = threads.get(0);
            // Type 1 marks a forum thread, which opens ThreadDetailActivity with the board id and
            // title; any other type opens YBKThreadDetailActivity, and only its thread id is
            // checked.
            boolean web = first.get("type").getAsInt() == 1;
            assertEquals(category == 119, web);
            assertEquals((web ? ThreadDetailActivity.class : YBKThreadDetailActivity.class).getName(),
                    detail.getComponent().getClassName());
            assertEquals(first.get("id").getAsInt(), detail.getIntExtra("threadId", -1));
            if (web) {
                assertEquals(category, detail.getIntExtra("categoryId", -1));
                assertEquals(first.get("title").getAsString(), detail.getStringExtra("threadTitle"));
            }
        }
    }

    private static View tab(View home, String name) {
        for (View tab : rows(home.findViewById(R.id.categoryRecyclerView))) {
            if (name.equals(tab.<TextView>findViewById(R.id.categoryText).getText().toString())) return tab;
        }
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void aBannerTapOpensItsPageInTheWebView() throws Exception {
        View home = openHome(10);
        // The banner sits in the feed's first child. ViewPager2 keeps its pages in an inner
        // RecyclerView, and the holder for the current item is the one clicked.
        ViewPager2 pager = feed(home).getChildAt(0).findViewById(R.id.headerAdViewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.app-site.example/page/how_to_trade.html", page.getStringExtra("url"));
        assertEquals("详情", page.getStringExtra("title"));
    }

    @Test
    public void chosenCategoriesRebuildTheTabsAndAreKept() throws Exception {
        View home = openHome(10);
        // The chooser is started for a result, so the test builds it from the same intent and
        // later hands its result back with receiveResult.
        home.findViewById(R.id.selectCategoryButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategorySelectionActivity.class.getName(), request.getComponent().getClassName());

        CategorySelectionActivity chooser = Robolectric.buildActivity(CategorySelectionActivity.class, request).setup().get();
        List<View> buttons = new ArrayList<>();
        // Buttons may sit in nested groups or inside a RecyclerView, so collectButtons walks both
        // kinds.
        collectButtons(chooser.findViewById(R.id.categoriesContainer), buttons);
        for (View button : buttons) {
            String name = ((TextView) button).getText().toString();
            // Tapping the two names selects them; the result carries their board ids 119 and 12 in
            // no fixed order, hence the set comparison.
            if (name.equals("JT邮票") || name.equals("流通纪念币")) button.performClick();
        }
        chooser.findViewById(R.id.btnConfirm).performClick();
        // Looper time moves on 300 ms before isFinishing is read, which leaves room for a delayed
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Set.of(119, 12), new HashSet<>(result.getIntegerArrayListExtra("SELECTED_CATEGORY_IDS")));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 全部 comes first and is followed by the chosen boards.
        assertEquals(List.of("全部", "JT邮票", "流通纪念币"), tabNames(home));
        // kept in the settings: a new start shows the same tabs
        assertEquals(Set.of(119, 12), MyApplication.getSettingManager().getVisibleCategories());
        assertEquals(List.of("全部", "JT邮票", "流通纪念币"), tabNames(openHome(10)));
    }

    private static void collectButtons(View view, List<View> buttons) {
        // A RecyclerView's children exist only after layout, so its buttons come from binding each
        // position instead of walking its children.
        if (view instanceof RecyclerView) {
            buttons.addAll(rows((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectButtons(((ViewGroup) view).getChildAt(i), buttons);
        }
    }

    private static List<String> tabNames(View home) {
        List<String> names = new ArrayList<>();
        for (View tab : rows(home.findViewById(R.id.categoryRecyclerView))) {
            names.add(tab.<TextView>findViewById(R.id.categoryText).getText().toString());
        }
        return names;
    }
}
