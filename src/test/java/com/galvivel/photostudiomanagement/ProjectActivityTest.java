/*
 * Checks the project list against the local TestServer: the user id it posts, the rows built from
 * the reply, and the screens opened by a row tap and by the create button.
 */
package com.galvivel.photostudiomanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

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
public class ProjectActivityTest
{
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void listsTheUsersProjectsAndOpensTheScreens() throws Exception
    {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user_id", Context.MODE_PRIVATE)
                .edit().putString("login_user_id", "7").commit();
        // The first project keeps the date 2027-3-5 and a numeric id. The second has a string id,
        // "9", and the date 2028-1-30, so the rows should read 5-3-2027 and 30-1-2028.
        JSONArray projects = new JSONArray()
                .put(ProjectForm.filledProject("7").put("project_id", 3).put("function_name", "Wedding"))
                .put(ProjectForm.filledProject("7").put("project_id", "9").put("function_name", "Birthday").put("function_date", "2028-1-30"));
        server.reply("/get_projects", projects.toString());
        int threads = TestServer.networkThreads();
        ActivityController<ProjectActivity> controller = Robolectric.buildActivity(ProjectActivity.class).setup();
        final ProjectActivity activity = controller.get();

        TestServer.Request request = server.take();
        assertEquals("/get_projects", request.path);
        assertEquals("7", request.form.get("user_details_id"));
        final ListView list = (ListView)activity.findViewById(R.id.projectListView);
        // The reply is handled on the main looper, so the looper runs until the adapter is set.
        TestServer.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wedding\n5-3-2027", list.getAdapter().getItem(0));
        assertEquals("Birthday\n30-1-2028", list.getAdapter().getItem(1));

        // Tapping row 1 must open the update screen with the second project's id, 9, read from its
        // string form.
        list.performItemClick(null, 1, 1);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateProjectActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(9, update.getIntExtra("project_id", 0));

        activity.findViewById(R.id.createProjectButton).performClick();
        assertEquals(CreateProjectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // Destroying the screen stops its queue, so the Volley thread count falls back to the
        // count taken before it started.
        TestServer.idleUntil(() -> TestServer.networkThreads() <= threads);
    }
}
