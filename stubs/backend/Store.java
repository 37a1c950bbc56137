// Stands in for the app's server, which can't be had: the in-memory store of its replacement, filled from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Fields are public so that a test in the same JVM can do what only the
 * platform or a completed payment could (make a worker a member, give a wallet a balance, move an order
 * on as a customer would); the server itself offers no endpoint for that. Callers lock on the store.
 */
public class Store {

    public static class Worker {
        public int id;
        public String mobile;
        public String passwordHash;
        /** Identity 1 worker, 2 designer, 3 supervision, 4 material, 5 business. */
        public int type;
        public String realname;
        public String nickname;
        public int gender;
        public int age;
        public int avatarId;
        public int serviceAddressId;
        public List<Integer> categoryIds = new ArrayList<>();
        public String idCardNo = "";
        public int idCardPlaneId;
        public int handHoldId;
        public int storeCoverId;
        public String storeName = "";
        public String address = "";
        public String briefIntroduction = "";
        public String personalIntroduce = "";
        public int teamSize;
        /** Membership end, Unix seconds. Registration sets it to the registration time: not a member. */
        public long expireTime;
        public BigDecimal balance = new BigDecimal("0.00");
        /** Null until the worker sets a wallet password. */
        public String walletPasswordHash;
        public long createdAt;

        public boolean realnameComplete() {
            return !idCardNo.isEmpty() && idCardPlaneId > 0 && handHoldId > 0;
        }
    }

    public static class Image {
        public int id;
        public String fileName;
        public String url;
        public Path file;
        public long size;
    }

    public static class Customer {
        public int id;
        public String nickname;
        public String mobile;
        public int avatarId;
    }

    /** A customer's order, shared by the worker orders that offer it to several workers. */
    public static class CustomerOrder {
        public int id;
        public String orderNo;
        public int customerId;
        public int categoryId;
        public String address;
        public String budgetMoney;
        public String requirement;
        public String willServiceTime;
    }

    /** An order as one worker sees it: its status, deadline and quote are the worker's own. */
    public static class WorkerOrder {
        public int id;
        public int workerId;
        public CustomerOrder order;
        /** 1 待预约, 2 已报价, 3 待沟通, 4 已完成 (not reviewed), 5 已完成 (reviewed). */
        public int status;
        /** Quote deadline for status 1, contact deadline for status 3; Unix seconds. */
        public long expireTime;
        public long updatedAt;
        public String serviceAllMoney = "0.00";
        public String serviceDoorMoney = "0.00";
        public String quotedPriceExplain = "";
    }

    public static class Comment {
        public int id;
        public int workerOrderId;
        public int workerId;
        public int customerId;
        public int score;
        public String content;
        public long createdAt;
        public List<Integer> tagIds = new ArrayList<>();
        public List<Integer> imageIds = new ArrayList<>();

        /** 1 good (score 4-5), 2 medium (3), 3 bad (1-2). */
        public int type() {
            return score >= 4 ? 1 : score == 3 ? 2 : 3;
        }
    }

    public static class Case {
        public int id;
        public int workerId;
        public String title;
        public String description;
        public List<Integer> imageIds = new ArrayList<>();
        /** 0 listed, 1 frozen by the platform, 2 taken down. */
        public int frozenStatus;
    }

    /** A membership fee, ad purchase or wallet top-up waiting for payment; nothing here ever pays one. */
    public static class PayOrder {
        public int id;
        public String orderNo;
        public int workerId;
        public String kind;
        public BigDecimal money;
        public String detail;
        public boolean paid;
        public long createdAt;
    }

    /** A wallet movement: type 1 income, 2 expense. */
    public static class Record {
        public int id;
        public int workerId;
        public String title;
        public BigDecimal money;
        public int type;
        public long createdAt;
    }

    public static class Feedback {
        public int id;
        public int workerId;
        public String content;
        public List<Integer> imageIds;
        public long createdAt;
    }

    public static class Region {
        public int id;
        public int parentId;
        public String name;
        public int type;
        public List<Region> child = new ArrayList<>();
    }

    public static class Category {
        public int id;
        public int pid;
        public int level;
        public String name;
        public int isRecommend;
        public List<Category> child = new ArrayList<>();
    }

    private static class SentCode {
        String code;
        long expiresAt;
    }

    static final long CODE_TTL_SECONDS = 10 * 60;

