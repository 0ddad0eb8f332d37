/*
 * Runs the SignIn screen against the test server: sign-up with name, email and password; sign-in
 * with a wrong password; and Google sign-in with an account placed on the device. Fields are
 * filled by view id and buttons clicked, then the test waits for the activity to finish or a toast
 * to appear. Each success must open BottomBar and save the user; each failure must stay put with
 * nothing saved.
 */
package com.velvenia.clipboardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.widget.EditText;

import com.velvenia.clipboardmanager.custom.Constants;
import com.velvenia.clipboardmanager.models.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** The SignIn screen against the replacement server. */
public class SignInTest extends AppTestBase {

    private static void type(SignIn activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Passes only when SignIn is finishing and the next activity it started is BottomBar.
     */
    private static void assertOpenedBottomBar(SignIn activity) {
        assertTrue(activity.isFinishing());
        assertEquals(BottomBar.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithNameEmailAndPasswordOpensBottomBarWithUserSaved() throws Exception {
        String email = uniqueEmail("signup");
        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        // The name field stays hidden until createOne switches the screen into sign-up mode.
        assertEquals(View.GONE, activity.findViewById(R.id.nameLayout).getVisibility());

        activity.findViewById(R.id.createOne).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nameLayout).getVisibility());
        type(activity, R.id.nameID, "Ada Lovelace");
        type(activity, R.id.emailID, email);
        type(activity, R.id.passwordID, "secret1");
        // The same button submits sign-up here and sign-in in the next test.
        activity.findViewById(R.id.signupBtn).performClick();
        waitFor(activity::isFinishing);

        assertOpenedBottomBar(activity);
        User saved = Constants.UserDefaultsHelper.getUser();
        assertEquals(email, saved.email);
        assertEquals("Ada Lovelace", saved.name);
        // The saved id must be the server's id, and the API client must hold the saved access
        // token.
        assertEquals(server.user(email).id, saved.id);
        assertEquals(saved.token.access_token, Constants.api.token);
    }

    @Test
    public void signInWithWrongPasswordStaysOnSignInAndShowsServerMessage() throws Exception {
        String email = uniqueEmail("wrongpw");
        // The one-element array lets the callback report its status; it stays null until the
        // callback runs.
        Boolean[] registered = new Boolean[1];
        // Registers through the API directly, so only the sign-in goes through the screen.
        Constants.api.register("Bob", email, "right-password", (status, message, user) -> registered[0] = status);
        waitFor(() -> registered[0] != null);
        assertTrue(registered[0]);

        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        type(activity, R.id.emailID, email);
        type(activity, R.id.passwordID, "wrong-password");
        activity.findViewById(R.id.signupBtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must carry the server's own message.
        assertTrue(toast, toast.contains("The user name or password is incorrect."));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed sign-in must start nothing and save no user.
        assertNull(Constants.UserDefaultsHelper.getUser());
    }

    @Test
    public void googleSignInWithDeviceAccountOpensBottomBar() throws Exception {
        String email = uniqueEmail("google");
        // Puts a com.google account on the device's AccountManager for the Google button to use.
        shadowOf(AccountManager.get(app())).addAccount(new Account(email, "com.google"));

        SignIn activity = Robolectric.buildActivity(SignIn.class).setup().get();
        activity.findViewById(R.id.googleBtnID).performClick();
        waitFor(activity::isFinishing);

        assertOpenedBottomBar(activity);
        assertEquals(email, Constants.UserDefaultsHelper.getUser().email);
        // The server must record this user as an external login.
        assertTrue(server.user(email).isExternallogin);
    }
}
