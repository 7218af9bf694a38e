/*
 * Holds the home-page figures for one shop: counts, sales, earnings, bonus and gold amounts,
 * partner numbers, level names and codes, and last-cycle results. The usual way in is getclazz1,
 * which hands a JSON string to Gson; Gson fills the fields by reflection, matching each JSON key
 * to a field of the same name, and nests a nextLv object for level-up progress. The 26-argument
 * constructor is a second way to build one, and it sets only part of the fields. After creation,
 * the bean is read and changed only through its getters and setters.
 */
package belvavia.com.runyutai.home;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 首页 的数据 模型
 */

public class HomeBean implements Serializable {


    /**
     * Gson fills these by exact field name, so renaming a field changes which JSON key it reads. A
     * key that is missing leaves an int at 0 and a String at null. A key that has no matching
     * field is skipped.
     */
    private int dayEarnings;
    private int dayOrders;
    private int dayPartnerNum;
    private int daySales;
    private int dayVisits;
    /**
     * lvName and nextLvName are Strings, so callers must allow for null whenever the JSON leaves
     * the key out.
     */
    private String lvName;
    private int lvPartnerNum1;
    private int lvPartnerNum2;
    private int monthSale;
    private String nextLvName;
    private int orders;
    /**
     * shopId is a String, so Gson accepts either a JSON string or a JSON number here and keeps a
     * number as its text, for example 1024 becomes "1024".
     */
    private String shopId;
    private int totalGold;
    private int totalIntegral;
    private int visits;
    private int waitGold;
    private int earnings;
    private int gold;
    private int earningWithdrawed;
    private int earningWithdrawing;
    private int partnerNum;
    private int partnerNum1;
    private int partnerNum2;
    private int partnerEarnings;
    private int partnerOrders;
    private int partnerSales;
    private int sales;
    private int expenditure;

    /**
     * These accessors sit above their field, lvCode. Member order in a Java class has no effect on
     * compiling or on Gson's key matching.
     */
    public int getLvCode() {
        return lvCode;
    }

    public void setLvCode(int lvCode) {
        this.lvCode = lvCode;
    }

    /**
     * lvCode, orderNum and bonus are set only by Gson or by their setters. The constructor leaves
     * them at 0, and toString does not print them.
     */
    private int lvCode;
    private int orderNum;
    private int bonus;


    private int integral;//积分
    private int partnerHasBuyNum1;//城市服务商已购买的县级合伙人

    private int partnerNum3;//城市服务商下合伙人
    private int partnerHasBuyNum3;//城市服务商下已购买的合伙人

    private int partnerHasBuyNum2;

    private int partnerExpenditure;

    /**
     * This field is filled from a nested JSON object with the keys sale, partnerNum1 and
     * partnerNum2. If the key is missing or null in the JSON, the field stays null, so code
     * calling getNextLv must check for null before reading sale.
     */
    private nextLv nextLv;

    private int waitBonus;

    private int bonusWithdrawed;

    private int bonusWithdrawing;

    private int partnerTotalNum;

    private int bonusOrders;//已分成的订单

    private int goldOrders;//可分成的订单

    /**
     * The level code here is an int. As the comment notes, 0 is a real value meaning "not
     * reached", so a missing key and a level that was not reached both read back as 0.
     */
    private int lastCycleLevel; //	上一周期达成等级代码:0代表没达成

    private int lastCycleExpenditure;//	上个周期节点消费额

    private int lastCycleOneParter;//	上个周期一级合伙人数量

    private int lastCycleParter;//		上个周期二级合伙人数量

    private String lastCycleLevelName;//		上个周期达成等级名称

    private int cycleExpenditure;//		周期消费额

    private String divideIntoLvName;//		分成等级名称

    private int divideIntoLvCode;//  		分成等级代码



    /**
     * totalBonus, like the other fields declared after partnerSales, is outside both the
     * constructor and toString. It is reachable only through Gson or its accessors.
     */
    private int totalBonus;//分成 总数


    public int getDivideIntoLvCode() {
        return divideIntoLvCode;
    }

    public void setDivideIntoLvCode(int divideIntoLvCode) {
        this.divideIntoLvCode = divideIntoLvCode;
    }

    public int getTotalBonus() {
        return totalBonus;
    }

    public void setTotalBonus(int totalBonus) {
        this.totalBonus = totalBonus;
    }

    public String getDivideIntoLvName() {
        return divideIntoLvName;
    }

    public void setDivideIntoLvName(String divideIntoLvName) {
        this.divideIntoLvName = divideIntoLvName;
    }

    public String getLastCycleLevelName() {
        return lastCycleLevelName;
    }

