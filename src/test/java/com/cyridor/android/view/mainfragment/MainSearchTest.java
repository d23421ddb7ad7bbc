/*
 * Exercises MainActivity's Search tab: the guest prompt, searches by title, author and category,
 * the history tags, empty queries, a reply arriving after the activity is destroyed, and paging.
 * openSearchTab builds a fresh activity on every call and returns the search fragment's view,
 * which is found by the tag equal to the nav item's id. submit sleeps past the search model's gap
 * and then submits through the SearchView. assertResults polls until the RecyclerView has swapped
 * its history adapter for a CategoryThreadAdapter whose laid-out titles equal the expected list.
 * The history singleton is cleared before each test and the account is logged out after it.
 */
package com.cyridor.android.view.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyridor.android.R;
import com.cyridor.android.model.SearchHistoryModel;
import com.cyridor.android.standin.State;
import com.cyridor.android.standin.StandIn;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.MainActivity;
import com.cyridor.android.view.mainfragment.category.CategoryThreadAdapter;
import com.cyridor.android.view.mainfragment.mine.login.LoginActivity;
import com.cyridor.android.view.mainfragment.viewadapt.SearchHistoryContainerAdapter;
import com.cyridor.android.view.threaddetail.ybk.YBKThreadDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Search tab of MainActivity against the stand-in's search over its stored threads. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {
    /**
     * Kept so a test can drive the lifecycle itself (pause, stop, destroy); openSearchTab replaces
     * both fields on every call.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @Before
    public void start() {
        // SearchHistoryModel is a singleton that outlives each activity, so the history assertions
        // need it emptied first.
        SearchHistoryModel.getInstance().clearSearchHistory();
    }

    @After
    public void end() {
        Accounts.logOut();
    }

    /** MainActivity with the Search tab selected; the tab's own view. */
    private View openSearchTab() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        activity.<BottomNavigationView>findViewById(R.id.main_bottom_nav).setSelectedItemId(R.id.nav_search);
        ShadowLooper.idleMainLooper();
        // The fragment is tagged with the string form of the menu item id; requireView throws
        // unless the looper idle above has let the fragment create its view.
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.nav_search)).requireView();
    }

    /** Submits a query; waits out the search model's 500 ms gap between requests first. */
    private static void submit(View tab, String query) throws InterruptedException {
        // 550 ms covers the model's 500 ms gap with a 50 ms margin, so every submit lands after
        // the gap the model keeps between requests.
        Thread.sleep(550);
        // Passing true as the second argument fires the submit listener, as pressing search on the
        // keyboard would.
        tab.<SearchView>findViewById(R.id.search_view).setQuery(query, true);
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.rv_search_history_container);
    }

    /** Lays the list out on a tall screen, as a device does when its rows change. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates child views only during layout. A 20,000 px tall layout lets
        // every row fit, so getChildAt reaches each result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20_000);
        return list;
    }

    /** A user's scroll to the end of the list on a phone's screen, past the search model's 500 ms gap. */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        Thread.sleep(550);
        // The phone-sized 1920 px height, unlike laidOut's, leaves rows off screen. Scrolling by
        // 100,000 px then moves past any content to the last row, where loading the next page is
        // triggered.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 100_000);
    }

    private static List<String> texts(ViewGroup parent, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // An id of 0 means the children are the TextViews themselves, as the history tags are;
            // otherwise the id is looked up in each row, and rows without it, such as a loading
            // footer, are skipped.
            View child = id == 0 ? parent.getChildAt(i) : parent.getChildAt(i).findViewById(id);
            if (child != null) texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    /** Waits until the list shows exactly these results and no loading footer after them. */
    private static void assertResults(View tab, List<String> titles) {
        RecyclerView list = list(tab);
        // The result of Await.until is ignored here; the two assertions below then report the
        // actual titles and count if the wait timed out.
        Await.until(() -> list.getAdapter() instanceof CategoryThreadAdapter
                && list.getAdapter().getItemCount() == titles.size()
                && titles.equals(texts(laidOut(list), R.id.itemListTitle)));
        assertEquals(titles, texts(laidOut(list), R.id.itemListTitle));
        // Matching the item count to the titles proves no footer is present: 23 titles with 24
        // items would mean a footer still follows them.
        assertEquals(titles.size(), list.getAdapter().getItemCount());
    }

    private static ViewGroup historyTags(View tab) {
        // The history tags sit inside a row of the list, so the list must be laid out before that
        // row exists.
        return laidOut(list(tab)).findViewById(R.id.flexbox_layout_search_history);
    }

    @Test
    public void aGuestSeesTheLoginPromptWhoseButtonOpensLogin() {
        // Only @After logs out, so this guest test logs out at the start to avoid depending on an
        // earlier test.
        Accounts.logOut();
        View tab = openSearchTab();
        assertEquals(View.GONE, tab.findViewById(R.id.search_view).getVisibility());
        View login = tab.findViewById(R.id.btn_login);
        assertTrue(login.isShown());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchesByTitleAndByAuthorAndATapOpensTheThread() throws Exception {
        Accounts.logIn("13900000801");
        View tab = openSearchTab();
        submit(tab, "猴票");
        // one match and no loading footer after it: the page was the last
        assertResults(tab, List.of("出一套1980年猴票"));
        // The single result row is child 0; a tap opens the thread's detail screen with its id.
        list(tab).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(YBKThreadDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("threadId", -1));

        // A tap on the type toggle switches it to author mode, so the next query matches author
        // names instead of titles.
        tab.findViewById(R.id.tv_search_type).performClick();
        assertEquals("作者", tab.<TextView>findViewById(R.id.tv_search_type).getText().toString());
        submit(tab, "xiaoli");
        assertResults(tab, List.of("JT票的版别怎么分？"));
    }

    @Test
    public void aPickedCategoryNarrowsTheSearch() throws Exception {
        Accounts.logIn("13900000802");
        View tab = openSearchTab();
        tab.findViewById(R.id.tv_category).performClick();
        ViewGroup custom = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        // The category picker is an AlertDialog whose custom view holds the ExpandableListView as
        // its first child.
        ExpandableListView groups = (ExpandableListView) custom.getChildAt(0);
        groups.expandGroup(0);
        // 邮票 > JT邮票 (the group's second child)
        groups.performItemClick(null, 2, 0);
        assertEquals("JT邮票", tab.<TextView>findViewById(R.id.tv_category).getText().toString());
        // Both titles seen in these tests contain this character; only the one in the picked
        // category should remain.
        submit(tab, "票");
        assertResults(tab, List.of("JT票的版别怎么分？"));
    }

    @Test
    public void historyKeepsEachSearchFoldsAndSearchesAgainWithItsSavedType() throws Exception {
        Accounts.logIn("13900000803");
        View tab = openSearchTab();
        submit(tab, "猴票");
        // The type is switched to author before the second search and back to title before the
        // third, so only "xiaoli" is saved as an author search.
        tab.findViewById(R.id.tv_search_type).performClick();
        submit(tab, "xiaoli");
        tab.findViewById(R.id.tv_search_type).performClick();
        submit(tab, "纪念币");
        submit(tab, "版别");

        // a new Search tab shows the history, newest first, folded to three
        tab = openSearchTab();
        // Only entries saved as author searches carry the type suffix. The oldest entry, 猴票, falls
        // outside the folded three.
        assertEquals(List.of("版别", "纪念币", "xiaoli (作者)"), texts(historyTags(tab), 0));
        // The arrow unfolds the full history; a second tap folds it back to three tags.
        laidOut(list(tab)).findViewById(R.id.arrow_ic).performClick();
        assertEquals(List.of("版别", "纪念币", "xiaoli (作者)", "猴票"), texts(historyTags(tab), 0));
        laidOut(list(tab)).findViewById(R.id.arrow_ic).performClick();
        assertEquals(3, historyTags(tab).getChildCount());

        // the tag searches by author, as it was saved, while the toggle reads 主题
        assertEquals("主题", tab.<TextView>findViewById(R.id.tv_search_type).getText().toString());
        // A tag tap submits a search, so it too must wait out the model's gap.
        Thread.sleep(550);
        // Tag 2 is the "xiaoli (作者)" entry, which searches by author although the toggle shows
        // title mode.
        historyTags(tab).getChildAt(2).performClick();
        assertResults(tab, List.of("JT票的版别怎么分？"));
    }

    @Test
    public void aResultComingAfterTheAppIsClosedIsDropped() throws Exception {
        Accounts.logIn("13900000806");
        submit(openSearchTab(), "猴票");
        // The activity is destroyed while the search request is in flight. The sleep lets the
        // reply arrive afterwards and the idle delivers it; the test passes as long as nothing
        // throws.
        app.pause().stop().destroy();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anEmptyKeywordNeitherSearchesNorEntersTheHistory() throws Exception {
        Accounts.logIn("13900000804");
        View tab = openSearchTab();
        // A keyword of spaces only is submitted.
        submit(tab, "   ");
        ShadowLooper.idleMainLooper();
        assertTrue(SearchHistoryModel.getInstance().getSearchHistory().isEmpty());
        // The list still holding the history adapter shows that no result list replaced it.
        assertTrue(list(tab).getAdapter() instanceof SearchHistoryContainerAdapter);
    }

    @Test
    public void pagingLoadsEachPageOnceAndStopsAfterTheLast() throws Exception {
        State server = StandIn.start();
        List<JsonObject> added = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // The server's monitor is held while its table changes, here and again in the finally
        // block.
        synchronized (server) {
            // 23 rows in category 5, each with a created_at seconds field equal to n. They are
            // added and expected from n = 23 down to 1.
            for (int n = 23; n >= 1; n--) {
                JsonObject thread = new JsonObject();
                thread.addProperty("type", 0);
                thread.addProperty("category_id", 5);
                thread.addProperty("user_id", 1);
                thread.addProperty("title", "分页测试品" + n);
                thread.addProperty("content", "");
                thread.addProperty("created_at", String.format("2020-01-01T00:00:%02d+08:00", n));
                // add returns the stored object; its "id" property is what the finally block
                // removes by.
                added.add(server.table("threads").add(thread));
                expected.add("分页测试品" + n);
            }
        }
        try {
            Accounts.logIn("13900000805");
            View tab = openSearchTab();
            submit(tab, "分页测试品");
            // page 1: 20 rows and the loading footer
            RecyclerView list = list(tab);
            // 21 items means a first page of 20 rows plus the loading footer.
            assertTrue(Await.until(() -> list.getAdapter() instanceof CategoryThreadAdapter
                    && list.getAdapter().getItemCount() == 21));
            // scrolled to the end: page 2 (3 rows), the last; the footer goes
            scrollToEnd(list);
            assertResults(tab, expected);
            // scrolled to the end again: nothing more is asked for
            scrollToEnd(list);
            assertResults(tab, expected);
        } finally {
            // The added rows are removed by id even when an assertion fails, so later tests see
            // the threads table as it was.
            synchronized (server) {
                added.forEach(t -> server.table("threads").remove(t.get("id").getAsInt()));
            }
        }
    }
}
