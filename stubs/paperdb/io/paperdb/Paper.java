// Stand-in for Paper (io.paperdb): named books of objects kept by key in files under the app's files dir.
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Paper {
    private static final String DEFAULT_BOOK = "io.paperdb";
    private static final Map<String, Book> books = new HashMap<>();
    private static File root;

    public static void init(Context context) {
        synchronized (books) {
            root = new File(context.getApplicationContext().getFilesDir(), "paper");
            books.clear();
        }
    }

    public static Book book() {
        return book(DEFAULT_BOOK);
    }

    public static Book book(String name) {
        synchronized (books) {
            if (root == null) throw new PaperDbException("Paper.init(context) was not called");
            Book book = books.get(name);
            if (book == null) {
                book = new Book(new File(root, name));
                books.put(name, book);
            }
            return book;
        }
    }
}
