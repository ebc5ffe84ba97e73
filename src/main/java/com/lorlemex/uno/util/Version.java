/*
 * Reports a fixed version name and a fixed numeric version code.
 */
package com.lorlemex.uno.util;

public class Version {
    private static final String name = "1.1.9";

    public static String get() {
        return name;
    }

    public static int code() {
        return 19;
    }
}
