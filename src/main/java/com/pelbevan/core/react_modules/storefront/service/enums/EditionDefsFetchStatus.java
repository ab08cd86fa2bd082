/*
 * The two states of an edition-definition fetch: not yet started, or still running.
 */
package com.pelbevan.core.react_modules.storefront.service.enums;

public enum EditionDefsFetchStatus {
    NOT_STARTED,
    IN_PROGRESS
}
