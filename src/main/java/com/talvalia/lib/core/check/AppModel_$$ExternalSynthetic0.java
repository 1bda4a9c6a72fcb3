/*
 * Declares an empty public class with no members or behavior.
 */
package com.talvalia.lib.core.check;

public class AppModel_$$ExternalSynthetic0 {}
