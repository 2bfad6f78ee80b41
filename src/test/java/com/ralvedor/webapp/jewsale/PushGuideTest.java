/*
 * Robolectric tests for push message handling and the first-run guide. message builds the JSON the
 * push service hands PushIntentService under the "body" extra. deliver runs that service once and
 * drains the main looper. notification looks a posted notification up by the message id's
 * hashCode, the id these tests expect it to be posted under. The guide test renders natively so
 * the loaded images give real bitmaps, and it finishes the ViewPager's smooth scroll by advancing
 * the looper clock.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushGuideTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule("1.0");

    private final Application app = RuntimeEnvironment.getApplication();

    /** A message as the push service sends it to the app's service. */
    private static Intent message(String id, String type, int builder, String afterOpen, String custom) throws Exception {
        JSONObject body = new JSONObject().put("ticker", "新消息").put("title", "订单已发货").put("text", "您的订单已发货")
                .put("builder_id", builder).put("after_open", afterOpen).put("custom", custom);
        String json = new JSONObject().put("msg_id", id).put("display_type", type).put("body", body).toString();
        return new Intent(RuntimeEnvironment.getApplication(), PushIntentService.class).putExtra("body", json);
    }

    private static void deliver(Intent intent) {
        // Flags 0 and start id 1 stand for a single plain start of the service.
        Robolectric.buildService(PushIntentService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(String id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under that id, which the push-switch test relies
        // on.
        return shadowOf(manager).getNotification(id.hashCode());
    }

    @Test
    public void pushMessagesAfterLoginToastNotifyAndStartOrStopTheService() throws Exception {
        LoginTest.loggedInMain(shop);
        String registrationId = PushAgent.getInstance(app).getRegistrationId();
        // After login the push registration id is kept as AppPreferences.sessionId.
        assertEquals(registrationId, AppPreferences.sessionId);
        assertEquals(registrationId, PushAgent.getInstance(app).getRegistrationId());

        // A custom message is toasted as its raw custom text, and the startService topic starts
        // NotificationService.
        deliver(message("m1", "custom", 0, "", "{\"topic\":\"appName:startService\"}"));
        assertEquals("{\"topic\":\"appName:startService\"}", ShadowToast.getTextOfLatestToast());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Lists NotificationService as running, so ServiceUtil.isServiceRunning finds it and the
        // next start message starts nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        deliver(message("m2", "custom", 0, "", "{\"topic\":\"appName:startService\"}"));
        assertNull(shadowOf(app).getNextStartedService());
        // The stopService topic stops it whether or not it was listed.
        deliver(message("m3", "custom", 0, "", "{\"topic\":\"appName:stopService\"}"));
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // builder_id 1 uses the notify_view layout. builder_id 0 falls back to the standard layout
        // with the title in its extras.
        deliver(message("m4", "notification", 1, "go_custom", "打开订单"));
        assertEquals(R.layout.notify_view, notification("m4").contentView.getLayoutId());
        deliver(message("m5", "notification", 0, "go_app", ""));
        assertNotEquals(R.layout.notify_view, notification("m5").contentView.getLayoutId());
        assertEquals("订单已发货", notification("m5").extras.getString(Notification.EXTRA_TITLE));

        // Tapping the notification sends its saved intent back to the service, which toasts the
        // message's custom text.
        Intent open = shadowOf(notification("m4").contentIntent).getSavedIntent();
        deliver(open);
        assertEquals("打开订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushSwitchOffInSettingsStopsMessages() throws Exception {
        MainActivity main = LoginTest.loggedInMain(shop);
        Intent openSettings = SettingsUpdateTest.showSetting(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, openSettings).setup().get();
        // The switch takes effect once SettingActivity's result reaches MainActivity. After that
        // no notification is posted.
        settings.toggleSwitch.performClick();
        settings.finish();
        shadowOf(main).receiveResult(openSettings, 0, null);

        deliver(message("m6", "notification", 0, "go_app", ""));
        assertNull(notification("m6"));
    }

    /** Lets the pager's smooth scroll run to its end, as the frames drawn meanwhile do. */
    private static void finishScroll(ViewPager pager) {
        // One second of looper time covers the animation, and computeScroll settles the pager on
        // its target page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideShowsImagesWithDotsAndClosesAfterLastImage() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPagerGuide);
        LinearLayout dots = guide.findViewById(R.id.layout_guide_dots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // A disabled dot marks the current page.
        assertFalse(dots.getChildAt(0).isEnabled());
        // pages is a private field of GuideActivity, so it is read through reflection.
        List<ImageView> pages = ReflectionHelpers.getField(guide, "pages");
        // The images load off the main thread. Waiting on the first and last page covers them all.
        ShopServerRule.waitFor(() -> pages.get(0).getDrawable() != null && pages.get(2).getDrawable() != null);
        for (ImageView page : pages) {
            assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        }

        dots.getChildAt(2).performClick();
        finishScroll(pager);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(dots.getChildAt(2).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        // A click on the last image closes the guide.
        pages.get(2).performClick();
        assertTrue(guide.isFinishing());

        GuideActivity swiped = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((LinearLayout) swiped.findViewById(R.id.layout_guide_dots)).getChildAt(2).performClick();
        finishScroll(swiped.findViewById(R.id.viewPagerGuide));
        // Dragging alone on the last page leaves the guide open. A later onPageScrolled at
        // position 2 closes it, which is how swiping past the end closes it.
        swiped.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        assertFalse(swiped.isFinishing());
        swiped.onPageScrolled(2, 0, 0);
        assertTrue(swiped.isFinishing());
    }
}
