// Stand-in for the Aliyun live-room SDK module (obfuscated package b.b.a, class names kept), which no
// public repository serves. The live service is not rebuilt: see the class comment for what it answers.
// Only what the project calls (core/mine/MineFragment); written from the callers.
package b.b.a.a;

import com.alivc.auth.AlivcSts;

/** Called when a new STS token for the live room has been fetched. */
public interface TokenRefreshListener {

    void onTokenRefresh(AlivcSts sts);
}
