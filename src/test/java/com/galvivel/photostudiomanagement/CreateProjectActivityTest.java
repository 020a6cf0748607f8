/*
 * Drives the create screen against the local TestServer. A valid form posts the whole project as
 * JSON under the key project, and a reply of 1 leads back to the project list. Empty fields stop
 * the submit at the first one in form order. Any other reply is shown in a dialog while the screen
 * stays. The last test also checks that destroying the screen ends the Volley threads it started.
 */
package com.galvivel.photostudiomanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateProjectActivityTest
{
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void submitPostsTheProjectAndOpensTheListOnSuccess() throws Exception
    {
        // Stores user 7 under the same file and key the list screen reads, so the posted project
        // is expected to carry user_details_id 7.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user_id", Context.MODE_PRIVATE)
                .edit().putString("login_user_id", "7").commit();
        CreateProjectActivity activity = Robolectric.setupActivity(CreateProjectActivity.class);
        ProjectForm.fill(activity);
        // The reply has a trailing newline and still counts as success, so the screen is expected
        // to accept 1 with surrounding whitespace.
        server.reply("/create_project", "1\n");

        activity.findViewById(R.id.submitButton).performClick();

        TestServer.Request request = server.take();
        assertEquals("/create_project", request.path);
        // The form's day-month-year dates, such as 5-3-2027, must arrive as year-month-day,
        // 2027-3-5, alongside the text fields and spinner values.
        ProjectForm.assertPosted(ProjectForm.filledProject("7"), request.form.get("project"));
        AlertDialog dialog = TestServer.statusDialog();
        assertEquals("Project created successfully.", TestServer.message(dialog));
        TestServer.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ProjectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstEmptyFieldInFormOrderIsFlaggedAndNothingIsSent() throws Exception
    {
        CreateProjectActivity activity = Robolectric.setupActivity(CreateProjectActivity.class);
        ProjectForm.fill(activity);
        // A stale error on an earlier, filled field must be cleared by the next submit.
        ProjectForm.field(activity, R.id.hallNameEditText).setError("old");
        // Spaces alone count as empty, and this is the first empty field in form order. So only it
        // gets an error, while the later empty commitments field does not.
        ProjectForm.field(activity, R.id.locationEditText).setText("   ");
        ProjectForm.field(activity, R.id.commitmentsEditText).setText("");

        activity.findViewById(R.id.submitButton).performClick();

        assertNull(ProjectForm.field(activity, R.id.hallNameEditText).getError());
        assertEquals("Pls enter Location", ProjectForm.field(activity, R.id.locationEditText).getError().toString());
        assertNull(ProjectForm.field(activity, R.id.commitmentsEditText).getError());

        ProjectForm.field(activity, R.id.locationEditText).setText("Hall street");
        ProjectForm.field(activity, R.id.paymentDateEditText).setText(" ");
        activity.findViewById(R.id.submitButton).performClick();

        assertNull(ProjectForm.field(activity, R.id.locationEditText).getError());
        // The payment date reports its emptiness with a toast rather than a field error, and no
        // status dialog or request follows.
        assertEquals("Pls enter Payment Date", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(server.received());
    }

    @Test
    public void replyOtherThanOneIsShownAndTheFormStays() throws Exception
    {
        // Counted before the screen builds its queue, as the baseline that the final wait returns
        // to.
        int threads = TestServer.networkThreads();
        ActivityController<CreateProjectActivity> controller = Robolectric.buildActivity(CreateProjectActivity.class).setup();
        CreateProjectActivity activity = controller.get();
        ProjectForm.fill(activity);
        server.reply("/create_project", "Project already booked");

        activity.findViewById(R.id.submitButton).performClick();

        server.take();
        AlertDialog dialog = TestServer.statusDialog();
        assertEquals("Project already booked", TestServer.message(dialog));
        TestServer.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second try and leaving the screen leave no network threads behind.
        activity.findViewById(R.id.submitButton).performClick();
        server.take();
        controller.destroy();
        TestServer.idleUntil(() -> TestServer.networkThreads() <= threads);
    }
}
