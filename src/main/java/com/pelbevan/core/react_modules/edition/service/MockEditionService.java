/*
 * Serves fixed, generated edition data through the same callback contract as the database-backed
 * service, with no database or file access. Each method builds plain maps keyed by the field
 * enums' string values, echoes the ids back but otherwise ignores them, and passes the result to
 * the listener along with an empty second map. A null listener is accepted, and the callback is
 * then skipped.
 */
package com.pelbevan.core.react_modules.edition.service;

import com.ensighten.Ensighten;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockEditionService implements IEditionService
{
    @Override
    public void getBoxesForEdition(long edId, long edDefId, final IEditionListener listener)
    {
        Ensighten.evaluateEvent(this, "getBoxesForEdition", new Object[]{edId, edDefId, listener});

        Map<String, Object> result = new HashMap<>();
        // Unlike EditionService, which stores both ids as strings, these go in as boxed long
        // values.
        result.put(EditionDetailField.id.toString(), edId);
        result.put(EditionDetailField.editionDefId.toString(), edDefId);
        // The 3 x 4 grid of 500 x 1000 boxes spans 4 * 500 = 2000 by 3 * 1000 = 3000, matching the
        // originalWidth and originalHeight given for each page.
        int NUM_ROWS = 3, NUM_COLS = 4;

        // Pages
        // ------------------------------------------------------------------------------------
        List<Map<String, Object>> pages = new ArrayList<>();
        // Produces 20 pages whose pageIndex runs from 1 to 20, so these indices are 1-based.
        for (int i = 1; i <= 20; i++)
        {
            // Page Boxes
            // ---------------------------------------------------------------------------------
            Map<String, Object> boxes = new HashMap<>();
            // Lays out 12 boxes per page row by row; the boxes map is keyed by the box number as a
            // string, "0" to "11".
            for (int j = 0; j < NUM_ROWS * NUM_COLS; j++)
            {
                // Integer division and remainder turn the running box number into a grid cell; for
                // example j = 5 gives row 1 and col 1, so x = 500.0 and y = 1000.0.
                int row = j / NUM_COLS;
                int col = j % NUM_COLS;

                Map<String, Object> b = new HashMap<>();
                // Coordinates and sizes are stored as doubles, not ints, and every box has the
                // type "ART".
                b.put(BoxField.x.toString(), (double) (col * 500));
                b.put(BoxField.y.toString(), (double) (row * 1000));
                b.put(BoxField.width.toString(), (double) 500);
                b.put(BoxField.height.toString(), (double) 1000);
                b.put(BoxField.type.toString(), "ART");

                boxes.put(Integer.toString(j), b);
            }
            // ---------------------------------------------------------------------------------
            // End Page Boxes

            Map<String, Object> page = new HashMap<>();
            page.put(PageField.pageIndex.toString(), i);
            page.put(PageField.boxes.toString(), boxes);
            page.put(PageField.originalWidth.toString(), (double) 2000);
            page.put(PageField.originalHeight.toString(), (double) 3000);

            pages.add(page);
        }
        // ------------------------------------------------------------------------------------
        // End Pages

        result.put(EditionDetailField.pages.toString(), pages);

        // notify caller if they attached a callback
        if (listener != null) listener.resultRetrieved(result, new HashMap<String, Object>());
    }

    @Override
    public void getArticlesForEdition(long edId, long edDefId, final IEditionListener listener)
    {
        Ensighten.evaluateEvent(this, "getArticlesForEdition", new Object[]{edId, edDefId, listener});

        // result map
        Map<String, Object> result = new HashMap<>();
        result.put(EditionDetailField.id.toString(), edId);
        result.put(EditionDetailField.editionDefId.toString(), edDefId);
       
        // Articles
        // ------------------------------------------------------------------------------------
        List<Map<String, String>> articles = new ArrayList<>();
        // Builds 20 articles with ids "0" to "19", all sharing the same placeholder path; this
        // list holds only string values.
        for (int i = 0; i < 20; i++)
        {
            Map<String, String> article = new HashMap<>();
            article.put(ArticleField.id.toString(), Integer.toString(i));
            article.put(ArticleField.path.toString(), "This is a sample path");

            articles.add(article);
        }
        // ------------------------------------------------------------------------------------
        // End Articles

        result.put(EditionDetailField.articles.toString(), articles);

        // notify caller if they attached a callback
        if (listener != null) listener.resultRetrieved(result, new HashMap<String, Object>());
    }

    @Override
    public void getDepartmentsAndPagesForEdition(long edId, long edDefId, IEditionDepartmentListener listener) {
        Ensighten.evaluateEvent(this, "getDepartmentsAndPagesForEdition", new Object[]{edId, edDefId, listener});

        // Returns two department entries of three pages each, with 0-based page indices running
        // from 0 to 5 across both entries in order.
        List<Map<String, Object>> result = new ArrayList<>();

        Map<String, Object> generalDepartment = new HashMap<>();
        generalDepartment.put(DepartmentField.department.toString(), "General");
        List<Map<String, Object>> generalDepartmentPages = new ArrayList<>();
        Map<String, Object> departmentPage1 = new HashMap<>();
        departmentPage1.put(DepartmentPageField.index.toString(), 0);
        departmentPage1.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> departmentPage2 = new HashMap<>();
        departmentPage2.put(DepartmentPageField.index.toString(), 1);
        departmentPage2.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> departmentPage3 = new HashMap<>();
        departmentPage3.put(DepartmentPageField.index.toString(), 2);
        departmentPage3.put(DepartmentPageField.preview.toString(), "some preview");
        generalDepartmentPages.add(departmentPage1);
        generalDepartmentPages.add(departmentPage2);
        generalDepartmentPages.add(departmentPage3);
        generalDepartment.put(DepartmentField.pages.toString(), generalDepartmentPages);
        result.add(generalDepartment);

        Map<String, Object> secondDepartment = new HashMap<>();
        // This second entry reuses the name "General", so the list holds two entries with the same
        // department name; its pages carry on with indices 3 to 5.
        secondDepartment.put(DepartmentField.department.toString(), "General");
        List<Map<String, Object>> secondDepartmentPages = new ArrayList<>();
        Map<String, Object> departmentPage4 = new HashMap<>();
        departmentPage4.put(DepartmentPageField.index.toString(), 3);
        departmentPage4.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> departmentPage5 = new HashMap<>();
        departmentPage5.put(DepartmentPageField.index.toString(), 4);
        departmentPage5.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> departmentPage6 = new HashMap<>();
        departmentPage6.put(DepartmentPageField.index.toString(), 5);
        departmentPage6.put(DepartmentPageField.preview.toString(), "some preview");
        secondDepartmentPages.add(departmentPage4);
        secondDepartmentPages.add(departmentPage5);
        secondDepartmentPages.add(departmentPage6);
        secondDepartment.put(DepartmentField.pages.toString(), secondDepartmentPages);

        result.add(secondDepartment);

        // notify caller if they attached a callback
        if (listener != null) listener.resultRetrieved(result, new HashMap<String, Object>());
    }
}
