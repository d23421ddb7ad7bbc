/*
 * Scrapes pages from one forum site with jsoup and regular expressions and turns them into app
 * objects: reply lists with authors, signatures, emoticons and images, user profiles, page titles,
 * raw page HTML and a logged-in user summary. The fetching methods follow one pattern: request the
 * URL with a desktop browser user agent, then throw IOException if the page text reports a
 * database connection error, so callers handle site failures the same way as network ones.
 * parseHTMLContent passes each author block to parseUserInfo, and every post body and signature to
 * removeHTMLTags. isLoading makes its request on a new thread and reports through
 * LoginCheckCallback.
 */
package com.cyridor.android.model.htmlparse;

import com.cyridor.android.MyApplication;
import com.cyridor.android.bean.WebUserInfo;
import com.cyridor.android.manager.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Every member is static and the only field is the log tag, so calls share no state between them.
 */
public class HTMLParser {

    private static final String TAG = "HTMLParser";

    /**
     * All three methods have empty defaults, so a caller overrides only the notifications it cares
     * about. isLoading calls them on its worker thread, not the caller's thread.
     */
    public interface LoginCheckCallback {
        /**
         * Receives the logged-in flag. It is called on success and on failure.
         */
        default void onResult(boolean isLoggedIn) {
        }

        /**
         * Called only when a login is detected, and always together with the single-argument
         * onResult.
         */
        default void onResult(boolean isLoggedIn, WebUserInfo userInfo) {
        }

        /**
         * Receives the parsed summary, or null when no login was detected or the request failed.
         */
        default void onWebUserInfoFetched(WebUserInfo userInfo) {
        }
    }

