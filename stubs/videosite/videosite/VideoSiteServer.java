// Stand-in for the video-sharing site (the share links' server, which can't be had here): a
// minimal HTTP server on 127.0.0.1 serving share pages and the videos they name from a folder.
package videosite;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, for every ID.mp4 in its folder (title from ID.txt when present, else the id):
 * <ul>
 * <li>GET /ID or /ID/ : the short share link, redirecting (302) to /share/ID</li>
 * <li>GET /share/ID : the share page; its script data names the video address
 * (http://HOST/video/ID.mp4) and the title, as Douyin's play_addr.url_list/desc and
 * Kuaishou's srcNoMark/caption</li>
 * <li>GET or HEAD /video/ID.mp4 : the video, with Range requests (206)</li>
 * </ul>
 * Start it in-process with {@link #start(int, File)} (port 0 picks a free port) or from the
 * command line: java videosite.VideoSiteServer PORT FOLDER.
 */
public class VideoSiteServer {

    private static final Pattern SHORT_LINK = Pattern.compile("^/([\\w-]+)/?$");
    private static final Pattern SHARE_PAGE = Pattern.compile("^/share/([\\w-]+)/?$");
    private static final Pattern VIDEO = Pattern.compile("^/video/([\\w-]+)\\.mp4$");
    private static final Pattern RANGE = Pattern.compile("^bytes=(\\d*)-(\\d*)$");

    private final ServerSocket serverSocket;
    private final File folder;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "videosite");
        t.setDaemon(true);
        return t;
    });

    private VideoSiteServer(int port, File folder) throws IOException {
        this.folder = folder;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static VideoSiteServer start(int port, File folder) throws IOException {
        VideoSiteServer server = new VideoSiteServer(port, folder);
        Thread acceptor = new Thread(server::acceptLoop, "videosite-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: VideoSiteServer PORT FOLDER");
            System.exit(2);
        }
        VideoSiteServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("video site on " + server.getBaseUrl() + " serving " + args[1]);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * http://127.0.0.1:PORT, the value for the app's "videosite.url" setting.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        workers.shutdownNow();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                workers.execute(() -> handle(socket));
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket;
             InputStream in = s.getInputStream();
             OutputStream out = new BufferedOutputStream(s.getOutputStream())) {
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            boolean head = "HEAD".equals(method);
            if (!head && !"GET".equals(method)) {
                sendText(out, 405, "Method Not Allowed", "method not allowed", false);
                return;
            }
            String host = headers.getOrDefault("host", "127.0.0.1:" + getPort());
            Matcher m;
            if ((m = VIDEO.matcher(path)).matches()) {
                sendVideo(out, m.group(1), headers.get("range"), head);
            } else if ((m = SHARE_PAGE.matcher(path)).matches()) {
                sendSharePage(out, m.group(1), host, head);
            } else if ((m = SHORT_LINK.matcher(path)).matches() && !"share".equals(m.group(1)) && !"video".equals(m.group(1))) {
                String location = "http://" + host + "/share/" + m.group(1);
                writeHead(out, 302, "Found", "text/plain", 0, "Location: " + location + "\r\n");
            } else {
                sendText(out, 404, "Not Found", "not found", head);
            }
            out.flush();
        } catch (IOException e) {
            // The client went away.
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buffer.write(c);
            }
        }
        if (c == -1 && buffer.size() == 0) {
            return null;
        }
        return buffer.toString(StandardCharsets.ISO_8859_1.name());
    }

    private File videoFile(String id) {
        return new File(folder, id + ".mp4");
    }

    private String title(String id) throws IOException {
        File titleFile = new File(folder, id + ".txt");
        if (titleFile.isFile()) {
            return new String(Files.readAllBytes(titleFile.toPath()), StandardCharsets.UTF_8).trim();
        }
        return id;
    }

    private void sendSharePage(OutputStream out, String id, String host, boolean head) throws IOException {
        if (!videoFile(id).isFile()) {
            sendText(out, 404, "Not Found", "no such video", head);
            return;
        }
        String title = jsonString(title(id));
        String videoUrl = jsonString("http://" + host + "/video/" + id + ".mp4");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escapeHtml(title(id)) + "</title></head>\n"
                + "<body><div id=\"root\"></div>\n"
                + "<script>window._ROUTER_DATA = {\"loaderData\":{\"video_(id)/page\":{\"videoInfoRes\":{\"item_list\":[{"
                + "\"aweme_id\":\"" + id + "\",\"desc\":\"" + title + "\",\"video\":{\"play_addr\":{\"uri\":\"" + id
                + "\",\"url_list\":[\"" + videoUrl + "\"]}}}]}}}};</script>\n"
                + "<script>window.__APOLLO_STATE__ = {\"VisionVideoDetailPhoto:" + id + "\":{\"id\":\"" + id
                + "\",\"caption\":\"" + title + "\",\"srcNoMark\":\"" + videoUrl + "\"}};</script>\n"
                + "</body></html>\n";
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        writeHead(out, 200, "OK", "text/html; charset=utf-8", body.length, "");
        if (!head) {
            out.write(body);
        }
    }

    private void sendVideo(OutputStream out, String id, String range, boolean head) throws IOException {
        File file = videoFile(id);
        if (!file.isFile()) {
            sendText(out, 404, "Not Found", "no such video", head);
            return;
        }
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        if (range != null) {
            Matcher m = RANGE.matcher(range.trim());
            boolean valid = m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
            if (valid) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(m.group(2)));
                } else {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(m.group(2)));
                    }
                }
                valid = start <= end;
            }
            if (!valid) {
                writeHead(out, 416, "Range Not Satisfiable", "text/plain", 0, "Content-Range: bytes */" + length + "\r\n");
                return;
            }
            partial = true;
        }
        String extra = "Accept-Ranges: bytes\r\nETag: \"" + length + "-" + file.lastModified() + "\"\r\n";
        if (partial) {
            extra += "Content-Range: bytes " + start + "-" + end + "/" + length + "\r\n";
        }
        long count = end - start + 1;
        writeHead(out, partial ? 206 : 200, partial ? "Partial Content" : "OK", "video/mp4", count, extra);
        if (head) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(start);
            byte[] buffer = new byte[65536];
            long left = count;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    private static void sendText(OutputStream out, int code, String reason, String text, boolean head) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        writeHead(out, code, reason, "text/plain; charset=utf-8", body.length, "");
        if (!head) {
            out.write(body);
        }
    }

    private static void writeHead(OutputStream out, int code, String reason, String type, long length, String extra) throws IOException {
        String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + length + "\r\n"
                + extra
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * JSON string content, with slashes escaped as \\u002F the way the share pages write them.
     */
    private static String jsonString(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\u002F");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
