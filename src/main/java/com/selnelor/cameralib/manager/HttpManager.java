package com.selnelor.cameralib.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the same URL from being requested in a loop: a URL set MAX_COUNT times within
 * WINDOW_MS is filtered until the window has passed.
 */
public class HttpManager {
    private static final long WINDOW_MS = 1000;
    private static final int MAX_COUNT = 5;
    private static HttpManager instance;
    private final Map<String, long[]> requests = new HashMap<>();

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Records a request of the URL.
     */
    public synchronized void setUrl(String url) {
        long now = System.currentTimeMillis();
        long[] entry = requests.get(url);
        if (entry == null || now - entry[0] > WINDOW_MS) {
            if (requests.size() > 200) {
                requests.clear();
            }
            requests.put(url, new long[]{now, 1});
        } else {
            entry[1]++;
        }
    }

    /**
     * True when the URL was requested too often just now.
     */
    public synchronized boolean isFilter(String url) {
        long[] entry = requests.get(url);
        return entry != null && System.currentTimeMillis() - entry[0] <= WINDOW_MS && entry[1] >= MAX_COUNT;
    }
}
