// Stands in for the app's server, which can't be had: the calls ApiService.kt declares, doing the work on the Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * One method per endpoint. Every outcome is an envelope {code, msg, data}: 0 success, -1 a user error
 * with a readable msg, -200 not logged in. Field names and types follow the app's beans.
 */
final class Api {

    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZONE);
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd").withZone(ZONE);
    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZONE);

    static final int SUCCESS = 0, FAIL = -1, NOT_LOGIN = -200;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]|\\d{15}");
    private static final Pattern WALLET_PASSWORD = Pattern.compile("\\d{6}");
    private static final Pattern LEADING_DIGITS = Pattern.compile("^\\s*(\\d+)");
    /** Identity (1..5) → root service category; 4 and 5 are crossed on purpose, as in the app. */
    private static final Map<Integer, Integer> IDENTITY_ROOT = Map.of(1, 10000, 2, 10001, 3, 10002, 4, 10004, 5, 10003);
    /** Period type 1 month, 2 quarter, 3 half-year, 4 year → the price key of fee ways and of ad positions. */
    private static final String[] FEE_KEYS = {"worker_month_price", "worker_3month_price", "worker_6month_price", "worker_year_price"};
    private static final String[] AD_KEYS = {"month_price", "three_month_price", "six_month_price", "year_price"};
    /** What a visitor without an account reaches: registration, login and the screens open before them. */
    private static final Set<String> OPEN = Set.of(
            "POST /api/v1/code/send", "POST /api/v1/auth/worker_register", "POST /api/v1/auth/login",
            "POST /api/v1/password/forget_password", "GET /api/v1/regions/list", "GET /api/v1/category/list",
            "POST /api/oss/upload_image", "GET /api/v1/app_version/get_version", "GET /api/v1/help/info",
            "GET /api/v1/banner/list");

    /** An outcome other than success; thrown to end the request. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** One request: query and form fields together, the uploaded file, the credentials sent. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        String headerToken;
        String cookieToken;
        String fileName;
        byte[] file;
        Store.Worker worker;
        final List<String> setCookies = new ArrayList<>();

        String p(String key) {
            return params.get(key);
        }
    }

    private static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private final Store s;
    private final Gson gson;

    Api(Store store, Gson gson) {
        this.s = store;
        this.gson = gson;
    }

    /** The envelope for a request; the caller holds the store's lock. */
    Map<String, Object> handle(Req r) throws IOException {
        try {
            Reply reply = route(r);
            return m("code", SUCCESS, "msg", reply.msg, "data", reply.data);
        } catch (Fail f) {
            return m("code", f.code, "msg", f.getMessage(), "data", null);
        }
    }

    private Reply route(Req r) throws IOException {
        String key = r.method + " " + r.path;
        if (!OPEN.contains(key)) r.worker = authenticate(r);
        switch (key) {
            case "POST /api/v1/code/send": return sendCode(r);
            case "POST /api/v1/auth/worker_register": return register(r);
            case "POST /api/v1/auth/login": return login(r);
            case "POST /api/v1/password/forget_password": return forgetPassword(r);
            case "POST /api/v1/password/update_password": return updatePassword(r);
            case "GET /api/v1/worker/auth/info": return ok(mineInfo(r.worker));
            case "POST /api/v1/worker/auth/edit": return editInfo(r);
            case "POST /api/v1/worker/auth/perfect_realname_info": return perfectRealname(r);
            case "GET /api/v1/worker/auth/index": return ok(m(
                    "wait_appointment", ordersOf(r.worker, o -> o.status == 1).size(),
                    "wait_communicate", ordersOf(r.worker, o -> o.status == 3).size()));
            case "GET /api/v1/regions/list": return ok(s.regions.stream().map(this::region).collect(Collectors.toList()));
            case "GET /api/v1/category/list": return categories(r);
            case "GET /api/v1/banner/list": return banners(r);
            // One build is served, whatever the platform (type) and client (mobile_phone) asked.
            case "GET /api/v1/app_version/get_version": {
                JsonObject v = s.seed.getAsJsonObject("app_version");
                return ok(m("app_current_version", v.get("version").getAsString(),
                        "app_current_version_down_ur", v.get("download_url").getAsString()));
            }
            case "GET /api/v1/help/info": {
                JsonElement content = s.seed.getAsJsonObject("help").get(String.valueOf(r.p("type")));
                if (content == null) throw fail("暂无该帮助内容");
                return ok(m("content", content.getAsString()));
            }
            case "GET /api/v1/worker/get_annual_fee_way": return ok(s.seed.getAsJsonObject("annual_fee_way"));
            case "GET /api/v1/ad_position/list": return ok(s.seed.getAsJsonArray("ad_positions"));
            case "GET /api/v1/worker_order/list": return orderList(r);
            case "GET /api/v1/worker_order/info": return ok(orderInfo(ownOrder(r, "id")));
            case "GET /api/v1/worker_order/get_mobile": return getMobile(r);
            case "POST /api/v1/worker_order/check_worker_status": return checkWorkerStatus(r);
            case "POST /api/v1/worker_order/quoted_price": return quotedPrice(r);
            case "GET /api/v1/comment/worker/order_comment": {
                Store.WorkerOrder o = ownOrder(r, "worker_order_id");
                return ok(commentsOf(r.worker, c -> c.workerOrderId == o.id).stream().map(this::comment).collect(Collectors.toList()));
            }
            case "GET /api/v1/comment/worker/my_tag_and_service": return tagAndService(r);
            case "GET /api/v1/comment/worker/list": return commentList(r);
            case "GET /api/v1/example/list": return caseList(r);
            case "POST /api/v1/example/add": return addCase(r);
            case "POST /api/v1/example/delete_example": return caseOperate(r);
            case "GET /api/v1/wallet/get_balance": return ok(m("balance", money(r.worker.balance)));
            case "GET /api/v1/wallet/is_have_wallet_pwd": return ok(m("is_have", r.worker.walletPasswordHash != null));
            case "POST /api/v1/wallet/set_wallet_pwd": return setWalletPassword(r);
            case "POST /api/v1/wallet/apply": return withdraw(r);
            case "POST /api/v1/wallet/recharge": return recharge(r);
            case "GET /api/v1/wallet/records": return records(r);
            case "POST /api/v1/worker/pay_annual_fee": return payAnnualFee(r);
            case "POST /api/v1/ad_position/buy": return buyAd(r);
            case "POST /api/v1/pay/order": return payOrder(r);
            case "POST /api/oss/upload_image": return uploadImage(r);
            case "POST /api/v1/feedback/submit": return feedback(r);
            default: throw fail("接口不存在");
        }
    }

    /** The Token header when sent (empty once the app has logged out), else the session cookie. */
    private Store.Worker authenticate(Req r) {
        for (String token : new String[]{r.headerToken != null ? r.headerToken : r.cookieToken}) {
            if (token == null || token.trim().isEmpty()) continue;
            Integer id = s.tokens.get(token.trim());
            if (id != null && s.workers.containsKey(id)) return s.workers.get(id);
        }
        throw new Fail(NOT_LOGIN, "请先登录");
    }

    // ---- account ----

    private Reply sendCode(Req r) {
        String mobile = mobile(need(r, "mobile", "请输入手机号"));
        String type = need(r, "type", "验证码类型不能为空");
        // The app sends 3 for registering, 4 for a forgotten password, 5 for a new phone and the wallet password.
        switch (type) {
            case "3":
                if (s.workerByMobile(mobile) != null) throw fail("该手机号已注册");
                break;
            case "4":
                if (s.workerByMobile(mobile) == null) throw fail("该手机号未注册");
                break;
            case "5":
                break;
            default:
                throw fail("验证码类型不正确");
        }
        s.sendCode(mobile, type);
        return ok("验证码已发送", m());
    }

    private Reply register(Req r) {
        String mobile = mobile(need(r, "mobile", "请输入手机号"));
        String password = password(r, "password", "请输入密码");
        String realname = need(r, "realname", "请输入真实姓名");
        int gender = gender(need(r, "gender", "请选择性别"));
        int age = age(need(r, "age", "请输入年龄"));
        int avatar = imageId(r.p("avatar"));
        if (avatar == 0) throw fail("请上传头像");
        int address = leafRegion(need(r, "service_address", "请选择服务区域"));
        int type = toInt(need(r, "type", "请选择身份"), "身份类型不正确");
        if (!IDENTITY_ROOT.containsKey(type)) throw fail("身份类型不正确");
        List<Integer> categories = categoryIds(need(r, "service_category", "请选择服务类目"), type);
        String code = need(r, "code", "请输入验证码");
        String idCard = opt(r, "id_card_no");
        if (!idCard.isEmpty()) idCard = idCard(idCard);
        int plane = imageId(r.p("id_card_person_plane"));
        int hand = imageId(r.p("hand_hold_id_card"));
        int cover = imageId(r.p("store_cover"));
        if (s.workerByMobile(mobile) != null) throw fail("该手机号已注册");
        if (!s.useCode(mobile, "3", code)) throw fail("验证码错误或已过期");

        Store.Worker w = new Store.Worker();
        w.mobile = mobile;
        w.passwordHash = s.hash(password);
        w.realname = realname;
        w.nickname = realname;
        w.gender = gender;
        w.age = age;
        w.avatarId = avatar;
        w.serviceAddressId = address;
        w.type = type;
        w.categoryIds = categories;
        w.idCardNo = idCard;
        w.idCardPlaneId = plane;
        w.handHoldId = hand;
        w.storeCoverId = cover;
        w.storeName = opt(r, "store_name");
        w.address = opt(r, "address");
        w.briefIntroduction = opt(r, "brief_introduction");
        w.createdAt = Store.now();
        // Membership ends at registration: only a paid annual fee would make a worker a member.
        w.expireTime = w.createdAt;
        s.addWorker(w);
        return ok("注册成功", m("id", w.id));
    }

    private Reply login(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        String password = password(r, "password", "请输入密码");
        // The app always sends type "1", whatever the identity, so type does not filter.
        Store.Worker w = s.workerByMobile(mobile);
        if (w == null || !s.checkHash(password, w.passwordHash)) throw fail("账号或密码错误");
        String token = s.newToken();
        s.tokens.put(token, w.id);
        r.setCookies.add("token=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
        return ok("登录成功", m("avatar", image(w.avatarId), "gender", w.gender, "id", w.id, "mobile", w.mobile,
                "nickname", w.nickname, "realname", w.realname, "token", token, "jpush_id", "worker_" + w.id,
                "type", w.type));
    }

    private Reply forgetPassword(Req r) {
        String mobile = need(r, "mobile", "请输入手机号");
        String password = password(r, "password", "请输入新密码");
        String code = need(r, "code", "请输入验证码");
        Store.Worker w = s.workerByMobile(mobile);
        if (w == null) throw fail("该手机号未注册");
        if (!s.useCode(mobile, "4", code)) throw fail("验证码错误或已过期");
        w.passwordHash = s.hash(password);
        return ok("密码重置成功", m());
    }

    /** The app's only caller sends type "2" for the login password; the wallet password is set by code. */
    private Reply updatePassword(Req r) {
        String old = password(r, "old_password", "请输入原密码");
        String password = password(r, "new_password", "请输入新密码");
        if (!s.checkHash(old, r.worker.passwordHash)) throw fail("原密码错误");
        r.worker.passwordHash = s.hash(password);
        return ok("修改成功", m());
    }

    private Map<String, Object> mineInfo(Store.Worker w) {
        List<Object> categories = new ArrayList<>();
        for (int id : w.categoryIds) {
            categories.add(m("id", id, "name", s.categoryById.get(id).name,
                    "pivot", m("category_id", id, "worker_id", w.id)));
        }
        Store.Region region = s.regionById.get(w.serviceAddressId);
        return m("id", w.id, "mobile", w.mobile, "nickname", w.nickname, "realname", w.realname,
                "gender", w.gender, "age", w.age, "avatar", image(w.avatarId), "category", categories,
                "service_address", region == null ? null : m("id", region.id, "region_name", region.name),
                "personal_introduce", w.personalIntroduce, "team_size", w.teamSize, "store_name", w.storeName,
                "store_cover", w.storeCoverId > 0 ? image(w.storeCoverId) : null, "address", w.address,
                "brief_introduction", w.briefIntroduction, "service_num", scoreNum(w),
                "service_order_total", ordersOf(w, o -> o.status >= 4).size(),
                "expire_time", w.expireTime, "expireTime", SECOND.format(Instant.ofEpochSecond(w.expireTime)));
    }

    /** Only the keys sent change; everything is checked before anything is stored. */
    private Reply editInfo(Req r) {
        Store.Worker w = r.worker;
        Map<String, String> p = r.params;
        int avatar = p.containsKey("avatar") ? imageId(p.get("avatar")) : w.avatarId;
        if (p.containsKey("avatar") && avatar == 0) throw fail("请上传头像");
        String realname = p.containsKey("realname") ? need(r, "realname", "请输入真实姓名") : w.realname;
        int gender = p.containsKey("gender") ? gender(p.get("gender")) : w.gender;
        int age = p.containsKey("age") ? age(p.get("age")) : w.age;
        List<Integer> categories = p.containsKey("service_category")
                ? categoryIds(need(r, "service_category", "请选择服务类目"), w.type) : w.categoryIds;
        int address = p.containsKey("service_address") ? leafRegion(p.get("service_address")) : w.serviceAddressId;
        int teamSize = w.teamSize;
        if (p.containsKey("team_size")) {
            // The field is pre-filled with a formatted text such as "5人", so the leading digits count.
            Matcher m = LEADING_DIGITS.matcher(p.get("team_size"));
            if (!m.find()) throw fail("请输入团队人数");
            teamSize = toInt(m.group(1), "团队人数不正确");
        }
        int cover = p.containsKey("store_cover") ? imageId(p.get("store_cover")) : w.storeCoverId;
        if (p.containsKey("store_cover") && cover == 0) throw fail("请上传店铺封面");
        String mobile = w.mobile;
        if (p.containsKey("mobile") && !p.get("mobile").trim().equals(w.mobile)) {
            // A new phone number needs the code sent to it (type 5).
            mobile = mobile(p.get("mobile").trim());
            if (s.workerByMobile(mobile) != null) throw fail("该手机号已注册");
            String code = opt(r, "code");
            if (code.isEmpty()) throw fail("更换手机号请先获取验证码");
            if (!s.useCode(mobile, "5", code)) throw fail("验证码错误或已过期");
        }
        w.avatarId = avatar;
        w.realname = realname;
        w.gender = gender;
        w.age = age;
        w.categoryIds = categories;
        w.serviceAddressId = address;
        w.teamSize = teamSize;
        w.storeCoverId = cover;
        w.mobile = mobile;
        if (p.containsKey("store_name")) w.storeName = opt(r, "store_name");
        if (p.containsKey("address")) w.address = opt(r, "address");
        if (p.containsKey("brief_introduction")) w.briefIntroduction = opt(r, "brief_introduction");
        if (p.containsKey("personal_introduce")) w.personalIntroduce = opt(r, "personal_introduce");
        return ok("修改成功", m());
    }

    private Reply perfectRealname(Req r) {
        String idCard = idCard(need(r, "id_card_no", "请输入身份证号"));
        int plane = imageId(r.p("id_card_person_plane"));
        if (plane == 0) throw fail("请上传身份证人面像");
        int hand = imageId(r.p("hand_hold_id_card"));
        if (hand == 0) throw fail("请上传手持身份证");
        r.worker.idCardNo = idCard;
        r.worker.idCardPlaneId = plane;
        r.worker.handHoldId = hand;
        return ok("提交成功", m());
    }

    // ---- reference data ----

    private Map<String, Object> region(Store.Region g) {
        return m("id", g.id, "parent_id", g.parentId, "region_name", g.name, "region_type", g.type, "isSelect", false,
                "child", g.child.stream().map(this::region).collect(Collectors.toList()));
    }

    private Map<String, Object> category(Store.Category c) {
        return m("id", c.id, "pid", c.pid, "level", c.level, "name", c.name, "is_recommend", c.isRecommend,
                "icon", m("id", 0, "url", ""), "isSelect", false,
                "child", c.child.stream().map(this::category).collect(Collectors.toList()));
    }

    /** The categories under pid, each with its children; no paging asked, so one page holds them all. */
    private Reply categories(Req r) {
        int pid = toInt(need(r, "pid", "请选择分类"), "分类不正确");
        List<Store.Category> items = pid == 0 ? s.categoryRoots
                : s.categoryById.containsKey(pid) ? s.categoryById.get(pid).child : null;
        if (items == null) throw fail("分类不存在");
        List<Object> views = items.stream().map(this::category).collect(Collectors.toList());
        return ok(page(r, views, intParam(r, "page", 1), intParam(r, "pageSize", Math.max(1, views.size()))));
    }

    private Reply banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.get("address_id").getAsString().equals(r.p("address_id"))) continue;
            int imageId = b.get("image_id").getAsInt();
            list.add(m("id", b.get("id").getAsInt(), "image_id", imageId, "image", image(imageId),
                    "url", b.get("url").getAsString()));
        }
        return ok(list);
    }

    // ---- orders ----

    private List<Store.WorkerOrder> ordersOf(Store.Worker w, Predicate<Store.WorkerOrder> filter) {
        return s.workerOrders.stream().filter(o -> o.workerId == w.id && filter.test(o)).collect(Collectors.toList());
    }

    private Store.WorkerOrder ownOrder(Req r, String key) {
        int id = toInt(need(r, key, "订单不存在"), "订单不存在");
        for (Store.WorkerOrder o : s.workerOrders) if (o.id == id && o.workerId == r.worker.id) return o;
        throw fail("订单不存在");
    }

    private Map<String, Object> order(Store.CustomerOrder co) {
        return m("id", co.id, "service_category_name", s.categoryById.get(co.categoryId).name,
                "contacts", s.customers.get(co.customerId).nickname, "service_address", co.address,
                "budget_money", co.budgetMoney, "requiremenu", co.requirement, "will_service_time", co.willServiceTime);
    }

    private Map<String, Object> orderInfo(Store.WorkerOrder o) {
        return m("id", o.id, "order_id", o.order.id, "order_no", o.order.orderNo, "order_status", o.status,
                "quoted_price_explain", o.quotedPriceExplain, "service_all_money", o.serviceAllMoney,
                "service_door_money", o.serviceDoorMoney, "order", order(o.order));
    }

    /**
     * type "1", "2", "3" one status; "4" the finished ones (4 and 5, shown alike); absent all. A list
     * such as "2,5" is the history screen's, which shows what changed in the last 3 days.
     */
    private Reply orderList(Req r) {
        String type = opt(r, "type");
        Set<Integer> statuses = new HashSet<>();
        for (String t : type.split(",")) {
            if (t.trim().isEmpty()) continue;
            int st = toInt(t.trim(), "订单类型不正确");
            if (st < 1 || st > 5) throw fail("订单类型不正确");
            statuses.add(st);
            if (st == 4 && !type.contains(",")) statuses.add(5);
        }
        long since = type.contains(",") ? Store.now() - 3 * 86400 : Long.MIN_VALUE;
        List<Object> views = ordersOf(r.worker, o -> (statuses.isEmpty() || statuses.contains(o.status)) && o.updatedAt >= since)
                .stream().map(o -> m("id", o.id, "order_id", o.order.id, "order_no", o.order.orderNo,
                        "expire_time", o.expireTime, "order_status", o.status, "order", order(o.order)))
                .collect(Collectors.toList());
        return ok(page(r, views, intParam(r, "page", 1), intParam(r, "pageSize", 10)));
    }

    private Reply getMobile(Req r) {
        Store.WorkerOrder o = ownOrder(r, "id");
        if (o.status != 3) throw fail("当前订单不能查看客户电话");
        return ok(m("mobile", s.customers.get(o.order.customerId).mobile));
    }

    private static boolean expired(Store.Worker w) {
        return Store.now() >= w.expireTime;
    }

    private Reply checkWorkerStatus(Req r) {
        Store.Worker w = r.worker;
        String msg = expired(w) ? "会员已到期，请缴纳年费" : !w.realnameComplete() ? "请先完成实名认证" : "可以报价";
        return ok(msg, m("is_expire", expired(w), "is_perfect_realname_info", w.realnameComplete(), "id", w.id));
    }

    private Reply quotedPrice(Req r) {
        Store.WorkerOrder o = ownOrder(r, "id");
        if (o.status != 1) throw fail("该订单不能报价");
        if (o.expireTime <= Store.now()) throw fail("报价已结束");
        if (expired(r.worker)) throw fail("会员已到期，请缴纳年费");
        if (!r.worker.realnameComplete()) throw fail("请先完成实名认证");
        String explain = need(r, "quoted_price_explain", "请输入报价解释");
        String price = opt(r, "service_all_money");
        if (!price.isEmpty()) o.serviceAllMoney = money(amount(price));
        o.quotedPriceExplain = explain;
        o.status = 2;
        o.updatedAt = Store.now();
        return ok("报价成功", m());
    }

    // ---- reviews ----

    private List<Store.Comment> commentsOf(Store.Worker w, Predicate<Store.Comment> filter) {
        return s.comments.stream().filter(c -> c.workerId == w.id && filter.test(c)).collect(Collectors.toList());
    }

    private Map<String, Object> comment(Store.Comment c) {
        Store.Customer u = s.customers.get(c.customerId);
        return m("id", c.id, "content", c.content, "created_at", MINUTE.format(Instant.ofEpochSecond(c.createdAt)),
                "score", c.score, "type", c.type(), "users_id", u.id,
                "users", m("id", u.id, "nickname", u.nickname, "avatar", image(u.avatarId)),
                "images", c.imageIds.stream().map(id -> m("id", id, "url", image(id).get("url"),
                        "pivot", m("comment_id", c.id, "image_id", id))).collect(Collectors.toList()),
                "tags", c.tagIds.stream().map(id -> m("id", id, "name", s.tagNames.get(id),
                        "pivot", m("comment_id", c.id, "tag_id", id))).collect(Collectors.toList()));
    }

    /** Average score with one decimal, "0" without reviews. */
    private String scoreNum(Store.Worker w) {
        List<Store.Comment> all = commentsOf(w, c -> true);
        if (all.isEmpty()) return "0";
        int sum = all.stream().mapToInt(c -> c.score).sum();
        return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(all.size()), 1, RoundingMode.HALF_UP).toPlainString();
    }

    private Reply tagAndService(Req r) {
        List<Store.Comment> all = commentsOf(r.worker, c -> true);
        int hp = count(all, 1), zp = count(all, 2), cp = count(all, 3);
        String percent = all.isEmpty() ? "0" : BigDecimal.valueOf(hp * 100L)
                .divide(BigDecimal.valueOf(all.size()), 1, RoundingMode.HALF_UP).toPlainString();
        // Each tag once, with the first review that carries it.
        Map<Integer, Object> tags = new LinkedHashMap<>();
        for (Store.Comment c : all) {
            for (int id : c.tagIds) {
                tags.putIfAbsent(id, m("id", id, "name", s.tagNames.get(id), "pivot", m("comment_id", c.id, "tag_id", id)));
            }
        }
        return ok(m("hp", hp, "zp", zp, "cp", cp, "hp_percent", percent, "score_num", scoreNum(r.worker),
                "tag", new ArrayList<>(tags.values())));
    }

    private static int count(List<Store.Comment> all, int type) {
        return (int) all.stream().filter(c -> c.type() == type).count();
    }

    /** type 1 good, 2 medium, 3 bad; newest first. */
    private Reply commentList(Req r) {
        int type = intParam(r, "type", 0);
        List<Store.Comment> all = commentsOf(r.worker, c -> true);
        List<Object> views = all.stream().filter(c -> type < 1 || type > 3 || c.type() == type)
                .sorted((a, b) -> Long.compare(b.createdAt, a.createdAt)).map(this::comment).collect(Collectors.toList());
        return ok(m("list", page(r, views, intParam(r, "page", 1), intParam(r, "pageSize", 10)),
                "all", all.size(), "hp", count(all, 1), "zp", count(all, 2), "cp", count(all, 3)));
    }

    // ---- cases ----

    private Reply caseList(Req r) {
        int status = intParam(r, "frozen_status", -1);
        List<Object> views = new ArrayList<>();
        for (int i = s.cases.size() - 1; i >= 0; i--) {
            Store.Case c = s.cases.get(i);
            if (c.workerId != r.worker.id || (status >= 0 && c.frozenStatus != status)) continue;
            views.add(m("id", c.id, "title", c.title, "frozen_status", c.frozenStatus,
                    "images", c.imageIds.stream().map(id -> m("id", id, "url", image(id).get("url"),
                            "pivot", m("example_id", c.id, "image_id", id))).collect(Collectors.toList())));
        }
        return ok(page(r, views, intParam(r, "page", 1), intParam(r, "pageSize", 10)));
    }

    private Reply addCase(Req r) {
        String title = need(r, "title", "请输入案例标题");
        String description = need(r, "description", "请输入案例介绍");
        List<Integer> images = new ArrayList<>();
        for (String id : need(r, "images_id", "请上传案例图片").split(",")) {
            if (id.trim().isEmpty()) continue;
            int imageId = imageId(id);
            if (imageId == 0) throw fail("图片不存在");
            images.add(imageId);
        }
        if (images.isEmpty()) throw fail("请上传案例图片");
        if (images.size() > 9) throw fail("最多上传9张图片");
        Store.Case c = new Store.Case();
        c.id = s.newCaseId();
        c.workerId = r.worker.id;
        c.title = title;
        c.description = description;
        c.imageIds = images;
        c.frozenStatus = 0;
        s.cases.add(c);
        return ok("添加成功", m("id", c.id));
    }

    /** type 1 relist, 2 take down, 3 delete; own cases only, and a case the platform froze stays frozen. */
    private Reply caseOperate(Req r) {
        String type = need(r, "type", "请选择操作");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw fail("操作类型不正确");
        List<Store.Case> targets = new ArrayList<>();
        for (String raw : need(r, "id", "请选择案例").split(",")) {
            if (raw.trim().isEmpty()) continue;
            int id = toInt(raw.trim(), "案例不存在");
            Store.Case c = s.cases.stream().filter(x -> x.id == id && x.workerId == r.worker.id).findFirst()
                    .orElseThrow(() -> fail("案例不存在"));
            if (c.frozenStatus == 1 && !type.equals("3")) throw fail("案例已被冻结，不能上架或下架");
            targets.add(c);
        }
        if (targets.isEmpty()) throw fail("请选择案例");
        switch (type) {
            case "1":
                targets.forEach(c -> c.frozenStatus = 0);
                return ok("上架成功", m());
            case "2":
                targets.forEach(c -> c.frozenStatus = 2);
                return ok("下架成功", m());
            default:
                s.cases.removeAll(targets);
                return ok("删除成功", m());
        }
    }

    // ---- wallet ----

    private Reply setWalletPassword(Req r) {
        String password = password(r, "password", "请输入钱包密码");
        if (!WALLET_PASSWORD.matcher(password).matches()) throw fail("请输入6位数字钱包密码");
        String code = need(r, "code", "请输入验证码");
        if (!s.useCode(r.worker.mobile, "5", code)) throw fail("验证码错误或已过期");
        r.worker.walletPasswordHash = s.hash(password);
        return ok("密码设置成功", m());
    }

    private Reply withdraw(Req r) {
        Store.Worker w = r.worker;
        BigDecimal amount = amount(need(r, "money", "请输入提现金额"));
        String account = need(r, "account", "请输入提现账号");
        need(r, "name", "请输入姓名");
        if (w.walletPasswordHash == null) throw fail("请先设置钱包密码");
        if (!s.checkHash(opt(r, "wallet_password"), w.walletPasswordHash)) throw fail("钱包密码错误");
        if (amount.compareTo(w.balance) > 0) throw fail("余额不足");
        w.balance = w.balance.subtract(amount);
        s.addRecord(w.id, "提现至" + account, amount, 2);
        return ok("提现申请已提交", m("balance", money(w.balance)));
    }

    /** A top-up waits for a payment that never completes, so the balance stays as it is. */
    private Reply recharge(Req r) {
        BigDecimal amount = amount(need(r, "money", "请输入充值金额"));
        int payType = payType(r);
        Store.PayOrder p = s.addPayOrder(r.worker.id, "recharge", "R", amount, "钱包充值");
        return ok("订单已创建，请完成支付", m("pay", payString(p, payType)));
    }

    /**
     * The wallet's movements, type 1 income, 2 expense, newest first. Withdrawals enter when made; a
     * top-up would enter as income once paid, which no call here does.
     */
    private Reply records(Req r) {
        int type = intParam(r, "type", 0);
        List<Object> views = new ArrayList<>();
        for (int i = s.records.size() - 1; i >= 0; i--) {
            Store.Record rec = s.records.get(i);
            if (rec.workerId != r.worker.id || (type > 0 && rec.type != type)) continue;
            views.add(m("created_at", SECOND.format(Instant.ofEpochSecond(rec.createdAt)), "money", money(rec.money),
                    "title", rec.title, "type", rec.type));
        }
        return ok(page(r, views, intParam(r, "page", 1), intParam(r, "pageSize", 10)));
    }

    // ---- membership, ads, payment ----

    private static int period(Req r) {
        int type = toInt(need(r, "type", "请选择缴费方式"), "缴费方式不正确");
        if (type < 1 || type > 4) throw fail("缴费方式不正确");
        return type;
    }

    private Reply payAnnualFee(Req r) {
        int type = period(r);
        BigDecimal price = new BigDecimal(s.seed.getAsJsonObject("annual_fee_way").get(FEE_KEYS[type - 1]).getAsString());
        Store.PayOrder p = s.addPayOrder(r.worker.id, "annual_fee", "F", price, "年费方式" + type);
        return ok("订单已创建", m("order_id", p.id, "order_no", p.orderNo, "total_money", money(p.money)));
    }

    private Reply buyAd(Req r) {
        int id = toInt(need(r, "id", "请选择广告位"), "广告位不存在");
        JsonObject position = null;
        for (JsonElement e : s.seed.getAsJsonArray("ad_positions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) position = e.getAsJsonObject();
        }
        if (position == null) throw fail("广告位不存在");
        if (position.get("num").getAsInt() <= 0) throw fail("该广告位已售罄");
        int type = period(r);
        String example = opt(r, "example_id");
        if (example.isEmpty() && (r.worker.type == 4 || r.worker.type == 5)) throw fail("请选择案例");
        if (!example.isEmpty()) {
            int caseId = toInt(example, "案例不存在");
            if (s.cases.stream().noneMatch(c -> c.id == caseId && c.workerId == r.worker.id && c.frozenStatus == 0)) {
                throw fail("案例不存在或未上架");
            }
        }
        BigDecimal price = new BigDecimal(position.get(AD_KEYS[type - 1]).getAsString());
        Store.PayOrder p = s.addPayOrder(r.worker.id, "ad", "A", price,
                "广告位" + id + " 方式" + type + (example.isEmpty() ? "" : " 案例" + example));
        return ok("订单已创建", m("order_id", p.id, "order_no", p.orderNo, "total_money", money(p.money)));
    }

    private Reply payOrder(Req r) {
        int id = toInt(need(r, "order_id", "订单不存在"), "订单不存在");
        Store.PayOrder p = s.payOrders.get(id);
        if (p == null || p.workerId != r.worker.id) throw fail("订单不存在");
        if (p.paid) throw fail("订单已支付");
        return ok("请完成支付", m("pay", payString(p, payType(r))));
    }

    private static int payType(Req r) {
        String t = need(r, "pay_type", "请选择支付方式");
        if (!t.equals("1") && !t.equals("2")) throw fail("支付方式不正确");
        return Integer.parseInt(t);
    }

    /**
     * What the billing stand-ins receive: an order string for Alipay (1), a JSON string with the seven
     * WeChat keys (2). The order stays unpaid; no notification from a payment provider ever arrives.
     */
    private String payString(Store.PayOrder p, int payType) {
        String timestamp = String.valueOf(Store.now());
        if (payType == 1) {
            String order = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + timestamp
                    + "&out_trade_no=" + p.orderNo + "&total_amount=" + money(p.money)
                    + "&subject=" + URLEncoder.encode(p.detail, StandardCharsets.UTF_8);
            // Alipay signs an app-pay order string with the merchant's RSA private key and adds
            // the sign_type; this stub appends a plain SHA-256 hex digest of the string and sends
            // no sign_type.
            return order + "&sign=" + sha256(order);
        }
        String nonce = s.newToken();
        String prepay = "wx" + p.orderNo;
        // WeChat Pay computes sign over the sorted key=value pairs of all six other fields
        // together with the merchant key, and prepayid comes from WeChat's own order call; here
        // sign is a SHA-256 of nonce, prepayid and timestamp only, and prepayid is "wx" plus the
        // order number.
        return gson.toJson(m("appid", "wxstandin", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "standin",
                "prepayid", prepay, "sign", sha256(nonce + prepay + timestamp), "timestamp", timestamp));
    }

    // ---- upload and feedback ----

    private Reply uploadImage(Req r) throws IOException {
        if (r.file == null || r.file.length == 0) throw fail("请选择图片");
        // The app labels every file image/png, so the format is read from the bytes.
        String ext = sniff(r.file);
        if (ext == null) throw fail("只能上传图片");
        int id = s.newImageId();
        Path file = s.uploadDir.resolve(id + "." + ext);
        Files.write(file, r.file);
        Store.Image img = s.addImage(id, r.fileName == null ? file.getFileName().toString() : r.fileName, file);
        return ok("上传成功", m("id", img.id, "fileName", img.fileName, "url", img.url, "size", (int) img.size,
                "unit", "B", "index", 0, "unit_chs", "字节"));
    }

    private static String sniff(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) return "jpg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return null;
    }

    private Reply feedback(Req r) {
        String content = need(r, "content", "请输入反馈内容");
        List<Integer> images = new ArrayList<>();
        for (String id : opt(r, "image_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            int imageId = imageId(id);
            if (imageId == 0) throw fail("图片不存在");
            images.add(imageId);
        }
        s.addFeedback(r.worker.id, content, images);
        return ok("反馈成功", m());
    }

    // ---- helpers ----

    static Fail fail(String msg) {
        return new Fail(FAIL, msg);
    }

    private static Reply ok(Object data) {
        return new Reply("操作成功", data);
    }

    private static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String need(Req r, String key, String msg) {
        String v = r.p(key);
        if (v == null || v.trim().isEmpty()) throw fail(msg);
        return v.trim();
    }

    private static String opt(Req r, String key) {
        String v = r.p(key);
        return v == null ? "" : v.trim();
    }

    /** Passwords are taken as typed, spaces included. */
    private static String password(Req r, String key, String msg) {
        String v = r.p(key);
        if (v == null || v.isEmpty()) throw fail(msg);
        return v;
    }

    private static int toInt(String v, String msg) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw fail(msg);
        }
    }

    private static int intParam(Req r, String key, int def) {
        String v = r.p(key);
        return v == null || v.trim().isEmpty() ? def : toInt(v, "参数" + key + "不正确");
    }

    private static String mobile(String v) {
        if (!MOBILE.matcher(v).matches()) throw fail("手机号格式不正确");
        return v;
    }

    private static String idCard(String v) {
        if (!ID_CARD.matcher(v).matches()) throw fail("身份证号格式不正确");
        return v.toUpperCase();
    }

    /** 0-based index into the app's sex list (男, 女). */
    private static int gender(String v) {
        int g = toInt(v, "性别不正确");
        if (g < 0 || g > 1) throw fail("性别不正确");
        return g;
    }

    private static int age(String v) {
        int a = toInt(v, "年龄不正确");
        if (a < 16 || a > 100) throw fail("年龄不正确");
        return a;
    }

    /** A positive amount with at most two decimals. */
    private static BigDecimal amount(String v) {
        BigDecimal m;
        try {
            m = new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw fail("请输入正确的金额");
        }
        if (m.signum() <= 0 || m.stripTrailingZeros().scale() > 2) throw fail("请输入正确的金额");
        return m.setScale(2, RoundingMode.UNNECESSARY);
    }

    static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An uploaded image's id; 0 when absent, empty or the literal "null" the app sends for no image. */
    private int imageId(String v) {
        if (v == null || v.trim().isEmpty() || v.trim().equals("null")) return 0;
        int id = toInt(v, "图片不存在");
        if (!s.images.containsKey(id)) throw fail("图片不存在");
        return id;
    }

    private Map<String, Object> image(int id) {
        Store.Image img = s.images.get(id);
        return m("id", img == null ? 0 : id, "url", img == null ? "" : img.url);
    }

    private int leafRegion(String v) {
        Store.Region g = s.regionById.get(toInt(v, "服务区域不存在"));
        if (g == null) throw fail("服务区域不存在");
        if (g.type != 3) throw fail("请选择到区县");
        return g.id;
    }

    /** Ids joined by "," (the app adds a space); each below the identity's root category. */
    private List<Integer> categoryIds(String v, int identity) {
        List<Integer> ids = new ArrayList<>();
        for (String raw : v.split(",")) {
            if (raw.trim().isEmpty()) continue;
            Store.Category c = s.categoryById.get(toInt(raw, "服务类目不存在"));
            if (c == null || c.level < 2) throw fail("服务类目不存在");
            Store.Category root = c;
            while (root.pid != 0) root = s.categoryById.get(root.pid);
            if (root.id != IDENTITY_ROOT.get(identity)) throw fail("服务类目与身份不符");
            if (!ids.contains(c.id)) ids.add(c.id);
        }
        if (ids.isEmpty()) throw fail("请选择服务类目");
        return ids;
    }

    /** A BasePage of the items on page (1-based) of size; past the end, an empty data array. */
    private static Map<String, Object> page(Req r, List<Object> items, int page, int size) {
        page = Math.max(1, page);
        size = Math.max(1, Math.min(100, size));
        int total = items.size();
        int last = Math.max(1, (total + size - 1) / size);
        int from = Math.min(total, (page - 1) * size);
        int to = Math.min(total, from + size);
        List<Object> data = new ArrayList<>(items.subList(from, to));
        return m("data", data, "current_page", page, "first_page_url", r.path + "?page=1",
                "from", data.isEmpty() ? null : from + 1, "last_page", last, "last_page_url", r.path + "?page=" + last,
                "next_page_url", page < last ? r.path + "?page=" + (page + 1) : null, "path", r.path,
                "per_page", size, "prev_page_url", page > 1 ? r.path + "?page=" + (page - 1) : null,
                "to", data.isEmpty() ? null : to, "total", total);
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
