/*
 * Robolectric tests that inflate each layout on its own and check that every listed id finds a
 * view whose runtime class is exactly the one given. One test also builds a resumed activity,
 * opens a Dialog with the tips layout, fills its two text views and shows it. It then checks that
 * this dialog is the latest one shown, that it is showing and floating, and that it still holds
 * the texts. assertViews takes its ids and classes as one varargs array of alternating pairs.
 */
package com.alveto.fpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each layout inflates with the views that R.id names in it, each of its kind. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void gameOpensTheTipsDialogAndFillsIt() {
        // setup() drives the activity through creation and resume, so it has a window that the
        // dialog can attach to.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // DJ_Dialog is a style that the other test requires to float; the isFloating check below
        // depends on it.
        Dialog tips = new Dialog(game, R.style.DJ_Dialog);
        tips.setContentView(R.layout.dj_dialog_tips_layout);
        ((TextView) tips.findViewById(R.id.dj_dialog_tips_title_tv)).setText("Notice");
        ((TextView) tips.findViewById(R.id.dj_dialog_tips_content_tv)).setText("Maintenance at 02:00");
        // The texts are set before show() and read back after it, so the check covers content that
        // survives showing.
        tips.show();

        // assertSame checks identity, so a different dialog shown later would fail this.
        assertSame(tips, ShadowDialog.getLatestDialog());
        assertTrue(tips.isShowing());
        // The window reports floating from the windowIsFloating value of the theme passed to the
        // Dialog.
        assertTrue(tips.getWindow().isFloating());
        TextView title = tips.findViewById(R.id.dj_dialog_tips_title_tv);
        TextView content = tips.findViewById(R.id.dj_dialog_tips_content_tv);
        assertEquals("Notice", title.getText().toString());
        assertEquals("Maintenance at 02:00", content.getText().toString());
    }

    @Test
    public void eachLayoutHoldsItsViewsOfTheirKinds() {
        // Classes are compared with equals, so a view that is a subclass of the expected class
        // fails, not just a view of another kind.
        assertViews(R.layout.dj_dialog_tips_layout,
                R.id.dj_dialog_tips_title_tv, TextView.class,
                R.id.dj_dialog_tips_content_tv, TextView.class,
                R.id.dj_dialog_tips_negative_btn, Button.class,
                R.id.dj_dialog_tips_positive_btn, Button.class);
        // demo_line must be a plain View, not any subclass of it.
        assertViews(R.layout.dj_gamet_float_activity,
                R.id.demo_title, TextView.class,
                R.id.demo_line, View.class,
                R.id.demo_switch_user_btn, Button.class,
                R.id.demo_logout_btn, Button.class,
                R.id.demo_role_info, TextView.class,
                R.id.demo_user_info, TextView.class,
                R.id.version_title, TextView.class);
        // Container ids are checked the same way, so a LinearLayout swapped for another ViewGroup
        // fails.
        assertViews(R.layout.dj_gamet_login_activity,
                R.id.demo_dialog_title_layout, LinearLayout.class,
                R.id.demo_edit_user, EditText.class,
                R.id.demo_login_btn, Button.class,
                R.id.demo_login_account_more_btn, Button.class,
                R.id.demo_login_account_list, ListView.class);
        // A layout with a single id still passes one id and class pair.
        assertViews(R.layout.dj_gamet_login_more_account_listview,
                R.id.demo_delect_account, ImageView.class);
        assertViews(R.layout.dj_gamet_pay_activity,
                R.id.demo_pay_title, TextView.class,
                R.id.demo_pay_success_btn, Button.class,
                R.id.demo_pay_fail_btn, Button.class,
                R.id.demo_pay_cancel_btn, Button.class,
                R.id.pay_name, TextView.class);
        assertViews(R.layout.dj_login_notice_layout,
                R.id.dj_user_notice_head_rl, RelativeLayout.class,
                R.id.dj_user_notice_back_btn, Button.class,
                R.id.dj_user_notice_content_rl, RelativeLayout.class,
                R.id.dj_user_notice_confirm_btn, Button.class);
        assertViews(R.layout.dj_msg_bar_layout,
                R.id.dj_message_bar_layout, LinearLayout.class,
                R.id.dj_iv_icon, ImageView.class,
                R.id.dj_tv_title, TextView.class,
                R.id.dj_tv_message, TextView.class,
                R.id.dj_btn_action, Button.class,
                R.id.dj_btn_action_with_icon, Button.class);
        assertViews(R.layout.dj_privacy_policy_layout,
                R.id.dj_privacy_policy_rl, RelativeLayout.class,
                R.id.dj_privacy_policy_web_back_img, ImageView.class,
                R.id.dj_privacy_policy_web_title_tv, TextView.class,
                R.id.dj_privacy_policy_web_id, WebView.class,
                R.id.dj_privacy_policy_btn_rl, RelativeLayout.class,
                R.id.dj_privacy_policy_agree_btn, Button.class,
                R.id.dj_privacy_policy_cancel_btn, Button.class);
    }

    /** Pairs of an R.id and the exact class of the view that it must find in the inflated layout. */
    private static void assertViews(int layout, Object... idsAndKinds) {
        // Inflating with a null parent drops the root's layout parameters, which does not matter
        // because only ids and classes are checked.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        // The index steps by two over id and class pairs; with an odd count, reading idsAndKinds[i
        // + 1] for the trailing id throws.
        for (int i = 0; i < idsAndKinds.length; i += 2) {
            // Unboxing requires an Integer at every even position; a Class there throws
            // ClassCastException.
            int id = (Integer) idsAndKinds[i];
            // The entry name becomes the failure message, so a failure names the id, e.g.
            // demo_login_btn.
            String where = root.getResources().getResourceEntryName(id);
            View view = root.findViewById(id);
            // Checking for null first keeps view.getClass() below from throwing a
            // NullPointerException that would hide which id was missing.
            assertNotNull(where, view);
            assertEquals(where, idsAndKinds[i + 1], view.getClass());
        }
    }
}
