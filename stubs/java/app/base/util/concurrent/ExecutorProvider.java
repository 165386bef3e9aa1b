// Stand-in for the base library's app.base.util.concurrent.ExecutorProvider (no public artifact):
// one shared background executor. Only what the project calls (core/study/share/QuizFragment).
package app.base.util.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorProvider {

    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
