// Stand-in for the privacy-policy consent dialog library: the consent that PolicyConsentListener's
// accept and reject buttons answer. It holds the listener told of the answer and the preferences the
// answer is stored in; prepare() opens those preferences when they are not open yet.
package privacy.policy.consent.dialog;

import android.content.Context;
import android.content.SharedPreferences;

public class PolicyConsent {

    public interface Listener {
        /** Called with true when the policy is accepted. */
        void onResponse(boolean accepted);

        void onRejected();
    }

    public final Context context;
    public final Listener listener;
    public SharedPreferences prefs;

    public PolicyConsent(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void prepare(PolicyConsent consent) {
        if (consent.prefs == null) {
            consent.prefs = consent.context.getSharedPreferences("privacy_policy_consent", Context.MODE_PRIVATE);
        }
    }
}
