package com.arashivision.sdkmedia.work;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the camera SDK: groups the card's files into works. */
public class WorkUtils {
    /**
     * A work is the files that differ only in the lens index (_00_, _10_) and extension, in the
     * order the card lists them.
     */
    public static List<WorkWrapper> getAllCameraWorks(String httpPrefix, Map<String, Object> infoMap,
                                                      List<String> urls, List<String> rawUrls) {
        Map<String, WorkWrapper> works = new LinkedHashMap<>();
        for (String url : urls) {
            works.computeIfAbsent(key(url), k -> new WorkWrapper(httpPrefix)).add(url, false);
        }
        for (String url : rawUrls) {
            works.computeIfAbsent(key(url), k -> new WorkWrapper(httpPrefix)).add(url, true);
        }
        return new ArrayList<>(works.values());
    }

    private static String key(String url) {
        String name = url.replaceAll("_[01]0_", "_");
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
