package com.cyridor.android.standin;

import com.cyridor.android.standin.Router.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server (test-only) for the bank-card lookup service (Router.BANK_CARD):
 * GET validateAndCacheCardInfo.json?cardNo=... answers which bank issued a card number from the
 * card's issuer prefix (BIN), looked up in table "card_bins" ({bin, bank, card_type}); the longest
 * matching prefix wins. An unknown prefix answers validated false, as the service does.
 */
final class BankCardLookup {
    private BankCardLookup() {
    }

    static void register(Router router, State state) {
        router.on(Router.BANK_CARD, "GET", "validateAndCacheCardInfo.json", call -> {
            String cardNo = call.query("cardNo") == null ? "" : call.query("cardNo").replaceAll("\\s", "");
            JsonObject bin = null;
            for (JsonObject row : state.table("card_bins").where(b -> cardNo.startsWith(b.get("bin").getAsString()))) {
                if (bin == null || row.get("bin").getAsString().length() > bin.get("bin").getAsString().length()) bin = row;
            }
            JsonObject answer = new JsonObject();
            JsonArray messages = new JsonArray();
            if (bin != null) {
                answer.addProperty("cardType", bin.get("card_type").getAsString());
                answer.addProperty("bank", bin.get("bank").getAsString());
            } else {
                messages.add("CARD_BIN_NOT_MATCH");
            }
            answer.addProperty("key", cardNo);
            answer.add("messages", messages);
            answer.addProperty("validated", bin != null);
            answer.addProperty("stat", "ok");
            return Reply.json(200, answer);
        });
    }
}
