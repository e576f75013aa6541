/*
 * Builds an ActiveAndroid repository over the Note model and checks the data layer around it: a
 * Retrofit service with an interceptor against a local HTTP server, the generated table,
 * SqlInsert, SqlSelect and SqlDelete narrowed by Where, rollback of failed inserts, cursor
 * conversion and the screen loaders. Each test starts from the three rows rank 1, 2, 3 with title
 * a, inserted in setUp.
 */
package com.pelmevia.android.frame.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pelmevia.android.database.activeandroid.ActiveAndroid;
import com.pelmevia.android.database.activeandroid.Model;
import com.pelmevia.android.database.activeandroid.content.ContentProvider;
import com.pelmevia.android.frame.Fixtures.Note;
import com.pelmevia.android.frame.Fixtures.Notes;
import com.pelmevia.android.frame.Fixtures.Screen;
import com.pelmevia.android.frame.Fixtures.Where;
import com.pelmevia.android.frame.Idle;
import com.pelmevia.android.frame.datalayer.sql.SqlConvert;
import com.pelmevia.android.frame.datalayer.sql.SqlLoader;
import com.pelmevia.android.frame.datalayer.sql.action.SqlDelete;
import com.pelmevia.android.frame.datalayer.sql.action.SqlInsert;
import com.pelmevia.android.frame.datalayer.sql.action.SqlSelect;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    public interface Api {
        @GET("/thing")
        retrofit2.Call<Thing> thing();
    }

    public static class Thing {
        public String name;
    }

    public static class Unlisted extends Model {
    }

    private Application mApp;
    private Repository mRepository;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The repository is created before the content provider and the inserts so the Note table
        // exists for them.
        mRepository = RepositoryFactory.ACTIVEANDROID.with(mApp).create(Notes.class);
        Robolectric.setupContentProvider(ContentProvider.class, "com.pelmevia.notes");
        // With no where clause and zero rows kept, this insert replaces whatever the table held.
        new SqlInsert<>(Note.class).insert(Arrays.asList(new Note("a", 1), new Note("a", 2), new Note("a", 3)), 0);
    }

    private static List<Integer> ranks(List<Note> notes) {
        List<Integer> ranks = new ArrayList<>();
        for (Note note : notes) ranks.add(note.rank);
        return ranks;
    }

    @Test
    public void retrofitServicePassesInterceptorsAndIgnoresUnknownFields() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array because the handler lambda cannot assign a local variable.
        String[] header = new String[1];
        server.createContext("/thing", exchange -> {
            header[0] = exchange.getRequestHeaders().getFirst("X-Test");
            // unknown is absent from Thing, so parsing must skip it for name to arrive.
            byte[] body = "{\"name\":\"n\",\"unknown\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Api api = (Api) RepositoryFactory.RETROFIT.withUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("X-Test", "yes").build()))
                    .create(Api.class).from();
            assertEquals("n", api.thing().execute().body().name);
            assertEquals("yes", header[0]);
        } finally {
            // Stopped in finally so a failing assert does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void databaseHasTableForEachModel() {
        assertTrue(mRepository.from() instanceof ActiveAndroid.Proxy);
        // Opened directly from the file to check the schema the repository created.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mApp.getDatabasePath("activeandroid.db").getPath(), null, 0);
        try (Cursor columns = db.rawQuery("PRAGMA table_info(Note)", null)) {
            List<String> names = new ArrayList<>();
            while (columns.moveToNext()) names.add(columns.getString(1));
            // Column 1 of table_info is the column name.
            assertEquals(Arrays.asList("Id", "title", "rank"), names);
        } finally {
            db.close();
        }
    }

    @Test
    public void sqlActionsKeepFirstRowsSelectAndDeleteNarrowed() {
        Where a = new Where("title = ?", "a");
        Where b = new Where("title = ?", "b");
        new SqlInsert<>(Note.class, b).insert(Arrays.asList(new Note("b", 4), new Note("b", 5)), 0);
        // Keeps the first two rows matching title = a by rank (1 and 2), removes rank 3, then adds
        // 9; rows with title b are outside the clause and stay, giving 1, 2, 4, 5, 9.
        new SqlInsert<>(Note.class, a).insert(Arrays.asList(new Note("a", 9)), 2);
        assertEquals(Arrays.asList(1, 2, 4, 5, 9), ranks(new SqlSelect<>(Note.class).select()));
        // The count limits the result to the first two rows.
        assertEquals(Arrays.asList(1, 2), ranks(new SqlSelect<>(Note.class).select(2)));
        assertEquals(Arrays.asList(4, 5), ranks(new SqlSelect<>(Note.class, b).select()));
        new SqlDelete<>(Note.class, b).delete();
        assertEquals(Arrays.asList(1, 2, 9), ranks(new SqlSelect<>(Note.class).select()));
        // No where clause and no kept count: every old row is removed before 7 is saved.
        new SqlInsert<>(Note.class).insert(new Note("c", 7));
        assertEquals(Arrays.asList(7), ranks(new SqlSelect<>(Note.class).select()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void failedSaveRollsBackWholeInsert() {
        // Raw list so a model outside the Notes list can sit beside a Note.
        List batch = Arrays.asList(new Note("c", 10), new Unlisted());
        // The Note is saved first, then Unlisted fails; the check below shows the Note was not
        // kept.
        assertThrows(RuntimeException.class, () -> new SqlInsert<>(Note.class).insert(batch, 0));
        assertEquals(Arrays.asList(1, 2, 3), ranks(new SqlSelect<>(Note.class).select()));
        // A failed removal of old rows rolls the saves back too.
        Where bad = new Where("missing = ?", "a");
        assertThrows(SQLException.class, () -> new SqlInsert<>(Note.class, bad).insert(Arrays.asList(new Note("c", 11)), 0));
        assertEquals(Arrays.asList(1, 2, 3), ranks(new SqlSelect<>(Note.class).select()));
    }

    @Test
    public void cursorConvertsToModels() {
        // The cursor is ordered by rank and starts before the first row.
        try (Cursor cursor = mApp.getContentResolver().query(ContentProvider.createUri(Note.class, null), null, null, null, "rank")) {
            // convert moves to the next row, so this reads rank 1 and leaves the cursor there.
            assertEquals(1, SqlConvert.convert(cursor, Note.class).rank);
            // convertAll carries on from the current row, so only ranks 2 and 3 remain.
            assertEquals(Arrays.asList(2, 3), ranks(SqlConvert.convertAll(cursor, Note.class)));
            cursor.moveToPosition(-1);
            // Rewound to before the first row, a limit of 2 yields ranks 1 and 2.
            assertEquals(Arrays.asList(1, 2), ranks(SqlConvert.convert(cursor, Note.class, 2)));
            // A limit of zero yields null rather than an empty list.
            assertNull(SqlConvert.convert(cursor, Note.class, 0));
        }
    }

    @Test
    public void screenLoadersServeCursorAndFirstRow() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Cursor[] cursor = new Cursor[1];
        Note[] first = new Note[1];
        screen.loader(Note.class, (SqlLoader.CursorCallBack) data -> cursor[0] = data);
        screen.loader(Note.class, new Where("rank > ?", "1"), (SqlLoader.CallBack<Note>) note -> first[0] = note);
        // Loaders answer asynchronously, so the test waits until both callbacks have fired.
        Idle.until(() -> null != cursor[0] && null != first[0]);
        assertEquals(3, cursor[0].getCount());
        // The where clause drops rank 1, and Where orders by rank, so the first row is rank 2.
        assertEquals(2, first[0].rank);
    }
}
