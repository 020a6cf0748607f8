/*
 * Checks the update screen end to end. It posts the project_id from its intent and fills every
 * field from the project in the reply, with dates turned to day-month-year. On submit it posts
 * project_id and the edited project JSON, and on reply 1 shows its success dialog and returns to
 * the list.
 */
package com.galvivel.photostudiomanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateProjectActivityTest
{
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void loadsTheProjectByIdAndPostsItsChanges() throws Exception
    {
        // No user is stored in this test and the saved project's user id is empty, so the posted
        // project is expected to carry an empty user_details_id too.
        JSONObject saved = ProjectForm.filledProject("");
        saved.put("project_id", 42);
        server.reply("/get_project_by_id", new JSONArray().put(saved).toString());
        server.reply("/update_project", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProjectActivity.class).putExtra("project_id", 42);
        int threads = TestServer.networkThreads();
        ActivityController<UpdateProjectActivity> controller = Robolectric.buildActivity(UpdateProjectActivity.class, intent).setup();
        final UpdateProjectActivity activity = controller.get();

        TestServer.Request load = server.take();
        assertEquals("/get_project_by_id", load.path);
        assertEquals("42", load.form.get("project_id"));
        // Waiting for the converted function date shows the reply has been applied: 2027-3-5
        // becomes 5-3-2027.
        TestServer.idleUntil(() -> ProjectForm.field(activity, R.id.functionDateEditText).getText().toString().equals("5-3-2027"));
        assertEquals("12-4-2027", ProjectForm.field(activity, R.id.paymentDateEditText).getText().toString());
        assertEquals("20-5-2027", ProjectForm.field(activity, R.id.deliveryDateEditText).getText().toString());
        assertEquals("06:45:PM", ProjectForm.field(activity, R.id.functionTimeEditText).getText().toString());
        for(int i = 0; i < ProjectForm.TEXT_IDS.length; i++)
            assertEquals("v-" + ProjectForm.TEXT_KEYS[i], ProjectForm.field(activity, ProjectForm.TEXT_IDS[i]).getText().toString());
        // Payment mode Online and status In Progress must select the same positions, 2 and 1, that
        // fill uses.
        assertEquals(2, ((Spinner)activity.findViewById(R.id.paymentModeSpinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner)activity.findViewById(R.id.projectStatusSpinner)).getSelectedItemPosition());

        ProjectForm.field(activity, R.id.hallNameEditText).setText("New hall");
        activity.findViewById(R.id.submitButton).performClick();

        TestServer.Request update = server.take();
        assertEquals("/update_project", update.path);
        assertEquals("42", update.form.get("project_id"));
        // project_id travels as its own form field. assertPosted expects exactly 18 keys: the 11
        // text fields, the user id, and six date, time and spinner values. So project_id must not
        // also be inside the project JSON.
        saved.remove("project_id");
        saved.put("hall_name", "New hall");
        ProjectForm.assertPosted(saved, update.form.get("project"));
        AlertDialog dialog = TestServer.statusDialog();
        assertEquals("Project updated successfully.", TestServer.message(dialog));
        TestServer.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ProjectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        TestServer.idleUntil(() -> TestServer.networkThreads() <= threads);
    }
}
