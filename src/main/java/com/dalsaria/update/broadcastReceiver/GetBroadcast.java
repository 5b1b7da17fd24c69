package com.dalsaria.update.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsaria.update.view.UpdateDialog;

/**
 * UpdateDialog registers it for PACKAGE_ADDED: once the market app is installed, its detail
 * page of this app is opened, as the dialog's market button does.
 */
public class GetBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.dangbeimarket".equals(intent.getData().getSchemeSpecificPart())) {
            Intent detail = new Intent();
            detail.setAction("com.dangbeimarket.action.act.detail");
            detail.putExtra("url", UpdateDialog.detailUrl);
            detail.putExtra("transfer", "DBUpdate");
            detail.setPackage("com.dangbeimarket");
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(detail);
        }
    }
}
