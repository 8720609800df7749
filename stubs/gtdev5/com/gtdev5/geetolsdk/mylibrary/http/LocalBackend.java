// Stand-in for the company's backend server behind the SDK (com.gtdev5.geetolsdk; the server can't be had):
// an in-process service over SQLite under the app's data folder. It answers the app config (plans, share
// URL, contact line and a VIP record that is never paid), device registration, verification codes and
// account deletion, feedback tickets, orders (always unpaid), the object-storage parameters and the
// sticker catalog.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signin.standin.AccountStore;

public class LocalBackend {

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 99;
    private static final String OSS_BUCKET = "feedback";
    private static final String SHARE_URL = "https://share.example/app";
    private static final String CONTACT_TXT = "邮箱";
    private static final String CONTACT_NUM = "service@example.com";
    private static final String STICKER_CATALOG = "backend/stickers.json";

    private static LocalBackend sInstance;
    private final Context context;
    private final Db db;
    private final SecureRandom random = new SecureRandom();

    private LocalBackend(Context context) {
        this.context = context;
        this.db = new Db(context);
    }

    /** The backend kept under the data folder of the application given to HttpUtils.init. */
    public static synchronized LocalBackend getInstance() {
        Context context = HttpUtils.getContext();
        if (sInstance == null || sInstance.context != context) {
            sInstance = new LocalBackend(context);
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- config and device

    /** Registers this install as a user of the backend, once, and answers its user id as the code. */
    public synchronized ResultBean register(String device) {
        SQLiteDatabase d = db.getWritableDatabase();
        String userId = null;
        try (Cursor c = d.rawQuery("SELECT user_id FROM users WHERE device = ?", new String[]{device})) {
            if (c.moveToFirst()) {
                userId = c.getString(0);
            }
        }
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            ContentValues v = new ContentValues();
            v.put("user_id", userId);
            v.put("device", device);
            v.put("addtime", now());
            d.insert("users", null, v);
        }
        return new ResultBean(true, userId, "注册成功");
    }

    /** The app config: plans, contact line, share URL and the VIP record, which is always not paid. */
    public synchronized UpdateBean update() {
        UpdateBean bean = new UpdateBean();
        bean.issucc = true;
        bean.swt = new ArrayList<>();
        bean.gds = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT gid, name, price FROM plans ORDER BY sort", null)) {
            while (c.moveToNext()) {
                Gds g = new Gds();
                g.setGid(c.getInt(0));
                g.setName(c.getString(1));
                g.setPrice(c.getString(2));
                bean.gds.add(g);
            }
        }
        Contract contract = new Contract();
        contract.txt = CONTACT_TXT;
        contract.num = CONTACT_NUM;
        bean.contract = contract;
        Vip vip = new Vip();
        vip.time = "";
        vip.isout = true;
        bean.vip = vip;
        bean.share_url = SHARE_URL;
        return bean;
    }

    // ---------------------------------------------------------------- orders

