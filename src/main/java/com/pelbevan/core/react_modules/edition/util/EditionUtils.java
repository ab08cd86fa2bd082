/*
 * Turns edition data read as plain maps and lists into React Native bridge values along three
 * paths: pages down to their boxes, articles to a map of id to path, and sections to departments
 * with their pages. Each public method calls private helpers in turn, one per nesting level, and
 * builds a fresh bridge map or array at each level. The class keeps no state, so its methods can
 * be called in any order. Every method first reports its name and arguments through
 * Ensighten.evaluateEvent before doing any work.
 */
package com.pelbevan.core.react_modules.edition.util;

import android.text.TextUtils;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * Converts edition data held as plain Java maps and lists into React Native bridge maps and
 * arrays. Edition ids may be strings or numbers and are sent as strings. Every other cast is
 * unchecked. A missing number field throws NullPointerException when it is unboxed, and a value of
 * another type throws ClassCastException.
 */
public final class EditionUtils {

  private EditionUtils() {
  }

  /**
   * Builds the page view of an edition: its id and editionDefId as strings, and under the pages
   * key the converted page list from pagesArrayFromPages.
   */
  public static WritableMap boxesMapFromBoxesMap(final Map<String, Object> editionDetailsMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxesMapFromBoxesMap",
        new Object[]{editionDetailsMap});
    WritableMap editionMap = Arguments.createMap();
    // Objects.toString with a null default sends a missing id as null instead of the text "null",
    // and any other value through its toString, so a Long 42 becomes "42".
    editionMap.putString(EditionDetailField.id.toString(), Objects.toString(editionDetailsMap.get(EditionDetailField.id.toString()), null));
    editionMap.putString(EditionDetailField.editionDefId.toString(), Objects.toString(editionDetailsMap.get(EditionDetailField.editionDefId.toString()), null));
    editionMap.putString(EditionDetailField.pages.toString(), Objects.toString(editionDetailsMap.get(EditionDetailField.editionDefId.toString()), null));

    // The pages value must be a list of page maps; a missing list throws NullPointerException when
    // pagesArrayFromPages iterates it.
    WritableArray pagesArray = pagesArrayFromPages((ArrayList<Map<String, Object>>) editionDetailsMap.get(EditionDetailField.pages.toString()));
    editionMap.putArray(EditionDetailField.pages.toString(), pagesArray);

