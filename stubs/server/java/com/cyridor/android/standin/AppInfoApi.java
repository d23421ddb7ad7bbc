package com.cyridor.android.standin;

import static com.cyridor.android.standin.Router.envelope;

import com.cyridor.android.standin.Router.Reply;

/**
 * Stand-in server (test-only): the app API's app-info list, the key/value pairs the app reads for
 * its update check, the category filter switch and the VIP product (table "app_info").
 */
final class AppInfoApi {
    private AppInfoApi() {
    }

    static void register(Router router, State state) {
        router.api("GET", "v2/app-info", call -> Reply.json(200, envelope(200, "success", state.table("app_info").all())));
    }
}
