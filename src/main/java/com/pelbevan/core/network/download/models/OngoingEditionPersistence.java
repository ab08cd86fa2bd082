/*
 * Tracks the status and fractional progress of an edition download and throttles progress reports
 * to whole-percent steps.
 */
package com.pelbevan.core.network.download.models;

import com.pelbevan.core.network.download.models.enums.EditionPersistenceStatus;

/**
 * Status and progress of an edition download while it runs.
 */
public class OngoingEditionPersistence {
    private double progress;
    /**
     * The whole percent last reported. It starts at the truncated initial progress, so that
     * starting percent is never reported.
     */
    private int reportedProgress;
    private EditionPersistenceStatus editionPersistenceStatus;

    public OngoingEditionPersistence(double progress, EditionPersistenceStatus editionPersistenceStatus) {
        this.progress = progress;
        this.reportedProgress = (int) progress;
        this.editionPersistenceStatus = editionPersistenceStatus;
    }

    public void updateProgress(double progress) {
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    /**
     * True once per whole percent reached, so each step is reported only once.
     */
    public boolean shouldReportProgress() {
        // Progress is truncated before comparing. With reportedProgress 1, progress 1.9 returns
        // false, while 2.0 returns true and moves the mark to 2; progress going down never
        // reports.
        if ((int) progress > reportedProgress) {
            reportedProgress = (int) progress;
            return true;
        }
        return false;
    }

    public EditionPersistenceStatus getEditionPersistenceStatus() {
        return editionPersistenceStatus;
    }

    public void setEditionPersistenceStatus(EditionPersistenceStatus editionPersistenceStatus) {
        this.editionPersistenceStatus = editionPersistenceStatus;
    }
}
