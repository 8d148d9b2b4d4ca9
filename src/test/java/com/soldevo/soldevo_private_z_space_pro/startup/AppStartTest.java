/*
 * Starts MainActivity on a 360 by 1000 dp screen with native graphics. It checks the visible texts
 * on the home tab and the mine tab, and the add-guide dialog shown on first start. texts walks the
 * view tree for shown, non-empty TextViews. save lays the decor view out at its current size,
 * renders it to a bitmap, writes a PNG and prints the texts beside the path.
 */
package com.soldevo.soldevo_private_z_space_pro.startup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldevo.soldevo_private_z_space_pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import soldevo.SpKeys;
import soldevo.SpUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: MainActivity under Robolectric, a PNG of each tab under target/ and the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppStartTest {

    @Test
    public void startsWithHomeGridAndUserCentre() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View decor = activity.getWindow().getDecorView();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // A fresh start leaves exactly one item in the grid adapter.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(texts(decor).contains("首页"));
        assertTrue(texts(decor).contains("添加"));
        TextView guide = ShadowDialog.getLatestDialog().findViewById(R.id.tip_message);
        assertEquals(activity.getString(R.string.guide_add), guide.getText().toString());
        // Showing the guide stores SHOW_ADD_GUIDE as false; reading it with a default of true
        // proves the value was written.
        assertFalse(SpUtils.getBoolean(activity, SpKeys.Guide.NAME, SpKeys.Guide.SHOW_ADD_GUIDE, true));
        // The dialog is dismissed so the screenshot shows the home tab itself.
        ShadowDialog.getLatestDialog().dismiss();
        save(decor, "target/home.png");

        activity.findViewById(R.id.tab_mine).performClick();
        // After the click the mine tab's views share the window, so the walk starts from the root
        // of title_usercenter.
        List<String> mine = texts(activity.findViewById(R.id.title_usercenter).getRootView());
        assertTrue(mine.contains("个人中心"));
        assertTrue(mine.contains("磁盘管理"));
        assertTrue(mine.contains("深夜模式"));
        save(decor, "target/usercenter.png");
    }

    private static void save(View view, String path) throws Exception {
        // Idling runs pending work first, and re-measuring with EXACTLY specs at the view's own
        // size makes the bitmap match the on-screen size.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(path + ": " + texts(view));
    }

    private static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Hidden or empty TextViews add nothing, and the walk descends only into ViewGroups,
        // collecting texts in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
