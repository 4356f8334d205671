/*
 * Tests the QR payment page, ActivityScanPay, against StubServer, restarted with its seed data
 * before each test. openFromStart reaches the page as a user would, tapping the first order and
 * then the ali button of its second bill, while open builds it straight from a ScanPayBean extra.
 * answerPermission plays the system dialog that the XXPermissions stub opens, and ShadowToast and
 * each activity's queue of started intents show what the page did. The full flow ends in a payment
 * that lowers the bill's unpaid amount in StubServer.db.
 */
package view.basicview.fragment;

import static common.TestSupport.follow;
import static common.TestSupport.launch;
import static common.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.client.proj.dixun.R;

import common.TestSupport;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** The payment page of the first order's second bill, reached from the app's start. */
    private Activity openFromStart() throws Exception {
        Activity home = launch(RuntimeEnvironment.getApplication()).get();
        RecyclerView orders = home.findViewById(R.id.recycleview);
        // findViewById on the activity takes the first match in the home's hierarchy, here the
        // order list.
        waitUntil(() -> orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity plan = follow(home);
        RecyclerView bills = plan.findViewById(R.id.recycleview);
        waitUntil(() -> bills.findViewHolderForAdapterPosition(1) != null);
        // txt_ali gives qrType 1, the channel whose title and steps the full test checks.
        bills.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_ali).performClick();
        return follow(plan);
    }

    private Activity open(String myBillNum, int qrType, String unpaidRentStr) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityScanPay.class)
                .putExtra("scanPayBean", new ScanPayBean(myBillNum, qrType, unpaidRentStr));
        // setup runs the page through create, start and resume, so its QR request goes out at
        // once.
        return Robolectric.buildActivity(ActivityScanPay.class, intent).setup().get();
    }

    /** Answers the system's permission dialog. */
    private void answerPermission(Activity page, boolean granted) {
        // Robolectric records a permission request as a started activity with this action; reading
        // it also takes it off the queue, so later calls see only what the page starts afterwards.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        String[] permissions = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        if (granted) {
            // The XXPermissions stub decides by checkSelfPermission, not by the result array, so a
            // grant must also reach the application's permission state.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        // Passes the answer with the request code Robolectric recorded, so the activity hands it
        // to the launcher the stub registered.
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, permissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void payABillByQrCodeWithAnUploadedScreenshot() throws Exception {
        Activity page = openFromStart();
        ViewGroup title = page.findViewById(R.id.title_head);
        assertEquals("支付宝扫码支付", ((TextView) title.getChildAt(1)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.txt_buzhou)).getText().toString().contains("到支付宝扫码支付"));
        EditText money = page.findViewById(R.id.et_pay_money);
        // Prefilled with the bean's unpaid amount.
        assertEquals("1200.50", money.getText().toString());

        ImageView code = page.findViewById(R.id.iv_code);
        // The code image is fetched from the address StubServer returns, so it shows only after
        // that request.
        waitUntil(() -> code.getDrawable() != null);
        page.findViewById(R.id.txt_save).performClick();
        assertEquals("图片保存成功请前往相册查看", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion prove the long click showed its own toast,
        // not the save button's.
        ShadowToast.reset();
        code.performLongClick();
        assertEquals("图片保存成功请前往相册查看", ShadowToast.getTextOfLatestToast());

        ImageView upload = page.findViewById(R.id.iv_upload);
        upload.performLongClick();
        assertEquals("请先点击上传完成后再来长按查看", ShadowToast.getTextOfLatestToast());
        upload.performClick();
        answerPermission(page, true);
        // With the permission granted, the page opens the album picker for a result.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A screenshot in the album, as a phone keeps it.
        ContentValues values = new ContentValues();
        // A MediaStore row with real PNG bytes behind it gives the page a content uri it can open
        // and decode; the bytes come from stubs/qr_wx.png relative to the working directory.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "screenshot.png");
        Uri picked = page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = page.getContentResolver().openOutputStream(picked)) {
            out.write(Files.readAllBytes(Paths.get("stubs/qr_wx.png")));
        }
        // Kept to tell the uploaded image from the one shown before.
        Drawable placeholder = upload.getDrawable();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        View loading = page.findViewById(R.id.loading_view_layout);
        // Waits for the picked image to replace the placeholder and for the loading overlay to go;
        // StubServer stores the upload and answers with the file's address in msg.
        waitUntil(() -> upload.getDrawable() != placeholder && loading.getVisibility() == View.INVISIBLE);

        // Now that a screenshot is uploaded, a long click shows it in photoview and a tap hides it
        // again.
        upload.performLongClick();
        View photo = page.findViewById(R.id.photoview);
        assertEquals(View.VISIBLE, photo.getVisibility());
        photo.performClick();
        assertEquals(View.INVISIBLE, photo.getVisibility());

        // 100 of the 1200.50 due.
        money.setText("100");
        page.findViewById(R.id.txt_tijiao).performClick();
        // The page finishes once the server accepts the payment.
        waitUntil(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // StubServer's code 1116 subtracts the amount at two decimals: 1200.50 - 100 = 1100.50,
        // stored on bill 1 of order 0, ZD001-2.
        assertEquals("1100.50", StubServer.db.getAsJsonArray("orders").get(0).getAsJsonObject()
                .getAsJsonArray("bills").get(1).getAsJsonObject().get("unpaidRent").getAsString());
    }

    @Test
    public void submitChecksRunInOrder() throws Exception {
        // Each row is bill number, qrType, amount and the expected toast. Each case is valid up to
        // one field and fails there, so each toast proves the checks before it passed: qrType 0 is
        // neither 1 nor 2, an empty amount gets the zero message, and the last case lacks only the
        // screenshot.
        String[][] cases = {{"", "1", "10", "账单号不能为空"}, {"ZD001-2", "0", "10", "您尚未选择支付宝或者微信扫码支付当中的任意一种方式"},
                {"ZD001-2", "1", "", "提交的金额不支持负数和零"}, {"ZD001-2", "1", "10", "您还未上传扫码支付成功的截图，请上传后再提交"}};
        for (String[] c : cases) {
            // A fresh page per case, so no input carries over from the one before.
            open(c[0], Integer.parseInt(c[1]), c[2]).findViewById(R.id.txt_tijiao).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void amountIsClampedToTheUnpaidAmountWithTwoDecimalsAtMost() {
        EditText money = open("ZD001-2", 1, "1200.50").findViewById(R.id.et_pay_money);
        money.setText("5000");
        // 5000 exceeds the 1200.50 due, so the field takes the unpaid amount, shown without its
        // trailing zero.
        assertEquals("1200.5", money.getText().toString());
        money.setText("12.34");
        // A third decimal is refused, leaving 12.34.
        money.append("5");
        assertEquals("12.34", money.getText().toString());
    }

    @Test
    public void aBillWithoutAQrAddressShowsTheFailure() throws Exception {
        // StubServer's address gives "" when the bill's QR path is missing or empty, and the page
        // must then report that it could not get the code.
        Activity page = open("ZD001-3", 2, "1200.50");
        assertEquals("微信扫码支付", ((TextView) ((ViewGroup) page.findViewById(R.id.title_head)).getChildAt(1)).getText().toString());
        waitUntil(() -> "获取二维码失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDeniedPermissionOpensTheSettingsOnlyWhenDeniedForGood() {
        // never = false means the system may still ask again, so no page must open; never = true
        // means denied for good, so the app's settings must open. The stub reads never from
        // shouldShowRequestPermissionRationale, which the shadow answers with !never.
        for (boolean never : new boolean[]{false, true}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, !never);
            // A new page each round keeps the first round's queued intents out of the second.
            Activity page = open("ZD001-2", 1, "1200.50");
            page.findViewById(R.id.iv_upload).performClick();
            answerPermission(page, false);
            Intent next = shadowOf(page).getNextStartedActivity();
            // Compares actions, with null standing for no started activity.
            assertEquals(never ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : null, next == null ? null : next.getAction());
        }
    }

    @Test
    public void aPageOpenedWithoutABillHasNothingToSubmit() {
        // Without a scanPayBean extra the submit click must show no toast at all.
        Robolectric.buildActivity(ActivityScanPay.class).setup().get().findViewById(R.id.txt_tijiao).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPickedImageThatIsGoneShowsTheFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = open("ZD001-2", 1, "1200.50");
        page.findViewById(R.id.iv_upload).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
    }
}
