// Backend stand-in (stubs/server): shop-side functions: config, banners, goods, comments, addresses, areas, orders, payment parameters, articles.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static backend.Store.b;
import static backend.Store.fen;
import static backend.Store.n;
import static backend.Store.need;
import static backend.Store.obj;
import static backend.Store.page;
import static backend.Store.s;

final class ShopApi {
    /** Order states in which the order has been paid. */
    static final Set<String> PAID = Set.of("wait", "receiving", "finish");

    static void register(Map<String, Api> m) {
        m.put("QueryShopConfigByAccount", r -> obj("config", r.s.cfg("config")));
        m.put("ListBanner", ShopApi::listBanners);
        m.put("PageGoodsInMall", ShopApi::pageGoods);
        m.put("FindGoodsDetails", ShopApi::goodsDetails);
        m.put("FindProduct", r -> obj("product", productJson(r.s, product(r, r.p("productId")))));
        m.put("PageCommentByBusiId", ShopApi::pageComments);
        m.put("SaveComment", ShopApi::saveComment);
        m.put("ListMemberAddress", r -> obj("addresses", Store.arr(r.s.where("addresses", "memberId", r.p("memberId")))));
        m.put("SaveMemberAddress", ShopApi::saveAddress);
        m.put("DelMemberAddress", ShopApi::deleteAddress);
        m.put("SetDefaultMemberAddress", ShopApi::setDefaultAddress);
        m.put("ListArea", ShopApi::listAreas);
        m.put("GetOrderDeliveryCharge", ShopApi::deliveryCharge);
        m.put("OrderCreateAgent", ShopApi::createOrder);
        m.put("CreatePayProperty", ShopApi::payProperty);
        m.put("FindOrder", r -> obj("order", orderJson(r.s, order(r), true)));
        m.put("PageOrderByAgentId", ShopApi::pageOrders);
        m.put("OrderCancelAgent", r -> move(r, Set.of("noPay"), "closed"));
        m.put("OrderShipedAgent", r -> move(r, Set.of("receiving"), "finish"));
        m.put("OrdersReturnByMemberId", r -> move(r, PAID, "refundAudit"));
        m.put("FindKdInfo", ShopApi::traces);
        m.put("ListContentCatByCatId", ShopApi::listCategories);
        m.put("PageArticleByCatName", ShopApi::pageArticlesByCat);
        m.put("PageArticleList", ShopApi::pageArticles);
        m.put("QueryArticleById", r -> obj("article", articleJson(article(r))));
        m.put("UpdateArticleBusiDataById", ShopApi::countArticle);
    }

    // ---- banners, goods, products

    static JsonObject listBanners(Req r) {
        List<JsonObject> rows = r.s.where("banners", b -> r.p("type").isEmpty() || s(b, "type").equals(r.p("type")));
        return obj("list", Store.arr(rows.subList(0, Math.min(rows.size(), r.i("limit", rows.size())))));
    }

