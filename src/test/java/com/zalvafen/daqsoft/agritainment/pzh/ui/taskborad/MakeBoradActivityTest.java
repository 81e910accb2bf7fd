/*
 * Walks MakeBoradActivity, a ViewPager form of numbered pages, against the server FormTestSupport
 * starts. open either starts it as the launcher does or first writes a board, a page index and a
 * description list into SpFile so the form reopens there. The page tests type, click, tap and pick
 * through helpers that act on the page now shown, meet each validation message in turn, then
 * assert the page index and the values in getMyBoradEntuty. The last tests call the check methods
 * directly and read getErrmsg and getErrorIndex.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad1Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradPriceEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.PovertyEntity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.Activity_MapLocation;
import com.zalvafen.daqsoft.agritainment.pzh.ui.BoradResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.clickInDialog;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.dialogShows;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The board form (MakeBoradActivity) on the stand-in server, page by page as a user fills it, then
 * the checks its pages rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeBoradActivityTest extends FormTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and replaced by each later open; the helpers below always act on the latest.
     */
    private ActivityController<MakeBoradActivity> form;
    private MakeBoradActivity activity;

    @Test
    public void page0ChecksTheNameTakesTypeRegionGpsAndHoursThenValidates() throws Exception {
        // A null board leaves SpFile as it is, so the form starts as from the launcher.
        open(null, 0);
        EditText name = (EditText) view(R.id.fragment_main0_tv_customname_edit);
        name.setText("云上山庄");
        name.requestFocus();
        // Focus leaving the name field starts the name check; the wait covers the server's reply
        // and its dialog.
        view(R.id.fragment_main0_tv_customaddress).requestFocus();
        waitFor(() -> dialogShows("该商家未采集"));
        // both trees come from the server on a first run
        waitFor(() -> touch(R.id.fragment_main0_tv_customtype) == 3);
        pick(activity, 0, 1, 0);
        assertEquals("采摘园", text(R.id.fragment_main0_tv_customtype));
        waitFor(() -> touch(R.id.fragment_main0_tv_customregion) == 3);
        pick(activity, 2, 1, 2);
        assertEquals("仁和区", text(R.id.fragment_main0_tv_customregion));
        touch(R.id.fragment_main0_tv_customgps);
        // Answers the map screen directly with a position and an address, as Activity_MapLocation
        // does on confirm.
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Activity_MapLocation.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent()
                .putExtra("lat", "26.58").putExtra("lng", "101.72").putExtra("address", "仁和区大河中路1号"));
        // The field shows the position as N plus lat and E plus lng.
        assertEquals("N26.58 E101.72", text(R.id.fragment_main0_tv_customgps));
        assertEquals("仁和区大河中路1号", text(R.id.fragment_main0_tv_customaddress));
        click(R.id.tv_time1);
        // Row 18 of the one-column time picker reads 9:00, as eighteen half-hour steps from 0:00
        // would.
        pick(activity, 18);
        assertEquals("9:00", text(R.id.tv_time1));

        click(R.id.text_next);
        // This gap is reported as an error on the field itself, not in a dialog.
        assertEquals("人均消费不能为空", ((EditText) view(R.id.fragment_main0_tv_custompeopleprice)).getError().toString());
        type(R.id.fragment_main0_tv_custompeopleprice, "60");
        type(R.id.fragment_main0_tv_customphone, "0812 3334444");
        type(R.id.fragment_main0_tv_customloginphone, "13800000000");
        click(R.id.text_next);
        assertEquals(1, current());
        Borad1Entity m1 = activity.getMyBoradEntuty().getM1();
        // Type 3 and picking came from the type picker, 510411 from the region picker, and 22:00
        // is the closing time left untouched.
        assertEquals("3 picking 510411 26.58 9:00-22:00", m1.getType() + " " + m1.getTypestype() + " "
                + m1.getCode() + " " + m1.getLat() + " " + m1.getOntime());
    }

    @Test
    public void photoPagesTakeAPhotoAndADescriptionOrLabel() throws Exception {
        open(new BoradEntity(), 2);
        // Page 2 refuses to move on without a photo, then without a description.
        click(R.id.text_next);
        assertTrue(dialogShows("外观图片不能为空"));
        click(R.id.imageview);
        // The answer arrives through a pause, stop and restart, so the photo must survive the form
        // being stopped.
        answerPicker(form, photo("front.jpg"));
        click(R.id.text_next);
        assertTrue(dialogShows("外观描述不能为空"));
        type(R.id.edit_desc, "门头醒目");
        click(R.id.text_next);
        click(R.id.imageview);
        answerPicker(form, photo("hall.jpg"));
        click(R.id.text_next); // the hall page always moves on
        click(R.id.text_next);
        assertTrue(dialogShows("环境图片不能为空"));
        click(R.id.imageview);
        answerPicker(form, photo("yard.jpg"));
        // This label comes from the mydeslist entry open seeded in SpFile.
        findText(shownPage(activity), "院内花木成荫").performClick();
        click(R.id.text_next);
        // Pages 2, 3 and 4 passed, so the pager stands at 5.
        assertEquals(5, current());
        BoradEntity board = activity.getMyBoradEntuty();
        assertEquals("门头醒目", board.getM3().getDesc());
        assertTrue(board.getM3().getImg().endsWith("/front.jpg"));
        assertTrue(board.getM4().getImg().endsWith("/hall.jpg"));
        assertEquals("院内花木成荫", board.getM6().getLabel());
    }

    @Test
    public void priceAndDiscountTakeAPresetOrACustomValue() throws Exception {
        open(new BoradEntity(), 5);
        click(R.id.text_money);
        assertEquals(1, columns(activity).size());
        back(); // closes the picker, not the form
        assertTrue(columns(activity).isEmpty());
        // No Dialog was ever shown, so the back above did not raise the form's exit question.
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.text_money);
        // Row 0 stores money 0, the choice that asks for a custom amount once the price is
        // published.
        pick(activity, 0);
        click(R.id.checkbox_publish);
        click(R.id.text_next);
        assertTrue(dialogShows("请输入金额"));
        type(R.id.edit_selfmoney, "88");
        click(R.id.text_next);

        assertEquals(6, current());
        click(R.id.text_money);
        pick(activity, 0);
        click(R.id.text_next);
        assertTrue(dialogShows("请输入折扣"));
        type(R.id.edit_selfmoney, "12");
        click(R.id.text_next);
        // The discount page rejects a custom value above 10; 8.8 passes below.
        assertTrue(dialogShows("折扣不能大于10"));
        type(R.id.edit_selfmoney, "8.8");
        click(R.id.text_next);
        assertEquals(7, current());
        BoradEntity board = activity.getMyBoradEntuty();
        // Row 0 kept money at 0 and the typed 88 went to selfmoney.
        assertEquals("0 88 true", board.getM10().getMoney() + " " + board.getM10().getSelfmoney() + " " + board.getM10().isPublish());
        assertEquals("8.8", board.getM14().getSelfmoney());
    }

    @Test
    public void povertyPageCountsPeopleAndTakesTheirIdPhotos() throws Exception {
        open(new BoradEntity(), 7);
        ViewGroup rows = (ViewGroup) view(R.id.layout_poverty);
        click(R.id.button_addpoverty);
        // The second add is refused while row 1 lacks its ID photos, so one row remains.
        click(R.id.button_addpoverty);
        assertTrue(dialogShows("第1个人员身份证照片不能为空"));
        assertEquals(1, rows.getChildCount());
        click(R.id.text_next);
        assertTrue(dialogShows("第1个人员身份证照片不能为空"));
        rows.getChildAt(0).findViewById(R.id.imageview_IDcard_front).performClick();
        sheet("照片库");
        // Two files from one picker call fill the front and back photos, img1 and img2.
        answerPicker(form, photo("id1.jpg"), photo("id2.jpg"));
        click(R.id.button_addpoverty);
        EditText name = (EditText) rows.getChildAt(0).findViewById(R.id.people_name_poverty_value);
        name.setText("张三");
        findText(rows.getChildAt(1), "删除").performClick();
        // Deleting asks for confirmation; the remaining row keeps the name typed into it.
        clickInDialog("删除");
        assertEquals(1, rows.getChildCount());
        assertEquals("张三", ((EditText) rows.getChildAt(0).findViewById(R.id.people_name_poverty_value)).getText().toString());
        type(R.id.people_num_man_value, "3");
        type(R.id.people_num_women_value, "4");
        // The total follows the two counts as they are typed: 3 + 4 = 7.
        assertEquals("7", text(R.id.people_num_value));
        type(R.id.people_num_money_low_value, "12345678901");
        click(R.id.text_next);
        assertEquals(8, current());
        PovertyEntity person = activity.getMyBoradEntuty().getM11().getListPoverty().get(0);
        assertTrue(person.getImg1().endsWith("/id1.jpg") && person.getImg2().endsWith("/id2.jpg"));
        assertEquals(7, activity.getMyBoradEntuty().getM11().getTotalNum());
        // Eleven digits were typed, yet the board keeps 123456789, the first nine.
        assertEquals(123456789, activity.getMyBoradEntuty().getM11().getLowSalary());

        // removing a photo keeps the name typed beside it
        activity.turnBack();
        name = (EditText) rows.getChildAt(0).findViewById(R.id.people_name_poverty_value);
        name.setText("李四");
        click(R.id.imageview_IDcard_front_delete);
        assertEquals("李四", ((EditText) rows.getChildAt(0).findViewById(R.id.people_name_poverty_value)).getText().toString());
    }

    @Test
    public void bossCardPageWantsTheIdCardThenTheSigningPhotos() throws Exception {
        open(new BoradEntity(), 8);
        click(R.id.text_next);
        // The ID card is checked before the signing photos.
        assertTrue(dialogShows("请传入身份照信息"));
        click(R.id.imageview_IDcard_front);
        sheet("照片库");
        answerPicker(form, photo("card1.jpg"), photo("card2.jpg"));
        click(R.id.text_next);
        assertTrue(dialogShows("请传入签约照信息"));
        click(R.id.imageview_sign);
        // The sheet's camera button is answered through the same picker result as the gallery.
        sheet("拍照");
        answerPicker(form, photo("sign1.jpg"), photo("sign2.jpg"));
        assertEquals("签约照片（2张）", text(R.id.text_sign));
        click(R.id.text_next);
        assertEquals(9, current());
        BoradEntity board = activity.getMyBoradEntuty();
        assertTrue(board.getM12().getImg2().endsWith("/card2.jpg"));
        // The two signing photos are stored as one comma-joined string.
        assertEquals(2, board.getM13().getImgs().split(",").length);
    }

    @Test
    public void lastPageListsMusicTakesALogoAndSubmits() throws Exception {
        open(complete(board()), 9);
        // complete set a logo already uploaded; clearing it makes this page need the new one
        // below.
        activity.getMyBoradEntuty().getM9().setLogo("");
        // The four music entries come from the server, so the list is polled until loaded.
        waitFor(() -> ((ListView) view(R.id.listview)).getCount() == 4);
        click(R.id.imageview);
        answerPicker(form, photo("logo.png"));
        click(R.id.text_next);
        waitFor(() -> dialogShows("提交成功"));
        // Moving the looper clock two seconds runs the delayed step that starts
        // BoradResultActivity after the success dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoradResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("msg"), result.getStringExtra("msg").matches("http://.*/h5/\\d+\\.html"));
        nextStartIsEmpty(form);

        // without the appearance page the last page sits one place lower and still checks
        open(board(), 0);
        // deleteone drops the appearance page, and eight gotoNext calls from page 0 reach the last
        // page, now at index 8; board() sets no M9 logo, so its check fails.
        activity.deleteone();
        for (int i = 0; i < 8; i++) {
            activity.gotoNext();
        }
        click(R.id.text_next);
        assertTrue(dialogShows("背景图片不能为空"));
    }

    @Test
    public void backSavesAnIncompleteBoardAsDraftAndACompleteOneAsPending() throws Exception {
        BoradEntity draft = board();
        // board() fills only page 0, so this board is incomplete and is kept as a draft.
        draft.getM3().setImg("file:///gone.jpg");
        open(draft, 2);
        back();
        assertTrue(dialogShows("确定要退出编辑吗？"));
        // Cancel keeps the form open; the second back is answered with save.
        clickInDialog("取消");
        back();
        clickInDialog("保存");
        waitFor(() -> dialogShows("保存成功"));
        // The delayed finish must run before nextStartIsEmpty asserts the form is finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStartIsEmpty(form);

        open(complete(board()), 9);
        back();
        clickInDialog("保存");
        waitFor(() -> dialogShows("保存成功"));
        // Both saves are in the table: the incomplete board's draft 1, then the complete one's 0.
        assertEquals("10", saved());
    }

    @Test
    public void voiceDictationReachesTheListenerWithoutSpaces() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(null, 0);
        // VoiceRecognizer.heardText sets what the recognizer reports; stopVoice delivers it to the
        // listener with the space removed.
        VoiceRecognizer.heardText = "云上 山庄";
        StringBuilder heard = new StringBuilder();
        activity.startVoice(heard::append);
        activity.stopVoice();
        assertEquals("云上山庄", heard.toString());
    }

    @Test
    public void check0NULLReportsTheFirstGapInOrderAndRewritesTheTel() throws Exception {
        open(null, 0);
        Borad1Entity m1 = new Borad1Entity();
        // A bare Borad1Entity leaves every field empty, and each step below fills only the field
        // the last failure named.
        activity.getMyBoradEntuty().setM1(m1);
        fails(activity.check0NULL(), "商家名字不能为空", 0);
        m1.setName("云上山庄");
        fails(activity.check0NULL(), "商家类型不能为空", 1);
        m1.setType("3");
        fails(activity.check0NULL(), "区域不能为空", 2);
        m1.setCode("510411");
        fails(activity.check0NULL(), "GPS不能为空", 3);
        m1.setLat("26.58");
        fails(activity.check0NULL(), "地址不能为空", 4);
        m1.setAddress("仁和区");
        // The error index jumps from 4 to 8 here; the check keeps its own numbering, which these
        // assertions pin down.
        fails(activity.check0NULL(), "人均消费不能为空", 8);
        m1.setPercost("60");
        fails(activity.check0NULL(), "联系电话不能为空", 9);
        m1.setTel("3334444");
        // A tel without an area code is refused before its format is looked at.
        fails(activity.check0NULL(), "请输入区号", 10);
        m1.setTel("0812 333");
        fails(activity.check0NULL(), "联系电话格式不正确", 11);
        m1.setTel("0812 3334444");
        fails(activity.check0NULL(), "绑定手机号不能为空", 12);
        // The tel check rewrote the space to a hyphen even though the whole check then failed on
        // the bound phone.
        assertEquals("0812-3334444", m1.getTel());
        m1.setPhone("0812");
        fails(activity.check0NULL(), "绑定手机号格式不正确", 13);
        m1.setPhone("13800000000");
        assertTrue(activity.check0NULL());
    }

    @Test
    public void laterPagesChecksNumberPeopleAndPassUnsetOrPresetPrices() throws Exception {
        open(null, 0);
        BoradEntity board = activity.getMyBoradEntuty();
        PovertyEntity first = new PovertyEntity();
        first.setImg1("upload/1.jpg");
        first.setImg2("upload/2.jpg");
        PovertyEntity second = new PovertyEntity();
        second.setImg1("upload/3.jpg");
        board.getM11().getListPoverty().add(first);
        board.getM11().getListPoverty().add(second);
        // The second person lacks img2; the index counts people from 0, so it is 1 while the
        // message names the second.
        fails(activity.checkPovertyNull(), "第2个人员身份证照片不能为空", 1);

        BoradPriceEntity price = board.getM10();
        price.setMoney("0");
        price.setSelfmoney("0");
        assertTrue(activity.check6NULL()); // an unpublished price needs no amount
        price.setPublish(true);
        price.setMoney("50");
        assertTrue(activity.check6NULL());
        BoradPriceEntity discount = board.getM14();
        assertTrue(activity.check6zhekouNULL()); // no discount chosen
        discount.setMoney("9");
        discount.setSelfmoney("12");
        // With a preset discount of 9 chosen the custom 12 is not looked at, while on the page
        // flow above 12 was rejected after row 0.
        assertTrue(activity.check6zhekouNULL());
    }

    private void fails(boolean passed, String errmsg, int errorIndex) {
        assertFalse(passed);
        // Checks the result and both error fields the activity keeps after a check.
        assertEquals(errmsg, activity.getErrmsg());
        assertEquals(errorIndex, activity.getErrorIndex());
    }

    /** The form as the launcher opens it, or back on a board in progress at its page (as saveData keeps them). */
    private void open(BoradEntity board, int page) {
        // These SpFile keys must be written before the activity is built, as it reads them when
        // created.
        if (board != null) {
            SpFile.putString("myborad", new Gson().toJson(board));
            SpFile.putInt("currentPage", page);
            SpFile.putString("mydeslist", "[{\"data\":\"环境\",\"type\":\"describle\",\"name\":\"院内花木成荫\"}]");
        }
        form = Robolectric.buildActivity(MakeBoradActivity.class, new Intent(app, MakeBoradActivity.class)).setup();
        activity = form.get();
        shadowOf(getMainLooper()).idle();
    }

    /** Page 0 filled in. */
    private static BoradEntity board() {
        BoradEntity board = new BoradEntity();
        Borad1Entity m1 = board.getM1();
        m1.setName("云上山庄");
        m1.setType("1");
        m1.setTypestype("farmstay");
        m1.setTypesname("农家乐");
        m1.setCode("510411");
        m1.setLat("26.58");
        m1.setLng("101.72");
        m1.setAddress("仁和区");
        m1.setPercost("60");
        m1.setTel("0812-3334444");
        m1.setPhone("13800000000");
        return board;
    }

    /** Every page the checks read filled in, with photos already on the server. */
    private static BoradEntity complete(BoradEntity board) {
        // Mutates the given board and returns it, so complete(board()) is one fresh, full board.
        board.getM3().setImg("upload/1-a.jpg");
        board.getM3().setDesc("门头醒目");
        board.getM6().setImg("upload/2-b.jpg");
        board.getM6().setDesc("院内花木成荫");
        board.getM9().setLogo("upload/3-c.jpg");
        board.getM12().setImg1("upload/4-d.jpg");
        board.getM12().setImg2("upload/5-e.jpg");
        board.getM13().setImgs("upload/6-f.jpg");
        return board;
    }

    private int current() {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    private View view(int id) {
        // Searches only the shown page, so an id used on several pages resolves to the current
        // one.
        return shownPage(activity).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lifts a finger from the field, as the end of a tap; answers the picker columns then shown. */
    private int touch(int id) {
        tap(view(id));
        return columns(activity).size();
    }

    private void back() {
        // Only a key-down is dispatched, which the tests show is enough to raise the exit question
        // or close a picker.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses a button of the action sheet just opened. */
    private void sheet(String button) {
        // Idling first lets the sheet opened by the previous click show before its button is
        // looked for.
        shadowOf(getMainLooper()).idle();
        clickInDialog(button);
    }
}
