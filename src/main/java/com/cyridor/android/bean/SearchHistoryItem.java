/*
 * One search-history entry: a keyword plus a flag for whether the search targeted content. equals
 * and hashCode both cover the two fields, so the same keyword searched in both modes counts as two
 * distinct entries in a set or list deduplication.
 */
package com.cyridor.android.bean;

public class SearchHistoryItem {
    private String keyword;
    private boolean isSearchingContent;

    public SearchHistoryItem(String keyword, boolean isSearchingContent) {
        this.keyword = keyword;
        this.isSearchingContent = isSearchingContent;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSearchingContent() {
        return isSearchingContent;
    }

    /**
     * Both setters change fields used by hashCode, so an item must not be changed while it sits in
     * a HashSet or is a HashMap key.
     */
    public void setSearchingContent(boolean searchingContent) {
        isSearchingContent = searchingContent;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SearchHistoryItem item = (SearchHistoryItem) obj;
        // A null keyword is equal only to another null keyword with the same flag.
        return isSearchingContent == item.isSearchingContent && 
               (keyword != null ? keyword.equals(item.keyword) : item.keyword == null);
    }

    @Override
    public int hashCode() {
        int result = keyword != null ? keyword.hashCode() : 0;
        // Example: keyword null with the flag true gives 31 * 0 + 1 = 1; equal items always
        // produce the same value.
        result = 31 * result + (isSearchingContent ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SearchHistoryItem{" +
                "keyword='" + keyword + '\'' +
                ", isSearchingContent=" + isSearchingContent +
                '}';
    }
}
