/*
 * Tests the agent's wealth screens: the balance screen with its figures and rows, withdrawal to a
 * picked payee and its refusals, the pending, total, commission and reward income lists, the
 * monthly performance ranking, and the assessment with its explanation picture. openWealth fetches
 * agent 1001's figures straight from the backend and puts them into the extras the screen reads,
 * so the figures shown follow from the backend data. Most tests then click a row, open the screen
 * it started and compare shown texts. These are often joined with spaces, so that one assertion
 * covers several views, and list rows are compared as their shown texts, each indented and ended
 * by a newline.
 */
package belvavia.com.runyutai.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import belvavia.com.runyutai.JobTest;
import belvavia.com.runyutai.PublicActivity;
import belvavia.com.runyutai.R;
import belvavia.com.runyutai.bankcard.MyBankCardManagerActivity;
import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.home.HomeBean;
import belvavia.com.runyutai.utils.Constant;
import belvavia.com.runyutai.utils.UserManager;
import belvavia.com.runyutai.weight.WheelView;
import host.AppHost;

/** The jobs of "my wealth": the figures, withdrawals, income lists, ranking, assessment and its explanation. */
public class WealthTest extends JobTest {

    /** PresentRecordActivity with the extras the person tab puts, from agent 1001's QueryAgentExById figures. */
    private static PresentRecordActivity openWealth() throws Exception {
        logIn();
        // The URL the app itself builds for this request, from the mall type and agent id 1001.
        String url = Constant.getUrl(Constant.NetworkRequest(UserManager.getMallType(), "QueryAgentExById"), Map.of("id", new String[]{"1001"}));
        // Read synchronously on the test thread and decoded as UTF-8.
        String answer = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // agentExt sits as a string inside the response's data and is parsed into a HomeBean.
        HomeBean b = HomeBean.getclazz1(new JSONObject(BaseResponce.getBaseResponse(answer).getdata()).getString("agentExt"));
        Intent intent = PresentRecordActivity.getIntent(RuntimeEnvironment.getApplication());
        // Most extras add the earning part and the bonus part of the same figure. Gold plus bonus
        // is passed again below as income.
        intent.putExtra("gold", b.getGold() + b.getBonus());
        intent.putExtra("Withdrawed", b.getEarningWithdrawed() + b.getBonusWithdrawed());
        intent.putExtra("Withdrawing", b.getEarningWithdrawing() + b.getBonusWithdrawing());
        intent.putExtra("waitGold", b.getWaitGold() + b.getWaitBonus());
        intent.putExtra("allGold", b.getEarnings());
        intent.putExtra("allBonus", b.getTotalBonus());
        // Only this extra is divided by 100f, turning the summed totals into a float.
        intent.putExtra("earnings", (b.getTotalBonus() + b.getEarnings()) / 100f);
        intent.putExtra("income", b.getGold() + b.getBonus());
        return open(PresentRecordActivity.class, intent);
    }

    /** Clicks the view and opens the screen it starts. */
    private static Activity from(Activity screen, int row) throws Exception {
        click(screen, row);
        return openNext();
    }

    /** WithdrawalsActivity as the wealth screen's 申请提现 button opens it. */
    private static Activity withdrawals() throws Exception {
        PresentRecordActivity wealth = openWealth();
        ArrayList<View> apply = new ArrayList<>();
        // The button is found by its label, and the first matching view is clicked.
        wealth.getWindow().getDecorView().findViewsWithText(apply, "申请提现", View.FIND_VIEWS_WITH_TEXT);
        click(apply.get(0));
        return openNext();
    }

    /** The texts of the list's row. */
    private static String rowText(Activity screen, int list, int position) {
        // Collects the shown texts of one row into a new builder.
        return AppHost.shownTexts(row(screen, list, position), new StringBuilder()).toString();
    }

