/*
 * Names the src, width and height keys of an edition image map; toString reports the call through
 * Ensighten and returns the key.
 */
package com.pelbevan.core.react_modules.edition_management.enums;

import com.ensighten.Ensighten;

public enum ImageField {
  src("src"),
  width("width"),
  height("height");

  private final String fieldName;

  ImageField(final String fieldName) {
    this.fieldName = fieldName;
  }

  @Override
  public String toString() {
    Ensighten.evaluateEvent(this, "toString", null);
    return fieldName;
  }
}
