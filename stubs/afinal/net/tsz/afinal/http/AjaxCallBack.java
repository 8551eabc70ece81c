// Stand-in for the afinal library's AjaxCallBack: FinalHttp calls these on the UI thread.
package net.tsz.afinal.http;

/**
 * Lacks afinal's progress(boolean, int) switch.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