    /** Records an order for a plan. No payment can be made here, so the order stays unpaid. */
    public synchronized ResultBean order(String userId, int gid, int payType) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT gid FROM plans WHERE gid = ?", new String[]{String.valueOf(gid)})) {
            if (!c.moveToFirst()) {
                return new ResultBean(false, "1", "套餐不存在");
            }
        }
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("gid", gid);
        v.put("ptype", payType);
        v.put("state", "unpaid");
        v.put("addtime", now());
        db.getWritableDatabase().insert("orders", null, v);
        return new ResultBean(false, "1", "支付未完成，会员未开通");
    }

    // ---------------------------------------------------------------- codes and account deletion

    /**
     * Makes a 6-digit verification code for the account and delivers it to its outbox (read with
     * {@link #getLastCode(String)}). The answer's code is the key the deletion request must carry.
     */
    public synchronized ResultBean sendCode(String phone, String template) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String key = UUID.randomUUID().toString().replace("-", "");
        ContentValues v = new ContentValues();
        v.put("code_key", key);
        v.put("phone", phone);
        v.put("code", code);
        v.put("template", template);
        v.put("used", 0);
        v.put("addtime", now());
        db.getWritableDatabase().insert("codes", null, v);
        Log.i("LocalBackend", "verification code for " + phone + ": " + code);
        return new ResultBean(true, key, "验证码发送成功");
    }

    /** The last verification code delivered for the account, or null. */
    public synchronized String getLastCode(String phone) {
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT code FROM codes WHERE phone = ? ORDER BY rowid DESC LIMIT 1", new String[]{phone})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Deletes the account when the code matches the one sent under the key to that account:
     * its sign-in record, this user's feedback tickets and its registration go (registering
     * again gives a new user).
     */
    public synchronized ResultBean cancelUser(String userId, String phone, String code, String key) throws IOException {
        SQLiteDatabase d = db.getWritableDatabase();
        try (Cursor c = d.rawQuery("SELECT phone, code FROM codes WHERE code_key = ? AND used = 0", new String[]{key})) {
            if (!c.moveToFirst() || !c.getString(0).equals(phone) || !c.getString(1).equals(code)) {
                return new ResultBean(false, "1", "验证码错误");
            }
        }
        ContentValues used = new ContentValues();
        used.put("used", 1);
        d.update("codes", used, "code_key = ?", new String[]{key});
        AccountStore.open(new File(context.getFilesDir(), AccountStore.DIR)).delete(phone);
        d.delete("replies", "service_id IN (SELECT id FROM services WHERE user_id = ?)", new String[]{userId});
        d.delete("services", "user_id = ?", new String[]{userId});
        d.delete("users", "user_id = ?", new String[]{userId});
        return new ResultBean(true, "0", "注销成功");
    }

    // ---------------------------------------------------------------- feedback tickets

    public synchronized ResultBean addService(String userId, String title, String describe, String type, String img) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("title", title);
        v.put("describe", describe);
        v.put("type", type);
        v.put("img", img);
        v.put("status", STATUS_OPEN);
        v.put("addtime", now());
        long id = db.getWritableDatabase().insert("services", null, v);
        if (id < 0) {
            return new ResultBean(false, "1", "提交失败");
        }
        return new ResultBean(true, String.valueOf(id), "提交成功");
    }

    /** The user's tickets, newest first. */
    public synchronized DataResultBean<List<ServiceBean>> getServices(String userId, int page, int limit) {
        List<ServiceBean> list = new ArrayList<>();
        int offset = Math.max(page - 1, 0) * limit;
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT id, title, describe, type, addtime, status FROM services WHERE user_id = ? ORDER BY id DESC LIMIT ? OFFSET ?",
                new String[]{userId, String.valueOf(limit), String.valueOf(offset)})) {
            while (c.moveToNext()) {
                ServiceBean s = new ServiceBean();
                s.id = c.getInt(0);
                s.title = c.getString(1);
                s.describe = c.getString(2);
                s.type = c.getString(3);
                s.addtime = c.getString(4);
                s.status = c.getInt(5);
                list.add(s);
            }
        }
        return new DataResultBean<>(true, "", list);
    }

    /** A ticket with its images and its replies, newest reply first. */
    public synchronized DataResultBean<ServiceDetailBean> getServiceDetails(String userId, int id) {
        ServiceDetailBean bean;
        SQLiteDatabase d = db.getReadableDatabase();
        try (Cursor c = d.rawQuery("SELECT id, title, describe, type, img, addtime, status FROM services WHERE id = ? AND user_id = ?",
                new String[]{String.valueOf(id), userId})) {
            if (!c.moveToFirst()) {
                return new DataResultBean<>(false, "服务不存在", null);
            }
            bean = new ServiceDetailBean();
            bean.id = c.getInt(0);
            bean.title = c.getString(1);
            bean.describe = c.getString(2);
            bean.type = c.getString(3);
            bean.img = splitImages(c.getString(4));
            bean.addtime = c.getString(5);
            bean.status = c.getInt(6);
        }
        try (Cursor c = d.rawQuery("SELECT type, staff, describe, img, addtime FROM replies WHERE service_id = ? ORDER BY id DESC",
                new String[]{String.valueOf(id)})) {
            while (c.moveToNext()) {
                ReplyBean r = new ReplyBean();
                r.type = c.getInt(0);
                r.staff = c.getString(1);
                r.describe = c.getString(2);
                List<String> imgs = splitImages(c.getString(3));
                r.img = imgs.isEmpty() ? null : imgs;
                r.addtime = c.getString(4);
                bean.reply.add(r);
            }
        }
        return new DataResultBean<>(true, "", bean);
    }

    /** Adds the user's reply to an open ticket. */
    public synchronized ResultBean addReply(String userId, int id, String describe, String img) {
        ResultBean open = checkOpen(userId, id);
        if (open != null) {
            return open;
        }
        ContentValues v = new ContentValues();
        v.put("service_id", id);
        v.put("type", 1);
        v.put("staff", "");
        v.put("describe", describe);
        v.put("img", img);
        v.put("addtime", now());
        db.getWritableDatabase().insert("replies", null, v);
        return new ResultBean(true, "0", "回复成功");
    }

    /** Closes a ticket (status 99). */
    public synchronized ResultBean endService(String userId, int id) {
        ResultBean open = checkOpen(userId, id);
        if (open != null) {
            return open;
        }
        ContentValues v = new ContentValues();
        v.put("status", STATUS_CLOSED);
        db.getWritableDatabase().update("services", v, "id = ?", new String[]{String.valueOf(id)});
        return new ResultBean(true, "0", "服务已结束");
    }

    private ResultBean checkOpen(String userId, int id) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT status FROM services WHERE id = ? AND user_id = ?",
                new String[]{String.valueOf(id), userId})) {
            if (!c.moveToFirst()) {
                return new ResultBean(false, "1", "服务不存在");
            }
            if (c.getInt(0) == STATUS_CLOSED) {
                return new ResultBean(false, "1", "服务已结束");
            }
        }
        return null;
    }

    private static List<String> splitImages(String img) {
        List<String> list = new ArrayList<>();
        if (img != null) {
            for (String s : img.split(",")) {
                if (s.trim().length() > 0) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- object storage

    /** Uploads go to a folder under the app's files dir; the bucket is a sub-folder of it. */
    public AliOssBean getAliOssParam() {
        File root = new File(context.getFilesDir(), "oss");
        new File(root, OSS_BUCKET).mkdirs();
        return new AliOssBean(OSS_BUCKET, Uri.fromFile(root).toString());
    }

    // ---------------------------------------------------------------- sticker catalog

    /**
     * The groups of a sticker family, as the JSON array the catalog keeps under "groups".code
     * (items {name, value}); an empty array when the catalog has none.
     */
    public String stickerGroups(String code) throws IOException, JSONException {
        JSONObject groups = catalog().optJSONObject("groups");
        JSONArray list = groups == null ? null : groups.optJSONArray(code);
        return list == null ? "[]" : list.toString();
    }

    /** One page of the items of a group, as the JSON array the catalog keeps under "items".groupKey. */
    public String stickerItems(String groupKey, int page, int size) throws IOException, JSONException {
        JSONObject items = catalog().optJSONObject("items");
        JSONArray all = items == null ? null : items.optJSONArray(groupKey);
        JSONArray pageItems = new JSONArray();
        if (all != null) {
            int from = Math.max(page - 1, 0) * size;
            for (int i = from; i < all.length() && i < from + size; i++) {
                pageItems.put(all.get(i));
            }
        }
        return pageItems.toString();
    }

    /**
     * The catalog kept in the assets at backend/stickers.json: {"groups": {code: [{name, value}]},
     * "items": {groupKey: [{id, title, thumbnail_url, original_url, config, isvip}]}}. The images it
     * names are objects of the storage: those under the assets' backend/oss/ are put in the storage
     * folder (the end point of getAliOssParam) first.
     */
    private JSONObject catalog() throws IOException, JSONException {
        InputStream in;
        try {
            in = context.getAssets().open(STICKER_CATALOG);
        } catch (FileNotFoundException e) {
            return new JSONObject();
        }
        publishAssets("backend/oss", new File(context.getFilesDir(), "oss"));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    private void publishAssets(String assetPath, File target) throws IOException {
        String[] children = context.getAssets().list(assetPath);
        if (children != null && children.length > 0) {
            for (String child : children) {
                publishAssets(assetPath + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (FileNotFoundException e) {
            // No such asset folder: nothing to put in the storage.
        }
    }

    // ----------------------------------------------------------------

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static class Db extends SQLiteOpenHelper {

        Db(Context context) {
            super(context, "gtdev5_backend.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase d) {
            d.execSQL("CREATE TABLE users (user_id TEXT PRIMARY KEY, device TEXT, addtime TEXT)");
            d.execSQL("CREATE TABLE plans (gid INTEGER PRIMARY KEY, name TEXT, price TEXT, sort INTEGER)");
            d.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, gid INTEGER, ptype INTEGER, state TEXT, addtime TEXT)");
            d.execSQL("CREATE TABLE codes (code_key TEXT PRIMARY KEY, phone TEXT, code TEXT, template TEXT, used INTEGER, addtime TEXT)");
            d.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, title TEXT, describe TEXT, type TEXT, img TEXT, status INTEGER, addtime TEXT)");
            d.execSQL("CREATE TABLE replies (id INTEGER PRIMARY KEY AUTOINCREMENT, service_id INTEGER, type INTEGER, staff TEXT, describe TEXT, img TEXT, addtime TEXT)");
            addPlan(d, 101, "终身会员", "98.00", 1);
            addPlan(d, 102, "十二个月会员", "58.00", 2);
            addPlan(d, 103, "三个月会员", "28.00", 3);
            addPlan(d, 104, "一个月会员", "15.00", 4);
        }

        private static void addPlan(SQLiteDatabase d, int gid, String name, String price, int sort) {
            ContentValues v = new ContentValues();
            v.put("gid", gid);
            v.put("name", name);
            v.put("price", price);
            v.put("sort", sort);
            d.insert("plans", null, v);
        }

        @Override
        public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        }
    }
}
