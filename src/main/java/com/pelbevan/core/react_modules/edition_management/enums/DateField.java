/*
 * Names the day, month and year keys of an edition date map; toString reports the call through
 * Ensighten and returns the key.
 */
package com.pelbevan.core.react_modules.edition_management.enums;

import com.ensighten.Ensighten;

public enum DateField {
  day("day"),
  month("month"),
  year("year");

  private final String fieldName;

  DateField(final String fieldName) {
    this.fieldName = fieldName;
  }

  @Override
  public String toString() {
    Ensighten.evaluateEvent(this, "toString", null);
    return fieldName;
  }
}
