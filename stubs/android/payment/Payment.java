// Stand-in for the payment provider (WeChat pay for this use), which can't be had here: it takes a
// payment and answers "unpaid"; only a test's own call (setNextPaid) lets the next one go through.
package payment;

import android.os.Handler;
import android.os.Looper;

public final class Payment {
    public interface Callback {
        void onResult(boolean paid);
    }

    private static boolean nextPaid;

    public static void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    /** Pays the amount under the trade number. */
    public static void pay(String tradeNo, String amount, final Callback callback) {
        final boolean paid = nextPaid;
        nextPaid = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(paid);
            }
        });
    }
}
