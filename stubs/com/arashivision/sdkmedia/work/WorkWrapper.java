package com.arashivision.sdkmedia.work;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the camera SDK: one work (photo or video) and the files it is made of. */
public class WorkWrapper {
    private final String httpPrefix;
    private final List<String> urls = new ArrayList<>();
    private final List<String> rawUrls = new ArrayList<>();

    WorkWrapper(String httpPrefix) {
        this.httpPrefix = httpPrefix;
    }

    void add(String path, boolean raw) {
        (raw ? rawUrls : urls).add(path);
    }

    /** The work's file URLs; withRaw adds its raw files. */
    public String[] getUrls(boolean withRaw) {
        List<String> list = new ArrayList<>();
        for (String path : urls) {
            list.add(httpPrefix + path);
        }
        if (withRaw) {
            for (String path : rawUrls) {
                list.add(httpPrefix + path);
            }
        }
        return list.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return "WorkWrapper" + urls + rawUrls;
    }
}
