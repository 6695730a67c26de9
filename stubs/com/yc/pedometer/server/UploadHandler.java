package com.yc.pedometer.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the maker's file store (log upload). PUT /upload/<folder>/<name> keeps the body as
 * the file <folder>/<name> under a folder of its own and answers {"code":0}.
 */
public class UploadHandler implements HttpHandler {
    private final Path root;

    UploadHandler() throws IOException {
        root = Files.createTempDirectory("stand-in-server-uploads");
    }

    /** Where an uploaded file is kept (it exists only once uploaded). */
    public Path file(String folder, String name) {
        return root.resolve(folder).resolve(name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String relative = exchange.getRequestURI().getPath().substring("/upload/".length());
        Path target = root.resolve(relative).normalize();
        if (!"PUT".equals(exchange.getRequestMethod()) || !target.startsWith(root) || relative.isEmpty()) {
            StandInServer.reply(exchange, 400, "{\"code\":400}");
            return;
        }
        Files.createDirectories(target.getParent());
        try (InputStream in = exchange.getRequestBody()) {
            Files.write(target, in.readAllBytes());
        }
        StandInServer.reply(exchange, 200, "{\"code\":0}");
    }
}
