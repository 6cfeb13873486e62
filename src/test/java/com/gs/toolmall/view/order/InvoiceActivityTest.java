/*
 * Adds a past order with a registered invoice for member 1 on the server, then opens the invoice
 * screen. Choosing the registered type is expected to fill the title from that past invoice. A
 * five-digit taxpayer number is refused with a toast while the screen stays open. The full number
 * closes the screen and returns the invoice fields as extras.
 */
package com.gs.toolmall.view.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gs.toolmall.R;
import com.gs.toolmall.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.ShopData;

/** The settle screen's invoice: the member's past invoices, and the taxpayer number the server checks. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    @Test
    public void pastInvoiceFillsInAndABadTaxNumberIsRefused() throws Exception {
        ShopTestSupport.freshServer();
        ShopTestSupport.loginSeededMember();
        // The invoice map uses the keys the screen reads back, and it is nested under the order's
        // invoice key.
        Map<String, Object> invoice = new HashMap<>();
        invoice.put("invoiceType", "REG");
        invoice.put("regType", "1");
        invoice.put("invoiceTitle", "恒力五金有限公司");
        invoice.put("invoiceTaxNo", "91310101MA1FL00000");
        Map<String, Object> past = new HashMap<>();
        past.put("sn", "20260101000000");
        past.put("memberId", 1L);
        past.put("invoice", invoice);
        // The order is added straight to the server's list, so it counts as one of member 1's past
        // invoices.
        ShopData.get().orders.add(past);

        InvoiceActivity screen = Robolectric.buildActivity(InvoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceActivity.class)).setup().get();
        screen.findViewById(R.id.invoice_type_reg).performClick();
        EditText title = screen.findViewById(R.id.invoice_title);
        // The title fills from a server answer, so the test waits until it is no longer empty.
        ShopTestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("恒力五金有限公司", title.getText().toString());
        screen.findViewById(R.id.ll_tax_company).performClick();

        EditText tax = screen.findViewById(R.id.reg_tax);
        // A five-digit number fails the format check at save.
        tax.setText("12345");
        screen.findViewById(R.id.invoice_save).performClick();
        ShopTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("纳税人识别号格式不正确",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertFalse(screen.isFinishing());

        tax.setText("91310101MA1FL00000");
        screen.findViewById(R.id.invoice_save).performClick();
        // The correct number is accepted by the server before the screen finishes, so the test
        // waits.
        ShopTestSupport.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result extras carry the type, taxpayer number and title back to the settle screen.
        assertEquals("REG", result.getStringExtra("invoiceType"));
        assertEquals("91310101MA1FL00000", result.getStringExtra("invoiceTaxNo"));
        assertEquals("恒力五金有限公司", result.getStringExtra("invoiceTitle"));
    }
}
