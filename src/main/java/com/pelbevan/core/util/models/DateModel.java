/*
 * Immutable day, month and year as built by AppDateUtils.getDateModelForDate, with month running
 * from 1 to 12.
 */
package com.pelbevan.core.util.models;

public class DateModel {
    private int day;
    private int month;
    private int year;

    public DateModel(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
