/*
 * Holds one browsing history entry. Equality and hashing use only type and url, so a new visit to
 * the same URL matches the earlier record even if its title or time differs.
 */
package com.cyridor.android.bean;

import java.util.Objects;

/**
 * 浏览历史记录，同一类型下 URL 相同即视为同一条记录
 */
public class HistoryRecord {
    private String type;
    private String title;
    private String url;
    private long time;

    public HistoryRecord(String type, String title, String url, long time) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HistoryRecord)) return false;
        HistoryRecord that = (HistoryRecord) o;
        // Objects.equals treats two null values as equal, so two records with the same type and no
        // url also match.
        return Objects.equals(type, that.type) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records always produce the
        // same hash.
        return Objects.hash(type, url);
    }
}
