/*
 * Builds navigation and tab bar configs from page JSON through BarModule, and renders them with
 * NavBarView and TabBarView in a plain Robolectric activity. Sizes in the config are in dp, and
 * the rendered views are compared against dp converted with the screen density. Clicks on the
 * rendered children check the back action and tab selection.
 */
package com.uzmap.pkg.uzcore.bars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.Res;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.storage.IncPackage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call parses its own JSON with a new UZWebView on the same activity.
     */
    private BarModule module(String json) {
        return new BarModule(json, new UZWebView(activity));
    }

    /**
     * Converts dp to pixels with rounding, so expected sizes hold at any test density: at density
     * 1.5, 45 dp becomes 68 (67.5 rounded).
     */
    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void navBarFromConfig() {
        // "#f00" expands to opaque red, and an unset height defaults to 45.
        BarModule.NavBarConfig config = module("{\"title\":\"Home\",\"navigationBar\":{\"color\":\"#f00\","
                + "\"leftButtons\":[{\"text\":\"L\"}],\"rightButtons\":[{\"text\":\"R\",\"color\":\"#00ff00\"}]}}")
                .getNavBarConfig();
        assertEquals(0xFFFF0000, config.color);
        assertEquals(45, config.height);
        assertEquals("L", config.leftButtons.get(0).text);
        assertEquals(0xFF00FF00, config.rightButtons.get(0).color);

        NavBarView bar = new NavBarView(activity);
        bar.setConfig(config);
        // The bar's single child is a row holding the left button, title and right button in that
        // order.
        LinearLayout row = (LinearLayout) bar.getChildAt(0);
        TextView left = (TextView) row.getChildAt(0);
        TextView title = (TextView) row.getChildAt(1);
        TextView right = (TextView) row.getChildAt(2);
        assertEquals("L", left.getText().toString());
        assertEquals("R", right.getText().toString());
        assertEquals("Home", title.getText().toString());
        // A button with no color is white, the title takes the bar color, and the right button
        // keeps its own color.
        assertEquals(0xFFFFFFFF, left.getCurrentTextColor());
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
        assertEquals(0xFF00FF00, right.getCurrentTextColor());
        assertEquals(dp(45), row.getLayoutParams().height);
        // setTopMargin(true) moves the row down by 25 dp.
        bar.setTopMargin(true);
        assertEquals(dp(25), ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin);

        // The left button's default action finishes the activity.
        left.performClick();
        assertTrue(activity.isFinishing());

        // With no leftButtons, a back button labelled Res.BACK_TEXT is added. hideBackButton makes
        // it INVISIBLE rather than GONE, so it still takes space in the row.
        NavBarView plain = new NavBarView(activity);
        plain.setConfig(module("{\"navigationBar\":{}}").getNavBarConfig());
        left = (TextView) ((LinearLayout) plain.getChildAt(0)).getChildAt(0);
        assertEquals(Res.BACK_TEXT, left.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        NavBarView hidden = new NavBarView(activity);
        hidden.setConfig(module("{\"navigationBar\":{\"hideBackButton\":true}}").getNavBarConfig());
        assertEquals(View.INVISIBLE, ((LinearLayout) hidden.getChildAt(0)).getChildAt(0).getVisibility());
    }

    @Test
    public void tabBarFromConfigSelectsOneTab() {
        BarModule.TabBarConfig config = module("{\"tabBar\":{\"index\":1,\"height\":60,"
                + "\"list\":[{\"text\":\"A\",\"iconPath\":\"widget://a.png\"},{\"text\":\"B\"},{\"text\":\"C\"}],"
                + "\"windows\":[{\"name\":\"w1\"}]}}").getTabBarConfig();
        assertEquals(IncPackage.getWidgetDir() + "a.png", config.tabs.get(0).iconPath);
        assertEquals(60, config.height);
        assertEquals("w1", config.windows.get(0).optString("name"));

        TabBarView bar = new TabBarView(activity);
        bar.setConfig(config);
        final List<Integer> told = new ArrayList<Integer>();
        bar.setListener(new TabBarView.TabSelectListener() {
            @Override
            public void onSelected(int tab) {
                told.add(tab);
            }
        });
        // One child per listed tab, each with weight 1, so the tabs share the width equally. index
        // 1 preselects the second tab.
        assertEquals(3, bar.getChildCount());
        assertEquals(1f, ((LinearLayout.LayoutParams) bar.getChildAt(2).getLayoutParams()).weight, 0);
        assertTrue(bar.getChildAt(1).isSelected());
        assertEquals(dp(60), bar.getBarHeight());

        // Clicking the already selected tab a second time does not notify again, so the listener
        // hears 2 only once.
        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        assertFalse(bar.getChildAt(1).isSelected());
        assertTrue(bar.getChildAt(2).isSelected());
        assertEquals("[2]", told.toString());
    }

    @Test
    public void colorsBackgroundsAndMissingSections() throws Exception {
        // Text that is not JSON gives a null nav config, and a missing tabBar section gives a null
        // tab config.
        assertNull(module("not json").getNavBarConfig());
        assertNull(module("{}").getTabBarConfig());

        // rgba alpha 0.5 becomes 0x80 (127.5 rounded). An empty selectedColor yields -1, which as
        // an int is also opaque white.
        BarModule.TabBarConfig tab = module("{\"tabBar\":{\"color\":\"rgba(255,0,0,0.5)\",\"selectedColor\":\"\","
                + "\"borderStyle\":\"rgba(0,0,0,0)\",\"background\":\"#123456\"}}").getTabBarConfig();
        assertEquals(0x80FF0000, tab.color);
        assertEquals(-1, tab.selectedColor);
        assertEquals(0xFF123456, ((ColorDrawable) tab.getBackgroundDrawable()).getColor());

        File image = new File(activity.getFilesDir(), "bg.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A background given as a file path becomes a BitmapDrawable of that image, while a color
        // string becomes a ColorDrawable.
        BarModule.NavBarConfig nav = module("{\"navigationBar\":{\"background\":\"" + image + "\"}}")
                .getNavBarConfig();
        assertEquals(4, ((BitmapDrawable) nav.getBackgroundDrawable()).getBitmap().getWidth());
    }
}
