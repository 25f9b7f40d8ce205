package com.garnedor.intellinectsschool.intellitestschool.utils.room;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The app's background executors; database work runs one task at a time on diskIO. */
public class AppExecutors {
    private static volatile AppExecutors instance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
