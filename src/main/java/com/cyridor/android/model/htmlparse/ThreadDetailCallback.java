/*
 * Receives a thread page's parsed replies and title, or an error message.
 */
package com.cyridor.android.model.htmlparse;

import java.util.List;

public interface ThreadDetailCallback {
    void onSuccess(List<Reply> replies, String title);
    void onFailure(String error);
}
