/*
 * Names the keys of a downloaded-edition map: editionId uses the key "id" and the others use their
 * own names; toString reports the call through Ensighten before returning the key.
 */
package com.pelbevan.core.react_modules.edition_management.enums;

import com.ensighten.Ensighten;

public enum DownloadedEditionField {
  editionId("id"),
  editionDefId("editionDefId"),
  editionDefName("editionDefName"),
  image("image"),
  date("date");

  private final String fieldName;

  DownloadedEditionField(final String fieldName) {
    this.fieldName = fieldName;
  }

  @Override
  public String toString() {
    Ensighten.evaluateEvent(this, "toString", null);
    return fieldName;
  }
}