    @Test
    public void wealthShowsTheAgentsFiguresAndEachRowOpensItsScreen() throws Exception {
        PresentRecordActivity wealth = openWealth();

        assertEquals("¥400.00", text(wealth, R.id.tv_accountGold));
        assertEquals("¥120.00", text(wealth, R.id.tv_income));
        assertEquals("已确认收益¥530.00", text(wealth, R.id.tv_record));
        assertEquals("30.00", text(wealth, R.id.tv_menting));
        assertEquals("100.00", text(wealth, R.id.tv_mention));
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.rl_incomeReceived, R.id.rl_accumulatedIncome, R.id.rl_yeji, R.id.rl_performanceRanking, R.id.rl_bankCard};
        Class<?>[] screens = {AccumulatedIncomeActivity.class, TotalAccumulatedIncomeActivity.class,
                DistinguishedMemberAwardActivity.class, AchievementsRankActivity.class, MyBankCardManagerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(wealth, rows[i]);
            // Each row must start the screen at the same index.
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void withdrawalToACardIsListedWithItsStatus() throws Exception {
        Activity withdrawals = withdrawals();
        // The withdrawal screen shows the same available balance as the wealth screen.
        assertEquals("¥400.00", text(withdrawals, R.id.tv_gold));

        click(withdrawals, R.id.rl_pay_type);
        Dialog payees = ShadowDialog.getLatestDialog();
        ListView choices = payees.findViewById(R.id.lv_choice);
        // The payee at index 2 is the bank card ending in 3445.
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        click(payees.findViewById(R.id.tv_dialog_ok));
        assertEquals("中国工商银行（尾号3445）", text(withdrawals, R.id.tv_pay_type));
        type(withdrawals, R.id.et_money, "50");
        click(withdrawals, R.id.btn_withdrawals);

        assertEquals("提现申请已提交", toast());
        assertTrue(withdrawals.isFinishing());
        // Index 3 is the new row, after the three withdrawals already stored.
        JsonObject sent = rows("reflects").get(3);
        // The amount 50 is sent as score 5000, 100 times the amount, with status 0.
        assertEquals("bankCard 6222020200112233445 5000 0", sent.get("payType").getAsString() + " "
                + sent.get("payAccount").getAsString() + " " + sent.get("score") + " " + sent.get("status").getAsString());
        // The title's right button opens the withdrawal records.
        Activity records = from(withdrawals, R.id.title_tv_right);
        assertEquals(PublicActivity.class, records.getClass());
        // (?s) lets .* span the lines between the card number and the amount.
        assertTrue(rowText(records, R.id.lm_record, 0).matches("(?s)  开户行：中国工商银行 广州天河支行\n  银行卡：6222020200112233445\n.*  50.00元\n  提现中\n"));
        // A refused withdrawal shows its reason in the records.
        assertTrue(shown(records).contains("原因：支付宝账号与姓名不符"));
    }

    @Test
    public void withdrawalRefusesAnEmptyOrTooLargeAmountAndNoPayee() throws Exception {
        Activity withdrawals = withdrawals();

        // The checks run in order: empty, zero, above the available amount, then no payee, so each
        // click shows only the first failure.
        click(withdrawals, R.id.btn_withdrawals);
        assertEquals("请输入提现金额", toast());
        type(withdrawals, R.id.et_money, "0");
        click(withdrawals, R.id.btn_withdrawals);
        assertEquals("请输入正确的提现金额", toast());
        // 400.01 is just above the 400.00 available.
        type(withdrawals, R.id.et_money, "400.01");
        click(withdrawals, R.id.btn_withdrawals);
        assertEquals("提现金额不能大于可提现金额", toast());
        type(withdrawals, R.id.et_money, "400");
        click(withdrawals, R.id.btn_withdrawals);
        assertEquals("请选择提现账户", toast());
        // Nothing was sent, so the three stored withdrawals remain.
        assertEquals(3, rows("reflects").size());
        assertFalse(withdrawals.isFinishing());
    }

    @Test
    public void pendingIncomeListsWaitingCommissionAndRewards() throws Exception {
        Activity pending = from(openWealth(), R.id.rl_incomeReceived);

        // The first tab lists one waiting commission.
        assertEquals(1, rowCount(pending, R.id.mLoadMoreRecyclerView));
        assertEquals("  赵敏购买润玉肽精华液...\n  2024-06-07 10:00:00\n  +80.00\n  提成\n  待确认\n", rowText(pending, R.id.mLoadMoreRecyclerView, 0));
        // The other tab lists one waiting reward.
        click(pending, R.id.tv_popularizeSharing);
        assertEquals(1, rowCount(pending, R.id.mLoadMoreRecyclerView));
        assertEquals("  团队奖励（6月）\n  2024-06-09 10:00:00\n  +40.00\n  奖励\n  待确认\n", rowText(pending, R.id.mLoadMoreRecyclerView, 0));
    }

    @Test
    public void anIncomePageThatFailedIsAskedForAgain() throws Exception {
        // Ten more waiting commissions: the pending and the commission lists then take two pages.
        for (int i = 0; i < 10; i++) {
            JsonObject income = rows("incomes").get(0).deepCopy();
            // Ids 890 to 899, and status wait makes them pending.
            income.addProperty("id", "89" + i);
            income.addProperty("status", "wait");
            rows("incomes").add(income);
        }
        PresentRecordActivity wealth = openWealth();
        Activity pending = from(wealth, R.id.rl_incomeReceived);
        // The commission list is reached through the total income screen.
        Activity commission = from(from(wealth, R.id.rl_accumulatedIncome), R.id.rl_incomeReceived);
        for (Activity list : new Activity[]{pending, commission}) {
            assertAFailedPageIsAskedForAgain(list);
        }
    }

    @Test
    public void totalIncomeAndItsCommissionAndRewardHistories() throws Exception {
        Activity total = from(openWealth(), R.id.rl_accumulatedIncome);

        // Five figures of the total income screen, joined by spaces.
        assertEquals("¥650.00 ¥120.00 ¥530.00 450.00元 200.00元", text(total, R.id.tv_accountGold) + " " + text(total, R.id.tv_menting)
                + " " + text(total, R.id.tv_mention) + " " + text(total, R.id.tv_income) + " " + text(total, R.id.tv_record));
        Activity commission = from(total, R.id.rl_incomeReceived);
        // The list opens with its header line.
        assertTrue(shown(commission).startsWith("  提成收益记录\n"));
        assertEquals(3, rowCount(commission, R.id.mLoadMoreRecyclerView));
        assertEquals("  王芳购买润玉膏的提成\n  2024-06-02 10:00:00\n  +250.00\n  提成\n  已确认\n", rowText(commission, R.id.mLoadMoreRecyclerView, 1));
        Activity rewards = from(total, R.id.rl_accumulatedIncome);
        assertTrue(shown(rewards).startsWith("  奖励收益记录\n"));
        assertEquals(5, rowCount(rewards, R.id.mLoadMoreRecyclerView));
        assertEquals("  活动奖金：618预热\n  2024-06-03 08:00:00\n  +30.00\n  活动奖金\n  已确认\n", rowText(rewards, R.id.mLoadMoreRecyclerView, 1));
        // This reward row shows a whole amount and no status line, unlike row 1.
        assertEquals("  月度直推第一名\n  2024-06-01 09:00:00\n  +20\n  奖金\n", rowText(rewards, R.id.mLoadMoreRecyclerView, 2));
    }

    @Test
    public void rankingShowsEachPeriodsRuleRankingAndMyRow() throws Exception {
        Activity rank = from(openWealth(), R.id.rl_performanceRanking);

        assertEquals("2024年06月", text(rank, R.id.tv_title));
        assertEquals(3, rowCount(rank, R.id.mLoadMoreRecyclerView));
        assertEquals("  赵敏\n  1004\n  2024-06-07 09:00:00\n  1250.50元\n  1个\n", rowText(rank, R.id.mLoadMoreRecyclerView, 0));
        // Rank, new sales amount and new member rank, joined by spaces.
        assertEquals("2名 890.00元 2名", text(rank, R.id.ll_1) + " " + text(rank, R.id.tv_new_money) + " " + text(rank, R.id.tv_new_member));

        click(rank, R.id.rl_show);
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wv_month);
        // Scrolls the wheel by one item's height, onto the next entry.
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(1).getHeight());
        // The up event makes the wheel settle on that entry before the dialog is confirmed.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The title moves back by one month, and that month's figures show.
        assertEquals("2024年05月", text(rank, R.id.tv_title));
        assertEquals("1名 650.00元", text(rank, R.id.ll_1) + " " + text(rank, R.id.tv_new_money));

