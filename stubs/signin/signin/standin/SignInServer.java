// Stand-in for the e-mail sign-in service (a server that can't be had): a minimal HTTP/1.1 server on
// 127.0.0.1 (java.net.ServerSocket, one request per connection) answering the form posts
// /client/user/register.do and /client/user/login.do (username, password) with JSON {issucc, code, msg};
// code "0" is success. Accounts are kept by AccountStore.
package signin.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SignInServer {

    private static SignInServer sInstance;
    private final ServerSocket serverSocket;
    private volatile AccountStore store;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "signin-standin");
        t.setDaemon(true);
        return t;
    });

    private SignInServer(File dataDir) throws IOException {
        store = AccountStore.open(dataDir);
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        workers.execute(this::acceptLoop);
    }

    /**
     * Starts the server once and gives its base URL, e.g. http://127.0.0.1:40123. The accounts are
     * those kept in dataDir (the latest one given).
     */
    public static synchronized String start(File dataDir) throws IOException {
        if (sInstance == null) {
            sInstance = new SignInServer(dataDir);
        } else {
            sInstance.store = AccountStore.open(dataDir);
        }
        return "http://127.0.0.1:" + sInstance.serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> handle(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            int contentLength = 0;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    contentLength = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[contentLength];
            int read = 0;
            while (read < contentLength) {
                int n = in.read(body, read, contentLength - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            Map<String, String> form = parseForm(new String(body, 0, read, StandardCharsets.UTF_8));
            int status = 200;
            JSONObject answer;
            if (!"POST".equals(method)) {
                status = 405;
                answer = answer("405", "method not allowed");
            } else if (path.endsWith("/client/user/register.do")) {
                answer = register(form.get("username"), form.get("password"));
            } else if (path.endsWith("/client/user/login.do")) {
                answer = login(form.get("username"), form.get("password"));
            } else {
                status = 404;
                answer = answer("404", "not found");
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + out.length + "\r\n"
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            os.write(out);
            os.flush();
        } catch (IOException | JSONException | RuntimeException e) {
            // The connection is dropped; the client reports a failure.
        }
    }

    private JSONObject register(String username, String password) throws IOException, JSONException {
        if (isBlank(username) || isBlank(password)) {
            return answer("1000", "邮箱和密码不能为空");
        }
        if (!store.register(username, password)) {
            return answer("1003", "该邮箱已注册");
        }
        return answer("0", "注册成功");
    }

    private JSONObject login(String username, String password) throws JSONException {
        if (isBlank(username) || isBlank(password)) {
            return answer("1000", "邮箱和密码不能为空");
        }
        switch (store.check(username, password)) {
            case AccountStore.OK:
                return answer("0", "登录成功");
            case AccountStore.NO_ACCOUNT:
                return answer("1001", "账号不存在");
            default:
                return answer("1002", "密码错误");
        }
    }

    private static JSONObject answer(String code, String msg) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("issucc", "0".equals(code));
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
