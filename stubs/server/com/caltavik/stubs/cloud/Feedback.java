// Part of the cloud stand-in: the feedback address http://api1.cloud.vendor.example/app/feedback/v1, which
// takes the app's feedback form (multipart: text fields and files) and keeps each one received.
package com.caltavik.stubs.cloud;

import com.caltavik.stubs.StandInHttp;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Feedback {

    /** One form received: its text fields and its files, by field name. */
    public static final class Form {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    public final List<Form> received = new CopyOnWriteArrayList<>();

    void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("multipart/form-data")) {
            StandInHttp.send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        received.add(parse(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1)));
        StandInHttp.sendJson(exchange, "{\"code\":0}");
    }

    /** Splits the body at the boundary; each part is headers, a blank line, then its content. */
    private static Form parse(byte[] body, byte[] boundary) {
        Form form = new Form();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int partStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, partStart);
            if (next < 0) {
                break;
            }
            byte[] part = Arrays.copyOfRange(body, partStart, next - 2);
            int split = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            String headers = new String(part, 0, split, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, split + 4, part.length);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                form.files.put(name, content);
            } else {
                form.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return form;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
