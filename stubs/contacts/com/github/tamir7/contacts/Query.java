// Stand-in for Contacts (com.github.tamir7.contacts): a query over the phone rows of the Contacts provider, grouped by contact.
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {
    private final Context context;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private final Set<Contact.Field> include = EnumSet.noneOf(Contact.Field.class);

    Query(Context context) {
        this.context = context;
    }

    private Query and(String clause, List<String> clauseArgs) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        args.addAll(clauseArgs);
        return this;
    }

    public Query hasPhoneNumber() {
        return and(Phone.NUMBER + " IS NOT NULL AND " + Phone.NUMBER + " != ''", new ArrayList<String>());
    }

    public Query whereStartsWith(Contact.Field field, String prefix) {
        String escaped = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        return and(field.column + " LIKE ? ESCAPE '\\'", Arrays.asList(escaped + "%"));
    }

    /** Fields to fill in each contact found; with none given, all are filled. */
    public Query include(Contact.Field... fields) {
        include.addAll(Arrays.asList(fields));
        return this;
    }

    /** Matches the contacts any of the queries matches. */
    public Query or(List<Query> queries) {
        StringBuilder clause = new StringBuilder();
        List<String> clauseArgs = new ArrayList<>();
        for (Query q : queries) {
            if (clause.length() > 0) clause.append(" OR ");
            clause.append('(').append(q.where.length() > 0 ? q.where : "1").append(')');
            clauseArgs.addAll(q.args);
            include.addAll(q.include);
        }
        return queries.isEmpty() ? this : and(clause.toString(), clauseArgs);
    }

    private boolean wants(Contact.Field field) {
        return include.isEmpty() || include.contains(field);
    }

    public List<Contact> find() {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        String[] projection = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER, Phone.PHOTO_URI};
        // Only phone rows are read, so a contact with no number is never returned, even without
        // hasPhoneNumber. The library reads all of a contact's data rows and also returns contacts
        // that have no phone number.
        try (Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, projection,
                where.length() > 0 ? where.toString() : null, args.toArray(new String[0]), Phone.DISPLAY_NAME)) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact();
                    if (wants(Contact.Field.ContactId)) contact.id = id;
                    if (wants(Contact.Field.DisplayName)) contact.displayName = c.getString(1);
                    if (include.isEmpty()) contact.photoUri = c.getString(4);
                    contacts.put(id, contact);
                }
                PhoneNumber number = new PhoneNumber();
                // When fields are included and PhoneNormalizedNumber is among them, getNumber
                // gives the normalized number. The library keeps the normalized number in its own
                // getter instead.
                number.number = include.isEmpty() ? c.getString(2)
                        : wants(Contact.Field.PhoneNormalizedNumber) ? c.getString(3) : null;
                if (number.number != null) contact.phoneNumbers.add(number);
            }
        }
        return new ArrayList<>(contacts.values());
    }
}