    public final Path uploadDir;
    public final Map<Integer, Worker> workers = new LinkedHashMap<>();
    /** Login token → worker id. */
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<Integer, Image> images = new LinkedHashMap<>();
    public final Map<Integer, Customer> customers = new LinkedHashMap<>();
    public final List<CustomerOrder> customerOrders = new ArrayList<>();
    public final List<WorkerOrder> workerOrders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Case> cases = new ArrayList<>();
    public final Map<Integer, PayOrder> payOrders = new LinkedHashMap<>();
    public final List<Record> records = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    final List<Region> regions = new ArrayList<>();
    final Map<Integer, Region> regionById = new HashMap<>();
    final List<Category> categoryRoots = new ArrayList<>();
    final Map<Integer, Category> categoryById = new HashMap<>();
    final Map<Integer, String> tagNames = new LinkedHashMap<>();
    /** The seed's banners, help texts, app version, fee ways and ad positions, served as configured. */
    final JsonObject seed;
    private final JsonArray orderTemplates;
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private int nextWorkerId = 1, nextImageId = 1, nextWorkerOrderId = 1, nextCommentId = 1, nextCaseId = 1,
            nextPayOrderId = 1, nextRecordId = 1, nextFeedbackId = 1;

    public Store(Path uploadDir) throws IOException {
        this.uploadDir = uploadDir;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) throw new IOException("class path resource backend/seed.json not found");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("images")) {
            JsonObject o = e.getAsJsonObject();
            // Seed pictures are drawn here (plain colour), so their urls serve real files.
            BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(o.get("color").getAsString()));
            g.fillRect(0, 0, 120, 80);
            g.dispose();
            int id = o.get("id").getAsInt();
            Path file = uploadDir.resolve(id + ".png");
            ImageIO.write(img, "png", file.toFile());
            addImage(id, o.get("name").getAsString(), file);
        }
        for (JsonElement e : seed.getAsJsonArray("regions")) regions.add(region(e.getAsJsonObject(), 0, 1));
        for (JsonElement e : seed.getAsJsonArray("categories")) categoryRoots.add(category(e.getAsJsonObject(), 0, 1));
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            tagNames.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = new Customer();
            c.id = o.get("id").getAsInt();
            c.nickname = o.get("nickname").getAsString();
            c.mobile = o.get("mobile").getAsString();
            c.avatarId = o.get("avatar_image_id").getAsInt();
            customers.put(c.id, c);
        }
        orderTemplates = seed.getAsJsonArray("orders");
        String day = Api.DAY.format(java.time.Instant.ofEpochSecond(now));
        for (JsonElement e : orderTemplates) {
            JsonObject o = e.getAsJsonObject();
            CustomerOrder co = new CustomerOrder();
            co.id = o.get("id").getAsInt();
            co.orderNo = "D" + day + co.id;
            co.customerId = o.get("customer_id").getAsInt();
            co.categoryId = o.get("category_id").getAsInt();
            co.address = o.get("address").getAsString();
            co.budgetMoney = o.get("budget_money").getAsString();
            co.requirement = o.get("requirement").getAsString();
            co.willServiceTime = Api.MINUTE.format(java.time.Instant.ofEpochSecond(
                    now + o.get("service_in_days").getAsLong() * 86400));
            customerOrders.add(co);
        }
    }

    private Region region(JsonObject o, int parentId, int type) {
        Region r = new Region();
        r.id = o.get("id").getAsInt();
        r.parentId = parentId;
        r.name = o.get("region_name").getAsString();
        r.type = type;
        regionById.put(r.id, r);
        if (o.has("child")) {
            for (JsonElement e : o.getAsJsonArray("child")) r.child.add(region(e.getAsJsonObject(), r.id, type + 1));
        }
        return r;
    }

    private Category category(JsonObject o, int pid, int level) {
        Category c = new Category();
        c.id = o.get("id").getAsInt();
        c.pid = pid;
        c.level = level;
        c.name = o.get("name").getAsString();
        c.isRecommend = o.has("is_recommend") ? o.get("is_recommend").getAsInt() : 0;
        categoryById.put(c.id, c);
        if (o.has("child")) {
            for (JsonElement e : o.getAsJsonArray("child")) c.child.add(category(e.getAsJsonObject(), c.id, level + 1));
        }
        return c;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Image addImage(int id, String fileName, Path file) throws IOException {
        Image img = new Image();
        img.id = id > 0 ? id : nextImageId;
        img.fileName = fileName;
        img.file = file;
        img.size = Files.size(file);
        img.url = "/uploads/" + file.getFileName();
        images.put(img.id, img);
        nextImageId = Math.max(nextImageId, img.id + 1);
        return img;
    }

    int newImageId() {
        return nextImageId++;
    }

    public Worker workerByMobile(String mobile) {
        for (Worker w : workers.values()) if (w.mobile.equals(mobile)) return w;
        return null;
    }

    Worker addWorker(Worker w) {
        w.id = nextWorkerId++;
        workers.put(w.id, w);
        assignSeedOrders(w);
        return w;
    }

    /**
     * Customers and their orders come from the seed, since nothing in this app creates them. To keep it
     * simple every new worker is offered the whole seeded order set: one worker order (with its own
     * status, quote and deadline) per seeded customer order, and the seeded review of that order copied
     * as a review of this worker. Deadlines count from the moment of the copy, so they lie in the future.
     */
    private void assignSeedOrders(Worker w) {
        long now = now();
        for (int i = 0; i < orderTemplates.size(); i++) {
            JsonObject o = orderTemplates.get(i).getAsJsonObject();
            WorkerOrder wo = new WorkerOrder();
            wo.id = nextWorkerOrderId++;
            wo.workerId = w.id;
            wo.order = customerOrders.get(i);
            wo.status = o.get("status").getAsInt();
            wo.expireTime = now + o.get("deadline_hours").getAsLong() * 3600;
            wo.updatedAt = now - o.get("updated_hours_ago").getAsLong() * 3600;
            if (o.has("quote")) {
                JsonObject q = o.getAsJsonObject("quote");
                wo.serviceAllMoney = q.get("service_all_money").getAsString();
                wo.serviceDoorMoney = q.get("service_door_money").getAsString();
                wo.quotedPriceExplain = q.get("explain").getAsString();
            }
            workerOrders.add(wo);
            if (o.has("comment")) {
                JsonObject c = o.getAsJsonObject("comment");
                Comment cm = new Comment();
                cm.id = nextCommentId++;
                cm.workerOrderId = wo.id;
                cm.workerId = w.id;
                cm.customerId = wo.order.customerId;
                cm.score = c.get("score").getAsInt();
                cm.content = c.get("content").getAsString();
                cm.createdAt = now - c.get("hours_ago").getAsLong() * 3600;
                for (JsonElement t : c.getAsJsonArray("tags")) cm.tagIds.add(t.getAsInt());
                for (JsonElement t : c.getAsJsonArray("image_ids")) cm.imageIds.add(t.getAsInt());
                comments.add(cm);
            }
        }
    }

    int newCaseId() {
        return nextCaseId++;
    }

    PayOrder addPayOrder(int workerId, String kind, String prefix, BigDecimal money, String detail) {
        PayOrder p = new PayOrder();
        p.id = nextPayOrderId++;
        p.createdAt = now();
        p.orderNo = prefix + Api.COMPACT.format(java.time.Instant.ofEpochSecond(p.createdAt)) + p.id;
        p.workerId = workerId;
        p.kind = kind;
        p.money = money;
        p.detail = detail;
        payOrders.put(p.id, p);
        return p;
    }

    Record addRecord(int workerId, String title, BigDecimal money, int type) {
        Record r = new Record();
        r.id = nextRecordId++;
        r.workerId = workerId;
        r.title = title;
        r.money = money;
        r.type = type;
        r.createdAt = now();
        records.add(r);
        return r;
    }

    Feedback addFeedback(int workerId, String content, List<Integer> imageIds) {
        Feedback f = new Feedback();
        f.id = nextFeedbackId++;
        f.workerId = workerId;
        f.content = content;
        f.imageIds = imageIds;
        f.createdAt = now();
        feedbacks.add(f);
        return f;
    }

    // ---- SMS codes: the "SMS" is this server's log line ----

    String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        SentCode c = new SentCode();
        c.code = code;
        c.expiresAt = now() + CODE_TTL_SECONDS;
        codes.put(mobile + "|" + type, c);
        lastCodes.put(mobile, code);
        System.out.println("[SMS] to " + mobile + " (type " + type + "): 您的验证码是 " + code + "，10分钟内有效。");
        return code;
    }

    /** The last code sent to a mobile, as the worker reads it from the SMS; null if none was sent. */
    public String lastCode(String mobile) {
        synchronized (this) {
            return lastCodes.get(mobile);
        }
    }

    /** True and the code is used up when it is the live code sent to this mobile for this type. */
    boolean useCode(String mobile, String type, String code) {
        SentCode c = codes.get(mobile + "|" + type);
        if (c == null || code == null || c.expiresAt < now()
                || !MessageDigest.isEqual(c.code.getBytes(StandardCharsets.UTF_8), code.trim().getBytes(StandardCharsets.UTF_8))) {
            return false;
        }
        codes.remove(mobile + "|" + type);
        return true;
    }

    // ---- Passwords: salted PBKDF2 ----

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String hash(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
    }

    boolean checkHash(String password, String stored) {
        if (stored == null || password == null) return false;
        String[] parts = stored.split(":");
        byte[] salt = Base64.getDecoder().decode(parts[0]);
        return MessageDigest.isEqual(Base64.getDecoder().decode(parts[1]), pbkdf2(password, salt));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
