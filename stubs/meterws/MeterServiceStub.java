/*
 * Stand-in for the utility's meter web service (MeterWS), which can't be had here: a small HTTP
 * server on 127.0.0.1 that answers the app's calls under /MeterWS/service/MeterWs/ from the
 * records in stubs/meterws-data.json. Every reply is computed from those records and the request;
 * registered complaints, users and passwords change the records in memory only. No SMS can be
 * sent here, so each OTP it makes is printed instead.
 *
 * Alone:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=meterws.MeterServiceStub [-Dexec.args=PORT]
 */
package meterws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeterServiceStub {

    public static final String PATH = "/MeterWS/service/MeterWs/";
    public static final File DATA = new File("stubs/meterws-data.json");

    final HttpServer server;
    final JsonObject data;
    /** OTPs waiting for their second step, by mobile number: {"otp", and "user" or "userId"}. */
    final Map<String, JsonObject> pending = new HashMap<>();
    final JsonArray installationDetails = new JsonArray();
    final SecureRandom random = new SecureRandom();

    public MeterServiceStub(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        MeterServiceStub stub = new MeterServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 4849, DATA);
        System.out.println("Meter web service stand-in at " + stub.url());
    }

    /** The base URL to put in URL.txt. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent to this mobile number and not yet used, as the SMS would carry it. */
    public synchronized String otp(String mobileNumber) {
        JsonObject request = pending.get(mobileNumber);
        return request == null ? null : request.get("otp").getAsString();
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String call = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
        JsonObject reply;
        if (call.equals("getService")) {
            reply = service(form.getOrDefault("Command", ""), form.getOrDefault("Header", ""), form.getOrDefault("Data", ""));
        } else if (call.equals("wfmsLoginUser")) {
            reply = login(form.get("userid"), form.get("password"));
        } else if (call.equals("wfmsMasterData")) {
            reply = masterData();
        } else {
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject service(String command, String header, String data) {
        switch (command) {
            case "USERLOGIN":
                String[] credentials = data.split("\\|", 2);
                return login(credentials[0], credentials.length > 1 ? credentials[1] : "");
            case "UPDATEINSTALLATIONDETAILS":
                installationDetails.add(data);
                return reply("@ACK", "Installation details updated");
            case "USERREGISTRATION":
                return register(JsonParser.parseString(data).getAsJsonObject());
            case "USERREGISTRATIONOTP":
                return confirmRegistration(JsonParser.parseString(data).getAsJsonObject());
            case "FORGOTPASSWORD":
                return forgotPassword(JsonParser.parseString(data).getAsJsonObject());
            case "RESETPASSWORD":
                return resetPassword(JsonParser.parseString(data).getAsJsonObject());
            case "CHANGEPASSWORD":
                return changePassword(JsonParser.parseString(data).getAsJsonObject());
        }
        String serviceNumber = header.substring(header.indexOf('|') + 1);
        JsonObject consumer = find("consumers", "serviceNumber", serviceNumber);
        if (consumer == null) {
            return reply("@NCK", "Invalid Service Number " + serviceNumber);
        }
        JsonObject reply = reply("@ACK", null);
        switch (command) {
            case "CONSUMERSTATUS":
                for (String key : new String[]{"currentBalance", "currentSlabRate", "relayStatus", "lastCommunicationTime"}) {
                    reply.add(key, consumer.get(key));
                }
                return reply;
            case "CONSUMERBILLINGHISTORY":
                reply.add("billingHistoryList", rows(consumer, "billingHistory", "meterNumber"));
                return reply;
            case "CONSUMERPAYMENTHISTORY":
                reply.add("rechargeHistoryList", rows(consumer, "payments", "serviceNumber", "meterNumber"));
                return reply;
            case "COMPLAINTHISTORY":
                JsonArray complaints = rows(consumer, "complaints");
                for (JsonElement complaint : complaints) {
                    complaint.getAsJsonObject().add("acno", consumer.get("serviceNumber"));
                }
                reply.add("complaintHistoryList", complaints);
                return reply;
            case "COMPLAINTREGISTER":
                String[] complaint = data.split("\\|", 2);
                JsonObject record = new JsonObject();
                record.addProperty("complaintId", String.valueOf(nextComplaintId()));
                record.addProperty("complaintType", complaint[0]);
                record.addProperty("complaintDescription", complaint.length > 1 ? complaint[1] : "");
                record.addProperty("updatedDateTimeStr", now());
                record.addProperty("status", "Open");
                consumer.getAsJsonArray("complaints").add(record);
                return reply("@ACK", "Complaint registered with Id " + record.get("complaintId").getAsString());
        }
        return reply("@NCK", "Unknown Command " + command);
    }

    JsonObject login(String userId, String password) {
        JsonObject user = find("users", "userId", userId);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return reply("@NCK", "Invalid User Id or Password");
        }
        return reply("@ACK", "Login Successful");
    }

    JsonObject masterData() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "@ACK");
        for (int level = 1; level <= 4; level++) {
            reply.add("hierarchy" + level + "List", data.get("hierarchy" + level + "List"));
        }
        JsonArray users = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.addProperty("userName", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
            row.add("userPassword", user.get("password"));
            users.add(row);
        }
        reply.add("mobileUsersList", users);
        return reply;
    }

    JsonObject register(JsonObject user) {
        String userId = user.get("userId").getAsString();
        if (find("consumers", "serviceNumber", userId) == null) {
            return reply("@NCK@", "Invalid Service Number " + userId);
        }
        if (find("users", "userId", userId) != null) {
            return reply("@NCK@", "User already registered for " + userId);
        }
        JsonObject request = new JsonObject();
        request.add("user", user);
        return sendOtp(user.get("mobileNumber").getAsString(), request);
    }

    JsonObject confirmRegistration(JsonObject request) {
        JsonObject waiting = takeOtp(request);
        if (waiting == null || !waiting.has("user")) {
            return reply("@NCK@", "Invalid OTP");
        }
        JsonObject user = waiting.getAsJsonObject("user");
        if (find("users", "userId", user.get("userId").getAsString()) != null) {
            return reply("@NCK@", "User already registered for " + user.get("userId").getAsString());
        }
        data.getAsJsonArray("users").add(user);
        return reply("@ACK@", "User Registered successfully");
    }

    JsonObject forgotPassword(JsonObject request) {
        String mobileNumber = request.get("mobileNumber").getAsString();
        JsonObject user = find("users", "mobileNumber", mobileNumber);
        if (user == null) {
            return reply("@NCK@", "Mobile Number not registered");
        }
        JsonObject reset = new JsonObject();
        reset.add("userId", user.get("userId"));
        return sendOtp(mobileNumber, reset);
    }

    JsonObject resetPassword(JsonObject request) {
        JsonObject waiting = takeOtp(request);
        if (waiting == null || !waiting.has("userId")) {
            return reply("@NCK@", "Invalid OTP");
        }
        find("users", "userId", waiting.get("userId").getAsString()).add("password", request.get("newPassword"));
        return reply("@ACK@", "Password reset successfully");
    }

    JsonObject changePassword(JsonObject request) {
        JsonObject user = find("users", "userId", request.get("userId").getAsString());
        if (user == null || !user.get("password").equals(request.get("oldPassword"))) {
            return reply("@NCK@", "Invalid User Id or Old Password");
        }
        user.add("password", request.get("newPassword"));
        return reply("@ACK@", "Password changed successfully");
    }

    JsonObject sendOtp(String mobileNumber, JsonObject request) {
        String otp = String.format("%06d", random.nextInt(1000000));
        request.addProperty("otp", otp);
        pending.put(mobileNumber, request);
        System.out.println("SMS to " + mobileNumber + ": your OTP is " + otp);
        return reply("@ACK@", "OTP sent to " + mobileNumber);
    }

    /** The request waiting under the given mobile number, once, if the given OTP is its own. */
    JsonObject takeOtp(JsonObject request) {
        String mobileNumber = request.get("mobileNumber").getAsString();
        JsonObject waiting = pending.get(mobileNumber);
        if (waiting == null || !waiting.get("otp").equals(request.get("otp"))) {
            return null;
        }
        return pending.remove(mobileNumber);
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has(key) && record.get(key).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** Copies of the consumer's records of one kind, each with the given keys of the consumer. */
    JsonArray rows(JsonObject consumer, String kind, String... consumerKeys) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : consumer.getAsJsonArray(kind)) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            for (String key : consumerKeys) {
                row.add(key, consumer.get(key));
            }
            rows.add(row);
        }
        return rows;
    }

    int nextComplaintId() {
        int last = 7000;
        for (JsonElement consumer : data.getAsJsonArray("consumers")) {
            for (JsonElement complaint : consumer.getAsJsonObject().getAsJsonArray("complaints")) {
                last = Math.max(last, complaint.getAsJsonObject().get("complaintId").getAsInt());
            }
        }
        return last + 1;
    }

    JsonObject reply(String response, String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("serverDateTime", now());
        reply.addProperty("status", response);
        reply.addProperty("response", response);
        if (reason != null) {
            reply.addProperty("reason", reason);
        }
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }
}
