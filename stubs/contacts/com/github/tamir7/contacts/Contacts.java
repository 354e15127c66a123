// Stand-in for Contacts (com.github.tamir7.contacts): entry point for queries over the Contacts provider.
package com.github.tamir7.contacts;

import android.content.Context;

public class Contacts {
    private static Context context;

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) throw new IllegalStateException("Contacts.initialize(context) was not called");
        return new Query(context);
    }
}
