package com.pelbevan.core.network.download.models.enums;

/**
 * Set of Status that a edition download can be
 */
public enum EditionPersistenceStatus {
    //Currently Downloading
    DOWNLOADING,
    //Download Cancelled
    CANCELED,
    //Status not known
    UNDEFINED
}
