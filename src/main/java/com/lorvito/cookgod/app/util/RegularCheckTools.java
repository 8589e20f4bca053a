/*
 * Validates input against a precompiled pattern that all calls share.
 */
package com.lorvito.cookgod.app.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegularCheckTools {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean isMobile(String mobile) {
        // matches() needs the whole string to fit the pattern, so a 12-digit number or one with
        // spaces fails.
        return MOBILE.matcher(mobile).matches();
    }
}
