// Stand-in for the BeeCloud payment SDK (cn.beecloud), which Maven Central does not serve.
// A payment never succeeds here: requests answer FAIL, bill queries answer "not found".
// Only what the project calls; written from the callers.
package cn.beecloud;

public class BeeCloud {

    static String appId;
    static String appSecret;
    static boolean sandbox;

    public static void setAppIdAndSecret(String appId, String appSecret) {
        BeeCloud.appId = appId;
        BeeCloud.appSecret = appSecret;
    }

    public static void setSandbox(boolean sandbox) {
        BeeCloud.sandbox = sandbox;
    }
}
