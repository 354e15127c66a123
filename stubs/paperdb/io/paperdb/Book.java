// Stand-in for Paper (io.paperdb): a book is a folder, each key a file holding its value in Java serialization.
package io.paperdb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Book {
    private static final String EXT = ".pt";
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, key + EXT);
    }

    /** Writes the value under the key; a null value removes the key. */
    public synchronized <T> Book write(String key, T value) {
        // A null value deletes the key in this stub; Paper throws PaperDbException for it instead.
        if (value == null) {
            delete(key);
            return this;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) throw new PaperDbException("Can't create " + dir);
        File tmp = new File(dir, key + EXT + ".tmp");
        // Java serialization here means every stored object must be Serializable; Paper itself
        // stores with Kryo and needs no such interface.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(value);
        } catch (Exception e) {
            tmp.delete();
            throw new PaperDbException("Can't write key " + key, e);
        }
        if (!tmp.renameTo(file(key))) throw new PaperDbException("Can't save key " + key);
        return this;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T read(String key, T defaultValue) {
        File f = file(key);
        if (!f.isFile()) return defaultValue;
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            return (T) in.readObject();
        } catch (Exception e) {
            throw new PaperDbException("Can't read key " + key, e);
        }
    }

    public synchronized void delete(String key) {
        File f = file(key);
        if (f.exists() && !f.delete()) throw new PaperDbException("Can't delete key " + key);
    }

    public synchronized List<String> getAllKeys() {
        List<String> keys = new ArrayList<>();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(EXT)) keys.add(name.substring(0, name.length() - EXT.length()));
            }
        }
        return keys;
    }

    public synchronized void destroy() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
        dir.delete();
    }
}
