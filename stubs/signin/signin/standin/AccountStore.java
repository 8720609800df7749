// Stand-in for the accounts of the e-mail sign-in service (a server that can't be had): a small file store
// used by SignInServer, kept in a folder under the app's files dir. Passwords are kept salted and hashed.
package signin.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class AccountStore {

    /** The folder name under the app's files dir. */
    public static final String DIR = "signin-server";

    public static final int OK = 0;
    public static final int NO_ACCOUNT = 1;
    public static final int WRONG_PASSWORD = 2;

    private static final Map<String, AccountStore> STORES = new HashMap<>();
    private final File file;
    private final Properties accounts = new Properties();
    private final SecureRandom random = new SecureRandom();

    private AccountStore(File dir) {
        dir.mkdirs();
        file = new File(dir, "accounts.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                accounts.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    public static synchronized AccountStore open(File dir) {
        String key = dir.getAbsolutePath();
        AccountStore store = STORES.get(key);
        if (store == null) {
            store = new AccountStore(dir);
            STORES.put(key, store);
        }
        return store;
    }

    /** Adds the account; false when the name is taken. */
    public synchronized boolean register(String username, String password) throws IOException {
        if (accounts.containsKey(username)) {
            return false;
        }
        byte[] saltBytes = new byte[16];
        random.nextBytes(saltBytes);
        String salt = hex(saltBytes);
        accounts.setProperty(username, salt + ":" + hash(salt, password));
        save();
        return true;
    }

    /** OK, NO_ACCOUNT or WRONG_PASSWORD. */
    public synchronized int check(String username, String password) {
        String stored = accounts.getProperty(username);
        if (stored == null) {
            return NO_ACCOUNT;
        }
        int colon = stored.indexOf(':');
        String salt = stored.substring(0, colon);
        return stored.substring(colon + 1).equals(hash(salt, password)) ? OK : WRONG_PASSWORD;
    }

    /** Removes the account, if there is one. */
    public synchronized void delete(String username) throws IOException {
        if (accounts.remove(username) != null) {
            save();
        }
    }

    private void save() throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            accounts.store(out, null);
        }
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
