/*
 * Callback through which deletion results are handed on; DeleteEditionsListener forwards them to
 * JavaScript.
 */
package com.pelbevan.core.react_modules.edition_management.service.listener;

import com.pelbevan.core.react_modules.storefront.service.models.DeletedEditions;

public interface IDeleteEditionsListener {

    /**
     * Receives the ids of the editions whose downloaded content was deleted.
     */
    void deleted(DeletedEditions deletedEditions);
}