    public void setLastCycleLevelName(String lastCycleLevelName) {
        this.lastCycleLevelName = lastCycleLevelName;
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

    public int getLastCycleOneParter() {
        return lastCycleOneParter;
    }

    public void setLastCycleOneParter(int lastCycleOneParter) {
        this.lastCycleOneParter = lastCycleOneParter;
    }

    public int getLastCycleExpenditure() {
        return lastCycleExpenditure;
    }

    public void setLastCycleExpenditure(int lastCycleExpenditure) {
        this.lastCycleExpenditure = lastCycleExpenditure;
    }

    public int getLastCycleLevel() {
        return lastCycleLevel;
    }

    public void setLastCycleLevel(int lastCycleLevel) {
        this.lastCycleLevel = lastCycleLevel;
    }

    public int getGoldOrders() {
        return goldOrders;
    }

    public void setGoldOrders(int goldOrders) {
        this.goldOrders = goldOrders;
    }

    public int getBonusOrders() {
        return bonusOrders;
    }

    public void setBonusOrders(int bonusOrders) {
        this.bonusOrders = bonusOrders;
    }


    public int getWaitBonus() {
        return waitBonus;
    }

    public int getPartnerTotalNum() {
        return partnerTotalNum;
    }

    public void setPartnerTotalNum(int partnerTotalNum) {
        this.partnerTotalNum = partnerTotalNum;
    }

    public void setWaitBonus(int waitBonus) {
        this.waitBonus = waitBonus;
    }

    public int getBonusWithdrawed() {
        return bonusWithdrawed;
    }

    public void setBonusWithdrawed(int bonusWithdrawed) {
        this.bonusWithdrawed = bonusWithdrawed;
    }

    public int getBonusWithdrawing() {
        return bonusWithdrawing;
    }

    public void setBonusWithdrawing(int bonusWithdrawing) {
        this.bonusWithdrawing = bonusWithdrawing;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getDayEarnings() {
        return dayEarnings;
    }

    public void setDayEarnings(int dayEarnings) {
        this.dayEarnings = dayEarnings;
    }

    public int getDayOrders() {
        return dayOrders;
    }

    public void setDayOrders(int dayOrders) {
        this.dayOrders = dayOrders;
    }

    public int getDayPartnerNum() {
        return dayPartnerNum;
    }

    public void setDayPartnerNum(int dayPartnerNum) {
        this.dayPartnerNum = dayPartnerNum;
    }

    public int getDaySales() {
        return daySales;
    }

    public void setDaySales(int daySales) {
        this.daySales = daySales;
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

    public int getLvPartnerNum1() {
        return lvPartnerNum1;
    }

    public void setLvPartnerNum1(int lvPartnerNum1) {
        this.lvPartnerNum1 = lvPartnerNum1;
    }

    public int getLvPartnerNum2() {
        return lvPartnerNum2;
    }

    public void setLvPartnerNum2(int lvPartnerNum2) {
        this.lvPartnerNum2 = lvPartnerNum2;
    }

    public int getMonthSale() {
        return monthSale;
    }

    public void setMonthSale(int monthSale) {
        this.monthSale = monthSale;
    }

    public String getNextLvName() {
        return nextLvName;
    }

    public void setNextLvName(String nextLvName) {
        this.nextLvName = nextLvName;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public int getWaitGold() {
        return waitGold;
    }

    public int getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(int expenditure) {
        this.expenditure = expenditure;
    }

    public void setWaitGold(int waitGold) {
        this.waitGold = waitGold;
    }

    public int getEarnings() {
        return earnings;
    }

    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getEarningWithdrawed() {
        return earningWithdrawed;
    }

    public void setEarningWithdrawed(int earningWithdrawed) {
        this.earningWithdrawed = earningWithdrawed;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getEarningWithdrawing() {
        return earningWithdrawing;
    }

    public void setEarningWithdrawing(int earningWithdrawing) {
        this.earningWithdrawing = earningWithdrawing;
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

    public int getPartnerEarnings() {
        return partnerEarnings;
    }

    public void setPartnerEarnings(int partnerEarnings) {
        this.partnerEarnings = partnerEarnings;
    }

    public int getPartnerOrders() {
        return partnerOrders;
    }

    public void setPartnerOrders(int partnerOrders) {
        this.partnerOrders = partnerOrders;
    }

    public int getPartnerNum2() {
        return partnerNum2;
    }

    public void setPartnerNum2(int partnerNum2) {
        this.partnerNum2 = partnerNum2;
    }

    public int getPartnerSales() {
        return partnerSales;
    }


    /**
     * Returns the held nextLv object itself. Its fields are public, so writing to sale through the
     * result changes this bean.
     */
    public HomeBean.nextLv getNextLv() {
        return nextLv;
    }

    /**
     * Replaces the nested progress object. Passing null is allowed and makes later getNextLv calls
     * return null.
     */
    public void setNextLv(HomeBean.nextLv nextLv) {
        this.nextLv = nextLv;
    }

    public void setPartnerSales(int partnerSales) {
        this.partnerSales = partnerSales;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getPartnerHasBuyNum1() {
        return partnerHasBuyNum1;
    }

    public void setPartnerHasBuyNum1(int partnerHasBuyNum1) {
        this.partnerHasBuyNum1 = partnerHasBuyNum1;
    }

    public int getPartnerNum3() {
        return partnerNum3;
    }

    public void setPartnerNum3(int partnerNum3) {
        this.partnerNum3 = partnerNum3;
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

    public int getPartnerExpenditure() {
        return partnerExpenditure;
    }

    public void setPartnerExpenditure(int partnerExpenditure) {
        this.partnerExpenditure = partnerExpenditure;
    }

    /**
     * Copies its 26 arguments straight into the matching fields, with no checks. Every field it
     * does not list keeps its default: 0 for the ints and null for nextLv, divideIntoLvName and
     * lastCycleLevelName. For example, a bean built here reports getTotalBonus() as 0 and
     * getNextLv() as null until the setters run. Gson never calls this constructor, so any logic
     * added here would not run for beans parsed by getclazz1.
     */
    public HomeBean(int dayEarnings, int dayOrders, int dayPartnerNum, int daySales, int dayVisits, String lvName, int lvPartnerNum1, int lvPartnerNum2, int monthSale, String nextLvName, int orders, String shopId, int totalGold, int totalIntegral, int visits, int waitGold, int earnings, int gold, int earningWithdrawed, int earningWithdrawing, int partnerNum, int partnerNum1, int partnerNum2, int partnerEarnings, int partnerOrders, int partnerSales) {
        this.dayEarnings = dayEarnings;
        this.dayOrders = dayOrders;
        this.dayPartnerNum = dayPartnerNum;
        this.daySales = daySales;
        this.dayVisits = dayVisits;
        this.lvName = lvName;
        this.lvPartnerNum1 = lvPartnerNum1;
        this.lvPartnerNum2 = lvPartnerNum2;
        this.monthSale = monthSale;
        this.nextLvName = nextLvName;
        this.orders = orders;
        this.shopId = shopId;
        this.totalGold = totalGold;
        this.totalIntegral = totalIntegral;
        this.visits = visits;
        this.waitGold = waitGold;
        this.earnings = earnings;
        this.gold = gold;
        this.earningWithdrawed = earningWithdrawed;
        this.earningWithdrawing = earningWithdrawing;
        this.partnerNum = partnerNum;
        this.partnerNum1 = partnerNum1;
        this.partnerNum2 = partnerNum2;
        this.partnerEarnings = partnerEarnings;
        this.partnerOrders = partnerOrders;
        this.partnerSales = partnerSales;
    }

    //金钻合伙人金钻和金券 消费额的进度
    class nextLv {
        /**
         * sale is an int, so a JSON value such as 12.5 or a number above 2147483647 makes Gson
         * fail the whole parse, not just this field.
         */
        public int sale;//金券和金钻升级需要的金券等一些的量
        /**
         * partnerNum1 and partnerNum2 are Strings, unlike the int partner counts in the outer
         * class. Callers that compare them with lvPartnerNum1 or partnerNum1 must convert them
         * first.
         */
        public String partnerNum1;//金钻升级青铜需要的合伙人
        public String partnerNum2;//金钻升级钻石需要的合伙人

    }

    /**
     * Prints only the 26 fields the constructor takes, in constructor order. It leaves out lvCode,
     * bonus, integral, the cycle and bonus fields and nextLv, so a log line from it does not show
     * the whole bean.
     */
    @Override
    public String toString() {
        return "HomeBean{" +
                "dayEarnings=" + dayEarnings +
                ", dayOrders=" + dayOrders +
                ", dayPartnerNum=" + dayPartnerNum +
                ", daySales=" + daySales +
                ", dayVisits=" + dayVisits +
                ", lvName='" + lvName + '\'' +
                ", lvPartnerNum1=" + lvPartnerNum1 +
                ", lvPartnerNum2=" + lvPartnerNum2 +
                ", monthSale=" + monthSale +
                ", nextLvName='" + nextLvName + '\'' +
                ", orders=" + orders +
                ", shopId='" + shopId + '\'' +
                ", totalGold=" + totalGold +
                ", totalIntegral=" + totalIntegral +
                ", visits=" + visits +
                ", waitGold=" + waitGold +
                ", earnings=" + earnings +
                ", gold=" + gold +
                ", earningWithdrawed=" + earningWithdrawed +
                ", earningWithdrawing=" + earningWithdrawing +
                ", partnerNum=" + partnerNum +
                ", partnerNum1=" + partnerNum1 +
                ", partnerNum2=" + partnerNum2 +
                ", partnerEarnings=" + partnerEarnings +
                ", partnerOrders=" + partnerOrders +
                ", partnerSales=" + partnerSales +
                '}';
    }

    /**
     * Returns null in two cases: when jsonStr is null, before any Gson work, and when parsing
     * throws, because the catch only prints the stack trace and homeBean stays null. A caller
     * therefore cannot tell bad input from no input. For example, {"dayOrders":3000000000} does
     * not fit in an int, so Gson throws and the method returns null. {"unknownKey":1} parses to a
     * bean whose fields are all 0 or null.
     */
    public static HomeBean getclazz1( String jsonStr) {
        HomeBean homeBean = null;

        if (jsonStr == null) {
            return null;
        }

        try {
            // A new default Gson is built on every call. It has no custom adapters or naming
            // policy, so JSON keys must match the Java field names exactly, including case.
            Gson gson = new Gson();
            // HomeBean has no no-argument constructor, so Gson creates the instance without
            // running any constructor and then sets the fields directly.
            homeBean = gson.fromJson(jsonStr, HomeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeBean;
    }


}
