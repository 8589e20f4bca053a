/*
 * Two helpers with no shared state. One gives an MD5 hex digest of a string. The other builds a
 * UUID-shaped id only from fixed Build values, so it needs no permission and stays the same across
 * runs and reinstalls.
 */
package com.lorvito.cookgod.app.util;

import android.os.Build;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * A device id that needs no permission, and MD5 hashing.
 */
public class GetUniqueIdUtil {

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, so each byte becomes exactly two
                // digits (byte -1 gives "ff") and the result is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform has MD5
            throw new IllegalStateException(e);
        }
    }

    /** A stable id built from the device's Build fields (same device, same id). */
    public static String getUniquePsuedoID() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        // Each String hash is an int, widened into one of the UUID's two long halves.
        // String.valueOf turns a null fingerprint into the text "null". Devices with equal Build
        // fields get the same id.
        return new UUID(hardware.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
