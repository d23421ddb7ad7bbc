/*
 * Groups a top-level category's id and name with the SubCategory entries listed under it.
 */
package com.cyridor.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛版块分类（一级分类），包含其下的子版块
 */
public class Category {
    private int id;
    private String name;
    /**
     * Starts as an empty list. getSubCategories returns this same list object, so callers fill it
     * by adding to the returned list.
     */
    private List<SubCategory> subCategories = new ArrayList<>();

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }
}
