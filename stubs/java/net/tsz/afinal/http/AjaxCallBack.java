// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), which Maven Central does not serve.
// Only what the project calls; written from the callers: the answer of a request, as text.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** The request succeeded; t is the reply. */
    public void onSuccess(T t) {
    }

    /** The request failed: the error, an error number and a message. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
