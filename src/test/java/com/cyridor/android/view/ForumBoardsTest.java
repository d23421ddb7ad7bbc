/*
 * Drives the Category tab of MainActivity, ThreadListActivity and CategoryThreadActivity against
 * the forum pages of the StandIn server, and checks what a user sees and where each tap leads.
 * Rows are read through MainHomeTest.rows, which binds every adapter position to a fresh holder.
 * Await is used because pages load off the main thread. The sorting test logs in through Accounts
 * and buys VIP through Purchases; end() logs out after every test, so each test starts anonymous.
 */
package com.cyridor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyridor.android.R;
import com.cyridor.android.testsupport.Accounts;
import com.cyridor.android.testsupport.Await;
import com.cyridor.android.view.mainfragment.MainHomeTest;
import com.cyridor.android.testsupport.Purchases;
import com.cyridor.android.view.mainfragment.category.CategoryThreadActivity;
import com.cyridor.android.view.store.VipStoreActivity;
import com.cyridor.android.view.threaddetail.web.ThreadDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The Category tab's board directory and a board's thread list, both parsed from the stand-in's
 * forum pages (board 5 holds twelve forum threads, ten to a page; the oldest has the latest reply).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumBoardsTest {

    @After
    public void end() {
        Accounts.logOut();
    }

    private static String text(View parent, int id) {
        return parent.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void theDirectoryShowsGroupsWithTilesInTheirOwnColourAndATileOpensItsBoard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.<BottomNavigationView>findViewById(R.id.main_bottom_nav).setSelectedItemId(R.id.nav_category);
        // Each tab's fragment is tagged with its menu item id as a string, which is how its view
        // is found after selecting it.
        View tab = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.nav_category)).requireView();
        RecyclerView list = tab.findViewById(R.id.categoryRecyclerView);
        // The adapter is set only once the directory has loaded, so its presence is the signal
        // that rows can be read.
        assertTrue(Await.until(() -> list.getAdapter() != null));
        List<View> groups = MainHomeTest.rows(list);
        List<String> names = new ArrayList<>();
        groups.forEach(group -> names.add(text(group, R.id.category_header_name)));
        assertEquals(List.of("邮票", "钱币", "卡片", "综合"), names);

        // the first group's tiles, four to a row
        ViewGroup row = (ViewGroup) groups.get(0).<ViewGroup>findViewById(R.id.category_container).getChildAt(0);
        View board = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals("新中国邮票", text(board, R.id.category_name));
        assertEquals("JT邮票", text(((ViewGroup) row.getChildAt(1)).getChildAt(0), R.id.category_name));
        assertTrue(text(board, R.id.visit_count).matches("访问：\\d+"));
        // The colour is read from the GradientDrawable behind the tile's name; the two groups must
        // give different values.
        assertEquals(Color.parseColor("#F4A460"), tileColour(board));
        View coins = ((ViewGroup) ((ViewGroup) groups.get(1).<ViewGroup>findViewById(R.id.category_container).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(Color.parseColor("#1E90FF"), tileColour(coins));

        board.performClick();
        // Robolectric records the started activity instead of launching it. The extras carry the
        // board id as a string, together with the tile's name.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("boardId"));
        assertEquals("新中国邮票", opened.getStringExtra("categoryName"));
    }

    private static int tileColour(View tile) {
        return ((GradientDrawable) tile.findViewById(R.id.category_name).getBackground()).getColor().getDefaultColor();
    }

    /** The board's thread list, as a directory tile opens it, once it shows n threads. */
    private static ThreadListActivity openBoard(int n) {
        // The extras match the ones a tile sends, with boardId as the string "5".
        Intent intent = new Intent().putExtra("categoryName", "新中国邮票").putExtra("boardId", "5");
        ThreadListActivity board = Robolectric.buildActivity(ThreadListActivity.class, intent).setup().get();
        // Waiting for exactly n rows avoids reading a list that is only partly loaded.
        assertTrue(Await.until(() -> titles(board).size() == n));
        return board;
    }

    private static List<String> titles(ThreadListActivity board) {
        List<String> titles = new ArrayList<>();
        MainHomeTest.rows(board.findViewById(R.id.threadRecyclerView)).forEach(row -> titles.add(text(row, R.id.threadTitle)));
        return titles;
    }

    @Test
    public void pagesForwardAndBackStopsAtTheLastAndPullToRefreshGoesBackToTheFirst() throws Exception {
        ThreadListActivity board = openBoard(10);
        assertEquals("新中国邮票", board.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        View first = MainHomeTest.rows(board.findViewById(R.id.threadRecyclerView)).get(0);
        // The first row is the thread whose last reply is newest, although it was not posted last,
        // so the default order follows the last reply.
        assertEquals("求购邮票年册", text(first, R.id.threadTitle));
        assertEquals("作者: laowang", text(first, R.id.threadAuthor));
        assertEquals("发表于: 2024/6/4 09:00:00", text(first, R.id.threadPostTime));
        assertEquals("回复: 1", text(first, R.id.threadReplyCount));
        assertEquals("最后回复: kapian", text(first, R.id.threadLastReplyAuthor));
        assertEquals("2024/6/20 08:30:00", text(first, R.id.threadLastReplyTime));
        // On page 1 the previous button is disabled, not just ignored.
        assertFalse(board.findViewById(R.id.prevPageButton).isEnabled());

        board.findViewById(R.id.nextPageButton).performClick();
        // Twelve threads at ten a page leave two threads on page 2.
        assertTrue(Await.until(() -> titles(board).size() == 2));
        assertEquals(List.of("邮票保存用什么护邮袋好", "晒晒我的生肖邮票"), titles(board));
        board.findViewById(R.id.nextPageButton).performClick();
        // Asking for a page past the last one only shows a toast; the page label and the rows stay
        // as they were.
        assertTrue(Await.until(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("第2页", board.<TextView>findViewById(R.id.pageNumberText).getText().toString());
        assertEquals(2, titles(board).size());
        board.findViewById(R.id.prevPageButton).performClick();
        assertTrue(Await.until(() -> titles(board).size() == 10));
        assertEquals("第1页", board.<TextView>findViewById(R.id.pageNumberText).getText().toString());

        board.findViewById(R.id.nextPageButton).performClick();
        assertTrue(Await.until(() -> titles(board).size() == 2));
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(board.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        assertTrue(Await.until(() -> titles(board).size() == 10));
        assertEquals("第1页", board.<TextView>findViewById(R.id.pageNumberText).getText().toString());

        // The list is measured and laid out at a phone size so that attached child views exist to
        // click; the holders built by rows() are not the list's own children.
        RecyclerView list = board.findViewById(R.id.threadRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(board).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the board id as an int, while the list screen itself takes
        // boardId as a string.
        assertEquals(5, detail.getIntExtra("categoryId", -1));
        assertEquals(4, detail.getIntExtra("threadId", -1));
        assertEquals("求购邮票年册", detail.getStringExtra("threadTitle"));
    }

    /** A tap on a sort; true if it sorted, false if the VIP store was opened instead. */
    private static boolean sort(ThreadListActivity board, int by) {
        // The reset stops a toast from an earlier tap from being read as this tap's answer.
        ShadowToast.reset();
        board.findViewById(by).performClick();
        // Advances two seconds of main-looper time so any delayed work from the tap runs before
        // the toast and the started activity are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(board).getNextStartedActivity();
        boolean refused = "该功能需要VIP会员才能使用".equals(ShadowToast.getTextOfLatestToast());
        // The refusal toast and the store launch must come together; a toast without the store, or
        // the store without the toast, fails here.
        assertEquals(refused, next != null && VipStoreActivity.class.getName().equals(next.getComponent().getClassName()));
        return !refused;
    }

    @Test
    public void sortingByPostOrReplyTimeIsForAVipOnlyOthersAreSentToTheStore() {
        Accounts.logIn("13900000601");
        ThreadListActivity board = openBoard(10);
        // A logged-in user without VIP is refused, and the order of the list is left unchanged.
        assertFalse(sort(board, R.id.sortByPostTime));
        assertEquals("求购邮票年册", titles(board).get(0));

        Purchases.buyVip();
        assertTrue(sort(board, R.id.sortByPostTime));
        // After the purchase, sorting by post time puts a different thread first, and sorting by
        // reply time brings back the default first thread.
        assertEquals("出T字头邮票若干", titles(board).get(0));
        assertTrue(sort(board, R.id.sortByReplyTime));
        assertEquals("求购邮票年册", titles(board).get(0));

        Accounts.logOut();
        // After logging out, the same open screen refuses again, so VIP is checked at each tap.
        assertFalse(sort(board, R.id.sortByPostTime));
    }

    @Test
    public void aBoardPageOpensInTheWebView() {
        String url = "http://forum.example/index.asp?boardid=5";
        // Here boardId is an int and the page URL is given directly; the activity loads it in a
        // WebView with JavaScript on.
        Intent intent = new Intent().putExtra("categoryName", "新中国邮票").putExtra("url", url).putExtra("boardId", 5);
        CategoryThreadActivity page = Robolectric.buildActivity(CategoryThreadActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("新中国邮票", page.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());

        // Without a url extra the activity shows an error message instead of loading anything.
        CategoryThreadActivity broken = Robolectric.buildActivity(CategoryThreadActivity.class,
                new Intent().putExtra("categoryName", "新中国邮票")).setup().get();
        assertEquals("参数错误，无法加载内容", text(broken.findViewById(R.id.main), R.id.errorMessage));
        // Runs the work still queued from the two setups before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
