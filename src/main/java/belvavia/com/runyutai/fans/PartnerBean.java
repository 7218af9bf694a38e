/*
 * Holds one partner record as plain fields that Gson fills by reflection, and turns a JSON array
 * of such records into a List through the static getclazz2. Each JSON key fills the field with the
 * same name, so renaming a field changes which key it reads. Keys with no matching field are
 * ignored, and fields with no matching key keep their Java defaults. The object under the nextLv
 * key becomes a NextLvBean. PartnersAdapter reads the name, id, mobile, expenditure, partnerNum1,
 * partnerHasBuyNum1 and createDate of each parsed record to fill and route its list rows.
 */
package belvavia.com.runyutai.fans;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one and every field starts at
 * null, 0 or false before the JSON values are written over it. Every getter and setter in both
 * classes just returns or assigns its matching field, with no checks, conversion or side effects,
 * so any validation has to happen in calling code.
 */
public class PartnerBean {

    /**
     * String fields keep whatever text the JSON holds. A missing key or a JSON null leaves them
     * null, which is why PartnersAdapter checks the name for null before measuring its length.
     */
    private String account;
    private String confirmStatus;
    /**
     * createDate, modifyDate and orderShowDate are stored as raw strings, so no date parsing or
     * formatting happens here. PartnersAdapter shows createDate exactly as received.
     */
    private String createDate;
    private String id;
    private String mobile;
    private String name;
    /**
     * The eight referee fields are read and written one by one, and nothing in this class ties
     * them together, orders them or checks them against each other or against refereeName and
     * refereeMobile.
     */
    private String referee1;
    private String referee2;
    private String referee3;
    private String referee4;
    private String referee5;
    private String referee6;
    private String referee7;
    private String referee8;
    private String refereeMobile;
    private String refereeName;
    private String refereeWxCode;
    private String shopId;
    private String orderShowDate;
    /**
     * Numeric fields declared as int accept only whole JSON numbers in the int range. A value such
     * as 12.5, or one above 2147483647, makes Gson throw, and getclazz2 then returns null for the
     * whole array rather than skipping the one bad record.
     */
    private int orders;
    private int daySales;
    private int preDaySales;
    private int monthSale;
    private int preMonthSale;
    /**
     * bonus, totalBonus, waitBonus and the day and withdrawal bonus fields further down are
     * independent ints. None is computed from the others here, so any total is whatever the JSON
     * sends.
     */
    private int bonus;
    private int inspectionTime;
    private int orderNum;
    private int totalIntegral;
    private int dayVisits;
    private int expenditure;
    private int earnings;
    private int integral;
    private int visits;
    private int totalBonus;
    private int totalGold;
    private int waitBonus;
    private int waitGold;
    /**
     * partnerNum1, partnerNum2 and partnerNum3 are separate counters. PartnersAdapter shows
     * partnerNum1 in each row and forwards it under the extra name "partnerNum", while partnerNum2
     * and partnerNum3 are not read there.
     */
    private int partnerNum1;
    private int partnerNum2;
    private int partnerNum3;

    /**
     * cycleExpenditure, lastCycleExpenditure and expenditure are held apart, with no link kept
     * between them in this class.
     */
    private int cycleExpenditure;
    private int monthReserveCurrency;
    private int partnerOrders;
    /**
     * Filled from a nested JSON object. It stays null when the key is missing or null, so callers
     * of getNextLv must check for null before reading its members.
     */
    private NextLvBean nextLv;
    /**
     * nextLvName is a plain string kept apart from nextLv, so the two can disagree, or either can
     * be absent without the other.
     */
    private String nextLvName;
    private int dayEarnings;
    private int dayBonus;
    /**
     * The withdrawing and withdrawed counters for bonus and earnings are four independent ints.
     * Nothing here moves an amount from one to the other or checks that they add up to a total.
     */
    private int bonusWithdrawing;
    private int bonusWithdrawed;
    private int earningWithdrawing;
    private int earningWithdrawed;
    /**
     * partnerExpenditure and its numbered variants 1 to 3 are independent ints. partnerExpenditure
     * is not computed from the numbered ones, so it only holds what the JSON sends.
     */
    private int partnerExpenditure;
    private int partnerExpenditure1;
    private int partnerExpenditure2;
    private int partnerExpenditure3;
    private int partnerEarnings;
    private int goldOrders;
    private String modifyDate;
    private int experience;
    /**
     * The lastCycle fields, lastCycleParter and lastCycleOneParter included, are separate ints
     * read by name exactly as spelled. A JSON key spelled differently would leave them at 0.
     */
    private int lastCycleParter;
    private int lastCycleExpenditure;
    private int sales;
    private int dayOrderQuantity;
    private int lastCycleLevel;
    private int lastCycleOneParter;
    /**
     * PartnersAdapter forwards partnerHasBuyNum1 under the extra "partnerHasBuyNum", alongside
     * partnerNum1. The 2 and 3 variants are not read there.
     */
    private int partnerHasBuyNum1;
    private int partnerHasBuyNum2;
    private int partnerHasBuyNum3;
    /**
     * lvName and lvCode are separate strings from the name and code inside nextLv, and nothing
     * here keeps them in step.
     */
    private String lvName;
    private String lvCode;
    /**
     * partnerSales, partnerSales1 and partnerSales2 are independent ints. partnerSales is not a
     * sum computed from the other two.
     */
    private int partnerSales1;
    private int partnerSales2;
    private int partnerSales;

