// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud.async;

/** Called on a background thread, as the callers expect. */
public interface BCCallback {
    void done(BCResult result);
}
