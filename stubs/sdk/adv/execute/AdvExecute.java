// Stand-in for the banner ad SDK: no ad network is linked in, so every banner request fails.
package sdk.adv.execute;

import android.app.Activity;
import android.view.ViewGroup;

public class AdvExecute {

    public interface OnCompleteListener {
        void onComplete(int resultCode, boolean hasClickClose);

        void onFail(String type);
    }

    public static AdvExecute create() {
        return new AdvExecute();
    }

    public void executeBanner(Activity activity, ViewGroup container, OnCompleteListener listener) {
        listener.onFail("banner");
    }
}
