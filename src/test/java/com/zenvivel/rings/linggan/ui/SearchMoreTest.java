/*
 * Robolectric tests that drive the search screen and the search result screen against the started
 * stub backend. The tests share data through static fields of RingManager and AppState, so each
 * test fills the fields it relies on before it builds its activity. Each test clicks a row and
 * then pops the recorded start intent from the activity's shadow. It checks which screen that
 * intent targets and which extra identifies the chosen item.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.velrario.app.linggan.model.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import app.config2.AppState;
import app.config2.RingManager;
import stub.backend.BackendServer;

/**
 * Hot users on the search screen (opening a profile), a result opening the preview on the
 * result list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreTest {

    @Test(timeout = 60000)
    public void hotUsersShowAndOpenTheirProfile() throws Exception {
        // The hot user list comes from the stub backend, which must be running before
        // RingManager.loadHotUsers() fetches it.
        BackendServer.ensureStarted();
        Ui2Support.login("DT_13800000001", "阿杰");
        RingManager.loadHotUsers();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        RecyclerView persons = activity.findViewById(R.id.person_recyclerview);
        // A RecyclerView creates view holders only during layout, so without this measure and
        // layout pass findViewHolderForAdapterPosition(0) would return null.
        persons.measure(0, 0);
        persons.layout(0, 0, 2000, 400);
        assertEquals(3, persons.getAdapter().getItemCount());

        RecyclerView.ViewHolder first = persons.findViewHolderForAdapterPosition(0);
        // The id is read from the first element of RingManager.hotUserList, so the extra check
        // proves that row 0 maps to list element 0.
        String id = RingManager.hotUserList.get(0).getAccountId();
        // The check accepts any of the three names, so it does not depend on which hot user comes
        // first.
        assertTrue(Arrays.asList("林小夏", "周大力", "梅子酱")
                .contains(((TextView) first.itemView.findViewById(R.id.tv)).getText().toString()));
        // The click goes to the R.id.view child of the item, which carries the listener, rather
        // than to the item root.
        first.itemView.findViewById(R.id.view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("otherid"));
    }

    @Test(timeout = 60000)
    public void resultItemOpensPreviewOnTheResultList() throws Exception {
        BackendServer.ensureStarted();
        // The keyword must be set before setup(), because the activity's creation runs inside
        // setup().
        AppState.currentTag = "风景";
        SerachResultActivity activity = Robolectric.buildActivity(SerachResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SerachResultActivity.class)).setup().get();
        final ListView list = activity.findViewById(R.id.serachcolumnlisview);
        SearchScreensTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The list needs at least one data row after the second one. For example, with 1
                // header the count must reach 3, so that row index 2 exists.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1;
            }
        });

        // This is the second data row. With 1 header, row is 2, and the asserted pageIndex of 1 is
        // that row's zero-based position among the data rows, with headers excluded.
        int row = list.getHeaderViewsCount() + 1;
        // getView with a null convertView builds a fresh row from the adapter, so the click works
        // without the ListView laying out its children.
        list.getAdapter().getView(row, null, list).findViewById(R.id.view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals(1, RingManager.pageIndex);
        VideoInfo opened = (VideoInfo) next.getSerializableExtra("VideoInfo");
        // The serialized VideoInfo in the intent must match the entry of RingManager.recentList at
        // pageIndex, so the preview opens on the list the result screen shares.
        assertEquals(opened.getId(), RingManager.recentList.get(RingManager.pageIndex).getId());
    }
}