    return editionMap;
  }

  /**
   * Builds the article view of an edition: id and editionDefId as strings, plus an articles map
   * from each article id to its path without the .html suffix.
   */
  public static WritableMap articlesMapFromArticles(final Map<String, Object> editionDetailsMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "articlesMapFromArticles", new Object[]{editionDetailsMap});
    WritableMap editionMap = Arguments.createMap();
    editionMap.putString(EditionDetailField.id.toString(), Objects.toString(editionDetailsMap.get(EditionDetailField.id.toString()), null));
    editionMap.putString(EditionDetailField.editionDefId.toString(), Objects.toString(editionDetailsMap.get(EditionDetailField.editionDefId.toString()), null));

    // The articles list must be present; a null list throws NullPointerException in the loop of
    // articlesArrayFromArticles.
    WritableMap articlesMap = articlesArrayFromArticles((ArrayList<Map<String, Object>>) editionDetailsMap.get(EditionDetailField.articles.toString()));
    editionMap.putMap(EditionDetailField.articles.toString(), articlesMap);

    return editionMap;
  }

  /**
   * x, y, width and height must already be Double. articleId, where present, must be a Long and is
   * sent as a double, so values above 2^53 lose precision; a box without one is sent without it.
   */
  private static WritableMap boxMapFromBox(final Map<String, Object> boxMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxMapFromBox",
        new Object[]{boxMap});
    WritableMap map = Arguments.createMap();
    map.putDouble(BoxField.x.toString(), (Double) boxMap.get(BoxField.x.toString()));
    map.putDouble(BoxField.y.toString(), (Double) boxMap.get(BoxField.y.toString()));
    map.putDouble(BoxField.width.toString(), (Double) boxMap.get(BoxField.width.toString()));
    map.putDouble(BoxField.height.toString(), (Double) boxMap.get(BoxField.height.toString()));
    map.putString(BoxField.type.toString(), (String) boxMap.get(BoxField.type.toString()));
    // A key that holds null counts as absent, so no articleId entry is written and no cast is
    // attempted.
    if (boxMap.get(BoxField.articleId.toString()) != null) {
      map.putDouble(BoxField.articleId.toString(), ((Long) boxMap.get(BoxField.articleId.toString())).doubleValue());
    }
    return map;
  }

  /**
   * Keeps each source key and converts its box map with boxMapFromBox; an empty map yields an
   * empty bridge map, and a null box value throws inside boxMapFromBox.
   */
  private static WritableMap boxesMapFromBoxes(final Map<String, Map<String, Object>> boxesMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxesMapFromBoxes",
        new Object[]{boxesMap});
    WritableMap map = Arguments.createMap();
    for (Map.Entry<String, Map<String, Object>> box : boxesMap.entrySet()) {
      String key = box.getKey();
      Map<String, Object> boxMap = box.getValue();
      map.putMap(key, boxMapFromBox(boxMap));
    }
    return map;
  }

  /**
   * Returns a map, not an array: each article's id, which must be a String, becomes a key whose
   * value is the article path passed through removeHtmlExtension.
   */
  private static WritableMap articlesArrayFromArticles(ArrayList<Map<String, Object>> articles) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "articlesArrayFromArticles", new Object[]{articles});
    WritableMap articlesMap = Arguments.createMap();
    for (Map<String, Object> article : articles) {
      articlesMap.putString((String) article.get(ArticleField.id.toString()), removeHtmlExtension((String) article.get(ArticleField.path.toString())));
    }
    return articlesMap;
  }

  /**
   * Copies pageIndex as an int, so it must be stored as an Integer, copies the two original sizes
   * as doubles, and converts the nested boxes map with boxesMapFromBoxes.
   */
  private static WritableMap pageMapFromPage(final Map<String, Object> pageMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "pageMapFromPage",
        new Object[]{pageMap});
    WritableMap map = Arguments.createMap();
    map.putInt(PageField.pageIndex.toString(), (Integer) pageMap.get(PageField.pageIndex.toString()));
    map.putDouble(PageField.originalWidth.toString(), (Double) pageMap.get(PageField.originalWidth.toString()));
    map.putDouble(PageField.originalHeight.toString(), (Double) pageMap.get(PageField.originalHeight.toString()));
    WritableMap boxesMap = boxesMapFromBoxes((Map<String, Map<String, Object>>) pageMap.get(PageField.boxes.toString()));
    map.putMap(PageField.boxes.toString(), boxesMap);
    return map;
  }

  /**
   * Keeps the list order: the page at position n in the input becomes the map at index n of the
   * result, and an empty list yields an empty array.
   */
  private static WritableArray pagesArrayFromPages(final ArrayList<Map<String, Object>> pagesArrayList) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "pagesArrayFromPages",
        new Object[]{pagesArrayList});
    WritableArray array = Arguments.createArray();
    for (Map<String, Object> pageMap : pagesArrayList) {
      array.pushMap(pageMapFromPage(pageMap));
    }
    return array;
  }

  /**
   * Returns an empty string for a null or empty path, strips one trailing .html, and otherwise
   * returns the path unchanged; the match is case sensitive, so a path ending in .HTML is kept
   * whole.
   */
  private static String removeHtmlExtension(String path) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "removeHtmlExtension",
        new Object[]{path});
    if (TextUtils.isEmpty(path)) {
      return "";
    }

    if (path.endsWith(".html")) {
      // Five is the length of ".html": "news/story.html" has 15 characters, so substring(0, 10)
      // returns "news/story"; a path that is exactly ".html" becomes an empty string.
      return path.substring(0, path.length() - 5);
    }

    return path;
  }

  /**
   * Converts each section map into a department map with departmentMapFromSection, keeping the
   * input order; the sections list must not be null.
   */
  public static WritableArray departmentsArrayFromSections(final ArrayList<Map<String, Object>> sections) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "departmentsArrayFromSections", new Object[]{sections});
    WritableArray departments = Arguments.createArray();

    for (Map<String, Object> section : sections) {
      departments.pushMap(departmentMapFromSection(section));
    }

    return departments;
  }

  /**
   * Maps each section page, in order, with departmentPageMapFromSectionPage.
   */
  private static WritableArray departmentPageArrayFromSectionPages(final ArrayList<Map<String, Object>> pages) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "departmentPageArrayFromSectionPages", new Object[]{pages});
    WritableArray departmentPages = Arguments.createArray();

    for (Map<String, Object> page : pages) {
      departmentPages.pushMap(departmentPageMapFromSectionPage(page));
    }

    return departmentPages;
  }

  /**
   * The index must be stored as an Integer; the preview string is copied as it is.
   */
  private static WritableMap departmentPageMapFromSectionPage(final Map<String, Object> sectionPageMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "departmentPageMapFromSectionPage", new Object[]{sectionPageMap});
    WritableMap departmentPageMap = Arguments.createMap();
    departmentPageMap.putInt(DepartmentPageField.index.toString(), (Integer) sectionPageMap.get(DepartmentPageField.index.toString()));
    departmentPageMap.putString(DepartmentPageField.preview.toString(), (String) sectionPageMap.get(DepartmentPageField.preview.toString()));
    return departmentPageMap;
  }

  /**
   * Copies the department name and converts the section's pages list, which must be present, into
   * an array of department page maps.
   */
  private static WritableMap departmentMapFromSection(final Map<String, Object> sectionMap) {
    Ensighten.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils",
        "departmentMapFromSection", new Object[]{sectionMap});
    WritableMap departmentMap = Arguments.createMap();
    departmentMap.putString(DepartmentField.department.toString(), (String) sectionMap.get(DepartmentField.department.toString()));

    WritableArray departmentPages = departmentPageArrayFromSectionPages((ArrayList<Map<String, Object>>) sectionMap.get(DepartmentField.pages.toString()));
    departmentMap.putArray(DepartmentField.pages.toString(), departmentPages);

    return departmentMap;
  }
}
