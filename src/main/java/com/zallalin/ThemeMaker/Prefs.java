/*
 * Declares Key and DefaultValue as nested classes, both with no members.
 */
package com.zallalin.ThemeMaker;

public class Prefs {
	public static class Key {
	}

    public static class DefaultValue {
    }
}
