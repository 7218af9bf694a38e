// Backend stand-in (stubs/server): agent-side functions: SMS and login, agent profile and figures, team, income, ranking, withdrawals, bank cards.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Refused;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.b;
import static backend.Store.n;
import static backend.Store.need;
import static backend.Store.obj;
import static backend.Store.page;
import static backend.Store.s;

final class AgentApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Set<String> WITHDRAWING = Set.of("0", "1", "4");

    static void register(Map<String, Api> m) {
        m.put("SendRegisterAgentSmscode", AgentApi::sendSmsCode);
        m.put("LoginAgentBySms", AgentApi::loginBySms);
        m.put("LoginAgent", AgentApi::loginByUnionId);
        m.put("FindMember", AgentApi::findMember);
        m.put("UpdateAgentById", AgentApi::updateAgent);
        m.put("QueryAgentById", r -> obj("agent", agentJson(r.s, agent(r, r.p("id")))));
        m.put("QueryAgentExById", r -> obj("agentExt", ext(r.s, agent(r, r.p("id")))));
        m.put("GetSharePicture", r -> obj("url", r.s.base + "img/card-" + s(agent(r, r.p("agentId")), "id") + ".png"));
        m.put("BuildQrcodeApplyTask", AgentApi::applyQrcode);
        m.put("CheckVersion", AgentApi::checkVersion);
        m.put("SaveAgentSuggest", AgentApi::saveSuggest);
        m.put("PagePartnerByAgentId", AgentApi::pagePartners);
        m.put("PageGoldDetailByAgentId", r -> pageIncome(r, true));
        m.put("PageBonusDetailByAgentId", r -> pageIncome(r, false));
        m.put("PageBonusSystemConfigByAccount", r -> page(r.s.t("bonusConfigs"), r));
        m.put("ListBonusSystemRuleByConfigId", r -> obj("list", Store.arr(r.s.where("bonusRules", "configId", r.p("id")))));
        m.put("PageBonusSystemDetail", AgentApi::pageRanking);
        m.put("PageAgentReflect", AgentApi::pageReflects);
        m.put("SaveAgentReflect", AgentApi::saveReflect);
        m.put("ListBank", r -> obj("list", Store.arr(r.s.t("banks"))));
        m.put("ListMemberBankCard", AgentApi::listBankCards);
        m.put("SaveMembeBankCard", AgentApi::saveBankCard);
        m.put("SetDefaultMemberBankCard", AgentApi::setDefaultBankCard);
        m.put("DeleteMemberBankCard", AgentApi::deleteBankCard);
    }

    // ---- SMS, login, profile

    static JsonObject sendSmsCode(Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
        if (r.p("usage").equals("bindMobile") && !r.s.where("agents", "mobile", mobile).isEmpty())
            throw new Refused("该手机号已被绑定");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.s.smsCodes.put(mobile, code);
        // The code is only printed to the server's standard output, not sent by SMS, so whoever
        // tests the login reads it from the console.
        System.out.println("SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    private static void checkCode(Req r, String mobile) {
        String code = r.p("checkCode");
        if (code.isEmpty() || !code.equals(r.s.smsCodes.get(mobile))) throw new Refused("验证码错误");
    }

    static JsonObject loginBySms(Req r) {
        String mobile = r.p("mobile");
        checkCode(r, mobile);
        JsonObject a = mobile.isEmpty() ? null : first(r.s.where("agents", "mobile", mobile));
        need(a, "不存在该用户");
        r.s.smsCodes.remove(mobile);
        return obj("agent", agentJson(r.s, login(a)));
    }

    static JsonObject loginByUnionId(Req r) {
        String unionId = r.p("unionId");
        JsonObject a = unionId.isEmpty() ? null : first(r.s.where("agents", "unionId", unionId));
        return obj("agent", agentJson(r.s, login(need(a, "不存在该用户"))));
    }

    private static JsonObject login(JsonObject a) {
        a.addProperty("appTicket", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        a.addProperty("lastLoginDate", Store.now());
        return a;
    }

    static JsonObject findMember(Req r) {
        String openid = r.p("openid");
        JsonObject m = need(openid.isEmpty() ? null : first(r.s.where("members", "openid", openid)), "不存在该会员");
        JsonObject out = m.deepCopy();
        out.addProperty("name", s(r.s.byId("agents", s(m, "agentId")), "name"));
        return obj("member", out);
    }

    static JsonObject updateAgent(Req r) {
        JsonObject a = agent(r, r.p("id"));
        String mobile = r.p("mobile");
        if (!mobile.isEmpty()) {
            checkCode(r, mobile);
            for (JsonObject other : r.s.where("agents", "mobile", mobile))
                if (other != a) throw new Refused("该手机号已被绑定");
            a.addProperty("mobile", mobile);
            r.s.smsCodes.remove(mobile);
        }
        if (r.p("isOrderShowDate").equals("true")) {
            a.addProperty("newOrderNum", 0);
            a.addProperty("orderShowDate", Store.now());
        }
        if (!r.p("name").isEmpty()) a.addProperty("name", r.p("name"));
        if (!r.p("headurl").isEmpty()) a.addProperty("headurl", r.p("headurl"));
        if (r.has("wxCode")) a.addProperty("wxCode", r.p("wxCode"));
        return obj("agent", agentJson(r.s, a));
    }

    static JsonObject applyQrcode(Req r) {
        JsonObject a = agent(r, r.p("agentId"));
        String state = s(a, "referQrcodeApply");
        if (state.equals("applying") || state.equals("applyedSucc")) throw new Refused("您已提交过申请");
        a.addProperty("referQrcodeApply", "applying");
        a.addProperty("referQrcodeForever", r.p("forEver").equals("true"));
        a.addProperty("referQrcodeApplyDate", Store.now());
        return new JsonObject();
    }

    static JsonObject checkVersion(Req r) {
        JsonObject v = r.s.cfg("version").deepCopy();
        v.addProperty("isLevel", compareVersions(s(v, "version"), r.p("version")) > 0);
        return v;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(i < x.length ? x[i] : "0"), num(i < y.length ? y[i] : "0"));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonObject saveSuggest(Req r) {
        String text = need(r.p("suppest"), "请输入您的建议");
        JsonObject row = obj("id", r.s.newId(), "agentId", r.p("agentId"), "type", r.p("type"), "text", text, "createDate", Store.now());
        r.s.t("suggests").add(row);
        return obj("id", s(row, "id"));
    }

    // ---- agents and their figures

    static JsonObject agent(Req r, String id) {
        return need(r.s.byId("agents", id), "用户不存在");
    }

    static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject memberOf(Store s, String agentId) {
        return first(s.where("members", "agentId", agentId));
    }

    /** The agent as UserInfo / InviteBean read it, with the referee's name and WeChat. */
    static JsonObject agentJson(Store s, JsonObject a) {
        JsonObject out = a.deepCopy();
        out.remove("ext");
        out.remove("unionId");
        JsonObject ref = s.byId("agents", s(a, "refereeId"));
        out.addProperty("referee", s(a, "refereeId"));
        out.addProperty("refereeName", s(ref, "name"));
        out.addProperty("refereeMobile", s(ref, "mobile"));
        out.addProperty("refereeWxCode", s(ref, "wxCode"));
        out.addProperty("refereeWxQrcodeUrl", s(ref, "wxQrcodeUrl"));
        out.addProperty("newOrderNum", n(a, "newOrderNum"));
        return out;
    }

    static List<JsonObject> children(Store s, List<JsonObject> parents) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : parents) out.addAll(s.where("agents", "refereeId", s(p, "id")));
        return out;
    }

    static boolean hasBought(Store s, JsonObject a) {
        return !s.where("orders", o -> s(o, "agentId").equals(s(a, "id")) && ShopApi.PAID.contains(s(o, "transactionStatus"))).isEmpty();
    }

    /** The agentExt figures (HomeBean): seeded levels and cycle figures, the rest counted from the orders, team, income and withdrawals. */
    static JsonObject ext(Store s, JsonObject a) {
        JsonObject e = a.has("ext") ? a.getAsJsonObject("ext").deepCopy() : new JsonObject();
        String id = s(a, "id");
        List<JsonObject> l1 = children(s, List.of(a)), l2 = children(s, l1), l3 = children(s, l2);
        List<List<JsonObject>> levels = List.of(l1, l2, l3);
        int teamSpent = 0, teamOrders = 0;
        for (int i = 0; i < 3; i++) {
            int bought = 0, spent = 0;
            for (JsonObject p : levels.get(i)) {
                if (hasBought(s, p)) bought++;
                spent += ShopApi.expenditure(s, s(p, "id"));
                teamOrders += s.where("orders", o -> s(o, "agentId").equals(s(p, "id")) && ShopApi.PAID.contains(s(o, "transactionStatus"))).size();
            }
            teamSpent += spent;
            e.addProperty("partnerNum" + (i + 1), levels.get(i).size());
            e.addProperty("partnerHasBuyNum" + (i + 1), bought);
            e.addProperty("partnerExpenditure" + (i + 1), spent);
        }
        int team = l1.size() + l2.size() + l3.size();
        e.addProperty("partnerNum", team);
        e.addProperty("partnerTotalNum", team);
        e.addProperty("partnerExpenditure", teamSpent);
        e.addProperty("partnerSales", teamSpent);
        e.addProperty("partnerOrders", teamOrders);
        List<JsonObject> orders = s.where("orders", "agentId", id);
        int spent = ShopApi.expenditure(s, id);
        e.addProperty("expenditure", spent);
        e.addProperty("sales", spent);
        e.addProperty("orders", orders.size());
        e.addProperty("orderNum", orders.size());
        int earnings = 0, waitGold = 0, totalBonus = 0, waitBonus = 0, goldOrders = 0, bonusOrders = 0;
        for (JsonObject in : s.where("incomes", "agentId", id)) {
            boolean gold = s(in, "code").equals("profitSharing"), wait = s(in, "status").equals("wait");
            // topPrize rows hold yuan (the app shows their score as it is), the others fen.
            int score = n(in, "score") * (s(in, "code").equals("topPrize") ? 100 : 1);
            if (gold) {
                earnings += n(in, "score");
                waitGold += wait ? n(in, "score") : 0;
                goldOrders++;
            } else {
                totalBonus += score;
                waitBonus += wait ? score : 0;
                bonusOrders++;
            }
        }
        int[] w = new int[4]; // earningWithdrawed, bonusWithdrawed, earningWithdrawing, bonusWithdrawing
        for (JsonObject rf : s.where("reflects", "agentId", id)) {
            int slot = s(rf, "status").equals("3") ? 0 : WITHDRAWING.contains(s(rf, "status")) ? 2 : -1;
            if (slot < 0) continue;
            w[slot] += n(rf, "goldPart");
            w[slot + 1] += n(rf, "bonusPart");
        }
        e.addProperty("earnings", earnings);
        e.addProperty("totalGold", earnings);
        e.addProperty("waitGold", waitGold);
        e.addProperty("totalBonus", totalBonus);
        e.addProperty("waitBonus", waitBonus);
        e.addProperty("goldOrders", goldOrders);
        e.addProperty("bonusOrders", bonusOrders);
        e.addProperty("earningWithdrawed", w[0]);
        e.addProperty("bonusWithdrawed", w[1]);
        e.addProperty("earningWithdrawing", w[2]);
        e.addProperty("bonusWithdrawing", w[3]);
        e.addProperty("gold", earnings - waitGold - w[0] - w[2]);
        e.addProperty("bonus", totalBonus - waitBonus - w[1] - w[3]);
        return e;
    }

    // ---- team

    static JsonObject pagePartners(Req r) {
        JsonObject root = agent(r, r.p("agentId"));
        List<JsonObject> l1 = children(r.s, List.of(root)), rows = new ArrayList<>(l1);
        if (!r.p("type").equals("1")) {
            List<JsonObject> l2 = children(r.s, l1);
            rows.addAll(l2);
            rows.addAll(children(r.s, l2));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : rows) {
            String buy = r.p("buy");
            if (!buy.isEmpty() && hasBought(r.s, p) != buy.equals("true")) continue;
            JsonObject j = ext(r.s, p);
            agentJson(r.s, p).entrySet().forEach(en -> j.add(en.getKey(), en.getValue()));
            j.remove("appTicket");
            out.add(j);
        }
        String key = switch (r.p("rankByType")) {
            case "3" -> "lvCode";
            case "4" -> "earnings";
            default -> "expenditure";
        };
        Comparator<JsonObject> c = Comparator.comparingInt((JsonObject o) -> n(o, key)).thenComparing(o -> s(o, "id"));
        out.sort(r.p("rankByDirection").equals("0") ? c : c.reversed());
        return page(out, r);
    }

    // ---- income, ranking

    static JsonObject pageIncome(Req r, boolean gold) {
        List<String> codes = r.all("code"), states = r.all("status");
        boolean orderRows = r.p("type").equals("order");
        List<JsonObject> rows = r.s.where("incomes", in -> s(in, "agentId").equals(r.p("agentId"))
                && s(in, "code").equals("profitSharing") == gold
                && (codes.isEmpty() || codes.contains(s(in, "code")))
                && (states.isEmpty() || states.contains(s(in, "status")))
                && (!orderRows || !s(in, "orderId").isEmpty()));
        rows.sort(Store.newestFirst());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject in : rows) {
            JsonObject j = in.deepCopy();
            JsonObject order = r.s.byId("orders", s(in, "orderId"));
            if (order != null) {
                JsonObject buyer = r.s.byId("agents", s(order, "agentId")), ref = r.s.byId("agents", s(buyer, "refereeId"));
                j.addProperty("extend3", s(buyer, "headurl"));
                j.add("data", obj("layer", n(in, "layer"), "agentId", n(in, "agentId"), "code", s(order, "code"),
                        "name", s(buyer, "name"), "referee", s(buyer, "refereeId"), "refereeName", s(ref, "name"),
                        "status", s(order, "transactionStatus"), "goldScore", gold ? n(in, "score") : 0,
                        "bonusScore", gold ? 0 : n(in, "score"), "orderDate", s(order, "createDate"), "headUrl", s(buyer, "headurl")));
            }
            out.add(j);
        }
        return page(out, r);
    }

    static JsonObject pageRanking(Req r) {
        JsonObject rule = need(r.s.byId("bonusRules", r.p("ruleId")), "没有该排行规则");
        boolean byMembers = s(rule, "groupName").equals("月度新增");
        List<JsonObject> rows = r.s.where("bonusDetails", "ruleId", s(rule, "id"));
        Comparator<JsonObject> money = Comparator.comparing(o -> new BigDecimal(s(o, "monthBusinessTransaction").isEmpty() ? "0" : s(o, "monthBusinessTransaction")));
        Comparator<JsonObject> members = Comparator.comparingInt(o -> n(o, "monthPartnerNum"));
        rows.sort((byMembers ? members.thenComparing(money) : money.thenComparing(members)).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject d = rows.get(i), a = r.s.byId("agents", s(d, "agentId"));
            if (!r.p("agentId").isEmpty() && !s(d, "agentId").equals(r.p("agentId"))) continue;
            out.add(obj("ranking", String.valueOf(i + 1), "id", s(d, "agentId"), "name", s(a, "name"), "headurl", s(a, "headurl"),
                    "monthBusinessTransaction", s(d, "monthBusinessTransaction"), "monthPartnerNum", n(d, "monthPartnerNum"),
                    "modifyDate", s(d, "modifyDate")));
        }
        return page(out, r);
    }

    // ---- withdrawals

    static JsonObject pageReflects(Req r) {
        List<JsonObject> rows = r.s.where("reflects", "agentId", r.p("agentId"));
        rows.sort(Store.newestFirst());
        return page(rows, r);
    }

    static JsonObject saveReflect(Req r) {
        JsonObject a = agent(r, r.p("agentId"));
        int money;
        try {
            money = new BigDecimal(r.p("money")).movePointRight(2).setScale(0, RoundingMode.DOWN).intValueExact();
        } catch (RuntimeException e) {
            throw new Refused("请输入正确的提现金额");
        }
        if (money <= 0) throw new Refused("提现金额必须大于0");
        String payType = r.p("payType");
        JsonObject cfg = r.s.cfg("config");
        boolean allowed = switch (payType) {
            case "weixin" -> b(cfg, "withdrawalWeixin");
            case "alipay" -> b(cfg, "withdrawalAlipay");
            case "bankCard" -> b(cfg, "withdrawalBankCard");
            default -> false;
        };
        if (!allowed) throw new Refused("不支持该提现方式");
        JsonObject e = ext(r.s, a);
        int gold = Math.max(0, n(e, "gold")), bonus = Math.max(0, n(e, "bonus"));
        if (money > gold + bonus) throw new Refused("提现金额超出可提现余额");
        JsonObject row = obj("id", r.s.newId(), "agentId", s(a, "id"), "payType", payType, "payAccountName", s(a, "name"),
                "payAccount", payType.equals("alipay") ? s(a, "mobile") : "", "payBank", "", "status", "0", "adminRemark", "",
                "score", money, "goldPart", Math.min(money, gold), "bonusPart", money - Math.min(money, gold), "createDate", Store.now());
        if (payType.equals("bankCard")) {
            JsonObject card = r.s.byId("bankCards", r.p("bankCardId"));
            JsonObject member = memberOf(r.s, s(a, "id"));
            if (card == null || member == null || !s(card, "memberId").equals(s(member, "id"))) throw new Refused("请选择银行卡");
            row.addProperty("payAccountName", s(card, "payAccountName"));
            row.addProperty("payAccount", s(card, "payAccount"));
            row.addProperty("payBank", (bankName(r.s, s(card, "bank")) + " " + s(card, "payBank")).trim());
            row.addProperty("bankCardId", s(card, "id"));
        }
        r.s.t("reflects").add(row);
        return obj("id", s(row, "id"));
    }

    // ---- bank cards

    static String bankName(Store s, String code) {
        for (JsonObject b : s.t("banks")) if (s(b, "code").equals(code)) return s(b, "desc");
        return "";
    }

    static JsonObject listBankCards(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.s.where("bankCards", "memberId", r.p("memberId"))) {
            JsonObject j = c.deepCopy();
            j.addProperty("bankFullName", bankName(r.s, s(c, "bank")));
            out.add(j);
        }
        return obj("list", Store.arr(out));
    }

    static JsonObject saveBankCard(Req r) {
        String memberId = s(need(r.s.byId("members", r.p("memberId")), "会员不存在"), "id");
        if (bankName(r.s, r.p("bank")).isEmpty()) throw new Refused("请选择银行");
        for (String k : new String[]{"payBank", "payAccount", "payAccountName", "mobile"}) need(r.p(k), "有未填写内容");
        JsonObject card;
        if (r.p("id").isEmpty()) {
            card = obj("id", r.s.newId(), "memberId", memberId, "status", "0");
            r.s.t("bankCards").add(card);
        } else {
            card = r.s.byId("bankCards", r.p("id"));
            if (card == null || !s(card, "memberId").equals(memberId)) throw new Refused("银行卡不存在");
        }
        for (String k : new String[]{"bank", "payBank", "payAccount", "payAccountName", "mobile"}) card.addProperty(k, r.p(k));
        if (r.p("def").equals("true")) makeDefault(r.s, card);
        else card.addProperty("status", "0");
        JsonObject out = card.deepCopy();
        out.addProperty("bankFullName", bankName(r.s, s(card, "bank")));
        return obj("bankCard", out);
    }

    private static void makeDefault(Store s, JsonObject card) {
        for (JsonObject c : s.where("bankCards", "memberId", s(card, "memberId"))) c.addProperty("status", c == card ? "1" : "0");
    }

    static JsonObject setDefaultBankCard(Req r) {
        JsonObject card = r.s.byId("bankCards", r.p("bankCardId"));
        if (card == null || !s(card, "memberId").equals(r.p("memberId"))) throw new Refused("银行卡不存在");
        makeDefault(r.s, card);
        return new JsonObject();
    }

    static JsonObject deleteBankCard(Req r) {
        JsonObject card = need(r.s.byId("bankCards", r.p("id")), "银行卡不存在");
        r.s.t("bankCards").remove(card);
        return new JsonObject();
    }
}
