/*
 * Looks up entries of the bundled XML resource R.xml.categories, mapping a category name to its id
 * and back, and listing names by classification level or by parent id. Each method opens a new
 * parser and scans the document from the start. The single lookups stop at the first matching
 * element, while the list lookups gather every match in document order. The lists are then passed
 * through CategoryFilterUtils.filterCategoryNames, which resolves each name back to an id through
 * getCategoryIdByName, so the XML is parsed once more for every collected name. Parse errors are
 * printed and lead to a fallback value instead of an exception.
 */
package com.cyridor.android.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cyridor.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class CategoryUtils {

    /**
     * Returns the id of the first category element whose name attribute equals categoryName. It
     * returns -1 when no element matches, when the matching element has no id, or when parsing
     * fails; CategoryFilterUtils reads -1 as "not found" and then does not filter the name.
     */
    public static int getCategoryIdByName(Context context, String categoryName) {
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.categories);

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags are examined; end tags, text and other events just advance the
                // loop.
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("category".equals(tagName)) {
                        String name = parser.getAttributeValue(null, "name");
                        // categoryName is the receiver here, so a null name throws, is caught
                        // below, and the method returns -1.
                        if (categoryName.equals(name)) {
                            return parser.getAttributeIntValue(null, "id", -1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    
    /**
     * 根据分类ID获取分类名称
     * 
     * @param context Android上下文
     * @param categoryId 分类ID
     * @return 分类名称，如果找不到则返回"未知分类"
     */
    public static String getCategoryNameById(Context context, int categoryId) {
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.categories);
            
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("category".equals(tagName)) {
                        // An element without an id attribute reads as -1, so a call with
                        // categoryId -1 returns that element's name.
                        int id = parser.getAttributeIntValue(null, "id", -1);
                        if (id == categoryId) {
                            return parser.getAttributeValue(null, "name");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The same fallback string is returned when nothing matches and when parsing fails.
        return "未知分类";
    }

    /**
     * Collects the names of every category whose classification_level equals level, in document
     * order and with duplicates kept; elements without that attribute read as -1.
     */
    public static List<String> getCategoryNamesByLevel(Context context, int level) {
        List<String> categoryNames = new ArrayList<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.categories);

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("category".equals(tagName)) {
                        int classificationLevel = parser.getAttributeIntValue(null, "classification_level", -1);
                        if (classificationLevel == level) {
                            String name = parser.getAttributeValue(null, "name");
                            // An element without a name adds null, and the filter keeps it because
                            // a null name is never blocked.
                            categoryNames.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // After a parse error the names gathered so far are still filtered and returned, so
            // the list can be partial.
            e.printStackTrace();
        }
        
        // 对分类名称列表进行过滤，移除华为鸿蒙设备应该屏蔽的分类
        return CategoryFilterUtils.filterCategoryNames(categoryNames, context);
    }
    

    /**
     * Scans like getCategoryNamesByLevel but keys on parent_id; a parentId of -1 selects the
     * elements that lack that attribute.
     */
    public static List<String> getCategoryNamesByParentId(Context context, int parentId) {
        List<String> categoryNames = new ArrayList<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.categories);

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if ("category".equals(tagName)) {
                        int categoryParentId = parser.getAttributeIntValue(null, "parent_id", -1);
                        if (categoryParentId == parentId) {
                            String name = parser.getAttributeValue(null, "name");
                            categoryNames.add(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 对分类名称列表进行过滤，移除华为鸿蒙设备应该屏蔽的分类
        return CategoryFilterUtils.filterCategoryNames(categoryNames, context);
    }

}
