/*
 * Lists file extensions; toString gives the lower-case extension, and getTypeForString matches
 * text against it ignoring case, so "PDF" gives PDF, while unknown or null text returns null.
 */
package com.pelbevan.core.network.rest.enums;

import com.ensighten.Ensighten;

public enum FileType {
	JPG("jpg"), PNG("png"), PDF("pdf"), EPDF("epdf"), ZIP("zip");

	private String value;

	FileType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		Ensighten.evaluateEvent(this, "toString", null);
		return value;
	}

	public static FileType getTypeForString(String type){
		Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.enums.FileType", "getTypeForString", new Object[]{type});
		for (FileType fileType : FileType.values()) {
			if(fileType.toString().equalsIgnoreCase(type)){
				return fileType;
			}
		}
		return null;
	}

}
