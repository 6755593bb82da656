package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketHelper {

    /** Opens the app store's page of pkg. */
    public static void openMarket(Context context, String pkg) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }
}
