package com.galvivel.photostudiomanagement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A web server inside the tests, on the port that the app's URL strings name. It records the form
 * of each POST that reaches it and answers with the reply set for that path.
 */
public class TestServer extends ExternalResource
{
    public static class Request
    {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form)
        {
            this.path = path;
            this.form = form;
        }
    }

    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private HttpServer httpServer;

    public void reply(String path, String body)
    {
        replies.put(path, body);
    }

    /** Waits for the next request, running the main looper meanwhile. */
    public Request take() throws InterruptedException
    {
        Request[] taken = new Request[1];
        idleUntil(() -> (taken[0] = requests.poll()) != null);
        return taken[0];
    }

    public boolean received()
    {
        return !requests.isEmpty();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while(!condition.getAsBoolean())
        {
            if(System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The Volley network threads that are running now. */
    public static int networkThreads()
    {
        int count = 0;
        for(Thread thread : Thread.getAllStackTraces().keySet())
        {
            if(thread.getClass().getName().equals("com.android.volley.NetworkDispatcher"))
                count++;
        }
        return count;
    }

    /** Waits for the status dialog that follows a reply and returns it. */
    public static AlertDialog statusDialog() throws InterruptedException
    {
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog)ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog's button; the dialog handles the press through the main looper. */
    public static void press(View button)
    {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog)
    {
        return ((TextView)dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The first view of the given type under the given view. */
    public static <T extends View> T find(View view, Class<T> type)
    {
        if(type.isInstance(view))
            return type.cast(view);
        if(view instanceof ViewGroup)
        {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
            {
                T found = find(((ViewGroup)view).getChildAt(i), type);
                if(found != null)
                    return found;
            }
        }
        return null;
    }

    @Override
    protected void before() throws IOException
    {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.create_project_url)).getPort();
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            try(InputStream in = exchange.getRequestBody())
            {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for(String pair : body.split("&"))
                {
                    String[] parts = pair.split("=", 2);
                    if(parts.length == 2)
                        form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
                }
            }
            String path = exchange.getRequestURI().getPath();
            requests.add(new Request(path, form));
            byte[] reply = replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length > 0 ? reply.length : -1);
            try(OutputStream out = exchange.getResponseBody())
            {
                out.write(reply);
            }
        });
        httpServer.start();
    }

    @Override
    protected void after()
    {
        httpServer.stop(0);
    }
}
