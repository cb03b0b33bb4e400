/*
 * Static string helpers for indexed-placeholder formatting, character reversal, null-tolerant
 * emptiness and length checks, and separator joining. The emptiness checks and length treat null
 * the same as a zero-length string. reverse relies on length for its early exit, and both join
 * overloads return empty() when there are no parts.
 */
package com.quasalin.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Replaces each {n} with the text of params[n], or "null" for a null argument. Indices may
     * repeat or be skipped, and text with no brace-digit token passes through unchanged. For
     * example, format("{1}-{0}", "a", "b") gives "b-a".
     */
    public static String format(String fmt,Object... params){
        if(null == fmt) {
            throw new IllegalArgumentException("Format string cannot be null.");
        }
        Pattern pattern = Pattern.compile("\\{(\\d+)\\}");
        Matcher matcher = pattern.matcher(fmt);
        StringBuffer repl = new StringBuffer();
        while (matcher.find()) {
            int i = Integer.parseInt(matcher.group(1));
            // An index past the end of params fails the whole call rather than leaving the token
            // in place. Digits too large for an int make parseInt throw NumberFormatException.
            if(i>=params.length)
            {
                throw new IllegalArgumentException("Not enough arguments for placeholder {"+ i+"}.");
            }
            String replacement =  params[i]==null?"null":params[i].toString();
            // quoteReplacement keeps any $ or backslash in the argument literal, so they are not
            // read as group references.
            matcher.appendReplacement(repl, Matcher.quoteReplacement(replacement));
        }
        // Copies the text after the last placeholder, or the whole string if none matched.
        matcher.appendTail(repl);
        return repl.toString();
    }

    public static String reverse(String s) {
        int len = length(s);
        if (len <= 1)
            return s;
        // Swaps pairs from both ends up to the midpoint, so for an odd length the middle char
        // stays put. For "abc", len is 3 and mid is 1, so only indices 0 and 2 swap.
        int mid = len >> 1;
        char[] chars = s.toCharArray();
        for (int i = 0; i < mid; i++) {
            char tmp = chars[i];
            chars[i] = chars[len - i -1];
            chars[len - i -1] = tmp;
        }
        return new String(chars);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isNullOrEmpty(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return isNullOrEmpty(str);
    }

    public static String empty() {
        return "";
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    /**
     * No separator goes before parts[0]. Null parts become "null" through
     * StringBuilder.append(Object), so join(",", 1, null) gives "1,null".
     */
    public static String join(String separator, Object...parts) {
        if (parts.length == 0) {
            return empty();
        }
        StringBuilder str = new StringBuilder();
        str.append(parts[0]);
        for (int i = 1; i < parts.length; ++i) {
            str.append(separator);
            str.append(parts[i]);
        }
        return str.toString();
    }

    public static String join(String separator,List<Object> parts) {
        if (parts.isEmpty()) {
            return empty();
        }
        StringBuilder str = new StringBuilder();
        str.append(parts.get(0));
        for (int i = 1; i < parts.size(); ++i) {
            str.append(separator);
            str.append(parts.get(i));
        }
        return str.toString();
    }
}
