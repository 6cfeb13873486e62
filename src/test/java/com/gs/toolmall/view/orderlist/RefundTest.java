/*
 * Asks refunds on the first item of seeded order 20261201002 (待发货) from its detail screen. A
 * refund tap opens a popup of reasons, and confirming opens a dialog. Its positive button leads to
 * photo upload, and its negative button submits. The tests check ShopData.refunds and the row's
 * refund label. With a photo, they also check that the server serves the same bytes back and that
 * the row's thumbnail opens OrderRefundImageActivity at the right page.
 */
package com.gs.toolmall.view.orderlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.ShopData;

/** Asking a refund for an item of a paid order, with a reason picked from the server's and photos. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    @Test
    public void asksARefundForAnItemWithTheChosenReason() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        OrderInfoActivity info = OrderInfoTest.open("20261201002", "待发货");
        ListView items = info.findViewById(R.id.lv_items);
        // Rows are built through the adapter's getView each time they are read, because the list
        // is never laid out. The label reads 退款 before any request.
        TextView refund = items.getAdapter().getView(0, null, items).findViewById(R.id.refund);
        assertEquals("退款", refund.getText().toString());
        refund.performClick();
        ShopTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView reasons = popup.getContentView().findViewById(R.id.list_view);
        // There are four reasons, and position 1 is recorded as 商品与描述不符.
        assertEquals(4, reasons.getAdapter().getCount());
        reasons.performItemClick(null, 1, 1);
        popup.getContentView().findViewById(R.id.confirm).performClick();
        // Waiting for a positive button ensures the dialog found is the photo prompt shown after
        // confirm. Its negative button submits without photos.
        ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();

        List<Map<String, Object>> refunds = ShopData.get().refunds;
        ShopTestSupport.waitFor(() -> !refunds.isEmpty());
        assertEquals("商品与描述不符", refunds.get(0).get("reason"));
        // After the submit, the row's label changes to 申请中.
        ShopTestSupport.waitFor(() -> "申请中".equals(((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.refund)).getText().toString()));
        assertEquals("申请中", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.refund)).getText().toString());
    }

    @Test
    public void asksARefundWithAPhotoThatTheDetailShowsAndOpens() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        OrderInfoActivity info = OrderInfoTest.open("20261201002", "待发货");
        ListView items = info.findViewById(R.id.lv_items);
        items.getAdapter().getView(0, null, items).findViewById(R.id.refund).performClick();
        ShopTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Confirming without picking a reason still goes on to the photo prompt.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);

        // 上传照片 → 相册 → the gallery answers with a small image file
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // tv_browser in the photo-source popup starts a gallery pick for a result, with
        // ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_browser).performClick();
        ShopTestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "refund-photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 PNG written to the cache dir is returned as the picked image through a
            // file Uri.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShopTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null);
        // After the upload the dialog asks again and names the count so far. Its negative button
        // submits the refund with the photo.
        assertEquals("已上传1张照片，继续上传？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();

        List<Map<String, Object>> refunds = ShopData.get().refunds;
        ShopTestSupport.waitFor(() -> !refunds.isEmpty());
        List<?> images = (List<?>) refunds.get(0).get("images");
        assertEquals(1, images.size());
        // The stored image is a URL string, and reading it must give exactly the bytes written, so
        // the upload keeps the file unchanged.
        try (InputStream served = new URL((String) images.get(0)).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }

        // The row shows one thumbnail per refund image. Tapping the first opens
        // OrderRefundImageActivity at index 0.
        ShopTestSupport.waitFor(() -> ((ViewGroup) items.getAdapter().getView(0, null, items).findViewById(R.id.ll_refund_images)).getChildCount() == 1);
        ((ViewGroup) items.getAdapter().getView(0, null, items).findViewById(R.id.ll_refund_images)).getChildAt(0).performClick();
        Intent viewer = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderRefundImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("index", -1));
        OrderRefundImageActivity pager = Robolectric.buildActivity(OrderRefundImageActivity.class, viewer).setup().get();
        TextView index = pager.findViewById(R.id.page_index);
        TextView count = pager.findViewById(R.id.page_count);
        // The pager splits its label into two TextViews, 1 and /1.
        assertEquals("1", index.getText().toString());
        assertEquals("/1", count.getText().toString());
        // it reads "1/1" on one line
        ShopTestSupport.waitFor(() -> count.getWidth() > 0);
        int[] at = new int[2];
        int[] countAt = new int[2];
        index.getLocationOnScreen(at);
        count.getLocationOnScreen(countAt);
        assertEquals(at[1], countAt[1]);
        assertEquals(at[0] + index.getWidth(), countAt[0]);
    }
}
