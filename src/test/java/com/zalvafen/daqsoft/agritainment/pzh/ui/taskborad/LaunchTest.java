/*
 * Starts the app as Android's launcher would: it asks the package manager which activity in this
 * package answers MAIN with the LAUNCHER category, builds that class by name, and waits until both
 * base-data trees from the server are cached in SpFile. It prints the server address, launcher
 * class, title and the shown page's texts, then asserts the launcher is MakeBoradActivity on its
 * basics page and that the tutorial button starts Activity_GongLue. The server comes from
 * FormTestSupport.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.ui.gonglue.Activity_GongLue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (bash test.sh -Dtest=LaunchTest): the stand-in server on a free
 * port, then the app's launcher as Android starts it, printing what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends FormTestSupport {

    @Test
    public void launcherOpensTheBoardFormAtItsBasics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setPackage limits the query to this app's activities; get(0) takes the first match.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.activityInfo.name), launch).setup().get();
        // page 0 has its merchant-type and region trees from the server
        waitFor(() -> !SpFile.getString(Constant.BaseDataPzh).isEmpty() && !SpFile.getString("region").isEmpty());
        String title = ((TextView) activity.findViewById(R.id.mTitle)).getText().toString();
        List<String> texts = new ArrayList<>();
        // The cast presumes the launcher is MakeBoradActivity, which the assertion below then
        // states.
        visibleTexts(shownPage((MakeBoradActivity) activity), texts);
        System.out.println("server " + Constant.BASE_URL + "\n" + launcher.activityInfo.name
                + "\ntitle: " + title + "\nscreen: " + String.join(" | ", texts));

        assertEquals(MakeBoradActivity.class.getName(), launcher.activityInfo.name);
        assertEquals("农家乐-基本信息", title);
        // visibleTexts wraps hints in brackets, so these plain strings must be the shown text of
        // their views, not hints.
        assertTrue(texts.contains("请选择商家类型") && texts.contains("请选择区域") && texts.contains("8:30"));
        findText(activity.getWindow().getDecorView(), "教程").performClick();
        assertEquals(Activity_GongLue.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each shown text, or a field's hint in brackets. */
    private static void visibleTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shown text wins over the hint; an empty TextView without a hint adds nothing.
            // EditText fields are TextViews and land here.
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
