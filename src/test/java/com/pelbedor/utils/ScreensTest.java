/*
 * Tests the UI helpers after Facade.onCreate: alert dialogs and their click reports to Unity,
 * toasts, view intents for links and the store page, the clipboard forms, and StrokeTextView's
 * drawing. Most helpers post their work to the main looper, so each check idles it first. What
 * reaches Unity is read back through Messages.
 */
package com.pelbedor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pelbedor.Facade;
import com.pelbedor.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;
    private Context context;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.onCreate(activity);
        context = Facade.context();
    }

    /**
     * Idles the main looper first, since the dialog is shown from posted work, then returns the
     * newest dialog, or null if none was shown.
     */
    private AlertDialog shownDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks the button, then idles so any work the click posted has run before the caller
     * asserts.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertDialogShowsOnTheCurrentActivityAndReportsEachClickedSide() {
        // An empty title shows no dialog at all.
        CommonUtil.ShowAlertDialog("", "message", "C", "L", "R", true);
        assertNull(shownDialog());

        // Labels are passed as center, left, right. Left sits on the positive button, right on the
        // negative and center on the neutral. Each click closes the dialog and sends
        // OnAlertDlgBtnClick with its side to FacadeListener.
        String[] sides = {"left", "right", "center"};
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            CommonUtil.ShowAlertDialog("Title", "Message", "C", "L", "R", true);
            AlertDialog dialog = shownDialog();
            assertEquals("Title", shadowOf(dialog).getTitle().toString());
            assertEquals("Message", shadowOf(dialog).getMessage().toString());
            assertEquals("L", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("R", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertEquals("C", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
            click(dialog, buttons[i]);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("OnAlertDlgBtnClick :: left", "OnAlertDlgBtnClick :: right",
                "OnAlertDlgBtnClick :: center"), Messages.sentTo("FacadeListener"));

        final List<String> heard = new ArrayList<>();
        // This overload takes the activity and a listener. The message is read as HTML, so its
        // tags vanish, and an empty center label hides the neutral button. The click reaches both
        // the listener and FacadeListener, as its fourth message.
        CommonUtil.ShowAlertDialog(activity, "Title", "<b>Bold</b> text", "", "L", "R", false, heard::add, true);
        AlertDialog dialog = shownDialog();
        assertEquals("Bold text", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("right"), heard);
        assertEquals("OnAlertDlgBtnClick :: right", Messages.sentTo("FacadeListener").get(3));
    }

    @Test
    public void toastShowsThroughFacadePostAndNullTextShowsNothing() {
        CommonUtil.Toast("long one");
        // Toast only posts its work, so nothing shows until the main looper idles; the
        // one-argument form shows a long toast.
        assertEquals(0, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper();
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        CommonUtil.Toast("short one", false);
        // A null text shows nothing, so only two toasts exist in all, and the form with false
        // shows a short one.
        CommonUtil.Toast(null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void linksStartViewIntentsOfTheUrl() {
        CommonUtil.GoToUrl("https://example.com/a");
        // GoToUrl's intent is recorded on the application, so it starts from the application
        // context; loadUrl's is recorded on the activity it is given.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/a"), started.getData());

        PluginUtils.loadUrl(activity, "https://example.com/b");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/b"), started.getData());
    }

    @Test
    public void storePageIsPinnedToPlayOnlyWhenPlayIsInstalled() {
        // Without com.android.vending installed, the store page opens as a web URL with no package
        // set. Once it is installed, a market URL pinned to that package opens instead. Both use
        // the app's own package name, com.pelbedor.
        PluginUtils.rate(context);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelbedor", started.getDataString());
        assertNull(started.getPackage());

        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(play);
        PluginUtils.rate(context);
        started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.pelbedor", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void clipboardHoldsEachForm() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each form replaces the primary clip: plain text, a URI parsed from the string, and HTML
        // kept as given.
        CommonUtil.copyToClipboard(context, "plain");
        assertEquals("plain", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        CommonUtil.copyUrlToClipboard(context, "https://example.com");
        assertEquals(Uri.parse("https://example.com"), clipboard.getPrimaryClip().getItemAt(0).getUri());
        CommonUtil.copyHtmlToClipboard(context, "<b>html</b>");
        assertEquals("<b>html</b>", clipboard.getPrimaryClip().getItemAt(0).getHtmlText());
    }

    /**
     * Native graphics mode makes Robolectric rasterise real pixels, which the pixel count needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strokeTextViewDrawsTheBorderColourAroundTheFill() {
        StrokeTextView view = new StrokeTextView(activity);
        view.setText("O");
        view.setTextSize(60);
        view.setTextColor(Color.WHITE);
        view.setBorderColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // Only exact red and white pixels count, and antialiased edges match neither. Each colour
        // therefore needs just more than 20 pixels to show that both the border and the fill were
        // drawn.
        int red = 0, white = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (pixel == Color.RED) red++;
                if (pixel == Color.WHITE) white++;
            }
        assertTrue("red " + red, red > 20);
        assertTrue("white " + white, white > 20);
    }
}
