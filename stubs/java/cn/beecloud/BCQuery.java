// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCQueryBillResult;

public class BCQuery {

    private static final BCQuery INSTANCE = new BCQuery();

    public static BCQuery getInstance() {
        return INSTANCE;
    }

    /** Answers "not found" (result code 1, no bill) on a background thread. */
    public void queryBillByIDAsync(final String id, final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCQueryBillResult(1, "NOT_FOUND", "no bill " + id + " (no BeeCloud in this build)", null));
            }
        }, "BCQuery").start();
    }
}
