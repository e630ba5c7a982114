/*
 * A closed set of three gender values, UNKNOWN among them.
 */
package com.fendavel.object;

public enum Gender {
	MALE, FEMALE, UNKNOWN
}