        // Switches to the other ranking list, which has one row and shows the hint.
        click(rank, R.id.tv_mouth_appende);
        assertEquals(1, rowCount(rank, R.id.mLoadMoreRecyclerView));
        assertTrue(rowText(rank, R.id.mLoadMoreRecyclerView, 0).startsWith("  李娜\n  1003\n"));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_hint).getVisibility());
    }

    @Test
    public void assessmentShowsThisAndTheLastCycle() throws Exception {
        Activity assessment = from(openWealth(), R.id.rl_yeji);

        assertTrue(shown(assessment).contains("本期考核\n  累计直推会员\n  1人\n  会员总数\n  5人\n  本月销售额\n  420.00元\n  可获奖励等级\n  银牌分成\n"
                + "  上期考核\n  累计直推会员\n  2人\n  会员总数\n  4人\n  上月销售额\n  650.00元\n  获得奖励等级\n  银牌奖励\n"));

        // No user has id 9999.
        UserManager.setUserID("9999");
        open(DistinguishedMemberAwardActivity.class);
        assertEquals("用户不存在", toast());
    }

    @Test
    public void explanationShowsTheShopsPicture() throws Exception {
        // The picture's URL is on the app's own server.
        UserManager.setDescriptionUrl(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "img/assess-explain.png");
        Activity explanation = from(from(openWealth(), R.id.rl_yeji), R.id.title_iv_right);

        assertEquals(ExpalainActivity.class, explanation.getClass());
        ImageView picture = explanation.findViewById(R.id.iv_description);
        // Waits until the image view holds the cross-fade drawable that appears once the picture
        // has loaded.
        settleUntil(() -> picture.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = picture.getDrawable();
        // The second layer of the cross-fade must be the picture Glide loaded.
        assertTrue(loaded instanceof TransitionDrawable && ((TransitionDrawable) loaded).getDrawable(1) instanceof GlideDrawable);
    }
}
