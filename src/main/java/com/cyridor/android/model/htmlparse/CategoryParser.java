/*
 * Downloads the forum index with Jsoup on a new thread, turns it into Category objects that each
 * hold their SubCategory boards, and delivers either the list or an error message on the main
 * thread. parseCategories only walks a Document and touches no network, so it works on any parsed
 * page.
 */
package com.cyridor.android.model.htmlparse;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.bean.Category;
import com.cyridor.android.bean.SubCategory;
import com.cyridor.android.manager.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 论坛版块目录解析器
 * 读取论坛首页 (BASE_URL + "/index.asp") 的版块列表。页面结构，与主题列表页同一风格：
 * <pre>
 * &lt;div class="boardlist"&gt;                                    一个分区，每个分区一个
 *   &lt;div class="boardlisttitle"&gt;&lt;a href="index.asp?boardid=1"&gt;邮票&lt;/a&gt;&lt;/div&gt;
 *   &lt;div class="board"&gt;                                      分区下的一个版块，每个版块一个
 *     &lt;div class="boardtitle"&gt;&lt;a href="index.asp?boardid=5"&gt;新中国邮票&lt;/a&gt;&lt;/div&gt;
 *     &lt;div class="board_c"&gt;12&lt;/div&gt;                         今日帖数
 *     &lt;div class="board_c"&gt;340&lt;/div&gt;                        主题数
 *     &lt;div class="board_c"&gt;5000&lt;/div&gt;                       帖子总数
 *   &lt;/div&gt;
 * &lt;/div&gt;
 * </pre>
 * Selectors: div.boardlist; inside it div.boardlisttitle a (first) and each div.board; inside a
 * board div.boardtitle a (first) and div.board_c in order. Ids are the boardid of the link's href
 * (the parameter name in any case). A group or board whose link has no boardid is skipped; a
 * missing count is "0".
 */
public class CategoryParser {
    private static final String TAG = "CategoryParser";

    /**
     * Case-insensitive, so "BoardID=5" and "boardid=5" both match. Only the digits immediately
     * after the equals sign are captured.
     */
    private static final Pattern BOARD_ID = Pattern.compile("boardid=(\\d+)", Pattern.CASE_INSENSITIVE);

    /**
     * Fetches the board index on a new thread and calls back on the main thread. An empty index
     * counts as an error.
     */
    public static void fetchCategories(CategoryCallback callback) {
        new Thread(() -> {
            // The Handler is created on the worker thread but bound to the main looper, so the
            // posted callbacks run on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                String url = ThreadParser.BASE_URL + "/index.asp";
                AppLogger.d(TAG, "开始获取版块目录，URL: " + url);
                // Jsoup's get blocks until the page is fetched and parsed, which is why this runs
                // off the main thread.
                List<Category> categories = parseCategories(Jsoup.connect(url).get());
                AppLogger.d(TAG, "解析完成，共获取 " + categories.size() + " 个分区");
                if (categories.isEmpty()) {
                    mainHandler.post(() -> callback.onError("未找到版块"));
                } else {
                    mainHandler.post(() -> callback.onCategoriesFetched(categories));
                }
            } catch (Exception e) {
                // IOException covers network errors and HTTP error statuses.
                AppLogger.e(TAG, "网络错误: " + e.getMessage());
                mainHandler.post(() -> callback.onError("获取版块失败: " + e.getMessage()));
            }
        }).start();
    }

    /**
     * Reads the groups and their boards in page order into a mutable list.
     */
    static List<Category> parseCategories(Document doc) {
        List<Category> categories = new ArrayList<>();
        for (Element group : doc.select("div.boardlist")) {
            Element groupLink = group.select("div.boardlisttitle a").first();
            // -1 marks a missing link or an href without boardid. Captured ids are plain digits
            // and never negative, so boardid=0 is kept.
            int groupId = groupLink == null ? -1 : boardId(groupLink.attr("href"));
            if (groupId < 0) {
                continue;
            }
            Category category = new Category(groupId, groupLink.text());
            // A board with no usable link is skipped, but its group is still added, so a group can
            // end up with no boards at all.
            for (Element board : group.select("div.board")) {
                Element link = board.select("div.boardtitle a").first();
                int id = link == null ? -1 : boardId(link.attr("href"));
                if (id < 0) {
                    continue;
                }
                // eachText returns one string per div.board_c in document order, for example "12",
                // "340", "5000" for today's posts, topics and total posts.
                List<String> counts = board.select("div.board_c").eachText();
                // If a board has only two count divs, count supplies "0" for the third argument.
                category.getSubCategories().add(new SubCategory(id, link.text(), count(counts, 0), count(counts, 1), count(counts, 2)));
            }
            categories.add(category);
        }
        return categories;
    }

    private static int boardId(String href) {
        Matcher matcher = BOARD_ID.matcher(href);
        // find takes the first match anywhere in the href, so "index.asp?boardid=5&page=2" gives
        // 5. Digits beyond int range make parseInt throw NumberFormatException, which
        // fetchCategories reports through onError.
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }

    private static String count(List<String> counts, int index) {
        return index < counts.size() ? counts.get(index) : "0";
    }

    /**
     * 版块目录获取回调接口，在主线程调用，每次获取只调用其中一个
     */
    public interface CategoryCallback {
        void onCategoriesFetched(List<Category> categories);
        void onError(String errorMessage);
    }
}
