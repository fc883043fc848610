/*
 * Lets the user pick friends for a ring setting, from the device contacts or from a call-log list,
 * and reports the choice to FriendRingForSetActivity. In mode 0, onCreateView inflates the contact
 * list and starts an async phone-data query. ContactQueryHandler merges the rows by display name
 * and passes them to showContacts, which fills the list and alphabet bar. CallLogQueryHandler
 * groups call-log rows by cached name and counts them before showCallLogs binds them. Both save
 * buttons add the picked keys to the shared AppState.historyKeys and send message 0 to the
 * activity's messageHandler, or show a toast when it stays empty.
 */
package app.ring.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config2.AppState;
import app.model3.ListItem;
import app.model3.PushParams;
import app.ring.adapter.ContactSetAdapter;
import app.ring.adapter.FriendRingSetAdapter;
import com.zenvivel.rings.linggan.ui.FriendRingForSetActivity;
import com.zenvivel.rings.linggan.util.MiscUtils;
import com.zenvivel.rings.linggan.util.PinyinHelper;
import com.zenvivel.rings.linggan.widget.QuickAlphabeticBar;
import com.shi.lingjue.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class FriendRingFragment extends Fragment {

    /**
     * Mode 0 is the only mode for which a view is built; any other value makes onCreateView return
     * null.
     */
    private int selectMode;
    private ListView listView;
    private RelativeLayout rootView;
    private QuickAlphabeticBar alphabetBar;
    private ContactSetAdapter contactAdapter;
    private FriendRingSetAdapter callLogAdapter;
    ListView callLogList;
    LinearLayout headerLayout;
    View saveButton;
    /**
     * The contacts behind the list. showContacts refills it, and the save button reads isEnabled
     * from these same objects.
     */
    private List<PushParams> contacts = new LinkedList<PushParams>();

    public void setModeWithTag(int mode) {
        this.selectMode = mode;
        // The tag is FriendRingForSetFragment_ followed by the mode, for example
        // FriendRingForSetFragment_0.
        this.tag = "FriendRingForSetFragment_" + mode;
    }

    public void setMode(int mode) {
        this.selectMode = mode;
    }

    public int getMode() {
        return selectMode;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FriendRingForSetActivity ringActivity = (FriendRingForSetActivity) getActivity();
        if (selectMode != 0) {
            return null;
        } else {
            // Inflated without a parent, so the root's layout parameters are not applied at
            // inflation.
            rootView = (RelativeLayout) inflater.inflate(R.layout.app_friend_ring_for_set_contact, null);
            listView = (ListView) rootView.findViewById(R.id.contact_list);
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.rank_header, null);
            // The rank_header view is added before any adapter is set, which older ListView
            // versions require.
            listView.addHeaderView(linearLayout);
            alphabetBar = (QuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);
            View linearLayout1 = rootView.findViewById(R.id.save);
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked contacts add their names (the key the stored friend rings and the
                    // contact ringtone update go by). historyKeys is shared, so keys left
                    // from earlier saves also count toward the non-empty check.
                    for (PushParams contacts : contacts) {
                        if (contacts.isEnabled()) {
                            AppState.historyKeys.add(contacts.getKey());
                        }
                    }
                    if (!AppState.historyKeys.isEmpty()) {
                        ringActivity.messageHandler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(ringActivity, ringActivity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        try {
            ContactQueryHandler phoneQueryHandler = new ContactQueryHandler(this);
            // ContactQueryHandler reads this projection by index: 1 name, 2 number, 5 PHOTO_ID, 6
            // LOOKUP_KEY. Reordering the projection would break it. Rows come back ordered by sort
            // key under the device locale's collation.
            phoneQueryHandler.startQuery(0, null, android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY}, null, null, "sort_key COLLATE LOCALIZED asc");
        } catch (Exception e) {
        }
        // If the query cannot start, the exception is swallowed and the list stays empty.
        return rootView;
    }


    /**
     * Empty body without a super call, so nothing is written to outState for this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroy() {
        // Adapters are refreshed only while the fragment is still added, and before the superclass
        // teardown.
        if (isAdded()) {
            if (callLogAdapter != null) {
                callLogAdapter.notifyDataSetChanged();
            }
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private String tag;


    private static class CallLogQueryHandler extends AsyncQueryHandler {

        /**
         * A weak reference, so a slow query does not keep a removed fragment alive; results are
         * dropped once the fragment has been collected.
         */
        WeakReference<FriendRingFragment> fragmentRef = null;

        @SuppressLint("NewApi")
        public CallLogQueryHandler(FriendRingFragment f) {
            super(f.getActivity().getContentResolver());
            fragmentRef = new WeakReference<FriendRingFragment>(f);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            Log.d("bobowa", "cursor.getCount()=" + cursor.getCount());
            Log.d("bobowa", "00000123 =" + System.currentTimeMillis());
            long start = System.currentTimeMillis();
            // An empty or missing result shows nothing.
            if (cursor != null && cursor.getCount() > 0) {
                FriendRingFragment ringFrament = fragmentRef.get();
                if (ringFrament != null) {
                    List<ListItem> sortList = new LinkedList<ListItem>();
                    HashMap<String, ListItem> maps = new HashMap<String, ListItem>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        long startTime = System.currentTimeMillis();
                        cursor.moveToPosition(i);
                        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)); // 电话号码
                        int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                        String name_type;
                        // Maps the call type to a short label. Any type other than incoming,
                        // outgoing and missed gets the fourth label.
                        switch (type) {
                            case CallLog.Calls.INCOMING_TYPE:
                                name_type = "呼入";
                                break;
                            case CallLog.Calls.OUTGOING_TYPE:
                                name_type = "呼出";
                                break;
                            case CallLog.Calls.MISSED_TYPE:
                                name_type = "未接";
                                break;
                            default:
                                name_type = "挂断";
                                break;
                        }
                        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = sfd.format(new Date(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)))));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
                        String duration = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                        ListItem items = maps.get(name);
                        // Rows are grouped by cached name, and rows whose name is missing or blank
                        // are skipped, so numbers without a cached name never appear.
                        if (name != null && !"".equals(name.trim())) {
                            if (items != null || "".equals(name)) {
                                // A repeated name only increments position as a call count. The
                                // number, duration, type and date stay those of the first row
                                // seen; for example, rows A, A, B give A 2 and B 1.
                                items.setPosition(items.getPosition() + 1);
                            } else {
                                ListItem info = new ListItem();
                                info.setContent(name);
                                info.setTitle(number);
                                info.setAuthor(duration);
                                info.setTag(name_type);
                                info.setDate(time);
                                info.setPosition(1);
                                // Stores MiscUtils.getContactRingtoneUri for this name in the
                                // item's image URI field.
                                info.setImageUri(MiscUtils.getContactRingtoneUri(ringFrament.getContext(), name));
                                maps.put(name, info);
                            }
                        }
                        long endTime = System.currentTimeMillis();
                        Log.d("bobowa", "22222222 =" + (endTime - startTime) + "__number=" + number);
                    }
                    Log.d("bobowa", "333333 =" + (System.currentTimeMillis() - start));
                    long start1 = System.currentTimeMillis();
                    // HashMap iteration order is arbitrary, so the final order is whatever
                    // sortByCount produces.
                    for (String key : maps.keySet()) {
                        sortList.add(maps.get(key));
                    }
                    MiscUtils.sortByCount(sortList);
                    Log.d("bobowa", "44444444 =" + (System.currentTimeMillis() - start1));
                    Log.d("bobowa", "sortList=" + sortList.size());
                    if (sortList.size() > 0) {
                        ringFrament.showCallLogs(sortList);
                    }

                }
                // The superclass callback runs only for non-empty results.
                super.onQueryComplete(token, cookie, cursor);
            }
        }
    }

    private void showCallLogs(final List<ListItem> logs) {
        final FriendRingForSetActivity ringActivity = (FriendRingForSetActivity) getActivity();
        // A new adapter is built for each result, and headerLayout is added above the call list
        // before the adapter is set.
        callLogAdapter = new FriendRingSetAdapter();
        callLogAdapter.bindData(ringActivity, logs);
        callLogList.addHeaderView(headerLayout);
        callLogList.setAdapter(callLogAdapter);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (ListItem callItem : logs) {
                    if (callItem.isSelected()) {
                        System.out.println("===" + callItem.getTitle());
                        // Call-log picks add the title, which holds the phone number, whereas
                        // contact picks add the name.
                        AppState.historyKeys.add(callItem.getTitle());
                    }
                }
                if (!AppState.historyKeys.isEmpty()) {
                    ringActivity.messageHandler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(ringActivity, ringActivity.getResources().getText(R.string.no_friend_selected_tips), Toast.LENGTH_SHORT).show();
                }
            }
        });
        callLogAdapter.notifyDataSetChanged();
    }

    private static class ContactQueryHandler extends AsyncQueryHandler {

        /**
         * Weak for the same reason as in CallLogQueryHandler: a pending query must not keep the
         * fragment alive.
         */
        WeakReference<FriendRingFragment> fragmentRef = null;

        @SuppressLint("NewApi")
        public ContactQueryHandler(FriendRingFragment f) {
            super(f.getActivity().getContentResolver());
            fragmentRef = new WeakReference<FriendRingFragment>(f);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                FriendRingFragment ringFrament = fragmentRef.get();
                if (ringFrament != null) {
                    // LinkedHashMap keeps the query's sort order, based on each name's first row.
                    Map<String, PushParams> contactsList = new LinkedHashMap<String, PushParams>();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String name = cursor.getString(1);
                        String number = cursor.getString(2);
                        Long id = cursor.getLong(5);
                        String lookupKey = cursor.getString(6);
                        // Rows sharing a display name merge into one entry, and each number is
                        // added to its tag set, which drops duplicates. For example, three rows
                        // for one name with numbers X, Y, X give one entry tagged X, Y.
                        if (contactsList.containsKey(name)) {
                            contactsList.get(name).getTags().add(number);
                        } else {
                            PushParams contacts = new PushParams();
                            contacts.setKey(name);
                            String firstLetter = PinyinHelper.toPinyin(name);
                            // The title is the first character of the pinyin and is left unset
                            // when the pinyin is empty.
                            if (!"".equals(firstLetter)) {
                                contacts.setTitle(firstLetter.substring(0, 1));
                            }
                            Set<String> numbers = new LinkedHashSet<String>();
                            numbers.add(number);
                            contacts.setTags(numbers);
                            // setTimestamp stores column 5, the PHOTO_ID, and setContent stores
                            // the lookup key.
                            contacts.setTimestamp(id);
                            contacts.setContent(lookupKey);
                            contacts.setLink(PinyinHelper.toPinyin(name));
                            contactsList.put(name, contacts);
                        }
                    }
                    if (contactsList.size() > 0) {
                        ringFrament.showContacts(contactsList);
                    }
                }
                super.onQueryComplete(token, cookie, cursor);
            }
            // The cursor is closed here whether or not it had rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void showContacts(Map<String, PushParams> contactsList) {
        // Returns if the fragment is no longer attached, since the adapter needs the activity.
        if (getActivity() == null) {
            return;
        }
        // contacts is refilled with these entries; the save button scans the same list.
        Collection<PushParams> contactses = contactsList.values();
        this.contacts.clear();
        for (PushParams contacts : contactses) {
            this.contacts.add(contacts);
        }
        // A new adapter is built for each result set. The alphabet bar is then initialised with
        // the root view and tied to the list before it is made visible.
        contactAdapter = new ContactSetAdapter();
        contactAdapter.setData(FriendRingFragment.this.getActivity(), contacts, alphabetBar);
        listView.setAdapter(contactAdapter);
        alphabetBar.init(rootView);
        alphabetBar.setListView(listView);
        alphabetBar.setHight(alphabetBar.getHeight());
        alphabetBar.setVisibility(View.VISIBLE);
        contactAdapter.notifyDataSetChanged();
    }
}