    /**
     * Pulls the author fields from one author-info block with independent regex searches. Each
     * search uses its first match, and a field with no match falls back to a default instead of
     * failing. The block is raw HTML passed in by parseHTMLContent.
     */
    public static ChenyuanUser parseUserInfo(String html) {
        String avatar = null;
        // Group 1 spans the whole alternation, so it holds either a numbered upload URL or a
        // relative face-image path. The unescaped dots match any character.
        Pattern avatarPattern = Pattern.compile("src=\"((http://pic.kc0011.net/uploadfile/\\d+-\\d+-\\d+/\\d+.jpg)|(images/userface/.*.gif))\"", Pattern.CASE_INSENSITIVE);
        Matcher avatarMatcher = avatarPattern.matcher(html);
        if (avatarMatcher.find()) {
            // Without a match, a bundled default face path is used, so avatar is never null.
            avatar = avatarMatcher.group(1);
        } else {
            avatar = "images/userface/image1.gif";
        }

        // 提取用户名
        String username = null;
        // The lazy match takes the first bold element in the block, even when it is not the name.
        // Inner tags are stripped next.
        Pattern usernamePattern = Pattern.compile("<b>(.*?)</b>", Pattern.CASE_INSENSITIVE);
        Matcher usernameMatcher = usernamePattern.matcher(html);
        if (usernameMatcher.find()) {
            // 清理HTML标签和空白
            String rawUsername = usernameMatcher.group(1);
            AppLogger.d(TAG, "原始用户名: " + rawUsername);

            // 移除所有HTML标签和首尾空白
            username = rawUsername.replaceAll("<[^>]+>", "").trim();
            AppLogger.d(TAG, "清理后用户名: " + username);

            // 如果清理后用户名为空，使用默认值
            if (username.isEmpty()) {
                username = "网友";
                AppLogger.d(TAG, "用户名为空，使用默认值: " + username);
            }
        } else {
            username = "网友"; // 默认值
            AppLogger.d(TAG, "未找到用户名模式，使用默认值: " + username);
        }

        // 提取用户组
        String group = null;
        // DOTALL lets the captured level run across line breaks inside the div. The lazy group
        // plus the trailing \s* drop whitespace before the closing tag.
        Pattern groupPattern = Pattern.compile("<div>\\s*交易等级：(.*?)\\s*</div>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher groupMatcher = groupPattern.matcher(html);
        if (groupMatcher.find()) {
            group = groupMatcher.group(1);
        } else {
            group = "默认分组"; // 默认值
        }

        // 提取信用积分
        int score = 0;
        Pattern scorePattern = Pattern.compile("信用积分：(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher scoreMatcher = scorePattern.matcher(html);
        if (scoreMatcher.find()) {
            // Only digits are captured, so parseInt sees a plain number. For example, the text
            // 信用积分：120 gives a score of 120. Posts and ratings are read the same way below.
            score = Integer.parseInt(scoreMatcher.group(1));
        }

        // 提取发贴次数
        int posts = 0;
        Pattern postsPattern = Pattern.compile("发贴次数：(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher postsMatcher = postsPattern.matcher(html);
        if (postsMatcher.find()) {
            posts = Integer.parseInt(postsMatcher.group(1));
        }

        // 提取评分次数
        int ratings = 0;
        Pattern ratingsPattern = Pattern.compile("评分次数：(\\d+)", Pattern.CASE_INSENSITIVE);
        Matcher ratingsMatcher = ratingsPattern.matcher(html);
        if (ratingsMatcher.find()) {
            ratings = Integer.parseInt(ratingsMatcher.group(1));
        }

        // 提取注册日期
        String registration = "";
        // There is no DOTALL here, so the date and its closing div must be on the same line.
        // Otherwise registration stays empty.
        Pattern registrationPattern = Pattern.compile("注册日期：(.*?)\\s*</div>", Pattern.CASE_INSENSITIVE);
        Matcher registrationMatcher = registrationPattern.matcher(html);
        if (registrationMatcher.find()) {
            registration = registrationMatcher.group(1);
        }

        ChenyuanUser user = new ChenyuanUser(
                avatar,
                username,
                group,
                score,
                ratings,
                registration);

        // The post count is not a constructor argument, so it is set afterwards. Callers reading
        // it from the returned user get this value.
        user.setPostCounts(posts);

        return user;
    }

    /**
     * Fetches a thread page and builds one Reply per post. A post is paired with author blocks by
     * position. Any failure inside a single post is logged and that post is dropped while the loop
     * continues. Only the fetch and the site-error check can make the whole call throw.
     */
    public static List<Reply> parseHTMLContent(String url) throws IOException {
        // 解析HTML内容
        AppLogger.d(TAG, "开始解析HTML内容，URL: " + url);
        // get() blocks for the full network round trip and throws IOException on connection or
        // HTTP errors, so this must not run on a UI thread.
        Document doc = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                .get();

        // 检查网站错误信息
        if (doc.text().contains("数据库连接出错，请检查连接字串。")) {
            String errorMsg = "网站出错 - 数据库连接出错，请检查连接字串。";
            AppLogger.e(TAG, errorMsg);
            throw new IOException(errorMsg);
        }

        List<Reply> replies = new ArrayList<>();

        // The two selections are independent lists in document order. Their positions are the only
        // link between a post and its author.
        Elements posts = doc.select(".post");  // 帖子内容
        Elements userInfos = doc.select(".postuserinfo");  // 用户信息

        AppLogger.d(TAG, "找到帖子数量: " + posts.size() + ", 用户信息数量: " + userInfos.size());

        for (int i = 0; i < posts.size(); i++) {
            try {
                Element post = posts.get(i);

                // 获取帖子内容
                String content = "数据异常，请重新打开程序";
                // Only the first div with the min-height style is used as the body. When it is
                // missing, the placeholder text goes through the same cleanup.
                if (post.select("div[style*=min-height:200px;]").first() != null) {
                    content = post.select("div[style*=min-height:200px;]").first().html();
                }
                content = removeHTMLTags(content);
                AppLogger.d(TAG, "帖子 #" + (i + 1) + " 内容: " + content);

                // 提取表情回复信息
                Elements emoticonImgs = post.select("img[src^=Skins/Default/emot/]");
                List<String> emoticons = new ArrayList<>();
                for (Element img : emoticonImgs) {
                    String src = img.attr("src");
                    // Keeps only the file name after the last slash. For example, a src ending in
                    // /emot/em12.gif stores em12.gif.
                    String emoticonName = src.substring(src.lastIndexOf("/") + 1);
                    emoticons.add(emoticonName);
                }
                AppLogger.d(TAG, "帖子 #" + (i + 1) + " 表情数量: " + emoticons.size());

                // 获取帖子中的图片信息
                Elements images = post.select("img[src]");
                List<Images> postImagesList = new ArrayList<>();

                // This loop looks at all images again, including the emoticons already collected,
                // so emoticons must be filtered out here to keep them out of the image list.
                for (Element image : images) {
                    String src = image.attr("src").trim();

                    // 静默过滤表情，不记录日志
                    if (src.startsWith("Skins/Default/emot/") ||
                            src.contains("/emot/") ||
                            src.matches(".*em\\d+\\.gif$")) {
                        continue; // 跳过表情
                    }

                    // 只收集其他图片
                    if (src.startsWith("http") || src.startsWith("/")) {
                        // 过滤掉附件类型图标、QQ图片和网站图标
                        if (!src.contains("filetype") &&
                                !src.contains(".qq.com") &&
                                !src.contains("favicon")) {

                            postImagesList.add(new Images(src));
                            AppLogger.d(TAG, "帖子 #" + (i + 1) + " 图片URL: " + src);
                        }
                    }
                }

                AppLogger.d(TAG, "帖子 #" + (i + 1) + " 图片数量: " + postImagesList.size());

                // 解析对应的用户信息（每个帖子对应两个用户信息元素）
                ChenyuanUser author = null;
                String publishTime = "";
                String userSignature = "数据异常，请重新打开程序";

                // Author blocks come in pairs: index 2i is the author and 2i+1 is the time. For
                // example, with 3 posts and 6 blocks, post index 2 reads blocks 4 and 5. With only
                // 4 blocks, 2·2 is not below 4, so that post is skipped.
                if (!userInfos.isEmpty() && i * 2 < userInfos.size()) {
                    Element userInfoElement = userInfos.get(i * 2);  // 用户信息
                    String userInfoHtml = userInfoElement.html();
                    author = parseUserInfo(userInfoHtml);

                    AppLogger.d(TAG, "帖子 #" + (i + 1) + " 用户信息: " + author.getUsername() + ", 用户组: " + author.getUserGroup());

                    // The guard above checks only 2i. With an odd block count, the last read here
                    // throws, and the catch below drops that post.
                    Element timeElement = userInfos.get(i * 2 + 1);  // 发布时间
                    publishTime = timeElement.text();
                    AppLogger.d(TAG, "帖子 #" + (i + 1) + " 发布时间: " + publishTime);

                    // 获取用户签名
                    Elements signatureElements = post.select("div[style*=width:85%;overflow-x: hidden;]");
                    String signElement;
                    if (signatureElements.first()!=null){

                        signElement=signatureElements.first().html();
                        // Turning <br> into newlines before removeHTMLTags strips every tag keeps
                        // the signature's line breaks. The divider image is removed only when it
                        // matches this exact markup followed by a newline.
                        String cleanSignature = signElement
                                .replace("<br>", "\n")
                                .replace("&nbsp;", " ")
                                .replace("<img src=\"skins/Default/sigline.gif\">\n","");
                        cleanSignature = removeHTMLTags(cleanSignature);
                        userSignature = cleanSignature;
                        AppLogger.d(TAG, "帖子 #" + (i + 1) + " 用户签名: " + userSignature);
                    }
                    else {
                        AppLogger.d(TAG, "帖子 #" + (i + 1) + " 未找到用户签名");
                    }
                } else {
                    AppLogger.e(TAG,"Error: User info not found for post " + (i + 1));
                    continue;  // 如果没有找到用户信息，跳过这个帖子
                }

                // 创建Reply对象
                Reply reply = new Reply(i, content, author, userSignature, publishTime, emoticons, postImagesList);
                replies.add(reply);

                AppLogger.d(TAG, "帖子 #" + (i + 1) + " 解析完成");

            } catch (Exception e) {
                AppLogger.e(TAG,"Error parsing post " + (i + 1) + ": " + e.getMessage());
            }
        }

        AppLogger.d(TAG, "HTML内容解析完成，共解析 " + replies.size() + " 条回复");
        return replies;
    }

    /**
     * Reads the account sidebar (the div with id tdleft) from HTML that was already fetched. Any
     * exception, most likely a non-numeric value reaching parseInt, is logged and turns the whole
     * result into null rather than a partial profile.
     */
    public static UserProfile parseUserProfile(String html) {
        try {

            Document doc = Jsoup.parse(html);

            // 提取头像URL
            String avatarUrl = doc.select("div[id=tdleft] img[src]").attr("src");
            // Rewrites one host name inside the avatar URL into the site's current host. An empty
            // src stays empty.
            avatarUrl = avatarUrl.replace("xx007.cn","pm001.net");

            // 提取用户账号
            String username = doc.select("div[id=tdleft] div:contains(您的帐号) > b").text();

            // 提取收件箱消息数
            Pattern pattern = Pattern.compile("<font class=\"redfont\">(\\d+)</font>");
            Matcher matcher = pattern.matcher(html);
            String inboxCountStr;
            int inboxMessages;
            if (matcher.find()) {
                inboxCountStr = matcher.group(1);
                inboxMessages = Integer.parseInt(inboxCountStr);
                AppLogger.d(TAG,"inboxCountString: " + inboxCountStr);
            }
            else {
                inboxCountStr = "0";
                inboxMessages = Integer.parseInt(inboxCountStr);
                AppLogger.d(TAG,"未找到收件箱数量，使用默认值 0");
            }

            // 提取注册日期（带默认值）
            String registrationDate = "";
            int registrationDays = 0;
            if (doc.select("div[id=tdleft] div:contains(注册：) > b").first() != null) {
                registrationDate = doc.select("div[id=tdleft] div:contains(注册：) > b").first().text();
            }
            String registrationDaysStr;
            // The second bold value in the registration div is read as the day count. When there
            // is only one, "0" is used so parseInt still succeeds.
            if (doc.select("div[id=tdleft] div:contains(注册：) > b").size()>1){
                registrationDaysStr = doc.select("div[id=tdleft] div:contains(注册：) > b").get(1).text();
            }
            else {
                registrationDaysStr="0";
            }

            // 解析数字
            registrationDays = Integer.parseInt(registrationDaysStr);

            // 提取会员等级
            String levelText = doc.select("div[id=tdleft] div:contains( 次 等级：)").text();
            String memberLevel = "默认等级";
            if (levelText.contains("等级：") && levelText.contains(" 金钱：")) {
                // Takes the text between the level label and the money label. For example, "…
                // 等级：VIP 金钱：10" gives "VIP". If the labels are missing or out of order, the
                // default stays.
                int startIndex = levelText.indexOf("等级：") + "等级：".length();
                int endIndex = levelText.indexOf(" 金钱：");
                if (startIndex < endIndex) {
                    memberLevel = levelText.substring(startIndex, endIndex).trim();
                }
            }

            // 提取金钱
            String gameCurrency = "0";
            if (doc.select("div[id=tdleft] div:contains(金钱：) > b").first() != null) {
                gameCurrency = doc.select("div[id=tdleft] div:contains(金钱：) > b").first().text();
            }

            // 提取积分（带默认值）
            String points = "0";
            // Money, points and charm are bold values inside one div, so points is the second bold
            // and charm the third. Money takes the first match of its own selector.
            if (doc.select("div[id=tdleft] div:contains(积分：) > b").size() > 1) {
                points = doc.select("div[id=tdleft] div:contains(积分：) > b").get(1).text();
            }

            // 提取魅力
            String charm = "0";
            if (doc.select("div[id=tdleft] div:contains(魅力：) > b").size() > 2) {
                charm = doc.select("div[id=tdleft] div:contains(魅力：) > b").get(2).text();
            }

            // 提取主题
            String themes = "0";
            if (doc.select("div[id=tdleft] div:contains(主题：) > b").first() != null) {
                themes = doc.select("div[id=tdleft] div:contains(主题：) > b").first().text();
            }

            // 提取文章
            String articles = "0";
            // Topics and articles share one div in the same way: the first and second bold values.
            if (doc.select("div[id=tdleft] div:contains(文章：) > b").size() > 1) {
                articles = doc.select("div[id=tdleft] div:contains(文章：) > b").get(1).text();
            }

            // 解析数字
            int games = Integer.parseInt(gameCurrency);
            int pointsNum = Integer.parseInt(points);
            int charmNum = Integer.parseInt(charm);
            int themesNum = Integer.parseInt(themes);
            int articlesNum = Integer.parseInt(articles);


            return new UserProfile(
                    avatarUrl,
                    username,
                    inboxMessages,
                    registrationDate,
                    registrationDays,
                    memberLevel,
                    games,
                    pointsNum,
                    charmNum,
                    themesNum,
                    articlesNum
            );

        } catch (Exception e) {
            AppLogger.e(TAG,"Parse error: " + e.getMessage());
            return null;
        }

    }

    /**
     * Fetches a page and returns the title text of its detail header. A page without the header is
     * treated as a failure and throws IOException, while a header with no text of its own yields a
     * default title.
     */
    public static String fetchTitle(String url) throws IOException {
        // 通过URL获取HTML数据
        AppLogger.d(TAG, "开始请求HTML数据，URL: " + url);

        Document doc = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                .get();

        // 校验网站错误信息
        if (doc.text().contains("数据库连接出错，请检查连接字串。")) {
            String errorMsg = "网站出错 - 数据库连接出错，请检查连接字串。";
            AppLogger.e(TAG, errorMsg);
            throw new IOException(errorMsg);
        }

        // 定位到详情标题div元素
        Element title = doc.select("div[style*=text-indent:10px;]").first();
        if (title == null) {
            AppLogger.e(TAG, "Error: 未找到标题元素");
            throw new IOException("未找到标题元素");
        }

        // 提取标题内容
        String titleText = title.ownText();
        if (titleText.isEmpty()) {
            titleText = "标题"; // 默认标题
        }

        AppLogger.d(TAG, "成功提取标题内容: " + titleText);
        return titleText;
    }

    /**
     * Turns a post or signature fragment into plain text in a fixed order. Emoticons become
     * markers, then tags are stripped, entities decoded and whitespace tidied. For example,
     * <b>A</b>&nbsp;&nbsp; <img src="e/em3.gif"> x becomes A [em3] x. Null input gives an empty
     * string.
     */
    public static String removeHTMLTags(String html) {
        if (html == null) return "";

        // 先把表情图片替换成 [emN] 格式
        try {
            // This must run before tags are stripped, or the emoticon images would vanish with the
            // other tags. The src must have a slash right before emN.gif for a match.
            Pattern emoticonPattern = Pattern.compile("<img[^>]+src=\"[^\"]*/(em\\d+)\\.gif\"[^>]*>");
            Matcher matcher = emoticonPattern.matcher(html);
            html = matcher.replaceAll("[$1]"); // 直接使用捕获的表情编号
        } catch (Exception e) {
            AppLogger.e(TAG, "Error processing emoticons: " + e.getMessage());
        }

        // 移除所有HTML标签
        String cleaned = html.replaceAll("<[^>]+>", "");

        // 移除特定的文本内容
        cleaned = cleaned.replace("此主题相关图片如下：", "");

        // 还原常见的HTML实体
        cleaned = cleaned.replace("&nbsp;", " ");
        // Entities are decoded only after tags are stripped, so escaped markup such as "&lt;b&gt;"
        // survives as visible text.
        cleaned = cleaned.replace("&lt;", "<");
        cleaned = cleaned.replace("&gt;", ">");
        // &amp; is decoded last so that "&amp;lt;" ends as the text "&lt;" instead of "<".
        cleaned = cleaned.replace("&amp;", "&");
        cleaned = cleaned.replace("&quot;", "\"");

        // 去掉换行符两侧的空白，保留换行符
        cleaned = cleaned.replaceAll("(?s)\\s*\\n\\s*", "\n");

        // 清理每行的多余空格（但保留换行符）
        cleaned = cleaned.replaceAll(" {2,}", " ");

        // 只移除连续的3个或更多换行符（保留最多2个连续换行符，即一个空行）
        cleaned = cleaned.replaceAll("\\n{3,}", "\n\n");

        return cleaned.trim();
    }

    /**
     * Fetches a page with the shared user agent and site-error check. It returns jsoup's
     * re-serialized document, which can differ in formatting from the bytes the server sent.
     */
    public static String fetchHTMLContent(String url) throws IOException {
        // 实现HTTP请求获取HTML内容
        AppLogger.d(TAG, "开始请求HTML数据，URL: " + url);

        Document doc = Jsoup.connect(url)
                .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                .get();

        // 校验网站错误信息
        if (doc.text().contains("数据库连接出错，请检查连接字串。")) {
            String errorMsg = "网站出错 - 数据库连接出错，请检查连接字串。";
            AppLogger.e(TAG, errorMsg);
            throw new IOException(errorMsg);
        }

        // The site-error check above runs first, so an error page never reaches the caller as
        // normal HTML.
        return doc.html();
    }

    /**
     * Checks the login state on a new thread and returns at once. The result arrives only through
     * the callback, on that worker thread. The request is sent with the cookies stored by the
     * app's cookie manager, and a page showing the account label counts as logged in.
     */
    public static void isLoading(LoginCheckCallback callback) {
        new Thread(() -> {
            try {
                String url = "http://www.pm001.net";

                // 先获取 Cookie
                String cookie = MyApplication.getWebCookieManager().getCookies(url);

                // The cookie is set as a raw header, so the session depends entirely on what the
                // cookie manager returns for this URL. The timeout is 10,000 ms.
                Connection.Response connect = Jsoup.connect("http://www.pm001.net")
                        .header("Cookie", cookie)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36")
                        .timeout(10000)
                        .ignoreContentType(true)
                        .execute();

                // The body is decoded from bytes with GB18030 explicitly instead of using the
                // response's charset, so the Chinese labels used by the matching below come out
                // readable.
                String content = new String(connect.bodyAsBytes(), "GB18030");
                Document document = Jsoup.parse(content); // 直接解析字符串

                // Login is decided by a plain substring test on the decoded page. The parsed
                // document is used only to pull the fields.
                if (content.contains("您的帐号")) {
                    AppLogger.d(TAG, "✅ 用户已登录");
                    String accountName = "";
                    Element accountNode = document.select("div:contains(您的帐号) b").first();
                    if (accountNode != null) {
                        accountName = accountNode.text();
                        AppLogger.d(TAG, "账号名：" + accountName);
                    }
                    String avatarUrl = "";
                    Element imgNode = document.select("a[title=查看我的信息] img").first();
                    if (imgNode != null) {
                        String rawSrc = imgNode.attr("src");
                        // Avatar URLs are made absolute. For example, a relative images/a.gif gets
                        // the site root plus a slash, and /images/a.gif gets the root directly.
                        // Absolute URLs only get the host rewrite.
                        if (!rawSrc.toLowerCase().startsWith("http")) {
                            if (rawSrc.startsWith("/")) {
                                avatarUrl = "http://www.pm001.net" + rawSrc;
                            } else {
                                avatarUrl = "http://www.pm001.net/" + rawSrc;
                            }
                        } else {
                            avatarUrl = rawSrc.replace("xx007.cn", "pm001.net");
                        }
                        AppLogger.d(TAG, "头像地址：" + avatarUrl);
                    }

                    int inboxCount = 0;
                    // :matchesOwn looks only at the div's own text, so outer wrappers that merely
                    // contain the label are not matched. The inbox count is the first gray font
                    // inside it.
                    Element inboxNode = document.select("div:matchesOwn(您的帐号) font[color=gray]").first();
                    if (inboxNode != null) {
                        try {
                            inboxCount = Integer.parseInt(inboxNode.text());
                            AppLogger.d(TAG, "信箱数量：" + inboxCount);
                        } catch (NumberFormatException e) {
                            AppLogger.e(TAG, "解析信箱数量失败: " + e.getMessage());
                        }
                    }

                    String registerDate = "";
                    int loginCount = 0;
                    String userLevel = "";
                    Element regNode = document.select("div:matchesOwn(注册：)").first();
                    if (regNode != null) {
                        String html = regNode.html();

                        // 提取注册日期、登录次数、等级
                        Pattern pattern = Pattern.compile("注册：<b>(.*?)</b> 登录 <b>(\\d+)</b> 次 等级：<b>(.*?)</b>");
                        Matcher matcher = pattern.matcher(html);
                        if (matcher.find()) {
                            registerDate = matcher.group(1);
                            try {
                                loginCount = Integer.parseInt(matcher.group(2));
                            } catch (NumberFormatException e) {
                                AppLogger.e(TAG, "解析登录次数失败: " + e.getMessage());
                            }
                            userLevel = matcher.group(3);

                            AppLogger.d(TAG, "注册：" + registerDate);
                            AppLogger.d(TAG, "登录：" + loginCount);
                            AppLogger.d(TAG, "等级：" + userLevel);
                        }
                    }

                    // 提取金钱、积分、魅力
                    int game = 0;
                    int points = 0;
                    int charm = 0;
                    Element moneyNode = document.select("div:matchesOwn(金钱：)").first();
                    if (moneyNode != null) {
                        String html = moneyNode.html();

                        Pattern pattern = Pattern.compile("金钱：<b>(\\d+)</b> 积分：<b>(\\d+)</b> 魅力：<b>(\\d+)</b>");
                        Matcher matcher = pattern.matcher(html);

                        if (matcher.find()) {
                            try {
                                // All three values share one try block. If charm fails to parse,
                                // money and points keep the values already assigned.
                                game = Integer.parseInt(matcher.group(1));
                                points = Integer.parseInt(matcher.group(2));
                                charm = Integer.parseInt(matcher.group(3));

                                AppLogger.d(TAG, "金钱：" + game);
                                AppLogger.d(TAG, "积分：" + points);
                                AppLogger.d(TAG, "魅力：" + charm);
                            } catch (NumberFormatException e) {
                                AppLogger.e(TAG, "解析金钱/积分/魅力失败: " + e.getMessage());
                            }
                        }
                    }

                    int topicCount = 0;
                    int articleCount = 0;
                    Element topicNode = document.select("div:matchesOwn(主题：)").first();
                    if (topicNode != null) {
                        String html = topicNode.html();

                        // 提取主题和文章数量
                        Pattern pattern = Pattern.compile("主题：<b>(\\d+)</b> 文章：<b>(\\d+)</b>");
                        Matcher matcher = pattern.matcher(html);

                        if (matcher.find()) {
                            try {
                                topicCount = Integer.parseInt(matcher.group(1));
                                articleCount = Integer.parseInt(matcher.group(2));

                                AppLogger.d(TAG, "主题：" + topicCount);
                                AppLogger.d(TAG, "文章：" + articleCount);
                            } catch (NumberFormatException e) {
                                AppLogger.e(TAG, "解析主题/文章失败: " + e.getMessage());
                            }
                        }
                    }


                    WebUserInfo userInfo = new WebUserInfo(
                            accountName,
                            userLevel,
                            registerDate,
                            loginCount,
                            game,
                            points,
                            charm,
                            topicCount,
                            articleCount,
                            inboxCount,
                            avatarUrl
                    );
                    // On success, the order is the info callback first, then both onResult
                    // overloads.
                    callback.onWebUserInfoFetched(userInfo);

                    callback.onResult(true);
                    callback.onResult(true, userInfo);
                } else {
                    Element noLoginNode = document.select("div:contains(您还没有［注册］或［登录］)").first();
                    if (noLoginNode != null) {
                        AppLogger.d(TAG, "❌ 未登录提示: " + noLoginNode.text());
                    }
                    // When not logged in, the order is reversed: onResult(false) comes before the
                    // null info, and the two-argument overload is not called.
                    callback.onResult(false);
                    callback.onWebUserInfoFetched(null);
                }

            } catch (IOException e) {
                // Network failures are reported the same way as a page without a login.
                AppLogger.e(TAG, "网络请求失败: " + e.getMessage());
                callback.onResult(false);
                callback.onWebUserInfoFetched(null);
            }
        }).start();
    }

}
