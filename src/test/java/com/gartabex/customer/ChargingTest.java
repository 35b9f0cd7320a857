package com.gartabex.customer;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.Predicate;

/** Helpers of the charging screens' tests: popups and list rows. */
public abstract class ChargingTest extends AppTest {

    /** The view with the id in the activity's newest window that has one (popups are windows), waiting for it. */
    static View popupView(Activity activity, int id) throws Exception {
        View found = until(() -> {
            List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View view = roots.get(i).findViewById(id);
                if (view != null && view.isShown()) return view;
            }
            return null;
        });
        assertNotNull("no popup has view " + id, found);
        return found;
    }

    /** The view with the id in the row (a parent of the view showing the text). */
    static View inRow(View root, String text, int id) throws Exception {
        return inRow(root, text, view -> view.getId() == id);
    }

    /** The view the test accepts in the row (a parent of the view showing the text). */
    static View inRow(View root, String text, Predicate<View> wanted) throws Exception {
        View row = view(root, text);
        while (find(row, wanted) == null) {
            row = (View) row.getParent();
        }
        return find(row, wanted);
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}
