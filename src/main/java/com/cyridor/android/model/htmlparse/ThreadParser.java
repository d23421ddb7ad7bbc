/*
 * Downloads one page of a forum board's thread list over HTTP on a background thread, parses each
 * div.list block with Jsoup into a ThreadItem, and hands the list back on the Android main thread
 * through ThreadCallback. fetchThreads is a page-1 shortcut into fetchThreadsWithPage, which
 * builds the URL, fetches the page, and for each block reads the title, link and ID, author,
 * counts, last reply, tool label, title color and post time. A block that throws while parsing is
 * logged and skipped, so the result can hold fewer items than blocks, while a network IOException
 * goes to onError instead.
 */
package com.cyridor.android.model.htmlparse;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.bean.ThreadItem;
import com.cyridor.android.manager.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 主题列表页面解析器
 * 用于解析论坛帖子列表页面
 */
public class ThreadParser {
    private static final String TAG = "ThreadParser";
    
    // 论坛基础URL
    static final String BASE_URL = "http://www.pm001.net";
    
    /**
     * 使用默认页码获取板块主题列表
     * @param boardId 板块ID
     * @param callback 回调接口，用于返回解析结果
     */
    public static void fetchThreads(String boardId, ThreadCallback callback) {
        // 调用带页码参数的方法，默认为第1页
        fetchThreadsWithPage(boardId, 1, callback);
    }
    
