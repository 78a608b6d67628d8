package com.batch.android;

import android.accounts.Account;
import android.content.Context;

import com.batch.android.internal.Logger;
import com.batch.android.internal.ParameterStore;

import java.util.Collections;
import java.util.List;

/**
 * Holds the accounts found on the device and the custom app id.
 */
final class AccountInfo {

    private List<Account> accounts;
    private Context appContext;

    protected AccountInfo(Context context) {
        if (context == null) {
            throw new NullPointerException("Null context");
        }

        this.appContext = context.getApplicationContext();
        try {
            // A failure here is logged and leaves accounts null, so construction still succeeds
            // and getAccounts returns null.
            accounts = AccountUtils.getAccounts(context.getApplicationContext());
        } catch (Exception e) {
            Logger.error("Error while retreiving account list", e);
        }
    }

    /**
     * Returns the accounts retrieved at creation
     *
     * @return unmodifiable account list, or null if it could not be retrieved
     */
    public List<Account> getAccounts() {
        // The read-only view stops callers from changing the stored list, though it still reflects
        // that list.
        return accounts == null ? null : Collections.unmodifiableList(accounts);
    }

    /**
     * Sets a custom app id, or removes it when null is given
     *
     * @param customAppId Custom ID for the application
     */
    public void setCustomAppId(String customAppId) {
        // A null id clears the stored key instead of writing null.
        if (customAppId != null) { // Don't write null values in preferences
            ParameterStore.getInstance(appContext).set("app.id.custom", customAppId, true);
        } else {
            ParameterStore.getInstance(appContext).remove("app.id.custom");
        }
    }

    /**
     * Gets the custom app id.
     *
     * @return the custom app id.
     */
    public String getCustomAppId() {
        return ParameterStore.getInstance(appContext).get("app.id.custom");
    }

}
