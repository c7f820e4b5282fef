/*
 * Replacement of the school portal that the app talks to (the real server can't be had here).
 * It answers the portal's calls as the app reads them, on the JDK's own HTTP server, bound to
 * 127.0.0.1: form-encoded POSTs answered with one JSON object, checking userid and password on
 * every call. Master data (users, schools, classes, subjects, mappings, activities, syllabus) comes
 * from portal-data.txt; what the app sends (punches, attendance, results, activities with their
 * pictures, syllabus execution) is kept in memory while it runs.
 *
 * Run: java stubs/portal/PortalServer.java [port] [data file]   (defaults: 8080, the file beside it)
 * Then start the app with -Deoto.server=http://127.0.0.1:<port>.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PortalServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String IMAGES = "/eoto-app/assets/uploads/activity-images/";

    /** Rows of portal-data.txt by table name, each row its fields after the table name. */
    final Map<String, List<String[]>> data = new TreeMap<>();
    /** One punch record per user and day. */
    public final List<Punch> punches = new ArrayList<>();
    public final List<String[]> studentAttendance = new ArrayList<>();
    /** schoolid, classid, test, passing count */
    public final List<String[]> examResults = new ArrayList<>();
    public final List<Activity> activities = new ArrayList<>();
    public final List<SyllabusExecution> syllabusExecutions = new ArrayList<>();
    /** The calls answered so far, by name, each once its reply is sent. */
    public final List<String> answered = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;

    public static class Punch {
        public String userId, schoolId, inLocation, outLocation;
        public LocalDateTime in, out;
    }

    public static class Activity {
        public String id, userId, schoolId, activityId, date, duration, objective, description, conductedBy;
        public final Map<String, byte[]> images = new LinkedHashMap<>();
    }

    public static class SyllabusExecution {
        public String srno, schoolId, syllabusId, startDate, endDate;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/portal/portal-data.txt";
        PortalServer portal = start(port, file);
        System.out.println("Portal on http://127.0.0.1:" + portal.port());
    }

    /** Starts the portal on 127.0.0.1; port 0 takes a free one. */
    public static PortalServer start(int port, String dataFile) throws IOException {
        PortalServer portal = new PortalServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            portal.data.computeIfAbsent(fields[0], k -> new ArrayList<>())
                    .add(java.util.Arrays.copyOfRange(fields, 1, fields.length));
        }
        portal.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        portal.server.createContext("/", portal::handle);
        portal.server.start();
        return portal;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(IMAGES)) {
                servePicture(exchange, path.substring(IMAGES.length()).split("/"));
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("multipart/form-data")
                    ? multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")) : form(body);
            String call = path.substring(path.lastIndexOf('/') + 1);
            Object reply;
            synchronized (this) {
                String[] user = user(form.get("userid"), form.get("password"));
                reply = user == null ? fail("Invalid user id or password") : answer(call, user, form);
            }
            send(exchange, 200, "application/json", json(reply).getBytes(StandardCharsets.UTF_8));
            answered.add(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String call, String[] user, Map<String, String> form) {
        String userId = user[0];
        List<String> schools = schoolsOf(userId);
        switch (call) {
            case "login_authontication":
                if ("logout".equals(form.get("action"))) {
                    return ok("Logged out");
                }
                return ok("Login successful", "user", List.of(row("userid", userId, "fullname", user[2], "role", user[3])));
            case "sync_school_master":
                return ok("", "school", rows("school", r -> schools.contains(r[0]), "schoolID", "schoolname"));
            case "sync_subject_master":
                return ok("", "subject", rows("subject", r -> true, "subjectID", "subjectname"));
            case "sync_class_master":
                return ok("", "class", rows("class", r -> schools.contains(r[1]), "classID", "schoolID", "classname", "strength"));
            case "sync_teacher_school_mapping":
                return ok("", "class", rows("teacher_school", r -> schools.contains(r[1]), "mappingID", "schoolID", "userid"));
            case "sync_teacher_subject_mapping":
                return ok("", "mapping", rows("teacher_subject", r -> schools.contains(field("class", r[2], 1)), "mappingID", "userid", "classID", "subjectid"));
            case "sync_activity_master":
                return ok("", "activity", rows("activity", r -> schools.contains(r[1]), "activityID", "schoolID", "activity_name", "no_of_sessions"));
            case "sync_users_master":
                return ok("", "class", rows("user", r -> !java.util.Collections.disjoint(schools, schoolsOf(r[0])), "userid", null, "fullname", "role"));
            case "sync_syllabus_master":
                return ok("", "syllabus", rows("syllabus", r -> true, "syllabusId", "classname", "subjectid", "chapterName"));
            case "teacher_dashboard":
                return dashboard(userId);
            case "teacher_attendance":
                return punch(userId, form);
            case "student_attendance":
                return studentAttendance(userId, form);
            case "exams_result_add":
                return addExamResult(form);
            case "exams_result_report":
                return examResults(form);
            case "activity_add":
                return addActivity(userId, form);
            case "activity_report":
                return activityReport(userId, form);
            case "activity_report_images":
                return activityImages(form.get("activity_tracking_id"));
            case "teacher_attendance_report":
                return attendanceReport(form.get("schoolid"), userId, null);
            case "teacher_attendance_report_pic":
                return "Month".equals(form.get("viewby"))
                        ? attendanceReport(form.get("schoolid"), null, form.get("filtervalue"))
                        : attendanceReport(form.get("schoolid"), form.get("filtervalue"), null);
            case "syllabus_execution":
                return addSyllabusExecution(form);
            case "syllabus_execution_validation":
                SyllabusExecution found = syllabusExecution(form.get("schoolid"), form.get("syllabusId"));
                return found == null ? fail("No Data Available") : ok("", "syllabus_execution",
                        List.of(row("startDate", found.startDate, "endDate", found.endDate, "srno", found.srno)));
            case "syllabus_execution_update":
                return updateSyllabusExecution(form);
            case "syllabus_execution_report":
                return syllabusReport(form);
            default:
                return fail("Unknown call " + call);
        }
    }

    /** This month's present days, counted from the punch records, and today's punch times. */
    private Object dashboard(String userId) {
        String month = today().substring(0, 7);
        int present = 0;
        for (Punch p : punches) {
            if (p.userId.equalsIgnoreCase(userId) && p.in.toString().startsWith(month)) {
                present++;
            }
        }
        Punch today = punchOf(userId, today());
        return row("result_present", List.of(row("success", "true")),
                "attendance", List.of(row("present", present)),
                "result_time", List.of(row("success", String.valueOf(today != null))),
                "time", today == null ? List.of() : List.of(row("punchInTime", TIME.format(today.in),
                        "punchOutTime", today.out == null ? null : TIME.format(today.out), "schoolid", today.schoolId)));
    }

    /** Punch-in makes today's record of the user, punch-out completes it; each only once a day. */
    private Object punch(String userId, Map<String, String> form) {
        Punch today = punchOf(userId, today());
        String location = form.get("lat") + "," + form.get("long");
        if ("punchin".equals(form.get("actiontype"))) {
            if (today != null) {
                return fail("Data is already available");
            }
            today = new Punch();
            today.userId = userId;
            today.schoolId = form.get("schoolid");
            today.inLocation = location;
            today.in = LocalDateTime.now();
            punches.add(today);
            return ok("Punched in successfully");
        }
        if (today == null) {
            return fail("No punch-in today");
        }
        if (today.out != null) {
            return fail("Data is already available");
        }
        today.outLocation = location;
        today.out = LocalDateTime.now();
        return ok("Punched out successfully");
    }

    /** One count a school, class, subject and day; answers the new record's id. */
    private Object studentAttendance(String userId, Map<String, String> form) {
        String[] record = {form.get("schoolid"), form.get("classid"), form.get("subjectid"), today(),
                form.get("presentcount"), userId};
        for (String[] a : studentAttendance) {
            if (java.util.Arrays.equals(a, 0, 4, record, 0, 4)) {
                return fail("Data is already available");
            }
        }
        studentAttendance.add(record);
        return ok("Attendance saved", "attendance", List.of(row("attendance", studentAttendance.size())));
    }

    /** One pass count a school, class and test. */
    private Object addExamResult(Map<String, String> form) {
        String[] record = {form.get("schoolid"), form.get("classid"), form.get("testype"), form.get("passingcount")};
        for (String[] r : examResults) {
            if (java.util.Arrays.equals(r, 0, 3, record, 0, 3)) {
                return fail("Data Already Available");
            }
        }
        examResults.add(record);
        return ok("Exam result saved");
    }

    /** A school's results of one test (viewby Test) or of one class (viewby Class). */
    private Object examResults(Map<String, String> form) {
        int column = "Test".equals(form.get("viewby")) ? 2 : 1;
        List<Map<String, Object>> found = new ArrayList<>();
        for (String[] r : examResults) {
            if (r[0].equals(form.get("schoolid")) && r[column].equals(form.get("filtervalue"))) {
                found.add(row("classID", r[1], "testType", r[2], "passingCount", r[3]));
            }
        }
        return found.isEmpty() ? fail("No Data Available") : ok("", "examsresult", found);
    }

    /** Stores an activity and its pictures, sent as Base64 in userfile_N with names in image_name_N. */
    private Object addActivity(String userId, Map<String, String> form) {
        Activity a = new Activity();
        a.id = String.valueOf(activities.size() + 1);
        a.userId = userId;
        a.schoolId = form.get("schoolid");
        a.activityId = form.get("activityid");
        a.date = form.get("activity_date");
        a.duration = form.get("activity_duration");
        a.objective = form.get("objective");
        a.description = form.get("description");
        a.conductedBy = form.get("conductedby");
        int count = Integer.parseInt(form.getOrDefault("image_count", "0"));
        for (int i = 1; i <= count; i++) {
            a.images.put(form.get("image_name_" + i), Base64.getMimeDecoder().decode(form.get("userfile_" + i)));
        }
        activities.add(a);
        return ok("Activity saved", "activity_id", List.of(row("activity_id", a.id)));
    }

    /** The activities of the user's schools held between two dates (yyyy-MM-dd), both included. */
    private Object activityReport(String userId, Map<String, String> form) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Activity a : activities) {
            if (schoolsOf(userId).contains(a.schoolId) && a.date.compareTo(form.get("fromdate")) >= 0
                    && a.date.compareTo(form.get("todate")) <= 0) {
                found.add(row("trackingID", a.id, "activityID", a.activityId, "activity_date", a.date,
                        "activity_duration", Integer.parseInt(a.duration), "objective", a.objective,
                        "description", a.description, "uploadedBy", field("user", a.userId, 2),
                        "schoolID", a.schoolId, "conductedBy", a.conductedBy));
            }
        }
        return found.isEmpty() ? fail("No Data Available") : ok("", "activity", found);
    }

    private Object activityImages(String trackingId) {
        for (Activity a : activities) {
            if (a.id.equals(trackingId)) {
                List<Map<String, Object>> names = new ArrayList<>();
                for (String name : a.images.keySet()) {
                    names.add(row("imagename", name));
                }
                return ok("", "activity", names);
            }
        }
        return fail("No Data Available");
    }

    /**
     * Punch-ins at a school counted per month of one teacher (each row with a punchInTime of that
     * month), or per teacher in one month (yyyy-MM; each row with its teacherid).
     */
    private Object attendanceReport(String schoolId, String teacher, String month) {
        Map<String, Map<String, Object>> rows = new TreeMap<>();
        for (Punch p : punches) {
            String inMonth = p.in.toString().substring(0, 7);
            if (!p.schoolId.equals(schoolId) || (teacher != null && !p.userId.equalsIgnoreCase(teacher))
                    || (month != null && !inMonth.equals(month))) {
                continue;
            }
            Map<String, Object> row = rows.computeIfAbsent(month == null ? inMonth : p.userId,
                    k -> row("Count", 0, "punchInTime", TIME.format(p.in), "teacherid", p.userId));
            row.put("Count", (Integer) row.get("Count") + 1);
        }
        return rows.isEmpty() ? fail("No Data Available") : ok("", "attendance", new ArrayList<>(rows.values()));
    }

    /** One record a school and chapter; an empty end date is kept as 0000-00-00 while it is open. */
    private Object addSyllabusExecution(Map<String, String> form) {
        if (syllabusExecution(form.get("schoolid"), form.get("syllabusId")) != null) {
            return fail("Data is already available");
        }
        SyllabusExecution e = new SyllabusExecution();
        e.srno = String.valueOf(syllabusExecutions.size() + 1);
        e.schoolId = form.get("schoolid");
        e.syllabusId = form.get("syllabusId");
        e.startDate = form.get("startdate");
        e.endDate = form.getOrDefault("enddate", "").isEmpty() ? "0000-00-00" : form.get("enddate");
        syllabusExecutions.add(e);
        return ok("Syllabus execution saved");
    }

    private Object updateSyllabusExecution(Map<String, String> form) {
        for (SyllabusExecution e : syllabusExecutions) {
            if (e.srno.equals(form.get("syllabusexecutionid"))) {
                e.endDate = form.get("enddate");
                return ok("End date updated");
            }
        }
        return fail("No Data Available");
    }

    private SyllabusExecution syllabusExecution(String schoolId, String syllabusId) {
        for (SyllabusExecution e : syllabusExecutions) {
            if (e.schoolId.equals(schoolId) && e.syllabusId.equals(syllabusId)) {
                return e;
            }
        }
        return null;
    }

    /** A school's records for the chapters of a class, of one subject or of all for "0". */
    private Object syllabusReport(Map<String, String> form) {
        String className = field("class", form.get("classid"), 2);
        List<Map<String, Object>> found = new ArrayList<>();
        for (SyllabusExecution e : syllabusExecutions) {
            for (String[] chapter : table("syllabus")) {
                if (e.schoolId.equals(form.get("schoolid")) && chapter[0].equals(e.syllabusId)
                        && chapter[1].equals(className)
                        && ("0".equals(form.get("subjectid")) || chapter[2].equals(form.get("subjectid")))) {
                    found.add(row("startDate", e.startDate, "subjectname", field("subject", chapter[2], 1),
                            "chapterName", chapter[3], "endDate", e.endDate, "className", className));
                }
            }
        }
        return found.isEmpty() ? envelope("False", "No Records Found") : ok("", "syllabusresult", found);
    }

    private Punch punchOf(String userId, String day) {
        for (Punch p : punches) {
            if (p.userId.equalsIgnoreCase(userId) && p.in.toLocalDate().toString().equals(day)) {
                return p;
            }
        }
        return null;
    }

    /** The user row (userid, password, full name, role) whose id and password match, or null. */
    private String[] user(String userId, String password) {
        for (String[] u : table("user")) {
            if (u[0].equalsIgnoreCase(String.valueOf(userId)) && u[1].equals(password)) {
                return u;
            }
        }
        return null;
    }

    List<String> schoolsOf(String userId) {
        List<String> schools = new ArrayList<>();
        for (String[] m : table("teacher_school")) {
            if (m[2].equalsIgnoreCase(userId)) {
                schools.add(m[1]);
            }
        }
        return schools;
    }

    String field(String table, String key, int column) {
        for (String[] r : table(table)) {
            if (r[0].equals(key)) {
                return r[column];
            }
        }
        return "";
    }

    public List<String[]> table(String name) {
        return data.getOrDefault(name, List.of());
    }

    /** The rows of a data table that pass the filter, as objects with the given keys (null skips a field). */
    private List<Map<String, Object>> rows(String table, java.util.function.Predicate<String[]> filter, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] r : table(table)) {
            if (filter.test(r)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i] != null) {
                        m.put(keys[i], r[i]);
                    }
                }
                out.add(m);
            }
        }
        return out;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** The portal's envelope: result[{success}] and result_text[{success_message}], then more arrays. */
    static Map<String, Object> envelope(String success, String message, Object... more) {
        Map<String, Object> m = row("result", List.of(row("success", success)),
                "result_text", List.of(row("success_message", message)));
        m.putAll(row(more));
        return m;
    }

    static Map<String, Object> ok(String message, Object... more) {
        return envelope("true", message, more);
    }

    static Map<String, Object> fail(String message, Object... more) {
        return envelope("false", message, more);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private void servePicture(HttpExchange exchange, String[] parts) throws IOException {
        for (Activity a : activities) {
            if (parts.length == 2 && a.id.equals(parts[0]) && a.images.containsKey(parts[1])) {
                send(exchange, 200, "image/jpeg", a.images.get(parts[1]));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(byte[] body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> form = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            form.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Writes maps, lists, strings, numbers and null as JSON. */
    static String json(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        sb.append('"');
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
