package com.pelbevan.core.react_modules.edition.service;

import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;

/**
 * Results are delivered through the listener, not returned. The shown database implementation
 * looks an edition up by edId alone; edDefId only accompanies the result.
 */
public interface IEditionService
{
    /**
     * Method retrieves all the boxes for all the pages of an edition.
     *
     * @param edId the id of the edition to retrieve the boxes for
     * @param listener the listener to fire back the results on
     */
    void getBoxesForEdition(long edId, long edDefId, final IEditionListener listener);

    /**
     * Method retrieves all the articles for an entire edition. 
     *
     * @param edId the id of the edition to retrieve the articles (Doc URL) for
     * @param listener the listener to fire back the results on
     */
    void getArticlesForEdition(long edId, long edDefId, final IEditionListener listener);

    /**
     * Method to retrieve a list of department identifiers and the accompanying page
     * information for each department.
     *
     * @param edId the id of the edition to retrieve the departments and pages for
     * @param listener the listener to fire back the results on
     */
    void getDepartmentsAndPagesForEdition(long edId, long edDefId, final IEditionDepartmentListener listener);
}
