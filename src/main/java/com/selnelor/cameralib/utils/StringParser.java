package com.selnelor.cameralib.utils;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the text replies of the HiSilicon CGI: key="value"; pairs, and ';'-separated lists.
 */
public class StringParser {
    private static final Pattern KEY_VALUE = Pattern.compile("([A-Za-z0-9_.]+)=\"([^\"]*)\"");

    /**
     * Puts every key="value" pair of the content into the map; returns how many were found.
     */
    public static int getKeyValueMap(String content, Map<String, String> map) {
        if (content == null) {
            return 0;
        }
        int count = 0;
        Matcher matcher = KEY_VALUE.matcher(content);
        while (matcher.find()) {
            map.put(matcher.group(1), matcher.group(2));
            count++;
        }
        return count;
    }

    /**
     * Adds each non-empty item of a ';'-separated list to the list; returns how many were added.
     */
    public static int getStringList(String content, List<String> list) {
        if (content == null) {
            return 0;
        }
        int count = 0;
        for (String item : content.split(";")) {
            String value = item.trim();
            if (!value.isEmpty()) {
                list.add(value);
                count++;
            }
        }
        return count;
    }
}