    /**
     * Parses JSON array text into a list of records. It returns null when jsonData is null and
     * when Gson throws on the text, for example because the text is an object instead of an array
     * or an int field holds 12.5, so callers have to check for null before iterating. The input
     * [{"name":"A","orders":3}] yields one record with name A, orders 3, every other int at 0 and
     * every other string null.
     */
    public static List<PartnerBean> getclazz2(String jsonData) {
        // Starts as null, so the early return on null input hands back null rather than an empty
        // list.
        List<PartnerBean> clazz2 = null;
        if (jsonData == null)
            return clazz2;
        try {
            // A new Gson with default settings is built on each call, so field names are matched
            // exactly, with no naming policy applied.
            Gson gson = new Gson();
            clazz2 = new ArrayList<PartnerBean>();
            // The anonymous TypeToken subclass keeps the generic type List<PartnerBean> at
            // runtime, so Gson builds PartnerBean elements instead of generic maps. The input []
            // gives an empty list.
            clazz2 = gson.fromJson(jsonData,
                    new TypeToken<List<PartnerBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to null makes a parse failure look the same to callers as a null input,
            // and no partly built list is handed back.
            clazz2 = null;
        }
        return clazz2;
    }

    /**
     * expenditure is a whole int. PartnersAdapter divides it by 100f when showing it, so a stored
     * 12345 appears as 123.45 and a stored 12300 as 123.0.
     */
    public int getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(int expenditure) {
        this.expenditure = expenditure;
    }

    /**
     * dayOrders and seven other fields are declared at the end of the class. Java lets methods use
     * fields declared later, and Gson fills them the same way as the rest.
     */
    public int getDayOrders() {
        return dayOrders;
    }

    public void setDayOrders(int dayOrders) {
        this.dayOrders = dayOrders;
    }

    public int getBonusOrders() {
        return bonusOrders;
    }

    public void setBonusOrders(int bonusOrders) {
        this.bonusOrders = bonusOrders;
    }

    public int getPartnerExpenditure() {
        return partnerExpenditure;
    }

    public void setPartnerExpenditure(int partnerExpenditure) {
        this.partnerExpenditure = partnerExpenditure;
    }

    public int getPreMonthSale() {
        return preMonthSale;
    }

    public void setPreMonthSale(int preMonthSale) {
        this.preMonthSale = preMonthSale;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getPartnerOrders() {
        return partnerOrders;
    }

    public void setPartnerOrders(int partnerOrders) {
        this.partnerOrders = partnerOrders;
    }

    public int getMonthReserveCurrency() {
        return monthReserveCurrency;
    }

    public void setMonthReserveCurrency(int monthReserveCurrency) {
        this.monthReserveCurrency = monthReserveCurrency;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getGoldOrders() {
        return goldOrders;
    }

    public void setGoldOrders(int goldOrders) {
        this.goldOrders = goldOrders;
    }

    public int getCycleExpenditure() {
        return cycleExpenditure;
    }

    public void setCycleExpenditure(int cycleExpenditure) {
        this.cycleExpenditure = cycleExpenditure;
    }

    public int getLastCycleParter() {
        return lastCycleParter;
    }

    public void setLastCycleParter(int lastCycleParter) {
        this.lastCycleParter = lastCycleParter;
    }

    public int getPartnerHasBuyNum3() {
        return partnerHasBuyNum3;
    }

    public void setPartnerHasBuyNum3(int partnerHasBuyNum3) {
        this.partnerHasBuyNum3 = partnerHasBuyNum3;
    }

    public int getPartnerHasBuyNum2() {
        return partnerHasBuyNum2;
    }

    public void setPartnerHasBuyNum2(int partnerHasBuyNum2) {
        this.partnerHasBuyNum2 = partnerHasBuyNum2;
    }

    /**
     * divideIntoLvName is declared near the end of the class and defaults to null when the key is
     * absent.
     */
    public String getDivideIntoLvName() {
        return divideIntoLvName;
    }

    public void setDivideIntoLvName(String divideIntoLvName) {
        this.divideIntoLvName = divideIntoLvName;
    }

    public int getLastCycleOneParter() {
        return lastCycleOneParter;
    }

    public void setLastCycleOneParter(int lastCycleOneParter) {
        this.lastCycleOneParter = lastCycleOneParter;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public int getPreDaySales() {
        return preDaySales;
    }

    public void setPreDaySales(int preDaySales) {
        this.preDaySales = preDaySales;
    }

    /**
     * In PartnersAdapter, the id is shown under the name in each row and sent as the "id" extra
     * when a row is tapped, so a null id shows as the text null in the row.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    /**
     * Returns the nested object itself, so changes made through it affect this record.
     */
    public NextLvBean getNextLv() {
        return nextLv;
    }

    public void setNextLv(NextLvBean nextLv) {
        this.nextLv = nextLv;
    }

    public int getPartnerExpenditure3() {
        return partnerExpenditure3;
    }

    public void setPartnerExpenditure3(int partnerExpenditure3) {
        this.partnerExpenditure3 = partnerExpenditure3;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getPartnerExpenditure2() {
        return partnerExpenditure2;
    }

    public void setPartnerExpenditure2(int partnerExpenditure2) {
        this.partnerExpenditure2 = partnerExpenditure2;
    }

    public int getPartnerExpenditure1() {
        return partnerExpenditure1;
    }

    public void setPartnerExpenditure1(int partnerExpenditure1) {
        this.partnerExpenditure1 = partnerExpenditure1;
    }

    public int getBonusWithdrawing() {
        return bonusWithdrawing;
    }

    public void setBonusWithdrawing(int bonusWithdrawing) {
        this.bonusWithdrawing = bonusWithdrawing;
    }

    public int getLastCycleExpenditure() {
        return lastCycleExpenditure;
    }

    public void setLastCycleExpenditure(int lastCycleExpenditure) {
        this.lastCycleExpenditure = lastCycleExpenditure;
    }

    public int getDayOrderQuantity() {
        return dayOrderQuantity;
    }

    public void setDayOrderQuantity(int dayOrderQuantity) {
        this.dayOrderQuantity = dayOrderQuantity;
    }

    /**
     * The name may be null. PartnersAdapter then shows a fixed fallback label and cuts names
     * longer than five characters.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getDaySales() {
        return daySales;
    }

    public void setDaySales(int daySales) {
        this.daySales = daySales;
    }

    public int getBonusWithdrawed() {
        return bonusWithdrawed;
    }

    public void setBonusWithdrawed(int bonusWithdrawed) {
        this.bonusWithdrawed = bonusWithdrawed;
    }

    public int getPartnerSales1() {
        return partnerSales1;
    }

    public void setPartnerSales1(int partnerSales1) {
        this.partnerSales1 = partnerSales1;
    }

    public String getRefereeMobile() {
        return refereeMobile;
    }

    public void setRefereeMobile(String refereeMobile) {
        this.refereeMobile = refereeMobile;
    }

    public int getPartnerSales2() {
        return partnerSales2;
    }

    public void setPartnerSales2(int partnerSales2) {
        this.partnerSales2 = partnerSales2;
    }

    /**
     * partnerNum is its own field, declared near the end of the class, and is not a sum of
     * partnerNum1 to partnerNum3.
     */
    public int getPartnerNum() {
        return partnerNum;
    }

    public void setPartnerNum(int partnerNum) {
        this.partnerNum = partnerNum;
    }

    public int getEarningWithdrawed() {
        return earningWithdrawed;
    }

    public void setEarningWithdrawed(int earningWithdrawed) {
        this.earningWithdrawed = earningWithdrawed;
    }

    public int getPartnerNum2() {
        return partnerNum2;
    }

    public void setPartnerNum2(int partnerNum2) {
        this.partnerNum2 = partnerNum2;
    }

    public int getPartnerNum3() {
        return partnerNum3;
    }

    public void setPartnerNum3(int partnerNum3) {
        this.partnerNum3 = partnerNum3;
    }

    public int getPartnerNum1() {
        return partnerNum1;
    }

    public void setPartnerNum1(int partnerNum1) {
        this.partnerNum1 = partnerNum1;
    }

    public int getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(int inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getNextLvName() {
        return nextLvName;
    }

    public void setNextLvName(String nextLvName) {
        this.nextLvName = nextLvName;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
    }

    public int getDayPartnerNum() {
        return dayPartnerNum;
    }

    public void setDayPartnerNum(int dayPartnerNum) {
        this.dayPartnerNum = dayPartnerNum;
    }

    /**
     * gold is separate from totalGold and waitGold, with no relation between them enforced here.
     */
    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getPartnerSales() {
        return partnerSales;
    }

    public void setPartnerSales(int partnerSales) {
        this.partnerSales = partnerSales;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public int getDayEarnings() {
        return dayEarnings;
    }

    public void setDayEarnings(int dayEarnings) {
        this.dayEarnings = dayEarnings;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLastCycleLevel() {
        return lastCycleLevel;
    }

    public void setLastCycleLevel(int lastCycleLevel) {
        this.lastCycleLevel = lastCycleLevel;
    }

    public int getDayVisits() {
        return dayVisits;
    }

    public void setDayVisits(int dayVisits) {
        this.dayVisits = dayVisits;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public int getPartnerEarnings() {
        return partnerEarnings;
    }

    public void setPartnerEarnings(int partnerEarnings) {
        this.partnerEarnings = partnerEarnings;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getDayBonus() {
        return dayBonus;
    }

    public void setDayBonus(int dayBonus) {
        this.dayBonus = dayBonus;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(int monthSale) {
        this.monthSale = monthSale;
    }

    public int getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(int totalBonus) {
        this.totalBonus = totalBonus;
    }

    public int getNewOrderNum() {
        return newOrderNum;
    }

    public void setNewOrderNum(int newOrderNum) {
        this.newOrderNum = newOrderNum;
    }

    public String getDivideIntoLvCode() {
        return divideIntoLvCode;
    }

    public void setDivideIntoLvCode(String divideIntoLvCode) {
        this.divideIntoLvCode = divideIntoLvCode;
    }

    /**
     * The mobile string is shown as is in each adapter row, so a null mobile leaves the view with
     * no text.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getPartnerHasBuyNum1() {
        return partnerHasBuyNum1;
    }

    public void setPartnerHasBuyNum1(int partnerHasBuyNum1) {
        this.partnerHasBuyNum1 = partnerHasBuyNum1;
    }

    public int getWaitGold() {
        return waitGold;
    }

    public void setWaitGold(int waitGold) {
        this.waitGold = waitGold;
    }

    public String getOrderShowDate() {
        return orderShowDate;
    }

    public void setOrderShowDate(String orderShowDate) {
        this.orderShowDate = orderShowDate;
    }

    public int getEarningWithdrawing() {
        return earningWithdrawing;
    }

    public void setEarningWithdrawing(int earningWithdrawing) {
        this.earningWithdrawing = earningWithdrawing;
    }

    public String getRefereeWxCode() {
        return refereeWxCode;
    }

    public void setRefereeWxCode(String refereeWxCode) {
        this.refereeWxCode = refereeWxCode;
    }

    public int getWaitBonus() {
        return waitBonus;
    }

    public void setWaitBonus(int waitBonus) {
        this.waitBonus = waitBonus;
    }

    public int getEarnings() {
        return earnings;
    }

    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public String getReferee8() {
        return referee8;
    }

    public void setReferee8(String referee8) {
        this.referee8 = referee8;
    }

    public String getReferee6() {
        return referee6;
    }

    public void setReferee6(String referee6) {
        this.referee6 = referee6;
    }

    public String getReferee7() {
        return referee7;
    }

    public void setReferee7(String referee7) {
        this.referee7 = referee7;
    }

    public String getReferee4() {
        return referee4;
    }

    public void setReferee4(String referee4) {
        this.referee4 = referee4;
    }

    public String getReferee5() {
        return referee5;
    }

    public void setReferee5(String referee5) {
        this.referee5 = referee5;
    }

    public String getReferee2() {
        return referee2;
    }

    public void setReferee2(String referee2) {
        this.referee2 = referee2;
    }

    public String getReferee3() {
        return referee3;
    }

    public void setReferee3(String referee3) {
        this.referee3 = referee3;
    }

    public String getLvCode() {
        return lvCode;
    }

    public void setLvCode(String lvCode) {
        this.lvCode = lvCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReferee1() {
        return referee1;
    }

    public void setReferee1(String referee1) {
        this.referee1 = referee1;
    }

    /**
     * Holds the object found under the nextLv key. Because it is a static nested class, Gson can
     * create it without an enclosing PartnerBean, and its fields are filled by name exactly like
     * the outer ones.
     */
    public static class NextLvBean {

        private String account;
        private String code;
        /**
         * commission is an int, so a fractional JSON value here fails the whole parse in
         * getclazz2, unlike the radio fields below, which are doubles.
         */
        private int commission;
        private String createDate;
        private String createUser;
        private String cycle;
        private int cycleNum;
        /**
         * The boolean fields take JSON true or false and default to false when the key is missing.
         */
        private boolean defaultLv;
        private boolean disabled;
        private int examineExpenditure;
        private int expenditure;
        private int experience;
        private String id;
        private String modifyDate;
        private String modifyUser;
        private String name;
        private int partnerNum;
        private int partnerNum1;
        private int point;
        private int priority;
        /**
         * radio through radio3 are doubles, the only fractional fields in either class, so values
         * such as 0.15 are kept as sent.
         */
        private double radio;
        private double radio1;
        private double radio2;
        private double radio3;
        private boolean reduce;
        /**
         * type is a plain string, and no fixed set of values is enforced here.
         */
        private String type;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public int getCycleNum() {
            return cycleNum;
        }

        public void setCycleNum(int cycleNum) {
            this.cycleNum = cycleNum;
        }

        public boolean isDefaultLv() {
            return defaultLv;
        }

        public void setDefaultLv(boolean defaultLv) {
            this.defaultLv = defaultLv;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public int getExamineExpenditure() {
            return examineExpenditure;
        }

        public void setExamineExpenditure(int examineExpenditure) {
            this.examineExpenditure = examineExpenditure;
        }

        public int getExpenditure() {
            return expenditure;
        }

        public void setExpenditure(int expenditure) {
            this.expenditure = expenditure;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPartnerNum() {
            return partnerNum;
        }

        public void setPartnerNum(int partnerNum) {
            this.partnerNum = partnerNum;
        }

        public int getPartnerNum1() {
            return partnerNum1;
        }

        public void setPartnerNum1(int partnerNum1) {
            this.partnerNum1 = partnerNum1;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public double getRadio() {
            return radio;
        }

        public void setRadio(double radio) {
            this.radio = radio;
        }

        public double getRadio1() {
            return radio1;
        }

        public void setRadio1(double radio1) {
            this.radio1 = radio1;
        }

        public double getRadio2() {
            return radio2;
        }

        public void setRadio2(double radio2) {
            this.radio2 = radio2;
        }

        public double getRadio3() {
            return radio3;
        }

        public void setRadio3(double radio3) {
            this.radio3 = radio3;
        }

        public boolean isReduce() {
            return reduce;
        }

        public void setReduce(boolean reduce) {
            this.reduce = reduce;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * These fields are read through getters defined higher up. Their position at the end of the
     * class makes no difference to Gson, which matches by name, not by order.
     */
    private int gold;
    private int newOrderNum;
    private int partnerNum;
    private int dayPartnerNum;
    private int dayOrders;
    private int bonusOrders;
    /**
     * divideIntoLvName and divideIntoLvCode are strings kept apart from lvName, lvCode and nextLv,
     * and no code here keeps them consistent.
     */
    private String divideIntoLvName;
    private String divideIntoLvCode;
}
