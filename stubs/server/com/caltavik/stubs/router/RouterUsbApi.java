// Part of the router stand-in (the router is a device): its USB web API over HTTP, serving the folders of
// RouterState.usbFolder as the USB storage devices plugged into the router (one sub-folder = one device).
// Paths (Constants.USB_IP is "http://<router>/"; replies are JSON {"code":..,"stok":..,"list":[{"name","path","dir","size"}]}):
//   POST login (username, password)             -> code 0 + stok and a "sysauth" session cookie; 1 = wrong login
//   GET  <stok>/admin/usb/list                  -> the devices; 8 = none
//   POST <stok>/admin/usb/eject (path, pwd)     -> 0; 3 = no such device
//   POST <stok>/admin/datamanager/request (op "1" = list folder, path) -> 0 + entries; 3 = no such folder;
//                                                  op "4" = delete path, op "5" = rename path to name -> 0; 7 = other op
//   GET  <stok>/admin/datamanager/download?path -> the file's bytes, 404 if missing
// A stok or cookie of no open session answers code 2 (log in again).
package com.caltavik.stubs.router;

import com.caltavik.stubs.StandInHttp;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class RouterUsbApi implements HttpHandler {

    private final RouterState state;

    RouterUsbApi(RouterState state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = params(exchange);
        if (path.equals("login")) {
            if (!"admin".equals(params.get("username")) || !state.password.equals(params.get("password"))) {
                reply(exchange, 1, null, null);
                return;
            }
            String stok = UUID.randomUUID().toString().replace("-", "");
            state.usbSessions.add(stok);
            exchange.getResponseHeaders().add("Set-Cookie", "sysauth=" + stok + "; path=/");
            reply(exchange, 0, stok, null);
            return;
        }
        int slash = path.indexOf('/');
        String stok = slash < 0 ? "" : path.substring(0, slash);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (!state.usbSessions.contains(stok) || cookie == null || !cookie.contains("sysauth=" + stok)) {
            reply(exchange, 2, null, null);
            return;
        }
        String call = path.substring(slash);
        File root = state.usbFolder;
        if (root == null) {
            reply(exchange, 8, null, null);
        } else if (call.equals("/admin/usb/list")) {
            List<Object> devices = entries(root, "");
            reply(exchange, devices.isEmpty() ? 8 : 0, null, devices);
        } else if (call.equals("/admin/usb/eject")) {
            File device = file(params.get("path"));
            boolean known = device != null && device.getParentFile().equals(root.getCanonicalFile()) && device.isDirectory();
            if (known) {
                state.usbEjected.add(device.getName());
            }
            reply(exchange, known ? 0 : 3, null, null);
        } else if (call.equals("/admin/datamanager/request")) {
            File folder = file(params.get("path"));
            if ("4".equals(params.get("op")) || "5".equals(params.get("op"))) {
                reply(exchange, operate(folder, params.get("op"), params.get("name")), null, null);
            } else if (!"1".equals(params.get("op"))) {
                reply(exchange, 7, null, null);
            } else if (folder == null || !folder.isDirectory()) {
                reply(exchange, 3, null, null);
            } else {
                String rel = root.getCanonicalFile().toPath().relativize(folder.toPath()).toString();
                reply(exchange, 0, null, entries(folder, rel.isEmpty() ? "" : "/" + rel));
            }
        } else if (call.equals("/admin/datamanager/download")) {
            File file = file(params.get("path"));
            if (file == null || !file.isFile()) {
                StandInHttp.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StandInHttp.send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else {
            StandInHttp.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** Op "4" deletes the file, op "5" renames it to name in its folder: 3 = no such file, 4 = bad name, 5 = name taken. */
    private static int operate(File file, String op, String name) throws IOException {
        if (file == null || !file.isFile()) {
            return 3;
        }
        if (op.equals("4")) {
            return file.delete() ? 0 : 6;
        }
        File to = new File(file.getParentFile(), name == null ? "" : name).getCanonicalFile();
        if (!file.getParentFile().equals(to.getParentFile())) {
            return 4;
        }
        return to.exists() ? 5 : file.renameTo(to) ? 0 : 6;
    }

    /** The file at a USB path ("/device/folder/name"), null when outside the folder or on an ejected device. */
    private File file(String usbPath) throws IOException {
        if (usbPath == null) {
            return null;
        }
        File root = state.usbFolder.getCanonicalFile();
        File file = new File(root, usbPath).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            return null;
        }
        String rel = root.toPath().relativize(file.toPath()).toString();
        return state.usbEjected.contains(rel.split("/")[0]) ? null : file;
    }

    private List<Object> entries(File folder, String usbPath) {
        List<Object> list = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (usbPath.isEmpty() && (!f.isDirectory() || state.usbEjected.contains(f.getName()))) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", f.getName());
            entry.put("path", usbPath + "/" + f.getName());
            entry.put("dir", f.isDirectory());
            entry.put("size", f.isDirectory() ? 0 : f.length());
            list.add(entry);
        }
        return list;
    }

    private static void reply(HttpExchange exchange, int code, String stok, List<Object> list) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        if (stok != null) {
            body.put("stok", stok);
        }
        if (list != null) {
            body.put("list", list);
        }
        StandInHttp.sendJson(exchange, new Gson().toJson(body));
    }

    /** The query and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
