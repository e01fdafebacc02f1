/*
 * Stand-in for the company's ERP web service (ASMX, SOAP 1.1), which can't be had here.
 * It listens on 127.0.0.1, answers a POST on any .asmx path by the method element of the SOAP
 * body, and replies <METHODResponse><METHODResult>{"success":..,"msg":"..","data":".."}</...>.
 * Its data comes from seed.json beside it; changes stay in memory while it runs. It also serves
 * the goods pictures over HTTP GET at the paths it gives out.
 * Run on its own: java standin.ErpServer [port]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class ErpServer {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private final HttpServer http;
    private final JSONObject db;
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    /** number -> opid that reserved it through getSoleLno */
    private final Map<String, String> reserved = new HashMap<String, String>();
    private int nextLnosys = 1000;
    private int nextSonosys = 1000;

    public static void main(String[] args) throws IOException {
        ErpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ERP stand-in listening on 127.0.0.1:" + server.getPort());
    }

    public static ErpServer start(int port) throws IOException {
        return new ErpServer(port);
    }

    private ErpServer(int port) throws IOException {
        db = JSON.parseObject(seed());
        for (Object goods : db.getJSONArray("goods")) {
            String path = ((JSONObject) goods).getString("picFile");
            if (!path.isEmpty()) {
                pictures.put(path, read(ErpServer.class.getResourceAsStream(path)));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seed text, with each {today+N} / {today-N} written as that date. */
    private static String seed() throws IOException {
        String text = new String(read(ErpServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\\{today([+-]\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
            m.appendReplacement(sb, new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        }
        return m.appendTail(sb).toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] picture = pictures.get(exchange.getRequestURI().getPath().substring(1));
                send(exchange, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
                return;
            }
            Element method = firstElement(body(exchange));
            Map<String, String> p = new HashMap<String, String>();
            for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element e = (Element) n;
                    p.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "null")) ? null : e.getTextContent());
                }
            }
            String name = method.getLocalName();
            String result;
            synchronized (this) {
                result = call(name, p).toJSONString();
            }
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<" + name + "Response xmlns=\"http://Winseeing/\"><" + name + "Result>" + escape(result) + "</" + name + "Result></"
                    + name + "Response></soap:Body></soap:Envelope>";
            send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Element body(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("no Body");
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty " + parent.getLocalName());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- replies ----

    private static JSONObject reply(boolean success, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("success", success);
        r.put("msg", msg);
        r.put("data", data instanceof String ? data : JSON.toJSONString(data));
        return r;
    }

    private static JSONObject ok(Object data) {
        return reply(true, "", data);
    }

    private static JSONObject done(String msg) {
        return reply(true, msg, new JSONArray());
    }

    private static JSONObject fail(String msg) {
        return reply(false, msg, new JSONArray());
    }

    private JSONObject call(String method, Map<String, String> p) {
        switch (method) {
            // SVLogin.asmx
            case "getuser2": return login(p);
            case "TestLink2": return done("连接成功");
            case "changePwd": return changePwd(p);
            case "getOpList": return ok(contacts());
            case "getInformation": return ok(db.getJSONArray("news"));
            case "getdeptList": return ok(named(db.getJSONArray("departments"), "fdept"));
            case "getctList": return ok(db.getJSONArray("customers"));
            case "getspList": return ok(db.getJSONArray("suppliers"));
            // SVComSH.asmx
            case "getShList": return ok(page(bills(p, true), p));
            case "GetshWcList": return ok(page(bills(p, false), p));
            case "shenheModelList": return ok(categories(p));
            case "ConfirmSHtrue": return approve(p, "通过", "approved");
            case "RejectSHFalse": return approve(p, "打回", "rejected");
            case "GetOneSHHis": return history(p);
            case "getShListcount": return ok(one("total", String.valueOf(bills(map("opid", p.get("opid")), true).size())));
            case "getbillInfo": return billInfo(p);
            case "getbillInfodtl": return billLines(p);
            // SVCount.asmx
            case "GetAllCountList": return ok(reports());
            case "gettitlenumber": return titleNumber(p);
            case "GetOneCountListWhere": return table(p);
            case "GetOneCountpicWhere": return chart(p);
            // SVInvItem.asmx
            case "GetItemClass": return ok(named(db.getJSONArray("goodsClasses"), "LNO"));
            case "GetItemClassList": return ok(page(goodsList(p), p));
            case "saveIntem": return saveGoods(p);
            case "getSoleCtrlList": return ok(page(quotations(p), p));
            case "getSoledtlList": return ok(sorted(where("quotationLines", r -> r.getString("lno").equals(p.get("lno"))), "Line", false));
            // baoJiaAndSale.asmx
            case "getSoleLno": return reserve(p);
            case "getCurry": return ok(db.getJSONArray("currencies"));
            case "getTiaoKuan": return ok(named(db.getJSONArray("terms"), "tiaoKuan"));
            case "getPortOfShip": return ok(named(db.getJSONArray("shipPorts"), "Port"));
            case "getPortOfdest": return ok(named(db.getJSONArray("destPorts"), "Port"));
            case "getInfoFromcode": return goodsByCode(p.get("barcode"));
            case "initBarcode": return initBarcode(p);
            case "saveSoleCtrl": return upsert("quotations", "lno", p, "lno", "ldate", "id", "Lwho", "curcy", "terms", "fctname", "floadPort", "dest", "duedate");
            case "saveSoledtl": return saveQuotationLine(p);
            case "delSoleDtl": return delete("quotationLines", "Lnosys", p.get("lnosys"));
            case "deleSole": return deleteQuotation(p.get("lno"));
            case "getSoctrlList": return ok(page(contracts(p), p));
            case "getSodtlList": return ok(sorted(where("contractLines", r -> r.getString("sono").equals(p.get("sono"))), "line", false));
            case "saveSoctrl": return saveContract(p);
            case "saveSodtl": return saveContractLine(p);
            case "delSoCtrl": return deleteContract(p.get("sono"));
            case "delSodtl": return delete("contractLines", "sonosys", p.get("sonosys"));
            // WSMail.asmx
            case "SendMail": return sendMail(p);
            default: return fail("未知的方法: " + method);
        }
    }

    // ---- helpers over the data ----

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static JSONArray one(String key, String value) {
        JSONArray a = new JSONArray();
        a.add(new JSONObject(new LinkedHashMap<String, Object>(map(key, value))));
        return a;
    }

    private static JSONArray named(JSONArray values, String key) {
        JSONArray a = new JSONArray();
        for (Object v : values) {
            a.addAll(one(key, (String) v));
        }
        return a;
    }

    private JSONArray where(String table, Predicate<JSONObject> test) {
        JSONArray a = new JSONArray();
        for (Object o : db.getJSONArray(table)) {
            if (test.test((JSONObject) o)) {
                a.add(o);
            }
        }
        return a;
    }

    private JSONObject find(String table, String key, String value) {
        JSONArray a = where(table, r -> r.getString(key).equals(value));
        return a.isEmpty() ? null : a.getJSONObject(0);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** case-insensitive substring; an empty filter matches all */
    private static boolean like(String value, String filter) {
        return empty(filter) || (value != null && value.toLowerCase().contains(filter.trim().toLowerCase()));
    }

    /** yyyy-MM-dd range, inclusive; either end may be empty */
    private static boolean between(String date, String begin, String end) {
        String d = date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
        return (empty(begin) || d.compareTo(begin.trim()) >= 0) && (empty(end) || d.compareTo(end.trim()) <= 0);
    }

    private static JSONArray sorted(JSONArray rows, String key, boolean newestFirst) {
        List<Object> list = new ArrayList<Object>(rows);
        list.sort((a, b) -> {
            String x = ((JSONObject) a).getString(key), y = ((JSONObject) b).getString(key);
            int c = x.length() != y.length() && x.matches("\\d+") && y.matches("\\d+") ? x.length() - y.length() : x.compareTo(y);
            return newestFirst ? -c : c;
        });
        return new JSONArray(list);
    }

    private static JSONArray page(JSONArray rows, Map<String, String> p) {
        int index = Integer.parseInt(p.get("pageindex").trim());
        int size = Integer.parseInt(p.get("pagesize").trim());
        JSONArray a = new JSONArray();
        for (int i = (index - 1) * size; i >= 0 && i < rows.size() && i < index * size; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private JSONObject upsert(String table, String key, Map<String, String> p, String... fields) {
        JSONObject row = find(table, key, p.get(key));
        if (row == null) {
            row = new JSONObject(true);
            db.getJSONArray(table).add(row);
        }
        for (String f : fields) {
            if (p.containsKey(f)) {
                row.put(f, p.get(f) == null ? "" : p.get(f));
            }
        }
        return done("保存成功");
    }

    private JSONObject delete(String table, String key, String value) {
        boolean removed = db.getJSONArray(table).removeIf(o -> ((JSONObject) o).getString(key).equals(value));
        return removed ? done("删除成功") : fail("未找到要删除的记录");
    }

    // ---- operators ----

    private JSONObject login(Map<String, String> p) {
        JSONObject op = find("operators", "opid", p.get("opid"));
        if (op == null || op.getString("pwd") == null || !op.getString("pwd").equals(p.get("pwd"))) {
            return fail("用户名或密码错误");
        }
        JSONObject user = new JSONObject(true);
        user.put("opId", op.getString("opid"));
        user.put("OPName", op.getString("opname"));
        user.put("Fdept", op.getString("fdept"));
        user.put("Tel", op.getString("tel"));
        user.put("Email", op.getString("Email"));
        for (String k : new String[]{"Fax", "Addr", "AddrCN", "CompanyName", "CompanyNameCN", "image"}) {
            user.put(k, "");
        }
        JSONArray a = new JSONArray();
        a.add(user);
        return reply(true, "登录成功", a);
    }

    private JSONObject changePwd(Map<String, String> p) {
        JSONObject op = find("operators", "opid", p.get("opid"));
        if (op == null || op.getString("pwd") == null || !op.getString("pwd").equals(p.get("oldPwd"))) {
            return fail("旧密码错误");
        }
        op.put("pwd", p.get("newPwd"));
        return done("修改成功");
    }

    private JSONArray contacts() {
        JSONArray a = new JSONArray();
        for (Object o : db.getJSONArray("operators")) {
            JSONObject op = (JSONObject) o, c = new JSONObject(true);
            for (String k : new String[]{"opid", "fdept", "opname", "tel", "sex", "title"}) {
                c.put(k, op.getString(k));
            }
            c.put("pic", "");
            a.add(c);
        }
        return a;
    }

    private String opname(String opid) {
        JSONObject op = find("operators", "opid", opid);
        return op == null ? opid : op.getString("opname");
    }

    // ---- approvals ----

    /** the bills pending for opid, or handled by opid, after the list filters */
    private JSONArray bills(Map<String, String> p, boolean pending) {
        JSONArray a = new JSONArray();
        for (Object o : db.getJSONArray("bills")) {
            JSONObject b = (JSONObject) o;
            if (!b.getString("approver").equals(p.get("opid")) || "pending".equals(b.getString("state")) != pending
                    || !(empty(p.get("Fdbgrideh")) || p.get("Fdbgrideh").equals(b.getString("Fdbgrideh")))
                    || !like(b.getString("业务员"), p.get("opname"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            for (String k : new String[]{"FModuleId", "FModuleName", "fno", "fnoName", "ftableName", "Fdbgrideh", "业务员"}) {
                row.put(k, b.getString(k));
            }
            row.put("datetime", pending ? b.getString("datetime") : b.getString("handledAt"));
            if (between(row.getString("datetime"), p.get("beginTime"), p.get("endTime"))) {
                a.add(row);
            }
        }
        return sorted(a, "datetime", true);
    }

    private JSONArray categories(Map<String, String> p) {
        JSONArray rows = bills(map("opid", p.get("opid")), "1".equals(p.get("type")));
        return where("categories", c -> rows.stream().anyMatch(r -> ((JSONObject) r).getString("Fdbgrideh").equals(c.getString("FDBGridEH"))));
    }

    private JSONObject approve(Map<String, String> p, String type, String state) {
        JSONObject b = find("bills", "fno", p.get("fno"));
        if (b == null || !"pending".equals(b.getString("state")) || !b.getString("approver").equals(p.get("opid"))) {
            return fail("该单据不在您的待审批列表中");
        }
        b.put("state", state);
        b.put("handledAt", today());
        JSONObject entry = new JSONObject(true);
        entry.put("FOPID", opname(p.get("opid")));
        entry.put("FMEMO", p.get("Memo") == null ? "" : p.get("Memo"));
        entry.put("FSIGNDATE", b.getString("handledAt"));
        entry.put("FType", type);
        history(b).add(entry);
        return done("通过".equals(type) ? "审批成功" : "驳回成功");
    }

    /** the bill's sign-off trail, starting with its submission */
    private JSONArray history(JSONObject b) {
        if (!b.containsKey("history")) {
            b.put("history", new JSONArray());
        }
        JSONArray h = b.getJSONArray("history");
        if (h.isEmpty() || !"提交".equals(h.getJSONObject(0).getString("FType"))) {
            JSONObject submit = new JSONObject(true);
            submit.put("FOPID", b.getString("业务员"));
            submit.put("FMEMO", "");
            submit.put("FSIGNDATE", b.getString("datetime"));
            submit.put("FType", "提交");
            h.add(0, submit);
        }
        return h;
    }

    private JSONObject history(Map<String, String> p) {
        JSONObject b = find("bills", "fno", p.get("fno"));
        return b == null ? fail("未找到该单据") : ok(history(b));
    }

    private JSONObject billInfo(Map<String, String> p) {
        JSONObject b = find("bills", "fno", p.get("fno"));
        if (b == null) {
            return fail("未找到该单据");
        }
        JSONObject header = new JSONObject(true);
        header.put("单据类型", b.getString("FModuleName"));
        header.put("业务员", b.getString("业务员"));
        header.put("日期", b.getString("datetime"));
        header.putAll(b.getJSONObject("header"));
        JSONArray a = new JSONArray();
        a.add(header);
        return ok(a);
    }

    private JSONObject billLines(Map<String, String> p) {
        JSONObject b = find("bills", "fno", p.get("fno"));
        return b == null ? fail("未找到该单据") : ok(b.getJSONArray("lines"));
    }

    // ---- statistics ----

    private JSONArray reports() {
        JSONArray a = new JSONArray();
        for (Object o : db.getJSONArray("reports")) {
            JSONObject r = (JSONObject) o, row = new JSONObject(true);
            row.put("fno", r.getString("fno"));
            row.put("FName", r.getString("FName"));
            a.add(row);
        }
        return a;
    }

    private JSONObject titleNumber(Map<String, String> p) {
        JSONObject r = find("reports", "fno", p.get("fno"));
        return r == null ? fail("未找到该报表") : reply(true, "", r.getString("titlenumber"));
    }

    /** the report's rows that match every condition sent */
    private JSONArray reportRows(JSONObject r, Map<String, String> p) {
        JSONArray a = new JSONArray();
        for (Object o : r.getJSONArray("rows")) {
            JSONObject row = (JSONObject) o;
            if (between(row.getString("日期"), p.get("beginTime"), p.get("endTime")) && like(row.getString("部门"), p.get("dept"))
                    && like(row.getString("业务员"), p.get("op")) && like(row.getString("客户"), p.get("ctName"))
                    && like(row.getString("供应商"), p.get("factory")) && like(row.getString("产品"), p.get("itemNo"))
                    && like(row.getString("单号"), p.get("nono"))) {
                a.add(row);
            }
        }
        return sorted(a, "日期", false);
    }

    private JSONObject table(Map<String, String> p) {
        JSONObject r = find("reports", "fno", p.get("fno"));
        if (r == null) {
            return fail("未找到该报表");
        }
        JSONArray rows = page(reportRows(r, p), p), a = new JSONArray();
        List<String> columns = r.getJSONArray("columns").toJavaList(String.class);
        for (Object o : rows) {
            JSONObject row = new JSONObject(true);
            row.put("SV-key", String.join(",", columns));
            for (String c : columns) {
                row.put(c, ((JSONObject) o).getString(c));
            }
            row.put("横坐标", r.getString("horizontal"));
            row.put("纵坐标", r.getString("vertical"));
            a.add(row);
        }
        return ok(a);
    }

    private JSONObject chart(Map<String, String> p) {
        JSONObject r = find("reports", "fno", p.get("fno"));
        if (r == null) {
            return fail("未找到该报表");
        }
        String horizontal = empty(p.get("wherehorizontal")) ? r.getString("horizontal") : p.get("wherehorizontal");
        String vertical = empty(p.get("wherevertical")) ? r.getString("vertical") : p.get("wherevertical");
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        for (Object o : reportRows(r, p)) {
            JSONObject row = (JSONObject) o;
            sums.merge(row.getString(horizontal), row.getDoubleValue(vertical), Double::sum);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            JSONObject point = new JSONObject(true);
            point.put("横坐标", e.getKey());
            point.put("纵坐标", String.format("%.2f", e.getValue()));
            a.add(point);
        }
        return ok(a);
    }

    // ---- goods ----

    private JSONArray goodsList(Map<String, String> p) {
        return where("goods", g -> like(g.getString("lno"), p.get("lno")) && like(g.getString("itemno"), p.get("itemno"))
                && like(g.getString("hisno"), p.get("khitemno")) && like(g.getString("sdesc"), p.get("sdesc"))
                && like(g.getString("type2"), p.get("type2")));
    }

    private JSONObject goodsByCode(String code) {
        JSONArray a = where("goods", g -> g.getString("barcode").equals(code) || g.getString("itemno").equals(code));
        return a.isEmpty() ? fail("未找到该条码对应的商品") : ok(a);
    }

    private JSONObject saveGoods(Map<String, String> p) {
        JSONObject g = find("goods", "itemno", p.get("itemno"));
        if (g == null) {
            g = new JSONObject(true);
            for (String k : new String[]{"itemno", "lno", "sdesc", "edesc", "type2", "cost", "hisno", "fapmemo1", "snw", "perpkg", "ctnSzie", "itemLno", "picFile", "fapmemo51", "fapmemo52"}) {
                g.put(k, "");
            }
            g.put("barcode", p.get("itemno"));
            db.getJSONArray("goods").add(g);
        }
        for (String k : new String[]{"itemno", "lno", "sdesc", "edesc", "type2", "cost", "fapmemo1", "snw"}) {
            g.put(k, p.get(k) == null ? "" : p.get(k));
        }
        g.put("hisno", p.get("khitemno") == null ? "" : p.get("khitemno"));
        String[] slots = {"picFile", "fapmemo51", "fapmemo52"};
        for (int i = 0; i < 3; i++) {
            String image = p.get("picfile" + (i + 1));
            if (!empty(image)) {
                String path = "upload/items/" + p.get("itemno") + "_" + (i + 1) + ".jpg";
                pictures.put(path, Base64.getMimeDecoder().decode(image));
                g.put(slots[i], path);
            }
        }
        return done("采集成功");
    }

    // ---- quotations ----

    private JSONArray quotations(Map<String, String> p) {
        JSONArray a = new JSONArray();
        for (Object o : where("quotations", q -> between(q.getString("ldate"), p.get("beginTime"), p.get("endTime"))
                && like(q.getString("fctname"), p.get("fctname")))) {
            JSONObject q = new JSONObject(true);
            q.putAll((JSONObject) o);
            q.put("业务员", q.getString("Lwho"));
            q.put("报价单号", q.getString("lno"));
            q.put("报价日期", q.getString("ldate"));
            q.put("客户名称", q.getString("fctname"));
            a.add(q);
        }
        return sorted(sorted(a, "lno", true), "ldate", true);
    }

    private JSONObject reserve(Map<String, String> p) {
        String type = p.get("type");
        JSONObject sequences = db.getJSONObject("sequences");
        int next = sequences.getIntValue(type);
        sequences.put(type, next + 1);
        String number = ("2".equals(type) ? "SC" : "BJ") + String.format("%04d", next);
        reserved.put(number, p.get("opid"));
        return ok(one("lastNo", number));
    }

    private JSONObject saveQuotationLine(Map<String, String> p) {
        JSONObject line;
        if ("0".equals(p.get("Lnosys"))) {
            line = new JSONObject(true);
            line.put("Lnosys", String.valueOf(nextLnosys++));
            line.put("lno", p.get("lno"));
            line.put("Line", String.valueOf(where("quotationLines", l -> l.getString("lno").equals(p.get("lno"))).size() + 1));
            JSONObject goods = find("goods", "itemno", p.get("itemno"));
            line.put("ctnSzie", goods == null ? "" : goods.getString("ctnSzie"));
            db.getJSONArray("quotationLines").add(line);
        } else {
            line = find("quotationLines", "Lnosys", p.get("Lnosys"));
            if (line == null || !line.getString("lno").equals(p.get("lno"))) {
                return fail("未找到该报价明细");
            }
        }
        for (String k : new String[]{"itemno", "type2", "sdesc", "fapmemo1", "snw", "foboriginal", "fapmemo51", "fapmemo52", "edesc", "itemLno", "qty", "perpkg"}) {
            line.put(k, p.get(k) == null ? "" : p.get(k));
        }
        line.put("hisno", p.get("hisNo") == null ? "" : p.get("hisNo"));
        line.put("picFile", p.get("picfile") == null ? "" : p.get("picfile"));
        return done("保存成功");
    }

    private JSONObject initBarcode(Map<String, String> p) {
        JSONArray found = where("goods", g -> g.getString("barcode").equals(p.get("barcode")) || g.getString("itemno").equals(p.get("barcode")));
        if (found.isEmpty()) {
            return fail("未找到该条码对应的商品");
        }
        JSONObject g = found.getJSONObject(0);
        return saveQuotationLine(map("Lnosys", "0", "lno", p.get("lno"), "itemno", g.getString("itemno"), "type2", g.getString("type2"),
                "sdesc", g.getString("sdesc"), "fapmemo1", g.getString("fapmemo1"), "snw", g.getString("snw"), "foboriginal", g.getString("cost"),
                "picfile", g.getString("picFile"), "fapmemo51", g.getString("fapmemo51"), "fapmemo52", g.getString("fapmemo52"),
                "edesc", g.getString("edesc"), "hisNo", g.getString("hisno"), "itemLno", g.getString("itemLno"), "qty", "0", "perpkg", g.getString("perpkg")));
    }

    private JSONObject deleteQuotation(String lno) {
        db.getJSONArray("quotationLines").removeIf(o -> ((JSONObject) o).getString("lno").equals(lno));
        db.getJSONArray("quotations").removeIf(o -> ((JSONObject) o).getString("lno").equals(lno));
        return done("删除成功");
    }

    // ---- contracts ----

    private JSONArray contracts(Map<String, String> p) {
        return sorted(sorted(where("contracts", c -> like(c.getString("sono"), p.get("sono"))
                && between(c.getString("sndate"), p.get("beginTime"), p.get("endTime"))
                && like(c.getString("ctdtl"), p.get("fctname"))), "sono", true), "sndate", true);
    }

    private JSONObject saveContract(Map<String, String> p) {
        if (find("contracts", "sono", p.get("sono")) == null) {
            JSONObject c = new JSONObject(true);
            c.put("sono", p.get("sono"));
            c.put("busiman", reserved.containsKey(p.get("sono")) ? reserved.get(p.get("sono")) : "");
            db.getJSONArray("contracts").add(c);
        }
        Map<String, String> values = new HashMap<String, String>(p);
        values.put("base", p.get("bases"));
        return upsert("contracts", "sono", values, "sndate", "shipment", "actamt", "curcy", "exrate", "base", "ctdtl", "loadingPort", "destination");
    }

    private JSONObject saveContractLine(Map<String, String> p) {
        JSONObject line;
        if ("0".equals(p.get("sonosys"))) {
            line = new JSONObject(true);
            line.put("sonosys", String.valueOf(nextSonosys++));
            line.put("sono", p.get("sono"));
            line.put("line", String.valueOf(where("contractLines", l -> l.getString("sono").equals(p.get("sono"))).size() + 1));
            db.getJSONArray("contractLines").add(line);
        } else {
            line = find("contractLines", "sonosys", p.get("sonosys"));
            if (line == null) {
                return fail("未找到该合同明细");
            }
        }
        for (String k : new String[]{"itemno", "qty", "soPrice", "gwGt", "sdesc", "fapmemo1", "etype2"}) {
            line.put(k, p.get(k) == null ? "" : p.get(k));
        }
        return done("保存成功");
    }

    private JSONObject deleteContract(String sono) {
        db.getJSONArray("contractLines").removeIf(o -> ((JSONObject) o).getString("sono").equals(sono));
        db.getJSONArray("contracts").removeIf(o -> ((JSONObject) o).getString("sono").equals(sono));
        return done("删除成功");
    }

    // ---- mail ----

    private JSONObject sendMail(Map<String, String> p) {
        if (find("quotations", "lno", p.get("Lno")) == null && !reserved.containsKey(p.get("Lno"))) {
            return fail("未找到该报价单");
        }
        if (empty(p.get("Inbox"))) {
            return fail("收件人不能为空");
        }
        for (String address : p.get("Inbox").split(";")) {
            if (!address.trim().isEmpty() && !MAIL.matcher(address.trim()).matches()) {
                return fail("收件人邮箱格式有误: " + address);
            }
        }
        if (!db.containsKey("mails")) {
            db.put("mails", new JSONArray());
        }
        JSONObject mail = new JSONObject(true);
        mail.put("Lno", p.get("Lno"));
        mail.put("Inbox", p.get("Inbox"));
        mail.put("Title", p.get("Title"));
        mail.put("Text", p.get("Text"));
        mail.put("time", today());
        db.getJSONArray("mails").add(mail);
        return done("发送成功");
    }

    /** the mails recorded so far (nothing leaves the machine) */
    public synchronized JSONArray mails() {
        return db.containsKey("mails") ? db.getJSONArray("mails") : new JSONArray();
    }
}
