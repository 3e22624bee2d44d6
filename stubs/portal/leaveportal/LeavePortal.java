// Stand-in for the leave portal, the plant's web server that the app calls and that can't be had
// here: an HTTPS server on 127.0.0.1:443 answering the pages the app calls, with the keys it reads.
// Its data lives in memory, seeded at start; every answer is computed from that data and the
// request, and the pages that change data change it. JDK classes only, so it also runs by itself:
//   java stubs/portal/leaveportal/LeavePortal.java    (serves until stopped)
package leaveportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LeavePortal {

    static final String VERSION = "V12";
    static final String[] BALANCES = {"CL", "SL", "EL", "OH", "OD", "FL", "ELENCASH"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static class Employee {
        String code, password, name, title, gender, approver;
        Map<String, Integer> balance = new HashMap<>();
        List<String[]> attendance = new ArrayList<>();  // date, in, out, day
        List<String[]> gatepasses = new ArrayList<>();  // date, purpose, type, status
        List<String> booked = new ArrayList<>();
    }

    static class Leave {
        int rowno;
        String emp, type, reason, status = "Pending";
        LocalDate from, to;

        long days() {
            return ChronoUnit.DAYS.between(from, to) + 1;
        }
    }

    final Map<String, Employee> employees = new LinkedHashMap<>();
    public final List<Leave> leaves = new ArrayList<>();
    final Map<String, String[]> menu = new LinkedHashMap<>();  // item -> detail, price
    private HttpsServer server;

    public static void main(String[] args) throws Exception {
        new LeavePortal().start(new File(args.length > 0 ? args[0] : "stubs/leave-portal.p12"));
    }

    // Seeds the data and serves on 127.0.0.1:443 with the key store (password changeit).
    public LeavePortal start(File keyStore) throws Exception {
        seed();
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    void seed() {
        employee("1001", "asha123", "Asha Rao", "Officer", "F", "1003", 3, 5, 12, 1, 0, 2, 10);
        employee("1002", "ravi123", "Ravi Kumar", "Operator", "M", "1003", 0, 2, 0, 0, 0, 0, 0);
        employee("1003", "meena123", "Meena Iyer", "Manager", "F", null, 0, 0, 8, 0, 0, 0, 0);
        LocalDate today = LocalDate.now();
        leave("1001", "EL", today.plusDays(7), today.plusDays(9), "Family function");
        leave("1002", "SL", today.plusDays(3), today.plusDays(3), "Fever");
        leave("1001", "CL", today.minusDays(20), today.minusDays(20), "Personal work").status = "Approved";
        Employee asha = employees.get("1001");
        for (int d = 3; d >= 1; d--) {
            LocalDate day = today.minusDays(d);
            asha.attendance.add(new String[]{DAY.format(day), "08:5" + d, "17:0" + d, day.getDayOfWeek().toString()});
        }
        asha.gatepasses.add(new String[]{DAY.format(today.minusDays(2)), "Bank work", "Personal", "Approved"});
        menu.put("Idli", new String[]{"Two idli with sambar", "20"});
        menu.put("Veg Thali", new String[]{"Rice, dal, two sabzi, roti", "45"});
        menu.put("Tea", new String[]{"Masala tea", "8"});
    }

    void employee(String code, String password, String name, String title, String gender, String approver, int... balances) {
        Employee e = new Employee();
        e.code = code;
        e.password = password;
        e.name = name;
        e.title = title;
        e.gender = gender;
        e.approver = approver;
        for (int i = 0; i < BALANCES.length; i++) {
            e.balance.put(BALANCES[i], balances[i]);
        }
        employees.put(code, e);
    }

    Leave leave(String emp, String type, LocalDate from, LocalDate to, String reason) {
        Leave l = new Leave();
        l.rowno = leaves.size() + 1;
        l.emp = emp;
        l.type = type;
        l.from = from;
        l.to = to;
        l.reason = reason;
        leaves.add(l);
        return l;
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = answer(path.substring(path.lastIndexOf('/') + 1), query(ex.getRequestURI().getRawQuery()));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    String answer(String page, Map<String, String> q) {
        Employee me = employees.get(q.get("user"));
        switch (page) {
            case "new_login.php":
                if (me == null || !me.password.equals(q.get("pass"))) {
                    return dashboard(0, null, "Wrong employee code or password.");
                }
                return dashboard(VERSION.equals(q.get("ver")) ? 1 : 2, me, "");
            case "leave_dashboard.php":
                return dashboard(me == null ? 0 : VERSION.equals(q.get("ver")) ? 1 : 2, me, me == null ? "Unknown employee." : "");
            case "get_my_request.php":
                return leaves(q.get("user"), null, null);
            case "my_history.php":
                return leaves(null, q.get("user"), null);
            case "future_leave.php":
                return leaves(null, q.get("user"), LocalDate.now());
            case "ac_bulk.php":
                return "{\"success\":" + (decide(q.get("user"), q.get("selected"), "A".equals(q.get("ac_type"))) ? 1 : 0) + "}";
            case "apply_leave.php":
                return applyLeave(me, q);
            case "change_password.php":
                if (me == null || !me.password.equals(q.get("old"))) {
                    return result(false, "Old password is wrong.");
                }
                me.password = q.get("new");
                return result(true, "Password changed.");
            case "leave_encash.php":
                return encash(me, q.get("days"));
            case "gatepass_apply.php":
                if (me == null) {
                    return result(false, "Unknown employee.");
                }
                me.gatepasses.add(new String[]{q.get("gatedate"), q.get("gatepurpose"), q.get("gatetype"), "Pending"});
                return result(true, "Gatepass applied.");
            case "canteen_booking.php":
                String item = q.get("item");
                if (me == null || !menu.containsKey(item) || me.booked.contains(item)) {
                    return result(false, "Could not book " + item + ".");
                }
                me.booked.add(item);
                return result(true, item + " booked.");
            case "attendance.php":
                return rows(me == null ? null : me.attendance, "punchdate", "punchtime", "punchtimeout", "punchday");
            case "gatepassstatus_main.php":
                return rows(me == null ? null : me.gatepasses, "gatedate", "gatepurpose", "gatetype", "status");
            case "canteen_menu.php":
                List<String[]> items = new ArrayList<>();
                for (Map.Entry<String, String[]> m : menu.entrySet()) {
                    items.add(new String[]{m.getKey(), m.getValue()[0], m.getValue()[1],
                            String.valueOf(me != null && me.booked.contains(m.getKey()))});
                }
                return rows(items, "item", "detail", "price", "booked");
            default:
                return "";
        }
    }

    String dashboard(int success, Employee me, String message) {
        StringBuilder pending = new StringBuilder();
        String detail = "", waiting = "00";
        if (me != null) {
            for (String b : BALANCES) {
                pending.append(pending.length() == 0 ? "" : ",").append(two(me.balance.get(b)));
            }
            detail = me.name + "/ " + me.title + "/ " + me.gender + "/ GPIL";
            int n = 0;
            for (Leave l : leaves) {
                n += "Pending".equals(l.status) && me.code.equals(approver(l)) ? 1 : 0;
            }
            waiting = two(n);
        }
        return "{\"success\":" + success + ",\"pendin_lv\":" + str(pending.toString()) + ",\"user_detail\":" + str(detail)
                + ",\"request\":" + str(waiting) + ",\"message\":" + str(message) + "}";
    }

    // Rows pending for approver, or all rows of emp (from the day given on, when one is).
    String leaves(String approver, String emp, LocalDate from) {
        StringBuilder out = new StringBuilder();
        for (Leave l : leaves) {
            boolean take = approver != null ? "Pending".equals(l.status) && approver.equals(approver(l))
                    : l.emp.equals(emp) && (from == null || !l.from.isBefore(from));
            if (take) {
                out.append(out.length() == 0 ? "" : ",").append("{\"leavetype\":").append(str(l.type))
                        .append(",\"empname\":").append(str(employees.get(l.emp).name))
                        .append(",\"detail_one\":").append(str(DAY.format(l.from) + " to " + DAY.format(l.to)))
                        .append(",\"detail_two\":").append(str(l.days() + " day(s), " + l.status))
                        .append(",\"leave_reason\":").append(str(l.reason))
                        .append(",\"rowno\":").append(str(String.valueOf(l.rowno))).append("}");
            }
        }
        return "{\"history_leave\":[" + out + "]}";
    }

    String approver(Leave l) {
        return employees.get(l.emp).approver;
    }

    // selected is row numbers joined by " & "; only pending rows waiting for this approver change.
    boolean decide(String approver, String selected, boolean accept) {
        boolean changed = false;
        for (String row : (selected == null ? "" : selected).split("&")) {
            for (Leave l : leaves) {
                if (String.valueOf(l.rowno).equals(row.trim()) && "Pending".equals(l.status) && approver != null
                        && approver.equals(approver(l))) {
                    l.status = accept ? "Approved" : "Rejected";
                    Map<String, Integer> balance = employees.get(l.emp).balance;
                    if (accept && balance.containsKey(l.type)) {
                        balance.put(l.type, balance.get(l.type) - (int) l.days());
                    }
                    changed = true;
                }
            }
        }
        return changed;
    }

    String applyLeave(Employee me, Map<String, String> q) {
        if (me == null || me.approver == null) {
            return result(false, "No approver is set for you.");
        }
        LocalDate from, to;
        try {
            from = LocalDate.parse(q.get("from"), DAY);
            to = LocalDate.parse(q.get("to"), DAY);
        } catch (RuntimeException e) {
            return result(false, "Dates must be dd-MM-yyyy.");
        }
        if (to.isBefore(from)) {
            return result(false, "To date is before from date.");
        }
        String type = q.get("leave_type");
        Integer have = me.balance.get(type);
        if (have != null && have < ChronoUnit.DAYS.between(from, to) + 1) {
            return result(false, "You don't have sufficient " + type + ".");
        }
        leave(me.code, type, from, to, q.get("reason"));
        return result(true, type + " applied from " + DAY.format(from) + " to " + DAY.format(to) + ".");
    }

    String encash(Employee me, String days) {
        int n;
        try {
            n = Integer.parseInt(days);
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (me == null || n < 1 || n > me.balance.get("ELENCASH")) {
            return result(false, "You can encash 1 to " + (me == null ? 0 : me.balance.get("ELENCASH")) + " days.");
        }
        me.balance.put("ELENCASH", me.balance.get("ELENCASH") - n);
        return result(true, n + " day(s) encashed.");
    }

    static String rows(List<String[]> rows, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String[] row : rows == null ? new ArrayList<String[]>() : rows) {
            out.append(out.length() == 0 ? "{" : ",{");
            for (int i = 0; i < keys.length; i++) {
                out.append(i == 0 ? "" : ",").append(str(keys[i])).append(':').append(str(row[i]));
            }
            out.append('}');
        }
        return "[" + out + "]";
    }

    static String result(boolean success, String message) {
        return "{\"success\":" + (success ? 1 : 0) + ",\"message\":" + str(message) + "}";
    }

    static String two(int n) {
        return String.format("%02d", n);
    }

    static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
