package de.dorrito.mall;

import static org.junit.Assert.assertEquals;

import de.dorrito.mall.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class ClickAndCollectJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** Draws one frame, so that scrolls the app started (the pager's tab change) come to their end. */
    private static void frame(AppHost host) {
        for (int i = 0; i < 2; i++) {
            android.view.View root = host.top().getWindow().getDecorView();
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            host.settle();
        }
    }

    static android.support.v7.widget.RecyclerView find(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) return (android.support.v7.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.support.v7.widget.RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }

    static android.widget.Spinner spinner(android.view.View v) {
        if (v instanceof android.widget.Spinner && v.isShown()) return (android.widget.Spinner) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.Spinner r = spinner(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }

    private static void type(AppHost host, String hint, String text) {
        android.widget.EditText field = byHint(host.top().getWindow().getDecorView(), hint);
        if (field == null) throw new AssertionError("no field " + hint + " on " + host.describe());
        field.setText(text);
        host.settle();
    }

    static android.widget.EditText byHint(android.view.View v, String hint) {
        if (v instanceof android.support.design.widget.TextInputLayout && v.isShown() && ((android.support.design.widget.TextInputLayout) v).getHint() != null && hint.contentEquals(((android.support.design.widget.TextInputLayout) v).getHint())) return ((android.support.design.widget.TextInputLayout) v).getEditText();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.EditText r = byHint(((android.view.ViewGroup) v).getChildAt(i), hint); if (r != null) return r; }
        return null;
    }

    @Test
    public void explore() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        System.out.println(host.describe());
        host.click("Click & Collect");
        frame(host);
        System.out.println(host.describe());
        for (android.support.v4.app.Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof de.dorrito.mall.fragments.ClickNCollectOverviewFragment) {
                android.view.View v = f.getView();
                android.support.v7.widget.RecyclerView rv = find(v);
                System.out.println("RV " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
                for (int i = 0; i < rv.getChildCount(); i++) { android.view.View c = rv.getChildAt(i); System.out.println(c.getClass() + " " + c.getTop() + " " + c.getHeight() + " " + AppHost.texts(c) + " " + c.isShown()); }
            }
        }
        host.click("Powerbank reservieren");
        System.out.println(host.describe());
        android.widget.Spinner sp = spinner(host.top().getWindow().getDecorView());
        sp.setSelection(2); host.settle();
        host.click("In den Warenkorb");
        System.out.println(host.describe());
        host.top().onBackPressed(); host.settle();
        System.out.println(host.describe());
        host.click("1");
        System.out.println(host.describe());
        host.click("Kaufen");
        System.out.println(host.describe());
        type(host, "Vor- und Nachname", "Erika Muster");
        type(host, "E-Mail-Adresse", "erika@example.org");
        type(host, "E-Mail-Adresse wiederholen", "erika@example.org");
        host.click("Weiter");
        System.out.println(host.describe());
        host.click("AGB");
        System.out.println(host.describe());
        host.top().onBackPressed(); host.settle();
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");
        host.click("Jetzt mit PayPal kaufen");
        System.out.println(host.describe());
        com.braintreepayments.api.dropin.DropInActivity.answerPaidWithNonce("fake-valid-nonce");
        try {
            host.click("Jetzt mit PayPal kaufen");
        } finally {
            com.braintreepayments.api.dropin.DropInActivity.answerPaidWithNonce(null);
        }
        System.out.println(host.describe());
        host.top().onBackPressed(); host.settle();
        System.out.println(host.describe());

    }
}
