/*
 * Shows a confirmation dialog about putting step data on chain. Cancel closes it and does nothing
 * else. Agreeing sends one request to the URL configured under "agreeonchain", and the outcome
 * decides whether the given list container is reloaded or the failure is only logged.
 */
package com.baidu.xchain.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.android.cf.container.container.AbstractListContainer;
import com.baidu.android.cf.request.RequestCallback;
import com.baidu.xchain.R;
import com.baidu.xchain.config.DefaultConfigURL;
import com.baidu.xchain.requester.ObjectRequest;

/**
 * Asks the user to agree to putting their step data on chain; once the server records the
 * agreement, the list is loaded again.
 */
public class AgreeChainHelper {

    /**
     * The activity is the context for both the dialog and the request. The callback captures the
     * container and reloads it after the request returns, which may be after the dialog has
     * closed.
     */
    public static void showAgreementDialog(final Activity activity, final AbstractListContainer container) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.agree_chain_title)
                .setMessage(R.string.agree_chain_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.user_prol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is built and started only after the agree button is tapped,
                        // and the URL is looked up by key each time.
                        new ObjectRequest(activity, DefaultConfigURL.getInstance(activity).getUrl("agreeonchain"),
                                new RequestCallback<Object>() {
                                    @Override
                                    public void onSuccess(boolean hasNextPage, Object data) {
                                        // Reloading the list lets the server's updated state show
                                        // once the agreement is recorded; hasNextPage and data are
                                        // ignored.
                                        container.reload();
                                    }

                                    @Override
                                    public void onFailure() {
                                        // On failure the list is not reloaded and the user is not
                                        // told.
                                        LogUtils.logClass(AgreeChainHelper.class, "agreeonchain failed");
                                    }
                                }).execute();
                    }
                })
                .show();
    }
}
