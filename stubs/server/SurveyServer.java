// Stand-in for the survey web service, which can't be had: a plain HTTP server (the JDK's own)
// that answers the POSTs the app makes, each answer under "d". It checks the company credentials
// of its data file (default stubs/server/surveys.json), registers devices, serves the data file's
// surveys to registered devices and keeps every upload, readable back with GET <base>/Uploads or
// getUploads(). GET <base>/<name> serves the survey media file of that name from the media folder
// beside the data file. Start: java -cp <classes>:<gson.jar> server.SurveyServer <port> [data file]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyServer {
    private final HttpServer http;
    private final JsonObject data;
    /** The folder of the survey media files. */
    private final File media;
    /** Registered devices: identifier -> {company, name}. */
    private final Map<String, String[]> devices = new HashMap<>();
    /** Uploaded documents, each as {"Method": ..., "Body": ...}. */
    private final JsonArray uploads = new JsonArray();

    public SurveyServer(int port, File dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        media = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/server/surveys.json");
        new SurveyServer(Integer.parseInt(args[0]), dataFile).start();
        System.out.println("Survey server on http://127.0.0.1:" + args[0]);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The bodies posted to one method (e.g. "UploadResults"), oldest first. */
    public synchronized List<JsonObject> getUploads(String method) {
        List<JsonObject> bodies = new ArrayList<>();
        for (JsonElement upload : uploads) {
            if (upload.getAsJsonObject().get("Method").getAsString().equals(method)) {
                bodies.add(upload.getAsJsonObject().getAsJsonObject("Body"));
            }
        }
        return bodies;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(media, method);
        if (exchange.getRequestMethod().equals("GET") && file.isFile()) {
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            if (exchange.getRequestMethod().equals("GET") && method.equals("Uploads")) {
                answer.add("d", uploads);
            } else if (!exchange.getRequestMethod().equals("POST")) {
                throw new IllegalStateException("Only POST is served");
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                answer.add("d", answer(method, request));
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = new JsonObject();
            answer.addProperty("Message", String.valueOf(e.getMessage()));
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String method, JsonObject request) {
        String deviceId = text(request, "DeviceIdentifier");
        String[] device = devices.get(deviceId);
        switch (method) {
            case "AuthenticateDevice": {
                JsonObject company = company(text(request, "CompanyIdentifier"));
                boolean valid = company != null && text(company, "CompanyPassword").equals(text(request, "CompanyPassword"));
                if (valid) {
                    devices.put(deviceId, new String[]{text(company, "CompanyIdentifier"), device == null ? "Device " + (devices.size() + 1) : device[1]});
                }
                return status(valid, valid ? null : "Unknown company or wrong password");
            }
            case "GetDeviceProfile": {
                JsonObject profile = new JsonObject();
                JsonArray surveys = new JsonArray();
                if (device != null) {
                    for (JsonElement id : company(device[0]).getAsJsonArray("Surveys")) {
                        JsonObject survey = survey(id.getAsLong()).getAsJsonObject("Survey");
                        JsonObject ref = new JsonObject();
                        ref.add("Id", survey.get("SurveyId"));
                        ref.add("Version", survey.get("SurveyVersion"));
                        surveys.add(ref);
                    }
                }
                profile.addProperty("IsDemoSurvey", false);
                profile.add("Surveys", surveys);
                profile.addProperty("DeviceIsRegistered", device != null);
                profile.addProperty("DeviceName", device != null && device[1] != null ? device[1] : text(request, "DeviceName"));
                profile.addProperty("CompanyIdentifier", device == null ? null : device[0]);
                return profile;
            }
            case "GetSurvey":
            case "GetSurveyFlow":
            case "GetSurveyTheme": {
                registered(device);
                long id = request.get("SurveyId").getAsLong();
                JsonObject survey = company(device[0]).getAsJsonArray("Surveys").contains(request.get("SurveyId")) ? survey(id) : null;
                return survey == null ? JsonNull.INSTANCE : survey.get(method.equals("GetSurvey") ? "Survey" : method.substring(9));
            }
            case "RemoveDevice":
                return status(devices.remove(deviceId) != null, null);
            case "UpdateDeviceName":
                registered(device);
                device[1] = text(request, "DeviceName");
                return status(true, null);
            case "UploadResults":
            case "UploadImage":
            case "SendReport":
            case "EmailResult": {
                JsonObject upload = new JsonObject();
                upload.addProperty("Method", method);
                upload.add("Body", request);
                uploads.add(upload);
                return status(true, null);
            }
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject status(boolean success, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("Success", success);
        status.addProperty("ErrorMessage", message);
        return status;
    }

    private static void registered(String[] device) {
        if (device == null) {
            throw new IllegalStateException("Device is not registered");
        }
    }

    private JsonObject company(String identifier) {
        for (JsonElement company : data.getAsJsonArray("Companies")) {
            if (company.getAsJsonObject().get("CompanyIdentifier").getAsString().equals(identifier)) {
                return company.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject survey(long id) {
        for (JsonElement survey : data.getAsJsonArray("Surveys")) {
            if (survey.getAsJsonObject().getAsJsonObject("Survey").get("SurveyId").getAsLong() == id) {
                return survey.getAsJsonObject();
            }
        }
        return null;
    }
}