    static JsonObject pageGoods(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : r.s.t("goods")) {
            JsonObject j = g.deepCopy();
            j.remove("images");
            j.remove("specs");
            j.remove("intro");
            out.add(j);
        }
        return page(out, r);
    }

    static JsonObject product(Req r, String productIds) {
        String id = productIds.split(",")[0].trim();
        return need(r.s.byId("products", id), "商品不存在");
    }

    static JsonObject productJson(Store s, JsonObject p) {
        JsonObject j = p.deepCopy(), g = s.byId("goods", s(p, "goodsId"));
        j.addProperty("title", s(g, "name"));
        j.addProperty("productId", s(p, "id"));
        j.addProperty("pdtDesc", s(p, "desc"));
        return j;
    }

    /** Pieces of this goods the agent bought in orders not closed, all or only today's. */
    static int purchased(Store s, String agentId, String goodsId, boolean today) {
        int count = 0;
        for (JsonObject o : s.where("orders", "agentId", agentId)) {
            if (s(o, "transactionStatus").equals("closed") || today && !s(o, "createDate").startsWith(Store.now().substring(0, 10))) continue;
            for (JsonElement it : o.getAsJsonArray("items"))
                if (s(s.byId("products", s(it.getAsJsonObject(), "productId")), "goodsId").equals(goodsId)) count += n(it.getAsJsonObject(), "nums");
        }
        return count;
    }

    static JsonObject goodsDetails(Req r) {
        JsonObject g = need(r.s.byId("goods", r.p("goodsId")), "商品不存在"), d = g.deepCopy();
        String id = s(g, "id");
        List<JsonObject> comments = r.s.where("comments", "busiId", id), products = r.s.where("products", "goodsId", id);
        JsonArray stars = new JsonArray();
        for (JsonObject tag : r.s.t("commentTags"))
            stars.add(obj("name", s(tag, "name"), "value", String.valueOf(comments.stream().filter(c -> hasTag(c, s(tag, "id"))).count())));
        d.add("commentStars", stars);
        d.addProperty("store", products.stream().mapToInt(p -> n(p, "store")).sum());
        d.addProperty("purchaseNum", purchased(r.s, r.p("agentId"), id, false));
        d.addProperty("daysPurchaseNum", purchased(r.s, r.p("agentId"), id, true));
        d.remove("images");
        d.remove("specs");
        d.remove("activity");
        JsonArray images = new JsonArray(), specs = new JsonArray();
        for (JsonElement img : g.getAsJsonArray("images")) images.add(obj("big", img.getAsString()));
        for (JsonElement sp : g.getAsJsonArray("specs")) {
            JsonArray indices = new JsonArray();
            for (JsonElement v : sp.getAsJsonObject().getAsJsonArray("values"))
                for (JsonObject p : products)
                    if (p.getAsJsonArray("specValueIds").contains(v.getAsJsonObject().get("specValueId")))
                        indices.add(obj("id", s(p, "id") + "-" + s(v.getAsJsonObject(), "specValueId"), "productId", s(p, "id"), "goodsId", id,
                                "specValue", s(v.getAsJsonObject(), "specValue"), "specValueId", s(v.getAsJsonObject(), "specValueId")));
            specs.add(obj("specName", s(sp.getAsJsonObject(), "specName"), "goodsSpecIndices", indices));
        }
        String direct = specs.isEmpty() && products.size() == 1 ? s(products.get(0), "id") : "";
        return obj("goods", d, "goodsImages", images, "goodsSpec", specs, "productId", direct);
    }

    // ---- comments

    static boolean hasTag(JsonObject comment, String tagId) {
        for (JsonElement t : comment.getAsJsonArray("tagIds")) if (t.getAsString().equals(tagId)) return true;
        return false;
    }

    static JsonObject pageComments(Req r) {
        String tagId = "";
        for (JsonObject tag : r.s.t("commentTags")) if (s(tag, "name").equals(r.p("starText"))) tagId = s(tag, "id");
        String star = tagId;
        if (!r.p("starText").isEmpty() && star.isEmpty()) return page(List.of(), r);
        List<JsonObject> rows = r.s.where("comments", c -> s(c, "busiId").equals(r.p("busiId")) && (star.isEmpty() || hasTag(c, star)));
        rows.sort(Store.newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject j = c.deepCopy(), m = r.s.byId("members", s(c, "memberId")), a = r.s.byId("agents", s(m, "agentId"));
            j.addProperty("memberName", s(a, "name"));
            j.addProperty("headUrl", s(a, "headurl"));
            out.add(j);
        }
        return page(out, r);
    }

    static JsonObject saveComment(Req r) {
        JsonObject g = need(r.s.byId("goods", r.p("busiId")), "商品不存在");
        need(r.s.byId("members", r.p("memberId")), "会员不存在");
        String text = need(r.p("commentText"), "请输入您对宝贝的评价");
        JsonObject item = null;
        for (JsonObject o : r.s.t("orders"))
            for (JsonElement it : o.getAsJsonArray("items"))
                if (s(it.getAsJsonObject(), "id").equals(r.p("relatedBusiId")) && s(o, "memberId").equals(r.p("memberId"))) item = it.getAsJsonObject();
        if (item == null && !r.p("relatedBusiId").isEmpty()) throw new Refused("订单不存在");
        if (item != null && b(item, "commented")) throw new Refused("该商品已评价");
        JsonArray tags = new JsonArray();
        for (String t : r.all("tagIds")) tags.add(t);
        JsonObject c = obj("id", r.s.newId(), "busiId", s(g, "id"), "memberId", r.p("memberId"), "relatedBusiId", r.p("relatedBusiId"),
                "commentText", text, "imgUrls", r.p("imgUrls"), "tagIds", tags, "createDate", Store.now(), "replyText", "");
        r.s.t("comments").add(c);
        if (item != null) item.addProperty("commented", true);
        return obj("id", s(c, "id"));
    }

    // ---- addresses and areas

    static JsonObject saveAddress(Req r) {
        String memberId = s(need(r.s.byId("members", r.p("memberId")), "会员不存在"), "id");
        for (String k : new String[]{"name", "province", "city", "area", "address"}) need(r.p(k), "有未填写内容");
        if (r.p("mobile").isEmpty() && r.p("tel").isEmpty()) throw new Refused("请填写联系电话");
        JsonObject a;
        if (r.p("id").isEmpty()) {
            a = obj("id", r.s.newId(), "memberId", memberId, "defAddr", r.s.where("addresses", "memberId", memberId).isEmpty());
            r.s.t("addresses").add(a);
        } else {
            a = r.s.byId("addresses", r.p("id"));
            if (a == null || !s(a, "memberId").equals(memberId)) throw new Refused("地址不存在");
        }
        for (String k : new String[]{"name", "mobile", "tel", "province", "city", "area"}) a.addProperty(k, r.p(k));
        a.addProperty("addr", r.p("address"));
        return obj("id", s(a, "id"));
    }

    static JsonObject memberAddress(Req r) {
        JsonObject a = r.s.byId("addresses", r.p("addressId"));
        if (a == null || !s(a, "memberId").equals(r.p("memberId"))) throw new Refused("地址不存在");
        return a;
    }

    static JsonObject deleteAddress(Req r) {
        JsonObject a = memberAddress(r);
        r.s.t("addresses").remove(a);
        return new JsonObject();
    }

    static JsonObject setDefaultAddress(Req r) {
        JsonObject a = memberAddress(r);
        for (JsonObject o : r.s.where("addresses", "memberId", s(a, "memberId"))) o.addProperty("defAddr", o == a);
        return new JsonObject();
    }

    static JsonObject listAreas(Req r) {
        String level = r.p("level"), parent = r.p("parentId").isEmpty() ? r.p("parent_id") : r.p("parentId");
        return obj("list", Store.arr(r.s.where("areas", a -> s(a, "level").equals(level) && (level.equals("1") || s(a, "parentId").equals(parent)))));
    }

    // ---- orders

    /** Fen per piece of an order item: the price and the discount it was bought with, else the product's now. */
    static int itemPrice(Store s, JsonObject item) {
        return item.has("price") ? n(item, "price") : fen(s(s.byId("products", s(item, "productId")), "price"));
    }

    static int itemDiscount(Store s, JsonObject item) {
        return item.has("discount") ? n(item, "discount") : n(s.byId("products", s(item, "productId")), "discount");
    }

    static int goodsTotal(Store s, JsonObject o) {
        int t = 0;
        for (JsonElement it : o.getAsJsonArray("items")) t += itemPrice(s, it.getAsJsonObject()) * n(it.getAsJsonObject(), "nums");
        return t;
    }

    static int discountTotal(Store s, JsonObject o) {
        int t = 0;
        for (JsonElement it : o.getAsJsonArray("items")) t += itemDiscount(s, it.getAsJsonObject()) * n(it.getAsJsonObject(), "nums");
        return t;
    }

    static int finalAmount(Store s, JsonObject o) {
        return goodsTotal(s, o) - discountTotal(s, o) + n(o, "costFreight");
    }

    static int expenditure(Store s, String agentId) {
        int t = 0;
        for (JsonObject o : s.where("orders", "agentId", agentId)) if (PAID.contains(s(o, "transactionStatus"))) t += finalAmount(s, o);
        return t;
    }

    /** Freight in fen: free for goods marked gabalnara, else one fee per order, the province's. */
    static int freight(Store s, String province, List<JsonObject> products, List<Integer> nums) {
        int pieces = 0;
        for (int i = 0; i < products.size(); i++)
            if (!b(s.byId("goods", s(products.get(i), "goodsId")), "gabalnara")) pieces += nums.get(i);
        JsonObject d = s.cfg("delivery");
        int fee = d.getAsJsonObject("fees").has(province) ? n(d.getAsJsonObject("fees"), province) : n(d, "defaultFee");
        return pieces == 0 ? 0 : fee;
    }

    /** The products and quantities of a request: ids (repeated or comma-joined) paired with nums, else the first id. */
    static List<Object[]> lines(Req r, String idKey) {
        List<String> ids = r.all(idKey), nums = r.all("nums");
        if (ids.isEmpty()) throw new Refused("请选择商品");
        if (ids.size() != nums.size()) ids = ids.subList(0, 1);
        List<Object[]> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            int num;
            try {
                num = Integer.parseInt(i < nums.size() ? nums.get(i) : "1");
            } catch (NumberFormatException e) {
                throw new Refused("购买数量不正确");
            }
            if (num <= 0) throw new Refused("购买数量不正确");
            out.add(new Object[]{product(r, ids.get(i)), num});
        }
        return out;
    }

    static int freight(Store s, String province, List<Object[]> lines) {
        List<JsonObject> products = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        for (Object[] l : lines) {
            products.add((JsonObject) l[0]);
            nums.add((Integer) l[1]);
        }
        return freight(s, province, products, nums);
    }

    static JsonObject deliveryCharge(Req r) {
        String province = need(r.p("address"), "请填写收货地址").split("/")[0];
        return obj("deliveryCharge", freight(r.s, province, lines(r, "products")));
    }

    static JsonObject createOrder(Req r) {
        JsonObject member = need(r.s.byId("members", r.p("memId")), "会员不存在");
        JsonObject addr = r.s.byId("addresses", r.p("addrId"));
        if (addr == null || !s(addr, "memberId").equals(s(member, "id"))) throw new Refused("请填写收货地址");
        if (r.p("memo").codePoints().anyMatch(c -> c > 0xFFFF)) throw new Refused("暂不支持表情符号");
        List<Object[]> lines = lines(r, "productIds");
        for (Object[] l : lines) if (n((JsonObject) l[0], "store") < (Integer) l[1]) throw new Refused("此商品库存不足");
        String id = r.s.newId(), now = Store.now();
        JsonArray items = new JsonArray();
        for (Object[] l : lines) {
            JsonObject p = (JsonObject) l[0];
            p.addProperty("store", n(p, "store") - (Integer) l[1]);
            items.add(obj("id", r.s.newId(), "productId", s(p, "id"), "nums", l[1], "price", fen(s(p, "price")), "discount", n(p, "discount")));
        }
        JsonObject o = obj("id", id, "code", now.replaceAll("\\D", "") + id, "agentId", s(member, "agentId"), "memberId", s(member, "id"),
                "transactionStatus", "noPay", "createDate", now, "planPayDate", Store.date(System.currentTimeMillis() + 30 * 60_000L),
                "paymentCfgId", r.p("paymentCfgId"), "dlyType", r.p("dlyType"), "addrId", s(addr, "id"), "shipName", s(addr, "name"),
                "shipMobile", s(addr, "mobile").isEmpty() ? s(addr, "tel") : s(addr, "mobile"),
                "shipArea", s(addr, "province") + s(addr, "city") + s(addr, "area"), "shipAddr", s(addr, "addr"),
                "memo", r.p("memo"), "shipTime", r.p("shipTime"), "channel", r.p("channel"), "billing", r.p("billing").equals("true"),
                "invoiceTitle", r.p("invoiceTitle"), "invoiceContent", r.p("invoiceContent"),
                "costFreight", freight(r.s, s(addr, "province"), lines), "items", items);
        r.s.t("orders").add(o);
        JsonObject agent = r.s.byId("agents", s(member, "agentId"));
        if (agent != null) agent.addProperty("newOrderNum", n(agent, "newOrderNum") + 1);
        return obj("orders", orderJson(r.s, o, true));
    }

    static JsonObject order(Req r) {
        return need(r.s.byId("orders", r.p("orderId")), "订单不存在");
    }

    /** The order as OrderBean (list) or OrderDetails (detail) read it; money in fen except the detail's discount (yuan, with its fen). */
    static JsonObject orderJson(Store s, JsonObject o, boolean detail) {
        JsonObject j = o.deepCopy();
        j.remove("items");
        j.remove("traces");
        for (String k : new String[]{"expressNum", "dlyTypeId", "dlyTypeName", "memo", "shipTime", "invoiceTitle", "invoiceContent"})
            j.addProperty(k, s(o, k));
        j.addProperty("billing", b(o, "billing"));
        JsonArray traces = o.getAsJsonArray("traces");
        j.addProperty("expressInfo", traces == null || traces.isEmpty() ? "" : s(traces.get(traces.size() - 1).getAsJsonObject(), "station"));
        int discount = discountTotal(s, o), commission = 0;
        JsonArray items = new JsonArray();
        double rate = 1.0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject(), p = s.byId("products", s(it, "productId")), g = s.byId("goods", s(p, "goodsId"));
            JsonObject goods = g == null ? new JsonObject() : g.deepCopy();
            goods.remove("images");
            goods.remove("specs");
            goods.remove("intro");
            goods.remove("tagList");
            goods.add("commentStars", Store.arr(s.t("commentTags")));
            goods.addProperty("discountRate", p == null ? 1.0 : p.get("discountRate").getAsDouble());
            if (items.isEmpty()) rate = goods.get("discountRate").getAsDouble();
            commission += n(g, "commission") * n(it, "nums");
            items.add(obj("id", s(it, "id"), "productId", s(it, "productId"), "nums", n(it, "nums"), "price", String.valueOf(itemPrice(s, it)),
                    "agentFee", "0", "commission", n(g, "commission") * n(it, "nums"), "commented", b(it, "commented"),
                    "goods", goods, "products", p == null ? obj("pdtDesc", "") : productJson(s, p)));
        }
        JsonObject buyer = s.byId("agents", s(o, "agentId")), ref = s.byId("agents", s(buyer, "refereeId"));
        j.add("orderItems", items);
        j.addProperty("costFreight", n(o, "costFreight"));
        j.addProperty("totalAmount", finalAmount(s, o));
        j.addProperty("finalAmount", finalAmount(s, o));
        if (detail) j.addProperty("discount", discount / 100.0);
        else j.addProperty("discount", (double) discount);
        j.addProperty("discountRate", rate);
        j.addProperty("commission", commission);
        j.addProperty("self", true);
        j.addProperty("referee", s(buyer, "refereeId"));
        j.addProperty("refereeName", s(ref, "name"));
        return j;
    }

    static JsonObject pageOrders(Req r) {
        List<String> states = new ArrayList<>();
        for (String v : r.all("status")) for (String part : v.split("&status=")) if (!part.isEmpty()) states.add(part);
        List<JsonObject> rows = r.s.where("orders", o -> s(o, "agentId").equals(r.p("agentId"))
                && (states.isEmpty() || states.contains(s(o, "transactionStatus"))));
        rows.sort(Store.newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(orderJson(r.s, o, false));
        return page(out, r);
    }

    /** Moves the order from one of the states allowed to the next; a cancel puts the stock back, an after-sales request keeps its reason. */
    static JsonObject move(Req r, Set<String> from, String to) {
        JsonObject o = order(r);
        if (!from.contains(s(o, "transactionStatus"))) throw new Refused("当前订单状态不能进行此操作");
        if (to.equals("refundAudit")) {
            need(r.p("reason"), "请选择退货原因");
            o.addProperty("reason", r.p("reason"));
            o.addProperty("remark", r.p("remark"));
        }
        if (to.equals("closed"))
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject p = r.s.byId("products", s(e.getAsJsonObject(), "productId"));
                if (p != null) p.addProperty("store", n(p, "store") + n(e.getAsJsonObject(), "nums"));
            }
        o.addProperty("transactionStatus", to);
        o.addProperty("modifyDate", Store.now());
        return obj("order", orderJson(r.s, o, true));
    }

    static JsonObject traces(Req r) {
        JsonObject o = order(r);
        List<JsonObject> out = new ArrayList<>();
        JsonArray traces = o.getAsJsonArray("traces");
        if (traces != null)
            for (JsonElement e : traces) {
                JsonObject t = e.getAsJsonObject();
                out.add(obj("AcceptStation", s(t, "station"), "AcceptTime", s(t, "time"), "Remark", s(t, "remark"),
                        "acceptStation", s(t, "station"), "acceptTime", s(t, "time"), "remark", s(t, "remark")));
            }
        return obj("list", Store.arr(out), "expressNum", s(o, "expressNum"), "dlyTypeName", s(o, "dlyTypeName"));
    }

    // ---- payment parameters (the payment itself is not made here: no order becomes paid through this server)

    static JsonObject payProperty(Req r) {
        JsonObject o = order(r);
        if (!s(o, "transactionStatus").equals("noPay")) throw new Refused("该订单不是待支付状态");
        String yuan = String.format("%.2f", finalAmount(r.s, o) / 100.0), now = Store.now(), notify = r.s.base + "api/" + r.account + "/PayNotify";
        Map<String, String> p = new TreeMap<>();
        if (r.p("payType").equals("alipay")) {
            p.put("app_id", "2016000000000000");
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("version", "1.0");
            p.put("timestamp", now);
            p.put("notify_url", notify);
            p.put("passback_params", s(o, "id"));
            p.put("biz_content", Store.GSON.toJson(obj("out_trade_no", s(o, "code"), "total_amount", yuan, "subject", "订单" + s(o, "code"),
                    "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m")));
        } else if (r.p("payType").equals("weixin")) {
            p.put("appid", "wx0000000000000000");
            p.put("partnerid", "1900000000");
            p.put("prepayid", "wx" + now.replaceAll("\\D", "") + s(o, "id"));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(System.nanoTime()));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            throw new Refused("不支持的支付方式");
        }
        p.put("sign", sign(p));
        JsonObject data = new JsonObject();
        p.forEach(data::addProperty);
        return obj("data", data);
    }

    private static String sign(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        p.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.append("key=backend-stand-in").toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- articles

    static JsonObject listCategories(Req r) {
        String parent = r.p("catId").isEmpty() ? "0" : r.p("catId");
        return page(r.s.where("articleCats", c -> s(c, "parentId").equals(parent)
                && (r.p("contentType").isEmpty() || s(c, "contentType").equals(r.p("contentType")))), r);
    }

    static JsonObject pageArticlesByCat(Req r) {
        List<String> cats = r.all("catNames");
        List<JsonObject> rows = r.s.where("articles", a -> s(a, "type").equals(r.p("type").isEmpty() ? "advertorial" : r.p("type"))
                && (cats.isEmpty() || cats.contains(s(a, "catName"))));
        rows.sort(Store.newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) out.add(articleJson(a));
        return page(out, r);
    }

    static JsonObject pageArticles(Req r) {
        List<JsonObject> rows = r.s.where("articles", a -> s(a, "type").equals(r.p("type").isEmpty() ? "imagetext" : r.p("type"))
                && (r.p("catId").isEmpty() || s(a, "catId").equals(r.p("catId"))));
        rows.sort(Store.newestFirst());
        return page(rows, r);
    }

    static JsonObject article(Req r) {
        return need(r.s.byId("articles", r.p("id")), "文章不存在");
    }

    static JsonObject articleJson(JsonObject a) {
        JsonObject j = a.deepCopy();
        for (String k : new String[]{"views", "shares", "favours"}) j.addProperty(k + "VMShow", n(a, k));
        return j;
    }

    static JsonObject countArticle(Req r) {
        JsonObject a = article(r);
        String key = switch (r.p("type")) {
            case "view" -> "views";
            case "share" -> "shares";
            case "favour" -> "favours";
            default -> throw new Refused("未知的统计类型");
        };
        a.addProperty(key, n(a, key) + 1);
        return obj("article", articleJson(a));
    }
}
