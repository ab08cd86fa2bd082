package com.pelbevan.core.react_modules.edition.service;

import android.util.Log;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.realm.RealmToStoreFrontMapper;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.GeneralFileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Reads editions from the database and reports only through the listener. Each method calls either
 * error or resultRetrieved exactly once and then returns. The second argument to resultRetrieved
 * is always a new empty map.
 */
public class EditionService implements IEditionService
{
    private static final String TAG = EditionService.class.toString();

    private DatabaseService databaseService;
    private GeneralFileHelper generalFileHelper;

    @Inject
    public EditionService(DatabaseService databaseService, GeneralFileHelper generalFileHelper)
    {
        this.databaseService = databaseService;
        this.generalFileHelper = generalFileHelper;
    }

    @Override
    public void getBoxesForEdition(long edId, long edDefId, IEditionListener listener)
    {
        Ensighten.evaluateEvent(this, "getBoxesForEdition", new Object[]{edId, edDefId, listener});
        Log.d(TAG, "getBoxesForEdition: called");

        // check if edition is in the database
        RealmEdition e;
        try
        {
            // A null result means the edition is not stored. A DatabaseException is passed on with
            // its own error code, message and cause.
            e = databaseService.queryFirst(new EditionByIdSpecification(edId));
        }
        catch (DatabaseException err)
        {
            listener.error(err.getErrorCode().getErrorCodeValue(), err.getMessage(), err.getCause());
            return;
        }

        // no edition found
        if (e == null)
        {
            // There is no underlying cause here, so a fresh Throwable is sent with
            // EDITION_NOT_FOUND so the listener still gets a non-null cause.
            listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(), "Missing edition on the database", new Throwable());
            return;
        }

        // return edition metadata
        listener.resultRetrieved(RealmToStoreFrontMapper.from(edId, edDefId, e.getPagesMeta()), new HashMap<String, Object>());
    }

    @Override
    public void getArticlesForEdition(long edId, long edDefId, IEditionListener listener)
    {
        Ensighten.evaluateEvent(this, "getArticlesForEdition", new Object[]{edId, edDefId, listener});
        Log.d(TAG, "getArticlesForEdition: called");

        // check if edition is in the database
        RealmEdition e;
        try
        {
            e = databaseService.queryFirst(new EditionByIdSpecification(edId));
        }
        catch (DatabaseException err)
        {
            listener.error(err.getErrorCode().getErrorCodeValue(), err.getMessage(), err.getCause());
            return;
        }

        // no edition found
        if (e == null)
        {
            listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(), "Missing edition on the database", new Throwable());
            return;
        }

        // result map
        Map<String, Object> result = new HashMap<>();
        // Both ids go out as decimal strings, e.g. 42 becomes "42".
        result.put(EditionDetailField.id.toString(), Long.toString(edId));
        result.put(EditionDetailField.editionDefId.toString(), Long.toString(edDefId));
        
        // Articles
        // flatten all article boxes for all pages
        if (e.getPagesMeta() != null && e.getPagesMeta().size() > 0)
        {
            // Boxes are flattened in page order, then in box order within each page.
            List<RealmPageBox> boxes = new ArrayList<>();
            for (RealmPageMeta rpm : e.getPagesMeta())
            {
                boxes.addAll(rpm.getBoxes());
            }

           result.put(EditionDetailField.articles.toString(), RealmToStoreFrontMapper.from(boxes));
        }
        else
        {
            // With null or empty page metadata the articles key is still present, holding an empty
            // list.
            result.put(EditionDetailField.articles.toString(), new ArrayList<Object>());
        }

        listener.resultRetrieved(result, new HashMap<String, Object>());
    }

    @Override
    public void getDepartmentsAndPagesForEdition(long edId, long edDefId, IEditionDepartmentListener listener) {
        Ensighten.evaluateEvent(this, "getDepartmentsAndPagesForEdition", new Object[]{edId, edDefId, listener});

        // Verify that the edition is located in the database.
        RealmEdition e;
        try
        {
            e = databaseService.queryFirst(new EditionByIdSpecification(edId));
        }
        catch (DatabaseException err)
        {
            listener.error(err.getErrorCode().getErrorCodeValue(), err.getMessage(), err.getCause());
            return;
        }

        // Edition could not be found in the database.
        if (e == null)
        {
            listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(), "Missing edition on the database", new Throwable());
            return;
        }

        // The result array to send back via the callback.
        List<Map<String, Object>> departments = new ArrayList<>();

        // Group the pages by their department. The keys in this map are the string value of the
        // department. The values are the pages that belong to that department.
        HashMap<String, ArrayList<Map<String, Object>>> pagesForDepartments = new HashMap<>();

        // Keep track of the various department names. The order in which the department names
        // first appear in the page meta data dictates the order the departments appear in.
        final ArrayList<String> departmentNames = new ArrayList<>();

        // Iterate over the Page Meta data for this edition to get an array of pages for it's
        // corresponding department.
        for (RealmPageMeta pageMeta : e.getPagesMeta())
        {
            String department = pageMeta.getDepartment();
            // Page numbers are 1-based and the reported index is 0-based, so page 1 becomes index
            // 0.
            int index = pageMeta.getPageNumber() - 1;

            // For a new department, set up the array to hold all the pages
            // associated with it.
            if(!pagesForDepartments.containsKey(department)) {
                // A name is recorded only the first time it is seen. That keeps departments in
                // first-appearance order, which the HashMap alone would not preserve.
                pagesForDepartments.put(department, new ArrayList<Map<String, Object>>());
                departmentNames.add(department);
            }

            // Get the thumbnail and if it's available set up the page information with it included,
            // otherwise just leave the preview blank.
            RealmPageDocURL docURL = RealmUtil.getRealmPageDocUrl(pageMeta, PageDocUrlKey.THUMBNAIL);
            // Every page gets both an index and a preview. The preview is an empty string when
            // there is no thumbnail URL.
            HashMap<String, Object> pageInfo = new HashMap<>();

            if(docURL != null)
            {
                String localDownloadFilePath = docURL.getDownloadedLocationPath();

                // The preview is whatever getFileSchemaForFilepath returns for the thumbnail's
                // local download path.
                String filePrefix = generalFileHelper.getFileSchemaForFilepath(localDownloadFilePath);

                pageInfo.put(DepartmentPageField.index.toString(), index);
                pageInfo.put(DepartmentPageField.preview.toString(), filePrefix);
            }
            else
            {
                Log.w(TAG, "getDepartmentsAndPagesForEdition: missing page thumbnail, number -> " + index);
                pageInfo.put(DepartmentPageField.index.toString(), index);
                pageInfo.put(DepartmentPageField.preview.toString(), "");
            }

            // Within a department, pages keep the order of the edition's page metadata.
            pagesForDepartments.get(department).add(pageInfo);
        }

        // Iterate through the retrieved department names and assemble the list of the
        // pages for each department.
        for(String departmentName : departmentNames) {
            // Each department is emitted once, in first-seen order, together with the shared list
            // of its pages.
            ArrayList<Map<String, Object>> pages = pagesForDepartments.get(departmentName);
            Map<String, Object> departmentAndPages = new HashMap<>();
            departmentAndPages.put(DepartmentField.department.toString(), departmentName);
            departmentAndPages.put(DepartmentField.pages.toString(), pages);
            departments.add(departmentAndPages);
        }

        // Send data back to the caller via the callback.
        listener.resultRetrieved(departments, new HashMap<String, Object>());
    }
}
