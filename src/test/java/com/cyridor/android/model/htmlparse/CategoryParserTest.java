/*
 * Feeds a hand-built board index page to CategoryParser.parseCategories and checks the Category
 * and SubCategory lists it returns. The HTML mixes group titles and board titles whose links spell
 * boardid in either case, links with no boardid, and a trailing page parameter. One test therefore
 * covers which entries are kept and how their ids and counters are read.
 */
package com.cyridor.android.model.htmlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyridor.android.bean.Category;
import com.cyridor.android.bean.SubCategory;

import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;

/** The board index page's rules: groups and boards in page order, ids from boardid, counts. */
public class CategoryParserTest {

    @Test
    public void readsGroupsAndBoardsAndSkipsLinksWithoutBoardId() {
        // There are three boardlist groups, and the second one's title links to about.asp with no
        // boardid, so only two groups survive. In the first group the help.asp board is dropped.
        // BoardID=171 shows the id is found whatever its case, and boardid=209&page=2 shows the
        // number ends at the next parameter.
        String html = "<div class=\"boardlist\"><div class=\"boardlisttitle\"><a href=\"index.asp?boardid=2\">钱币</a></div>"
                + "<div class=\"board\"><div class=\"boardtitle\"><a href=\"index.asp?BoardID=171\">纸币</a></div>"
                + "<div class=\"board_c\">12</div><div class=\"board_c\">340</div><div class=\"board_c\">5000</div></div>"
                + "<div class=\"board\"><div class=\"boardtitle\"><a href=\"help.asp\">帮助</a></div></div>"
                + "<div class=\"board\"><div class=\"boardtitle\"><a href=\"index.asp?boardid=209&page=2\">金银币</a></div></div></div>"
                + "<div class=\"boardlist\"><div class=\"boardlisttitle\"><a href=\"about.asp\">说明</a></div></div>"
                + "<div class=\"boardlist\"><div class=\"boardlisttitle\"><a href=\"index.asp?boardid=1\">邮票</a></div></div>";

        List<Category> categories = CategoryParser.parseCategories(Jsoup.parse(html));

        assertEquals(2, categories.size());
        Category coins = categories.get(0);
        assertEquals(2, coins.getId());
        assertEquals("钱币", coins.getName());
        List<SubCategory> boards = coins.getSubCategories();
        assertEquals(2, boards.size());
        assertEquals(171, boards.get(0).getId());
        assertEquals("纸币", boards.get(0).getName());
        // The three board_c cells fill, in page order, today's posts, total threads and total
        // posts, all kept as text.
        assertEquals("12", boards.get(0).getTodayPosts());
        assertEquals("340", boards.get(0).getTotalThreads());
        assertEquals("5000", boards.get(0).getTotalPosts());
        assertEquals(209, boards.get(1).getId());
        // Board 209 has no board_c cells, so its thread count falls back to the string "0".
        assertEquals("0", boards.get(1).getTotalThreads());
        assertEquals(1, categories.get(1).getId());
        assertTrue(categories.get(1).getSubCategories().isEmpty());

        // A page with no boardlist element gives an empty list, not null.
        assertTrue(CategoryParser.parseCategories(Jsoup.parse("<div class=\"list\"></div>")).isEmpty());
    }
}
