/*
 * Describes one thread search query. The category, page, keyword, sort and is_auther are fixed at
 * construction and have no accessors, so a new request must be built for every page or change of
 * query.
 */
package com.cyridor.android.bean;

/**
 * 搜索帖子请求实体类（v2/search-chenyuan-ybk-threads）
 * is_auther 为 1 时 keyword 为作者名，为 0 时按主题搜索
 */
public class SearchChenyuanYbkThreadsRequest {
    private int category_id;
    private int page;
    private String keyword;
    private int sort;
    private int is_auther;

    public SearchChenyuanYbkThreadsRequest(int category_id, int page, String keyword, int sort, int is_auther) {
        this.category_id = category_id;
        this.page = page;
        this.keyword = keyword;
        this.sort = sort;
        this.is_auther = is_auther;
    }
}