    /**
     * 使用指定页码获取板块主题列表
     * @param boardId 板块ID
     * @param page 页码
     * @param callback 回调接口，用于返回解析结果
     */
    public static void fetchThreadsWithPage(String boardId, int page, ThreadCallback callback) {
        // Each call starts its own thread because Android forbids network I/O on the main thread;
        // nothing limits how many run at once, and results from overlapping calls can arrive in
        // any order.
        new Thread(() -> {
            try {
                // 构造主题列表页面URL
                String url = BASE_URL + "/index.asp?boardid=" + boardId;
                
                // 添加页码参数
                if (page > 1) {
                    // Page 1, or any value below 2, leaves the parameter off: boardId "7" with
                    // page 3 gives /index.asp?boardid=7&page=3, while page 1 gives
                    // /index.asp?boardid=7.
                    url += "&page=" + page;
                }
                
                AppLogger.d(TAG, "开始获取板块ID: " + boardId + " 的主题列表，页码：" + page + "，URL: " + url);
                
                // 使用JSoup获取并解析HTML
                Document doc = Jsoup.connect(url).get();
                
                // 准备结果列表
                List<ThreadItem> threadList = new ArrayList<>();
                
                // 直接选择所有主题项
                Elements listElements = doc.select("div.list");
                
                AppLogger.d(TAG, "找到主题数量: " + listElements.size());
                
                // 遍历每个主题
                for (Element item : listElements) {
                    // A failure inside this try only drops the current thread, and the loop goes
                    // on with the next block.
                    try {
                        ThreadItem threadItem = new ThreadItem();
                        
                        // 设置主题标题
                        Element titleElement = item.select("div.listtitle a").first();
                        if (titleElement != null) {
                            String title = titleElement.text();
                            threadItem.setTitle(title);
                            
                            // 设置主题URL和ID
                            String threadUrl = titleElement.attr("href");
                            // The href is treated as relative and joined with a slash, so an
                            // absolute href would be appended as it stands.
                            threadItem.setUrl(BASE_URL + "/" + threadUrl);
                            
                            // 提取主题ID
                            if (threadUrl.contains("ID=")) {
                                // Keeps the text after the first "ID=", then cuts at "&":
                                // "view.asp?ID=123&page=2" gives "123". An href ending in "ID="
                                // splits into one element, so [1] throws and the per-item catch
                                // drops the thread.
                                String threadId = threadUrl.split("ID=")[1];
                                if (threadId.contains("&")) {
                                    threadId = threadId.split("&")[0];
                                }
                                threadItem.setId(threadId);
                            }
                            
                            // 设置是否有图标
                            if (!item.select("div.listtitle img[src*=filetype]").isEmpty()) {
                                threadItem.setHasImage(true);
                            }
                            
                            // 设置是否有红色标题
                            if (titleElement.select("font[color=red]").size() > 0) {
                                threadItem.setHasRedTitle(true);
                            }
                            
                        }
                        
                        // 设置作者ID和名称
                        Element authorElement = item.select("div.list_r1 div.list_a a").first();
                        if (authorElement != null) {
                            threadItem.setAuthor(authorElement.text());
                            String authorHref = authorElement.attr("href");
                            // The match is case-sensitive and lowercase, unlike "ID=" for threads,
                            // and everything after the first "id=" is kept, so
                            // "user.asp?id=42&x=1" gives "42&x=1".
                            if (authorHref.contains("id=")) {
                                String authorId = authorHref.split("id=")[1];
                                threadItem.setAuthorId(authorId);
                            }
                        }
                        
                        // 设置回复数和查看数
                        Elements countElements = item.select("div.list_r1 div.list_c");
                        if (countElements.size() > 0) {
                            // Counts stay as the page's text; the first list_c is read as replies
                            // and the second as views, and a missing one leaves its field unset.
                            String replyCount = countElements.get(0).text();
                            threadItem.setReplyCount(replyCount);
                        }
                        if (countElements.size() > 1) {
                            String viewCount = countElements.get(1).text();
                            threadItem.setViewCount(viewCount);
                        }
                        
                        // 设置最后回复时间和最后回复者
                        Element lastReplyElement = item.select("div.list_r1 div.list_t a").first();
                        if (lastReplyElement != null) {
                            threadItem.setLastReplyTime(lastReplyElement.text());
                        }
                        
                        // Takes the last link anywhere in the row, so when the row has just one
                        // link this is the same element as the author link above.
                        Element lastReplyAuthorElement = item.select("div.list_r1 a").last();
                        if (lastReplyAuthorElement != null) {
                            threadItem.setLastReplyAuthor(lastReplyAuthorElement.text());
                        }
                        
                        // 设置道具信息 - 从HTML结构中提取道具类型
                        Element showToolsElement = item.select("div[style=float:right;] font.showtools").first();
                        if (showToolsElement != null) {
                            // 从元素的HTML中提取道具索引值
                            String onMouseOverAttr = showToolsElement.outerHtml();
                            // Holds 27 labels, ordered so that a page index n maps to entry n-1.
                            String[] toolNames = {
                                "转让器", "后悔药", "一级特赦令", "二级特赦令", "三级特赦令", "吖噗鸡", "醒目灯", "水晶球", 
                                "追踪器", "一星龙珠", "二星龙珠", "狗仔队", "救生圈", "大救生圈", "时空转移机", 
                                "照妖镜", "晶体探测器", "精灵弓", "水之母", "转生之炎", "群发器", "偷窥器", 
                                "查税卡", "均富卡", "均贫卡", "抢夺卡", "复仇卡"
                            };
                            
                            // 使用正则表达式提取数字索引
                            Pattern pattern = Pattern.compile("ShowTools\\[(\\d+)\\]");
                            Matcher matcher = pattern.matcher(onMouseOverAttr);
                            
                            if (matcher.find()) {
                                String indexStr = matcher.group(1);
                                try {
                                    // Because \d+ guarantees digits, parsing fails only when the
                                    // number is too large for an int, such as a twelve-digit
                                    // index, and that case falls back to "[道具]".
                                    int index = Integer.parseInt(indexStr);
                                    // 确保索引在有效范围内（1-27）
                                    if (index >= 1 && index <= toolNames.length) {
                                        // 注意：索引是从1开始的，所以需要减1来访问数组
                                        String toolName = toolNames[index - 1];
                                        threadItem.setToolName("[" + toolName + "]");
                                    } else {
                                        threadItem.setToolName("[道具]");
                                        AppLogger.d(TAG, "道具索引超出范围: " + index);
                                    }
                                } catch (NumberFormatException e) {
                                    threadItem.setToolName("[道具]");
                                    AppLogger.d(TAG, "无法解析道具索引: " + indexStr);
                                }
                            } else {
                                // 如果无法提取索引，尝试根据文本内容匹配
                                String toolText = showToolsElement.text();
                                // 确保"大救生圈"不会被识别为"救生圈"
                                if (toolText.contains("救生圈") && !toolText.contains("大救生圈")) {
                                    // This fallback can also yield "[沉底]" and "[置顶]", which are
                                    // not in the index table; text with none of the keywords
                                    // becomes "[道具]".
                                    threadItem.setToolName("[救生圈]");
                                } else if (toolText.contains("大救生圈")) {
                                    threadItem.setToolName("[大救生圈]");
                                } else if (toolText.contains("沉底")) {
                                    threadItem.setToolName("[沉底]");
                                } else if (toolText.contains("置顶")) {
                                    threadItem.setToolName("[置顶]");
                                } else {
                                    threadItem.setToolName("[道具]");
                                }
                                AppLogger.d(TAG, "未找到道具索引，使用文本匹配：" + threadItem.getToolName());
                            }
                        }
                        
                        // 设置标题颜色
                        if (titleElement != null) {
                            // 检查字体标签中的颜色属性
                            Element fontElement = titleElement.select("font").first();
                            // Only the first font inside the link is checked, and its color wins
                            // whatever it is; the red branch below is reached only when that first
                            // font has no color but a later nested font is red.
                            if (fontElement != null && fontElement.hasAttr("color")) {
                                String color = fontElement.attr("color");
                                threadItem.setTitleColor(color);
                                threadItem.setHasColoredTitle(true);
                            } else if (titleElement.select("font[color=red]").size() > 0) {
                                threadItem.setTitleColor("red");
                                threadItem.setHasColoredTitle(true);
                            }
                        }
                        
                        // 设置发帖时间
                        if (titleElement != null && titleElement.hasAttr("title")) {
                            String titleAttr = titleElement.attr("title");
                            if (titleAttr.contains("发表于：")) {
                                // Takes the text after the first "发表于：" up to the first newline,
                                // so a title of "作者：a\n发表于：T\n回复：3" gives "T"; without the marker
                                // the post time stays unset.
                                String[] parts = titleAttr.split("发表于：");
                                if (parts.length > 1) {
                                    String timeInfo = parts[1];
                                    if (timeInfo.contains("\n")) {
                                        timeInfo = timeInfo.split("\n")[0];
                                    }
                                    threadItem.setPostTime(timeInfo);
                                }
                            }
                        }
                        
                        if (threadItem.getToolName() != null) {
                            threadItem.getToolName().isEmpty();
                        }
                        
                        // 添加到列表
                        threadList.add(threadItem);
                        
                    } catch (Exception e) {
                        AppLogger.e(TAG, "解析主题时出错: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                
                AppLogger.d(TAG, "解析完成，共获取 " + threadList.size() + " 个主题");
                
                // 通过Handler在主线程中回调
                if (callback != null) {
                    final List<ThreadItem> finalResults = threadList;
                    // Posting to the main looper lets the callback touch views directly; the same
                    // list instance is handed over.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onThreadsFetched(finalResults));
                }
                
            } catch (IOException e) {
                // Only an IOException from the fetch reaches onError; per-item errors never do, so
                // an empty page and a page whose every block failed both arrive as an empty list.
                AppLogger.e(TAG, "网络错误: " + e.getMessage());
                if (callback != null) {
                    final IOException finalE = e;
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError("获取主题列表失败: " + finalE.getMessage()));
                }
            }
        }).start();
    }
    
    /**
     * 主题列表获取回调接口
     */
    public interface ThreadCallback {
        /**
         * Both methods run on the main thread, and one fetch calls at most one of them.
         */
        void onThreadsFetched(List<ThreadItem> threads);
        void onError(String errorMessage);
    }
}
