/*
 * Lists publication intervals whose constant names and toString values are the same lower-case
 * words; getPublicationInterval maps text back to a constant ignoring case.
 */
package com.pelbevan.core.network.rest.enums;

import com.ensighten.Ensighten;

public enum PublicationIntervalType {
	daily("daily"), weekly("weekly"), monthly("monthly"), yearly("yearly");

	private String value;

	PublicationIntervalType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		Ensighten.evaluateEvent(this, "toString", null);
		return value;
	}

	/**
	 * "Weekly" gives weekly; a null or unmatched string falls through the loop to null.
	 */
	public static PublicationIntervalType getPublicationInterval(String type){
		Ensighten.evaluateEvent(null, "com.pelbevan.core.network.rest.enums.PublicationIntervalType",
				"getPublicationInterval", new Object[]{type});
		for (PublicationIntervalType intervalType : PublicationIntervalType.values()) {
			if(intervalType.toString().equalsIgnoreCase(type)){
				return intervalType;
			}
		}
		return null;
	}
}
