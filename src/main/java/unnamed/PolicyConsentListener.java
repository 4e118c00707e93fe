package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import privacy.policy.consent.dialog.PolicyConsent;

/**
 * One click handler serves both consent buttons; mode selects the branch and target must be a
 * PolicyConsent, since both branches cast it without a check.
 */
public final class PolicyConsentListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Accept
                PolicyConsent.prepare((PolicyConsent) target);
                PolicyConsent.Listener listener = ((PolicyConsent) target).listener;
                // The listener is optional; the decision is saved either way.
                if (listener != null) {
                    listener.onResponse(true);
                }
                // Save accept decision
                SharedPreferences prefs = ((PolicyConsent) target).prefs;
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("netKhirrPoliciesAccepted", true);
                // apply() writes asynchronously, so the listener has already been notified before
                // the stored decision reaches disk.
                edit.apply();
                return;
            case 1:
                // Reject
                PolicyConsent.prepare((PolicyConsent) target);
                PolicyConsent.Listener listener2 = ((PolicyConsent) target).listener;
                if (listener2 != null) {
                    listener2.onRejected();
                }
                // Save reject decision
                SharedPreferences prefs2 = ((PolicyConsent) target).prefs;
                SharedPreferences.Editor edit2 = prefs2.edit();
                edit2.putBoolean("netKhirrPoliciesAccepted", false);
                edit2.apply();
                return;
            default:
                // Any mode other than 0 or 1 throws a NullPointerException on click.
                throw null;
        }
    }

    public PolicyConsentListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
